/*
 * Binds home-feed entries to RecyclerView rows, each showing source, title and tail text over an
 * optional background image. onBindViewHolder picks one of two styles for each entry. With no
 * background URL, the row gets the article height and gray text, and the image is hidden. With a
 * URL, it gets the image-feed height, loads the image and turns the text white. Tapping a row logs
 * an analytics event and opens the feed detail screen with the entry's id, type and link.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.HomeFeed;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeFeedAdapter extends RecyclerView.Adapter<HomeFeedAdapter.ViewHolder> {

    /**
     * Used as the context for resources, dimension scaling, the analytics call and starting the
     * detail screen.
     */
    protected Activity activity;

    /**
     * Read directly at each count and bind, so changes appear only after the adapter is notified.
     */
    private List<HomeFeed> feeds;

    public HomeFeedAdapter(Activity activity, List<HomeFeed> feeds) {
        this.activity = activity;
        this.feeds = feeds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_feed, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeFeed feed = feeds.get(position);

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Each branch sets the same properties: height, three text colors and image visibility. A
        // recycled holder would otherwise keep the style of the entry it showed before.
        if (TextUtils.isEmpty(feed.background)) {
            int defHeight = ViewUtils.scaleDimen(activity, R.dimen.article_image_width, R.dimen.article_image_height);
            if (params != null) {
                params.height = defHeight;
            }
            holder.sourceText.setTextColor(activity.getResources().getColor(R.color.global_gray_light));
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.global_gray_dark));
            holder.tailText.setTextColor(activity.getResources().getColor(R.color.global_gray_light));
            // INVISIBLE rather than GONE keeps the image's space in the row's layout.
            holder.backgroundImage.setVisibility(View.INVISIBLE);

        } else {
            // Image rows use a separate pair of dimensions, so they get their own scaled height.
            int bgHeight = ViewUtils.scaleDimen(activity, R.dimen.home_image_feed_width,
                    R.dimen.home_image_feed_height);
            if (params != null) {
                params.height = bgHeight;
            }
            ImageLoader.loadTopicBannerDefault(holder.backgroundImage, feed.background);
            holder.sourceText.setTextColor(activity.getResources().getColor(R.color.common_white));
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.common_white));
            holder.tailText.setTextColor(activity.getResources().getColor(R.color.common_white));
            holder.backgroundImage.setVisibility(View.VISIBLE);

        }

        // A new listener is attached on every bind, so the click captures the entry now shown and
        // not one bound earlier to this recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event key is recorded by MobclickAgent for each row tap.
                MobclickAgent.onEvent(activity, "click_homepage_feed");
                FeedDetailActivity.startFeedDetail(activity, feed.item_id, feed.type, feed.link);
            }
        });

        holder.sourceText.setText(feed.source);
        holder.titleText.setText(feed.title);
        holder.tailText.setText(feed.tail);
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    /**
     * Finds the four child views once per inflated row so that binding can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView backgroundImage;

        public TextView sourceText;

        public TextView titleText;

        public TextView tailText;

        public ViewHolder(View itemView) {
            super(itemView);
            backgroundImage = (ImageView) itemView.findViewById(R.id.iv_content);
            sourceText = (TextView) itemView.findViewById(R.id.tv_source);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            tailText = (TextView) itemView.findViewById(R.id.tv_tail);
        }
    }

}
