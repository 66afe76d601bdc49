/*
 * Shows news feed categories as swipeable pages with a tab strip, plus buttons that open search
 * and scanning. loadCategories fetches the category list, and setupPages builds one list fragment
 * per category, attaches them to the pager through FeedPagerAdapter and ties tab selection to each
 * page's lazy loading. The fragments list is shared by this class and the adapter, so its order
 * must match category.categories, which supplies the titles.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.ScannerCompareActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.model.CategoryItem;
import com.veldatia.food.model.FeedCategory;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedFragment extends BaseFragment {

    NormalPagerSlidingTabStrip tabStrip;
    ViewPager                  viewPager;

    /**
     * The adapter reads this same list object; setupPages clears and refills it before creating a
     * new adapter.
     */
    private List<BaseFragment> fragments     = new ArrayList<>();
    private FeedCategory       category;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCategories();
    }

    private void loadCategories() {
        Api.getNewsCategories(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                category = FastJsonUtils.parseJsonObject(object, FeedCategory.class);
                // getView guards against a response that arrives after the view, and with it the
                // pager and strip, has been destroyed.
                if (category != null && getView() != null) {
                    setupPages();
                }
            }
        });
    }

    private void setupPages() {
        List<CategoryItem> list = new ArrayList<>();
        list.addAll(category.categories);
        fragments.clear();
        if (list.size() > 0) {
            for (CategoryItem item : list) {
                // A page the pager's manager still holds from an earlier view is taken again.
                BaseFragment listFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(
                        "android:switcher:" + R.id.viewpager + ":" + fragments.size());
                if (listFragment == null) {
                    listFragment = FeedListFragment.newInstance(item.id);
                }
                fragments.add(listFragment);
            }
            pagerAdapter = new FeedPagerAdapter(getChildFragmentManager(), fragments, category);
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every page's fragment attached while swiping.
            viewPager.setOffscreenPageLimit(list.size());
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Page 0 is loaded below right away, so only other pages load on first
                    // selection, and needsLazyLoad stops repeat loads.
                    if (position != 0 && fragments.get(position).needsLazyLoad()) {
                        fragments.get(position).lazyLoad();
                    }
                }
            });
        }
        if (fragments != null && fragments.size() > 0) {
            fragments.get(0).lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_scan:
                ScannerCompareActivity.start(getActivity(), 175);
                break;
        }
    }

    /**
     * Returns the prebuilt fragments by position; FragmentPagerAdapter calls getItem only when its
     * manager holds no fragment with that position's tag, which lets setupPages reuse earlier
     * ones.
     */
    class FeedPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;
        private FeedCategory category;

        public FeedPagerAdapter(FragmentManager fm, List<BaseFragment> fragments,
                FeedCategory category) {
            super(fm);
            this.fragments = fragments;
            this.category = category;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from category.categories at the same position, which relies on
            // setupPages having built one fragment per category in order.
            return category.categories.get(position).name;
        }
    }
}
