/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): fetches an image off the main
 * thread (through the host setting of HttpPublisher) and shows it in the view.
 */
package com.ixdarel.android.frame.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixdarel.android.frame.publisher.HttpPublisher;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageProvider {
    private static ImageProvider sInstance;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageProvider getInstance() {
        if (sInstance == null) {
            sInstance = new ImageProvider();
        }
        return sInstance;
    }

    public void loadImage(final ImageView view, final String url) {
        if (url == null || !url.startsWith("http")) {
            return;
        }
        view.setTag(url);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(HttpPublisher.resolve(url)).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
