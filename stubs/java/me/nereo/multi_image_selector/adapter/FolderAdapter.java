/*
 * Stand-in for the MultiImageSelector library (me.nereo, JitPack only, not served by Maven Central):
 * the list of gallery folders in PhotoCropActivity's folder popup.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veldatia.food.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;

/**
 * Row 0 is "all images" (item null), then one row per folder: cover, name and image count. The
 * selected row is marked.
 */
public class FolderAdapter extends BaseAdapter {

    private final Context context;
    private List<Folder> folders = new ArrayList<>();
    private int selectIndex;

    public FolderAdapter(Context context) {
        this.context = context;
    }

    public void a(List<Folder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /** The selected row. */
    public int a() {
        return selectIndex;
    }

    public void b(int index) {
        if (selectIndex != index) {
            selectIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return folders.size() + 1;
    }

    @Override
    public Folder getItem(int position) {
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = size / 6;
            row.setPadding(padding, padding, padding, padding);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setBackgroundColor(Color.LTGRAY);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(context);
            text.setPadding(padding, 0, padding, 0);
            row.addView(text);
        }
        ImageView cover = (ImageView) row.getChildAt(0);
        TextView text = (TextView) row.getChildAt(1);
        Folder folder = getItem(position);
        Image image;
        if (folder == null) {
            int total = 0;
            for (Folder f : folders) {
                total += f.d.size();
            }
            image = folders.isEmpty() ? null : folders.get(0).c;
            text.setText(context.getString(R.string.mis_folder_all) + "\n" + total + "张");
        } else {
            image = folder.c;
            text.setText(folder.a + "\n" + folder.d.size() + "张");
        }
        row.setBackgroundColor(position == selectIndex ? 0xFFE0E0E0 : Color.TRANSPARENT);
        cover.setImageDrawable(null);
        if (image != null) {
            Picasso.with(context).load(new File(image.a)).resize(size, size).centerCrop().into(cover);
        } else {
            Picasso.with(context).cancelRequest(cover);
        }
        return row;
    }
}
