/*
 * Wraps one X5 WebView, made in with(), behind a chain of setup calls. Some setters act on the
 * view at once. Others store a part (parent, indicator, title callback, chrome client) that
 * createAgentWeb or ready uses later, so the order is with, the setters, createAgentWeb, ready,
 * then go. The getters that return this let callers chain into the bridge, script and lifecycle
 * calls.
 */
package com.jalralio.x5web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalralio.x5web.ChromeClientCallbackManager.ReceivedTitleCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class AgentWebX5 {

    public enum SecurityType {
        strict
    }

    public interface WebSetting {
        void toSetting(WebView webView);
    }

    private final WebView webView;
    private ViewGroup parent;
    private ProgressBar indicator;
    private ReceivedTitleCallback titleCallback;
    private WebChromeClient chromeClient;

    private AgentWebX5(Activity activity) {
        webView = new WebView(activity);
    }

    public static AgentWebX5 with(Activity activity) {
        return new AgentWebX5(activity);
    }

    /**
     * The layout params go on the view now; the parent is used only later, by createAgentWeb.
     */
    public AgentWebX5 setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.parent = parent;
        webView.setLayoutParams(layoutParams);
        return this;
    }

    public AgentWebX5 customProgress(ProgressBar indicator) {
        this.indicator = indicator;
        return this;
    }

    public AgentWebX5 setWebSettings(WebSetting webSetting) {
        webSetting.toSetting(webView);
        return this;
    }

    public AgentWebX5 setReceivedTitleCallback(ReceivedTitleCallback titleCallback) {
        this.titleCallback = titleCallback;
        return this;
    }

    /**
     * Only stored here: ready installs its own client, which forwards progress to this one.
     */
    public AgentWebX5 setWebChromeClient(WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
        return this;
    }

    public AgentWebX5 setWebViewClient(WebViewClient viewClient) {
        webView.setWebViewClient(viewClient);
        return this;
    }

    public AgentWebX5 setSecutityType(SecurityType securityType) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        return this;
    }

    /**
     * The web view becomes the parent's next child and the indicator the one after it, so a fresh
     * parent holds them at 0 and 1. setAgentWebParent and customProgress must have run first.
     */
    public AgentWebX5 createAgentWeb() {
        parent.addView(webView);
        parent.addView(indicator);
        return this;
    }

    public AgentWebX5 ready() {
        // Replaces any chrome client on the view. The indicator, chromeClient and titleCallback
        // are used without null checks, so all three must be set before the page reports progress
        // or a title.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                indicator.setProgress(progress);
                indicator.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
                chromeClient.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleCallback.onReceivedTitle(view, title);
            }
        });
        return this;
    }

    public AgentWebX5 go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /**
     * These accessors return this, so a chain such as getJsInterfaceHolder().addJavaObject(...)
     * acts on the same wrapper.
     */
    public AgentWebX5 getJsInterfaceHolder() {
        return this;
    }

    public void addJavaObject(String name, Object object) {
        // Takes the script name first, the reverse of the WebView call.
        webView.addJavascriptInterface(object, name);
    }

    public AgentWebX5 getWebCreator() {
        return this;
    }

    public WebView get() {
        return webView;
    }

    public AgentWebX5 getJsEntraceAccess() {
        return this;
    }

    public void quickCallJs(String name) {
        quickCallJs(name, null);
    }

    public void quickCallJs(String name, JSONObject data) {
        // Builds the call from the raw name: quickCallJs("onData", {"a":1}) runs onData({"a":1}),
        // and null data runs onData(). The script's result is not read.
        webView.evaluateJavascript(name + "(" + (data == null ? "" : data) + ")", null);
    }

    public boolean back() {
        // True only when a history step was taken, which tells the caller the press was used.
        boolean canGoBack = webView.canGoBack();
        if (canGoBack) {
            webView.goBack();
        }
        return canGoBack;
    }

    public AgentWebX5 getWebLifeCycle() {
        return this;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }
}
