/*
 * Plugs Picasso into the UnicornImageLoader interface so images load asynchronously and reach an
 * ImageLoaderListener. Each request is posted to the main-thread Handler, built as an RGB_565
 * Picasso request, and delivered into a Target that the targets set keeps reachable until it
 * reports success or failure.
 */
package com.pritatix.sdk.plug;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class PicassoImageLoader implements UnicornImageLoader {

    private Context context;
    private Handler handler;
    /**
     * Picasso keeps only a weak reference to a Target, so without this set the anonymous Target
     * could be garbage-collected and the listener never called.
     */
    private final Set<Target> targets = new HashSet<Target>();

    public PicassoImageLoader(Context context) {
        // Keeps the application context so the loader does not hold on to a short-lived context
        // such as an Activity.
        this.context = context.getApplicationContext();
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Synchronous loading is not offered; every call returns null.
     */
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(final String uri, final int width, final int height, final ImageLoaderListener listener) {
        // Posted to the main looper because Picasso's into(Target) must be called on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // load it
                RequestCreator rc = Picasso.with(context).load(uri).config(Bitmap.Config.RGB_565);
                // Resizes only when both sizes are positive; a zero or negative value in either
                // leaves the decoded size.
                if (width > 0 && height > 0) {
                    rc = rc.resize(width, height);
                }
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        targets.remove(this);
                        if (listener != null) {
                            listener.onLoadComplete(bitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                        targets.remove(this);
                        if (listener != null) {
                            // The failure Drawable is not passed on; listeners always get null.
                            listener.onLoadFailed(null);
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                    }
                };
                targets.add(target);
                rc.into(target);
            }
        });
    }
}
