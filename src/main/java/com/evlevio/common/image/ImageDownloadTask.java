/*
 * Loads one bitmap off the UI thread and shows it in a given ImageView. doInBackground takes the
 * URL from the first execute argument and returns the shared loader's cached bitmap if present.
 * Otherwise it fetches the URL with an HTTP GET and decodes the body. onPostExecute then runs on
 * the UI thread, sets the view and puts the bitmap into the same memoryCache under the URL the
 * background step recorded.
 */
package com.evlevio.common.image;

import com.evlevio.common.ui.ImageLoadCallback;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片下载子线程，主要下载图片对象
 */
public final class ImageDownloadTask extends AsyncTask {

    private ImageLoadCallback callback;
    private ImageView imageView;
    /**
     * 记录此任务下载的图片文件
     */
    private String url = null;
    /**
     * Shared loader whose memoryCache is read in the background step and written on completion.
     */
    final ImageLoader loader;

    public ImageDownloadTask(ImageLoader imageLoader,ImageView imageView,ImageLoadCallback callback) {
        this.loader = imageLoader;
        this.callback = callback;
        this.imageView = imageView;
    }

    /**
     * 执行下载图片
     * 
     * @return 下载得到的图片，失败时为 null
     */
    @Override
    protected Object doInBackground(Object... params) {
        // The cast works only because execute receives a String[], which then arrives as the
        // varargs array itself.
        return downloadBitmap((String[]) params);
    }

    private Bitmap downloadBitmap(String... params) {
        // Saved in the field so onPostExecute can use the same cache key.
        url = params[0];
        if (url == null) {
            return null;
        }

        Bitmap bitmap = loader.memoryCache.get(url);
        if (bitmap == null) {
            try {
                HttpGet get = new HttpGet(url);
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(get);
                // Any status other than 200 leaves bitmap null, so nothing is shown or cached.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    InputStream inputStream = response.getEntity().getContent();
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        inputStream.close();
                        client.getConnectionManager().shutdown();
                    }
                }
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        // null stands for a missing URL, a non-200 reply, an I/O error or a stream that did not
        // decode.
        return bitmap;
    }

    @Override
    protected void onPostExecute(Object _result) {
        Bitmap result = (Bitmap) _result;
        if (result != null) {
            imageView.setImageBitmap(result);
            if (callback != null) {
                ImageLoadCallback currentCallback = callback;
                String currentUrl = url;
            }
            // A cache hit is put back under the same key, which only refreshes its place in LRU
            // order.
            loader.memoryCache.put(url, result);
            super.onPostExecute(result);
        }
    }

    private void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (callback != null) {
                ImageLoadCallback currentCallback = callback;
                String currentUrl = url;
            }
            loader.memoryCache.put(url, bitmap);
            super.onPostExecute(bitmap);
        }
    }

};
