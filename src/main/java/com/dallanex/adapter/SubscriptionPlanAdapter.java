/*
 * Pages three subscription tabs, each backed by a new SubscriptionFragment created with no
 * arguments. The pages therefore differ only in the titles returned by getPageTitle.
 */
package com.dallanex.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dallanex.fragment.SubscriptionFragment;

public class SubscriptionPlanAdapter extends FragmentStatePagerAdapter {

    public SubscriptionPlanAdapter(FragmentManager fm) {
        super(fm);

        String[] title = new String[]{"FREE", "STARTER PRO", "GROWTH"};
    }

    @Override
    public Fragment getItem(int position) {
        return new SubscriptionFragment();
    }

    @Override
    public int getCount() {
        // Fixed at three, matching the three titles getPageTitle can return.
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 falls through to "GROWTH".
        if (position == 0)
            return "Free";
        else if (position == 1) {
            return "STARTED PRO";
        }
        return "GROWTH";
    }
}
