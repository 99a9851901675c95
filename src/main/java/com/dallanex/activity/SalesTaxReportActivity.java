/*
 * Shows a sales tax report for the current business over a date range, and can save it as a PDF.
 * On creation the range is set to this month, and rows are fetched with an authenticated GET
 * request. The rows go into a RecyclerView adapter, and the sales and tax totals are summed from
 * the adapter's data. The filter dialog replaces the range and fetches again. The PDF button opens
 * the system create-document picker, and the returned Uri receives a PDF built from the last
 * fetched rows and from the date and total texts currently on screen.
 */
package com.dallanex.activity;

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
import com.dallanex.adapter.SalesTaxReportAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.ReportsDateFilterDialog;
import com.dallanex.listeners.ReportDateFilterListener;
import com.dallanex.model.pojo.ReportSaleTax;
import com.dallanex.model.pojo.SalesTaxReportResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.reportpdf.SalesTaxReportPdfGenerator;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.RunTimePermissionUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class SalesTaxReportActivity extends AppCompatActivity {

    private ImageButton ivBack;
    private AvenirNextTextView tvTitle;
    private AvenirNextTextView tvCompanyName;
    private RecyclerView rcvSalesTax;
    private SalesTaxReportAdapter salesTaxReportAdapter;
    /**
     * Null until the first response arrives; every success or error replaces it with a non-null
     * list, possibly empty, which is what the PDF is built from.
     */
    private ArrayList<ReportSaleTax> allSalesTax = null;
    private AppPreferences appPreferences;
    private AvenirNextTextView tvFilter;
    private AvenirNextTextView tvTotalSales;
    private AvenirNextTextView tvTotalTax;
    private LinearLayout llFilter;
    private AvenirNextTextView tvSalesTaxDates;
    private ReportsDateFilterDialog reportsDateFilterDialog = null;
    /**
     * Both range ends are kept in DateUtils.DATE_FORMAT_2, the form sent in the query string and
     * the form displayDates converts from.
     */
    private String filterFromDate;
    private String filterToDate;
    private ProgressBar progressBar;
    private AvenirNextButton btnDownloadPdf;
    /**
     * Matched in onActivityResult to recognise the result of the create-document picker started by
     * createFile.
     */
    private static final int WRITE_REQUEST_CODE = 2;

    private SalesTaxReportPdfGenerator pdfGenerator;
    private String pdfFileName;

    //----------------------------------------------------------------------------------------------
    //                                        Override Methods
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_tax_report);

        appPreferences = new AppPreferences(this);
        initView();
        setTitles();
        setlistener();
        LinearLayoutManager linearLayoutManagerServiceInventoryType = new LinearLayoutManager(this);
        rcvSalesTax.setLayoutManager(linearLayoutManagerServiceInventoryType);
        // The adapter must be attached before getSalesTaxReportData runs, because both response
        // handlers call setData on it and read it back for the totals.
        salesTaxReportAdapter = new SalesTaxReportAdapter(this);
        rcvSalesTax.setAdapter(salesTaxReportAdapter);

        pdfGenerator = new SalesTaxReportPdfGenerator(this);
        // setTitles has already filled filterFromDate and filterToDate, which this request puts
        // into its URL.
        getSalesTaxReportData();

    }

    //----------------------------------------------------------------------------------------------
    //                                        Methods
    //----------------------------------------------------------------------------------------------

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvCompanyName = findViewById(R.id.tv_company_name);
        rcvSalesTax = findViewById(R.id.rcv_sales_tax);
        tvFilter = findViewById(R.id.tv_filter);
        tvTotalSales = findViewById(R.id.tv_total_sales);
        tvTotalTax = findViewById(R.id.tv_total_tax);
        llFilter = findViewById(R.id.ll_filter);
        tvSalesTaxDates = findViewById(R.id.tv_sales_tax_date);
        progressBar = findViewById(R.id.progress_bar);
        btnDownloadPdf = findViewById(R.id.btn_right);
        // The generic right-hand header button is shown and given a PDF icon so it serves as the
        // download button.
        btnDownloadPdf.setVisibility(View.VISIBLE);
        btnDownloadPdf.setBackgroundResource(R.drawable.ic_pdf);
    }

    private void setTitles() {
        String allMonths = getString(R.string.This_month);
        tvFilter.setText(allMonths);
        // An offset of 0 is paired with the "this month" label set just above.
        filterFromDate = DateUtils.getPreviousMonthFirstDate(0, DateUtils.DATE_FORMAT_2);
        filterToDate = DateUtils.getPreviousMonthLastDate(0, DateUtils.DATE_FORMAT_2);
        displayDates();

        String titleName = getString(R.string.sales_tax_report);
        tvTitle.setText(titleName);

        // Any exception while reading the current business leaves the company name empty instead
        // of stopping the screen from opening.
        try {
            String businessName = appPreferences.getCurrentBusiness().getBusinessName();
            tvCompanyName.setText(businessName);
        } catch (Exception e) {
            tvCompanyName.setText("");
        }
    }

    private void setlistener() {
        btnDownloadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from the permission check or from starting the picker are only
                // printed, so a failed tap leaves the screen open.
                try {
                    // From Android M up to before Q write access is a runtime permission; when it
                    // is missing, the request is made and the picker is not opened, so the user
                    // has to tap again after granting. From Q onward the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        RunTimePermissionUtils permissionUtils = new RunTimePermissionUtils(SalesTaxReportActivity.this);
                        if (permissionUtils.isPermissionGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            createFile();
                        } else {
                            permissionUtils.addPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            permissionUtils.requestPermission(100);
                        }
                    } else {
                        createFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused; the listener is attached again before
                // every show.
                if (reportsDateFilterDialog == null) {
                    reportsDateFilterDialog = new ReportsDateFilterDialog();

                }
                FragmentManager fm = getSupportFragmentManager();
                reportsDateFilterDialog.setReportDateFilterListener(reportDateFilterListener);
                reportsDateFilterDialog.show(fm, "ReportsDateFilterDialog");
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SalesTaxReportActivity.this.finish();
            }
        });

    }

    private void requestManageDocumentPermission() {
        //requesting permission from user
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
            startActivityForResult(intent, 2296);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, 2296);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == WRITE_REQUEST_CODE) {
            // A cancelled picker returns no Uri, in which case nothing is written.
            if (resultData != null && resultData.getData() != null) {
                Uri uri = resultData.getData();
                // try to write out a PDF in this location...
                writeInPdfFile(uri);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks the system to create a PDF document under a generated suggested name; the chosen
     * location comes back through onActivityResult with WRITE_REQUEST_CODE.
     */
    private void createFile() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        pdfFileName = pdfGenerator.getNewPdfFileName();
        intent.putExtra(Intent.EXTRA_TITLE, pdfFileName);
        startActivityForResult(intent, WRITE_REQUEST_CODE);
    }

    private void writeInPdfFile(Uri uri) {
        // The header and totals in the PDF are the strings already displayed, including the
        // currency prefix, so the file matches the screen rather than recomputing values.
        String dateMonth = tvSalesTaxDates.getText().toString();
        String totalSales = tvTotalSales.getText().toString();
        String totalTax = tvTotalTax.getText().toString();

        try {
            // The Uri is opened for writing, and the stream wraps its descriptor; both are closed
            // after the generator has written the report.
            ParcelFileDescriptor pfd = this.getContentResolver().
                    openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream =
                    new FileOutputStream(pfd.getFileDescriptor());

            SalesTaxReportPdfGenerator salesTaxReportPdfGenerator = new SalesTaxReportPdfGenerator(this);
            try {
                salesTaxReportPdfGenerator.generateSalesTaxReport(
                        fileOutputStream,
                        allSalesTax,
                        dateMonth,
                        totalSales,
                        totalTax
                );
                fileOutputStream.close();
                pfd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generatePdfFile() {
        if (allSalesTax != null && allSalesTax.size() > 0) {
            String fileName = pdfGenerator.getNewPdfFileName();
            String dateMonth = tvSalesTaxDates.getText().toString();
            String totalSales = tvTotalSales.getText().toString();
            String totalTax = tvTotalTax.getText().toString();
        }
    }

    /**
     * Receives the label and range chosen in the filter dialog, updates the label and dates line,
     * then refetches so the list and totals follow the new range.
     */
    private ReportDateFilterListener reportDateFilterListener = new ReportDateFilterListener() {
        @Override
        public void onDateSelected(String selectedFilterValue, String fromDate, String toDate) {
            tvFilter.setText(selectedFilterValue);
            filterFromDate = fromDate;
            filterToDate = toDate;
            displayDates();
            Log.i("From Date", filterFromDate);
            Log.i("To Date", filterToDate);
            getSalesTaxReportData();
        }
    };

    private void displayDates() {
        // Both ends are converted from DATE_FORMAT_2 to DATE_FORMAT_7 and joined as "<from> To
        // <to>"; this text is also used as the PDF's date line.
        String formattedFromDate = DateUtils.convertDate(filterFromDate, DateUtils.DATE_FORMAT_2, DateUtils.DATE_FORMAT_7);
        String formattedToDate = DateUtils.convertDate(filterToDate, DateUtils.DATE_FORMAT_2, DateUtils.DATE_FORMAT_7);
        String date = formattedFromDate + " " + "To" + " " + formattedToDate;
        tvSalesTaxDates.setText(date);
    }

    private void getSalesTaxReportData() {
        progressBar.setVisibility(View.VISIBLE);
        String baseUrl = AppUrl.SALES_TAX_REPORT_URL;
        // For example, user U, business B and range F to T give
        // "?userid=U&businessid=B&FromDate=F&ToDate=T" appended to the report URL.
        String getParameters = "?userid=" + appPreferences.getUserId() + "&businessid=" + appPreferences.getCurrentBusinessId() +
                "&FromDate=" + filterFromDate + "&ToDate=" + filterToDate;

        String url = baseUrl + getParameters;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // Resetting to an empty list first means that an empty body, an unparsable body or
                // a missing list all show an empty report with zero totals.
                allSalesTax = new ArrayList<>();
                if (!TextUtils.isEmpty(response)) {
                    SalesTaxReportResponse salesTaxReportResponse =
                            JSONParser.parseJsonToObject(response, SalesTaxReportResponse.class);
                    if (salesTaxReportResponse != null) {
                        if (salesTaxReportResponse.getSaleTaxList() != null) {
                            allSalesTax = salesTaxReportResponse.getSaleTaxList();
                        }
                    }
                }
                salesTaxReportAdapter.setData(allSalesTax);
                displayTotalSales();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // On a network or server error the previous rows are cleared too, so the screen
                // and any later PDF show zero totals rather than stale data.
                allSalesTax = new ArrayList<>();
                salesTaxReportAdapter.setData(allSalesTax);
                displayTotalSales();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request carries the authorization header built from the stored access
                // token.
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
     * Sums both columns over the adapter's current rows, skipping null rows and null amounts. For
     * example, rows (100.0, 8.0) and (50.0, null) give sales 150.0 and tax 8.0. Each total is then
     * formatted and prefixed with the user's currency.
     */
    private void displayTotalSales() {
        ArrayList<ReportSaleTax> allSales = salesTaxReportAdapter.getData();
        Double totalSalesVal = 0.0;
        Double totalTaxVal = 0.0;
        for (int i = 0; i < allSales.size(); i++) {
            ReportSaleTax reportSaleTax = allSales.get(i);
            if (reportSaleTax != null) {
                Double saleSubjectToTax = reportSaleTax.getSaleSubjectToTax();
                Double taxAmountOnSales = reportSaleTax.getTaxAmountOnSales();
                if (saleSubjectToTax != null) {
                    totalSalesVal += saleSubjectToTax;
                }
                if (taxAmountOnSales != null) {
                    totalTaxVal += taxAmountOnSales;
                }
            }
        }

        String totalSales = AppUtility.formatNumber(totalSalesVal);
        totalSales = AppUtility.getUserCurrency(this) + totalSales;
        tvTotalSales.setText(totalSales);

        String totalTax = AppUtility.formatNumber(totalTaxVal);
        totalTax = AppUtility.getUserCurrency(this) + totalTax;
        tvTotalTax.setText(totalTax);
    }
}
