/*
 * Swaps the fragment shown in a container of a support activity.
 */
package com.dallanex.fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtility {

    /**
     * replace removes any fragments already in the res container. Nothing is added to the back
     * stack, so Back does not restore them, and commit applies the change asynchronously.
     */
    public static void showFragment(AppCompatActivity appCompatActivity, Fragment fragment, int res) {
        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(res, fragment);
        transaction.commit();
    }
}
