/*
 * Reads a request URL, a return URL and a request body map from its intent, then sends the
 * URL-encoded body as a POST from a JavaScript-enabled WebView. A progress dialog tracks page
 * loading, and cancelling it ends the activity without a result. Navigation is watched through the
 * WebViewClient, which intercepts only URLs beginning with the return URL and passes them to
 * handleReturnUrl.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sdk.payment.plugin.core.R;
import ui.InputUtils;
import ui.PluginLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the request body to the authentication page in a web view and returns the URL
 * reached at the return address as the result.
 * */
public class MigsAuthenticationActivity extends Activity implements DialogInterface.OnCancelListener {

    private WebView webView;

    private String requestUrl = null;

    private String returnUrl = null;

    private ProgressDialog progressDialog;

    private HashMap<String, String> requestBodyMap;

    /**
     * Joins entries as key=value pairs separated by &, each part URL-encoded as UTF-8, in the
     * map's iteration order, which HashMap leaves unspecified. For example, {a: "1 2", b: "x"} can
     * give "a=1+2&b=x", and an empty map gives an empty string.
     */
    private String encodeParams(HashMap<String, String> requestBodyMap) throws UnsupportedEncodingException {
        StringBuilder requestBuilder = new StringBuilder();
        boolean firstEntry = true;
        for (Map.Entry<String, String> entry : requestBodyMap.entrySet()) {
            if (firstEntry) {
                firstEntry = false;
            } else {
                requestBuilder.append("&");
            }
            requestBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            requestBuilder.append("=");
            requestBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return requestBuilder.toString();
    }

    private void handleReturnUrl(String reachedUrl) {
        // Callers reach this only from shouldOverrideUrlLoading with a URL that starts with
        // returnUrl, so the check passes for them.
        if (reachedUrl.contains(returnUrl)) {
            try {
                Intent intent = new Intent();
                intent.putExtra("3DS_AUTHENTICATION", reachedUrl);
                setResult(Activity.RESULT_OK, intent);
                // Stops the page load before finishing so the web view does not keep loading the
                // return page.
                webView.stopLoading();
                finish();
            } catch (Exception e) {
                PluginLogger.logException(e);
            }
        }
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Each new load drops progress below 100 and reshows the dialog unless one is
                // already showing; reaching 100 hides it.
                if (progress < 100) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        showProgressDialog();
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        hideProgressDialog();
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!url.startsWith(returnUrl)) {
                    return false;
                }
                handleReturnUrl(url);
                return true;
            }
        });

        // Without a request body nothing is loaded and the web view stays empty.
        if (requestBodyMap != null) {
            try {
                // URL-encoded text is plain ASCII, so the default charset used by getBytes gives
                // the same bytes as UTF-8.
                byte[] encodedParams = encodeParams(requestBodyMap).getBytes();
                webView.postUrl(requestUrl, encodedParams);
            } catch (UnsupportedEncodingException e) {
                PluginLogger.logException(e);
            }
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    protected void showProgressDialog() {
        // The dialog is cancelable with this activity as its cancel listener, so pressing back
        // while loading ends the activity; touches outside are ignored, as set below.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.alert_loading_contents), true, true,
                this);
        progressDialog.setContentView(R.layout.loading_dialog_layout);
        progressDialog.setCanceledOnTouchOutside(false);
        InputUtils.setDialogWidth(this, progressDialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // No result is set here, so the caller receives RESULT_CANCELED with no data.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestBodyMap = (HashMap<String, String>) getIntent().getSerializableExtra("REQUEST_BODY_MAP");
        requestUrl = getIntent().getStringExtra("REQUEST_URL");
        // The query separator is appended to the request URL, while the parameters themselves
        // travel in the POST body.
        requestUrl += "?";
        returnUrl = getIntent().getStringExtra("RETURN_URL");
        setContentView(R.layout.activity_migs_authentication);
        webView = (WebView) findViewById(R.id.webView_migs);
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog before the activity's window is torn down, which would
        // otherwise leak the dialog's window.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
