/*
 * Binds cart rows for a SimpleBaseAdapter list, showing each item's thumbnail, title, price and
 * quantity. Which controls appear depends on the item's type, on the static
 * CartActivity.manageMode flag read at each bind, and on whether the item can be sold. The plus
 * and minus buttons each get an onCreaseClickListener that changes the item's quantity in place
 * and reports the new value through the registered onEditGoodQuantityListener. A change of manage
 * mode shows in rows only once they are rebound.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldatia.food.R;
import com.veldatia.food.model.CartGoods;
import com.veldatia.food.shop.CartActivity;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.NumberUtils;
import com.veldatia.food.util.ViewUtils;

import java.util.List;

public class CartListAdapter extends SimpleBaseAdapter
{
    private Context      context;
    /**
     * The same list given to the base adapter; quantity changes are written into its entries.
     */
    public List<CartGoods> goods;
    /**
     * Quantities change only while this is set, because the increment and decrement happen inside
     * the null checks.
     */
    public onEditGoodQuantityListener quantityListener;

    public CartListAdapter(Context context, List<CartGoods> goods) {
        super(context, goods);
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_cart;
    }

    @Override
    public View getItemView(final int position, View convertView, SimpleBaseAdapter.ViewHolder holder) {

        // Read on each bind, so rows follow the current mode only after they are redrawn.
        Boolean manageMode = CartActivity.manageMode;
        final CartGoods goodsInfo = goods.get(position);
        final LinearLayout titleLayout = (LinearLayout) holder.findView(R.id.ll_title);
        final LinearLayout editLayout = (LinearLayout) holder.findView(R.id.ll_edit);
        TextView goodsStateText = (TextView) holder.findView(R.id.tv_goods_state);

        ToggleButton chooseBtn = (ToggleButton) holder.findView(R.id.tb_cart);
        // Set on every bind since recycled rows would keep the previous item's state.
        chooseBtn.setChecked(goodsInfo.isChecked);
        ImageView goodsIcon = (ImageView) holder.findView(R.id.iv_goods);
        TextView goodsTitleText = (TextView) holder.findView(R.id.tv_goods_title);
        TextView goodsPriceText = (TextView) holder.findView(R.id.tv_price_value);
        final Button reduceBtn = (Button) holder.findView(R.id.btn_decrease);
        Button addBtn = (Button) holder.findView(R.id.btn_increase);
        TextView goodsNumText = (TextView) holder.findView(R.id.tv_goods_num);
        ImageLoader.loadFoodThumbnail(goodsIcon, goodsInfo.thumb_photo_url);
        goodsTitleText.setText(goodsInfo.title);
        goodsPriceText.setText(context.getString(R.string.unit_rmb) + NumberUtils.formatFloat(goodsInfo.base_price));
        goodsNumText.setText(String.valueOf(goodsInfo.quantity));

        // Both listeners hold the decrease button, so the increase listener can re-enable it once
        // the count rises.
        reduceBtn.setOnClickListener(new onCreaseClickListener(goodsNumText, reduceBtn, goodsInfo));
        addBtn.setOnClickListener(new onCreaseClickListener(goodsNumText, reduceBtn, goodsInfo));
        // Minus is enabled only when there is more than 1 to take away.
        if (goodsInfo.quantity > 1) {
            reduceBtn.setEnabled(true);
            reduceBtn.setBackgroundResource(R.drawable.uchoice_minus_btn_selector);

        } else {
            reduceBtn.setEnabled(false);
        }
        // A non-empty type hides the toggle and both quantity buttons regardless of manage mode.
        if (!TextUtils.isEmpty(goodsInfo.type)) {
            chooseBtn.setVisibility(View.GONE);
            reduceBtn.setVisibility(View.GONE);
            addBtn.setVisibility(View.GONE);
        } else {
            // Manage mode swaps the quantity buttons for the selection toggle.
            if (manageMode) {
                chooseBtn.setVisibility(View.VISIBLE);
                reduceBtn.setVisibility(View.GONE);
                addBtn.setVisibility(View.GONE);
            } else {
                chooseBtn.setVisibility(View.GONE);
                reduceBtn.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
            }
        }
        // Unsellable items show their message instead of the price, hide the edit controls and dim
        // the title area to half opacity.
        if (goodsInfo.can_sale) {
            goodsPriceText.setVisibility(View.VISIBLE);
            goodsStateText.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            titleLayout.setAlpha(1);
        } else {
            goodsStateText.setText(goodsInfo.msg);
            goodsPriceText.setVisibility(View.GONE);
            goodsStateText.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            titleLayout.setAlpha(0.5f);

        }

        return convertView;
    }

    public void setOnEditGoodQuantityListener(onEditGoodQuantityListener quantityListener) {
        this.quantityListener = quantityListener;
    }

    private class onCreaseClickListener implements View.OnClickListener
    {
        TextView         quantityText;
        Button           button;
        CartGoods goods;

        public onCreaseClickListener(TextView quantityText, Button button, CartGoods goods) {
            this.quantityText = quantityText;
            this.button = button;
            this.goods = goods;
        }

        @Override
        public void onClick(View v) {
            // Clicks that ViewUtils.isFastDoubleClick judges too quick are ignored.
            if (!ViewUtils.isFastDoubleClick()) {
                // One class serves both buttons; the clicked view's id picks the branch.
                switch (v.getId()) {
                    case R.id.btn_decrease:
                        // The current count is read from the displayed text, not from
                        // goods.quantity.
                        int nowNum = Integer.parseInt(String.valueOf(quantityText.getText()));
                        if (nowNum > 1) {
                            if (quantityListener != null) {

                                // Pre-decrement writes the new quantity into the item and passes
                                // it on, e.g. 3 becomes 2 in both places.
                                quantityListener.onQuantityChanged(goods.goods_id, --goods.quantity);
                            }
                            // Disables minus once the displayed count reads 1.
                            if (Integer.parseInt(String.valueOf(quantityText.getText())) == 1) {
                                button.setEnabled(false);
                                button.setClickable(false);
                            }
                        }
                        break;
                    case R.id.btn_increase:
                        if (quantityListener != null) {
                            // Pre-increment stores and reports the new count, e.g. 1 becomes 2.
                            quantityListener.onQuantityChanged(goods.goods_id, ++goods.quantity);
                        }

                        // The button given to the increase listener is the decrease button.
                        button.setEnabled(true);
                        button.setClickable(true);

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Receives the goods id and the quantity after each change.
     */
    public interface onEditGoodQuantityListener
    {
        public void onQuantityChanged(int goodId, int quantity);
    }
}
