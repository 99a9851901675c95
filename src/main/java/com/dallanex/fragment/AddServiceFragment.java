/*
 * Lets the user create a new service entry or edit an existing one. newInstance puts an existing
 * Product into the arguments. onViewCreated reads it back, which switches to update mode and fills
 * the form; with no arguments it starts a blank Product with inventory tracking off. Form checks
 * and image picking or removal all write into the shared service field. addUpdateServiceApi then
 * builds a JSON POST body from that field and sends it to the add or update URL, depending on the
 * mode. On success the response is parsed back into a Product and passed to the close listener, or
 * the hosting activity is finished.
 */
package com.dallanex.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dallanex.R;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.bottomsheets.SelectImageBottomSheet;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.CloseInventoryActivityListener;
import com.dallanex.listeners.SelectImageListener;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Product;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.CancelActionDialog;
import com.dallanex.utility.ImageUtil;
import com.dallanex.utility.PermissionUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both the image-sheet callbacks and the close-confirmation callback, and registers
 * itself as the listener for each.
 */
public class AddServiceFragment extends Fragment implements SelectImageListener, CancelActionListener {

    /**
     * Also used as the log tag when the server response is printed.
     */
    public static final String TAG = "AddServiceFragment";
    private AvenirNextEditText edtServiceName;
    private AvenirNextEditText edtServiceDescription;
    private AvenirNextEditText edtItemNumber;
    private AvenirNextEditText edtCostPrice;
    private AvenirNextEditText edtSalesPrice;
    private AvenirNextEditText edtUnit;
    private AvenirNextTextView tvCostPriceSymbol;
    private AvenirNextTextView tvSalePriceSymbol;
    private AvenirNextTextView tvUploadImage;
    private LinearLayout llUploadImage;
    private ImageView ivUploadedImage;
    private AvenirNextButton btnMainFooter;
    private AvenirNextButton btnBack;
    /**
     * The Product being edited. After getServiceObj runs it is set in both branches, and the form
     * check, image callbacks and request builder all read or change this same instance.
     */
    private Product service;
    /**
     * True only when arguments were supplied. It picks the update URL, adds the id to the body,
     * changes the success message and analytics event, and lets a save skip the subscription
     * check.
     */
    private boolean updateService;
    /**
     * Set from outside through setSubscriptionRequired. When true, saving a new service shows the
     * subscription dialog instead of sending, while edits still go through.
     */
    private boolean subscriptionRequired = false;
    private CloseInventoryActivityListener closeInventoryActivityListener;
    private LinearLayout llAddServiceFragmentBackground;
    private ProgressBar progressBar;
    private CancelActionDialog closeScreenDialog;
    private AppPreferences appPreferences;
    /**
     * Read in onCreateView so it is ready when applyPermissions runs in onViewCreated.
     */
    private int permissionLevel;
    private SelectImageBottomSheet selectImageBottomSheet;

    public AddServiceFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AddServiceFragment.
     */
    public static Fragment newInstance(Product service) {
        // With a null service no arguments are set, so getServiceObj later treats the screen as
        // add mode.
        AddServiceFragment addServiceFragment = new AddServiceFragment();

        if (service != null) {
            Bundle bundle = new Bundle();
            // The key "service" must match the key getServiceObj reads back.
            bundle.putSerializable("service", service);
            addServiceFragment.setArguments(bundle);
        }

        return addServiceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same preferences instance later supplies the user id, business id and access token
        // for the request.
        appPreferences = new AppPreferences(getActivity());
        permissionLevel = appPreferences.getUserPermissionLevel();
        View view = inflater.inflate(R.layout.fragment_add_service, container, false);
        // initView must run before setListeners, because the listeners attach to the views it
        // looks up.
        initView(view);
        setListeners();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both calls rely on the views from onCreateView. getServiceObj also sets the footer label
        // and fills the form, so the mode is fixed only from this point.
        applyPermissions();
        getServiceObj();
    }

    private void getServiceObj() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            service = (Product) bundle.get("service");
            updateService = true;
            // This local String has the same name as the boolean field set on the line above and
            // only holds the button label.
            String updateService = getString(R.string.update_services);
            btnMainFooter.setText(updateService);
            setData();

