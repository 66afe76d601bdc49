/*
 * Drop-down panel that shows a grid of sort types and reports which one the user picks. The
 * constructor inflates the layout, injects the views, wires the click listeners and then creates
 * the adapter over the sortTypes list, which setTypeList refills in place so the adapter sees the
 * new entries. show and hide slide the whole panel along translationY by the food_sort_view_height
 * dimension over 500 ms, and visibility is what records whether the panel is open. Tapping an item
 * (with a listener set) or the bottomShadow area hides the panel and calls the listener's
 * onDismiss, while the adapter keeps the selected index used to color that item's title.
 */
package com.veldatia.food.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.adapter.SimpleBaseAdapter;
import com.veldatia.food.model.SortType;

import java.util.ArrayList;
import java.util.List;

public class FoodSortView extends LinearLayout {

    /**
     * The adapter holds this same list instance; the code here only clears and refills it and
     * never assigns a new list, so the adapter always reads the current entries.
     */
    private List<SortType> sortTypes = new ArrayList<>();
    private SortTypeAdapter adapter;
    private Context context;

    GridView list;

    View bottomShadow;

    private OnSortClickListener sortClickListener;

    public interface OnSortClickListener {
        void onSortTypeSelected(SortType type);

        void onDismiss();
    }

    public FoodSortView(Context context) {
        this(context, null);
    }

    public FoodSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_food_sort, this);
        // Injection has to run after inflate so that the views exist, and before bindListeners and
        // initAdapter, which both dereference list and bottomShadow.
        ButterKnife.inject(this);
        bindListeners();
        initAdapter();
    }

    private void bindListeners() {
        list.setOnItemClickListener(itemClickListener);
        // A tap on the shadow area below the grid closes the panel, and if a listener is
        // registered it is told through onDismiss.
        bottomShadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                if (sortClickListener != null) {
                    sortClickListener.onDismiss();
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new SortTypeAdapter(getContext(), sortTypes);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The list is updated in place rather than reassigned because the adapter keeps a reference to
     * it; the adapter's selected index is left as it was.
     */
    public void setTypeList(List<SortType> types) {
        this.sortTypes.clear();
        sortTypes.addAll(types);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passing -1 clears the highlight, since no row position matches it.
     */
    public void setSelectIndex(int index) {
        if (adapter != null) {
            adapter.setSelectIndex(index);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing if the panel is already visible. Otherwise it makes the panel visible and
     * slides it from minus the panel height (fully above its resting place) down to 0. The shadow
     * stays transparent while the panel moves and switches to twenty_percent_black only when the
     * slide ends.
     */
    public void show() {
        if (!isShowing()) {
            setVisibility(VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{-getContext().getResources().getDimension(R.dimen.food_sort_view_height), 0});
            animator.setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    bottomShadow.setBackgroundColor(getResources().getColor(R.color.twenty_percent_black));
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }
    }

    /**
     * Visibility is the only open/closed state. During hide's 500 ms animation the view stays
     * VISIBLE until onAnimationEnd sets GONE, so a call to show in that window does nothing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Has no visibility check, so calling it on a hidden panel runs the animation again. The
     * shadow turns transparent as soon as the slide starts, so the dim color does not trail behind
     * the moving panel. Setting GONE at the end is what makes isShowing return false afterwards.
     */
    public void hide() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0, -getContext().getResources().getDimension(R.dimen.food_sort_view_height)});
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    public void setOnSortClickListener(OnSortClickListener listener) {
        this.sortClickListener = listener;
    }

    /**
     * Steps run in this order: the listener receives the tapped SortType, then onDismiss, then the
     * highlight moves and the panel hides. With no listener set, a tap does nothing at all, not
     * even a highlight change. The position indexes sortTypes directly because the adapter is
     * backed by that list.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (sortClickListener != null) {
                sortClickListener.onSortTypeSelected(sortTypes.get(position));
                sortClickListener.onDismiss();
                adapter.setSelectIndex(position);
                adapter.notifyDataSetChanged();
                hide();
            }
        }
    };

    class SortTypeAdapter extends SimpleBaseAdapter<SortType> {
        /**
         * -1 means no row is highlighted, and it stays that way until setSelectIndex is called.
         */
        private int selectIndex = -1;

        public SortTypeAdapter(Context context, List<SortType> list) {
            super(context, list);
        }

        public void setSelectIndex(int index) {
            this.selectIndex = index;
        }

        @Override
        public int getItemResource() {
            return R.layout.item_food_sort;
        }

        /**
         * Reads the row's SortType from the outer sortTypes list by position and sets the title
         * only when its name is non-empty. Both branches set a color, so each call overwrites
         * whatever color the TextView had before: the selected row gets global_red and every other
         * row gets global_gray_dark.
         */
        @Override
        public View getItemView(int i, View view, ViewHolder vh) {
            TextView textView = (TextView) vh.getView(R.id.tv_title);
            if (!TextUtils.isEmpty(sortTypes.get(i).name)) {
                textView.setText(sortTypes.get(i).name);
            }
            if (selectIndex == i) {
                textView.setTextColor(getResources().getColor(R.color.global_red));
            } else {
                textView.setTextColor(getResources().getColor(R.color.global_gray_dark));
            }
            return view;
        }
    }
}
