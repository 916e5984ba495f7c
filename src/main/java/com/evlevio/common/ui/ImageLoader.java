package com.evlevio.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

/**
 * 图片异步加载器
 */
public final class ImageLoader {
	/**
	 * 内存缓存
	 */
	LruCache<String, Bitmap> cache;
	private int maxMemory;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ImageLoader instance = new ImageLoader();
	private Context context;


	private ImageLoader() {
		this.maxMemory = (int) (Runtime.getRuntime().maxMemory());
		// Capacity is an eighth of the VM's maximum heap in bytes, because BitmapLruCache sizes
		// entries in bytes. For example, a 64 MB heap gives an 8 MB cache.
		this.cache = new BitmapLruCache(this, maxMemory / 8);
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * Starts loading an image asynchronously
	 * 
	 * @param urlString
	 *            image url
	 * @param imageView
	 *            imageView where the loaded image will be displayed
	 * @param callback
	 *            callback passed on to the load task
	 */
	private void loadImage(String urlString, ImageView imageView,
			ImageLoadCallback callback) {
		// A new task is started on every call. The cache lookup happens inside the task.
		new BitmapLoadTask(this, imageView, callback).execute(urlString);
	}

	public final void setContext(Context context) {
		this.context = context;
	}

}
