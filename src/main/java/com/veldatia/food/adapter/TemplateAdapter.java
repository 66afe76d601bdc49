/*
 * Shows photo card templates in RecyclerView rows and tracks the checked row in selectedPosition.
 * A tap reports the template to the listener's onTemplateApplied, records its position and rebinds
 * every row, and onBindViewHolder shows the check icon only on the row whose position matches.
 * Without a listener a tap does nothing: no template is applied and the mark stays where it is.
 */
package com.veldatia.food.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.camera.TemplateChangeListener;
import com.veldatia.food.model.PhotoTemplate;
import com.veldatia.food.util.ImageLoader;

import java.util.List;

/**
 * Shows a sample of each photo card template and marks the chosen one; selection starts at
 * position 0, the template PhotoTemplateFragment preselects. A tap applies the template.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    private List<PhotoTemplate> templates;

    private TemplateChangeListener templateChangeListener;

    /**
     * An adapter position, not a template, so if the list changed the mark would land on whichever
     * template then sits at that index.
     */
    private int selectedPosition;

    public TemplateAdapter(List<PhotoTemplate> templates, TemplateChangeListener listener) {
        this.templates = templates;
        this.templateChangeListener = listener;
        this.selectedPosition = 0;
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template,
                parent, false);
        return new TemplateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, final int position) {
        final PhotoTemplate template = templates.get(position);
        ImageLoader.loadWithPlaceholder(holder.templateImage, template.sample_image_url,
                R.drawable.img_photo_default);
        holder.nameView.setText(template.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored and the selection does not move.
                if (templateChangeListener != null) {
                    templateChangeListener.onTemplateApplied(template);
                    selectedPosition = position;
                    // Rebinding every row moves the check mark.
                    notifyDataSetChanged();
                }
            }
        });
        // Both branches set the icon because holders are recycled; INVISIBLE keeps the icon's
        // space so rows keep the same layout.
        if (selectedPosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {

        public ImageView templateImage;
        public TextView nameView;
        public ImageView selectIcon;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            templateImage = (ImageView) itemView.findViewById(R.id.iv_template_image);
            nameView = (TextView) itemView.findViewById(R.id.tv_template_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

}
