/*
 * Presenter built from an Activity and holding no state of its own.
 */
package com.jalralio.webxview;

import android.app.Activity;

public class XViewPresenter {

    public XViewPresenter(Activity activity) {
    }
}
