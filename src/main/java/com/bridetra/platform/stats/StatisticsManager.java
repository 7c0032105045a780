package com.bridetra.platform.stats;

import android.content.Context;

import com.baidu.mtjstatsdk.StatSDKService;
import com.bridetra.platform.BridetraSdk;
import com.bridetra.platform.protocol.RequestBuilder;
import com.bridetra.platform.net.NetworkSender;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.AppConfig;

/**
 * Static facade over two reporting paths: the server statistics request and the StatSDKService
 * event SDK.
 */
public class StatisticsManager {

	private static StatisticsManager instance = null;

	private StatisticsManager() {
	}

	/**
	 * Never assigns instance, so instance stays null and every call returns a fresh object; the
	 * class holds no state, so callers see no difference.
	 */
	public static StatisticsManager getInstance() {
		if (instance != null) {
			return instance;
		} else {
			return new StatisticsManager();
		}
	}

	/**
	 * Drops the stat silently when the SDK has no context yet, so nothing is queued for later.
	 */
	private void sendStat(final String stat) {
		if (null == BridetraSdk.getInstance().getContext()) {
			return;
		}
		RequestBuilder b = RequestBuilder.getInstance();
		String send_data = b.buildStatisticsRequest(stat);
		NetworkSender ns = NetworkSender.getInstance();
		ResponseCallback callback = new ResponseCallback();
		// 104 is the command id of the statistics request
		ns.sendRequest(Constants.DK_MOBILE_STATISTIC_URL,
				104, send_data, callback);
	}

	/**
	 * Same early return and command id as sendStat; only the request body carries the extra delta
	 * and type fields.
	 */
	private void sendStatWithParams(final String statName, final String delta,
			final String statType) {
		if (null == BridetraSdk.getInstance().getContext()) {
			return;
		}
		RequestBuilder b = RequestBuilder.getInstance();
		String send_data = b.buildStatRequestWithParams(statName, delta, statType);
		NetworkSender ns = NetworkSender.getInstance();
		ResponseCallback callback = new ResponseCallback();
		ns.sendRequest(Constants.DK_MOBILE_STATISTIC_URL,
				104, send_data, callback);
	}

	/**
	 * Sends a count of 1 per call, keyed by the app id read from AppConfig under "mAppid".
	 */
	public void recordEvent(Context context, String statName) {
		AppConfig ac = AppConfig.getInstance(context);
		StatSDKService
				.onEvent(context, statName, ac.getString("mAppid"), 1, "YOUR_MTJ_APP_KEY");
	}

	public void reportStat(String statName) {
		sendStat(statName);
	}

	public void reportStatWithParams(final String statName,
			final String delta, final String statType) {
		sendStatWithParams(statName, delta, statType);
	}
}
