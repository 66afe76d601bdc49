/*
 * Builds and shows a dialog that presents a suggested food with its name, recommendation text and
 * round thumbnail, plus buttons to send feedback or close. createDialog inflates the layout, binds
 * its views through ButterKnife and wraps them in a styled Dialog. showFood then fills the views
 * and shows the dialog. createDialog must run first, since showFood uses the dialog and the views
 * it sets up.
 */
package com.veldatia.food.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.model.BetterFood;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class CompareDialogBuilder {

    /**
     * These fields are package-private so CompareDialogBuilder$$ViewInjector can assign them; they
     * stay null until createDialog runs.
     */
    ImageView       ivCancel;
    CircleImageView civFoodIcon;
    TextView        tvFoodName;
    TextView        tvFoodReason;
    Button          btFeedback;
    Button          btKnow;
    RelativeLayout  rlBg;

    /**
     * Opens the feedback email for this builder's context, then closes the dialog.
     */
    View.OnClickListener feedbackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppUtils.sendFeedbackEmail(context);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };
    View.OnClickListener dismissListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    private Context context;
    private Dialog  dialog;

    public CompareDialogBuilder(Context context) {
        this.context = context;
    }

    public CompareDialogBuilder createDialog() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_compare_dialog, null);
        // Must follow inflation, since the injector looks up every view inside convertView.
        ButterKnife.inject(this, convertView);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(convertView);
        // Replaces rlBg's layout params with FrameLayout ones: full width and a fixed height of
        // 360dp.
        rlBg.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(context, 360)));
        return this;
    }

    public void showFood(BetterFood food) {
        bindFood(food);
        dialog.show();
    }

    /**
     * A null food leaves the text, image and click listeners unset, though showFood still shows
     * the dialog.
     */
    private void bindFood(BetterFood food) {
        if (food != null) {
            tvFoodName.setText(food.name);
            tvFoodReason.setText(food.recommendation);
            ImageLoader.loadComparedFood(civFoodIcon, food.thumb_image_url);

            btFeedback.setOnClickListener(feedbackListener);
            ivCancel.setOnClickListener(dismissListener);
            btKnow.setOnClickListener(dismissListener);
        }
    }
}
