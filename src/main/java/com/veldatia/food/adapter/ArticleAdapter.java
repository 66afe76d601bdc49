/*
 * Shows articles as banner cards in a RecyclerView. Each card's height is derived from the article
 * image dimensions, and its title texts appear only after the banner image has loaded. Tapping the
 * image records an analytics event and opens the article's web page in BrowserActivity.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.Article;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.client.BooheeClient;
import com.squareup.picasso.Callback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder>
{
    protected Activity      activity;
    private   List<Article> articles;

    public ArticleAdapter(Activity activity, List<Article> articles) {
        super();
        this.activity = activity;
        this.articles = articles;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        public TextView  titleText;
        public TextView  subTitleText;
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.iv_content);
            titleText = (TextView) convertView.findViewById(R.id.tv_title);
            subTitleText = (TextView) convertView.findViewById(R.id.tv_sub_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        // The height comes from ViewUtils.scaleDimen applied to the two article image dimensions;
        // the width fills the parent.
        int imageHeight = ViewUtils.scaleDimen(activity, R.dimen.article_image_width, R
                .dimen.article_image_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
        // 16dp margins left and right, 10dp on top and none at the bottom.
        layoutParams.setMargins(ViewUtils.dp2px(activity, 16), ViewUtils.dp2px(activity, 10), ViewUtils
                .dp2px(activity, 16), 0);
        view.setLayoutParams(layoutParams);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Article article = articles.get(position);
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "click_article_detail");

                // The article id fills the path on the food host, e.g. id 7 gives
                // /fb/v1/food_articles/7.html?share=true.
                String articleUrl = BooheeClient.getHost("food")
                        + String.format("/fb/v1/food_articles/%1$d.html?share=true", article.id);
                BrowserActivity.start(activity, articleUrl);
            }
        });
        // Cleared first because holders are recycled; otherwise a card would show the previous
        // article's titles while its new image loads.
        holder.titleText.setText("");
        holder.subTitleText.setText("");

        // Titles are set only in the success callback, so a failed image load leaves both texts
        // empty.
        ImageLoader.loadWithCallback(holder.imageView, article.banner_url, new Callback() {
            @Override
            public void onSuccess() {
                // The title is truncated with a limit of 9 and the subtitle with 13 before
                // display.
                holder.titleText.setText(AppUtils.truncate(article.title, 9));
                holder.subTitleText.setText(AppUtils.truncate(article.sub_title, 13));
            }

            @Override
            public void onError() {

            }
        });
    }


    @Override
    public int getItemCount() {
        return articles.size();
    }
}
