/*
 * Shows the debtor report for the current business and can export it as a PDF. onCreate wires the
 * views and adapter, then queues an authenticated Volley GET whose response fills allDebtors, the
 * adapter and the total-owed label. The PDF button opens the system create-document picker with a
 * generated file name. The picked Uri comes back through onActivityResult under
 * WRITE_REQUEST_CODE, and writeInPdfFile has the PDF generator write allDebtors into it.
 * allDebtors is the state shared by the fetch and the export, so an export made before the report
 * loads passes null to the generator.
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
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.DebtorReportAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.ReportDebtor;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.reportpdf.DebtorsReportPDFGenerator;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.RunTimePermissionUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class DebtorsReportActivity extends AppCompatActivity {

    /**
     * Request code for the create-document picker; onActivityResult acts only on results that
     * carry this code.
     */
    private static final int WRITE_REQUEST_CODE = 2;

    private ImageButton ivBack;
    private AvenirNextTextView tvTitle, tvTotalOwed, tvCompanyName;
    private RecyclerView rcvDebtorReport;
    private ProgressBar progressBar;
    private AvenirNextButton btnDownloadPdf;

    private AppPreferences appPreferences;
    private DebtorReportAdapter debtorReportAdapter;
    /**
     * Replaced only by a non-empty server response; until then it stays null, and whatever it
     * holds is what the PDF export writes.
     */
    private ArrayList<ReportDebtor> allDebtors = null;

    /**
     * File name suggested to the picker; the user may change it before saving.
     */
    private String pdfFileName;
    /**
     * Assigned at the end of onCreate, before any click can reach createFile, which uses it for
     * the file name.
     */
    private DebtorsReportPDFGenerator pdfGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debtors_report);
        appPreferences = new AppPreferences(this);
        initView();
        setTitles();
        setlistener();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rcvDebtorReport.setLayoutManager(layoutManager);
        debtorReportAdapter = new DebtorReportAdapter(this);
        rcvDebtorReport.setAdapter(debtorReportAdapter);
        // Only queues the request; the list and total are filled later when the response arrives.
        getDebotorsData();
        pdfGenerator = new DebtorsReportPDFGenerator(this);
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTotalOwed = findViewById(R.id.tv_owed_value);
        tvCompanyName = findViewById(R.id.tv_company_name);
        rcvDebtorReport = findViewById(R.id.rcv_debtor_report);
        progressBar = findViewById(R.id.progress_bar);
        btnDownloadPdf = findViewById(R.id.btn_right);
        // The right-hand button becomes the PDF download button, made visible and given the PDF
        // icon.
        btnDownloadPdf.setVisibility(View.VISIBLE);
        btnDownloadPdf.setBackgroundResource(R.drawable.ic_pdf);
    }

    private void setTitles() {
        String title = getString(R.string.debtors_report);
        tvTitle.setText(title);
        String businessName = "";
        // If reading the current business throws, the company name is left blank and the screen
        // still opens.
        try {
            businessName = appPreferences.getCurrentBusiness().getBusinessName();
            tvCompanyName.setText(businessName);
        } catch (Exception e) {
            tvCompanyName.setText("");
        }
    }

    private void setlistener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnDownloadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Below API 23 the install-time grant is enough, and from API 29 the picker
                    // needs no storage grant, so the picker opens directly; in between a missing
                    // grant only triggers a request and the user must tap again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                        RunTimePermissionUtils runTimePermissionUtils = new RunTimePermissionUtils(DebtorsReportActivity.this);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled picker returns no data or no Uri, and in that case nothing is written.
            case WRITE_REQUEST_CODE: {
                if (data != null && data.getData() != null) {
                    writeInPdfFile(data.getData());
                }
                break;
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void createFile() {
        // ACTION_CREATE_DOCUMENT lets the user choose where the PDF goes, and the returned Uri can
        // be written through the content resolver.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        pdfFileName = pdfGenerator.getNewPdfFileName();
        intent.putExtra(Intent.EXTRA_TITLE, pdfFileName);
        startActivityForResult(intent, WRITE_REQUEST_CODE);
    }

    private void writeInPdfFile(Uri pickerUri) {
        try {
            // Mode "w" opens the picked document for writing; a failure to open is caught and
            // logged by the outer catch.
            ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(pickerUri, "w");
            FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
            DebtorsReportPDFGenerator pdfGenerator = new DebtorsReportPDFGenerator(DebtorsReportActivity.this);
            try {
                // Writes the list as it stands at the moment of export, after the user picked a
                // location.
                pdfGenerator.generateDebtorReport(fos, allDebtors);
                // let's just close everything now
                fos.close();
                pfd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generatePdfFile() {
        // Asks the generator for a new file name only when at least one debtor is loaded.
        if (allDebtors != null && allDebtors.size() > 0) {
            pdfGenerator.getNewPdfFileName();
        }
    }



    private void getDebotorsData() {
        progressBar.setVisibility(View.VISIBLE);
        // The stored user id and current business id are appended as query parameters of the GET.
        String url = AppUrl.DEBTOR_REPORT_URL
                + "?userid=" + appPreferences.getUserId()
                + "&businessid=" + appPreferences.getCurrentBusinessId();
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // An empty response keeps the previous list, which is null on the first
                        // load, and the adapter is still refreshed with it.
                        if (!TextUtils.isEmpty(response)) {
                            allDebtors = (ArrayList<ReportDebtor>) JSONParser.parseJsonToArrayObject(response, JSONParser.DEBTORS_REPORT);
                        }
                        debtorReportAdapter.setData(allDebtors);
                        // The total is recomputed from the adapter's data after every successful
                        // response.
                        displayTotalDebtors();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the spinner is hidden; the list and total keep their earlier
                // values.
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each attempt of this request carries the stored access token in headers built by
                // NetworkRequestUtils.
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
     * Sums the unpaid amounts from the adapter's list and skips null entries; for example 10.5,
     * null and 4.5 give 15.0, and a null list gives 0.0.
     */
    private void displayTotalDebtors() {
        ArrayList<ReportDebtor> allDebtorsForReport = debtorReportAdapter.getData();
        Double totalOwed = 0.0;
        if (allDebtorsForReport != null) {
            for (int index = 0; index < allDebtorsForReport.size(); index++) {
                Double amountNotPaid = allDebtorsForReport.get(index).getAmountNotPaid();
                if (amountNotPaid != null) {
                    totalOwed = totalOwed + amountNotPaid;
                }
            }
        }
        // Concatenating a Double uses Java's default text form, so a total of 15 shows as the
        // currency prefix followed by 15.0.
        String text = AppUtility.getUserCurrency(this) + totalOwed;
        tvTotalOwed.setText(text);
    }
}
