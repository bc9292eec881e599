/*
 * Shows a web page inside the app. newInstance stores a URL in the fragment's arguments. Once the
 * view is ready, the fragment enables JavaScript, installs a client that injects a style rule
 * after each page load, and loads that URL.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class WebViewFragment extends BaseFragment {
    /**
     * The same key is written in newInstance and read in showWebView, so renaming it on one side
     * alone leaves the URL unread.
     */
    private final static String WEB_VIEW_URL_KEY = "web-view-url-key";
    public final static String TAG = "WebViewFragment";

    @BindView(R.id.web_view)
    WebView webView;

    public static WebViewFragment newInstance(String url) {
        Bundle of = new Bundle();
        of.putString(WEB_VIEW_URL_KEY, url);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(of);

        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_retail_app_web_view;
    }

    @Override
    protected void onFragmentReady() {
        showWebView();
    }

    private void showWebView() {
        if (getArguments() != null && getArguments().getString(WEB_VIEW_URL_KEY, "") != null) {
            // JavaScript must be on for the javascript: URL run in onPageFinished to take effect.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs for every page the view finishes, including links followed inside it,
                    // so the style rule is added again on each page.
                    super.onPageFinished(view, url);
                    // Hide the shop's page sections once the page has loaded
                    view.loadUrl("javascript:(function() {"
                            + "var style = document.createElement('style'); "
                            + "style.innerHTML = '.shopify-section { display: none; }'; "
                            + "document.head.appendChild(style);"
                            + "})()");
                }
            });

            webView.loadUrl(getArguments().getString(WEB_VIEW_URL_KEY));
        }
    }
}
