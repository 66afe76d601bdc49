/*
 * Binds the order screen's views by resource id onto fields of an OrderEditActivity and clears
 * them again. inject looks up each required view from source through the finder and sends clicks
 * on the pay button and on the postage-close text to the activity's onClick. reset nulls all six
 * bound fields so the activity no longer holds its views.
 */
package com.veldatia.food.shop;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class OrderEditActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final OrderEditActivity target, Object source)
    {
        target.listView = ((ListView) finder.findRequiredView(source, R.id.lv, "field 'mLv'"));
        target.priceView = ((TextView) finder.findRequiredView(source, R.id.tv_price_all, "field 'mTvPriceAll'"));
        View view;
        view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onClick'");
        target.payButton = ((Button) view);
        // Clicks pass through DebouncingOnClickListener before reaching target.onClick, which then
        // applies its own ViewUtils.isFastDoubleClick check as well.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.postageView = ((TextView) finder.findRequiredView(source, R.id.tv_order_postage, "field 'tv_order_postage'"));
        view = finder.findRequiredView(source, R.id.tv_order_postage_close, "field 'tv_order_postage_close' and method 'onClick'");
        target.postageCloseView = ((TextView) view);
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.postageLayout = ((RelativeLayout) finder.findRequiredView(source, R.id.rl_order_postage, "field 'rl_order_postage'"));
    }

    /**
     * Touches only the six fields inject assigns; the click listeners stay on the views
     * themselves.
     */
    public static void reset(OrderEditActivity target)
    {
        target.listView = null;
        target.priceView = null;
        target.payButton = null;
        target.postageView = null;
        target.postageCloseView = null;
        target.postageLayout = null;
    }
}
