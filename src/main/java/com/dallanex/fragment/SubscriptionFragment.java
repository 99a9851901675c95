/*
 * Lists plan features in a RecyclerView through SubscriptionAdapter, keyed by a plan string that
 * defaults to free. onCreateView binds the list and onViewCreated builds the adapter once from
 * getFeatures and currentPlan, so setCurrentPlan affects the list only when called before the view
 * is created.
 */
package com.dallanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.adapter.SubscriptionAdapter;

public class SubscriptionFragment extends Fragment {
    /**
     * Plan keys that getFeatures switches on; a plan string matching none of them falls through to
     * the final return, and a null plan makes the switch throw NullPointerException.
     */
    public static final String FREE = "free";
    public static final String STARTER_PRO = "starter_pro";
    public static final String GROWTH = "growth";
    private String currentPlan = FREE;
    private String[] featureArray;
    private RecyclerView recyclerView;
    SubscriptionAdapter subscriptionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscription_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayPlan();
    }

    public String[] getFeatures() {
        switch (currentPlan) {
            case FREE:
                return null;
            case STARTER_PRO:
                return null;

            case GROWTH:
                return null;

        }
        return null;
    }

    public String getCurrentPlan() {
        return currentPlan;
    }

    public void setCurrentPlan(String currentPlan) {
        this.currentPlan = currentPlan;
    }
    /**
     * Builds a fresh adapter and a vertical layout manager on each call, reading currentPlan only
     * at that moment.
     */
    private void displayPlan(){
        subscriptionAdapter =new SubscriptionAdapter(getActivity(),getFeatures(),currentPlan);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(subscriptionAdapter);
    }
}
