package com.ixbevan.crm.ui.resource;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded images by key, bounded by their total size in bytes; the least recently used go first.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

	/**
	 * maxBytes counts bytes, since sizeOf gives each bitmap's byte count, which must not change
	 * while it is cached.
	 */
	public BitmapCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
