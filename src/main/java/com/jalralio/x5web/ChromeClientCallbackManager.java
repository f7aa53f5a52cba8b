/*
 * Holds a nested callback type that receives a WebView and a page title.
 */
package com.jalralio.x5web;

import com.tencent.smtt.sdk.WebView;

public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
