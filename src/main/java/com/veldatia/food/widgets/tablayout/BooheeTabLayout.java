/*
 * Lays tabs in a LinearLayout inside the scroll view, one TextView per TabModel, built by
 * setupChild. selectTab keeps selectedIndex, recolours the texts, scrolls and redraws. onDraw then
 * paints the underline beneath the child at that index. getSelected reads the tabs list, so it
 * needs setupChild to have run first.
 */
package com.veldatia.food.widgets.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.util.ViewUtils;

import java.util.List;

/**
 * A row of tabs that scrolls sideways when they do not fit; one tab is selected at a time (the
 * first after setupChild), shown in the main colour with a line under it. A tap selects a tab.
 */
public class BooheeTabLayout extends HorizontalScrollView {
    /**
     * Colour of every tab except the selected one, which takes the indicator's colour.
     */
    private static final int TEXT_COLOR = 0xFF666666;

    private LinearLayout tabsLayout;
    private List<TabModel> tabs;
    private int selectedIndex;
    private Paint indicatorPaint = new Paint();
    private int indicatorHeight;

    public BooheeTabLayout(Context context) {
        this(context, null);
    }

    public BooheeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BooheeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the inner row to the full width when the tabs are narrower than the view, so
        // the weights below can share the spare space.
        setFillViewport(true);
        // A scroll view skips onDraw by default; the underline is drawn there.
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.color_main));
        indicatorHeight = ViewUtils.dp2px(context, 2);
    }

    public void setupChild(List<TabModel> tabs) {
        this.tabs = tabs;
        tabsLayout.removeAllViews();
        int padding = ViewUtils.dp2px(getContext(), 12);
        for (int i = 0; i < tabs.size(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(tabs.get(i).name);
            tabView.setTextSize(14);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, 0, padding, 0);
            // Final copy of the loop index for the click listener.
            final int index = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // With wrap width and weight 1, each tab gets its text width plus an equal share of
            // any width left over in the stretched row.
            tabsLayout.addView(tabView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Needs at least one tab, since selectTab reads the position of the child at that index.
        selectTab(0);
    }

    /**
     * Selects the tab at index and scrolls it to the middle when the row is laid out.
     */
    public void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(
                    i == index ? indicatorPaint.getColor() : TEXT_COLOR);
        }
        View tabView = tabsLayout.getChildAt(index);
        // Puts the tab's centre at the view's centre. For a view 720 wide and a tab at left 900
        // that is 200 wide, the target is 900 - 260 = 640. Before layout all sizes are 0 and the
        // target is 0.
        smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
        // Redraws so the underline moves to the new tab.
        invalidate();
    }

    public void setSelectedIndex(int index) {
        selectTab(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The value of the selected tab.
     */
    public String getSelected() {
        // Tabs and child views share one order, so the selected index finds the matching model.
        return tabs.get(selectedIndex).value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The row is drawn in the scroll view's content coordinates, so the underline scrolls with
        // its tab. Before setupChild there is no child at the index and nothing is drawn.
        View tabView = tabsLayout.getChildAt(selectedIndex);
        if (tabView != null) {
            canvas.drawRect(tabView.getLeft(), getHeight() - indicatorHeight, tabView.getRight(),
                    getHeight(), indicatorPaint);
        }
    }
}
