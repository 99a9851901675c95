/*
 * Shows an expense breakdown for the current business over a chosen date range, loaded from a
 * server report, and lets the user save it as a PDF. onCreate sets a default range, wires the
 * views and requests the data; picking a range in the filter dialog replaces filterFromDate and
 * filterToDate, refreshes the date label and fetches again. Each response becomes a map from
 * category label to formatted amount, kept in expenseDetailMap, handed to the adapter and summed
 * into the total. The PDF button opens the system create-document picker, and onActivityResult
 * passes the chosen Uri to writeInPdfFile, which prints the map along with the date and total text
 * currently on screen.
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
import com.dallanex.adapter.ExpenseAnalysisAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.ReportsDateFilterDialog;
import com.dallanex.listeners.ReportDateFilterListener;
import com.dallanex.model.pojo.TotalBalanceResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.reportpdf.ExpenseAnalysisPdfGenerator;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.RunTimePermissionUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ExpenseAnalysisActivity extends AppCompatActivity {

    private AppPreferences appPreferences;
    private AvenirNextButton btnDownloadPdf;
    private ProgressBar progressBar;
    private RecyclerView rcvExpenses;
    private ExpenseAnalysisAdapter expenseAnalysisAdapter;
    private AvenirNextTextView tvFilter, tvTitle, tvCompanyName, tvTotalExpense, tvExpensesDate;
    /**
     * Both dates are kept in DateUtils.DATE_FORMAT_2; that form is sent as query parameters and
     * converted to DATE_FORMAT_7 only for display.
     */
    private String filterFromDate, filterToDate;
    /**
     * Created on the first filter tap and reused after that, so every tap shows the same dialog
     * instance.
     */
    private ReportsDateFilterDialog reportsDateFilterDialog = null;

    /**
     * Links the picker launched by createFile to its result in onActivityResult.
     */
    private static final int WRITE_REQUEST_CODE = 2;
    /**
     * Null until the first response is shown, then replaced by a new map on each response. Keys
     * are localized category names and values are amount strings with the currency symbol already
     * added.
     */
    private HashMap<String, String> expenseDetailMap;
    /**
     * Suggested file name offered to the picker as its default title.
     */
    private String pdfFileName;

    private ExpenseAnalysisPdfGenerator pdfGenerator;
    private ImageButton ivBack;
    private LinearLayout llFilter;

    /**
     * A selection replaces the whole range, updates the label and fetches again; the previous map
     * and total stay on screen until the new response arrives.
     */
    private ReportDateFilterListener reportDateFilterListener = new ReportDateFilterListener() {
        @Override
        public void onDateSelected(String selectionName, String fromDate, String toDate) {
            tvFilter.setText(selectionName);
            filterFromDate = fromDate;
            filterToDate = toDate;
            displayDates();
            Log.i("From Date", filterFromDate);
            Log.i("To Date", filterToDate);
            getExpenseAnalysisData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_analysis);
        appPreferences = new AppPreferences(this);
        initView();
        setTitles();
        setlistener();
        // The adapter must be attached before the first fetch, because showExpenseDetails calls
        // setData on it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvExpenses.setLayoutManager(linearLayoutManager);
        expenseAnalysisAdapter = new ExpenseAnalysisAdapter(this);
        rcvExpenses.setAdapter(expenseAnalysisAdapter);

        pdfGenerator = new ExpenseAnalysisPdfGenerator(this);
        // This has to run after setTitles, since the request URL is built from the range that
        // setTitles sets.
        getExpenseAnalysisData();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvFilter = findViewById(R.id.tv_filter);
        llFilter = findViewById(R.id.ll_filter);

        progressBar = findViewById(R.id.progress_bar);

        tvExpensesDate = findViewById(R.id.tv_expenses_date);
        tvTotalExpense = findViewById(R.id.tv_total_expenses);

        rcvExpenses = findViewById(R.id.rcv_expense_analysis);
        btnDownloadPdf = findViewById(R.id.btn_right);

        // The generic right-hand header button is made visible and given the PDF icon so that it
        // acts as the download control.
        btnDownloadPdf.setVisibility(View.VISIBLE);
        btnDownloadPdf.setBackgroundResource(R.drawable.ic_pdf);
    }

    private void setTitles() {
        String title = getString(R.string.This_month);
        tvFilter.setText(title);
        // The starting range comes from DateUtils with an offset of 0 and is shown under the
        // This_month label set just above.
        filterFromDate = DateUtils.getPreviousMonthFirstDate(0, DateUtils.DATE_FORMAT_2);
        filterToDate = DateUtils.getPreviousMonthLastDate(0, DateUtils.DATE_FORMAT_2);
        displayDates();

        String title1 = getString(R.string.expense_analysis_1);
        tvTitle.setText(title1);

        String businessName;
        // Any exception while reading the current business leaves the company name blank instead
        // of aborting onCreate.
        try {
            businessName = appPreferences.getCurrentBusiness().getBusinessName();
            tvCompanyName.setText(businessName);
        } catch (Exception e) {
            tvCompanyName.setText("");
        }
    }

    private void setlistener() {
        btnDownloadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Runtime permission checks apply only from API 23; older devices were granted
                    // storage at install time, and from API 29 the picker needs no storage grant.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        RunTimePermissionUtils runTimePermissionUtils = new RunTimePermissionUtils(ExpenseAnalysisActivity.this);
                        // When the permission is missing, this tap only requests it with code 100
                        // and the picker does not open.
                        if (runTimePermissionUtils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            createFile();
                        } else {
                            runTimePermissionUtils.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            runTimePermissionUtils.requestPermission(100);
                        }

                    } else {
                        createFile();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reportsDateFilterDialog == null)
                    reportsDateFilterDialog = new ReportsDateFilterDialog();
                FragmentManager fm = getSupportFragmentManager();
                // The listener is set again on each tap before the dialog is shown.
                reportsDateFilterDialog.setReportDateFilterListener(reportDateFilterListener);
                reportsDateFilterDialog.show(fm, "ReportsDateFilterDialog");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataFromPdf) {
        super.onActivityResult(requestCode, resultCode, dataFromPdf);

        // The result code is not checked. Nothing is written unless the result carries an Intent
        // with a data Uri, which is not the case when the picker is dismissed.
        if (requestCode == WRITE_REQUEST_CODE && dataFromPdf != null) {
            if (dataFromPdf.getData() != null) {
                writeInPdfFile(dataFromPdf.getData());
            }
        }
    }

    private void createFile() {
        // ACTION_CREATE_DOCUMENT lets the user choose where the file goes and returns a content
        // Uri. CATEGORY_OPENABLE limits the result to Uris that can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        pdfFileName = pdfGenerator.getNewPdfFileName();
        intent.putExtra(Intent.EXTRA_TITLE, pdfFileName);
        startActivityForResult(intent, WRITE_REQUEST_CODE);
    }

    /**
     * Opens the chosen Uri in "w" mode, wraps its descriptor in a FileOutputStream and has a fresh
     * generator write the report into it, then closes the stream and the descriptor. Exceptions
     * are only logged, so the target file can be left empty or partly written.
     */
    private void writeInPdfFile(Uri pdfDocumentUri) {

        String filename = pdfGenerator.getNewPdfFileName();
        // The date and total are read back from the views, so the PDF matches what the screen
        // showed when the user saved.
        String date = tvExpensesDate.getText().toString();
        String total = tvTotalExpense.getText().toString();

        try {
            ParcelFileDescriptor pfd = this.getContentResolver().openFileDescriptor(pdfDocumentUri, "w");
            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
            ExpenseAnalysisPdfGenerator pdfGenerator = new ExpenseAnalysisPdfGenerator(ExpenseAnalysisActivity.this);
            try {
                pdfGenerator.generateExpenseAnalysisReport(fileOutputStream, expenseDetailMap, date, total);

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
     * Opens the all-files-access settings page for this package. If starting that intent throws,
     * for example because no activity handles it, the general all-files-access settings screen
     * opens instead.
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
     * Only delegates to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void generatePdfFile() {
        if (expenseDetailMap != null && expenseDetailMap.size() > 0) {

            String filename = pdfGenerator.getNewPdfFileName();
            String date = tvExpensesDate.getText().toString();
            String total = tvTotalExpense.getText().toString();
        }
    }

    /**
     * Builds a GET URL by concatenating userid, businessid, FromDate and ToDate onto the report
     * URL without encoding them, for example
     * "?userid=12&businessid=5&FromDate=<from>&ToDate=<to>". The progress bar is shown here and
     * hidden in both callbacks.
     */
    private void getExpenseAnalysisData() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.TOTAL_BALANCE_REPORT_URL + "?userid=" + appPreferences.getUserId() + "&businessid="
                + appPreferences.getCurrentBusinessId() + "&FromDate=" + filterFromDate
                + "&ToDate=" + filterToDate;

        StringRequest postReq = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // An empty body leaves the screen as it was. A parsed null still reaches
                        // showExpenseDetails, which then shows a zero total.
                        if (!TextUtils.isEmpty(response)) {
                            TotalBalanceResponse totalBalanceResponse = JSONParser.parseJsonToObject(response, TotalBalanceResponse.class);
                            showExpenseDetails(totalBalanceResponse);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure only hides the progress bar; the previous map, list and total
                        // stay unchanged.
                        progressBar.setVisibility(View.GONE);

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request is authorized with the stored user access token.
                Map<String, String> params = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return params;
            }

            @Override
            public String getBodyContentType() {
                // Declares a JSON content type, although this GET request sends no body.
                return "application/json";
            }
        };
        // Volley delivers the callbacks on the main thread, so they can update the views directly.
        NetworkRequestUtils.getInstance(this).addToRequestQueue(postReq);
    }

    private void displayDates() {
        // Both dates are converted from DATE_FORMAT_2 to DATE_FORMAT_7 and joined with " To ".
        // writeInPdfFile later reuses this text.
        String todate = DateUtils.convertDate(filterFromDate, DateUtils.DATE_FORMAT_2, DateUtils.DATE_FORMAT_7) + " To " +
                DateUtils.convertDate(filterToDate, DateUtils.DATE_FORMAT_2, DateUtils.DATE_FORMAT_7);
        tvExpensesDate.setText(todate);
    }

    /**
     * Reads 13 nullable categories. Each null becomes 0, is formatted with the currency symbol, is
     * stored under its localized name and is added to the running total. For example, if
     * advertising is 100.0, rent is 250.5 and the rest are null, the total is 350.5 and the map
     * still holds 13 entries, 11 of them zero.
     */
    private void showExpenseDetails(TotalBalanceResponse totalBalanceResponse) {
        Double finalExpense = 0d;
        // A new map is built on each call, so both the list and the PDF reflect only the latest
        // response. If the response is null, the map stays empty.
        expenseDetailMap = new HashMap<>();
        String currencySymbol = AppUtility.getUserCurrency(this);
        if (totalBalanceResponse != null) {
            Double advanceMarketing = totalBalanceResponse.getAdvertisingMarketing() != null ? totalBalanceResponse.getAdvertisingMarketing() : 0d;
            String name = getString(R.string.advertising_marketing);
            String expense = currencySymbol + AppUtility.formatNumber(advanceMarketing);
            expenseDetailMap.put(name, expense);
            finalExpense = finalExpense + advanceMarketing;

            Double cogs = totalBalanceResponse.getCostofGoodsSold() != null ? totalBalanceResponse.getCostofGoodsSold() : 0d;
            String cogsName = getString(R.string.cogs);
            String cogExpense = currencySymbol + AppUtility.formatNumber(cogs);
            expenseDetailMap.put(cogsName, cogExpense);
            finalExpense = finalExpense + cogs;

            Double educationTrainingCost = totalBalanceResponse.getEducationandTraining() != null ? totalBalanceResponse.getEducationandTraining() : 0d;
            String educationTrainingCostName = getString(R.string.education_training);
            String educationTrainingCostExpense = currencySymbol + AppUtility.formatNumber(educationTrainingCost);
            expenseDetailMap.put(educationTrainingCostName, educationTrainingCostExpense);
            finalExpense = finalExpense + educationTrainingCost;

            Double engineeringCost = totalBalanceResponse.getEngineering() != null ? totalBalanceResponse.getEngineering() : 0d;
            String engineeringCostName = getString(R.string.engineering);
            String engineeringCostExpense = currencySymbol + AppUtility.formatNumber(engineeringCost);
            expenseDetailMap.put(engineeringCostName, engineeringCostExpense);
            finalExpense = finalExpense + engineeringCost;

            Double mealsCost = totalBalanceResponse.getMealsandEntertainment() != null ? totalBalanceResponse.getMealsandEntertainment() : 0d;
            String mealsCostName = getString(R.string.meals_entertainment);
            String mealsCostExpense = currencySymbol + AppUtility.formatNumber(mealsCost);
            expenseDetailMap.put(mealsCostName, mealsCostExpense);
            finalExpense = finalExpense + mealsCost;

            Double officeExpenseCost = totalBalanceResponse.getOfficeExpenses() != null ? totalBalanceResponse.getOfficeExpenses() : 0d;
            String officeExpenseCostName = getString(R.string.office_expense);
            String officeExpenseCostExpense = currencySymbol + AppUtility.formatNumber(officeExpenseCost);
            expenseDetailMap.put(officeExpenseCostName, officeExpenseCostExpense);
            finalExpense = finalExpense + officeExpenseCost;

            Double otherExpenseCost = totalBalanceResponse.getOtherExpenses() != null ? totalBalanceResponse.getOtherExpenses() : 0d;
            String otherExpenseCostName = getString(R.string.other_expense);
            String otherExpenseCostExpense = currencySymbol + AppUtility.formatNumber(otherExpenseCost);
            expenseDetailMap.put(otherExpenseCostName, otherExpenseCostExpense);
            finalExpense = finalExpense + otherExpenseCost;

            Double phoneCreditCost = totalBalanceResponse.getPhoneCredit() != null ? totalBalanceResponse.getPhoneCredit() : 0d;
            String phoneCreditCostName = getString(R.string.phone_credit);
            String phoneCreditCostExpense = currencySymbol + AppUtility.formatNumber(phoneCreditCost);
            expenseDetailMap.put(phoneCreditCostName, phoneCreditCostExpense);
            finalExpense = finalExpense + phoneCreditCost;

            Double professionalExpenseCost = totalBalanceResponse.getProfessionalExpenses() != null ? totalBalanceResponse.getProfessionalExpenses() : 0d;
            String professionalExpenseCostName = getString(R.string.professional_expenses);
            String professionalExpenseCostExpense = currencySymbol + AppUtility.formatNumber(professionalExpenseCost);
            expenseDetailMap.put(professionalExpenseCostName, professionalExpenseCostExpense);
            finalExpense = finalExpense + professionalExpenseCost;

            Double rentCost = totalBalanceResponse.getRent() != null ? totalBalanceResponse.getRent() : 0d;
            String rentCostName = getString(R.string.rent);
            String rentCostExpense = currencySymbol + AppUtility.formatNumber(rentCost);
            expenseDetailMap.put(rentCostName, rentCostExpense);
            finalExpense = finalExpense + rentCost;

            Double salaryCost = totalBalanceResponse.getSalary() != null ? totalBalanceResponse.getSalary() : 0d;
            String salaryCostName = getString(R.string.salary);
            String salaryCostExpense = currencySymbol + AppUtility.formatNumber(salaryCost);
            expenseDetailMap.put(salaryCostName, salaryCostExpense);
            finalExpense = finalExpense + salaryCost;

            Double transportationCost = totalBalanceResponse.getTransportation() != null ? totalBalanceResponse.getTransportation() : 0d;
            String transportationCostName = getString(R.string.transportation);
            String transportationCostExpense = currencySymbol + AppUtility.formatNumber(transportationCost);
            expenseDetailMap.put(transportationCostName, transportationCostExpense);
            finalExpense = finalExpense + transportationCost;

            Double utilitiesCost = totalBalanceResponse.getUtilities() != null ? totalBalanceResponse.getUtilities() : 0d;
            String utilitiesCostName = getString(R.string.utilities);
            String utilitiesCostExpense = currencySymbol + AppUtility.formatNumber(utilitiesCost);
            expenseDetailMap.put(utilitiesCostName, utilitiesCostExpense);
            finalExpense = finalExpense + utilitiesCost;
        }
        // The total is the sum of the raw doubles, not of the formatted strings.
        String value = currencySymbol + AppUtility.formatNumber(finalExpense);
        tvTotalExpense.setText(value);
        // Rows follow HashMap iteration order, not the order in which the categories were added
        // above.
        expenseAnalysisAdapter.setData(expenseDetailMap);
    }
}
