/*
 * Screen for creating a new inventory product or editing an existing one, depending on whether a
 * Product was passed in the fragment arguments. On view creation it applies the user's permission
 * level to the save button, fetches the business's product categories over the network, and fills
 * the form from the passed product or starts a fresh one. Form fields, the category spinner, the
 * expiry date picker, the barcode scanner result and the image bottom sheet all write into the
 * shared product field. isFormCompleted validates that product and addUpdateProductApi turns it
 * into a JSON POST. On success the product parsed from the server's reply goes either to a
 * CloseInventoryActivityListener or back to the host activity as its result.
 */
package com.dallanex.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dallanex.R;
import com.dallanex.activity.BarcodeScanActivity;
import com.dallanex.adapter.ProductCategoryDropDownAdapter;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.fragment.bottomsheets.SelectImageBottomSheet;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.CloseInventoryActivityListener;
import com.dallanex.listeners.SelectImageListener;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Product;
import com.dallanex.model.pojo.ProductCategory;
import com.dallanex.model.pojo.ProductCategoryResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.CancelActionDialog;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.ImageUtil;
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements SelectImageListener to receive picked or removed images from the bottom sheet, and
 * CancelActionListener to receive the close-screen dialog's answer.
 */
public class AddProductItemFragment extends Fragment implements SelectImageListener, CancelActionListener {

    /**
     * Currency symbol read from user settings in onCreateView and shown beside both price fields;
     * it is for display only and is not sent with the product.
     */
    private String currencySymbol;
    public static final String TAG = "AddProductItemFragment";
    private AvenirNextButton btnMainFooter;
    private AppPreferences appPreferences;
    private AvenirNextEditText edtItemNumber, edtProductName, edtSalesPrice,
            edtQuantityStock, edtUnit, edtColor, edtSize, edtCostPrice, edtProductDescription, edtBarCodeNumber;

    /**
     * Optional callback set by the host; when present, a successful save hands the saved product
     * to it instead of finishing the activity with a result.
     */
    private CloseInventoryActivityListener closeInventoryActivityListener;
    private SelectImageBottomSheet selectImageBottomSheet;
    private ImageView ivUploadedImage;
    private SameSelectionSpinner spnProductCategory;
    private AvenirNextTextView tvCostPriceSymbol, tvExpiryDate, tvSalePriceSymbol;
    /**
     * Product being edited or created; form values, the chosen category, image and expiry date are
     * copied into it before being posted. It stays null until getProductObj runs in onViewCreated.
     */
    private Product product;
    private AvenirNextButton btnBack;
    private AvenirNextTextView tvProductCategory;
    /**
     * True only when a product arrived in the arguments; it selects the update URL, adds the id to
     * the request, and exempts the save from the subscription check.
     */
    private boolean updateProduct;
    private ProgressBar progressBar;
    private LinearLayout llUploadImage;
    /**
     * List shared by reference with the category adapter, so adding to it and calling
     * notifyDataSetChanged updates the spinner. It is replaced whenever setProductCategoryAdapter
     * runs.
     */
    private ArrayList<ProductCategory> categories = new ArrayList<>();
    private ProductCategoryDropDownAdapter productCategoryDropDownAdapter;
    private int permissionLevel;
    private ImageView barcodeScanner;
    /**
     * Barcode supplied by the host through setBarcodeNumber before the view exists; it prefills
     * the barcode field only when adding a new product.
     */
    private String barcodeNumber;
    /**
     * When true, tapping the save button in add mode opens the subscription dialog instead of
     * saving; updates are not blocked by it.
     */
    private boolean subscriptionRequired = false;
    private CancelActionDialog closeScreenDialog;

    /**
     * Arguments are left unset for a null product, and that absence is what makes getProductObj
     * treat the screen as add mode; any non-null product switches it to update mode.
     */
    public static Fragment newInstance(Product product) {
        AddProductItemFragment addProductItemFragment = new AddProductItemFragment();
        if (product != null) {
            Bundle args = new Bundle();
            args.putSerializable("product", product);
            addProductItemFragment.setArguments(args);
        }
        return addProductItemFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        appPreferences = new AppPreferences(getActivity());
        // Permission level and currency are read before initView, which writes the currency into
        // the price labels; applyPermissions later uses the level.
        permissionLevel = appPreferences.getUserPermissionLevel();
        currencySymbol = AppUtility.getUserCurrency(getActivity());
        View view = inflater.inflate(R.layout.fragment_add_product_item, container, false);

        initView(view);
        setListeners();
        // Binds the spinner to the still empty list so it has an adapter before
        // getProductCategories replaces it with the server list.
        setProductCategoryAdapter(categories);
        return view;
    }


