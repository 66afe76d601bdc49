/*
 * Builds alert dialogs with a light look. The base create uses the Holo light theme and a custom
 * window animation on API 14 and above, and on older versions it forces an inverse background on
 * the default theme. The other create overloads start from that dialog and add a title or message.
 * The button setters return the dialog itself, so the calls can be chained before the dialog is
 * shown.
 */
package com.veldatia.food.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.veldatia.food.R;

public class LightAlertDialog extends AlertDialog {

    protected LightAlertDialog(Context context) {
        super(context);
    }

    protected LightAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static LightAlertDialog create(Context context) {
        LightAlertDialog dialog;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialog = new LightAlertDialog(context, AlertDialog.THEME_HOLO_LIGHT);
            // Dialog creates its window in the constructor, so the window's attributes can be
            // changed right away, before the dialog is shown.
            dialog.getWindow().getAttributes().windowAnimations = R.style.CompareDialogAnimation;
        } else {
            dialog = new LightAlertDialog(context);
            dialog.setInverseBackgroundForced(true);
        }

        return dialog;
    }

    public static LightAlertDialog create(Context context, String title, String message) {
        LightAlertDialog dialog = create(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * Sets only a message, resolved from the string resource through the given context; the dialog
     * has no title.
     */
    public static LightAlertDialog create(Context context, int resId) {
        LightAlertDialog dialog = create(context);
        dialog.setMessage(context.getString(resId));
        return dialog;
    }

    /**
     * The int overloads resolve the text through the dialog's own context and then delegate to the
     * CharSequence versions, so both forms go through the same setButton call.
     */
    public LightAlertDialog setPositiveButton(int resId, OnClickListener listener) {
        return setPositiveButton(getContext().getString(resId), listener);
    }

    public LightAlertDialog setPositiveButton(CharSequence text, OnClickListener listener) {
        // Puts the text and listener in the positive button slot; a later call for the same slot
        // replaces the earlier one.
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public LightAlertDialog setNegativeButton(int resId, OnClickListener listener) {
        return setNegativeButton(getContext().getString(resId), listener);
    }

    public LightAlertDialog setNegativeButton(CharSequence text, OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }
}
