/*
 * Thin horizontal progress bar, as wide as its parent, used as the page-load indicator.
 */
package com.jalralio.webxview.x5web;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MainCommonIndicator extends ProgressBar {

    public MainCommonIndicator(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height is 3 dp in pixels: at density 2.0 it is 6 px, with fractions truncated.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
    }
}