            //Record event
            MixpanelAnalytics.recordOpenExistingItemEvent(getActivity().getApplicationContext());
        } else {
            service = new Product();
            // A fresh service starts with inventory tracking off, and the request body also sends
            // TrackInventory as false.
            service.setTrackInventory(false);
            String addService = getString(R.string.add_services);
            btnMainFooter.setText(addService);
        }
    }

    private void initView(View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        edtItemNumber = view.findViewById(R.id.edt_item_number);
        edtServiceName = view.findViewById(R.id.edt_service_name);
        edtServiceDescription = view.findViewById(R.id.edt_service_description);
        edtSalesPrice = view.findViewById(R.id.edt_sales_price);
        edtCostPrice = view.findViewById(R.id.edt_cost_price);
        edtUnit = view.findViewById(R.id.edt_units);
        tvCostPriceSymbol = view.findViewById(R.id.tv_cost_price_symbol);
        tvSalePriceSymbol = view.findViewById(R.id.tv_sale_price_symbol);
        btnBack = view.findViewById(R.id.btn_back);
        btnMainFooter = view.findViewById(R.id.btn_main);
        ivUploadedImage = view.findViewById(R.id.iv_uploaded_image);
        llUploadImage = view.findViewById(R.id.ll_upload_image);

        // The user's currency text is shown before both the cost and sale price fields.
        String currency = AppUtility.getUserCurrency(getActivity());
        tvSalePriceSymbol.setText(currency);
        tvCostPriceSymbol.setText(currency);
    }

    private void applyPermissions() {
        // Users whose level does not allow adding products get no save button, so they can see the
        // form but not submit it.
        if (PermissionUtility.isAddProductOptionVisible(permissionLevel)) {
            btnMainFooter.setVisibility(View.VISIBLE);
        } else {
            btnMainFooter.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        llUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectImageSheet();
            }
        });

        ivUploadedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectImageSheet();
            }
        });

        btnMainFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new service blocked by subscription opens the subscription dialog. Otherwise
                // the form is checked and sent only if it is complete.
                if (subscriptionRequired && !updateService) {
                    showSubscriptionDialog();
                } else if (isFormComplete())
                    addUpdateServiceApi();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseScreenDialog();
            }
        });

    }

    /**
     * Copies stored values into the inputs. Empty strings and missing or non-positive prices are
     * skipped, so the field keeps its hint; for example a cost of 0.0 leaves the cost field blank,
     * while 12.5 is shown as 12.5.
     */
    private void setData() {
        if (service != null) {

            // An existing image is loaded by URL, which leaves the bitmap field on the service
            // unset.
            if (!TextUtils.isEmpty(service.getItemImage())) {
                showServiceImage(service.getItemImage());
            }

            if (!TextUtils.isEmpty(service.getProductname())) {
                edtServiceName.setText(service.getProductname());
            }

            if (!TextUtils.isEmpty(service.getDescription())) {
                edtServiceDescription.setText(service.getDescription());
            }

            if (!TextUtils.isEmpty(service.getStocknumber())) {
                edtItemNumber.setText(service.getStocknumber());
            }

            if (service.getCostofitem() != null && service.getCostofitem() > 0) {
                edtCostPrice.setText("" + service.getCostofitem());
            }

            if (service.getUnitprice() != null && service.getUnitprice() > 0) {
                edtSalesPrice.setText("" + service.getUnitprice());
            }

            if (!TextUtils.isEmpty(service.getUnits())) {
                edtUnit.setText(service.getUnits());
            }
        }
    }

    /**
     * Checks item number, name, description and sale price in that order and stops with a toast at
     * the first failure. Each value that passes is written into service at once, so a later
     * failure can leave earlier fields already updated. Cost and units are optional.
     */
    private boolean isFormComplete() {
        String itemNumber = edtItemNumber.getText().toString();
        if (TextUtils.isEmpty(itemNumber)) {
            AppUtility.showToast(getActivity(), getString(R.string.enter_item_number), false);
            return false;
        } else {
            service.setStocknumber(itemNumber);
        }

        String serviceName = edtServiceName.getText().toString();
        if (TextUtils.isEmpty(serviceName)) {
            AppUtility.showToast(getActivity(), getString(R.string.enter_service_name), false);
            return false;
        } else {
            service.setProductname(serviceName);
        }

        String serviceDescription = edtServiceDescription.getText().toString();
        if (TextUtils.isEmpty(serviceDescription)) {
            AppUtility.showToast(getActivity(), getString(R.string.enter_service_description), false);
            return false;
        } else {
            service.setDescription(serviceDescription);
        }

        String salePrice = edtSalesPrice.getText().toString();
        // Sale price is required and must pass AppUtility.isNumeric before parseDouble; for
        // example an input of 25 is stored as 25.0.
        if (!TextUtils.isEmpty(salePrice) && AppUtility.isNumeric(salePrice)) {
            service.setUnitprice(Double.parseDouble(salePrice));
        } else {
            AppUtility.showToast(getActivity(), getString(R.string.enter_sales), false);
            return false;
        }

        String costPrice = edtCostPrice.getText().toString();
        // A blank or non-numeric cost is not an error; it is stored as 0.0.
        if (!TextUtils.isEmpty(costPrice) && AppUtility.isNumeric(costPrice)) {
            service.setCostofitem(Double.parseDouble(costPrice));
        } else {
            service.setCostofitem(0.0);
        }

        String units = edtUnit.getText().toString();
        if (TextUtils.isEmpty(units)) {
            units = "";
        }
        // Blank units are stored as an empty string.
        service.setUnits(units);
        return true;
    }

    /**
     * A new sheet is made on each open. Any earlier sheet still held under the same tag is removed
     * in the same transaction, so only one is shown. The remove option appears only when the
     * service has an image string or a bitmap.
     */
    private void openSelectImageSheet() {
        selectImageBottomSheet = new SelectImageBottomSheet();
        selectImageBottomSheet.setSelectImageListener(this);
        if (!TextUtils.isEmpty(service.getItemImage())
                || service.getItemImageBitmap() != null) {
            selectImageBottomSheet.showRemoveButton(true);
        }
        FragmentTransaction oFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("SelectImageBottomSheet");
        if (fragment != null) {
            oFragmentTransaction.remove(fragment);
        }
        oFragmentTransaction.addToBackStack(null);
        // show commits the given transaction, so the removal, the back stack entry and the new
        // sheet take effect together.
        selectImageBottomSheet.show(oFragmentTransaction, "SelectImageBottomSheet");
    }

    @Override
    public void onRemoveImageClicked() {
        hideServiceImage();
    }

    @Override
    public void onImageSelected(Bitmap bitmap) {
        showServiceImage(bitmap);

        String base64Image = ImageUtil.convertBitmapToBase64(bitmap);
        service.setItemImage(base64Image);
    }

    /**
     * Used for newly picked images. It stores the bitmap on the service, and the request builder
     * gives this bitmap priority.
     */
    private void showServiceImage(Bitmap imageBitmap) {
        ivUploadedImage.setImageBitmap(imageBitmap);
        service.setItemImageBitmap(imageBitmap);
        ivUploadedImage.setVisibility(View.VISIBLE);
        llUploadImage.setVisibility(View.GONE);
    }

    /**
     * Used only for an existing image when editing. Glide loads it in the background and the
     * service fields stay as they are, so an unchanged image is sent back as its stored string.
     */
    private void showServiceImage(String imageUrl) {
        Glide.with(getActivity())
                .load(imageUrl)
                .into(ivUploadedImage);

        ivUploadedImage.setVisibility(View.VISIBLE);
        llUploadImage.setVisibility(View.GONE);
    }

    /**
     * Clearing both the bitmap and the string makes the request send an empty Image value, and the
     * remove option is hidden the next time the sheet opens.
     */
    private void hideServiceImage() {
        service.setItemImageBitmap(null);
        service.setItemImage("");
        ivUploadedImage.setImageBitmap(null);
        ivUploadedImage.setVisibility(View.GONE);
        llUploadImage.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the body from service after isFormComplete has filled it. Text fields default to
     * empty strings, prices that are not above zero become 0.0, and the id is included only in
     * update mode.
     */
    private void addUpdateServiceApi() {
        // The progress bar is hidden again at the start of both response callbacks.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> apiParam = new HashMap<>();
        if (service != null && service.getId() != null && updateService) {
            apiParam.put("id", service.getId());
        }
        apiParam.put("stocknumber", service.getStocknumber());
        apiParam.put("productname", service.getProductname());
        if (TextUtils.isEmpty(service.getDescription())) {
            apiParam.put("description", "");
        } else {
            apiParam.put("description", service.getDescription());
        }
        if (TextUtils.isEmpty(service.getUnits())) {
            apiParam.put("Units", "");
        } else {
            apiParam.put("Units", service.getUnits());
        }
        // The bitmap is checked first, so a newly picked image, re-encoded to Base64, replaces any
        // older stored image string.
        if (service.getItemImageBitmap() != null) {
            apiParam.put("Image", ImageUtil.convertBitmapToBase64(service.getItemImageBitmap()));
        } else if (TextUtils.isEmpty(service.getItemImage())) {
            apiParam.put("Image", "");
        } else {
            apiParam.put("Image", service.getItemImage());
        }
        if (service != null && service.getCostofitem() > 0) {
            apiParam.put("costofitem", service.getCostofitem());
        } else {
            apiParam.put("costofitem", 0.0);
        }
        if (service != null && service.getUnitprice() > 0) {
            apiParam.put("unitprice", service.getUnitprice());
        } else {
            apiParam.put("unitprice", 0.0);
        }
        apiParam.put("TrackInventory", false);
        // The owner and business come from preferences, not from the form.
        apiParam.put("userid", appPreferences.getUserId());
        apiParam.put("businessid", appPreferences.getCurrentBusinessId());

        // Map values become JSON fields of the same names, including the capitalised keys Units,
        // Image and TrackInventory.
        final JSONObject jsonObject = new JSONObject(apiParam);

        String url = AppUrl.SERVER_URL_PRODUCT_ADD_PRODUCT;
        if (updateService) {
            url = AppUrl.SERVER_URL_PRODUCT_UPDATE_PRODUCT;
        }

        // Volley delivers both listeners on the main thread, so they can update views directly.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, response.toString());
                        // This callback can arrive after the fragment has detached, when
                        // getActivity() is null; nothing is then left to show.
                        if (getActivity() == null) {
                            return;
                        }

                        //Record event
                        if (!updateService) {
                            // Creation and update record different analytics events, chosen by the
                            // same mode flag.
                            MixpanelAnalytics.recordCreateServiceEvent(getActivity().getApplicationContext());
                        }

                        //Record event
                        if (updateService) {
                            MixpanelAnalytics.recordUpdateExistingItemEvent(getActivity().getApplicationContext());
                        }

                        String message = getString(R.string.service_added_successfully);
                        if (updateService) {
                            message = getString(R.string.service_updated_successfully);
                        }

                        AppUtility.showToast(getActivity(), message, true);

                        Product product = null;
                        // The whole response is mapped to a Product with Gson; if the response is
                        // null, the listener receives null.
                        if (response != null) {
                            String json = response.toString();
                            product = new Gson().fromJson(json, Product.class);
                        }

                        // A listener set by the host closes the inventory screen and receives the
                        // saved product. Without one, the activity just finishes.
                        if (closeInventoryActivityListener != null) {
                            closeInventoryActivityListener.closeInventoryScreen(product);
                        } else {
                            getActivity().finish();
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
                        // The generic message is kept unless a 400 response body parses into an
                        // error message.
                        String message = getString(R.string.something_went_wrong);

                        // A 401 is treated as an expired session: the user is logged out and the
                        // screen is closed with no toast.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            AppUtility.performLogout(getActivity());
                            getActivity().finish();
                            return;

                        } else {

                            if (error != null && error.networkResponse != null
                                    && error.networkResponse.data != null
                                    && error.networkResponse.statusCode == 400) {
                                try {
                                    // The bytes are decoded with the platform default charset. Any
                                    // parse failure is printed and the generic message is kept.
                                    String errorString = new String(error.networkResponse.data);
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorString, ErrorMessageResponse.class);
                                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.toString())) {
                                        message = errorMessageResponse.getErrorMessage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        AppUtility.showToast(getActivity(), "" + message, false);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request carries the current access token through the header map built by
                // NetworkRequestUtils.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                // Declares the body type as JSON for the POST.
                return "application/json";
            }
        };

        // Access the RequestQueue through your singleton class.
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }

    /**
     * Asks for confirmation before leaving the form. The answer comes back through
     * onCancelActionClicked.
     */
    public void showCloseScreenDialog() {
        closeScreenDialog = new CancelActionDialog(getActivity());
        closeScreenDialog.setListener(this);
        String message = getString(R.string.alert_close_screen);
        closeScreenDialog.setTitle(message);
        closeScreenDialog.show();
    }


    @Override
    public void onCancelActionClicked(String actionType) {
        // Any answer dismisses the dialog, and only the action string clickec_yes also finishes
        // the activity.
        if (actionType.equalsIgnoreCase("clickec_yes")) {
            getActivity().finish();
        }
        closeScreenDialog.dismiss();
    }

    private void showSubscriptionDialog() {
        SubscriptionDialog oSubscriptionDialog = new SubscriptionDialog();
        // Shown through the fragment manager that hosts this fragment.
        oSubscriptionDialog.show(getFragmentManager(), "SubscriptionDialog");
    }

    public boolean isSubscriptionRequired() {
        return subscriptionRequired;
    }

    public void setSubscriptionRequired(boolean subscriptionRequired) {
        this.subscriptionRequired = subscriptionRequired;
    }

    public CloseInventoryActivityListener getCloseInventoryActivityListener() {
        return closeInventoryActivityListener;
    }

    /**
     * Set by the host and read only after a save succeeds.
     */
    public void setCloseInventoryActivityListener(CloseInventoryActivityListener closeInventoryActivityListener) {
        this.closeInventoryActivityListener = closeInventoryActivityListener;
    }

}
