/*
 * An LruCache of bitmaps whose capacity counts bytes, not entries, so the maxSize passed in by
 * ImageLoader is a byte budget.
 */
package com.evlevio.common.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {

    BitmapLruCache(ImageLoader imageLoader, int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        // Weight is row bytes times height: 400 row bytes × 100 rows counts 40,000 toward maxSize.
        return ((Bitmap)value) == null ? 0 : ((Bitmap)value).getRowBytes()
                * ((Bitmap)value).getHeight();
    }

    private static int bitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
}
