// Stand-in for the ImmersionBar library, not served here.
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class ImmersionBar {

    private final Activity activity;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar titleBar(View view) {
        Resources res = activity.getResources();
        view.getLayoutParams().height += res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        view.requestLayout();
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        // Applied at once here, whereas the library only records the colour and applies it in
        // init().
        activity.getWindow().setStatusBarColor(activity.getColor(colorRes));
        return this;
    }

    public void init() {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
