/*
 * Shows and hides the soft keyboard through InputMethodManager, using either an EditText's window
 * token or the view that has focus in an Activity.
 */
package com.veldatia.food.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Description  Keyboard tools
 */
public class KeyBoardUtils {

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager m = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for editText, then forces it visible with a toggle.
        m.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        m.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0 the keyboard is hidden even if it was shown explicitly.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideKeyboardInActivity(Context context) {
        if (null != context) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // Non-Activity contexts do nothing. When the Activity has no focused view,
                // getCurrentFocus returns null, and the resulting exception is caught and printed.
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    imm.hideSoftInputFromWindow(act.getCurrentFocus()
                            .getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
