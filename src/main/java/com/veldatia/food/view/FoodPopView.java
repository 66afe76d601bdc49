/*
 * Plays a pop-up presentation for one food: the background and icon circles scale in, a dash ring
 * rotates, a spin view starts, and then each tag flies from the center to a random point on a
 * square around it, pulses and fades. Tags start 800 ms apart, and when the last one finishes the
 * view posts an AnimateEvent on the default EventBus. The square path is built in onSizeChanged,
 * so showFood relies on the view having been laid out before its tags are placed.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.event.AnimateEvent;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class FoodPopView extends RelativeLayout {

    private Context context;

    /**
     * The shorter constructors chain here, so inflation and injection run once per instance.
     */
    public FoodPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FoodPopView(Context context) {
        this(context, null);
    }

    public FoodPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_food_pop, this);
        ButterKnife.inject(this);
    }

    CircleImageView civBg;
    CircleImageView civFoodIcon;
    CircleDashView cdvDash;
    CircleSpinView csvSpinView;
    RelativeLayout rlTagLayout;

    private BarcodeFood food;

    /**
     * Rebuilt on every size change; position is a shared buffer that getPosTan fills for each tag.
     */
    private Path path;
    private PathMeasure pathMeasure;
    private float[] position = new float[2];
    private int width;
    private int height;

    // Square around the center along which the tags pop up
    private void initPath() {
        path = new Path();
        // Example: with width 1080, height 1920 and dp2px(context, 90) returning 270, the corners
        // run from (270, 690) to (810, 1230), a square of side 540.
        path.moveTo(width / 2 - ViewUtils.dp2px(context, 90), height / 2 - ViewUtils.dp2px(context, 90));
        path.lineTo(width / 2 + ViewUtils.dp2px(context, 90), height / 2 - ViewUtils.dp2px(context, 90));
        path.lineTo(width / 2 + ViewUtils.dp2px(context, 90), height / 2 + ViewUtils.dp2px(context, 90));
        path.lineTo(width / 2 - ViewUtils.dp2px(context, 90), height / 2 + ViewUtils.dp2px(context, 90));
        path.close();
        // Measured as closed, so the length covers all four sides, 2160 in that example.
        pathMeasure = new PathMeasure(path, true);
        position = new float[2];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        initPath();
    }

    public void showFood(BarcodeFood food) {
        // A null food is ignored and whatever was showing stays.
        if (food != null) {
            this.food = food;
            csvSpinView.setBarcodeFood(this.food);
            // Removing the old tags detaches them, and their stop callbacks check this so a
            // replaced food never posts the event.
            rlTagLayout.removeAllViews();
            this.setVisibility(View.VISIBLE);
            ImageLoader.loadComparedFood(civFoodIcon, this.food.thumb_image_url);
            // The background overshoots to 1.1 before settling; the dash ring starts with the
            // scale-in, the spin view and tags start once it ends, then the ring rotates linearly
            // for 10 seconds.
            ViewAnimator.animate(civBg).scale(0f, 1.1f, 1f).andAnimate(civFoodIcon)
                    .scale(0f, 1f).duration(1000).onStart(new AnimationListener.Start() {
                @Override
                public void onStart() {
                    cdvDash.startAnimation();
                }
            }).onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    csvSpinView.startAnimation();
                    showTags();
                }
            }).thenAnimate(cdvDash).rotation(360, 0).interpolator(new LinearInterpolator()).duration(10000).start();
        }
    }

    private void showTags() {
        // With no tags, no AnimateEvent is posted for this food.
        if (food.tags == null || food.tags.size() == 0) {
            return;
        }

        for (int i = 0; i < food.tags.size(); i++) {
            final TextView tagView = new TextView(context);
            final boolean lastTag = i == food.tags.size() - 1;
            tagView.setTextColor(context.getResources().getColor(R.color.common_white));
            tagView.setTextSize(15);
            tagView.setText(food.tags.get(i));
            tagView.setShadowLayer(5, 0, 2, context.getResources().getColor(R.color.shadow_color));
            tagView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tag starts centered, so translating by target minus center moves it onto the
            // square.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlTagLayout.addView(tagView, params);

            // Tag i starts i times 800 ms after showTags and lasts 1400 ms, so with three tags the
            // last one ends 3000 ms after the call.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: 0.25 of 2160 is 540, the end of the top side at (810, 690), giving
                    // a translation of (270, -270) in a 1080 by 1920 view.
                    final float randomPosition = new Random().nextFloat();
                    pathMeasure.getPosTan(randomPosition * pathMeasure.getLength(), position, null);
                    // Phase one slides the tag out and fades it in over 800 ms; the chained second
                    // phase pulses it to 1.1 scale and fades it out over 600 ms.
                    ViewAnimator.animate(tagView).translationY(position[1] - height / 2).translationX(position[0] - width / 2)
                            .alpha(0, 1)
                            .interpolator(new DecelerateInterpolator()).duration(800)
                            .onStart(new AnimationListener.Start() {
                                @Override
                                public void onStart() {
                                    tagView.setVisibility(View.VISIBLE);
                                }
                            }).thenAnimate(tagView).scale(1, 1.1f, 1).alpha(1, 0).duration(600)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    // The last tag finishing marks the end of the whole animation,
                                    // unless another food has replaced its tags meanwhile
                                    if (lastTag && tagView.getParent() != null) {
                                        EventBus.getDefault().post(new AnimateEvent());
                                    }
                                    tagView.setVisibility(View.INVISIBLE);
                                }
                            })
                            .start();
                }
            }, i * 800);
        }
    }
}
