/*
 * Feeds a RecyclerView from a list of FeedNews, choosing one of five row layouts per item.
 * getItemViewType maps each item's content_type (and, for type 2, its image count) to a view-type
 * value. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * dispatches on the holder's class to fill its views. Every holder extends BaseViewHolder, which
 * keeps the item it was last bound to and forwards row taps to the listener set through
 * setOnFeedClickListener. The list is kept as passed, so a caller that changes it must notify the
 * adapter itself.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.FeedNews;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropTransformation;

public class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These five values are only tags: getItemViewType returns them and onCreateViewHolder
     * compares against them, so they must stay distinct from one another.
     */
    private static int normalType = 15;
    private static int imageType = 31;
    private static int bigImageType = 47;
    private static int photoType = 63;
    private static int goodsType = 79;

    protected Activity activity;

    private List<FeedNews> feedList;

    private OnFeedClickListener onFeedClickListener;

    public FeedListAdapter(Activity activity, List<FeedNews> feedList) {
        this.activity = activity;
        this.feedList = feedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType can return only these five tags, so goodsType is the only one that
        // reaches the final fallback; any other unmatched value would also get a goods row.
        if (viewType == normalType) {
            return new NormalViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_feed_normal, parent, false));
        } else if (viewType == imageType) {
            return new ImageViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_feed_image, parent, false));
        } else if (viewType == bigImageType) {
            return new BigImageViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_home_feed, parent, false));
        } else if (viewType == photoType) {
            return new PhotoViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_feed_photo, parent, false));
        }
        return new GoodsViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_feed_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch stores this item in the holder's news field, so a later tap reports the item
        // now shown rather than one bound before the holder was recycled.
        final FeedNews news = feedList.get(position);

        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.news = news;
            normalViewHolder.titleView.setText(news.title);
            normalViewHolder.watchView.setText(news.tail);
            normalViewHolder.sourceView.setText(news.source);
            // With no images the thumbnail is GONE and drops out of the layout; otherwise only the
            // first image is shown.
            if (news.images != null && news.images.size() > 0) {
                normalViewHolder.feedImage.setVisibility(View.VISIBLE);
                ImageLoader.loadFoodThumbnail(normalViewHolder.feedImage, news.images.get(0));
            } else {
                normalViewHolder.feedImage.setVisibility(View.GONE);
            }
            // Only content_type 3 shows the badge; INVISIBLE rather than GONE keeps the badge's
            // space in the layout either way.
            if (news.content_type == 3) {
                normalViewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                normalViewHolder.videoIcon.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.news = news;
            imageViewHolder.titleView.setText(news.title);
            imageViewHolder.watchView.setText(news.tail);
            imageViewHolder.sourceView.setText(news.source);
            if (news.content_type == 3) {
                imageViewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.videoIcon.setVisibility(View.INVISIBLE);
            }
            // getItemViewType picks this layout only when there are at least three images, so this
            // guard normally passes; images beyond the third are ignored.
            if (news.images != null && news.images.size() > 2) {
                ImageLoader.loadFoodThumbnail(imageViewHolder.leftImage, news.images.get(0));
                ImageLoader.loadFoodThumbnail(imageViewHolder.centerImage, news.images.get(1));
                ImageLoader.loadFoodThumbnail(imageViewHolder.rightImage, news.images.get(2));
            }
        } else if (holder instanceof BigImageViewHolder) {
            BigImageViewHolder bigImageViewHolder = (BigImageViewHolder) holder;
            bigImageViewHolder.news = news;
            // The row height is derived from two dimension resources by ViewUtils.scaleDimen and
            // written into the existing layout params; a row without params keeps its inflated
            // height.
            ViewGroup.LayoutParams params = bigImageViewHolder.itemView.getLayoutParams();
            int height = ViewUtils.scaleDimen(activity, R.dimen.home_image_feed_width,
                    R.dimen.home_image_feed_height);
            if (params != null) {
                params.height = height;
            }
            // This layout loads news.background, not card_image, as its picture.
            ImageLoader.loadWithPlaceholders(bigImageViewHolder.contentImage,
                    news.background,
                    R.drawable.img_home_evaluating,
                    R.drawable.img_home_evaluating);
            bigImageViewHolder.sourceView.setText(news.source);
            bigImageViewHolder.titleView.setText(news.title);
            bigImageViewHolder.tailView.setText(news.tail);
        } else if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            photoViewHolder.news = news;
            // Picasso scales the card image to 400x520, then CropTransformation keeps the full
            // width and 0.77 of the height from the top-left corner: 520 * 0.77 is about 400, so
            // the shown image is roughly 400x400.
            Picasso.with(activity).load(news.card_image).placeholder(R.drawable.img_home_default).resize(400,
                    520).transform(new CropTransformation(1.0f, 0.77f, CropTransformation.GravityHorizontal.LEFT,
                    CropTransformation.GravityVertical.TOP)).into(photoViewHolder.photoView);
            ImageLoader.loadAvatar(photoViewHolder.avatarView, news.publisher_avatar);
            photoViewHolder.titleView.setText(news.title);
            photoViewHolder.nameView.setText(news.publisher);
            // An empty or null description hides the view; the else branch must set VISIBLE again
            // because a recycled holder may have been hidden for an earlier item.
            if (TextUtils.isEmpty(news.description)) {
                photoViewHolder.descView.setVisibility(View.GONE);
            } else {
                photoViewHolder.descView.setVisibility(View.VISIBLE);
                photoViewHolder.descView.setText(news.description);
            }
            photoViewHolder.likeView.setText(String.valueOf(news.like_ct));
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            goodsViewHolder.news = news;
            ViewGroup.LayoutParams params = goodsViewHolder.goodsImage.getLayoutParams();
            // Half the screen width after 16dp is taken off, plus 48dp, with integer division: on
            // a 1080px-wide screen at density 3, (1080 - 48) / 2 + 144 = 516 + 144 = 660px.
            int height = (ViewUtils.getScreenWidth(activity) - ViewUtils.dp2px(activity, 16.0f))
                    / 2 + ViewUtils.dp2px(activity, 48.0f);
            if (params != null) {
                params.height = height;
            }
            ImageLoader.loadWithPlaceholders(goodsViewHolder.goodsImage,
                    news.card_image,
                    R.drawable.img_home_default,
                    R.drawable.img_home_default);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any content_type without a case falls back to the normal layout, as does a null list.
        int result = normalType;
        if (feedList != null) {
            FeedNews news = feedList.get(position);
            switch (news.content_type) {
                case 0:
                case 1:
                case 3:
                    result = normalType;
                    break;
                // Type 2 needs three images for the three-image row; with fewer it falls back to
                // the normal row, which shows at most the first image.
                case 2:
                    if (news.images != null && news.images.size() >= 3) {
                        result = imageType;
                    } else {
                        result = normalType;
                    }
                    break;
                case 4:
                    result = bigImageType;
                    break;
                case 5:
                    result = photoType;
                    break;
                case 6:
                    result = goodsType;
                    break;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created for it.
        return feedList == null ? 0 : feedList.size();
    }

    /**
     * The listener is read at tap time in BaseViewHolder.onClick, so setting or replacing it after
     * holders exist still takes effect; null turns tap callbacks off.
     */
    public void setOnFeedClickListener(OnFeedClickListener onFeedClickListener) {
        this.onFeedClickListener = onFeedClickListener;
    }

    /**
     * An inner rather than static class so onClick can read the adapter's listener field; each
     * holder registers itself as the click listener for its whole row once, at construction.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Set on every bind; before the first bind it is null and a tap would pass null.
         */
        FeedNews news;

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onFeedClickListener != null) {
                // Passes the holder itself, its root view and the item it was last bound to.
                onFeedClickListener.onFeedClick(this, itemView, news);
            }
        }
    }

    /**
     * Holder for the single-thumbnail row; these ids must exist in item_feed_normal.
     */
    public class NormalViewHolder extends BaseViewHolder {

        public ImageView feedImage;
        public TextView titleView;
        public TextView watchView;
        public TextView sourceView;
        public ImageView videoIcon;

        public NormalViewHolder(View itemView) {
            super(itemView);
            feedImage = (ImageView) itemView.findViewById(R.id.iv_feed_image);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_video);
            titleView = (TextView) itemView.findViewById(R.id.tv_feed_title);
            sourceView = (TextView) itemView.findViewById(R.id.tv_source);
            watchView = (TextView) itemView.findViewById(R.id.tv_feed_watch);
        }
    }

    /**
     * Holder for the three-image row inflated from item_feed_image.
     */
    public class ImageViewHolder extends BaseViewHolder {

        public ImageView leftImage;
        public ImageView rightImage;
        public ImageView centerImage;

        public ImageView videoIcon;
        public TextView titleView;
        public TextView sourceView;
        public TextView watchView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            leftImage = (ImageView) itemView.findViewById(R.id.iv_image_left);
            centerImage = (ImageView) itemView.findViewById(R.id.iv_image_center);
            rightImage = (ImageView) itemView.findViewById(R.id.iv_image_right);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_video);
            titleView = (TextView) itemView.findViewById(R.id.tv_feed_title);
            sourceView = (TextView) itemView.findViewById(R.id.tv_source);
            watchView = (TextView) itemView.findViewById(R.id.tv_feed_watch);
        }
    }

    /**
     * Holder for the tall image row inflated from item_home_feed, whose height is set during
     * binding.
     */
    public class BigImageViewHolder extends BaseViewHolder {

        public ImageView contentImage;
        public TextView sourceView;
        public TextView titleView;
        public TextView tailView;

        public BigImageViewHolder(View itemView) {
            super(itemView);
            contentImage = (ImageView) itemView.findViewById(R.id.iv_content);
            sourceView = (TextView) itemView.findViewById(R.id.tv_source);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            tailView = (TextView) itemView.findViewById(R.id.tv_tail);
        }
    }

    /**
     * Its fields are private but still reachable from onBindViewHolder because this is an inner
     * class of the adapter.
     */
    public class PhotoViewHolder extends BaseViewHolder {

        private CardView cardView;
        private ImageView avatarView;
        private ImageView photoView;
        private TextView titleView;
        private TextView nameView;
        private TextView descView;
        private TextView likeView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.civ_icon);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            cardView = (CardView) itemView.findViewById(R.id.cv_layout);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            likeView = (TextView) itemView.findViewById(R.id.tv_like);
        }
    }

    /**
     * Holder for goods rows, whose binding sets only the image and its height.
     */
    public class GoodsViewHolder extends BaseViewHolder {

        private ImageView goodsImage;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_img_goods);
        }
    }

}
