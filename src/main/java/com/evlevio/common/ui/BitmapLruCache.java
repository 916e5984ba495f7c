/*
 * Memory cache of bitmaps keyed by URL, whose capacity is counted in bytes because each entry
 * weighs its pixel buffer size; ImageLoader creates it with an eighth of the heap limit.
 */
package com.evlevio.common.ui;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 
 * 缓存图片
 * 
 */
final class BitmapLruCache extends LruCache<String, Bitmap> {
	final ImageLoader imageLoader;

	BitmapLruCache(ImageLoader imageLoader, int maxSize) {
		super(maxSize);
		this.imageLoader = imageLoader;
	}

	/**
	 * 返回bitmap的大小，即rowsize*bitmap.height
	 */
	@Override
	protected final int sizeOf(String key, Bitmap bitmap) {
		return getBitmapSize(bitmap);
	}

	private static int getBitmapSize(final Bitmap bitmap) {
		if (bitmap == null)
			return 0;

		// For example, a 100x50 bitmap with 400 row bytes weighs 20000; null weighs 0.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
