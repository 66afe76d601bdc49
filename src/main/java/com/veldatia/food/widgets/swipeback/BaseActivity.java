package com.veldatia.food.widgets.swipeback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.veldatia.food.util.ToolBarHelper;

/**
 * Base screen: an AppCompatActivity whose setContentView(int) puts the layout under a Toolbar
 * (ToolBarHelper), used as the support action bar with a back arrow that closes the screen. It
 * also offers a loading dialog and the fields through which subclasses reach the activity.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    protected Activity context;
    protected Context  baseContext;

    private Toolbar        toolbar;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        baseContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        ToolBarHelper toolBarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = toolBarHelper.getToolbar();
        setContentView(toolBarHelper.getContainer());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        dismissLoading();
    }
}
