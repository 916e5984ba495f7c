/*
 * Single shared loader that owns the bitmap memory cache; loadImage starts an ImageDownloadTask
 * per request, and each task it starts reads and fills this one cache.
 */
package com.evlevio.common.image;

import com.evlevio.common.ui.ImageLoadCallback;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

/**
 * 单例模式的 ImageLoader
 * 使用内存缓存 memoryCache 保存已下载的图片，并通过异步任务下载图片。
 * 下载一张图片时，首先在缓存 memoryCache 中查找，如果没有就联网下载。
 * 具体使用方法：调用setContext(Context context) 方法传入context.
 */
public final class ImageLoader 
{
	/**
	 * 单例实例
	 */
	private static ImageLoader instance;
	static {
		// Built at class load, so getInstance never returns null, even before setContext is
		// called.
		instance = new ImageLoader();
	}
	
    private Context context;
    /**
     * maxMemory is the heap limit in bytes; the cache gets one eighth of it, e.g. a 64 MB heap
     * yields an 8 MB cache.
     */
    private int cacheSize = (int) Runtime.getRuntime().maxMemory();
    
    LruCache<String, Bitmap> memoryCache = new BitmapLruCache(this, cacheSize / 8);
    
	
    /**
     * 返回一个ImageLoader实例
     * @return
     */
    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * 设置 Context
     */
    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * 构造函数全部隐藏
     */
    private ImageLoader() {
    }

    
	/**
	 * 异步下载并显示一个图片
	 */
	private void loadImage(final String url,final ImageView imageView,final ImageLoadCallback callback)
	{
		
		ImageDownloadTask task=new ImageDownloadTask(this,imageView,callback);
		task.execute(new String[]{url});
		
	}
}
