/*
 * Stand-in for the MultiImageSelector library (me.nereo, JitPack only, not served by Maven Central):
 * the grid of gallery images that PhotoCropActivity and MultiImageSelectorActivity show.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.utils.ScreenUtils;

/**
 * Square cells, column to a screen width. With the camera cell shown, position 0 is that cell
 * (item null) and the images follow. Picasso loads are tagged "MultiImageSelectorFragment", the tag
 * PhotoCropActivity pauses while flinging.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final int size;
    private boolean showCamera;
    private boolean showSelectIndicator = true;
    private List<Image> images = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();

    public ImageGridAdapter(Context context, boolean showCamera, int column) {
        this.context = context;
        this.showCamera = showCamera;
        size = ScreenUtils.a(context).x / column;
    }

    /** Whether selected images are marked (darkened). */
    public void a(boolean showSelectIndicator) {
        this.showSelectIndicator = showSelectIndicator;
    }

    /** Whether position 0 is the camera cell. */
    public boolean a() {
        return showCamera;
    }

    public void b(boolean showCamera) {
        if (this.showCamera != showCamera) {
            this.showCamera = showCamera;
            notifyDataSetChanged();
        }
    }

    /** The images to show. */
    public void a(List<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /** The paths of the images selected beforehand. */
    public void a(ArrayList<String> paths) {
        selected.clear();
        selected.addAll(paths);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public Image getItem(int position) {
        if (showCamera) {
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Image image = getItem(position);
        view.setColorFilter(image != null && showSelectIndicator && selected.contains(image.a)
                ? 0x88000000 : Color.TRANSPARENT);
        if (showCamera && position == 0) {
            Picasso.with(context).cancelRequest(view);
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setImageResource(android.R.drawable.ic_menu_camera);
            view.setBackgroundColor(Color.DKGRAY);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundColor(Color.LTGRAY);
            view.setImageDrawable(null);
            if (image != null) {
                Picasso.with(context).load(new File(image.a)).resize(size, size).centerCrop()
                        .tag("MultiImageSelectorFragment").into(view);
            } else {
                Picasso.with(context).cancelRequest(view);
            }
        }
        return view;
    }
}
