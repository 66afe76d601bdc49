/*
 * Lists the user's notifications, likes or comments depending on the type extra, fetched from the
 * server page by page and appended to one shared list. onCreate picks the title, and
 * initRecyclerView attaches the matching adapter plus a scroll listener that asks for further
 * pages. loadMessages fills messages and notifies whichever adapter is in use. In comment mode,
 * tapping a comment stores its card and comment ids and opens a reply bar. The send button checks
 * the text, and sendComment posts the reply and closes the bar on success.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.veldatia.food.adapter.MessageCommentAdapter;
import com.veldatia.food.adapter.MessageLikeAdapter;
import com.veldatia.food.adapter.OnCommentClick;
import com.veldatia.food.model.MyMessage;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageListActivity extends SwipeBackCompatActivity {

    RecyclerView recyclerView;
    LinearLayout  commentLayout;
    EditText      commentEdit;

    private MessageLikeAdapter    likeAdapter;
    private MessageCommentAdapter commentAdapter;

    /**
     * The adapter built in initRecyclerView receives this list, so it is filled and cleared in
     * place and never replaced.
     */
    private List<MyMessage> messages = new ArrayList<>();
    /**
     * Next page to request; it starts at 1 and goes back to 1 on refresh.
     */
    private int    page        = 1;
    private int    messageType;
    /**
     * Reply target, set from the tapped comment in onCommentClick and sent as is by sendComment.
     */
    private String foodCardId  = "";
    private int    commentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.inject(this);
        // Type 1 means likes and any other value means comments; a missing extra counts as 1.
        messageType = getIntent().getIntExtra("MESSAGE_TYPE", 1);
        if (messageType == 1) {
            setTitleText(getString(R.string.photo_like));
        }
        else {
            setTitleText(getString(R.string.photo_comment));
        }
        initRecyclerView();
        loadMessages(true);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        // Only one of the two adapters is created, so later code tests messageType again before
        // using either one.
        if (messageType == 1) {
            likeAdapter = new MessageLikeAdapter(messages, activity);
            recyclerView.setAdapter(likeAdapter);
        }
        else {
            commentAdapter = new MessageCommentAdapter(messages, activity);
            commentAdapter.setOnCommentClickListener(new OnCommentClick() {

                @Override
                public void onCommentClick(View view, MyMessage message) {
                    // The card and comment ids are kept in fields so that the later send can reply
                    // to this comment.
                    foodCardId = String.valueOf(message.data.food_card_id);
                    commentId = message.data.comment_id;
                    commentEdit.setHint("回复 " + message.data.user_name + " :");
                    showCommentLayout();
                }
            });
            recyclerView.setAdapter(commentAdapter);
        }
        recyclerView.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMessages(false);
            }
        });
    }

    private void loadMessages(boolean refresh) {
        if (refresh) {
            page = 1;
            // Clearing the list the adapter holds drops the old rows before the first page is
            // added again.
            messages.clear();
        }
        Api.getNotifications(messageType, page, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // optInt gives 0 when total_pages is absent, and then page never advances.
                int totalPage = object.optInt("total_pages");
                // move on to the next page only while pages remain
                if (page <= totalPage) {
                    page++;
                }
                // When parsing gives null or an empty list, the check below leaves messages and
                // the adapter untouched.
                List<MyMessage> lists = JSONArray.parseArray(object.optString("notications"), MyMessage.class);
                if (lists != null && lists.size() > 0) {
                    messages.addAll(lists);
                    // addAll has already copied the references into messages, so clearing lists
                    // does not remove any row.
                    lists.clear();
                    if (messageType == 1) {
                        likeAdapter.notifyDataSetChanged();
                    }
                    else {
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                String comContent = commentEdit.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as blank.
                if (TextUtils.isEmpty(comContent)) {
                    LogUtils.showShortToastResId(R.string.cannot_be_blank);
                }
                else if (comContent.length() > 180) {
                    LogUtils.showShortToast("抱歉最多输入180个字哦~");
                }
                else {
                    sendComment(comContent);
                }
                break;
        }
    }

    private void sendComment(String content) {
        // The loading indicator shown here is dismissed in finish, or directly in the 404 branch.
        showLoading();
        Api.replyToComment(foodCardId, commentId, content, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                commentEdit.setText("");
                hideCommentLayout();
                LogUtils.showShortToast("回复成功~");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                NetworkResponse errorResponse = volleyError.networkResponse;
                if (errorResponse != null) {
                    // 404: the comment being replied to no longer exists
                    if (errorResponse.statusCode == 404) {
                        // This branch does not call the parent handler, so it dismisses the
                        // loading indicator itself.
                        MessageListActivity.this.dismissLoading();
                        LogUtils.showShortToast("该条评论已删除，暂时无法回复~");
                    }
                    else {
                        // Every other status, and errors with no response at all, go to the
                        // parent's default handling.
                        super.onErrorResponse(volleyError);
                    }
                }
                else {
                    super.onErrorResponse(volleyError);
                }
            }

            @Override
            public void finish() {
                super.finish();
                // Here finish is the callback's own method, so the activity is named explicitly to
                // reach its dismissLoading.
                MessageListActivity.this.dismissLoading();
            }
        });
    }

    private void showCommentLayout() {
        commentLayout.setVisibility(View.VISIBLE);
        KeyBoardUtils.showKeyboard(activity, commentEdit);
        // Focus is requested after the bar becomes visible, because a view that is gone cannot
        // take focus.
        commentEdit.setFocusable(true);
        commentEdit.requestFocus();
    }

    private void hideCommentLayout() {
        // Puts back the default hint in place of the reply-to name set in onCommentClick.
        commentEdit.setHint(getString(R.string.photo_comment_hint));
        commentEdit.clearFocus();
        commentLayout.setVisibility(View.GONE);
        // The keyboard is hidden 500 ms after the bar is gone rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.hideKeyboardInActivity(activity);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reply bar, and only a second press leaves the screen.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            hideCommentLayout();
        }
        else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Pass 1 for likes or any other value for comments, as read in onCreate.
     */
    public static void start(int messageType, Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("MESSAGE_TYPE", messageType);
        context.startActivity(intent);
    }
}