    /**
     * getProductCategories only queues a request and its response arrives later on the main
     * thread, so getProductObj has already set product by the time selectCategory runs for an
     * existing item.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyPermissions();
        getProductCategories();
        getProductObj();
    }

    /**
     * Any result that carries data is treated as a barcode scan, whatever its request code or
     * result code; the scanner is started with request code 101.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            setBarcodeData(data);
        }
    }

    /**
     * Shows the save button only when PermissionUtility allows adding products at the stored
     * permission level, so other users can view the form but cannot submit it.
     */
    private void applyPermissions() {
        if (PermissionUtility.isAddProductOptionVisible(permissionLevel)) {
            btnMainFooter.setVisibility(View.VISIBLE);
        } else {
            btnMainFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view in the inflated layout and writes the currency symbol into both price
     * labels; it must run before setListeners and applyPermissions, which use these references.
     */
    private void initView(View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        edtItemNumber = view.findViewById(R.id.edt_item_number);
        edtBarCodeNumber = view.findViewById(R.id.edt_barcode_number);
        edtProductName = view.findViewById(R.id.edt_product_name);
        edtCostPrice = view.findViewById(R.id.edt_cost_price);
        edtProductDescription = view.findViewById(R.id.edt_product_description);
        edtSalesPrice = view.findViewById(R.id.edt_sales_price);
        edtCostPrice = view.findViewById(R.id.edt_cost_price);
        edtUnit = view.findViewById(R.id.edt_units);
        edtQuantityStock = view.findViewById(R.id.edt_qty_stock);
        spnProductCategory = (SameSelectionSpinner) view.findViewById(R.id.spinner_product_category);
        edtSize = view.findViewById(R.id.edt_size);
        edtColor = view.findViewById(R.id.edt_color);
        tvCostPriceSymbol = view.findViewById(R.id.tv_cost_price_symbol);
        tvSalePriceSymbol = view.findViewById(R.id.tv_sale_price_symbol);
        tvExpiryDate = view.findViewById(R.id.tv_expiry_date);
        tvProductCategory = view.findViewById(R.id.tv_product_category);
        ivUploadedImage = view.findViewById(R.id.iv_uploaded_image);
        llUploadImage = view.findViewById(R.id.ll_upload_image);
        btnMainFooter = view.findViewById(R.id.btn_main);
        btnBack = view.findViewById(R.id.btn_back);
        barcodeScanner = view.findViewById(R.id.img_barcode_scan);
        tvCostPriceSymbol.setText(currencySymbol);
        tvSalePriceSymbol.setText(currencySymbol);

        // The listener treats the adapter's last position as an entry that opens the add-category
        // dialog rather than as a real category; every other position copies that category's name
        // into the label and, once product exists, into the product.
        spnProductCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == productCategoryDropDownAdapter.getCount() - 1) {
                    showAddNewCategoryDialog();
                } else {
                    ProductCategory productCategory = productCategoryDropDownAdapter.getItem(position);
                    tvProductCategory.setText(productCategory.getCategory());
                    if (product != null) {
                        product.setCategory(productCategory.getCategory());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The text label is the visible control and forwards taps to the spinner so its drop-down
        // opens.
        tvProductCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spnProductCategory.performClick();
            }
        });


    }

