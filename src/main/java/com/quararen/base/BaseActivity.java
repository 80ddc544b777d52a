/*
 * A base activity that sets getLayoutId as its content, then calls initViewData and then
 * observeLiveData, so the views exist before either hook runs.
 */
package com.quararen.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    protected abstract int getLayoutId();

    protected abstract void initViewData();

    protected abstract void observeLiveData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViewData();
        observeLiveData();
    }
}
