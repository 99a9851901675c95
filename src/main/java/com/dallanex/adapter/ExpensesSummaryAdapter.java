/*
 * Displays expenses as tappable rows with vendor, formatted amount, converted date, and a
 * category-dependent icon and color. The list comes from setAllExpenses and is shared with the
 * caller. removeItem and restoreItem edit it in place with per-item notifications, so a removal
 * and its undo can animate. Category strings are matched against two maps, built in the
 * constructor from localized string resources, that pick a color and an icon. Tapping a row opens
 * AddExpenseActivity for that expense, started for a result from the hosting Activity.
 */
package com.dallanex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.activity.AddExpenseActivity;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.Expense;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpensesSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller and null until setAllExpenses runs; getItemCount and getItem tolerate
     * null, but binding, removeItem and restoreItem do not.
     */
    private ArrayList<Expense> allExpenses;
    /**
     * Typed as Activity because startActivityForResult is called on it.
     */
    private Activity context;
    private String currencySymbol;
    /**
     * Keys are category names in the current locale; values are color resource ids, resolved to
     * color ints only at bind time.
     */
    private HashMap<String, Integer> colorMap;
    private HashMap<String, Integer> categoryIconMap;

    public ExpensesSummaryAdapter(Activity context) {
        this.context = context;
        currencySymbol = AppUtility.getUserCurrency(context);
        // Both maps must exist before any bind, since setCategoryColorAndIcon reads them without
        // null checks.
        prepareColorMap();
        prepareCategoryIconMap();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_expenses_summary, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Expense expense = allExpenses.get(position);
        // The cast holds because onCreateViewHolder creates only ItemViewHolder.
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        String vendor = expense.getVendor();
        itemViewHolder.tvName.setText(vendor);

        // Amount text is the currency symbol followed by formatNumber's output for the total.
        String amount = AppUtility.formatNumber(expense.getTotalAmount());
        amount = currencySymbol + amount;
        itemViewHolder.tvAmount.setText(amount);

        String date = expense.getExpenseDate();
        // Reformats the stored date string from DATE_FORMAT_3 to DATE_FORMAT_2 for display.
        date = DateUtils.convertDate(date, DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
        itemViewHolder.tvDate.setText(date);

        itemViewHolder.tvCategory.setText(expense.getCategory());

        // Each bind replaces the row's listener with one that captures this row's expense.
        itemViewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time so it stays current after a remove or insert
                // made without a rebind.
                int adapterPosition = itemViewHolder.getAdapterPosition();
                // NO_POSITION means the row no longer has a place in the adapter, so the tap is
                // ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                launchEditExpenseScreen(expense, adapterPosition);
            }
        });

        setCategoryColorAndIcon(expense.getCategory(), itemViewHolder);
    }

    /**
     * Maps 13 category names to color resources; a category with no entry falls back to
     * black_light in setCategoryColorAndIcon.
     */
    private void prepareColorMap() {
        colorMap = new HashMap<>();
        colorMap.put(context.getString(R.string.cat_cogs), R.color.orange);
        colorMap.put(context.getString(R.string.cat_education), R.color.education);
        colorMap.put(context.getString(R.string.cat_engg), R.color.engineering);
        colorMap.put(context.getString(R.string.cat_entertainment), R.color.entertainment);
        colorMap.put(context.getString(R.string.cat_other), R.color.other_expenses);
        colorMap.put(context.getString(R.string.cat_advertisement), R.color.advertising);
        colorMap.put(context.getString(R.string.cat_office_expenses), R.color.office);
        colorMap.put(context.getString(R.string.cat_phone_credit), R.color.phone_credit);
        colorMap.put(context.getString(R.string.cat_professional_exp), R.color.professional_expenses);
        colorMap.put(context.getString(R.string.cat_rent), R.color.rent);
        colorMap.put(context.getString(R.string.cat_salary), R.color.salary);
        colorMap.put(context.getString(R.string.cat_transportation), R.color.transportation);
        colorMap.put(context.getString(R.string.cat_utilities), R.color.utilities);
    }

    /**
     * Maps the same 13 category names to icon drawables; entertainment uses a restaurant icon, and
     * unknown categories get ic_other_expense.
     */
    private void prepareCategoryIconMap() {
        categoryIconMap = new HashMap<>();
        categoryIconMap.put(context.getString(R.string.cat_cogs), R.drawable.ic_cogs);
        categoryIconMap.put(context.getString(R.string.cat_education), R.drawable.ic_education);
        categoryIconMap.put(context.getString(R.string.cat_engg), R.drawable.ic_engineering);
        categoryIconMap.put(context.getString(R.string.cat_entertainment), R.drawable.ic_restaurant);
        categoryIconMap.put(context.getString(R.string.cat_other), R.drawable.ic_other_expense);
        categoryIconMap.put(context.getString(R.string.cat_advertisement), R.drawable.ic_marketing);
        categoryIconMap.put(context.getString(R.string.cat_office_expenses), R.drawable.ic_office_expense);
        categoryIconMap.put(context.getString(R.string.cat_phone_credit), R.drawable.ic_phone_credit);
        categoryIconMap.put(context.getString(R.string.cat_professional_exp), R.drawable.ic_professional_expenses);
        categoryIconMap.put(context.getString(R.string.cat_rent), R.drawable.ic_rent);
        categoryIconMap.put(context.getString(R.string.cat_salary), R.drawable.slipic_salary);
        categoryIconMap.put(context.getString(R.string.cat_transportation), R.drawable.ic_transportation);
        categoryIconMap.put(context.getString(R.string.cat_utilities), R.drawable.ic_utilities);
    }

    @Override
    public int getItemCount() {
        if (allExpenses == null) {
            return 0;
        }
        return allExpenses.size();
    }

    /**
     * Returns null only when no list was set; an out-of-range position still throws from
     * ArrayList.get.
     */
    public Expense getItem(int position) {

        if (allExpenses != null) {
            return allExpenses.get(position);
        }

        return null;
    }

    /**
     * Requires a set list and 0 <= position < size; the rows after it shift up by one.
     */
    public void removeItem(int position) {

        allExpenses.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Puts an expense back at the given index, such as one taken out by removeItem. The index must
     * be within 0..size, and the rows from there shift down.
     */
    public void restoreItem(Expense item, int position) {
        allExpenses.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    public ArrayList<Expense> getAllExpenses() {
        return allExpenses;
    }

    /**
     * Stores the reference without notifying, so the caller must trigger a refresh after setting.
     */
    public void setAllExpenses(ArrayList<Expense> allExpenses) {
        this.allExpenses = allExpenses;
    }

    private void setCategoryColorAndIcon(String category, ItemViewHolder holder) {

        // Defaults for a category missing from a map. Each map is checked separately, so a
        // category can get its own color but the default icon.
        int color = ContextCompat.getColor(context, R.color.black_light);
        int icon = R.drawable.ic_other_expense;

        // Matching is exact string equality with the resource text, so a category stored in
        // another language or spelling gets the defaults.
        if (colorMap.containsKey(category)) {
            color = ContextCompat.getColor(context, colorMap.get(category));
        }

        if (categoryIconMap.containsKey(category)) {
            icon = categoryIconMap.get(category);
        }

        holder.ivLogoCategory.setImageResource(icon);
        // The same color fills the row background and tints the category text.
        holder.rlMain.setBackgroundColor(color);
        holder.tvCategory.setTextColor(color);

    }

    private void launchEditExpenseScreen(Expense expense, int position) {
        Intent intent = new Intent(context, AddExpenseActivity.class);
        intent.putExtra("expense", expense);
        intent.putExtra("position", position);
        // The expense and its current position travel as extras under the keys "expense" and
        // "position"; 100 is the request code the hosting Activity receives with the result.
        context.startActivityForResult(intent, 100);
    }

    /**
     * rlMain, rlItemDetail and rlBackGround are public, so code outside the adapter can reach a
     * row's layouts through its holder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        AvenirNextTextView tvName, tvCategory, tvDate, tvAmount;
        public RelativeLayout rlMain, rlItemDetail, rlBackGround;
        ImageView ivLogoCategory;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_expensename);
            tvCategory = itemView.findViewById(R.id.tv_category_name);
            tvDate = itemView.findViewById(R.id.tv_expense_date);
            tvAmount = itemView.findViewById(R.id.tv_expense_amount);
            rlMain = itemView.findViewById(R.id.rl_main);
            rlItemDetail = itemView.findViewById(R.id.rl_item_detail);
            rlBackGround = itemView.findViewById(R.id.view_background);
            ivLogoCategory = itemView.findViewById(R.id.iv_category_logo);
        }
    }

}
