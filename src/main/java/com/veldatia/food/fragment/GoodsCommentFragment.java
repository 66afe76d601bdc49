/*
 * Shows the comments for one food in a bottom sheet, paging through Api.getFoodComments as the
 * list scrolls to its end. onCreateDialog inflates the sheet and takes its BottomSheetBehavior,
 * initViews sets up the list and loads page 1, and onStart sizes the sheet. page is shared between
 * loadComments and its callback, which advances it after each reply.
 */
package com.veldatia.food.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FoodCommentAdapter;
import com.veldatia.food.model.Comment;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsCommentFragment extends BottomSheetDialogFragment {
    /**
     * Set by newInstance and sent with every comment request.
     */
    public String foodCode;
    private BottomSheetBehavior behavior;
    /**
     * Next page to request; loadComments(true) resets it to 1.
     */
    private int page = 1;
    private View contentView;
    private RecyclerView commentList;
    private List<Comment> comments = new ArrayList<>();
    private FoodCommentAdapter commentAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        contentView = View.inflate(getContext(), R.layout.view_goods_comment, null);
        commentList = (RecyclerView) contentView.findViewById(R.id.rv_comment);
        dialog.setContentView(contentView);
        // The content view has a parent only after setContentView, so the behavior is looked up
        // afterwards; onStart uses it.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        initViews();
        return dialog;
    }


    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        commentAdapter = new FoodCommentAdapter(getActivity(), comments);
        commentList.setAdapter(commentAdapter);
        // Reaching the end of the list requests the next page and appends it.
        commentList.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments(false);
            }
        });
        loadComments(true);

        ((ImageView) contentView.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_title)).setText("用户评价");
    }


    private void loadComments(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        Api.getFoodComments(foodCode, page, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // page advances only while within total_pages, e.g. with total_pages 2 it goes 1,
                // 2, 3 and then stays at 3.
                int totalPages = json.optInt("total_pages");
                if (page <= totalPages) {
                    page++;
                }
                String data = json.optString("comments");
                if (!TextUtils.isEmpty(data)) {
                    List<Comment> result = JSONArray.parseArray(data, Comment.class);
                    if (null != result && result.size() > 0) {
                        commentList.setVisibility(View.VISIBLE);
                        // A refresh replaces the comments; later pages append.
                        if (refresh) {
                            comments.clear();
                        }
                        comments.addAll(result);
                        // addAll has already copied the references into comments, so clearing
                        // result leaves the shown list intact.
                        result.clear();
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Peek height is the screen height less 68dp, so the collapsed sheet covers nearly the
        // whole screen; behavior was set in onCreateDialog, which runs before onStart.
        behavior.setPeekHeight(ViewUtils.getScreenHeight(getActivity()) - ViewUtils.dp2px(getActivity(), 68.0F));
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public static GoodsCommentFragment newInstance(String foodCode) {
        GoodsCommentFragment goodsCommentFragment = new GoodsCommentFragment();
        // foodCode is a plain field rather than an argument, set before the dialog exists;
        // initViews starts loading with it right away.
        goodsCommentFragment.foodCode = foodCode;
        return goodsCommentFragment;
    }
}
