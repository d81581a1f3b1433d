package com.starry.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Base screen: shows the layout that getLayoutId names, then lets the screen find its views. */
public abstract class SSBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    public abstract int getLayoutId();

    public void initViews() {
    }
}
