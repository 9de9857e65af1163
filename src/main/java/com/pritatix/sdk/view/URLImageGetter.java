/*
 * Supplies images for Html-based text. For each source it returns an empty URLDrawable at once and
 * fills it either immediately from an inline base64 data URI or later from a URL loaded on a
 * shared background thread. Every image gets the same bounds: the window width minus 80 px, with
 * height scaled by 1753/1240. After filling, the TextView's text is set again so the layout picks
 * up the new size.
 */
package com.pritatix.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.TextView;

import com.pritatix.sdk.util.BaseUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class URLImageGetter implements Html.ImageGetter {
    TextView tv_image;
    Context c;
    /**
     * 在单个后台线程中加载网络图片
     */
    static ExecutorService pool = Executors.newSingleThreadExecutor();
    private int mWidth;
    private int mHeight;

    public URLImageGetter(TextView tv, Context c) {
        this.tv_image = tv;
        this.c = c;

        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        //noinspection deprecation
        int windowWidth = wm.getDefaultDisplay().getWidth();
        int padding = 80;
        mWidth = windowWidth - padding;
        // For example, a 1080 px window gives mWidth 1000 and mHeight 1000 * 1753 / 1240 = 1413
        // after integer division.
        mHeight = (mWidth * 1753) / 1240;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        // matches() tests the whole string, so the source must begin with "data:image" and contain
        // "base64" somewhere after it.
        if (source.matches("data:image.*base64.*")) {//base64解析
            // The greedy pattern removes everything up to the last "base64", and the remainder is
            // decoded as the image bytes.
            String base64 = source.replaceAll("data:image.*base64", "");
            byte[] b = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            Drawable mDrawable = new BitmapDrawable(c.getResources(), bitmap);
            mDrawable.setBounds(0, 0, mWidth, mHeight);
            urlDrawable.setDrawable(mDrawable);
            urlDrawable.setBounds(0, 0, mWidth, mHeight);
            tv_image.invalidate();
            // Setting the same text again forces a new layout pass, so the view reflects the
            // drawable's new bounds.
            tv_image.setText(tv_image.getText());
        } else {
            // On this path the placeholder is returned empty and is filled later when the download
            // finishes.
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    BaseUtil.logErrorMsg("matl", ">>>>>>>>>>>>>线程名: " + Thread.currentThread().getName() + "  url: " + source);
                    InputStream inputstream = null;
                    try {
                        URL url = new URL(source);
                        // If decoding yields null, the posted runnable returns without touching
                        // the placeholder, which stays empty.
                        inputstream = (InputStream) url.getContent();
                        final Drawable mDrawable = Drawable.createFromResourceStream(c.getResources(), null,
                                inputstream, "src", null);
                        // The drawable is applied through the TextView's message queue because
                        // views may only be changed on the UI thread.
                        tv_image.post(new Runnable() {
                            public void run() {
                                if (mDrawable == null) {
                                    return;
                                }
                                mDrawable.setBounds(0, 0, mWidth, mHeight);
                                urlDrawable.setDrawable(mDrawable);
                                urlDrawable.setBounds(0, 0, mWidth, mHeight);
                                tv_image.invalidate();
                                tv_image.setText(tv_image.getText());
                            }
                        });
                        // The stream is closed only on the success path; if anything throws,
                        // control goes straight to the catch.
                        inputstream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return urlDrawable;
    }
}
