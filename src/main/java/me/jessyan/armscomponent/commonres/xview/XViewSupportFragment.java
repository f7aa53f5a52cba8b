/*
 * Base fragment that fixes the setup order for its subclasses. onCreate keeps the activity, asks
 * the subclass for its presenter and joins the default event bus. onCreateView builds the view and
 * then loads data. Each resume calls onSupportVisible, and onDestroy leaves the bus.
 * onBackPressedSupport returns false by default, which leaves back to the activity.
 */
package me.jessyan.armscomponent.commonres.xview;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.simple.eventbus.EventBus;

public abstract class XViewSupportFragment<P> extends Fragment {

    protected Activity _mActivity;
    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _mActivity = getActivity();
        mPresenter = obtainPresenter();
        // From here until onDestroy, the bus can deliver tagged posts to the subclass's
        // @Subscriber methods, even before the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        onSupportVisible();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract P obtainPresenter();

    public abstract void setData(Object data);

    protected abstract boolean isImmersionBarEnabled();

    public void onSupportVisible() {
    }

    public boolean onBackPressedSupport() {
        return false;
    }
}
