package com.veldatia.food.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.FormatModel;
import com.veldatia.food.model.Goods;
import com.veldatia.food.model.GoodsArgument;
import com.veldatia.food.model.GoodsFormat;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.ShopUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.widgets.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A panel at the bottom of the screen to choose a format of spec goods, one argument for each of
 * its formats (goods.specs), and a quantity. Each argument lists the ids of the goods that have
 * it; an argument that no goods has together with the arguments chosen in the other formats
 * cannot be chosen. The choice is kept in the arguments, so it is still there when the panel
 * opens again. When the panel closes, OnSelectListener gets whether it was closed by the confirm
 * button, the id of the goods with the chosen arguments (-1 until every format has one), the
 * quantity and the names of the chosen arguments.
 */
public class GoodsFormatPopupWindow {
    private Activity activity;
    private Goods goods;
    private PopupWindow popupWindow;
    private OnSelectListener onSelectListener;
    private TextView chosenText;
    private TextView quantityText;
    private final List<TextView> argumentViews = new ArrayList<>();
    private int quantity = 1;
    private boolean submit;

    public interface OnSelectListener {
        void onSelect(boolean submit, int goodsId, int quantity, String formatName);
    }

    public static GoodsFormatPopupWindow newInstance() {
        return new GoodsFormatPopupWindow();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void show(Activity activity, Goods goods) {
        this.activity = activity;
        this.goods = goods;
        submit = false;
        argumentViews.clear();
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_goods_format, null);
        ImageLoader.loadFoodThumbnail((ImageView) view.findViewById(R.id.iv_goods),
                goods.square_photo_urls == null || goods.square_photo_urls.isEmpty()
                        ? null : goods.square_photo_urls.get(0));
        ((TextView) view.findViewById(R.id.tv_title)).setText(goods.title);
        ((TextView) view.findViewById(R.id.tv_price)).setText(
                activity.getString(R.string.yang) + " " + goods.base_price);
        chosenText = (TextView) view.findViewById(R.id.tv_chosen);
        quantityText = (TextView) view.findViewById(R.id.tv_quantity);
        addFormatViews((LinearLayout) view.findViewById(R.id.ll_formats));

        view.findViewById(R.id.tv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity > 1) {
                    quantity--;
                    refresh();
                }
            }
        });
        view.findViewById(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                refresh();
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getGoodsId() == -1) {
                    LogUtils.showShortToast("请选择" + getMissingNames());
                } else {
                    submit = true;
                    dismiss();
                }
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background, a tap outside or the back key closes the panel.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(submit, getGoodsId(), quantity,
                            ShopUtils.joinNames(getChosenFormats()));
                }
            }
        });
        refresh();
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void addFormatViews(LinearLayout formatsLayout) {
        int padding = ViewUtils.dp2px(activity, 6);
        for (GoodsFormat format : goods.specs) {
            TextView nameView = new TextView(activity);
            nameView.setText(format.name);
            nameView.setTextColor(activity.getResources().getColor(R.color.global_gray_dark));
            nameView.setPadding(0, padding * 2, 0, padding);
            formatsLayout.addView(nameView);

            FlexboxLayout argumentsLayout = new FlexboxLayout(activity);
            for (final GoodsArgument argument : format.arguments) {
                final GoodsFormat argumentFormat = format;
                TextView argumentView = new TextView(activity);
                argumentView.setText(argument.name);
                argumentView.setTag(argument);
                argumentView.setPadding(padding * 2, padding, padding * 2, padding);
                argumentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(argumentFormat, argument);
                    }
                });
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, padding * 2, padding * 2);
                argumentsLayout.addView(argumentView, params);
                argumentViews.add(argumentView);
            }
            formatsLayout.addView(argumentsLayout);
        }
    }

    /**
     * Chooses the argument in its format, or takes the choice back when it was chosen.
     */
    private void choose(GoodsFormat format, GoodsArgument argument) {
        if (!argument.isCanClick) {
            return;
        }
        boolean checked = !argument.isChecked;
        for (GoodsArgument other : format.arguments) {
            other.isChecked = false;
        }
        argument.isChecked = checked;
        refresh();
    }

    private void refresh() {
        for (GoodsFormat format : goods.specs) {
            Set<Integer> otherIds = getChosenGoodsIds(format);
            for (GoodsArgument argument : format.arguments) {
                argument.isCanClick = otherIds == null
                        || !Collections.disjoint(otherIds, argument.goods_ids);
            }
        }
        for (TextView argumentView : argumentViews) {
            GoodsArgument argument = (GoodsArgument) argumentView.getTag();
            int color = activity.getResources().getColor(argument.isChecked ? R.color.color_buy
                    : argument.isCanClick ? R.color.global_gray_dark : R.color.global_gray_light);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(ViewUtils.dp2px(activity, 2));
            background.setStroke(ViewUtils.dp2px(activity, 1), color);
            argumentView.setBackgroundDrawable(background);
            argumentView.setTextColor(color);
        }
        String missing = getMissingNames();
        chosenText.setText(missing.length() > 0 ? "请选择" + missing
                : "已选：" + ShopUtils.joinNames(getChosenFormats()).trim());
        quantityText.setText(String.valueOf(quantity));
    }

    /**
     * The ids of the goods that have every argument chosen outside the skipped format, or null
     * when none is chosen there.
     */
    private Set<Integer> getChosenGoodsIds(GoodsFormat skipped) {
        Set<Integer> ids = null;
        for (GoodsFormat format : goods.specs) {
            if (format == skipped) {
                continue;
            }
            for (GoodsArgument argument : format.arguments) {
                if (argument.isChecked) {
                    if (ids == null) {
                        ids = new HashSet<>(argument.goods_ids);
                    } else {
                        ids.retainAll(argument.goods_ids);
                    }
                }
            }
        }
        return ids;
    }

    /**
     * The goods with the chosen arguments, -1 while a format has none chosen.
     */
    private int getGoodsId() {
        if (getMissingNames().length() > 0) {
            return -1;
        }
        Set<Integer> ids = getChosenGoodsIds(null);
        return ids.isEmpty() ? -1 : ids.iterator().next();
    }

    private List<FormatModel> getChosenFormats() {
        List<FormatModel> chosen = new ArrayList<>();
        for (GoodsFormat format : goods.specs) {
            for (GoodsArgument argument : format.arguments) {
                if (argument.isChecked) {
                    FormatModel model = new FormatModel(true, argument.name);
                    model.code = argument.code;
                    chosen.add(model);
                }
            }
        }
        return chosen;
    }

    /**
     * The names of the formats with no argument chosen, each after a space; empty when every
     * format has one.
     */
    private String getMissingNames() {
        StringBuilder names = new StringBuilder();
        for (GoodsFormat format : goods.specs) {
            boolean chosen = false;
            for (GoodsArgument argument : format.arguments) {
                chosen |= argument.isChecked;
            }
            if (!chosen) {
                names.append(" ").append(format.name);
            }
        }
        return names.toString();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Lets go of the activity, the goods and the listener.
     */
    public void release() {
        activity = null;
        goods = null;
        popupWindow = null;
        onSelectListener = null;
    }
}
