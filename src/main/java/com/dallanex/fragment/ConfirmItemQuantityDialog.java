/*
 * Shows a product in an editable dialog where the user adjusts name, description, unit price and
 * quantity while a live total updates, then hands the edited product back. newInstance stores the
 * product in the arguments, and onCreateView reads it and the currency symbol before binding
 * views. onViewCreated attaches listeners before filling the fields, so the first setText calls
 * already run the watchers and calculate. Pressing Add checks the fields, copies them into the
 * same Product object through setDataToObj and passes it to the TransferObjectListener.
 */
package com.dallanex.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.model.pojo.Product;
import com.dallanex.utility.AppUtility;

public class ConfirmItemQuantityDialog extends DialogFragment {
    public static final String TAG = "ConfirmItemQuantityDialog";
    private ImageView ivBack;
    private AvenirNextTextView tvTotalPriceCurrency, tvTotalPrice, tvUnitPriceCurrency;
    private AvenirNextEditText edtItemName, edtQuantity, edtDescription, edtUnitPrice;
    private AvenirNextButton btnAddItem;
    /**
     * Deserialized from the arguments; setDataToUI dereferences it without a null check, so the
     * dialog expects to be built through newInstance, and setDataToObj edits this same instance in
     * place.
     */
    private Product product;
    private String currencySymbol;
    /**
     * Supplied by the caller through the setter; while it is null the Add button ignores clicks
     * entirely, with no validation and no dismissal.
     */
    private TransferObjectListener transferObjectListener;

