/*
 * Robolectric tests that start XViewActivity and inspect, through Robolectric's shadow, the system
 * WebView inside its X5 view. They check what the fragment wires up: the start URL, scripts and
 * the bridge, the init and back calls, progress and titles, lifecycle, bus events, the status bar
 * and permission results. The class is also the permission listener and appends each answer to a
 * string.
 */
package com.jalralio.webxview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.simple.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class XViewFragmentTest implements MPermissionUtils.OnPermissionListener {

    private ActivityController<XViewActivity> controller;
    private XViewActivity activity;
    private ViewGroup webParent;
    private WebView web;
    private ShadowWebView shadow;
    private String answers = "";

    @Before
    public void start() {
        // Set before the activity is built, since building it creates the X5 view.
        QbSdk.initTbsSettings(new HashMap<>(Collections.singletonMap(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD, "false")));
        controller = Robolectric.buildActivity(XViewActivity.class).setup();
        activity = controller.get();
        webParent = activity.findViewById(R.id.webParent);
        // Child 0 is the X5 view that createAgentWeb adds first; getView gives the system WebView
        // that the shadow follows.
        web = (WebView) ((com.tencent.smtt.sdk.WebView) webParent.getChildAt(0)).getView();
        shadow = Shadows.shadowOf(web);
    }

    @Test
    public void launch() {
        System.out.println("Loaded: " + shadow.getLastLoadedUrl());
    }

    /**
     * Both helpers return the last script ever evaluated, so null means none has run yet, and an
     * unchanged value means nothing newer replaced it.
     */
    private String finishPageThenJs(String url) {
        shadow.getWebViewClient().onPageFinished(web, url);
        return shadow.getLastEvaluatedJavascript();
    }

    private String postThenJs(Object event) {
        EventBus.getDefault().post(event, "eventXViewData");
        return shadow.getLastEvaluatedJavascript();
    }

    @Test
    public void startLoadsTheUrlWithScriptsAndTheBridge() {
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(activity.getString(R.string.webxview_www_url), shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("xview") instanceof JsBridge);
    }

    @Test
    public void onlyTheFirstFinishedPageOtherThanTheStartCallsInit() {
        // Finishing the start URL runs no script, the first other page runs the init call, and
        // links are not overridden.
        assertNull(finishPageThenJs(shadow.getLastLoadedUrl()));
        assertEquals("ComponentAppInitSuccess()", finishPageThenJs("app"));
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "next"));
    }

    @Test
    public void progressHidesTheIndicatorAt100AndTitlesAreLogged() {
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, webParent.getChildAt(1).getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(web, "Home");
        // The fragment logs each title as onPageFinished:<title>; child 1 above is the progress
        // indicator.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("onPageFinished:Home")));
    }

    @Test
    public void backGoesBackElseTellsThePage() {
        shadow.pushEntryToHistory("app");
        shadow.pushEntryToHistory("next");
        // History holds app then next, so the first press goes back one step. With nothing left at
        // app, the second press runs the page's back call instead, and the activity stays open.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        finishPageThenJs("app");
        activity.onBackPressed();
        assertEquals("ComponentAppOnBack()", shadow.getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheWebView() {
        // Resume already happened during setup(). After destroy, only the indicator is left under
        // the parent.
        controller.pause().stop().destroy();
        assertTrue(shadow.wasOnPauseCalled() && shadow.wasOnResumeCalled() && shadow.wasDestroyCalled());
        assertEquals(1, webParent.getChildCount());
    }

    @Test
    public void busEventsCallTheirCallbackOnceThePageFinished() throws Exception {
        JSONObject json = new JSONObject().put("callback", " onData ");
        // Before any page has finished, a post runs no script.
        assertNull(postThenJs(json));
        finishPageThenJs("app");
        // A blank or missing callback and a String event leave the init call as the last script.
        // The callback name is trimmed before use.
        postThenJs(new JSONObject().put("callback", " "));
        postThenJs(new JSONObject());
        assertEquals("ComponentAppInitSuccess()", postThenJs(json.toString()));
        assertEquals("onData(" + json + ")", postThenJs(json));
        // Finishing a later page leaves the onData call as the last script.
        assertEquals("onData(" + json + ")", finishPageThenJs("next"));
    }

    @Test
    public void shownFragmentColoursTheStatusBarAndSizesItsView() {
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
        // The stub's titleBar adds the platform status_bar_height to this view's layout height.
        assertEquals(24, activity.findViewById(R.id.status_bar_view).getHeight());
    }

    @Override
    public void onPermissionGranted() {
        answers += "granted ";
    }

    @Override
    public void onPermissionDenied() {
        answers += "denied ";
    }

    @Test
    public void permissionResultsReachTheListenerThatAsked() {
        String[] camera = {"android.permission.CAMERA"};
        XViewFragment fragment = (XViewFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Robolectric starts with CAMERA not granted, so each request parks this listener. The
        // fragment passes the results on: 0 (PERMISSION_GRANTED) gives granted and -1
        // (PERMISSION_DENIED) gives denied.
        MPermissionUtils.requestPermissionsResult(activity, 1, camera, this);
        fragment.onRequestPermissionsResult(1, camera, new int[]{0});
        MPermissionUtils.requestPermissionsResult(activity, 2, camera, this);
        fragment.onRequestPermissionsResult(2, camera, new int[]{-1});
        assertEquals("granted denied ", answers);
    }
}
