/*
 * Supplies a ViewPager with three fixed welcome images, one per page. instantiateItem creates an
 * ImageView for the page, adds it to the container and returns the view itself as the page key.
 * That is why isViewFromObject compares the view to the key, and destroyItem removes that same
 * view. No pager state is saved or restored.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.dallanex.R;

public class HomeScreenSliderAdapter extends PagerAdapter {

    private Context context;

    /**
     * Page order follows this array, and its length sets the page count.
     */
    private int[] slider_images = {
            R.drawable.ic_home_welcome_slider_1
            , R.drawable.ic_home_welcome_slider_2
            , R.drawable.ic_home_welcome_slider_3
    };

    private LinearLayout.LayoutParams layoutParams;

    public HomeScreenSliderAdapter(Context context) {
        this.context = context;
        // A single LayoutParams of 100 by 100 pixels is shared by every page's image.
        layoutParams = new LinearLayout.LayoutParams(100, 100);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(@Nullable Parcelable parcelable, @Nullable ClassLoader classLoader) {

    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null here, with an empty restoreState, means no page state is kept across
        // recreation.
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return slider_images.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(slider_images[position]);
        imageView.setLayoutParams(layoutParams);

        container.addView(imageView);

        return imageView;
    }
}
