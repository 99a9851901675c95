/*
 * Feeds a ViewPager slideshow of four fixed images. Each page inflates the subscription header
 * layout, puts the image for its position into that layout's ImageView, and adds the page to the
 * pager. The page view itself is the object handed back to the pager, so isViewFromObject matches
 * by identity and destroyItem removes that same view.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dallanex.R;

public class ImageAdapter extends PagerAdapter {

    /**
     * Page order follows this array, and its length sets getCount, so adding an entry adds a page.
     */
    private int[] sliderImageId = {R.mipmap.unlimited_invoices, R.mipmap.full_accounting_reports,
            R.mipmap.full_inventory_management, R.mipmap.export_history};

    private Context mContext;

    public ImageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == (View) o;
    }

    @Override

    public Object instantiateItem(ViewGroup container, int position) {

        View rowView =View.inflate(mContext, R.layout.item_subscription_header,null);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.iv_header);
        imageView.setImageResource(sliderImageId[position]);
        ((ViewPager) container).addView(rowView, 0);
        return rowView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return sliderImageId.length;
    }
}
