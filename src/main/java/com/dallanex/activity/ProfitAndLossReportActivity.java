/*
 * Fetches a profit-and-loss summary for the current business and a date range from the server,
 * shows each line item on screen, and can export the same figures to a PDF. onCreate sets the
 * starting range, then getProfitAndLossData sends an authenticated Volley GET whose response
 * showProfitAndLossDetails parses into the text views and into reportDetailsMap. Picking a range
 * in the filter dialog updates filterFromDate and filterToDate, then fetches again. The PDF button
 * opens the system create-document picker, and onActivityResult passes the chosen Uri to
 * writeInPdfFile. That method writes reportDetailsMap and the on-screen date and net-income texts,
 * so the export shows whatever was last loaded.
 */
package com.dallanex.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.ReportsDateFilterDialog;
import com.dallanex.listeners.ReportDateFilterListener;
import com.dallanex.model.pojo.TotalBalanceResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.reportpdf.ProfitAndLossReportPdfGenerator;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.RunTimePermissionUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for the profit-and-loss report. Its state is the selected date range and the
 * label-to-value map built from the latest response.
 */
public class ProfitAndLossReportActivity extends AppCompatActivity {

    /**
     * Request code for the ACTION_CREATE_DOCUMENT picker. onActivityResult writes the PDF only
     * when the result carries this code.
     */
    private static final int WRITE_REQUEST_CODE = 2;
    private static final int WRITE_RESULT_CODE = 0;
    private AppPreferences appPreferences;
    private ReportsDateFilterDialog reportsDateFilterDialog = null;
    /**
     * Range start in DateUtils.DATE_FORMAT_2. It is sent to the server as FromDate and converted
     * to DATE_FORMAT_7 for display.
     */
    private String filterFromDate;
    private String filterToDate;
    private ProgressBar progressBar;
    private AvenirNextTextView tvNetIncomeBottom, tvEngineringAmount, tvMealsAmount, tvOfficeExpenseAmount,
            tvPhoneCreditAmount, tvProfessionalAmount, tvRent, tvFilterDate, tvTitle, tvGrossProfitAmount, tvCogsAmount,
            tvTotalIncome, tvDiscountAmount, tvOtherIncomeAmount, tvSalesAmount, tvAdsAmount, tvEducationTrainingAmount;
    private ImageButton ivBack;
    private AvenirNextTextView tvOtherExpenses, tvUtilities, tvTransportation, tvSalaryAmount;
    private AvenirNextTextView tvNetIncomePercentBottom, tvTotalIncomePercent;
    private AvenirNextTextView tvTopNetIncome;
    private LinearLayout llFilter;
    private AvenirNextTextView tvFilter;
    private AvenirNextTextView tvCompanyName;
    private AvenirNextButton btnDownloadPdf;
    /**
     * Maps a localized row label to its formatted value, such as the total-income label to the
     * currency text. A successful response rebuilds it, an error response sets it to null, and
     * writeInPdfFile passes it to the PDF generator.
     */
    private HashMap<String, String> reportDetailsMap;
    /**
     * Suggested name for the exported file, set each time createFile opens the picker.
     */
    private String pdfFileName;
    private ProfitAndLossReportPdfGenerator pdfGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in order: views are bound first, then setTitles fills the default range
        // that getProfitAndLossData puts into the request URL.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_and_loss);
        this.appPreferences = new AppPreferences(this);
        // Used here only to produce the suggested file name. writeInPdfFile builds its own
        // generator for the actual write.
        pdfGenerator = new ProfitAndLossReportPdfGenerator(this);
        initView();
        setTitles();
        setlistener();
        displayProfitLossSummaryMenu();
        displayDates();
        getProfitAndLossData();
    }

    private void initView() {
        this.progressBar = findViewById(R.id.progress_bar);
        tvNetIncomeBottom = findViewById(R.id.tv_net_income_bottom);
        tvNetIncomePercentBottom = findViewById(R.id.tv_percent_net_income_bottom);

        tvOtherExpenses = findViewById(R.id.tv_other_expenses);
        tvUtilities = findViewById(R.id.tv_utilities);
        tvTransportation = findViewById(R.id.tv_transportation);
        tvSalaryAmount = findViewById(R.id.tv_salary);
        tvTotalIncomePercent = findViewById(R.id.tv_percent_total_income);
        tvGrossProfitAmount = findViewById(R.id.tv_gross_profits);
        tvCogsAmount = findViewById(R.id.tv_cogs);
        tvTotalIncome = findViewById(R.id.tv_total_income);
        tvDiscountAmount = findViewById(R.id.tv_discount_amount);
        tvOtherIncomeAmount = findViewById(R.id.tv_other_income);
        tvSalesAmount = findViewById(R.id.tv_sales);
        tvAdsAmount = findViewById(R.id.tv_adv_marketing);
        tvEducationTrainingAmount = findViewById(R.id.tv_education_training);
        tvEngineringAmount = findViewById(R.id.tv_engineering);
        tvMealsAmount = findViewById(R.id.tv_meals);
        tvOfficeExpenseAmount = findViewById(R.id.tv_office_exp);
        tvPhoneCreditAmount = findViewById(R.id.tv_phone_credit);
        tvProfessionalAmount = findViewById(R.id.tv_professional_expenses);
        tvRent = findViewById(R.id.tv_rent);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvFilter = findViewById(R.id.tv_filter);
        tvFilterDate = findViewById(R.id.tv_filter_date);
        tvTopNetIncome = findViewById(R.id.tv_net_income);
        llFilter = findViewById(R.id.ll_filter);
        btnDownloadPdf = findViewById(R.id.btn_right);
        // The shared header's right button becomes the PDF button on this screen, so it is made
        // visible and given the PDF icon.
        btnDownloadPdf.setVisibility(View.VISIBLE);
        btnDownloadPdf.setBackgroundResource(R.drawable.ic_pdf);
    }

    private void setTitles() {
        // The default range is shown with the "This month" label, and offset 0 is passed to both
        // DateUtils helpers.
        String thisMonth = getString(R.string.This_month);
        tvFilter.setText(thisMonth);
        this.filterFromDate = DateUtils.getPreviousMonthFirstDate(0, DateUtils.DATE_FORMAT_2);
        this.filterToDate = DateUtils.getPreviousMonthLastDate(0, DateUtils.DATE_FORMAT_2);
        displayDates();
        String profitLoss = getString(R.string.profit_loss_1);
        tvTitle.setText(profitLoss);
        // Any exception while reading the current business leaves the company name blank, so the
        // screen still opens.
        try {
            String businessName = appPreferences.getCurrentBusiness().getBusinessName();
            tvCompanyName.setText(businessName);
        } catch (Exception e) {
            tvCompanyName.setText("");
        }
    }

    private void setlistener() {
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created once and reused on later taps. The listener is set again
                // before every show so that a reused dialog still reports back here.
                if (reportsDateFilterDialog == null) {
                    reportsDateFilterDialog = new ReportsDateFilterDialog();
                }
                FragmentManager manager = getSupportFragmentManager();
                reportsDateFilterDialog.setReportDateFilterListener(reportDateFilterListener);
                reportsDateFilterDialog.show(manager, "ReportsDateFilterDialog");
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnDownloadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // From API 23 to 28, storage permission is granted at runtime. Below that it is
                    // granted at install, and from API 29 the picker needs none, so the picker
                    // opens directly.
                    if (android.os.Build.VERSION.SDK_INT >= 23 && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                        // On these API levels, write permission is checked first. If it is
                        // missing, it is requested with code 100 and the picker is not opened in
                        // the same tap. After the grant, the user taps again to reach createFile.
                        RunTimePermissionUtils runTimePermissionUtils = new RunTimePermissionUtils(ProfitAndLossReportActivity.this);
                        if (runTimePermissionUtils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            createFile();
                        } else {
                            runTimePermissionUtils.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            runTimePermissionUtils.requestPermission(100);
                        }
                    } else {
                        createFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Opens the system settings screen for all-files access. Both launches use request code 2296,
     * which onActivityResult checks.
     */
    private void requestManageDocumentPermission() {
        try {
            // First tries the app-specific screen, addressed by a "package:<name>" Uri built from
            // this app's package.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
            startActivityForResult(intent, 2296);
        } catch (Exception e) {
            // If the app-specific screen cannot be started, the general all-files-access list is
            // opened instead, with the same request code.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, 2296);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the return from the all-files-access settings screen.
        // Environment.isExternalStorageManager exists from API 30, so the check is guarded by the
        // version test.
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    generatePdfFile();
                } else {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Handles the picker result. If the user cancels, no data Uri comes back, and nothing is
        // written.
        if (requestCode == WRITE_REQUEST_CODE && data != null && data.getData() != null) {
            writeInPdfFile(data.getData());
        }
    }

    /**
     * Asks the user where to save the report through the Storage Access Framework.
     * CATEGORY_OPENABLE limits the choice to locations that can be opened as a stream, and the PDF
     * MIME type is set on the intent.
     */
    private void createFile() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        pdfFileName = pdfGenerator.getNewPdfFileName();
        intent.putExtra(Intent.EXTRA_TITLE, pdfFileName);
        // The chosen Uri arrives in onActivityResult under WRITE_REQUEST_CODE.
        startActivityForResult(intent, WRITE_REQUEST_CODE);
    }

    /**
     * Writes the PDF into the document the user picked. The header texts are read from the views,
     * so they match the range and net income currently shown.
     */
    private void writeInPdfFile(Uri pickerInitialUri) {
        String dateRange = tvFilterDate.getText().toString();
        String netIncomeTxt = tvTopNetIncome.getText().toString();
        try {
            // Mode "w" opens the picked document for writing. The FileOutputStream wraps the raw
            // descriptor from the content resolver.
            ParcelFileDescriptor pfd = getContentResolver().
                    openFileDescriptor(pickerInitialUri, "w");
            FileOutputStream fileOutputStream =
                    new FileOutputStream(pfd.getFileDescriptor());
            ProfitAndLossReportPdfGenerator profitAndLossReportPdfGenerator = new ProfitAndLossReportPdfGenerator(this);
            try {
                // The streams are closed after the generator returns. An IOException from
                // generation or closing is printed, and any other failure is caught by the outer
                // handler, so an export error never reaches the user as a crash.
                profitAndLossReportPdfGenerator.generateProfitLossReport(fileOutputStream, reportDetailsMap, dateRange, netIncomeTxt);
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
     * Only forwards to the superclass, so a grant from the request with code 100 starts nothing by
     * itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void generatePdfFile() {
        // Acts only when a response has filled the map. The map is null after a failed request and
        // empty before any load.
        if (reportDetailsMap != null && reportDetailsMap.size() > 0) {
            String dateRange = tvFilterDate.getText().toString();
            String netIncomeTxt = tvTopNetIncome.getText().toString();
        }
    }

    private void displayProfitLossSummaryMenu() {

    }


    /**
     * Loads the report for the current filterFromDate to filterToDate range. The range is also
     * called from the date-filter listener each time it changes.
     */
    private void getProfitAndLossData() {
        // The spinner is shown before the request is queued and hidden in both the success and
        // error callbacks.
        progressBar.setVisibility(View.VISIBLE);
        // The user id, business id and both dates are appended as query parameters. The dates are
        // sent in DATE_FORMAT_2, the format both DateUtils helpers and the filter listener store.
        String url = AppUrl.TOTAL_BALANCE_REPORT_URL + "?userid=" + appPreferences.getUserId()
                + "&businessid=" + appPreferences.getCurrentBusinessId() +
                "&FromDate=" + filterFromDate + "&ToDate=" + filterToDate;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // An empty body hides the spinner but leaves the previous figures and map
                        // unchanged.
                        if (!TextUtils.isEmpty(response)) {
                            TotalBalanceResponse totalBalanceResponse =
                                    JSONParser.parseJsonToObject(response, TotalBalanceResponse.class);
                            // JSONParser may return null. showProfitAndLossDetails handles that by
                            // showing a zero net income.
                            showProfitAndLossDetails(totalBalanceResponse);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        // Clearing the map and every amount view means nothing from an earlier
                        // range stays visible, or in the map, after a failed load.
                        reportDetailsMap = null;
                        for (AvenirNextTextView tv : new AvenirNextTextView[]{tvNetIncomeBottom, tvEngineringAmount,
                                tvMealsAmount, tvOfficeExpenseAmount, tvPhoneCreditAmount, tvProfessionalAmount, tvRent,
                                tvGrossProfitAmount, tvCogsAmount, tvTotalIncome, tvDiscountAmount, tvOtherIncomeAmount,
                                tvSalesAmount, tvAdsAmount, tvEducationTrainingAmount, tvOtherExpenses, tvUtilities,
                                tvTransportation, tvSalaryAmount, tvNetIncomePercentBottom, tvTotalIncomePercent,
                                tvTopNetIncome}) {
                            tv.setText("");
                        }
                        Toast.makeText(ProfitAndLossReportActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries the auth headers built from the stored access token.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // The request runs on the shared Volley queue, and its callbacks come back on the main
        // thread, so they may touch views directly.
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Turns the response into screen text and map entries. Every amount is read as a Double, with
     * null treated as 0.0, then prefixed with the user's currency symbol and formatted with
     * AppUtility.formatNumber.
     */
    private void showProfitAndLossDetails(TotalBalanceResponse totalBalanceResponse) {
        // Totals start at 0.0, so a null response leads to a net income of 0 and a map holding
        // only the net-income and percent entries.
        Double totalIncome = 0.0;
        Double totalExpense = 0.0;
        Double rawAdvertisementandMarketingValue = 0.0;
        Double rawEducationAndTrainingValue = 0.0;
        Double rawEngineeringValue = 0.0;
        Double rawMealsAndEntertainmentValue = 0.0;
        Double rawOfficeExpenseValue = 0.0;
        Double rawOtherExpensesValue = 0.0;
        Double rawPhoneCreditValue = 0.0;
        Double rawProfessionalExpensesValue = 0.0;
        Double rawRentValue = 0.0;
        Double rawSalary = 0.0;
        Double rawTransportationValue = 0.0;
        Double rawUtilities = 0.0;
        Double formattedSalesRevenue;
        Double rawOtherIncome = 0.0;
        Double rawDiscount = 0.0;
        String currency = AppUtility.getUserCurrency(this);
        // A new map is made on every response, so rows from an earlier range never carry over into
        // the PDF.
        this.reportDetailsMap = new HashMap<>();
        if (totalBalanceResponse != null) {
            //Start summary value
            Double rawSalesRevenue = totalBalanceResponse.getSalesRevenue();
            if (rawSalesRevenue == null) {
                rawSalesRevenue = 0.0;
            }
            String salesRevenue = currency + AppUtility.formatNumber(rawSalesRevenue);
            tvSalesAmount.setText(salesRevenue);
            // The raw sales value, not the formatted string, is used in the income sum.
            formattedSalesRevenue = rawSalesRevenue;
            String item = getString(R.string.income_sales);
            reportDetailsMap.put(item, salesRevenue);


            rawOtherIncome = totalBalanceResponse.getOtherIncome();
            if (rawOtherIncome == null) {
                rawOtherIncome = 0.0;
            }
            String otherIncome = currency + AppUtility.formatNumber(rawOtherIncome);
            tvOtherIncomeAmount.setText(otherIncome);
            item = getString(R.string.other_income);
            reportDetailsMap.put(item, otherIncome);


            rawDiscount = totalBalanceResponse.getDiscounts();
            if (rawDiscount == null) {
                rawDiscount = 0.0;
            }
            String discounts = currency + AppUtility.formatNumber(rawDiscount);
            tvDiscountAmount.setText(discounts);
            item = getString(R.string.discount_1);
            reportDetailsMap.put(item, discounts);

            // Total income equals sales plus other income minus discounts. For example, 1000 + 200
            // - 50 = 1150.
            totalIncome = formattedSalesRevenue + rawOtherIncome - rawDiscount;
            if (totalIncome == null) {
                totalIncome = 0.0;
            }
            String totalIncomeFormatted = currency + AppUtility.formatNumber(totalIncome);
            tvTotalIncome.setText(totalIncomeFormatted);
            item = getString(R.string.total_income);
            reportDetailsMap.put(item, totalIncomeFormatted);

            // COGS counts as an expense in the net-income total, in addition to lowering gross
            // profit.
            Double rawCogs = totalBalanceResponse.getCostofGoodsSold();
            if (rawCogs == null) {
                rawCogs = 0.0;
            }
            // Only the displayed COGS is rounded. totalExpense below uses the raw value. For
            // example, 300.4 is shown as 300 while 300.4 is added to expenses.
            Double roundedCogs = (double) Math.round(rawCogs);
            String cogs = currency + AppUtility.formatNumber(roundedCogs);
            tvCogsAmount.setText(cogs);
            totalExpense = totalExpense + rawCogs;
            item = getString(R.string.cost_of_goods_sold);
            reportDetailsMap.put(item, cogs);
            // Gross profit is total income minus raw COGS, and is rounded for display only. For
            // example, 1150 - 300.4 = 849.6, shown as 850.
            Double rawGrossProfit = totalIncome - rawCogs;
            Double roundedGrossProfit = (double) Math.round(rawGrossProfit);
            if (rawGrossProfit == null) {
                rawGrossProfit = 0.0;
            }
            String grossProfit = currency + AppUtility.formatNumber(roundedGrossProfit);
            tvGrossProfitAmount.setText(grossProfit);
            item = getString(R.string.gross_profit);
            reportDetailsMap.put(item, grossProfit);
            // The percentage text is AppUtility.calculatePercentage(gross profit, total income)
            // with "%" appended. It appears in the view labeled percent of total income and is
            // stored under the same label.
            String percentTotalIncome = AppUtility.calculatePercentage(rawGrossProfit, totalIncome) + "%";
            if (TextUtils.isEmpty(percentTotalIncome))
                percentTotalIncome = "";
            tvTotalIncomePercent.setText(percentTotalIncome);
            item = getString(R.string.percent_total_income);
            reportDetailsMap.put(item, percentTotalIncome);
            //end summary value

            rawAdvertisementandMarketingValue = totalBalanceResponse.getAdvertisingMarketing();
            // Each operating-expense block below follows one pattern. A null value becomes 0.0,
            // the formatted text goes to its view and into the map under its localized label, and
            // the raw value is added to totalExpense.
            if (rawAdvertisementandMarketingValue == null) {
                rawAdvertisementandMarketingValue = 0.0;
            }
            String adversementMarketingText = currency + AppUtility.formatNumber(rawAdvertisementandMarketingValue);
            tvAdsAmount.setText(adversementMarketingText);
            totalExpense = totalExpense + rawAdvertisementandMarketingValue;
            item = getString(R.string.advertising_marketing);
            reportDetailsMap.put(item, adversementMarketingText);

            rawEducationAndTrainingValue = totalBalanceResponse.getEducationandTraining();
            if (rawEducationAndTrainingValue == null) {
                rawEducationAndTrainingValue = 0.0;
            }
            String educationAndTrainingText = currency + AppUtility.formatNumber(rawEducationAndTrainingValue);
            tvEducationTrainingAmount.setText(educationAndTrainingText);
            totalExpense = totalExpense + rawEducationAndTrainingValue;
            item = getString(R.string.education_training);
            reportDetailsMap.put(item, educationAndTrainingText);

            rawEngineeringValue = totalBalanceResponse.getEngineering();
            if (rawEngineeringValue == null) {
                rawEngineeringValue = 0.0;
            }
            String engineeringValue = currency + AppUtility.formatNumber(rawEngineeringValue);
            tvEngineringAmount.setText(engineeringValue);
            totalExpense = totalExpense + rawEngineeringValue;
            item = getString(R.string.engineering);
            reportDetailsMap.put(item, engineeringValue);

            rawMealsAndEntertainmentValue = totalBalanceResponse.getMealsandEntertainment();
            if (rawMealsAndEntertainmentValue == null) {
                rawMealsAndEntertainmentValue = 0.0;
            }
            String mealsAndEntertainmentText = currency + AppUtility.formatNumber(rawMealsAndEntertainmentValue);
            tvMealsAmount.setText(mealsAndEntertainmentText);
            totalExpense = totalExpense + rawMealsAndEntertainmentValue;
            item = getString(R.string.meals_entertainment);
            reportDetailsMap.put(item, mealsAndEntertainmentText);

            rawOfficeExpenseValue = totalBalanceResponse.getOfficeExpenses();
            if (rawOfficeExpenseValue == null) {
                rawOfficeExpenseValue = 0.0;
            }
            String officeExpenseText = currency + AppUtility.formatNumber(rawOfficeExpenseValue);
            tvOfficeExpenseAmount.setText(officeExpenseText);
            totalExpense = totalExpense + rawOfficeExpenseValue;

            item = getString(R.string.office_expense);
            reportDetailsMap.put(item, officeExpenseText);

            rawOtherExpensesValue = totalBalanceResponse.getOtherExpenses();
            if (rawOtherExpensesValue == null) {
                rawOtherExpensesValue = 0.0;
            }
            String otherExpenseText = currency + AppUtility.formatNumber(rawOtherExpensesValue);
            tvOtherExpenses.setText(otherExpenseText);
            totalExpense = totalExpense + rawOtherExpensesValue;

            item = getString(R.string.other_expense);
            reportDetailsMap.put(item, otherExpenseText);

            rawPhoneCreditValue = totalBalanceResponse.getPhoneCredit();
            if (rawPhoneCreditValue == null) {
                rawPhoneCreditValue = 0.0;
            }
            String phoneCreditText = currency + AppUtility.formatNumber(rawPhoneCreditValue);
            tvPhoneCreditAmount.setText(phoneCreditText);
            totalExpense = totalExpense + rawPhoneCreditValue;

            item = getString(R.string.phone_credit);
            reportDetailsMap.put(item, phoneCreditText);

            rawProfessionalExpensesValue = totalBalanceResponse.getProfessionalExpenses();
            if (rawProfessionalExpensesValue == null) {
                rawProfessionalExpensesValue = 0.0;
            }
            String professionalExpenseText = currency + AppUtility.formatNumber(rawProfessionalExpensesValue);
            tvProfessionalAmount.setText(professionalExpenseText);
            totalExpense = totalExpense + rawProfessionalExpensesValue;

            item = getString(R.string.professional_expenses);
            reportDetailsMap.put(item, professionalExpenseText);

            rawRentValue = totalBalanceResponse.getRent();
            if (rawRentValue == null) {
                rawRentValue = 0.0;
            }
            String rentText = currency + AppUtility.formatNumber(rawRentValue);
            tvRent.setText(rentText);
            totalExpense = totalExpense + rawRentValue;

            item = getString(R.string.rent);
            reportDetailsMap.put(item, rentText);

            rawSalary = totalBalanceResponse.getSalary();
            if (rawSalary == null) {
                rawSalary = 0.0;
            }
            String salaryText = currency + AppUtility.formatNumber(rawSalary);
            tvSalaryAmount.setText(salaryText);
            totalExpense = totalExpense + rawSalary;

            item = getString(R.string.salary_1);
            reportDetailsMap.put(item, salaryText);

            rawTransportationValue = totalBalanceResponse.getTransportation();
            if (rawTransportationValue == null) {
                rawTransportationValue = 0.0;
            }
            String transportationText = currency + AppUtility.formatNumber(rawTransportationValue);
            tvTransportation.setText(transportationText);
            totalExpense = totalExpense + rawTransportationValue;

            item = getString(R.string.transportation_1);
            reportDetailsMap.put(item, transportationText);

            rawUtilities = totalBalanceResponse.getUtilities();
            if (rawUtilities == null) {
                rawUtilities = 0.0;
            }
            String utilitiesText = currency + AppUtility.formatNumber(rawUtilities);
            tvUtilities.setText(utilitiesText);
            totalExpense = totalExpense + rawUtilities;

            item = getString(R.string.utilities_1);
            reportDetailsMap.put(item, utilitiesText);

        }
        // Net income is total income minus COGS and all twelve operating expenses. For example,
        // 1150 - 300.4 - 400 = 449.6.
        Double netIncome = totalIncome - totalExpense;
        String netIncomeTxt = currency + AppUtility.formatNumber(netIncome);
        tvNetIncomeBottom.setText(netIncomeTxt);
        tvTopNetIncome.setText(netIncomeTxt);

        // AppUtility.calculatePercentage(net income, total income) with "%" appended. It is shown
        // next to the bottom net income and stored in the map.
        String percent = AppUtility.calculatePercentage(netIncome, totalIncome) + "%";
        tvNetIncomePercentBottom.setText(percent);
        String item = getString(R.string.net_income);
        // These two entries are added even when the response was null, so the map is never empty
        // after this method runs.
        reportDetailsMap.put(item, netIncomeTxt);
        item = getString(R.string.percent_net_income);
        reportDetailsMap.put(item, percent);
    }

    /**
     * Rebuilds the header range text by converting both stored dates from DATE_FORMAT_2 to
     * DATE_FORMAT_7 and joining them with " To ". writeInPdfFile reads this same text.
     */
    private void displayDates() {
        String enteredFromDate = DateUtils.convertDate(filterFromDate, DateUtils.DATE_FORMAT_2, DateUtils.DATE_FORMAT_7);
        String enteredToDate = DateUtils.convertDate(filterToDate, DateUtils.DATE_FORMAT_2, DateUtils.DATE_FORMAT_7);
        String dateRange = enteredFromDate + " To " + enteredToDate;
        tvFilterDate.setText(dateRange);
    }
    /**
     * Receives the range chosen in ReportsDateFilterDialog. It is set on the dialog before each
     * show.
     */
    private ReportDateFilterListener reportDateFilterListener = new ReportDateFilterListener() {
        @Override
        public void onDateSelected(String type, String fromDate, String toDate) {
            // The chosen option's label replaces the filter text, then the new dates are stored
            // before the refetch so that the request URL uses them.
            tvFilter.setText(type);
            filterFromDate = fromDate;
            filterToDate = toDate;
            displayDates();
            Log.i("From Date", filterFromDate);
            Log.i("To Date", filterToDate);
            getProfitAndLossData();
        }
    };


}
