/*
 * Shows a horizontal, paged list of photo templates. onViewCreated attaches an adapter over the
 * templates list together with a load-more listener, then loads page 1. Each later load-more
 * requests currentPage and appends the results to the same list. When a reply arrives, currentPage
 * moves forward while it is within total_pages, the items are added, and on a first-page load the
 * first template goes to the listener as the default choice. The adapter receives
 * templateChangeListener when it is built, so setTemplateChangeListener has to be called before
 * the view is created.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.R;
import com.veldatia.food.adapter.TemplateAdapter;
import com.veldatia.food.camera.TemplateChangeListener;
import com.veldatia.food.model.PhotoTemplate;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoTemplateFragment extends BaseFragment {
    private TemplateChangeListener templateChangeListener;
    private List<PhotoTemplate> templates = new ArrayList<>();
    /**
     * The next page to request, starting at 1; only loadTemplates changes it.
     */
    private int currentPage = 1;

    RecyclerView recyclerView;
    /**
     * Built once in setupRecyclerView over the templates list, which is then only changed in
     * place.
     */
    private TemplateAdapter templateAdapter;

    public PhotoTemplateFragment() {
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_templet, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        loadTemplates(true);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        templateAdapter = new TemplateAdapter(templates, templateChangeListener);
        recyclerView.setAdapter(templateAdapter);
        recyclerView.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            // Asks for the next page without clearing what is already loaded.
            @Override public void onLoadMore() {
                loadTemplates(false);
            }
        });
    }

    private void loadTemplates(final boolean isFirstPage) {
        // A first-page load starts again from page 1 with an empty list, so its results replace
        // the old ones.
        if (isFirstPage) {
            currentPage = 1;
            templates.clear();
        }
        Api.getFoodCardTemplates(currentPage, getActivity(), new JsonCallback(getActivity()) {
            @Override public void ok(JSONObject object) {
                super.ok(object);
                // A missing total_pages reads as 0, so currentPage would stay where it is.
                int totalPages = object.optInt("total_pages");
                // With total_pages 3, pages 1, 2 and 3 move currentPage to 2, 3 and 4. At 4 it
                // stops moving, so later loads keep asking for page 4.
                if (currentPage <= totalPages) {
                    currentPage++;
                }
                List<PhotoTemplate> loadTemplates = JSONArray.parseArray(object.optString("items"), PhotoTemplate.class);
                // An empty page leaves the list and the adapter as they were.
                if (loadTemplates != null && loadTemplates.size() > 0) {
                    templates.addAll(loadTemplates);
                    loadTemplates.clear();
                    templateAdapter.notifyDataSetChanged();
                }
                // The first template is preselected after a fresh load
                if (isFirstPage && templates.size() > 0 && templateChangeListener != null) {
                    templateChangeListener.onTemplateSelected(templates.get(0));
                }
            }
        });
    }

    public void setTemplateChangeListener(TemplateChangeListener templateChangeListener) {
        this.templateChangeListener = templateChangeListener;
    }

    /**
     * Needs no arguments; the listener is supplied afterwards through setTemplateChangeListener.
     */
    public static PhotoTemplateFragment newInstance() {
        return new PhotoTemplateFragment();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
