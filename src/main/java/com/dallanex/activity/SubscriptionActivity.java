/*
 * Displays the subscription screen from the activity_subscription layout; onCreate only inflates
 * that layout and looks up no views and attaches no listeners.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dallanex.R;
import com.dallanex.adapter.SubscriptionPlanAdapter;
import com.dallanex.customview.AvenirNextTextView;

public class SubscriptionActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private SubscriptionPlanAdapter viewPagerAdapter;
    private TabLayout tabLayout;
    private ImageView IvBackImage;
    private AvenirNextTextView tvTitile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
    }
}
