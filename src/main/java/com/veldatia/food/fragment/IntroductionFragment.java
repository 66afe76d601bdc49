/*
 * newInstance stores the page image and the last-page flag in fields, and onCreateView applies
 * them to the inflated layout.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.veldatia.food.HomeActivity;
import com.veldatia.food.R;

/**
 * One page of the introduction pager: a full-page image; the last page also shows a button that
 * enters the app (HomeActivity).
 */
public class IntroductionFragment extends BaseFragment {

    /**
     * Plain fields set only by newInstance, not kept in the fragment's arguments Bundle.
     */
    private int     imageId;
    private boolean isLast;

    public static IntroductionFragment newInstance(int imageId, boolean isLast) {
        IntroductionFragment fragment = new IntroductionFragment();
        fragment.imageId = imageId;
        fragment.isLast = isLast;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_introduction);
        imageView.setImageResource(imageId);
        Button enterButton = (Button) view.findViewById(R.id.btn_enter);
        // GONE on all pages but the last, so the button takes no space there; its listener is set
        // on every page but can only be tapped where the button is visible.
        enterButton.setVisibility(isLast ? View.VISIBLE : View.GONE);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.start(getActivity());
            }
        });
        return view;
    }
}
