/*
 * Screen for creating a new expense or editing one passed in through the launching Intent, then
 * posting it to the server. onCreate wires up the views, requests the category list and decides
 * add or update mode, which sets the title and button text. In add mode it also fetches the next
 * expense number. The shared Expense object is the form's model: text fields are copied into it
 * only on submit, while the spinners, date picker and receipt sheet write into it as the user
 * picks. On submit the form is checked, sent as JSON to the add or update URL, and the activity
 * finishes with RESULT_OK on success.
 */
package com.dallanex.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dallanex.R;
import com.dallanex.adapter.CategoryOptionDropDownAdapter;
import com.dallanex.adapter.HearAboutDropDownAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.bottomsheets.SelectImageBottomSheet;
import com.dallanex.listeners.SelectImageListener;
import com.dallanex.model.pojo.Bank;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Expense;
import com.dallanex.model.pojo.ExpenseCategory;
import com.dallanex.model.pojo.ExpenseNumberResponse;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.ImageUtil;
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements SelectImageListener so the receipt bottom sheet can report a picked bitmap or a
 * removal back to this screen.
 */
public class AddExpenseActivity extends AppCompatActivity implements SelectImageListener
{
    public static final String TAG = "AddExpenseActivity";

    private AppPreferences appPreferences;
    private ProgressBar progressBar;
    /**
     * Reassigned to the current time each time the date dialog opens; nothing else reads it.
     */
    private Calendar c;
    private AvenirNextEditText edtExpenseName;
    private AvenirNextEditText edtDescription;
    /**
     * Labels loaded from the paid_with_optional array; spinner positions index straight into this
     * list, so its order must match the adapter's.
     */
    private ArrayList<String> paidWithList;
    private HearAboutDropDownAdapter hearAboutDropDownAdapter;
    private Spinner paidWithSpinner;
    private Spinner categorySpinner;
    private LinearLayout llDatePicker;
    private LinearLayout llExpenseReceipt;
    private AvenirNextTextView tvTitle;
    private AvenirNextTextView tvExpenseDate;
    private AvenirNextEditText edtAmount;
    private AvenirNextButton btnExpense;
    private LinearLayout llCategory;
    private LinearLayout llPaidWithOptional;
    private ImageView ivExpenseReceipt;
    private SelectImageBottomSheet selectImageBottomSheet;
    private ImageView ivBackButton;
    private AvenirNextButton btnBack;
    /**
     * Never null after getExpenseObj runs: it is either the Intent's expense or a new empty one,
     * and every listener writes into it.
     */
    private Expense expense;
    /**
     * Null until the category request succeeds; the category spinner listener indexes into it by
     * position.
     */
    private ArrayList<ExpenseCategory> categories;
    private CategoryOptionDropDownAdapter categoryOptionDropDownAdapter;
    private AvenirNextTextView tvCurrencySymbol;
    /**
     * True only when an expense arrived in the Intent; decides the request URL, whether "id" is
     * sent, the success message and whether the loaded categories preselect the existing one.
     */
    private boolean updateExpense;
    private Bank bankValue;
    /**
     * Read once in onCreate and used only to decide whether the submit button is shown.
     */
    private int permissionLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order below matters: initView must run first because setData writes into the views
        // and needs paidWithList, which initView builds. getCategory is queued before the mode is
        // known, but Volley delivers its response on the main thread after onCreate returns, so by
        // then updateExpense and expense are set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);
        appPreferences = new AppPreferences(this);
        permissionLevel = appPreferences.getUserPermissionLevel();
        initView();
        getCategory();
        getExpenseObj();
        applyPermissions();
    }

    /**
     * Runs last in onCreate, so it overrides nothing else; without the permission the form is
     * still filled and editable but cannot be submitted.
     */
    private void applyPermissions()
    {
        //Add new expenses and Update expenses button
        if (PermissionUtility.isUpdateExpenseVisible(permissionLevel)) {
            btnExpense.setVisibility(View.VISIBLE);
        } else {
            btnExpense.setVisibility(View.GONE);
        }
    }

    private void initView()
    {
        progressBar = findViewById(R.id.progress_bar);
        tvCurrencySymbol = findViewById(R.id.tv_currency_symbol);
        edtExpenseName = findViewById(R.id.edt_expense_taxify);
        edtDescription = findViewById(R.id.edt_description_expense);
        categorySpinner = findViewById(R.id.spinner_category);
        paidWithSpinner = findViewById(R.id.spinner_cash);
        tvTitle = findViewById(R.id.tv_title);
        tvExpenseDate = findViewById(R.id.tv_expense_date);
        btnExpense = findViewById(R.id.btn_main);
        ivExpenseReceipt = findViewById(R.id.iv_expense_receipt);
        ivBackButton = findViewById(R.id.iv_back);
        btnBack = findViewById(R.id.btn_back);
        edtAmount = findViewById(R.id.edt_amount);
        llExpenseReceipt = findViewById(R.id.ll_upload_receipt);
        llDatePicker = findViewById(R.id.ll_date_picked);
        llCategory = findViewById(R.id.ll_category_spinner);
        llPaidWithOptional = findViewById(R.id.ll_paid_with_spinner);
        // The currency label comes from the user's settings and is only shown next to the amount
        // field; it is not sent with the expense.
        String currency = AppUtility.getUserCurrency(this);
        tvCurrencySymbol.setText(currency);
        displayPaidWithtOptions();
        setListener();
    }

    /**
     * Uses the "expense" Serializable extra to pick the mode; the expense number is only requested
     * for new expenses, because an existing one already carries its own.
     */
    private void getExpenseObj()
    {
        Intent intent = getIntent();
        expense = (Expense) intent.getSerializableExtra("expense");
        if (expense != null) {
            String updateExpenses = getString(R.string.update_expenses);
            tvTitle.setText(updateExpenses);
            btnExpense.setText(updateExpenses);
            updateExpense = true;
            setData();
        } else {
            expense = new Expense();
            String title = getString(R.string.add_expenses);
            tvTitle.setText(title);
            btnExpense.setText(title);
            getExpenseNumber();
        }
    }

    /**
     * Copies the loaded expense into the form. The category is not selected here because the
     * category list may not be loaded yet; the category response handles that.
     */
    private void setData()
    {
        // A stored image is shown through the String overload, which leaves the bitmap null, so a
        // later submit resends the stored image value unless a new picture is picked.
        if (!TextUtils.isEmpty(expense.getImage())) {
            showExpenseImage(expense.getImage());
        }
        String vendor = expense.getVendor();
        edtExpenseName.setText(vendor);
        String expenseDescription = expense.getDescription();
        edtDescription.setText(expenseDescription);
        Double totalAmount = expense.getTotalAmount();
        // A missing amount is shown as 0; for example null becomes "0.0", and 12.5 becomes "12.5".
        if (totalAmount == null) {
            totalAmount = (double) 0;
        }
        edtAmount.setText("" + totalAmount);
        String expenseDateDb = expense.getExpenseDate();
        if (!TextUtils.isEmpty(expenseDateDb)) {
            // Converts the stored date from DATE_FORMAT_3 to DATE_FORMAT_2 for display.
            expenseDateDb = DateUtils.convertDate(expenseDateDb,
                    DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
        }
        tvExpenseDate.setText(expenseDateDb);
        // Writes the converted date back so a submit without picking a new date sends it in the
        // same displayed form.
        expense.setExpenseDate(expenseDateDb);
        String paidWith = expense.getPaidWith();
        selectExistingPaidWith(paidWith);
    }

    /**
     * Checks fields in a fixed order and stops at the first problem with a toast, so only one
     * message shows at a time. Each accepted value is written into expense as it passes, so a
     * failed check can leave earlier fields already updated.
     */
    private boolean isFormComplete()
    {
        String expensesName = edtExpenseName.getText().toString();
        if (TextUtils.isEmpty(expensesName)) {
            AppUtility.showToast(this, getString(R.string.enter_expense_name), false);
            return false;
        } else
            expense.setVendor(expensesName);

        String description = edtDescription.getText().toString();
        if (TextUtils.isEmpty(description)) {
            AppUtility.showToast(this, getString(R.string.enter_expense_description), false);
            return false;
        } else
            expense.setDescription(description);

        // Category and date are read from expense, not from a view, because only the spinner
        // listener and the date picker set them; the category stays empty until the category list
        // loads and the spinner reports a selection.
        String category = expense.getCategory();
        if (TextUtils.isEmpty(category)) {
            AppUtility.showToast(this, getString(R.string.enter_expense_category), false);
            return false;
        } else
            expense.setCategory(category);

        String expenseAmount = edtAmount.getText().toString();
        // The isNumeric check runs before parseDouble; for example "12.50" passes and is stored as
        // 12.5.
        if (TextUtils.isEmpty(expenseAmount)
                || !AppUtility.isNumeric(expenseAmount)) {
            AppUtility.showToast(this, getString(R.string.enter_expense_amount), false);
            return false;
        } else
            expense.setTotalAmount(Double.parseDouble(expenseAmount));

        String expenseDate = expense.getExpenseDate();
        if (TextUtils.isEmpty(expenseDate)) {
            AppUtility.showToast(this, getString(R.string.select_expense_date), false);
            return false;
        } else {
            expense.setExpenseDate(expenseDate);
        }
        return true;
    }

    /**
     * Always opens at today's date, not at the date already chosen.
     */
    private void dialogDatePicker()
    {
        c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth)
                    {
                        // Builds a zero-padded day/month/year string. For example, day 5 with
                        // month index 2 becomes "05/03/" followed by the year, because DatePicker
                        // months start at 0 and the code adds 1.
                        StringBuilder stringBuilder = new StringBuilder();
                        if (dayOfMonth < 10) {
                            stringBuilder.append("0" + dayOfMonth);
                        } else {
                            stringBuilder.append(dayOfMonth);
                        }
                        stringBuilder.append("/");
                        monthOfYear = monthOfYear + 1;
                        if (monthOfYear < 10) {
                            stringBuilder.append("0" + monthOfYear);
                        } else {
                            stringBuilder.append(monthOfYear);
                        }
                        stringBuilder.append("/");
                        stringBuilder.append(year);
                        tvExpenseDate.setText(stringBuilder.toString());
                        // The same string goes to the label and the model, so what is shown is
                        // exactly what will be submitted.
                        expense.setExpenseDate(stringBuilder.toString());
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Builds a new sheet each time and registers this activity as its listener. The remove option
     * is offered if either a stored image or a newly picked bitmap is present.
     */
    private void openSelectImageSheet()
    {
        selectImageBottomSheet = new SelectImageBottomSheet();
        selectImageBottomSheet.setSelectImageListener(this);
        if (!TextUtils.isEmpty(expense.getImage()) ||
                expense.getExpenseBitmap() != null) {
            selectImageBottomSheet.showRemoveButton(true);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removes any sheet still attached under the same tag so two sheets cannot stack.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("SelectImageBottomSheet");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the transaction on the back stack lets the back key dismiss the sheet rather
        // than close the activity.
        ft.addToBackStack(null);
        selectImageBottomSheet.show(ft, "SelectImageBottomSheet");
    }

    private void setListener()
    {
        tvExpenseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialogDatePicker();
            }
        });
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        llExpenseReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openSelectImageSheet();
            }
        });
        ivExpenseReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openSelectImageSheet();
            }
        });
        llPaidWithOptional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Tapping the surrounding row opens the paid-with dropdown, so the whole row acts
                // as the spinner.
                paidWithSpinner.performClick();
            }
        });
        btnExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The request is only sent if every required field passed; isFormComplete shows
                // its own message otherwise.
                if (isFormComplete()) {
                    addUpdateExpenseApi();
                }
            }
        });
        // Fires when the user picks an option and also when the spinner first shows an item, so a
        // new expense gets the first option as its paid-with value without any user action.
        paidWithSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                String paidOption = paidWithList.get(i);
                expense.setPaidWith(paidOption);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
        // Also fires for the first item once the adapter is set, which gives a new expense a
        // default category; in update mode selectExistingCategory then moves the selection to the
        // stored one.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                ExpenseCategory expenseCategory = categories.get(i);
                expense.setCategory(expenseCategory.getExpense());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
    }

    /**
     * Shared error handler for the category request. A 401 logs the user out and closes the
     * screen; a 400 body is parsed for a server message; anything else shows the generic message.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // The generic message is the fallback whenever there is no response, another status
            // code, or an unreadable 400 body.
            String errorMessage = getString(R.string.something_went_wrong);
            if (error != null && error.networkResponse != null) {
                if (error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(AddExpenseActivity.this);
                    finish();
                    return;
                }
                if (error.networkResponse.data != null &&
                        error.networkResponse.statusCode == 400) {
                    try {
                        String errorString = new String(error.networkResponse.data);
                        // A parse failure is caught and logged, so the generic message is shown.
                        ErrorMessageResponse errorMessageResponse =
                                JSONParser.parseJsonToObject(errorString, ErrorMessageResponse.class);
                        if (errorMessageResponse != null) {
                            if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errorMessage = errorMessageResponse.getErrorMessage();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppUtility.showToast(AddExpenseActivity.this, errorMessage, false);
        }
    };

    /**
     * Success handler for the category request: parses the raw text into the category list and
     * fills the spinner. An empty or unparsable list leaves the spinner without an adapter, so no
     * category can be chosen.
     */
    Response.Listener listener = new Response.Listener() {
        @Override
        public void onResponse(Object response)
        {
            Log.i(TAG, response.toString());
            categories = (ArrayList<ExpenseCategory>) JSONParser.parseJsonToArrayObject(
                    response.toString(), JSONParser.CATEGORY);
            if (categories != null && categories.size() > 0) {
                categoryOptionDropDownAdapter = new CategoryOptionDropDownAdapter(AddExpenseActivity.this, categories);
                categorySpinner.setAdapter(categoryOptionDropDownAdapter);
                // The list arrives after setData ran, so the stored category can only be selected
                // now.
                if (updateExpense) {
                    selectExistingCategory(expense.getCategory());
                }
            }
        }
    };

    /**
     * Fetches every expense category with the user's access token; it does not show the progress
     * bar, unlike the other requests.
     */
    private void getCategory()
    {
        String url = AppUrl.SERVER_URL_EXPENSES_ALL_CATEGORIES;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                return NetworkRequestUtils.getAuthHeader(
                        appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json";
            }
        };
        /* Add your Requests to the RequestQueue to execute */
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Rebuilds paidWithList and its adapter from resources; selectExistingPaidWith depends on this
     * list being set first.
     */
    public void displayPaidWithtOptions()
    {
        String[] bothOptions = getResources().getStringArray(R.array.paid_with_optional);
        paidWithList = new ArrayList<>();
        Collections.addAll(paidWithList, bothOptions);
        hearAboutDropDownAdapter = new HearAboutDropDownAdapter(this, paidWithList);
        paidWithSpinner.setAdapter(hearAboutDropDownAdapter);
    }

    /**
     * Sends the whole form as one JSON object, and the same body shape is used for both add and
     * update. The progress bar is shown here and hidden in either callback.
     */
    private void addUpdateExpenseApi()
    {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        // Only update mode sends "id"; an add request never includes it.
        if (expense != null && expense.getId() != null &&
                updateExpense == true) {
            params.put("id", expense.getId());
        }
        // In add mode this is the number from getExpenseNumber; if that request has not answered
        // or failed, whatever value the new Expense holds is sent.
        params.put("expensenumber", expense.getExpenseNumber());
        params.put("vendor", expense.getVendor());
        params.put("description", expense.getDescription());
        params.put("expensedate", expense.getExpenseDate());
        params.put("totalamount", expense.getTotalAmount());
        params.put("paidwith", expense.getPaidWith());
        params.put("category", expense.getCategory());
        // Image precedence: a newly picked bitmap is sent as Base64, else the stored image value
        // is resent, else an empty string. After the receipt is removed both are cleared, so "" is
        // sent.
        if (expense.getExpenseBitmap() != null) {
            params.put("Image", ImageUtil.convertBitmapToBase64(expense.getExpenseBitmap()));
        } else if (!TextUtils.isEmpty(expense.getImage())) {
            params.put("Image", expense.getImage());
        } else {
            params.put("Image", "");
        }
        // An absent creation date is sent as an empty string.
        if (TextUtils.isEmpty(expense.getDateCreated())) {
            params.put("date_created", "");
        } else {
            params.put("date_created", expense.getDateCreated());
        }
        params.put("userid", appPreferences.getUserId());
        params.put("businessid", appPreferences.getCurrentBusinessId());
        params.put("utime", 0);
        // JSONObject copies the map's entries, so a null value from expense leaves that key out of
        // the body.
        JSONObject jsonObject = new JSONObject(params);
        Log.i(TAG, expense.toString());
        String url;
        // The mode chosen in getExpenseObj picks the endpoint; the body itself does not tell the
        // two apart except by "id".
        if (updateExpense) {
            url = AppUrl.SERVER_URL_EXPENSES_UPDATE_EXPENSES;
        } else {
            url = AppUrl.SERVER_URL_EXPENSES_ADD_EXPENSES;
        }
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response)
                            {
                                // The toast wording follows the mode. The activity then returns
                                // RESULT_OK with an empty Intent so the caller can refresh, and
                                // closes.
                                String expenseAdded = getString(
                                        R.string.expense_added_successfully);
                                if (updateExpense) {
                                    expenseAdded = getString(R.string.expense_updated_successfully);
                                }
                                AppUtility.showToast(AddExpenseActivity.this, expenseAdded, true);
                                progressBar.setVisibility(View.GONE);
                                Log.i(TAG, response.toString());
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                // Hides the progress bar first, so it is cleared even on the 401
                                // path that finishes the screen.
                                progressBar.setVisibility(View.GONE);
                                String errorMessage = getString(R.string.something_went_wrong);
                                if (error != null && error.networkResponse != null) {
                                    // A 401 logs out and closes the screen without a toast.
                                    if (error.networkResponse.statusCode == 401) {
                                        AppUtility.performLogout(AddExpenseActivity.this);
                                        finish();
                                        return;
                                    }
                                    if (error.networkResponse != null &&
                                            error.networkResponse.data != null &&
                                            error.networkResponse.statusCode == 400) {
                                        try {
                                            String errorString = new String(error.networkResponse.data);
                                            ErrorMessageResponse errorMessageResponse =
                                                    JSONParser.parseJsonToObject(errorString,
                                                            ErrorMessageResponse.class);
                                            if (errorMessageResponse != null) {
                                                // Replaces the generic text with the parsed server
                                                // message for a 400 response whose body parses.
                                                if (!TextUtils.isEmpty(errorMessageResponse.toString())) {
                                                    errorMessage = errorMessageResponse.getErrorMessage();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                AppUtility.showToast(AddExpenseActivity.this, "" + errorMessage, false);
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        return NetworkRequestUtils.getAuthHeader(
                                appPreferences.getUserAccessToken());
                    }

                    @Override
                    public String getBodyContentType()
                    {
                        return "application/json";
                    }
                };
        /* Add your Requests to the RequestQueue to execute */
        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Success handler for the expense-number request: hides the progress bar and stores the number
     * on the model. If parsing returns null the number is left unchanged.
     */
    Response.Listener getExpenseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response)
        {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            ExpenseNumberResponse expenseNumberResponse =
                    JSONParser.parseJsonToObject(response.toString(), ExpenseNumberResponse.class);
            if (expenseNumberResponse != null) {
                String expenseCode = expenseNumberResponse.getExpenseNumber();
                expense.setExpenseNumber(expenseCode);
            }
        }
    };

    /**
     * Error handler that ignores every error it receives.
     */
    Response.ErrorListener addExpenseErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error)
        {
        }
    };

    /**
     * Called only in add mode. The user and business ids go in the query string, and the progress
     * bar stays visible until one of the two callbacks hides it.
     */
    private void getExpenseNumber()
    {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_EXPENSES_GET_EXPENSES_NUMBER +
                "?userId=" + appPreferences.getUserId() + "&businessId=" + appPreferences.getCurrentBusinessId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                getExpenseListener, getErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                return NetworkRequestUtils.getAuthHeader(
                        appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json";
            }
        };
        /* Add your Requests to the RequestQueue to execute */
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Error handler for the expense-number request. It follows the same 401 and 400 rules as the
     * others and also hides the progress bar.
     */
    Response.ErrorListener getErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            progressBar.setVisibility(View.GONE);
            String errorMessage = getString(R.string.something_went_wrong);
            if (error != null) {
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        AppUtility.performLogout(AddExpenseActivity.this);
                        finish();
                        return;
                    }
                    if (error.networkResponse != null &&
                            error.networkResponse.data != null &&
                            error.networkResponse.statusCode == 400) {
                        try {
                            String errorString = new String(error.networkResponse.data);
                            ErrorMessageResponse errorMessageResponse =
                                    JSONParser.parseJsonToObject(errorString, ErrorMessageResponse.class);
                            if (errorMessageResponse != null) {
                                if (!TextUtils.isEmpty(errorMessageResponse.toString())) {
                                    errorMessage = errorMessageResponse.getErrorMessage();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            AppUtility.showToast(AddExpenseActivity.this, "" + errorMessage, false);
        }
    };

    /**
     * Same status handling as errorListener, but the 400 body is parsed as a LoginResponse to read
     * its error message.
     */
    private Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            String errorMessage = getString(R.string.something_went_wrong);
            if (error != null && error.networkResponse != null) {
                if (error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(AddExpenseActivity.this);
                    finish();
                    return;
                }
                if (error.networkResponse.data != null &&
                        error.networkResponse.statusCode == 400) {
                    try {
                        String errorString = new String(error.networkResponse.data);
                        LoginResponse loginResponse =
                                JSONParser.parseJsonToObject(errorString, LoginResponse.class);
                        if (loginResponse != null) {
                            if (!TextUtils.isEmpty(loginResponse.getErrorMessage())) {
                                errorMessage = loginResponse.getErrorMessage();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppUtility.showToast(AddExpenseActivity.this, errorMessage, false);
        }
    };

    /**
     * Called by the bottom sheet when the user removes the receipt.
     */
    @Override
    public void onRemoveImageClicked()
    {
        hideExpenseImage();
    }

    @Override
    public void onImageSelected(Bitmap imgBitmap)
    {
        // A null bitmap from the sheet is ignored, so the current receipt stays.
        if (imgBitmap != null) {
            showExpenseImage(imgBitmap);
        }
    }

    /**
     * Stores the bitmap on the model as well as showing it, so it takes priority over any stored
     * image on submit. The preview replaces the upload prompt.
     */
    private void showExpenseImage(Bitmap image)
    {
        ivExpenseReceipt.setImageBitmap(image);
        expense.setExpenseBitmap(image);
        ivExpenseReceipt.setVisibility(View.VISIBLE);
        llExpenseReceipt.setVisibility(View.GONE);
    }

    /**
     * Only displays a stored image through Glide and does not touch the model, so the stored image
     * value stays the one that is submitted.
     */
    private void showExpenseImage(String image)
    {
        Glide.with(this).load(image).into(ivExpenseReceipt);
        ivExpenseReceipt.setVisibility(View.VISIBLE);
        llExpenseReceipt.setVisibility(View.GONE);
    }

    /**
     * Clears both the bitmap and the stored image so the next submit sends an empty image, and
     * shows the upload prompt again.
     */
    private void hideExpenseImage()
    {
        expense.setExpenseBitmap(null);
        expense.setImage("");
        ivExpenseReceipt.setImageBitmap(null);
        ivExpenseReceipt.setVisibility(View.GONE);
        llExpenseReceipt.setVisibility(View.VISIBLE);
    }

    /**
     * Matches the stored value exactly, case included, against the option labels.
     */
    private void selectExistingPaidWith(String paidWith)
    {
        if (!TextUtils.isEmpty(paidWith)) {
            int selectedPosition = paidWithList.indexOf(paidWith);
            paidWithSpinner.setSelection(selectedPosition);
        }
    }

    /**
     * Compares names without regard to case. The loop does not stop at a match, so if two
     * categories match, the later one stays selected. The local variable named expense holds a
     * category name and hides the field of the same name.
     */
    private void selectExistingCategory(String category)
    {
        if (!TextUtils.isEmpty(category)) {
            if (categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    ExpenseCategory expenseCategory = categories.get(i);
                    String expense = expenseCategory.getExpense();
                    if (expense.equalsIgnoreCase(category)) {
                        categorySpinner.setSelection(i);
                    }
                }
            }
        }
    }
}
