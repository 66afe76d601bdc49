package com.veldatia.food.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.HomeSlider;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.Scheme;
import com.umeng.analytics.MobclickAgent;

public class HomeImageFragment extends BaseFragment {

    /**
     * The image is loaded from this field once in setupBanner, but the click handler reads it
     * again on every tap, so replacing the slide later changes where a tap leads but not the image
     * shown.
     */
    public HomeSlider slider;

    public void setSlider(HomeSlider slider) {
        this.slider = slider;
    }

    public static HomeImageFragment newInstance(HomeSlider slider) {
        HomeImageFragment fragment = new HomeImageFragment();
        fragment.slider = slider;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slider, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupBanner();
    }

    private void setupBanner() {
        // With no view nothing is bound. With no slide, checked after the lookup, the image view
        // stays as inflated and gets no click listener.
        if (getView() == null) return;
        ImageView imageView = (ImageView) getView().findViewById(R.id.image);

        if (slider == null) return;

        ImageLoader.loadTopicBannerDefault(imageView, slider.image_key);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged on every tap, whichever branch then runs.
                MobclickAgent.onEvent(getActivity(), "click_homepage_banner");
                // web links open in the browser, everything else goes through the scheme handler
                if (HomeImageFragment.this.slider.link_to.startsWith("http://")
                        || HomeImageFragment.this.slider.link_to.startsWith("https://")) {
                    BrowserActivity.start(getActivity(), HomeImageFragment.this.slider.link_to);
                } else {
                    Scheme.handleScheme(getActivity(), slider.link_to);
                }
            }
        });
    }

}
