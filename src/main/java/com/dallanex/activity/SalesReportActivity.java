/*
 * Shows a sales report for the current business over a chosen date range, with one list of sales
 * by customer and one by product or service, and can save the report as a PDF. onCreate sets up
 * the views, sets the range to an offset of 0 under the This_month label, and sends two GET
 * requests. Their responses fill the two adapters and the fields allSalesCustomer and
 * allSalesProduct, and the customer response also recomputes the total shown. Picking a range in
 * the filter dialog replaces filterFromDate and filterToDate and sends both requests again. The
 * PDF button opens the system create-document picker, and onActivityResult writes the report to
 * the chosen Uri from the current lists and the date and total text on screen.
 */
package com.dallanex.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.SalesByCustomerAdapter;
import com.dallanex.adapter.SalesByProductServiceAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.ReportsDateFilterDialog;
import com.dallanex.listeners.ReportDateFilterListener;
import com.dallanex.model.pojo.Invoice;
import com.dallanex.model.pojo.SalesByCustomerResponse;
import com.dallanex.model.pojo.SalesByProductReponse;
import com.dallanex.model.pojo.SalesCustomer;
import com.dallanex.model.pojo.SalesProduct;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.reportpdf.SalesReportPdfGenerator;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.RunTimePermissionUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Screen state lives in these fields: the date range drives every request, and the two lists
 * filled by the responses are what the PDF is built from.
 */
public class SalesReportActivity extends AppCompatActivity {

