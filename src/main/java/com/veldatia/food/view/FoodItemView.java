/*
 * Shows one scanned food as a card and drives its lifecycle through view animations, tracking the
 * phase in state. showFood binds the food and plays an entrance, slideOut lifts the card by 83dp,
 * slideIn returns a lifted card, and slideAway drops it 83dp while fading, then hides it and
 * clears the food. Tapping the card opens the detail screen for the bound food's code, and the
 * trash icon posts a DismissEvent carrying the current state on the default EventBus. Each state
 * change happens inside an animation start or stop callback, not at the moment the method is
 * called.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.event.DismissEvent;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

public class FoodItemView extends LinearLayout {

    private Context context;

    /**
     * Both shorter constructors chain to this one, so init runs exactly once per instance.
     */
    public FoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FoodItemView(Context context) {
        this(context, null);
    }

    public FoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_scan_food_item, this);
        // Inflation must come first, because injection looks up the children just added to this
        // view.
        ButterKnife.inject(this);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // food is null before the first showFood and after slideAway clears it, so taps in
                // those periods do nothing.
                if (food != null) {
                    DetailInfoActivity.start(FoodItemView.this.context, food.code);
                }
            }
        });
    }

    CircleImageView ivFoodIcon;
    TextView tvFoodName;
    TextView tvFoodCalory;
    ImageView ivTrash;
    TextView tvFoodUnit;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_trash:
                // A second guard on top of the injector's debouncing listener.
                if (!ViewUtils.isFastDoubleClick()) {
                    postDismissEvent();
                }
                break;
        }
    }

    private void postDismissEvent() {
        EventBus.getDefault().post(new DismissEvent(state));
    }

    public BarcodeFood food;

    // 1 = hidden, 2 = shown, 4 = slid out
    public int state = 1;

    public void showFood(BarcodeFood food) {
        bindFood(food);
        ViewAnimator.animate(this).enter()
                .interpolator(new OvershootInterpolator()).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
                // The card counts as shown only once the entrance starts, and the icon stays
                // hidden until the entrance ends.
                state = 2;
                setVisibility(View.VISIBLE);
                ivFoodIcon.setVisibility(INVISIBLE);
            }
        }).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                ivFoodIcon.setVisibility(View.VISIBLE);
                bringToFront();
            }
        }).duration(600).start();
    }

    private void bindFood(BarcodeFood food) {
        this.food = food;

        ImageLoader.loadComparedFood(ivFoodIcon, this.food.thumb_image_url);
        tvFoodName.setText(this.food.name);
        tvFoodCalory.setText(this.food.calory);
        // Liquids get a per-100-millilitre unit label, other foods a per-100-gram one.
        tvFoodUnit.setText(this.food.is_liquid ? " 千卡 / 100毫升" : " 千卡 / 100克");
    }

    public void slideOut() {
        ViewAnimator.animate(this).translationY(-ViewUtils.dp2px(context, 83)).
                duration(300).interpolator(new OvershootInterpolator())
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        state = 4;
                    }
                }).start();
    }

    public void slideIn() {
        // Only a slid-out card moves back; in any other state the call does nothing.
        if (4 == state) {
            ViewAnimator.animate(this).translationY(0)
                    .duration(600).interpolator(new OvershootInterpolator())
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            state = 2;
                        }
                    })
                    .start();
        }
    }

    public void slideAway() {

        if (2 == state || 4 == state) {

            ViewAnimator.animate(this).translationY(ViewUtils.dp2px(context, 83)).alpha(1, 0)
                    .duration(300).onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    state = 1;
                    // Alpha is restored after the fade so the next showFood does not start
                    // transparent.
                    setAlpha(1);
                    setVisibility(View.INVISIBLE);
                    clearFood();
                }
            }).start();
        }
    }

    private void clearFood() {
        food = null;
        ImageLoader.loadComparedFood(ivFoodIcon, "");
        tvFoodName.setText("");
        tvFoodCalory.setText("");
    }
}
