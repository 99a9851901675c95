/*
 * Shows each Product of a list as a receipt row in a RecyclerView, with its name, description,
 * line total and a quantity-at-unit-price label. The adapter keeps the list by reference, and
 * onBindViewHolder reads it by position. removeItem and restoreItem edit that list in place and
 * then send the matching notify call so the row animates. Row taps go to the optional
 * OnRecyclerViewItemClickedListener with the holder's live position. A one-time analytics event is
 * sent during binding when the list holds exactly one product.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.Product;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

/**
 * Adapter listing the products of a sales receipt
 */
public class SalesReceiptsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<Product> productList;
	private Context context;
	private OnRecyclerViewItemClickedListener itemClickListener;
	private static final String TAG = "SalesReceiptsAdapter";
	/**
	 * Set once the add-item analytics event is recorded, so that event is sent at most once per
	 * adapter instance.
	 */
	private boolean mixPanelStatus = false;

	/**
	 * The list is kept, not copied, so edits made through removeItem, restoreItem or
	 * getProductList change what is bound.
	 */
	public SalesReceiptsAdapter(Context context, ArrayList<Product> productList) {
		this.context = context;
		this.productList = productList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_invoices_product, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		final ItemViewHolder itemHolder = (ItemViewHolder) holder;
		// These defaults are used when a field is empty; a null product skips all setText calls,
		// so the holder keeps its previous texts.
		String productName = "";
		String productDescription = "";
		Double productPrice = 0.0d;
		Double totalAmount = productPrice;
		Double quantity = 0d;
		Product product = productList.get(position);

		if (!mixPanelStatus && product != null && getItemCount() == 1) {

			MixpanelAnalytics.recordAddItemReceiptEvent(context);
			mixPanelStatus = true;

		}

		if (product != null) {

			if (!TextUtils.isEmpty(product.getProductname()))
				productName = product.getProductname();
			if (!TextUtils.isEmpty(product.getDescription()))
				productDescription = product.getDescription();
			// The unit price is copied only when it is set; otherwise the default of zero is kept.
			if (product.getUnitprice() != null)
				productPrice = product.getUnitprice();
			quantity = product.getSelectedQuantity();
			itemHolder.tvProductName.setText(productName);
			itemHolder.tvDescription.setText(productDescription);
			//round off to 2 decimal places
			totalAmount = AppUtility.roundOff((productPrice * quantity), 2);
			itemHolder.tvItemPrice.setText(AppUtility.getUserCurrency(context) + AppUtility.formatNumber(totalAmount));
			productPrice = AppUtility.roundOff(productPrice, 2);
			// Double.toString always adds a decimal point, so 3 units reads "3.0(Qty) at ", then
			// the currency, the rounded unit price and " a unit.".
			itemHolder.tvQuantity.setText(quantity.toString() + "(Qty) at " + AppUtility.getUserCurrency(context) + AppUtility.formatNumber(productPrice) + " a " + "unit.");

			// The listener reports the holder's current adapter position, so it stays correct after
			// removeItem or restoreItem.
			itemHolder.llItemMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int currentPosition = itemHolder.getAdapterPosition();
					if (itemClickListener != null && currentPosition != RecyclerView.NO_POSITION)
						itemClickListener.onRecycleViewItemClicked(currentPosition);
				}
			});

		}
	}

	@Override
	public int getItemCount() {
		return productList == null ? 0 : productList.size();
	}

	/**
	 * The position must be 0 to size-1 or ArrayList.remove throws; notifying after the removal
	 * keeps getItemCount in step with the animation.
	 */
	public void removeItem(int position) {

		productList.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * The position may be 0 to size, so a removed product can be put back at its old index.
	 */
	public void restoreItem(Product product, int position) {

		productList.add(position, product);
		notifyItemInserted(position);
	}

	public ArrayList<Product> getProductList() {
		return productList;
	}

	/**
	 * Swaps the list reference only; no notify call is made here.
	 */
	public void setProductList(ArrayList<Product> productList) {
		this.productList = productList;
	}

	public OnRecyclerViewItemClickedListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(OnRecyclerViewItemClickedListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public Product getItem(int position) {
		// Returns null only when there is no list; an out-of-range position still throws.
		return productList != null ? productList.get(position) : null;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type, while onCreateViewHolder ignores viewType and
		// always inflates the same layout.
		return position;
	}

	// Main View Holder
	public class ItemViewHolder extends RecyclerView.ViewHolder {
		private AvenirNextTextView tvProductName;
		private AvenirNextTextView tvDescription;
		private AvenirNextTextView tvQuantity;
		private AvenirNextTextView tvItemPrice;
		public LinearLayout llItemMain;

		/**
		 * Constructor for Main view holder
		 *
		 * @param view root view for view holder
		 */

		public ItemViewHolder(View view) {
			super(view);

			tvProductName = (AvenirNextTextView) view.findViewById(R.id.tv_product_name);
			tvDescription = (AvenirNextTextView) view.findViewById(R.id.tv_description);
			tvQuantity = (AvenirNextTextView) view.findViewById(R.id.tv_quantity);
			tvItemPrice = (AvenirNextTextView) view.findViewById(R.id.tv_item_price);
			llItemMain = (LinearLayout) view.findViewById(R.id.ll_item_main);
		}
	}
}
