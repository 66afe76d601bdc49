package com.veldatia.food.widgets.swipeback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the toolbar screens: a BaseActivity (layout under the Toolbar, back arrow, loading
 * dialog) with the title setters and the ctx field its subclasses use.
 */
public class BaseToolBarActivity extends BaseActivity {

    protected Activity ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }
}
