/*
 * Image-loader callback that keeps a page's progress spinner in step with its image. The spinner
 * is shown when loading starts and hidden when loading completes or fails.
 */
package com.garnozo.release.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadProgressListener implements ImageLoadingListener {
    private final ProgressBar progressBar;
    final ImagePagerAdapter adapter;

    ImageLoadProgressListener(ImagePagerAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A cancelled load leaves the spinner's visibility as it was, so it stays visible if loading
     * had already started.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }
}
