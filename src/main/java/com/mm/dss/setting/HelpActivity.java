/*
 * Shows a bundled HTML help page in a WebView that is built in code and added to the root layout.
 * The Chinese or English asset is picked by LanguageUtils.isChinese(). initView must run before
 * initData because initData configures the mWebView it creates. onDestroy tears the WebView down
 * before calling super.
 */
package com.mm.dss.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.dhcommonlib.util.LanguageUtils;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;

public class HelpActivity extends BaseActivity implements
        CommonTitle.OnTitleClickListener {

    /**
     * Asset URLs loaded directly by the WebView; the choice between them is made in initData.
     */
    private static final String Help_Html_Chinese = "file:///android_asset/html/helps/dss_helps_chinese.html";
    private static final String Help_Html_English = "file:///android_asset/html/helps/dss_helps_english.html";

    private CommonTitle title_help;
    private LinearLayout layout_help_rootview;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_help);
        initView();
        initData();
    }

    private void initData() {

        WebSettings webSet = mWebView.getSettings();
        mWebView.setPadding(0, 0, 0, 0);
        // Initial scale 1, together with wide viewport and overview mode, lays the page out to the
        // screen width. Pinch zoom is allowed but the on-screen zoom buttons are hidden.
        mWebView.setInitialScale(1);
        webSet.setSupportZoom(true);
        webSet.setBuiltInZoomControls(true);
        webSet.setDisplayZoomControls(false);
        webSet.setJavaScriptEnabled(true);
        webSet.setAllowFileAccess(true);
        webSet.setUseWideViewPort(true);
        webSet.setLoadWithOverviewMode(true);
        // Removes these named JavaScript interfaces from the WebView, since JavaScript is enabled
        // just above.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");

        mWebView.setWebChromeClient(new WebChromeClient() {

        });

        mWebView.loadUrl(LanguageUtils.isChinese() ? Help_Html_Chinese : Help_Html_English);
    }

    private void initView() {
        layout_help_rootview = (LinearLayout) findViewById(R.id.layout_help_rootview);
        title_help = (CommonTitle) findViewById(R.id.title_help);
        title_help.setOnTitleClickListener(this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built with the application context and sized to fill the root layout, so no WebView
        // needs to be declared in the XML layout.
        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(layoutParams);
        layout_help_rootview.addView(mWebView);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destoryWebView();
        super.onDestroy();
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == 0) {
            finish();
        }
    }

    /**
     * Teardown order: load a blank page, detach the WebView from its parent, clear it, then
     * destroy it. mWebView is null afterwards, so it must not be used after onDestroy.
     */
    private void destoryWebView() {
        mWebView.loadUrl("about:blank");
        ViewParent viewParent = mWebView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(mWebView);
        }
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }
}
