/*
 * Builds the tools home screen: an auto-rotating banner pager with a line indicator, and a column
 * of category groups whose items open a sorted food list. Data comes from two API calls started
 * together by refreshData; banners feed showBanners and the rotation loop, and homeCategory feeds
 * addGroupViews. The rotation is a Runnable that reposts itself on the fragment's Handler, and
 * startBannerRotation, onResume and onPause start and stop it. Pull-to-refresh is enabled and
 * disabled from several places: on load, after groups appear, and by the banner's touch listener.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.FoodCompareActivity;
import com.veldatia.food.FoodSortListActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.adapter.HomeImagePagerAdapter;
import com.veldatia.food.camera.PhotoCropActivity;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.Group;
import com.veldatia.food.model.HomeCategory;
import com.veldatia.food.model.HomeSlider;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.TransformManager;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.flexbox.FlexboxLayout;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewToolsFragment extends BaseFragment {

    ViewPager viewPager;

    LinePageIndicator indicator;

    LinearLayout contentLayout;

    SwipeRefreshLayout refreshLayout;

    private HomeCategory      homeCategory;
    private List<HomeSlider>  banners    = new ArrayList<>();
    /**
     * Created on the thread that constructs the fragment, so posted banner steps run on that
     * thread's looper.
     */
    private Handler           handler    = new Handler();
    /**
     * Index of the next banner to show, not the one on screen; with three banners it goes 0, 1, 2,
     * then 3 is reset to 0 on the following run.
     */
    private int               bannerIndex     = 0;
    // advances the banner every 5 seconds, wrapping around at the end
    private Runnable          bannerRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty list ends the loop without reposting, so it stays stopped until
            // startBannerRotation runs again.
            if (banners == null || banners.size() == 0) {
                return;
            }
            if (bannerIndex > banners.size() - 1) {
                bannerIndex = 0;
            }
            viewPager.setCurrentItem(bannerIndex, true);
            indicator.setCurrentItem(bannerIndex);
            bannerIndex++;
            handler.postDelayed(bannerRunnable, 5000);
        }
    };

    public static NewToolsFragment newInstance() {
        return new NewToolsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_tools_new, container, false);
        ButterKnife.inject(this, content);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefresh();
        refreshData();
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeResources(R.color.global_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Pull-to-refresh reruns all three loads; each success replaces the group views shown before.
     */
    private void refreshData() {
        loadBanners();
        loadCategories();
        loadPlaceholder();
    }

    private void loadBanners() {
        Api.getHomeBanners(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Responses that arrive after the view is destroyed are ignored, since the bound
                // fields are null by then.
                if (getView() == null) return;
                try {
                    // On a JSONException the previous list is kept, and if it is non-empty it is
                    // shown again below.
                    banners = FastJsonUtils.parseJsonArray(object.getString("banners"), HomeSlider.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (banners.size() > 0) {
                    showBanners();
                }
            }

            @Override
            public void finish() {
                super.finish();
            }
        });
    }

    private void loadCategories() {
        // Posted rather than called directly, so the spinner is set from the view's message queue
        // after the current call has returned.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        Api.getHomeCategories(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (getView() == null) return;
                homeCategory = HomeCategory.parse(object.toString(),
                        HomeCategory.class);
                if(homeCategory != null && homeCategory.group.size() > 0){
                    addGroupViews();
                    // Once groups are on screen pull-to-refresh is switched off; the banner's
                    // touch listener turns it back on when a touch on the pager ends.
                    refreshLayout.setEnabled(false);
                }
            }

            @Override
            public void finish() {
                super.finish();
                // refreshLayout is null after onDestroyView, so the spinner is only cleared while
                // the view exists.
                if (getView() == null) return;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void addGroupViews() {
        if (homeCategory != null) {
            // Clearing first means a reload replaces the groups instead of adding a second copy
            // below the first.
            contentLayout.removeAllViews();
            // The loop runs for group_count entries, indexing into group, so the two have to agree
            // in size.
            for (int i = 0; i < homeCategory.group_count; i++) {
                addGroup(homeCategory.group.get(i));
            }
        }
    }

    private void addGroup(Group group) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // and contentLayout's defaults are used when it is added.
        View groupView = LayoutInflater.from(getActivity()).inflate(R.layout.view_flex_tool_category, null);
        TextView titleView = (TextView) groupView.findViewById(R.id.tv_title);
        final String kind = group.kind;
        final List<Category> categories = group.categories;

        // A kind other than these three leaves the title as the layout defines it.
        if ("group".equals(kind)) {
            titleView.setText(R.string.main_nav_group);
        } else if ("brand".equals(kind)) {
            titleView.setText(R.string.main_nav_brand);
        } else if ("restaurant".equals(kind)) {
            titleView.setText(R.string.main_nav_restaurant);
        }

        FlexboxLayout layout = (FlexboxLayout) groupView.findViewById(R.id.fbl_category);
        for (int i = 0; i < categories.size(); i++) {
            final Category category = categories.get(i);

            View itemView = createCategoryView(category);
            itemView.setLayoutParams(buildItemLayoutParams());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // kind and category are captured as finals, so each item opens the list for
                    // its own group kind and category.
                    FoodSortListActivity.start(getActivity(), kind, category);
                }
            });

            layout.addView(itemView);
        }

        contentLayout.addView(groupView);
    }

    private View createCategoryView(Category category) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_flex_category, null);

        ImageView iconView = (ImageView)itemView.findViewById(R.id.iv_category);
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
        nameView.setText(category.name);
        ImageLoader.loadFoodCategory(iconView, category.image_url);

        return itemView;
    }

    private FlexboxLayout.LayoutParams buildItemLayoutParams() {
        // Each item is a square one third of the screen width; a 1080-pixel-wide screen gives 360
        // by 360 items.
        return new FlexboxLayout.LayoutParams(ViewUtils.getScreenWidth(getActivity()) / 3, ViewUtils.getScreenWidth(getActivity()) / 3);
    }

    private void loadPlaceholder() {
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
                PhotoCropActivity.start(getActivity());
                break;
            case R.id.iv_tools_left:
                // Three outcomes: not logged in goes to sign-in, logged in without a profile goes
                // to profile setup, and only a user with a profile reaches the analysis screen.
                if (AccountUtils.isLogin()) {
                    if (AccountUtils.getUser().hasProfile()) {
                        FoodAnalysisActivity.start(getActivity());
                    } else {
                        ProfileActivity.start(getActivity());
                    }
                } else {
                    AuthActivity.start(getActivity());
                }
                break;
            case R.id.iv_tools_right:
                FoodCompareActivity.launch(getActivity());
                break;
            default:
                break;
        }
    }

    private void showBanners() {
        // A new adapter is built on each successful banner load, so a refresh replaces the pages
        // and the indicator is re-bound to the pager.
        HomeImagePagerAdapter adapter = new HomeImagePagerAdapter(getChildFragmentManager(), banners);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, TransformManager.getTransformer());
        indicator.setViewPager(viewPager);
        ViewUtils.setViewHeightByRatio(getActivity(), viewPager, 125, 50);

        // keep pull-to-refresh from taking over while the banner is being dragged
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still handles the
                // swipe itself.
                return false;
            }
        });

        startBannerRotation();
    }

    private void startBannerRotation() {
        // Removing the pending step first keeps showBanners and onResume from starting a second
        // loop alongside a running one.
        handler.removeCallbacks(bannerRunnable);
        // A single banner has nothing to rotate to, so the indicator is hidden and no loop starts;
        // before any data loads, banners is empty and the same branch runs.
        if (banners.size() > 1) {
            bannerIndex = 0;
            indicator.setVisibility(View.VISIBLE);
            handler.post(bannerRunnable);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rotation starts again from the first banner each time the fragment returns to the
        // foreground.
        startBannerRotation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the self-reposting loop while the fragment is not visible; nothing else stops it.
        handler.removeCallbacks(bannerRunnable);
    }
}
