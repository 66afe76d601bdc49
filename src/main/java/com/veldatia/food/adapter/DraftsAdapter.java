/*
 * Lists draft food uploads, showing each draft's front image, its name or a placeholder when it
 * has none, and its barcode. Given a list view, the adapter registers itself as that view's item
 * click listener. A click then opens the edit screen for the draft at that position.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.upload.DraftFood;
import com.veldatia.food.upload.UploadEditActivity;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.view.BooheeListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DraftsAdapter extends SimpleBaseAdapter<DraftFood> implements
        AdapterView.OnItemClickListener {

    private BooheeListView listView;

    public DraftsAdapter(Context context, List<DraftFood> list) {
        super(context, list);
    }

    /**
     * With a null list view no click handling is set up, which is the same as using the
     * two-argument constructor.
     */
    public DraftsAdapter(Context context, List<DraftFood> list, BooheeListView list_view) {
        this(context, list);
        if (list_view != null) {
            listView = list_view;
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public int getItemResource() {
        return R.layout.item_drafts;
    }

    @Override
    public View getItemView(int position, View convertView,
            SimpleBaseAdapter<DraftFood>.ViewHolder holder) {
        DraftFood food = getItem(position);
        if (food == null) {
            return convertView;
        }

        CircleImageView vIcon = (CircleImageView) holder.findView(R.id.civ_icon);
        TextView vName = (TextView) holder.findView(R.id.tv_name);
        TextView vCode = (TextView) holder.findView(R.id.tv_code);

        ImageLoader.loadUploadedFile(vIcon, food.front_img_url);
        vName.setText(TextUtils.isEmpty(food.food_name) ?
                context.getString(R.string.upload_no_name) : food.food_name);
        vCode.setText(food.barcode);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position is looked up directly in the adapter's list, and a null item opens
        // nothing.
        DraftFood food = getItem(i);
        if (food == null) {
            return;
        }
        UploadEditActivity.start(context, food);
    }

}