    private void setListeners() {
        btnMainFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscription check comes before validation, so in add mode with
                // subscriptionRequired set the form is neither validated nor sent. isFormCompleted
                // copies fields into product as a side effect, and addUpdateProductApi then reads
                // them from there.
                if (subscriptionRequired && !updateProduct) {
                    showSubscriptionDialog();
                } else {
                    if (isFormCompleted()) {
                        addUpdateProductApi();
                    }
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseScreenDialog();
            }
        });

        llUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectImageSheet();
            }
        });

        ivUploadedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectImageSheet();
            }
        });


        tvExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        barcodeScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result comes back through onActivityResult.
                Intent i = new Intent(getActivity(), BarcodeScanActivity.class);
                startActivityForResult(i, 101);
                MixpanelAnalytics.recordClickBarcodeScannerAddEvent(getActivity().getApplicationContext());
            }
        });


    }

    /**
     * Reads the scanner's BARCODE_VALUE extra and overwrites whatever was typed in the barcode
     * field.
     */
    private void setBarcodeData(Intent data) {
        String barcodeValue = data.getStringExtra("BARCODE_VALUE");
        edtBarCodeNumber.setText(barcodeValue);
    }

    /**
     * The presence of any arguments decides the mode. With arguments the passed product is edited
     * and the form is filled from it; without them a new product is created with inventory
     * tracking on and the button is labelled for adding.
     */
    private void getProductObj() {
        Bundle args = getArguments();
        if (args != null) {
            product = (Product) args.get("product");
            updateProduct = true;
            String updateItem = getString(R.string.update_item);
            btnMainFooter.setText(updateItem);
            setData();
            MixpanelAnalytics.recordOpenExistingItemEvent(getActivity().getApplicationContext());
        } else {
            product = new Product();
            product.setTrackInventory(true);
            String addItem = getString(R.string.add_item);
            btnMainFooter.setText(addItem);
            // The prefill from setBarcodeNumber applies only in add mode; a scanned or typed value
            // later replaces it.
            if (!TextUtils.isEmpty(barcodeNumber)) {
                edtBarCodeNumber.setText(barcodeNumber);
            }
        }
    }

    /**
     * The list must be an ArrayList because it is cast and stored in categories; the adapter
     * receives that same instance, which keeps the field and the adapter in step. Each call builds
     * a new adapter rather than refreshing the old one.
     */
    private void setProductCategoryAdapter(List<ProductCategory> productCategoryList) {
        categories = (ArrayList<ProductCategory>) productCategoryList;
        productCategoryDropDownAdapter = new ProductCategoryDropDownAdapter(getActivity(), categories);
        spnProductCategory.setAdapter(productCategoryDropDownAdapter);
    }

    private void showProductCategory() {

    }

    /**
     * Checks fields in order and stops at the first failure with a toast: item number, name and
     * description must be non-empty, then sales price and stock must be non-empty and numeric.
     * Each accepted value is written to product at once, so a later failure leaves earlier fields
     * already updated. Units, barcode, colour and size are optional and copied as typed. Example:
     * sales 12.50 and stock 3 are stored as 12.5 and 3.0.
     */
    private boolean isFormCompleted() {
        String itemNumber = edtItemNumber.getText().toString();
        if (TextUtils.isEmpty(itemNumber)) {
            String alertNumber = getString(R.string.enter_item_number);
            AppUtility.showToast(getActivity(), alertNumber, false);
            return false;
        } else {
            product.setStocknumber(itemNumber);
        }

        String productName = edtProductName.getText().toString();
        if (TextUtils.isEmpty(productName)) {
            String enterProductName = getString(R.string.enter_product_name);
            AppUtility.showToast(getActivity(), enterProductName, false);
            return false;
        } else {
            product.setProductname(productName);
        }

        String description = edtProductDescription.getText().toString();
        if (TextUtils.isEmpty(description)) {
            String enterProductDescription = getString(R.string.enter_product_description);
            AppUtility.showToast(getActivity(), enterProductDescription, false);
            return false;
        } else {
            product.setDescription(description);
        }
        String sales = edtSalesPrice.getText().toString();
        if (!TextUtils.isEmpty(sales) && AppUtility.isNumeric(sales)) {
            product.setUnitprice(Double.parseDouble(sales));
        } else {
            String salesAlert = getString(R.string.enter_sales);
            AppUtility.showToast(getActivity(), salesAlert, false);
            return false;
        }


        String stock = edtQuantityStock.getText().toString();
        if (!TextUtils.isEmpty(stock) && AppUtility.isNumeric(stock)) {
            product.setQtyinStock(Double.parseDouble(stock));
        } else {
            String quantityStock = getString(R.string.enter_quantity_stock);
            AppUtility.showToast(getActivity(), quantityStock, false);
            return false;
        }
        String unit = edtUnit.getText().toString();
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        product.setUnits(unit);
        String barcodeNumber = edtBarCodeNumber.getText().toString();
        product.setBarCodeNumber(barcodeNumber);
        String costPrice = edtCostPrice.getText().toString();
        // Cost price is optional; a blank or non-numeric entry leaves the product's previous cost
        // untouched, so an edited product keeps its old cost.
        if (!TextUtils.isEmpty(costPrice) && AppUtility.isNumeric(costPrice)) {
            product.setCostofitem(Double.parseDouble(costPrice));
        }
        // The label holds the date in DATE_FORMAT_2 for display, and it is converted to
        // DATE_FORMAT_1 for sending; a blank label leaves the product's existing expiry date as it
        // is.
        String expireDate = tvExpiryDate.getText().toString();
        if (!TextUtils.isEmpty(expireDate)) {
            String formatedDate = DateUtils.convertDate(expireDate, DateUtils.DATE_FORMAT_2, DateUtils.DATE_FORMAT_1);
            product.setExpireDate(formatedDate);
        }

        String color = edtColor.getText().toString();
        product.setColor(color);

        String size = edtSize.getText().toString();
        product.setSize(size);
        return true;
    }


    /**
     * Called by the bottom sheet when the user chooses to remove the image.
     */
    @Override
    public void onRemoveImageClicked() {
        hidePrductImage();
    }

    /**
     * Called by the bottom sheet with the picked image.
     */
    @Override
    public void onImageSelected(Bitmap bitmap) {
        showProductImage(bitmap);
    }

    /**
     * The remove option is offered only when the product already has an image, either a stored URL
     * or a freshly picked bitmap. Any sheet still registered under the same tag is removed in the
     * same transaction, so two sheets never stack. The transaction goes on the back stack so Back
     * closes the sheet.
     */
    private void openSelectImageSheet() {
        selectImageBottomSheet = new SelectImageBottomSheet();
        if (!TextUtils.isEmpty(product.getItemImage()) || product.getItemImageBitmap() != null) {
            selectImageBottomSheet.showRemoveButton(true);
        }
        selectImageBottomSheet.setSelectImageListener(this);


        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("SelectImageBottomSheet");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        selectImageBottomSheet.show(ft, "SelectImageBottomSheet");
    }

    /**
     * Keeping the bitmap on product is what makes addUpdateProductApi upload it as base64 in place
     * of any stored image URL.
     */
    private void showProductImage(Bitmap bitmap) {
        ivUploadedImage.setImageBitmap(bitmap);
        product.setItemImageBitmap(bitmap);
        ivUploadedImage.setVisibility(View.VISIBLE);
        llUploadImage.setVisibility(View.GONE);
    }

    /**
     * Used for an existing product's stored image. Only the view changes and the product keeps its
     * URL, so an unchanged image is sent again as that URL.
     */
    private void showProductImage(String url) {
        Glide.with(getActivity()).load(url).into(ivUploadedImage);
        ivUploadedImage.setVisibility(View.VISIBLE);
        llUploadImage.setVisibility(View.GONE);
    }


    /**
     * Clears both the bitmap and the URL so the next save sends an empty Image value, then swaps
     * back to the upload prompt.
     */
    private void hidePrductImage() {
        product.setItemImageBitmap(null);
        product.setItemImage("");
        ivUploadedImage.setImageBitmap(null);
        ivUploadedImage.setVisibility(View.GONE);
        llUploadImage.setVisibility(View.VISIBLE);
    }


    /**
     * Fills the form from an existing product. Numeric fields become text by string concatenation,
     * so a cost held as the Double 5.0 shows as 5.0. Stock is read from getQuantityRemains, while
     * saving writes QtyinStock. The expiry date is converted from DATE_FORMAT_5 to DATE_FORMAT_2,
     * the format isFormCompleted reads back. The category is not set here; selectCategory sets it
     * once the category list loads.
     */
    private void setData() {
        if (!TextUtils.isEmpty(product.getItemImage())) {
            showProductImage(product.getItemImage());
        }
        edtItemNumber.setText(product.getStocknumber());
        edtBarCodeNumber.setText(product.getBarCodeNumber());
        edtProductName.setText(product.getProductname());
        edtProductDescription.setText(product.getDescription());
        edtCostPrice.setText("" + product.getCostofitem());
        edtSalesPrice.setText("" + product.getUnitprice());
        edtQuantityStock.setText("" + product.getQuantityRemains());
        edtUnit.setText(product.getUnits());
        String expireDate = product.getExpireDate();
        if (!TextUtils.isEmpty(expireDate)) {
            expireDate = DateUtils.convertDate(expireDate, DateUtils.DATE_FORMAT_5, DateUtils.DATE_FORMAT_2);
        } else {
            expireDate = "";
        }
        tvExpiryDate.setText(expireDate);
        edtColor.setText(product.getColor());
        edtSize.setText(product.getSize());


    }

    /**
     * Opens at today's date. The chosen date is written as day/month/year, with day and month
     * padded to two digits; DatePicker months start at 0, hence the +1. Example: day 5 and month
     * index 2 give 05/03/ followed by the year. isFormCompleted later parses this label text again
     * and overwrites the expiry date set on the product here.
     */
    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int Month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int Year, int month, int day) {
                StringBuilder dateSelected = new StringBuilder();
                if (day < 10) {
                    dateSelected.append("0" + day);
                } else {
                    dateSelected.append(day);
                }
                dateSelected.append("/");
                month = month + 1;
                if (month < 10) {
                    dateSelected.append("0" + month);
                } else {
                    dateSelected.append(month);
                }
                dateSelected.append("/");
                dateSelected.append(Year);
                tvExpiryDate.setText(dateSelected.toString());
                product.setExpireDate(dateSelected.toString());
            }
        }, year, Month, date);
        datePickerDialog.show();
    }

    /**
     * Blank input is ignored. Otherwise the new category is appended to the shared list, the
     * adapter is told to refresh, the name becomes the product's category, and selectCategory
     * moves the spinner onto it. No request is made here; the name reaches the server only as the
     * ProductCategory field of the product save. The dialog is not cancelable, so only its two
     * buttons close it.
     */
    private void showAddNewCategoryDialog() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_add_category, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(promptsView);

        final AvenirNextEditText userInput = (AvenirNextEditText) promptsView
                .findViewById(R.id.edt_add_category);

        String title = getActivity().getString(R.string.add_new_product_category);
        String addValue = getActivity().getString(R.string.add);
        String cancel = getActivity().getString(R.string.cancel);

        alertDialogBuilder.setTitle(title);
        // set dialog buttons
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(addValue,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String productCategory = userInput.getText().toString();
                                if (!TextUtils.isEmpty(productCategory)) {
                                    ProductCategory category = new ProductCategory();
                                    category.setCategory(productCategory);
                                    categories.add(category);
                                    productCategoryDropDownAdapter.notifyDataSetChanged();
                                    product.setCategory(productCategory);
                                    selectCategory();
                                }
                            }
                        })
                .setNegativeButton(cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Asks for confirmation before leaving; the answer comes back through onCancelActionClicked.
     */
    public void showCloseScreenDialog() {
        closeScreenDialog = new CancelActionDialog(getActivity());
        closeScreenDialog.setListener(this);
        String closeScreen = getString(R.string.alert_close_screen);
        closeScreenDialog.setTitle(closeScreen);
        closeScreenDialog.show();
    }

    /**
     * Only the action string clickec_yes, compared ignoring case, finishes the host activity; the
     * dialog is dismissed in every case.
     */
    @Override
    public void onCancelActionClicked(String action) {
        if (action.equalsIgnoreCase("clickec_yes")) {
            getActivity().finish();
        }
        closeScreenDialog.dismiss();
    }


    /**
     * Fetches the business's categories with a GET. The business and user ids go in the query
     * string, and the auth header carries the stored access token. Each callback hides the
     * progress bar and returns early if the fragment is no longer attached to an activity.
     */
    public void getProductCategories() {

        progressBar.setVisibility(View.VISIBLE);
        String URL = AppUrl.SERVER_URL_GET_PRODUCT_CATEGORY_LIST + "?businessid=" + appPreferences.getCurrentBusinessId() + "&userid=" + appPreferences.getUserId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() == null) {
                            return;
                        }
                        Log.i(TAG, response.toString());
                        if (!TextUtils.isEmpty(response)) {
                            ProductCategoryResponse productCategoryResponse = JSONParser.parseJsonToObject(response, ProductCategoryResponse.class);
                            if (productCategoryResponse != null) {
                                // Replaces the list and rebuilds the adapter. If the product
                                // already has a category, which is how an existing item's saved
                                // category is restored, selectCategory then moves the spinner onto
                                // it.
                                categories = (ArrayList<ProductCategory>) productCategoryResponse.getProductCategoryList();
                                setProductCategoryAdapter(categories);
                                if (categories != null && product != null && !TextUtils.isEmpty(product.getCategory())) {
                                    selectCategory();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() == null) {
                            return;
                        }
                        String alertMessage = getString(R.string.something_went_wrong);
                        // A 401 logs the user out and closes the screen without a toast. A 400
                        // with a body is parsed for a server error message, which replaces the
                        // generic text when it is non-empty. Any other failure shows the generic
                        // message.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            AppUtility.performLogout(getActivity());
                            getActivity().finish();
                            return;
                        } else if (error != null && error.networkResponse != null) {
                            if (error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                                try {
                                    String errorData = new String(error.networkResponse.data);
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorData, ErrorMessageResponse.class);
                                    if (errorMessageResponse != null) {
                                        if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                            alertMessage = errorMessageResponse.getErrorMessage();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        AppUtility.showToast(getActivity(), alertMessage, false);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the token is read from
                // preferences at that point.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Matches by name ignoring case and does not stop at the first hit, so with duplicate names
     * the last match is selected. No match leaves the spinner unchanged. setSelection can fire the
     * spinner listener, which writes the same name back into the label and the product.
     */
    private void selectCategory() {
        String category = product.getCategory();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategory().equalsIgnoreCase(category)) {
                spnProductCategory.setSelection(i);
            }
        }
    }


    /**
     * Builds the JSON body from product, which isFormCompleted has just filled. Missing text
     * fields are sent as empty strings rather than left out. The id is included only in update
     * mode, and the same flag picks the update URL.
     */
    private void addUpdateProductApi() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> postParam = new HashMap<>();
        if (product != null && product.getId() != null && updateProduct) {
            postParam.put("id", product.getId());
        }
        postParam.put("stocknumber", product.getStocknumber());
        if (TextUtils.isEmpty(product.getBarCodeNumber())) {
            postParam.put("BarcodeNumber", "");
        } else {
            postParam.put("BarcodeNumber", product.getBarCodeNumber());
        }
        postParam.put("productname", product.getProductname());
        if (TextUtils.isEmpty(product.getDescription())) {
            postParam.put("description", "");
        } else {
            postParam.put("description", product.getDescription());
        }
        // Cost, price and stock are sent as they are only when present and positive; null, zero or
        // negative values become zero. Example: a stock of -3 is sent as 0. Stock falls back to
        // the integer 0, while the two prices fall back to 0.0.
        if (product != null && product.getCostofitem() != null && product.getCostofitem() > 0) {
            postParam.put("costofitem", product.getCostofitem());
        } else {
            postParam.put("costofitem", 0.0);
        }

        if (product != null && product.getUnitprice() != null && product.getUnitprice() > 0) {
            postParam.put("unitprice", product.getUnitprice());
        } else {
            postParam.put("unitprice", 0.0);
        }

        if (product != null && product.getQtyinStock() != null && product.getQtyinStock() > 0) {
            postParam.put("QuantityInStock", product.getQtyinStock());
        } else {
            postParam.put("QuantityInStock", 0);
        }

        if (TextUtils.isEmpty(product.getUnits())) {
            postParam.put("Units", "");
        } else {
            postParam.put("Units", product.getUnits());
        }

        if (TextUtils.isEmpty(product.getCategory())) {
            postParam.put("ProductCategory", "");
        } else {
            postParam.put("ProductCategory", product.getCategory());
        }

        if (TextUtils.isEmpty(product.getExpireDate())) {
            postParam.put("ExpireDate", "");
        } else {
            postParam.put("ExpireDate", product.getExpireDate());
        }

        if (TextUtils.isEmpty(product.getColor())) {
            postParam.put("Colour", "");
        } else {
            postParam.put("Colour", product.getColor());
        }

        if (TextUtils.isEmpty(product.getSize())) {
            postParam.put("Size", "");
        } else {
            postParam.put("Size", product.getSize());
        }

        // A newly picked bitmap takes priority over a stored URL and is sent as base64. With no
        // bitmap, the existing URL is sent again, or an empty string once the image has been
        // removed.
        if (product.getItemImageBitmap() != null) {
            String base64Image = ImageUtil.convertBitmapToBase64(product.getItemImageBitmap());
            postParam.put("Image", base64Image);
        } else if (TextUtils.isEmpty(product.getItemImage())) {
            postParam.put("Image", "");
        } else {
            postParam.put("Image", product.getItemImage());
        }
        // Inventory tracking is always sent as true, whatever the product's own flag holds.
        postParam.put("TrackInventory", true);

        postParam.put("userid", appPreferences.getUserId());
        postParam.put("businessid", appPreferences.getCurrentBusinessId());
        JSONObject postRequest = new JSONObject(postParam);

        String url = "";
        if (updateProduct) {
            url = AppUrl.SERVER_URL_PRODUCT_UPDATE_PRODUCT;
        } else {
            url = AppUrl.SERVER_URL_PRODUCT_ADD_PRODUCT;
        }

        // Both listeners run on the main thread after the request completes, and both check
        // getActivity because the fragment may have been detached in the meantime.
        JsonObjectRequest addUpdateProduct = new JsonObjectRequest(Request.Method.POST,
                url, postRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null) {
                    return;
                }
                Log.i(TAG, response.toString());
                if (updateProduct) {
                    MixpanelAnalytics.recordUpdateExistingItemEvent(getActivity().getApplicationContext());
                } else {
                    MixpanelAnalytics.recordCreateProductEvent(getActivity().getApplicationContext());
                }
                String productAdded = getString(R.string.product_added_successfully);
                String alertMessage = productAdded;
                if (updateProduct) {
                    String productUpdated = getString(R.string.product_updated_successfully);
                    alertMessage = productUpdated;
                }
                AppUtility.showToast(getActivity(), alertMessage, true);
                // The whole response object is mapped onto a Product with Gson. The result goes to
                // the listener if one was set; otherwise it is put on the activity's own intent,
                // returned with RESULT_OK, and the activity finishes.
                Product productFromResponse = null;
                if (response != null) {
                    String productJson = response.toString();
                    productFromResponse = new Gson().fromJson(productJson, Product.class);
                }

                if (closeInventoryActivityListener != null) {
                    closeInventoryActivityListener.closeInventoryScreen(productFromResponse);
                } else {
                    Intent data = getActivity().getIntent();
                    data.putExtra("product", productFromResponse);
                    getActivity().setResult(getActivity().RESULT_OK, data);
                    getActivity().finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() == null) {
                    return;
                }
                String alertMessage = getString(R.string.something_went_wrong);
                // Same handling as the category fetch: a 401 logs out and closes the screen, a 400
                // with a body may supply a server message, and anything else shows the generic
                // text.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                    return;
                } else if (error != null && error.networkResponse != null) {
                    if (error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                        try {
                            String errorData = new String(error.networkResponse.data);
                            ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorData, ErrorMessageResponse.class);
                            if (errorMessageResponse != null) {
                                if (!TextUtils.isEmpty(errorMessageResponse.toString())) {
                                    alertMessage = errorMessageResponse.getErrorMessage();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                AppUtility.showToast(getActivity(), alertMessage + "", false);
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(addUpdateProduct);
    }

    public String getBarcodeNumber() {
        return barcodeNumber;
    }

    /**
     * Must be called before the view is created, because getProductObj reads it in onViewCreated;
     * it has effect only in add mode.
     */
    public void setBarcodeNumber(String barcodeNumber) {
        this.barcodeNumber = barcodeNumber;
    }

    /**
     * Shown in place of saving when subscriptionRequired is set and the screen is in add mode.
     */
    private void showSubscriptionDialog() {
        SubscriptionDialog subscriptionDialog = new SubscriptionDialog();
        subscriptionDialog.show(getFragmentManager(), "SubscriptionDialog");
    }


    public boolean isSubscriptionRequired() {
        return subscriptionRequired;
    }

    /**
     * Set by the host and read each time the save button is tapped, so a change takes effect on
     * the next tap.
     */
    public void setSubscriptionRequired(boolean subscriptionRequired) {
        this.subscriptionRequired = subscriptionRequired;
    }

    public CloseInventoryActivityListener getCloseInventoryActivityListener() {
        return closeInventoryActivityListener;
    }

    /**
     * Set by the host to receive the saved product; without it, a successful save finishes the
     * activity with a result instead.
     */
    public void setCloseInventoryActivityListener(CloseInventoryActivityListener closeInventoryActivityListener) {
        this.closeInventoryActivityListener = closeInventoryActivityListener;
    }
}
