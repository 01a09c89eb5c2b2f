/*
 * Shows a ViewPager page for each picture path. instantiateItem makes a zoomable
 * SubsamplingScaleImageView, loads the path as a URI, adds it to the pager and returns the view
 * itself as the page key. destroyItem frees that view's image and removes it, so pages far from
 * the current one do not hold their bitmaps.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

/**
 * One zoomable page per picture path, in the order of the list.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Activity context;
    private final ArrayList<String> imagePaths;

    public ImagePagerAdapter(Activity context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself, so a plain identity check matches a page to its view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(context);
        // Each path string is read as a URI by the image library.
        imageView.setImage(ImageSource.uri(imagePaths.get(position)));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) object;
        // Freeing the image before removing the view lets its bitmap memory go as soon as the page
        // leaves.
        imageView.recycle();
        container.removeView(imageView);
    }
}
