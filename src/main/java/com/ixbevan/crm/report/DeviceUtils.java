/*
 * Device helpers that read manifest meta-data, check for any live network, and convert dp to
 * pixels with an extra size factor for large screens. computeScale derives that factor once and
 * caches it in a static field, which both dpToPx and scaleDimension use.
 */
package com.ixbevan.crm.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DeviceUtils {
	private static String TAG = "IXUtils";
	private static String cachedVersion = null, cachedChannel = null,
			cachedMetaValue = null, cachedNetwork = null;
	private static final char[] keyChars = { 'p', 'l', 'a', 'c', 'e', 'h',
			'o', 'l', 'd', 'e', 'r' };
	private static final int keyLength = keyChars.length;
	private static String cachedText = "";

	public static int dpToPx(Context context, float dp) {
		float scale = computeScale(context);
		// The dp value is first multiplied by the cached factor and then converted by the display
		// density; the result is truncated, not rounded.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scale
				* dp, context.getResources().getDisplayMetrics());
		return (int) px;
	}

	public static String getMetaData(Context context, String key) {
		String value = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null
					&& appInfo.metaData.get(key) != null) {
				// Appending to the empty string turns any meta-data type into text; every failure
				// leaves the result empty.
				value = value + appInfo.metaData.get(key).toString();
			}
		} catch (Exception e) {
			Logger.logError(TAG, e);
		}
		return value;
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				return false;
			} else {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					// Returns true as soon as any network is connected or connecting; any
					// throwable yields false.
					for (NetworkInfo info2 : info) {
						if (info2.isConnectedOrConnecting()) {
							return true;
						}
					}
				}
			}
		} catch (Throwable e) {
		}
		return false;
	}

	private static float screenScale = 0;

	private static float computeScale(Context context) {
		// Computed only on the first call, so a later rotation or display change does not alter
		// it.
		if (screenScale <= 0) {
			final DisplayMetrics dm = context.getResources()
					.getDisplayMetrics();
			final int width = dm.widthPixels;
			final int height = dm.heightPixels;
			final float scale = dm.density;
			final int w = (int) (width / scale);
			final int h = (int) (height / scale);
			// In landscape, use two thirds of the width
			int val = w > h ? 2 * w / 3 : w;
			float base = 1;
			if (val <= 480) {
				base = 1;
			} else if (val < 600) {
				base = 1.5f;
			} else if (val < 720) {
				base = 1.875f;
			} else {
				base = 2.25f;
			}
			// Example: 720x1280 px at density 1 gives w=720, h=1280, val=720, base 2.25 and a
			// factor of 2.25. 1080x1920 px at density 3 gives val=360 and base 1, which is below
			// the density, so the factor is 1.
			if (scale >= 1.0f && base > scale) {
				screenScale = base / scale;
			} else {
				screenScale = 1.0f;
			}
		}
		return screenScale;
	}

	public static float scaleDimension(Context context, float dp) {
		return computeScale(context) * dp;

	}

}
