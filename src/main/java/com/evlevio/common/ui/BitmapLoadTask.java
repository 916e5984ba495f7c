/*
 * Loads a bitmap for one URL off the UI thread and shows it in the given ImageView, sharing the
 * ImageLoader's memory cache. doInBackground looks the URL up in the cache and, on a miss, fetches
 * it with an HTTP GET and decodes the body. onPostExecute then runs on the UI thread: it sets a
 * non-null result on the view and stores it in the cache under the same URL. The URL field is
 * written during the background step and read afterwards as the cache key.
 */
package com.evlevio.common.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * 异步加载图片的Task
 * 
 */
public final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
	final ImageLoader imageLoader;
	private ImageLoadCallback callback;
	private ImageView imageView;
	private String url = null;

	public BitmapLoadTask(ImageLoader imageLoader, ImageView imageView,
			ImageLoadCallback callback) {
		super();
		this.imageLoader = imageLoader;
		this.callback = callback;
		this.imageView = imageView;
	}

	/** 根据url获取图片，如果cache有，就直接返回；没有就从网站http获取 */
	private Bitmap downloadBitmap(String... urls) {
		// The URL is kept in a field so that onPostExecute can use it as the cache key; only the
		// first argument is used.
		url = urls[0];
		System.out.println(url);
		Bitmap bitmap = null;
		if (url == null) {
			return null;
		}
		bitmap = imageLoader.cache.get(url);
		// A cache hit skips the network entirely; a non-200 status or an IOException leaves bitmap
		// null.
		if (bitmap == null) {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpGet request = new HttpGet(url);
				HttpResponse response = client.execute(request);
				int statusCode = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();
				if (statusCode == HttpStatus.SC_OK) {
					bitmap = BitmapFactory.decodeStream(entity
							.getContent());
				}
				if (entity != null) {
					// Drains the entity on every status so the connection can be released.
					entity.consumeContent();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Each call creates its own client, so it is shut down here whether or not the
				// request succeeded.
				client.getConnectionManager().shutdown();
			}
		}

		return bitmap;
	}

	private void deliverResult(Bitmap bitmap) {

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);

			if (callback != null) {
				// the callback is not notified
				ImageLoadCallback loadCallback = callback;
				String loadedUrl = url;
			}
			imageLoader.cache.put(url, bitmap);
			super.onPostExecute(bitmap);
		}
	}

	@Override
	protected final Bitmap doInBackground(String... arg0) {
		return downloadBitmap(arg0);
	}

	@Override
	protected final void onPostExecute(Bitmap result) {
		// A null result leaves the view as it was and adds nothing to the cache.
		if (result != null) {
			imageView.setImageBitmap(result);

			if (callback != null) {
				// the callback is not notified
				ImageLoadCallback loadCallback = callback;
				String loadedUrl = url;
			}
			imageLoader.cache.put(url, result);
			super.onPostExecute(result);
		}

	}
}