    public static ConfirmItemQuantityDialog newInstance(Product selectedProduct) {
        Bundle bundle = new Bundle();
        // This key must match the one read back in getProductObj.
        bundle.putSerializable("product", selectedProduct);
        ConfirmItemQuantityDialog confirmItemQuantityDialog = new ConfirmItemQuantityDialog();
        confirmItemQuantityDialog.setArguments(bundle);
        return confirmItemQuantityDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_item_quantity_dialog, null, false);
        // Runs before init and setDataToUI, since setDataToUI needs product and currencySymbol to
        // be set.
        getProductObj();
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached before setDataToUI, so filling the quantity and unit price fields
        // fires the watchers and computes the total.
        setListener();
        setDataToUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on every resume, so the window keeps full width and centered placement.
        configureDialog();
    }


    /*get elements id*/
    private void init(View view) {
        edtItemName = view.findViewById(R.id.tv_item_name);
        edtDescription = view.findViewById(R.id.tv_description);
        tvUnitPriceCurrency = view.findViewById(R.id.tv_unit_price_currency);
        edtUnitPrice = view.findViewById(R.id.edt_unit_price);
        edtItemName = view.findViewById(R.id.tv_item_name);
        edtQuantity = view.findViewById(R.id.tv_qty);
        tvTotalPrice = view.findViewById(R.id.tv_total_price);
        btnAddItem = view.findViewById(R.id.btn_add_item);
        ivBack = view.findViewById(R.id.iv_back);
        tvTotalPriceCurrency = view.findViewById(R.id.tv_total_price_dollar);
    }

    /*set click listeners and recalculate the total when quantity or unit price changes*/
    private void setListener() {
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite its name this holds the item name text, which the button requires to be
                // non-empty.
                String quantity = edtItemName.getText().toString();
                if (transferObjectListener != null) {
                    // The checks short-circuit in order: an invalid quantity shows its toast and
                    // stops before the name and unit price checks. An empty name shows no toast
                    // and simply leaves the dialog open.
                    if (isQuantityFilled(edtQuantity.getText().toString()) && !TextUtils.isEmpty(quantity)) {
                        if (isUnitPriceFilled(edtUnitPrice.getText().toString())) {
                            // setDataToObj parses the unit price without catching errors, so it
                            // relies on the checks above having passed.
                            setDataToObj();
                            transferObjectListener.onItemUpdated(product);
                            dismiss();
                        }
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        edtQuantity.addTextChangedListener(new TextWatcher() {
            // Lets an empty field trigger calculate only once. calculate(false) calls
            // edtQuantity.setText("") on an empty quantity, which re-enters this watcher with
            // empty text, and the cleared flag ends that loop; any non-empty text sets it again.
            boolean considerOnTextChanged = true;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence) && considerOnTextChanged) {
                    considerOnTextChanged = false;
                    calculate(false);

                } else if (!TextUtils.isEmpty(charSequence.toString())) {
                    considerOnTextChanged = true;
                    calculate(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("value", editable.toString());
            }
        });


        edtUnitPrice.addTextChangedListener(new TextWatcher() {
            // Same one-shot guard as the quantity watcher, so repeated empty notifications
            // recalculate only once; calculate(true) never rewrites this field.
            boolean considerOnTextChanged = true;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence) && considerOnTextChanged) {
                    considerOnTextChanged = false;
                    calculate(true);

                } else if (!TextUtils.isEmpty(charSequence.toString())) {
                    considerOnTextChanged = true;
                    calculate(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("value", editable.toString());
            }
        });


    }

    private void setDataToUI() {
        String total = getString(R.string.total);
        tvTotalPriceCurrency.setText(total + " (" + currencySymbol + ")");
        if (product.getProductname() != null) {
            edtItemName.setText(product.getProductname());
        }

        if (product.getDescription() != null) {
            edtDescription.setText(product.getDescription());
        }


        // Falls back to 1.0 when the stored quantity is null or negative, while zero is kept; the
        // value is shown as Double text, so 2 appears as "2.0".
        Double qty = 1.0;
        if (product.getSelectedQuantity() == null) {
            qty = 1.0;
        } else if (product.getSelectedQuantity() != null) {
            if (product.getSelectedQuantity() < 0) {
                qty = 1.0;
            } else {
                qty = product.getSelectedQuantity();
            }
        }

        edtQuantity.setText("" + qty);


        if (product.getUnitprice() != null) {
            Double unitPrice = product.getUnitprice();
            tvUnitPriceCurrency.setText("" + currencySymbol);
            edtUnitPrice.setText("" + unitPrice.toString());
            // Example: quantity 2.0 and unit price 3.5 give 7.0, shown as the currency symbol
            // followed by "7.0". With a null unit price the total keeps what calculate set, which
            // is the bare symbol.
            Double totalPrice = qty * unitPrice;
            tvTotalPrice.setText(currencySymbol + totalPrice);
        }
    }

    private void setDataToObj() {
        String productNam = edtItemName.getText().toString();
        product.setProductname(productNam);

        String desc = edtDescription.getText().toString();
        product.setDescription(desc);

        String currentUnitPrice = edtUnitPrice.getText().toString();
        product.setUnitprice(Double.valueOf(currentUnitPrice));

        String quantity = edtQuantity.getText().toString();
        // Quantity is checked again here; on failure the product keeps its previous quantity,
        // though the click handler has already checked it.
        if (isQuantityFilled(quantity)) {
            product.setSelectedQuantity(Double.valueOf(quantity));
        }
    }

    private boolean isQuantityFilled(String quantity) {
        boolean isValid = false;
        // Accepts text that is non-empty, passes AppUtility.isNumeric and is not exactly "0". Any
        // failure shows a toast and returns false, so callers need not report the error
        // themselves.
        if (!TextUtils.isEmpty(quantity) && AppUtility.isNumeric(quantity) && !quantity.equalsIgnoreCase("0")) {
            isValid = true;
        } else {
            String message = getString(R.string.quantity_cannot_be_empty);
            AppUtility.showToast(getActivity(), message, false);
        }

        return isValid;
    }

    private boolean isUnitPriceFilled(String unitPrice) {
        boolean isValid = false;
        // Same rule as isQuantityFilled, with its own message.
        if (!TextUtils.isEmpty(unitPrice) && AppUtility.isNumeric(unitPrice) && !unitPrice.equalsIgnoreCase("0")) {
            isValid = true;
        } else {
            String message = getString(R.string.unit_price_not_empty);
            AppUtility.showToast(getActivity(), message, false);
        }

        return isValid;
    }


    /**
     * isUnitPrice tells which field triggered the change; only a quantity-side call resets the
     * quantity field, and only when that field is already empty.
     */
    public void calculate(boolean isUnitPrice) {
        Double quantity = 1.0;
        // With either field empty no product can be computed, so the total shows only the currency
        // symbol.
        if (TextUtils.isEmpty(edtQuantity.getText().toString()) || TextUtils.isEmpty(edtUnitPrice.getText().toString())) {
            // Only the quantity watcher rewrites its own field; the guard flag in that watcher
            // keeps this from looping.
            if (!isUnitPrice && TextUtils.isEmpty(edtQuantity.getText().toString())) {
                edtQuantity.setText("");
            }
            tvTotalPrice.setText(currencySymbol + "");
        } else {
            // Partial input such as "." cannot be parsed yet, so the total is left blank.
            try {
                quantity = Double.parseDouble(edtQuantity.getText().toString());
                Double unitPrice = Double.valueOf(edtUnitPrice.getText().toString());
                // Example: "2" and "3.5" parse to 2.0 and 3.5, giving 7.0 after the symbol.
                Double totalPrice = quantity * unitPrice;
                tvTotalPrice.setText(currencySymbol + totalPrice);
            } catch (NumberFormatException e) {
                tvTotalPrice.setText(currencySymbol + "");
            }
        }

    }

    private void getProductObj() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            product = (Product) bundle.getSerializable("product");
        }
        // Read on every view creation, even when no arguments are present.
        currencySymbol = AppUtility.getUserCurrency(getContext());
    }


    public TransferObjectListener getTransferObjectListener() {
        return transferObjectListener;
    }

    public void setTransferObjectListener(TransferObjectListener transferObjectListener) {
        this.transferObjectListener = transferObjectListener;
    }



    private void configureDialog() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Width fills the parent and height wraps the content, with the window centered.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
