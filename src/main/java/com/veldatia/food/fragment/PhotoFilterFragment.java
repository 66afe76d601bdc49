/*
 * Shows a horizontal strip of filter choices for one photo. newInstance stores the photo path, and
 * onCreateView inflates the layout and binds recyclerView through ButterKnife. onViewCreated then
 * calls loadFilters, which sets up the list, takes the filters from FilterUtils and loads a small
 * copy of the photo in the background. The adapter is built only when that bitmap arrives, and it
 * gets the filters, the bitmap and whatever listener is set at that moment. So
 * setFilterChangeListener has to be called before the image finishes loading.
 */
package com.veldatia.food.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.adapter.FilterAdapter;
import com.veldatia.food.camera.FilterChangeListener;
import com.veldatia.food.model.FilterEffect;
import com.veldatia.food.util.FilterUtils;
import com.veldatia.food.util.ImageUtils;

import java.util.List;

public class PhotoFilterFragment extends BaseFragment {
    /**
     * Set by newInstance and kept in the saved state; it is an absolute file path with no scheme.
     */
    private String photoPath;
    private List<FilterEffect> filterEffects;
    private FilterAdapter filterAdapter;
    private FilterChangeListener filterChangeListener;

    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    public PhotoFilterFragment() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) photoPath = savedInstanceState.getString("photoPath");
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_filter, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFilters();
    }

    private void loadFilters() {
        recyclerView.setHasFixedSize(true);
        // Horizontal and not reversed, so filters scroll left to right in list order.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        filterEffects = FilterUtils.getInstance().getFilterEffects();

        ImageUtils.loadSmallImageAsync(getActivity(), Uri.parse("file://" + photoPath), new ImageUtils.LoadImageCallback() {
            @Override public void onImageLoaded(Bitmap loadBitmap) {
                if (getView() == null) return;
                // Until this callback runs, recyclerView has no adapter and shows nothing.
                filterAdapter = new FilterAdapter(getActivity(), filterEffects, loadBitmap, filterChangeListener);
                recyclerView.setAdapter(filterAdapter);
                filterAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setFilterChangeListener(FilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }

    public static PhotoFilterFragment newInstance(String photoPath) {
        PhotoFilterFragment fragment = new PhotoFilterFragment();
        fragment.photoPath = photoPath;
        return fragment;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears recyclerView through the injector so the destroyed view is not kept.
        ButterKnife.reset(this);
    }
}
