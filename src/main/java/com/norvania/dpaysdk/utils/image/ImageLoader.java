package com.norvania.dpaysdk.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.WeakHashMap;

/**
 * 异步加载网络图片；列表行复用时只显示该行最后请求的图片
 */
public final class ImageLoader {

    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    /** 每个ImageView最后请求的地址（主线程访问） */
    private static final WeakHashMap<ImageView, String> requests = new WeakHashMap<ImageView, String>();

    public static void displayImage(final String url, final ImageView view) {
        Bitmap bitmap = cache.get(url);
        requests.put(view, url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = download(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            cache.put(url, loaded);
                            if (url.equals(requests.get(view))) {
                                view.setImageBitmap(loaded);
                            }
                        }
                    }
                });
            }
        }, "dpay-image").start();
    }

    public static void loadImage(String url, ImageView view) {
        displayImage(url, view);
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
