/*
 * Fetches the feed categories and builds one list page per category inside a tabbed pager, showing
 * a retry layout when the request fails. Data flows from the API callback into category, then
 * setupTabs fills the parallel fragments and tabEntities lists, which the inner adapter reads by
 * index. Pages load lazily: page 0 as soon as the tabs are built, the others when their tab is
 * picked or swiping reaches them. The bound view fields are valid only between onCreateView and
 * onDestroyView, so every callback checks getView() before using them.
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
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.R;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.camera.PhotoCropActivity;
import com.veldatia.food.model.CategoryItem;
import com.veldatia.food.model.FeedCategory;
import com.veldatia.food.model.FeedTabEntity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewFeedFragment extends BaseFragment {

    SlidingTabLayout tabLayout;

    ViewPager viewPager;

    RelativeLayout noNetworkLayout;

    private MyPagerAdapter pagerAdapter;

    private ArrayList<Fragment>    fragments  = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities     = new ArrayList<>();
    private FeedCategory       category;

    public static NewFeedFragment newInstance() {
        return new NewFeedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_new_feed, container, false);
        ButterKnife.inject(this, content);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * Called on view creation and again when the no-network layout is tapped. Each successful call
     * builds fragments and tabEntities anew.
     */
    private void loadData() {
        showLoading();
        Api.getFeedCategories(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // If parsing yields null, nothing changes on screen and the retry layout keeps
                // whatever visibility it had.
                category = FastJsonUtils.parseJsonObject(object, FeedCategory.class);
                // The response can arrive after onDestroyView has nulled the bound fields; the
                // getView() check keeps those fields from being used then.
                if (category != null && getView() != null) {
                    noNetworkLayout.setVisibility(View.GONE);
                    setupTabs();
                }
            }

            @Override
            public void finish() {
                super.finish();
                // The loading indicator is dismissed here rather than in ok or fail, so it closes
                // on either path.
                dismissLoading();
            }

            @Override
            public void fail(String error) {
                super.fail(error);
                if (getView() != null) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupTabs() {
        FeedListFragment fragment;
        List<CategoryItem> tempList = new ArrayList<>();
        // The copy is taken before the lists are cleared, so a reload rebuilds from the new
        // response only.
        tempList.addAll(category.categories);
        fragments.clear();
        tabEntities.clear();
        if (tempList.size() > 0) {
            // Because fragments was just cleared, fragments.size() is the index of the current
            // item; for the third category it is 2, giving the tag "android:switcher:" plus the
            // pager id plus ":2", the name FragmentPagerAdapter gives the page at that position.
            for (CategoryItem item : tempList) {
                // A page the pager's manager still holds from an earlier view is taken again.
                fragment = (FeedListFragment) getChildFragmentManager().findFragmentByTag(
                        "android:switcher:" + R.id.view_pager + ":" + fragments.size());
                if (fragment == null) {
                    fragment = FeedListFragment.newInstance(item.id);
                }
                fragments.add(fragment);
                tabEntities.add(new FeedTabEntity(item.name));
            }
        }
        // The pages are this fragment's children.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // All pages stay alive; with five categories the limit is five, so no page is torn down
        // and reloaded while swiping.
        viewPager.setOffscreenPageLimit(tempList.size());

        // Called after setAdapter so the tab strip is built from the pages the adapter now
        // reports.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                MobclickAgent.onEvent(getActivity(), "click_home_category_tab_v2_3");
                // tabs other than the first load their content only when first shown
                if (position != 0 && ((BaseFragment) fragments.get(position)).needsLazyLoad()) {
                    ((BaseFragment) fragments.get(position)).lazyLoad();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during one swipe, and position is the leftmost
                // page on screen, so needsLazyLoad is what limits these repeated calls.
                if (position != 0 && ((BaseFragment) fragments.get(position)).needsLazyLoad()) {
                    MobclickAgent.onEvent(getActivity(), "click_home_category_tab_v2_3");
                    ((BaseFragment) fragments.get(position)).lazyLoad();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Neither listener loads position 0, so the first page is loaded here directly.
        if (fragments != null && fragments.size() > 0) {
            ((BaseFragment) fragments.get(0)).lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_right:
                // Taking a photo needs an account: users who are not logged in go to sign-in
                // first.
                if(!AccountUtils.isLogin()){
                    AuthActivity.start(getActivity());
                }else{
                    PhotoCropActivity.start(getActivity());
                }
                break;
            case  R.id.rl_no_network:
                // The retry layout reuses the full load path, loading indicator included.
                loadData();
                break;
        }
    }

    /**
     * Reads the outer lists on every call, so it reflects whatever setupTabs last built;
     * FragmentPagerAdapter only asks getItem for a position when no fragment with that position's
     * tag is already in the manager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabEntities.get(position).getTabTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
