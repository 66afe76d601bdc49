/*
 * Lists the comments on one food and posts new ones. Only when the "code" extra is non-empty are
 * the list, its adapter and the first page load set up. loadComments pages through the server with
 * the shared currentPage counter, appends each page to the comments list the adapter was built on,
 * and switches between the list and the empty-state layout. A successful postComment clears the
 * input and reloads from page one.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.adapter.FoodCommentAdapter;
import com.veldatia.food.model.Comment;
import com.veldatia.food.model.event.CommentEvent;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodCommentActivity extends SwipeBackActivity {

    RecyclerView   commentList;
    EditText       commentEdit;
    RelativeLayout noMessageLayout;

    private FoodCommentAdapter       adapter;
    private LinearLayoutManager      layoutManager;
    /**
     * Next page to request; reset to 1 on refresh and advanced after a response only while it is
     * at most total_pages.
     */
    private int                      currentPage = 1;
    private List<Comment>            comments    = new ArrayList<>();
    private String                   foodCode;
    /**
     * Hides the keyboard on any touch of the list or the empty view; returning false leaves the
     * event unconsumed, so scrolling still works.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyBoardUtils.hideKeyboard(activity, commentEdit);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_comment);
        ButterKnife.inject(this);
        foodCode = getIntent().getStringExtra("code");
        if (!TextUtils.isEmpty(foodCode)) {
            setupList();
        }
    }

    private void setupList() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        adapter = new FoodCommentAdapter(this, comments);
        commentList.setAdapter(adapter);
        commentList.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments(false);
            }
        });
        commentList.setOnTouchListener(touchListener);
        noMessageLayout.setOnTouchListener(touchListener);
        loadComments(true);
    }

    private void loadComments(final boolean refresh) {
        if (refresh)
            currentPage = 1;
        showLoading();
        Api.getFoodComments(foodCode, currentPage, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // optInt gives 0 if total_pages is missing, so the counter stays put. Example:
                // with 2 pages, loads move currentPage 1→2→3, and later load-mores keep requesting
                // page 3.
                int totalPage = object.optInt("total_pages");
                if (currentPage <= totalPage) {
                    currentPage++;
                }
                String commentStr = object.optString("comments");
                if (!TextUtils.isEmpty(commentStr)) {
                    // This local list shadows the commentList field, which is why the view is
                    // reached through FoodCommentActivity.this.
                    List<Comment> commentList = JSONArray.parseArray(commentStr, Comment.class);
                    if (commentList != null && commentList.size() > 0) {
                        noMessageLayout.setVisibility(View.GONE);
                        FoodCommentActivity.this.commentList.setVisibility(View.VISIBLE);
                        // A refresh drops the old entries only once the new page is non-empty; a
                        // load-more appends.
                        if (refresh) {
                            comments.clear();
                        }
                        comments.addAll(commentList);
                        // Only the parsed page is cleared, after its items were copied into
                        // comments.
                        commentList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page shows the empty-state layout only on refresh; an empty
                        // load-more leaves the list as it is.
                        if (refresh) {
                            FoodCommentActivity.this.commentList.setVisibility(View.GONE);
                            noMessageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void finish() {
                hideLoading();
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                // The text is trimmed first, so whitespace-only input counts as blank; over 180
                // characters shows a limit toast and nothing is sent.
                String comment = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    LogUtils.showShortToastResId(R.string.cannot_be_blank);
                } else if (comment.length() > 180) {
                    LogUtils.showShortToast("抱歉最多输入180个字哦~");
                } else {
                    postComment(comment);
                }
                break;
        }
    }

    private void postComment(String comment) {
        showLoading();
        Api.postFoodComment(foodCode, comment, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                commentEdit.setText("");
                // The list reloads from page one, while the toast says the new comment appears
                // only after review.
                loadComments(true);
                EventBus.getDefault().post(new CommentEvent());
                LogUtils.showShortToast("评论成功~将在审核后显示~");
            }

            @Override
            public void finish() {
                super.finish();
                hideLoading();
            }
        });
    }

    public static void start(Context context, String code) {
        Intent intent = new Intent(context, FoodCommentActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }
}
