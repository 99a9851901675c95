/*
 * Shows the current business's products in a list and lets the user save them as a PDF report.
 * onCreate binds the views and the adapter, then getAllProduct makes an authenticated GET for up
 * to 300 products of one page. On success the parsed list is shown and also kept in allProducts.
 * The PDF button opens the system document picker, with a storage permission check first on API 23
 * to 28. The chosen Uri comes back through onActivityResult to writeInPdfFile, which renders
 * allProducts into it. allProducts is null until the first successful response, and the writer
 * uses whatever it holds at that moment.
 */
package com.dallanex.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.InventoryReportAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.AllProductResponse;
import com.dallanex.model.pojo.BusinessItem;
import com.dallanex.model.pojo.Product;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.reportpdf.InventoryReportPDFGenerator;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.RunTimePermissionUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class InventoryReportActivity extends AppCompatActivity {
    /**
     * Request code for the create-document picker. onActivityResult compares against the literal
     * 2, which is this same value, so the two must change together.
     */
    private static final int WRITE_REQUEST_CODE = 2;
    private ImageButton ivBack;
    private AvenirNextTextView tvHeadings;
    private AvenirNextTextView tvCompanyName;
    private ProgressBar progressBar;
    private RecyclerView rcvInventoryReport;
    /**
     * Assigned only in the success callback of getAllProduct. This is the list the PDF is built
     * from, not whatever the adapter currently shows.
     */
    private ArrayList<Product> allProducts;
    /**
     * Only read when the request URL is built and never advanced here, so each fetch asks for page
     * 1.
     */
    private int currentPage = 1;
    private AppPreferences appPreferences;
    private InventoryReportAdapter inventoryReportAdapter;
    private ArrayList<Product> productList;
    private AvenirNextButton btnDownloadPdf;
    private InventoryReportPDFGenerator pdfGenerator;
    private String pdfFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setTitles and setlistener, because both dereference the views
        // it binds.
        setContentView(R.layout.activity_inventory_report);
        appPreferences = new AppPreferences(this);
        initView();
        setTitles();
        setlistener();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvInventoryReport.setLayoutManager(linearLayoutManager);
        // The adapter is attached before getAllProduct starts, so the response callback always has
        // an adapter to fill.
        inventoryReportAdapter = new InventoryReportAdapter(this);
        rcvInventoryReport.setAdapter(inventoryReportAdapter);
        pdfGenerator = new InventoryReportPDFGenerator(this);
        getAllProduct();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvHeadings = findViewById(R.id.tv_title);
        tvCompanyName = findViewById(R.id.tv_company_name);
        rcvInventoryReport = findViewById(R.id.rcv_inventory_report);
        progressBar = findViewById(R.id.progress_bar);
        btnDownloadPdf = findViewById(R.id.btn_right);
        // The header's shared right-hand button is made visible and given the PDF icon so that it
        // serves as the download trigger.
        btnDownloadPdf.setVisibility(View.VISIBLE);
        btnDownloadPdf.setBackgroundResource(R.drawable.ic_pdf);
    }

    private void setTitles() {
        String title = getString(R.string.inventory_report_1);
        tvHeadings.setText(title);
        try {
            // A null current business would throw on the next line; that exception, like any other
            // from the lookup, falls into the catch and leaves the company name blank.
            BusinessItem businessItem = appPreferences.getCurrentBusiness();
            String BusinessName = businessItem.getBusinessName();
            tvCompanyName.setText(BusinessName);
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
                    // Below API 23 the permission is granted at install time, and from API 29 the
                    // picker needs none, so the picker opens directly.
                    if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // When the permission is already granted, the picker opens at once.
                        // Otherwise the request is made with code 100, and
                        // onRequestPermissionsResult does not act on the answer, so the user taps
                        // again after granting.
                        RunTimePermissionUtils runtimePermissionUtils = new RunTimePermissionUtils(InventoryReportActivity.this);
                        if (runtimePermissionUtils.isPermissionGranted(WRITE_EXTERNAL_STORAGE)) {
                            createFile();

                        } else {
                            runtimePermissionUtils.addPermission(WRITE_EXTERNAL_STORAGE);
                            runtimePermissionUtils.requestPermission(100);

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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (data != null) {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    writeInPdfFile(uri);
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void createFile() {
        // ACTION_CREATE_DOCUMENT lets the user choose where the file goes. The app receives a
        // content Uri, not a file path, which is why writing goes through the ContentResolver.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        // The generator's name is offered only as the suggested title; the user may change it in
        // the picker.
        pdfFileName = pdfGenerator.getNewPdfFileName();
        intent.putExtra(Intent.EXTRA_TITLE, pdfFileName);
        startActivityForResult(intent, WRITE_REQUEST_CODE);
    }

    /**
     * Opens the chosen Uri for writing and wraps its descriptor in a stream. A fresh generator
     * then renders allProducts into that stream. Every exception is printed and swallowed, so the
     * user gets no message if writing fails.
     */
    private void writeInPdfFile(Uri uri) {
        try {
            ParcelFileDescriptor pfd = this.getContentResolver().
                    openFileDescriptor(uri, "w");
            FileOutputStream fileOutputStream =
                    new FileOutputStream(pfd.getFileDescriptor());
            InventoryReportPDFGenerator inventoryReportPDFGenerator = new InventoryReportPDFGenerator(InventoryReportActivity.this);
            try {
                inventoryReportPDFGenerator.generateInventoryReport(fileOutputStream, allProducts);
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
        if (allProducts != null && allProducts.size() > 0) {
            String newPdfFileName = pdfGenerator.getNewPdfFileName();
        }
    }

    private void getAllProduct() {
        progressBar.setVisibility(View.VISIBLE);
        // Business id comes from preferences, sorted newest first by creation date, with empty
        // search and end-date filters. For example, business 7 on page 1 gives a query ending
        // "businessid=7&sortby=date_created&limit=300&page=1&sortorder=desc&searchquery=&todate=".
        String appEndPoint = AppUrl.SERVER_URL_PRODUCT_GET_ALL_PRODUCT + "?businessid=" + appPreferences.getCurrentBusinessId() + "&sortby=date_created&limit=300&page=" + currentPage + "&sortorder=desc&searchquery=&todate=";
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, appEndPoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden on both the success and the error path, so it
                        // never stays visible after a reply.
                        progressBar.setVisibility(View.GONE);
                        AllProductResponse allProductResponse = JSONParser.parseJsonToObject(response.toString(), AllProductResponse.class);

                        if (allProductResponse != null) {
                            // The cast requires the parsed list to be an ArrayList at runtime. If
                            // parsing gives null, both the list and the adapter keep their
                            // previous contents.
                            allProducts = (ArrayList<Product>) allProductResponse.getProducts();
                            inventoryReportAdapter.setData(allProducts);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the stored access token as the auth header on every attempt of this
                // request.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
