/*
 * Pager adapter that shows one picture per page from a list of maps. Each page inflates a layout,
 * starts loading the map's picPath URL into its ImageView through the owning pager's image loader,
 * and attaches a spinner listener. The layout itself serves as the page key that isViewFromObject
 * compares and destroyItem removes. No state is saved or restored.
 */
package com.garnozo.release.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garnozo.release.R;

import java.util.ArrayList;
import java.util.Map;

class ImagePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private ArrayList pictures;
    final ImagePager pager;

    public ImagePagerAdapter(ImagePager pager, ArrayList pictures) {
        this.pager = pager;
        this.pictures = pictures;
        this.inflater = pager.getLayoutInflater();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return this.pictures.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        FrameLayout imageLayout = (FrameLayout) this.inflater.inflate(R.layout.pager_image_item, null);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageview_pager);
        // Each element of pictures must be a Map with a non-null picPath, or the cast or toString
        // throws.
        String url = ((Map) this.pictures.get(position)).get("picPath").toString();
        pager.imageLoader.displayImage(url, imageView, pager.displayOptions,
                new ImageLoadProgressListener(this, spinner));
        ((ViewPager) view).addView(imageLayout, 0);
        // Returning the inflated layout is what lets isViewFromObject match pages with equals.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
