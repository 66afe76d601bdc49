package com.veldatia.food.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the diet dialogs: a full-width dialog without title at the bottom of the screen, with a
 * loading dialog and a change listener the host may set.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Set by the host to hear of changes; it declares no callbacks.
     */
    public interface onChangeListener {
    }

    private ProgressDialog   loadingDialog;
    private onChangeListener changeListener;

    public void setOnChangeListener(onChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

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
}
