/*
 * Loads images from a packed asset file of several images and picks the density variant that best
 * fits the screen. initDensity sets a density-dependent search order and a shared bitmap cache;
 * loadDrawable matches flag bits in resId against that order. It then reads the image's bytes
 * through the file's offset table, decodes them scaled to the screen, and wraps them as a bitmap
 * or nine-patch drawable.
 */
package com.ixbevan.crm.ui.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.ixbevan.crm.report.Logger;

import java.io.DataInputStream;

public class DrawableLoader {

	/**
	 * baseFlags and shiftTable encode, per screen density, the order in which density variants are
	 * tried; both are set by initDensity.
	 */
	private static int baseFlags = 0;
	private static int[] shiftTable;
	private static int targetDensity = 0;
	private static BitmapCache bitmapCache = null;

	/**
	 * Little-endian int: bytes {0x10,0,0,0} give 16.
	 */
	private static int readIntLE(byte[] buf, int pos) {
		return (buf[pos + 0] & 0xff)
				| ((buf[pos + 1] & 0xff) << 8 | (buf[pos + 2] & 0xff) << 16 | (buf[pos + 3] & 0xff) << 24);
	}
	
	public static Drawable loadDrawable(Context ctx, String filename, int resId) {
		Drawable d = null;
		if (resId != 0) {
			int skinId = 0;
			int density = 240;
			boolean ninePatch = false;
			// initDensity also creates bitmapCache and shiftTable, both used below.
			if (targetDensity == 0)
				initDensity(ctx);

			// the high bits of resId tell which density variants exist; pick the best one for this screen
			for (int i = 0; i < shiftTable.length; i++) {
				// At 320dpi (base 0x400, shifts 0,-1,1,2) the tries are 0x4000000, 0x40000000,
				// 0x400000, 0x40000, meaning 320, then 240, then 480, then 640.
				int flags = 0;
				if (shiftTable[i] > 0)
					flags = baseFlags >> shiftTable[i] * 4;
				else
					flags = baseFlags << (-shiftTable[i] * 4);
				flags <<= 16;
				if ((flags & resId) == flags) {
					skinId = resId & 0xffff;
					int x = 0;
					if ((flags & 0xf000000) == flags) {
						x = resId >> 24;
						density = 320;//xhdpi
					} else if ((flags & 0xf00000) == flags) {
						x = resId >> 20;
						density = 480;//xxhdpi
					} else if ((flags & 0xf0000) == flags) {
						x = resId >> 16;
						density = 640;//xxxhdpi
					} else {
						x = resId >> 28;
						density = 240;//hdpi
					}
					// The low two bits of the chosen nibble add to the entry index, and bit 8
					// marks a nine-patch.
					skinId += (x & 3);
					if ((x & 8) == 8) {
						ninePatch = true;
					}
					break;
				}
			}
			DataInputStream dis = null;

			// The cache key joins file name and entry index, so each entry is decoded once per
			// process.
			Bitmap bitmap = bitmapCache.get(filename + skinId);
			if(bitmap == null){
				try {
					dis = new DataInputStream(ctx.getAssets().open(filename));
					// the file starts with a table of start offsets, one int per entry
					dis.skip(skinId * 4);
					int start = dis.readInt();
					int len = dis.readInt() - start;
					// Eight bytes past the entry's offset slot are already read: for entry 2 the
					// ints at 8 and 12 are read, then start-16 more bytes are skipped.
					dis.skip(start - (skinId * 4 + 8));
					byte[] temp = new byte[len];
					int count = 0;
					// read may return fewer bytes than asked, so it loops until len bytes arrive
					// or the stream ends.
					do {
						int read = dis.read(temp, count, len - count);
						if (-1 == read)
							break;
						count += read;
					} while (count != len);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// Setting both densities makes BitmapFactory scale the image from the
					// variant's density to the screen's.
					opt.inTargetDensity = targetDensity;//dpi
					opt.inDensity = density;//dpi
					bitmap = BitmapFactory.decodeByteArray(temp, 0, len, opt);
					// A failed decode returns null and caches nothing.
					if(bitmap == null)
						return d;
					bitmapCache.put(filename + skinId, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
					return d;
				} finally {
					try {
						if (dis != null)
							dis.close();
					} catch (Exception e2) {
						Logger.logError("IXDrawable",e2);
					}
				}
			}
			if (ninePatch) {
				byte[] chunk = bitmap.getNinePatchChunk();
				Rect padding = new Rect();
				readNinePatchPadding(chunk, padding);
				d = new NinePatchDrawable(ctx.getResources(), bitmap,
						chunk, padding, null);
			} else
				d = new BitmapDrawable(ctx.getResources(), bitmap);
		}
		return d;

	}

	/**
	 * Unknown densities use the 240dpi base with a different order.
	 */
	public static void initDensity(Context ctx) {
		targetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
		switch (targetDensity) {
		case 160:
			baseFlags = 0x40000;
			shiftTable = new int[] { 1, 2, 3, 4 };
			break;

		case 120:
			baseFlags = 0x400000;
			shiftTable = new int[] { 2, 3, 4, 5 };
			break;

		case 240:
			baseFlags = 0x4000;
			shiftTable = new int[] { 0, 1, 2, 3 };
			break;

		case 320:
			baseFlags = 0x400;
			shiftTable = new int[] { 0, -1, 1, 2 };
			break;
		case 480:
			baseFlags = 0x40;
			shiftTable = new int[] { 0, -2, -1, 1 };
			break;
		case 640:
			baseFlags = 0x4;
			shiftTable = new int[] { 0, -3, -2, -1 };
			break;
		default:
			baseFlags = 0x4000;
			shiftTable = new int[] { 0, 2, 1, 3 };
			break;
		}
		if(bitmapCache == null){
		    int cacheBytes = (int)Runtime.getRuntime().maxMemory()/3;//使用最大内存的1/3来存储图片 
		    bitmapCache = new BitmapCache(cacheBytes); 
		}
	}

	/**
	 * Reads the four padding ints at offsets 12 to 24 of the serialized nine-patch chunk, in left,
	 * right, top, bottom order.
	 */
	public static void readNinePatchPadding(byte[] chunk, Rect padding) {
		padding.left = readIntLE(chunk, 12);
		padding.right = readIntLE(chunk, 16);
		padding.top = readIntLE(chunk, 20);
		padding.bottom = readIntLE(chunk, 24);
	}
}
