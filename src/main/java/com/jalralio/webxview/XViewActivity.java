/*
 * Hosts the web fragment in the content area and lets it handle back presses before the activity
 * does.
 */
package com.jalralio.webxview;

import android.app.Activity;
import android.os.Bundle;

public class XViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the restored fragment is already there, and adding another would stack
        // a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, XViewFragment.newInstance()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        XViewFragment fragment = (XViewFragment) getFragmentManager().findFragmentById(android.R.id.content);
        if (!fragment.onBackPressedSupport()) {
            super.onBackPressed();
        }
    }
}
