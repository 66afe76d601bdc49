/*
 * Shows one photo with its author, age, description and like count above a paged, pull-to-refresh
 * list of comments, and lets a logged-in user like it, comment, reply, delete comments and delete
 * their own photo. onCreate reads the photo id from the intent, builds a header view that
 * ExRcvAdapterWrapper places above the comments, then starts the comment load and the detail load
 * as separate Api requests. The comments list and page counter are shared by refresh and
 * load-more. replyMode and replyCommentId, set by tapping a comment, decide whether the send
 * button posts a reply or a new comment, and hideCommentInput resets them. Deleting the photo
 * posts PhotoDeleteEvent, which makes PhotoListActivity reload.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.veldatia.food.adapter.OnPhotoCommentClick;
import com.veldatia.food.adapter.PhotoCommentAdapter;
import com.veldatia.food.model.PhotoComment;
import com.veldatia.food.model.PhotoDetail;
import com.veldatia.food.model.event.PhotoDeleteEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.LightAlertDialog;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoDetailActivity extends SwipeBackCompatActivity {
    private View headerView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView dateView;
    private ImageView photoView;
    private TextView descView;

    /**
     * Assigned by PhotoDetailActivity$$ViewInjector during onCreate. They are package-visible so
     * that it can write them, and reset nulls them again.
     */
    RelativeLayout likeLayout;
    RelativeLayout commentLayout;
    RelativeLayout foodDetailLayout;
    LinearLayout commentInputLayout;
    EditText commentEdit;
    TextView likeCountView;
    ImageView likeIcon;
    RecyclerView commentRecycler;
    SwipeRefreshLayout refreshLayout;

    /**
     * Stays null until loadPhotoDetail's callback parses a response, so the comment-delete check,
     * toggleLike and the share action test it first.
     */
    private PhotoDetail photoDetail;
    private PhotoCommentAdapter commentAdapter;
    private ExRcvAdapterWrapper adapterWrapper;
    private String photoId;
    /**
     * Next comment page to request. A refresh sets it back to 1, and loadComments' callback
     * advances it.
     */
    private int page = 1;
    /**
     * Mutated in place, with each change followed by notifyDataSetChanged on the wrapper, never on
     * commentAdapter directly.
     */
    private List<PhotoComment> comments = new ArrayList<>();
    /**
     * True only between tapping a comment and the next hideCommentInput. While true, the send
     * button replies to replyCommentId instead of posting a top-level comment.
     */
    private boolean replyMode = false;
    private int replyCommentId;
    /**
     * Read from the SHOW_SHARE extra. When it is true, the share sheet opens as soon as the detail
     * is bound, without a menu tap.
     */
    private boolean showShare;

    /**
     * The PHOTO_ID and SHOW_SHARE extra keys must match the ones onCreate reads back.
     */
    public static void launch(Context context, String photoId, boolean showShare) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("PHOTO_ID", photoId);
        intent.putExtra("SHOW_SHARE", showShare);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_detail);
        // Injection must come before initViews, which uses commentRecycler and refreshLayout.
        // initHeader runs next because initViews hands headerView to the wrapper.
        ButterKnife.inject(this);
        setTitleText("图片详情");
        initHeader();

        photoId = getIntent().getStringExtra("PHOTO_ID");
        showShare = getIntent().getBooleanExtra("SHOW_SHARE", false);
        // With a missing or empty id, nothing is wired or loaded and the screen stays blank.
        if (!TextUtils.isEmpty(photoId)) {
            initViews();
            loadPhotoDetail();
        }
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecycler.setLayoutManager(layoutManager);
        commentAdapter = new PhotoCommentAdapter(this, comments);
        // The wrapper adds headerView as the first row, so all list notifications go through it.
        adapterWrapper = new ExRcvAdapterWrapper<>(commentAdapter, layoutManager);
        adapterWrapper.setHeaderView(headerView);
        commentRecycler.setAdapter(adapterWrapper);
        // Reaching the end of the list requests the current page without clearing, appending its
        // comments.
        commentRecycler.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments(false);
            }
        });

        // Any touch on the list hides the keyboard.
        commentRecycler.setOnTouchListener(touchListener);

        refreshLayout.setColorSchemeResources(R.color.global_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(true);
            }
        });

        commentAdapter.setOnPhotoCommentClick(new OnPhotoCommentClick() {
            @Override
            public void onPhotoCommentClick(RecyclerView.ViewHolder holder, View view, PhotoComment photoComment) {
                // A tap on a comment enters reply mode with a "reply to <name>" hint when logged
                // in. Otherwise it opens the login screen and leaves the input untouched.
                if (AccountUtils.isLogin()) {
                    if (photoComment != null) {
                        showCommentInput();
                        commentEdit.setHint("回复 " + photoComment.user_name + " :");
                        replyCommentId = photoComment.id;
                        replyMode = true;
                    }
                } else {
                    AuthActivity.launch(context);
                }
            }

            @Override
            public void onPhotoCommentReply(RecyclerView.ViewHolder holder, View view, PhotoComment photoComment) {
                // Only the comment's author or the photo's owner may delete a comment
                if (AccountUtils.getUserKey().equals(photoComment.create_user)
                        || (photoDetail != null && AccountUtils.getUserKey().equals(photoDetail.user_key))) {
                    confirmDeleteComment(photoComment.id);
                }
            }
        });

        // The first comment load uses refresh mode, so it starts from page 1.
        loadComments(true);
    }

    /**
     * Refresh mode restarts from page 1 and replaces the list. Load-more mode appends the page
     * held in page. Both show the loading dialog, which finish() dismisses.
     */
    private void loadComments(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        showLoading();
        Api.getPhotoComments(photoId, page, context, new JsonCallback(context){
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // page moves on only while it is within total_pages. With total_pages 2, loading
                // page 1 sets it to 2 and loading page 2 sets it to 3. Page 3 is then requested
                // again on each scroll and leaves it at 3. A missing total_pages reads as 0, so
                // page stays at 1.
                int totalPage = json.optInt("total_pages");
                if (page <= totalPage) {
                    page = page + 1;
                }
                // optString yields an empty string for a missing key, and then the list is left as
                // it was, even on refresh.
                String commentsStr = json.optString("comments");
                if (!TextUtils.isEmpty(commentsStr)) {
                    List<PhotoComment> tempComments = JSONArray.parseArray(commentsStr, PhotoComment.class);
                    // An empty page leaves the list unchanged, except on refresh, which replaces
                    // it, so the last comment deleted goes too.
                    if (tempComments != null && (isRefresh || tempComments.size() > 0)) {
                        if (isRefresh) {
                            comments.clear();
                        }
                        // New comments are appended in the order the server returns them.
                        comments.addAll(tempComments);
                        tempComments.clear();
                        adapterWrapper.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void finish() {
                dismissLoading();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The header is inflated without a parent because the wrapper, not a layout, attaches it.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(context).inflate(R.layout.view_photo_header, null);
        avatarView = (CircleImageView) headerView.findViewById(R.id.civ_icon);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        dateView = (TextView) headerView.findViewById(R.id.tv_date);
        photoView = (ImageView) headerView.findViewById(R.id.iv_photo);
        descView = (TextView) headerView.findViewById(R.id.tv_desc);

        // The photo fills the screen width and is 1.3 times as tall, truncated to whole pixels.
        // For example, a 1080 px wide screen gives 1080 × 1404.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(context), (int) (ViewUtils.getScreenWidth(context) * 1.3));
        photoView.setLayoutParams(params);
    }

    private void loadPhotoDetail() {
        // On success the header and like bar are filled. A 404 means the photo no longer exists,
        // so a toast is shown and the screen closes. Every other error, or one without a response,
        // goes to JsonCallback's default handling.
        Api.getPhotoDetail(photoId, context, new JsonCallback(context){
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                photoDetail = FastJsonUtils.parseJsonObject(json, PhotoDetail.class);
                if (photoDetail != null) {
                    bindPhotoDetail();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    if (response.statusCode == 404) {
                        dismissLoading();
                        LogUtils.showShortToast("该图片已删除");
                        PhotoDetailActivity.this.context.finish();
                    } else {
                        super.onErrorResponse(error);
                    }
                } else {
                    super.onErrorResponse(error);
                }
            }
        });
    }

    /**
     * Fills the header and the bottom bar from photoDetail. It runs once per successful
     * loadPhotoDetail, so the showShare prompt below also opens once per load.
     */
    private void bindPhotoDetail() {
        ImageLoader.loadAvatar(avatarView, photoDetail.user_avatar);
        nameView.setText(photoDetail.user_name);
        dateView.setText(DateFormatUtils.timeAgo(photoDetail.post_date));
        ImageLoader.loadPhoto(photoView, photoDetail.image_url);
        // A long press offers deletion only to the photo's owner. The press is consumed, returning
        // true, for every user.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AccountUtils.getUserKey().equals(photoDetail.user_key)) {
                    confirmDeletePhoto();
                }
                return true;
            }
        });
        // An empty description leaves the layout's default text in place.
        if (!TextUtils.isEmpty(photoDetail.description)) {
            descView.setText(photoDetail.description);
        }
        // The food-detail entry appears only when the photo is linked to a food code, and onClick
        // relies on that code to open DetailInfoActivity.
        if (!TextUtils.isEmpty(photoDetail.food_code)) {
            foodDetailLayout.setVisibility(View.VISIBLE);
        } else {
            foodDetailLayout.setVisibility(View.GONE);
        }
        if (photoDetail != null && !TextUtils.isEmpty(photoDetail.image_url) && showShare) {
            MobUtils.share(context, "", "", "", photoDetail.image_url);
        }
        likeCountView.setText(String.valueOf(photoDetail.like_ct));
        // A like_status of 0 shows the plain icon, and every other value shows the selected one.
        if (photoDetail.like_status == 0) {
            likeIcon.setBackgroundResource(R.drawable.ic_photo_agree);
        } else {
            likeIcon.setBackgroundResource(R.drawable.ic_photo_agree_selected);
        }

        // The header row lives inside the wrapper, so the wrapper is notified after its contents
        // change.
        adapterWrapper.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true. Unhandled ones return whatever the superclass returns.
        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                // Sharing needs a loaded detail with an image URL. Before that, the item does
                // nothing but still returns true.
                if (photoDetail != null && !TextUtils.isEmpty(photoDetail.image_url)) {
                    MobclickAgent.onEvent(context, "share_food_card_v2_3");
                    MobUtils.share(context, "", "", "", photoDetail.image_url);
                }
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment input, which also leaves reply mode. Only a further
        // press leaves the screen.
        if (commentInputLayout.getVisibility() == View.VISIBLE) {
            hideCommentInput();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The one click handler the view injector attaches to the like bar, the comment bar, the
     * food-detail bar and the send button. Liking and commenting send a logged-out user to the
     * login screen instead.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_like:
                if (AccountUtils.isLogin()) {
                    toggleLike();
                } else {
                    AuthActivity.launch(context);
                }
                break;
            case R.id.rl_comment:
                if (AccountUtils.isLogin()) {
                    showCommentInput();
                } else {
                    AuthActivity.launch(context);
                }
                break;
            case R.id.btn_comment:
                // The content is trimmed before both checks. A string of spaces counts as blank,
                // and the 180 limit counts UTF-16 characters after trimming, so 181 characters are
                // rejected.
                String content = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    LogUtils.showShortToastResId(R.string.cannot_be_blank);
                } else if (content.length() > 180) {
                    LogUtils.showShortToast("抱歉最多输入180个字哦~");
                } else {
                    if (replyMode) {
                        sendReply(content);
                    } else {
                        sendComment(content);
                    }
                }
                break;
            case R.id.rl_food_detail:
                if (!TextUtils.isEmpty(photoDetail.food_code)) {
                    DetailInfoActivity.launch(context, photoDetail.food_code);
                }
                break;
        }
    }

    /**
     * On success, clears the input, reloads comments from page 1 and hides the input, which also
     * clears reply mode. finish() dismisses the dialog shown here.
     */
    private void sendReply(String content) {
        showLoading();
        Api.replyToComment(photoId, replyCommentId, content, context, new JsonCallback(context){
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                commentEdit.setText("");
                loadComments(true);
                hideCommentInput();
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * Same flow as sendReply for a top-level comment. The new comment appears only after the
     * reload from page 1.
     */
    private void sendComment(String content) {
        showLoading();
        Api.addPhotoComment(photoId, content, context, new JsonCallback(context){
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                commentEdit.setText("");
                loadComments(true);
                hideCommentInput();
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * Asks the server for the opposite of the current state. Local state and the view change only
     * after the server confirms, so a failed request leaves both as they were.
     */
    private void toggleLike() {
        if (photoDetail != null) {
            // A status of 1 (liked) sends 0, and any other value sends 1.
            int status = photoDetail.like_status == 1 ? 0 : 1;
            showLoading();
            Api.changePhotoLike(status, photoDetail.id, context, new JsonCallback(context){
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    // updateLikeStatus must run first because refreshLikeView reads the flipped
                    // status.
                    updateLikeStatus();
                    refreshLikeView();
                }

                @Override
                public void finish() {
                    super.finish();
                    dismissLoading();
                }
            });
        }
    }

    private void updateLikeStatus() {
        if (photoDetail != null) {
            if (photoDetail.like_status == 1) {
                photoDetail.like_status = 0;
            } else {
                photoDetail.like_status = 1;
            }
        }
    }

    /**
     * Adjusts the shown count by one from its current text instead of refetching. For example,
     * "12" becomes "13" on a like and goes back to "12" on an unlike. like_ct itself is not
     * updated.
     */
    private void refreshLikeView() {
        if (photoDetail.like_status == 1) {
            likeIcon.setBackgroundResource(R.drawable.ic_photo_agree_selected);
            int likeCount = Integer.parseInt(likeCountView.getText().toString()) + 1;
            likeCountView.setText(String.valueOf(likeCount));
            likeCountView.setTextColor(getResources().getColor(R.color.global_red));
        } else {
            likeIcon.setBackgroundResource(R.drawable.ic_photo_agree);
            int likeCount = Integer.parseInt(likeCountView.getText().toString()) - 1;
            likeCountView.setText(String.valueOf(likeCount));
            likeCountView.setTextColor(getResources().getColor(R.color.global_gray_dark));
        }
    }

    /**
     * Shows the input bar and keyboard and focuses the text field, without touching reply mode.
     * Callers that reply set that afterwards.
     */
    private void showCommentInput() {
        commentInputLayout.setVisibility(View.VISIBLE);
        KeyBoardUtils.showKeyboard(context, commentEdit);
        commentEdit.setFocusable(true);
        commentEdit.requestFocus();
    }

    /**
     * Restores the default hint and leaves reply mode before hiding the bar. The keyboard is
     * hidden 500 ms later through a Handler on the main thread.
     */
    private void hideCommentInput() {
        replyMode = false;
        commentEdit.setHint(getString(R.string.photo_comment_hint));
        commentEdit.clearFocus();
        commentInputLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.hideKeyboardInActivity(context);
            }
        }, 500);
    }

    /**
     * Returns false so the touch still reaches the list and scrolling works while the keyboard
     * closes.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyBoardUtils.hideKeyboard(context, commentEdit);
            return false;
        }
    };

    /**
     * Cancel has no listener and only dismisses the dialog. Confirm deletes the photo.
     */
    private void confirmDeletePhoto() {
        LightAlertDialog.create(context, R.string.photo_delete)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_button_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhoto();
                    }
                })
                .show();
    }

    /**
     * The comment id is captured in the dialog listener, so each dialog deletes the comment it was
     * opened for.
     */
    private void confirmDeleteComment(final int commentId) {
        LightAlertDialog.create(context, R.string.photo_comment_delete)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_button_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(commentId);
                    }
                })
                .show();
    }

    /**
     * On success, reloads comments from page 1 so the deleted one disappears, then shows a toast.
     * No loading dialog is shown for this request.
     */
    private void deleteComment(int commentId) {
        Api.deletePhotoComment(photoId, commentId, context, new JsonCallback(context){
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                loadComments(true);
                LogUtils.showShortToast("删除成功");
            }
        });
    }

    /**
     * On success, announces the deletion on the default EventBus before closing, so a registered
     * photo list reloads itself.
     */
    private void deletePhoto() {
        Api.deletePhoto(photoId, context, new JsonCallback(context){
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                EventBus.getDefault().post(new PhotoDeleteEvent());
                PhotoDetailActivity.this.context.finish();
            }
        });
    }
}
