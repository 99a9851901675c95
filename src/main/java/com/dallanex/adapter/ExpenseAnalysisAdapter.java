/*
 * Lists expense totals by category in a RecyclerView. setData takes a map from category name to a
 * preformatted total and keeps both the map and a sorted copy of its keys. Binding looks up the
 * row's key by position, then shows that key and its mapped text unchanged. Row order and count
 * follow the key list, so map and keys must be replaced together through setData.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class ExpenseAnalysisAdapter extends RecyclerView.Adapter<ExpenseAnalysisAdapter.ViewHolder> {

    /**
     * Keeps the caller's map rather than a copy, so later edits to that map change the totals
     * shown, without a notify.
     */
    private HashMap<String, String> expenseDetailMap = new HashMap<>();
    private ArrayList<String> expenseCategoryKeys = new ArrayList<>();
    private Context context;
    private String currency;

    public ExpenseAnalysisAdapter(Context context) {
        this.context = context;
        currency = AppUtility.getUserCurrency(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.child_expense_analysis, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        String expenseCategory = expenseCategoryKeys.get(position);

        if (TextUtils.isEmpty(expenseCategory)) {
            expenseCategory = "";
        }
        holder.tvExpenseCategory.setText(expenseCategory);

        String totalExpenseOfThisCategory = expenseDetailMap.get(expenseCategory);
        // The total is shown exactly as stored in the map, with no currency prefix added.
        holder.tvTotalExpenses.setText(totalExpenseOfThisCategory);

    }

    @Override
    public int getItemCount() {
        // Rebuilds an empty list if the field is ever null, so the count reads zero instead of
        // failing.
        if (expenseCategoryKeys == null) {
            expenseCategoryKeys = new ArrayList<>();
        }
        return expenseCategoryKeys.size();
    }

    public void setData(HashMap<String, String> expenses) {

        // Drops the old map reference instead of clearing it, so a map object the caller passes
        // back keeps its entries.
        expenseDetailMap = new HashMap<>();
        // Empties the key list for the null case; with a non-null map the list is replaced below
        // anyway.
        expenseCategoryKeys.clear();

        if (expenses != null) {

            expenseDetailMap = expenses;

            // get keys from hashmap which represents categories

            Set<String> categories = expenses.keySet();
            // Copies the key set into a new list so sorting leaves the map untouched. String order
            // is case-sensitive, e.g. keys Rent, Education, rent sort as Education, Rent, rent.
            expenseCategoryKeys = new ArrayList<>(categories);

            // sort categories in ascending order
            Collections.sort(expenseCategoryKeys);
        }

        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AvenirNextTextView tvExpenseCategory, tvTotalExpenses;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvExpenseCategory = itemView.findViewById(R.id.tv_expense_category);
            tvTotalExpenses = itemView.findViewById(R.id.tv_total_expenses);
        }
    }
}
