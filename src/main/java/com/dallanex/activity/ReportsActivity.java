/*
 * Shows a report page in a WebView, taking the title and address from the launching intent's
 * "title" and "url" extras. setData applies the WebView settings and client before it loads the
 * address. MyWebClient handles later navigations: a target whose scheme, host and port match the
 * report address is reloaded with the user's token and business headers from getCustomHeaders. Any
 * other target is left to the WebView's default loading.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.utility.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class ReportsActivity extends AppCompatActivity {
    /**
     * Report address that isReportOrigin compares every navigation against; it becomes null if the
     * "url" extra is absent.
     */
    private String url = "";
    private ImageView ivBack;
    private AvenirNextTextView tvTitle;
    private WebView wvReports;
    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        appPreferences = new AppPreferences(this);
        initView();
        setData();
        setListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        wvReports = findViewById(R.id.wv_reports);
    }

    private void setData() {
        Intent i = getIntent();
        if (i != null) {
            String title = i.getStringExtra("title");
            tvTitle.setText(title);
            url = i.getStringExtra("url");
            // The settings must be applied before loadUrl to take effect on the first page.
            wvReports.setWebChromeClient(new WebChromeClient());
            wvReports.getSettings().setJavaScriptEnabled(true);
            wvReports.getSettings().setPluginState(WebSettings.PluginState.ON);
            wvReports.getSettings().setAllowFileAccess(true);
            // Replaces the default user agent with a fixed string.
            wvReports.getSettings().setUserAgentString("userAgent");
            wvReports.getSettings().setDatabaseEnabled(true);
            wvReports.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wvReports.getSettings().setAllowContentAccess(true);
            wvReports.getSettings().setAllowFileAccessFromFileURLs(false);
            wvReports.getSettings().setDomStorageEnabled(true);
            wvReports.getSettings().setAllowUniversalAccessFromFileURLs(false);
            wvReports.setWebViewClient(new MyWebClient());
            // The first load carries no custom headers; only navigations that MyWebClient handles
            // get them.
            wvReports.loadUrl(url);
        }
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String target = request.getUrl().toString();
            if (!isReportOrigin(target)) {
                return false;
            }
            view.loadUrl(target, getCustomHeaders());
            return true;
        }

        /**
         * Older-API form of the same check, given the address as a string.
         */
        @Override// DEPRECATED
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!isReportOrigin(url)) {
                return false;
            }
            view.loadUrl(url, getCustomHeaders());
            return true;
        }

        /**
         * This override and every one after it in this class only defer to WebViewClient's default
         * behaviour.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

    }

    private boolean isReportOrigin(String target) {
        if (url == null || target == null) {
            return false;
        }
        Uri reportUri = Uri.parse(url);
        Uri targetUri = Uri.parse(target);
        String reportHost = reportUri.getHost();
        String reportScheme = reportUri.getScheme();
        return reportHost != null && reportScheme != null
                && reportHost.equalsIgnoreCase(targetUri.getHost())
                && reportScheme.equalsIgnoreCase(targetUri.getScheme())
                && reportUri.getPort() == targetUri.getPort();
    }

    private Map<String, String> getCustomHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The access token goes under a header named token, with a "Bearer " prefix.
        headers.put("token", "Bearer " + appPreferences.getUserAccessToken());
        // The business id is joined to an empty string to make it header text.
        headers.put("businessid", appPreferences.getCurrentBusinessId() + "");
        headers.put("userid", appPreferences.getUserId());
        // Asks for descending order on every page load that matches the report origin.
        headers.put("sortby", "desc");
        return headers;
    }
}
