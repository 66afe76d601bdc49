/*
 * Hosts three main tabs, each backed by a fragment held in the fragments list in Tabs enum order,
 * so an ordinal picks the fragment. onCreate builds custom tab views and adds only the tools
 * fragment; each later tab selection goes through showFragment, which shows the chosen fragment
 * and hides the rest. While the first tab is active, touches on its tab view are consumed and
 * turned into TabClickEvent or TabDoubleClickEvent; the other tabs restore normal touch handling.
 * At start, a logged-in user's profile is fetched and saved.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.fragment.BaseFragment;
import com.veldatia.food.fragment.MeFragment;
import com.veldatia.food.fragment.NewFeedFragment;
import com.veldatia.food.fragment.ToolsFragment;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.ClickMeTabEvent;
import com.veldatia.food.model.event.TabClickEvent;
import com.veldatia.food.model.event.TabDoubleClickEvent;
import com.veldatia.food.update.UpdateAgent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;
import com.veldatia.food.widgets.swipeback.BaseCompatActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeActivity extends BaseCompatActivity {
    TabLayout viewTabs;

    public enum Tabs {
        TOOLS, FEED, ME
    }

    /**
     * Titles, icons and Tabs constants share positions 0 to 2; tab position, fragment index and
     * title index all rely on that order.
     */
    private static final String[] tabTitles = new String[]{
            "食物百科", "逛吃", "我的"};

    private static final int[] tabIcons = new int[]{
            R.drawable.tab_main_search_selector,
            R.drawable.tab_main_food_selector,
            R.drawable.tab_main_me_selector};

    /**
     * The custom view of tab 0, kept so that its parent tab view can get or lose the touch
     * listener.
     */
    private View     firstTabView;
    private Activity activity;
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);
        activity = this;
        setupHomeState();
        // Tabs are added before any selection listener exists, so the automatic selection of tab 0
        // raises no callback; for that reason setupFragments adds the tools fragment itself.
        // setupTabTouch must come after setupTabs because it needs firstTabView's parent.
        setupTabs();
        setupFragments();
        loadProfile();
        setupPlaceholder();
        setupTabTouch();
    }

    private void loadProfile() {
        // Runs only for a logged-in user. The fetched user replaces the saved one, and a user
        // without a profile is sent to ProfileActivity.
        if (AccountUtils.isLogin()) {
            OneApi.getProfile(activity, new JsonCallback(activity) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    User user = User.parse(object.optJSONObject("profile")
                            .toString());
                    if (user != null) {
                        AccountUtils.saveUser(user);
                        if (!user.hasProfile()) {
                            ProfileActivity.start(HomeActivity.this.activity);
                        }
                    }
                }
            });
        }
    }

    private void setupHomeState() {
        ((FoodApplication) getApplication()).setUnread(true);
        MobclickAgent.onEvent(this, "view_home_page");
        UpdateAgent.update(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((FoodApplication) getApplication()).setUnread(false);
    }

    private void setupTabs() {
        // Set text color state list to Tabs.
        ColorStateList csl = getResources().getColorStateList(
                R.color.tab_main_home_selector);
        // Each tab gets an inflated view with the icon and title at the same index; the color
        // state list changes the text color with the tab's state.
        for (int i = 0; i < tabTitles.length; i++) {
            View view = View.inflate(this, R.layout.tab_main_item, null);
            ImageView ivTab = (ImageView) view.findViewById(R.id.iv_icon);
            ivTab.setImageResource(tabIcons[i]);

            TextView tvTab = (TextView) view.findViewById(R.id.tv_tab);
            tvTab.setText(tabTitles[i]);
            tvTab.setTextColor(csl);
            viewTabs.addTab(viewTabs.newTab().setCustomView(view));
            if (i == 0) {
                firstTabView = view;
            }
        }
    }

    private void setupTabTouch() {
        if (firstTabView != null) {
            if (firstTabView.getParent() != null) {
                ((ViewGroup) firstTabView.getParent())
                        .setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Returning true for every event keeps the tab view's own touch
                                // handling from running while this listener is set. On ACTION_UP,
                                // a TabDoubleClickEvent goes to EventBus.getDefault().post when
                                // ViewUtils.isFastDoubleClick reports one, otherwise a
                                // TabClickEvent.
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        if (ViewUtils.isFastDoubleClick()) {
                                            MobclickAgent.onEvent(activity, "refresh_homepage_doubleclick");
                                            EventBus.getDefault().post(
                                                    new TabDoubleClickEvent());
                                        } else {
                                            EventBus.getDefault().post(
                                                    new TabClickEvent());
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
            }
        }
    }

    private void clearTabTouch() {
        if (firstTabView != null) {
            if (firstTabView.getParent() != null) {
                ((ViewGroup) firstTabView.getParent())
                        .setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Returning false lets the tab view handle touches normally again.
                                // Tapping tab 0 from another tab therefore selects it, and case 0
                                // then puts the consuming listener back.
                                return false;
                            }
                        });
            }
        }
    }

    private void setupFragments() {
        fragments.add(ToolsFragment.newInstance());
        fragments.add(NewFeedFragment.newInstance());
        fragments.add(MeFragment.newInstance());
        // Only the tools fragment is added here; the others are added by showFragment the first
        // time they are selected.
        BaseFragment toolsFragment = fragments.get(Tabs.TOOLS.ordinal());
        ViewUtils.removeRestoredFragments(getSupportFragmentManager(), R.id.frame_content);
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.add(R.id.frame_content, toolsFragment);
        // commitAllowingStateLoss commits even after the activity state has been saved, at the
        // cost of the change possibly being lost on restore.
        ft.commitAllowingStateLoss();
        setTitle(tabTitles[0]);
        viewTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                switch (index) {
                    case 0:
                        MobclickAgent.onEvent(activity, "click_homepage_tab");
                        showFragment(fragments.get(Tabs.TOOLS.ordinal()));
                        setTitle(tabTitles[0]);
                        setupTabTouch();
                        break;
                    case 1:
                        MobclickAgent.onEvent(activity, "click_categories_tab");
                        showFragment(fragments.get(Tabs.FEED.ordinal()));
                        setTitle(tabTitles[1]);
                        clearTabTouch();
                        break;
                    case 2:
                        MobclickAgent.onEvent(activity, "click_me_tab");
                        showFragment(fragments.get(Tabs.ME.ordinal()));
                        setTitle(tabTitles[2]);
                        clearTabTouch();
                        // Only the me tab also passes an event to EventBus.getDefault().post, and it does so
                        // on every selection.
                        EventBus.getDefault().post(new ClickMeTabEvent());
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void showFragment(BaseFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // Fragments are compared by identity. The target is added if it is not attached yet and
        // then shown, and every other added fragment is hidden, so fragments keep their state
        // instead of being replaced.
        for (BaseFragment f : fragments) {
            if (f == fragment) {
                if (!fragment.isAdded()) {
                    ft.add(R.id.frame_content, fragment);
                }
                ft.show(fragment);
            } else {
                if (f.isAdded()) {
                    ft.hide(f);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    private void setupPlaceholder() {
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP removes activities above an existing HomeActivity in the task, and the calling
        // activity finishes after starting it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
