/*
 * Setting that AgentWebX5.setWebSettings applies at once to its X5 WebView, turning JavaScript on.
 */
package com.jalralio.webxview.x5web;

import com.jalralio.x5web.AgentWebX5;
import com.tencent.smtt.sdk.WebView;

public class CustomX5Setting implements AgentWebX5.WebSetting {

    @Override
    public void toSetting(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
