/*
 * Hosts an X5 web view that loads the URL from the webxview_www_url string resource, exposes a
 * JsBridge to page script under the name "xview", and calls named JavaScript functions back in the
 * page. onViewCreated builds the web view, and the WebViewClient callbacks lead to pageFinished,
 * which sets isLoadWebFinish and fires "ComponentAppInitSuccess". callBackJsByAndroid refuses to
 * call anything until that flag is set, so event-bus messages and back presses reach the page only
 * after the first finished load. Pause, resume and view destruction are forwarded to the web
 * view's lifecycle whenever webX5 exists.
 */
package com.jalralio.webxview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalralio.webxview.x5web.CustomX5Setting;
import com.jalralio.webxview.x5web.MainCommonIndicator;
import com.jalralio.x5web.AgentWebX5;
import com.jalralio.x5web.ChromeClientCallbackManager;

import me.jessyan.armscomponent.commonres.xview.XViewSupportFragment;
import me.jessyan.art.utils.LogUtils;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Implement XViewFrag
 * - load web info, interact with js
 * - support chrome access
 * - support web config
 */
public class XViewFragment extends XViewSupportFragment<XViewPresenter> {

    private View statusBarView;

    private FrameLayout webParent;
    private AgentWebX5 webX5;
    /**
     * Becomes true once in pageFinished and is never reset in this class, so the init event is
     * sent at most once per fragment instance.
     */
    public boolean isLoadWebFinish = false;

    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView webView,
                                    WebResourceRequest webResourceRequest,
                                    WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.debugInfo("shouldOverrideUrlLoading:" + url);
            return super.shouldOverrideUrlLoading(webView, url);
        }

        // Only the configured start URL maps to View.GONE; any other address, such as a link
        // followed from the start page, maps to View.VISIBLE.
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            if (url.equals(getUrl())) {
                pageNavigator(View.GONE);
            } else {
                pageNavigator(View.VISIBLE);
            }
        }

        // A finish on exactly the start URL is ignored; the first finish on any other URL, while
        // the flag is still false, marks the page as loaded.
        @Override
        public void onPageFinished(WebView webView, String url) {
            if (!isLoadWebFinish) {
                if (!url.equals(getUrl())) {
                    pageFinished();
                }
            }
        }
    };

    /**
     * An empty Bundle is attached so getArguments() returns a non-null value later.
     */
    public static XViewFragment newInstance() {
        XViewFragment fragment = new XViewFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webxview_fragment_xview, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * The web view is built only after initView has inflated the layout, because initWebView looks
     * up status_bar_view and webParent in that view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView(view);
    }

    private void initWebView(View view) {
        statusBarView = view.findViewById(R.id.status_bar_view);
        webParent = view.findViewById(R.id.webParent);

        // Builds the X5 web view inside webParent at full size and starts loading the configured
        // URL at once.
        webX5 = AgentWebX5.with(_mActivity)
                .setAgentWebParent(webParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .customProgress(new MainCommonIndicator(_mActivity))
                .setWebSettings(new CustomX5Setting())
                .setReceivedTitleCallback(mCallback)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setSecutityType(AgentWebX5.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // The bridge gets both the agent and this fragment, and is added after go() has started
        // the load; page script reaches it through the name "xview".
        if (webX5 != null) {
            webX5.getJsInterfaceHolder().addJavaObject("xview", new JsBridge(webX5, this));
            LogUtils.debugInfo("X5NetStart:" + webX5.getWebCreator().get().getX5WebViewExtension());
        }
    }

    /**
     * Load Url
     *
     * @return url
     */
     private String getUrl() {
        return getResources().getString(R.string.webxview_www_url);
    }

    @Nullable
    @Override
    public XViewPresenter obtainPresenter() {
        return new XViewPresenter(_mActivity);
    }

    /**
     * Page Navigator
     * like progress
     *
     * @param visibility state
     */
    private void pageNavigator(int visibility) {
    }

    /**
     * Page Loaded Finished
     */
    private void pageFinished() {
        // This second check against the flag means repeated calls do nothing; the flag is set
        // before the call below because callBackJsByAndroid returns early while it is false.
        if (!isLoadWebFinish) {
            isLoadWebFinish = true;
            callBackJsByAndroid("ComponentAppInitSuccess", null);
            LogUtils.debugInfo("onPageFinished:ComponentAppInitSuccess");
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Resets the system UI flags each time the fragment becomes visible, before ImmersionBar
        // applies the status bar color and treats statusBarView as the title bar.
        _mActivity.getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(_mActivity)
                    .titleBar(statusBarView)
                    .statusBarColor(R.color.black)
                    .init();
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    // --------------------------------------------------Web
    /**
     * Interaction with js
     *
     * @param callback js.eventName
     * @param json     data
     */
    private void callBackJsByAndroid(String callback, JSONObject json) {
        // Calls only when the agent exists, the first load has finished, and the name has
        // non-whitespace text; for example "  onData " is sent as "onData", while "" or "   "
        // sends nothing.
        if (webX5 != null &&
                isLoadWebFinish &&
                !TextUtils.isEmpty(callback) &&
                callback.trim().length() > 0) {
            // A null payload calls the function with no arguments; otherwise the JSON object is
            // passed along.
            if (json == null) {
                webX5.getJsEntraceAccess().quickCallJs(callback.trim());
            } else {
                webX5.getJsEntraceAccess().quickCallJs(callback.trim(), json);
            }
        }
    }


    private ChromeClientCallbackManager.ReceivedTitleCallback mCallback = (view, title) -> LogUtils.debugInfo("onPageFinished:" + title);

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
        }
    };

    @Override
    public boolean onBackPressedSupport() {
        // While the agent exists the back press is always consumed; when the web view has no page
        // to go back to, the page is told with "ComponentAppOnBack" instead, so this fragment
        // never passes the press on to super.
        if (webX5 != null) {
            if (!webX5.back()) {
                callBackJsByAndroid("ComponentAppOnBack", null);
            }
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webX5 != null) {
            webX5.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webX5 != null) {
            webX5.getWebLifeCycle().onResume();
        }
    }

    /**
     * Destruction follows the view, not the fragment, matching creation in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webX5 != null) {
            webX5.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * Runs on the main thread for events posted with the "eventXViewData" tag; only JSONObject
     * events are passed on, and their "callback" field names the JavaScript function to call.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventXViewData")
    public void onReceive(Object event) {
        if (event != null) {
            LogUtils.debugInfo("onReceive:" + event.toString());
            if (event instanceof JSONObject) {
                JSONObject json = (JSONObject) event;
                // optString returns an empty string when "callback" is missing, which
                // callBackJsByAndroid then skips.
                callBackJsByAndroid(json.optString("callback"), json);
            }
        }
    }

    /**
     * Permission Remember
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissionUtils sees the result before the superclass does.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
