/*
 * Shows a web page in a WebView under a toolbar, taking the title from the DATA_TITLE extra and
 * the page address from DATA_URL.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.aviva.connectedhome.R;

public class HelpPageActivity extends BaseActivity {

    public static final String DATA_TITLE = "help_page_data_title";
    public static final String DATA_URL = "help_page_data_url";

    @BindView(R.id.help_page_web_view)
    WebView webView;

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        initToolbar();
        loadWebPage();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_help_page;
    }

    private void initToolbar() {
        // Without a toolbar nothing is wired; the navigation icon closes the screen.
        if (toolbar != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getHelpPageTitle());
            }
            toolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    private String getHelpPageTitle () {
        String result = getIntent().getStringExtra(DATA_TITLE);
        // A missing or empty title becomes an empty string, so the toolbar shows no title.
        if (result == null || result.isEmpty()) {
            result = "";
        }
        return result;
    }

    private void loadWebPage() {
        String url = getIntent().getStringExtra(DATA_URL);
        webView.loadUrl(url);
    }
}
