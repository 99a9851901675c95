/*
 * Shows the expenses tutorial screen with two actions: tapping the demo area opens a video link in
 * whichever app handles web links, and the add button starts AddExpenseActivity. onCreateView
 * inflates the layout into the container without attaching it. onViewCreated then looks up the
 * views and attaches the listeners.
 */
package com.dallanex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dallanex.R;
import com.dallanex.activity.AddExpenseActivity;
import com.dallanex.customview.AvenirNextButton;

public class ExpensesTutorialFragment extends Fragment {
    private RelativeLayout rlWatchDemo;
    private AvenirNextButton btnAddExpenses;
    private ImageView ivThumbDemo;

    public ExpensesTutorialFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expenses_tutorial_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rlWatchDemo = view.findViewById(R.id.rl_watch_demo);
        btnAddExpenses = view.findViewById(R.id.btn_add_expenses);
        ivThumbDemo = view.findViewById(R.id.iv_thumb_youtube);

        rlWatchDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrlLink();
            }
        });
        btnAddExpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //open add expense screen
                Intent addExpenseIntent = new Intent(getContext(), AddExpenseActivity.class);
                // Launched from this fragment with no result expected, so the tutorial activity
                // stays beneath the new screen.
                startActivity(addExpenseIntent);
            }
        });

    }


    private void openUrlLink() {
        // ACTION_VIEW on an https URI lets the system choose a browser or video app; with no
        // handler installed, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse("https://www.youtube.com/watch?v=whYcVCxI-u8");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void openFragment() {
        ExpensesSummaryFragment manageExpensesFragment = new ExpensesSummaryFragment();
        getFragmentManager().beginTransaction().commit();
    }
}