    private ImageButton ivBack;
    private AvenirNextTextView tvTitle, tvCompanyName, tvSalesDate, tvTotalSales, tvFilter;
    private LinearLayout llFilter;
    private ProgressBar progressBar;
    private RecyclerView rcvSalesByCustomer, rcvSalesByProduct;
    /**
     * Created on the first filter tap and reused on later taps, so the dialog object persists for
     * the life of the activity.
     */
    private ReportsDateFilterDialog reportsDateFilterDialog = null;
    /**
     * Both dates are kept in DATE_FORMAT_2, appended unchanged to the request query strings, and
     * converted only for display.
     */
    private String filterFromDate, filterToDate;
    /**
     * Null until the first customer response arrives; after that it is a non-null list, possibly
     * empty, replaced on every response.
     */
    private ArrayList<SalesCustomer> allSalesCustomer = null;
    private SalesByCustomerAdapter salesByCustomerAdapter;
    private SalesByProductServiceAdapter salesByProductServiceAdapter;
    /**
     * Null until the first product response arrives; after that it is a non-null list, possibly
     * empty, replaced on every response.
     */
    private ArrayList<SalesProduct> allSalesProduct = null;
    private AppPreferences appPreferences;
    private AvenirNextButton btnDownloadPdf;
    /**
     * Ties the create-document picker started in CreateFile to the branch in onActivityResult that
     * writes the file.
     */
    private static final int WRITE_REQUEST_CODE = 2;
    private SalesReportPdfGenerator pdfGenerator;
    /**
     * Holds the suggested title handed to the picker; the user may rename the file there.
     */
    private String pdfFileName;
    private Invoice invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_report);

        // Must exist before setTitles, which reads the current business, and before the requests,
        // which read the user id, business id and access token.
        appPreferences = new AppPreferences(this);

        // initView has to run first because setTitles and setlistener dereference the view fields
        // it assigns.
        initView();
        setTitles();
        setlistener();

        LinearLayoutManager llm = new LinearLayoutManager(SalesReportActivity.this);
        rcvSalesByCustomer.setLayoutManager(llm);
        salesByCustomerAdapter = new SalesByCustomerAdapter(SalesReportActivity.this);
        rcvSalesByCustomer.setAdapter(salesByCustomerAdapter);

        LinearLayoutManager llm1 = new LinearLayoutManager(SalesReportActivity.this);
        rcvSalesByProduct.setLayoutManager(llm1);
        salesByProductServiceAdapter = new SalesByProductServiceAdapter(SalesReportActivity.this);
        rcvSalesByProduct.setAdapter(salesByProductServiceAdapter);

        // This instance supplies the suggested file name in CreateFile; WriteInPdfFile builds its
        // own instance for the actual writing.
        pdfGenerator = new SalesReportPdfGenerator(this);

        // The two requests are independent and their responses may arrive in either order; each
        // one hides the shared progress bar when it returns.
        getSalesByCustomerData();
        getSalesByProductData();
    }

    /**
     * Binds every view used later; the toolbar's right button is shown here and given the PDF icon
     * to act as the download button.
     */
    private void initView() {
        tvFilter = (AvenirNextTextView) findViewById(R.id.tv_filter);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        ivBack = (ImageButton) findViewById(R.id.iv_back);
        tvTotalSales = (AvenirNextTextView) findViewById(R.id.tv_total_sales);
        tvTitle = (AvenirNextTextView) findViewById(R.id.tv_title);
        tvCompanyName = (AvenirNextTextView) findViewById(R.id.tv_company_name);
        tvSalesDate = (AvenirNextTextView) findViewById(R.id.tv_sales_tax_date);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rcvSalesByCustomer = (RecyclerView) findViewById(R.id.rcv_sales_by_customer);

        rcvSalesByProduct = (RecyclerView) findViewById(R.id.rcv_sales_by_product);
        btnDownloadPdf = (AvenirNextButton) findViewById(R.id.btn_right);
        btnDownloadPdf.setVisibility(View.VISIBLE);
        btnDownloadPdf.setBackgroundResource(R.drawable.ic_pdf);

    }

    /**
     * Sets the default range before displayDates and the first requests read it. Any exception
     * while reading the business name leaves the company field blank.
     */
    private void setTitles() {
        String filterText = getString(R.string.This_month);
        tvFilter.setText(filterText);

        filterFromDate = DateUtils.getPreviousMonthFirstDate(0, DateUtils.DATE_FORMAT_2);
        filterToDate = DateUtils.getPreviousMonthLastDate(0, DateUtils.DATE_FORMAT_2);

        displayDates();

        String title = getString(R.string.sales_report);
        tvTitle.setText(title);
        try {
            tvCompanyName.setText(appPreferences.getCurrentBusiness().getBusinessName());
        } catch (Exception e) {
            tvCompanyName.setText("");
        }
    }

    /**
     * Reformats both stored dates from DATE_FORMAT_2 to DATE_FORMAT_7 and joins them as "from To
     * to"; this text is also copied into the PDF.
     */
    private void displayDates() {
        String fromDate = DateUtils.convertDate(filterFromDate, DateUtils.DATE_FORMAT_2, DateUtils.DATE_FORMAT_7);
        String toDate = DateUtils.convertDate(filterToDate, DateUtils.DATE_FORMAT_2, DateUtils.DATE_FORMAT_7);
        tvSalesDate.setText(fromDate + " To " + toDate);
    }

    private void setlistener() {

        // The listener is set again before every show so the same dialog instance always reports
        // back to this activity.
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reportsDateFilterDialog == null) {
                    reportsDateFilterDialog = new ReportsDateFilterDialog();
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                reportsDateFilterDialog.setReportDateFilterListener(reportDateFilterListener);
                reportsDateFilterDialog.show(fragmentManager, "ReportsDateFilterDialog");
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // When the permission is missing, it is requested with code 100 and the picker is not
        // opened on that tap.
        btnDownloadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Below Android M, the storage permission is granted at install time, and from
                    // Android Q the picker needs none, so the picker is opened directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                        RunTimePermissionUtils runTimePermissionUtils = new RunTimePermissionUtils(SalesReportActivity.this);
                        if (runTimePermissionUtils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CreateFile();
                        } else {
                            runTimePermissionUtils.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            runTimePermissionUtils.requestPermission(100);
                        }
                    } else {
                        CreateFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the all-files access settings page for this package with request code 2296; if
     * starting that intent throws, it falls back to the general all-files access settings screen
     * without a package.
     */
    private void requestManageDocumentPermission() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
            startActivityForResult(intent, 2296);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, 2296);
        }
    }

    /**
     * Only the picker result is handled; a cancelled picker returns no data Uri, so nothing is
     * written.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WRITE_REQUEST_CODE) {
            if (data != null && data.getData() != null) {
                WriteInPdfFile(data.getData());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * ACTION_CREATE_DOCUMENT lets the user choose where to save without any storage path from the
     * app; CATEGORY_OPENABLE and the PDF MIME type ensure the returned Uri can be opened as a
     * writable stream.
     */
    private void CreateFile() {
        Intent pdfFile = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        pdfFile.addCategory(Intent.CATEGORY_OPENABLE);
        pdfFile.setType("application/pdf");
        pdfFileName = pdfGenerator.getNewPdfFileName();
        pdfFile.putExtra(Intent.EXTRA_TITLE, pdfFileName);
        startActivityForResult(pdfFile, WRITE_REQUEST_CODE);
    }

    /**
     * Opens the chosen Uri in write mode, wraps its descriptor in a stream and has a fresh
     * generator write the report. The date and total are read from the on-screen text so the PDF
     * matches what is displayed, and the lists are whatever the last responses stored.
     */
    private void WriteInPdfFile(Uri uri) {
        String salesDate = tvSalesDate.getText().toString();
        String totalSales = tvTotalSales.getText().toString();
        ParcelFileDescriptor pfd;
        try {
            pfd = getContentResolver().openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
            SalesReportPdfGenerator pdfGenerator = new SalesReportPdfGenerator(this);
            try {
                pdfGenerator.generateSalesReport(uri, fileOutputStream, allSalesProduct, allSalesCustomer, salesDate, totalSales);
                // The stream is closed before its underlying descriptor, so buffered PDF bytes are
                // flushed while the descriptor is still open.
                fileOutputStream.close();
                pfd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generates a report to a new file name only when at least one of the two lists has entries;
     * with both null or empty nothing is produced.
     */
    private void generatePdfFile() {
        if ((allSalesCustomer != null && allSalesCustomer.size() > 0) || (allSalesProduct != null && allSalesProduct.size() > 0)) {
            String pdfFileName = pdfGenerator.getNewPdfFileName();
            String salesDate = tvSalesDate.getText().toString();
            String totalSales = tvTotalSales.getText().toString();
            pdfGenerator.generateSalesReport(pdfFileName, allSalesProduct, allSalesCustomer, salesDate, totalSales);
        }
    }

    /**
     * Writes to a caller-supplied stream under the same rule: at least one non-empty list is
     * required, otherwise the stream is left untouched.
     */
    private void generatePdfFile(FileOutputStream output, Uri uri) {
        if ((allSalesCustomer != null && allSalesCustomer.size() > 0) || (allSalesProduct != null && allSalesProduct.size() > 0)) {
            String salesDate = tvSalesDate.getText().toString();
            String totalSales = tvTotalSales.getText().toString();
            pdfGenerator.generateSalesReport(uri, output, allSalesProduct, allSalesCustomer, salesDate, totalSales);
        }
    }

    /**
     * Receives the label and range chosen in the dialog, updates the filter text and displayed
     * dates, then reloads both lists for the new range.
     */
    private ReportDateFilterListener reportDateFilterListener = new ReportDateFilterListener() {
        @Override
        public void onDateSelected(String selectedMonth, String fromDate, String toDate) {
            tvFilter.setText(selectedMonth);
            filterFromDate = fromDate;
            filterToDate = toDate;
            displayDates();
            Log.i("From Date", filterFromDate);
            Log.i("To Date", filterToDate);
            getSalesByCustomerData();
            getSalesByProductData();
        }
    };

    /**
     * Requests customer sales for the stored range, passing user id, business id and both dates as
     * query parameters. On success the adapter and total are refreshed; on error only the progress
     * bar is hidden, so the list and total keep their previous values.
     */
    private void getSalesByCustomerData() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SALES_BY_CUSTOMER_URL + "?userid=" + appPreferences.getUserId() + "&businessid=" + appPreferences.getCurrentBusinessId() + "&FromDate=" + filterFromDate + "&ToDate=" + filterToDate;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // Starting from an empty list means an empty body or an unparseable
                        // response clears the screen instead of leaving the previous range's rows.
                        allSalesCustomer = new ArrayList<>();
                        if (!TextUtils.isEmpty(response)) {
                            SalesByCustomerResponse reportsResponse = JSONParser.parseJsonToObject(response, SalesByCustomerResponse.class);
                            if (reportsResponse != null && reportsResponse.getSaleReportCustomers() != null) {
                                allSalesCustomer = reportsResponse.getSaleReportCustomers();
                            }
                        }
                        salesByCustomerAdapter.setData(allSalesCustomer);

                        // The total depends only on customer rows, so it is recomputed here and
                        // not after the product response.
                        displayTotalSales();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        }) {
            // Volley asks for headers when the request is sent, so the access token is read at
            // that moment, not when the request object is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Same request pattern as the customer query for product rows, with the same query parameters
     * and auth header, but no total is computed from this response.
     */
    private void getSalesByProductData() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SALES_BY_PRODUCT_URL + "?userid=" + appPreferences.getUserId() + "&businessid=" + appPreferences.getCurrentBusinessId() + "&FromDate=" + filterFromDate + "&ToDate=" + filterToDate;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // Reset for the same reason as the customer list: a failed parse yields an
                        // empty list, not stale rows.
                        allSalesProduct = new ArrayList<>();
                        if (!TextUtils.isEmpty(response)) {
                            SalesByProductReponse reportsResponse = JSONParser.parseJsonToObject(response, SalesByProductReponse.class);
                            if (reportsResponse != null && reportsResponse.getSaleReportProduct() != null) {
                                allSalesProduct = reportsResponse.getSaleReportProduct();
                            }
                        }
                        salesByProductServiceAdapter.setData(allSalesProduct);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Sums getAllIncome over the adapter's current rows, skipping null rows and null incomes; an
     * empty list gives 0.0. For example, incomes 120.5, null and 79.5 give 200.0, which is shown
     * prefixed by the user's currency.
     */
    private void displayTotalSales() {
        ArrayList<SalesCustomer> tempSalesCustomers = salesByCustomerAdapter.getData();
        Double totalSales = 0.0;
        for (int i = 0; i < tempSalesCustomers.size(); i++) {
            SalesCustomer salesCustomer = tempSalesCustomers.get(i);
            if (salesCustomer != null) {
                if (salesCustomer.getAllIncome() != null) {
                    totalSales += salesCustomer.getAllIncome();
                }
            }
        }
        String totalSalesText = AppUtility.getUserCurrency(this) + AppUtility.formatNumber(totalSales);
        tvTotalSales.setText(totalSalesText);
    }
}
