/*
 * Stand-in for the customer-service SDK's public API (the SDK's internals lie in the tree but are out
 * of the build): the image loader the app hands to the SDK.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
