package com.veldatia.food.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: a loading dialog, and lazy loading for pager pages, which the host
 * loads once, when the page is first shown (needsLazyLoad, then lazyLoad). Loading runs onLazyLoad,
 * then onVisible if the page is visible; asked before the view exists, it waits for
 * onActivityCreated. Once loaded, onVisible runs again each time the pager shows the page.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog loadingDialog;
    private boolean        lazyLoaded;
    private boolean        loadPending;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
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

    public boolean needsLazyLoad() {
        return !lazyLoaded;
    }

    public void lazyLoad() {
        lazyLoaded = true;
        if (getView() == null) {
            loadPending = true;
            return;
        }
        onLazyLoad();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean shown = isVisibleToUser && !getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (shown && lazyLoaded && getView() != null) {
            onVisible();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (loadPending) {
            loadPending = false;
            lazyLoad();
        }
    }

    /**
     * Loads the page's data the first time it is shown.
     */
    public void onLazyLoad() {
    }

    /**
     * Runs each time the loaded page is shown, the first time after onLazyLoad.
     */
    public void onVisible() {
    }

    public boolean needsRefresh() {
        return needsLazyLoad();
    }

    public void refresh() {
        lazyLoad();
    }
}
