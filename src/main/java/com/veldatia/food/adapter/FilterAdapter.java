/*
 * Shows one preview tile per FilterEffect, each rendering the same source bitmap through that
 * effect's GPUImage filter on a background thread and posting the result back through a Handler. A
 * tap reports the effect to the FilterChangeListener, records its position as selected and rebinds
 * every row, so only that tile shows the selection icon.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.camera.FilterChangeListener;
import com.veldatia.food.model.FilterEffect;
import com.veldatia.food.util.GPUImageFilterTools;
import com.veldatia.food.util.ViewUtils;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private Activity activity;

    private List<FilterEffect> effects;

    private Bitmap sourceBitmap;

    private FilterChangeListener filterChangeListener;

    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the adapter;
     * since the posted runnable sets an ImageView, the adapter must be built on the main thread.
     */
    private Handler handler;

    /**
     * Starts at 0, so the first effect is marked selected before any tap.
     */
    private int selectedPosition;

    public FilterAdapter(Activity activity,
                         List<FilterEffect> effects,
                         Bitmap bitmap,
                         FilterChangeListener listener) {
        this.activity = activity;
        this.effects = effects;
        this.sourceBitmap = bitmap;
        this.filterChangeListener = listener;
        this.handler = new Handler();
        this.selectedPosition = 0;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter,
                parent,
                false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {
        final FilterEffect effect = effects.get(position);
        holder.nameView.setText(effect.getTitle());
        // A new GPUImage per bind, each given its own filter from createFilterForType, so renders
        // running at the same time do not share filter state.
        final GPUImage gpuImage = new GPUImage(activity);
        gpuImage.setImage(sourceBitmap);
        gpuImage.setFilter(GPUImageFilterTools.createFilterForType(activity, effect.getType()));
        // Render the filtered preview off the main thread, then post it back.
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A row recycled for another effect meanwhile keeps that effect's preview.
                        if (holder.getLayoutPosition() == position) {
                            holder.filterImage.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }.start();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterChangeListener != null) {
                    // isFastDoubleClick drops a rapid second tap so one gesture fires the listener
                    // once; with no listener a tap does nothing, not even move the selection.
                    if (!ViewUtils.isFastDoubleClick()) {
                        filterChangeListener.onFilterChanged(effect);
                        selectedPosition = position;
                        // Rebinding all rows moves the selection icon and also starts a new
                        // preview render for every bound row.
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // Both branches are needed because a recycled holder keeps the icon state from its
        // previous position.
        if (selectedPosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        public ImageView filterImage;
        public TextView nameView;
        public ImageView selectIcon;

        public FilterViewHolder(View itemView) {
            super(itemView);
            filterImage = (ImageView) itemView.findViewById(R.id.iv_filter_image);
            nameView = (TextView) itemView.findViewById(R.id.tv_filter_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

}
