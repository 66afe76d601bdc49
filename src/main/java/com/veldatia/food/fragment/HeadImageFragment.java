/*
 * Shows one image loaded from a URL. The URL is kept in a field, set either by newInstance or by
 * setImageUrl, and is read once in onActivityCreated, where the image view is looked up and the
 * loader fills it, showing a placeholder drawable first.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.food.R;
import com.veldatia.food.util.ImageLoader;

public class HeadImageFragment extends BaseFragment {

    private ImageView imageView;
    private String imageUrl;

    /**
     * Only takes effect if called before onActivityCreated; a later call changes the field, but
     * nothing reloads the image.
     */
    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public static HeadImageFragment newInstance(String url) {
        HeadImageFragment fragment = new HeadImageFragment();
        fragment.imageUrl = url;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        imageView = (ImageView) getView().findViewById(R.id.image);
        // A null or empty URL skips the loader, so the view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadWithPlaceholder(imageView, imageUrl, R.drawable.img_home_default);
        }
    }
}
