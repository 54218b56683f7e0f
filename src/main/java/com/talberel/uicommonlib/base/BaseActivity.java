package com.talberel.uicommonlib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the local file screens: onCreate sets the content view, then finds the views, sets the
 * listeners and loads the data, in that order. baseUiProxy shows toasts and gives the screen size.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected BaseUiProxy baseUiProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUiProxy = new BaseUiProxy(this);
        setContentView();
        initView();
        initListener();
        initData();
    }

    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();
}
