/*
 * Shows the tools home screen: a pull-to-refresh scroll page whose category groups are fetched
 * from the server and inflated into tiles, plus entry points for search, barcode scanning,
 * analysis and comparison. onCreateView binds views, onViewCreated wires listeners and starts the
 * first load, and onDestroyView unbinds and drains the handler. Scroll position is shared between
 * the touch listener and scrollHandler, and both feed updateStickSearchState, which fades in a
 * sticky search bar once the inline search row has scrolled past. A scan returns through
 * onActivityResult into a barcode lookup that opens either the food detail or an upload prompt.
 */
package com.veldatia.food.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.FoodCompareActivity;
import com.veldatia.food.FoodSortListActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.ScannerActivity;
import com.veldatia.food.ScannerCompareActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.FoodInfo;
import com.veldatia.food.model.Group;
import com.veldatia.food.model.HomeCategory;
import com.veldatia.food.upload.UploadStepOneActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.flexbox.FlexboxLayout;

import java.util.List;

import org.json.JSONObject;

public class ToolsFragment extends BaseFragment {

    LinearLayout   contentLayout;
    SwipeRefreshLayout                     refreshLayout;
    ScrollView                             scrollView;
    LinearLayout stickSearchLayout;
    RelativeLayout                         searchLayout;
    ImageView                              scanTopImage;
    /**
     * Holds the last parsed response; it stays null until a load succeeds, and addGroupViews
     * returns early in that case.
     */
    private HomeCategory homeCategory;

    /**
     * Number of unchanged scroll readings still allowed before polling stops; reset to 5 on each
     * finger lift and on each detected movement.
     */
    private int    remainingChecks = 5;
    private int    scrollPosition;
    /**
     * Delay in milliseconds before the next unchanged-position check; it grows by 10 on every
     * unchanged reading and is reset to 20 on finger lift.
     */
    private int    scrollDelay     = 20;
    // Keeps polling the scroll position after the finger is lifted until it stops changing
    private Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int position = scrollView.getScrollY();
            // While the view is still moving, the check repeats every 20 ms. Once it stops,
            // unchanged readings are spaced 30, 40, 50 and 60 ms apart, and the fifth unchanged
            // reading drops remainingChecks to 0 and ends polling.
            if (scrollPosition != position) {
                remainingChecks = 5;
                scrollPosition = position;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
            } else {
                remainingChecks--;
                scrollDelay += 10;
                if (remainingChecks > 0)
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), scrollDelay);
            }
            // The sticky bar is updated on every tick, including the last one, so it settles on
            // the final resting position.
            updateStickSearchState();
        }
    };

    /**
     * Compares the scroll offset with the inline search row's top edge. Above that edge the sticky
     * bar is invisible; over the next 200 px it fades in linearly; beyond that it is fully shown.
     * Example: with the top at 300, a scroll of 400 gives alpha (400-300)/200 = 0.5, and a scroll
     * of 520 gives alpha 1.
     */
    private void updateStickSearchState() {
        if (scrollPosition >= searchLayout.getTop()) {
            if (scrollPosition < searchLayout.getTop() + 200) {
                stickSearchLayout.setAlpha((float) (scrollPosition - searchLayout.getTop()) / 200f);
                // The bar and the top scan icon accept taps only when the bar is fully opaque, so
                // a half-faded bar cannot be tapped.
                stickSearchLayout.setClickable(false);
                scanTopImage.setClickable(false);
            } else {
                stickSearchLayout.setAlpha(1);
                stickSearchLayout.setClickable(true);
                scanTopImage.setClickable(true);
            }
        } else {
            stickSearchLayout.setAlpha(0);
            stickSearchLayout.setClickable(false);
            scanTopImage.setClickable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        // Binding must happen before onViewCreated, because setupListeners dereferences the bound
        // views immediately.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
        loadCategories();
    }

    private void setupListeners() {
        // The sticky bar starts invisible, so its taps are disabled until a scroll makes it fully
        // opaque.
        stickSearchLayout.setClickable(false);
        scanTopImage.setClickable(false);
        refreshLayout.setColorSchemeResources(R.color.global_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event samples the offset directly, but a fling keeps scrolling after
                // the finger lifts, which is why ACTION_UP starts the handler's polling.
                scrollPosition = scrollView.getScrollY();
                updateStickSearchState();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        scrollDelay = 20;
                        remainingChecks = 5;
                        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
            case R.id.iv_scan_top:
                // Request code 175 is the one onActivityResult checks, so a returned barcode goes
                // into the lookup.
                startActivityForResult(new Intent(getActivity(), ScannerActivity.class), 175);
                break;
            case R.id.ll_home_analysis:
                // Analysis needs a logged-in user with a profile: not logged in opens login, and
                // logged in without a profile opens profile setup first.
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
            case R.id.ll_home_compare:
                FoodCompareActivity.launch(getActivity());
                break;
            case R.id.ll_home_scan_compare:
                ScannerCompareActivity.start(getActivity(), 175);
                break;
            case R.id.tv_search:
            case R.id.layout_stick_search:
                SearchActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, or with another request code, are ignored after the superclass
        // call.
        if (data != null && 175 == requestCode) {
            String barcode = data.getStringExtra("CODE_DATA");
            searchBarcode(barcode);
        }
    }

    private void searchBarcode(final String barcode) {
        // An empty or null barcode ends here, before the loading indicator is shown.
        if (TextUtils.isEmpty(barcode)) {
            return;
        }

        showLoading();

        // The barcode is URI-encoded so characters such as & or spaces cannot break the query
        // string.
        String url = String.format("/fb/v1/foods/barcode?barcode=%s", Uri.encode(barcode));
        BooheeClient.getInstance("food").get(url, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                List<FoodInfo> foodInfoList = FastJsonUtils.parseJsonArray(object.optString("foods"), FoodInfo.class);
                // Only the first matched food is opened. An empty or missing "foods" list means
                // the barcode is unknown, so the user is offered to upload it.
                if (foodInfoList != null && foodInfoList.size() > 0) {
                    FoodInfo foodInfo = foodInfoList.get(0);
                    DetailInfoActivity.start(ToolsFragment.this.getActivity(), foodInfo.code);
                } else {
                    showUploadDialog(barcode);
                }
            }

            @Override
            public void fail(String msg) {
                LogUtils.showLongToast(msg);
            }

            @Override
            public void finish() {
                // The loading indicator shown before the request is dismissed here, whichever way
                // the request ended.
                dismissLoading();
            }
        }, getActivity());
    }

    private void showUploadDialog(final String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.upload_food_dialog)
               .setPositiveButton(R.string.upload_food_dialog_confirm, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       UploadStepOneActivity.start(getActivity(), code);
                   }
               })
               .setNegativeButton(R.string.upload_food_dialog_cancel, null)
               .show();
    }

    private void loadCategories() {
        // The spinner is switched on through post, so the call runs from the view's message queue
        // instead of synchronously during view setup.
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
                // The response can arrive after the fragment's view is gone, and touching the
                // unbound views then would fail; finish makes the same check.
                if (getView() == null) return;
                homeCategory = HomeCategory.parse(object.toString(), HomeCategory.class);
                if (homeCategory != null && homeCategory.group.size() > 0) {
                    addGroupViews();
                    // Pull-to-refresh is turned off once groups are shown, because addGroupViews
                    // appends to contentLayout, and another load would add the groups a second
                    // time. A failed or empty load leaves refresh enabled so the user can retry.
                    refreshLayout.setEnabled(false);
                }
            }

            @Override
            public void finish() {
                super.finish();
                if (getView() == null) return;
                refreshLayout.setRefreshing(false);
            }
        });
    }


    private void addGroupViews() {
        if (homeCategory == null) {return;}

        // The loop bound comes from the response's group_count field, not from the list size, and
        // each index is read from group.
        for (int i = 0; i < homeCategory.group_count; i++) {
            Group group = homeCategory.group.get(i);
            addGroupView(group);
        }
    }

    private void addGroupView(final Group group) {
        View groupView = LayoutInflater.from(getActivity()).inflate(R.layout.view_flex_tool_category, null);
        TextView titleView = (TextView) groupView.findViewById(R.id.tv_title);
        TextView linkView = (TextView) groupView.findViewById(R.id.tv_link);

        final String kind = group.kind;
        final List<Category> categories = group.categories;

        // A switch on a String requires kind to be non-null. The three known kinds get fixed
        // localized titles; any other kind uses the server title, and its link appears only when
        // link_url is non-empty.
        switch (kind) {
            case "group":
                titleView.setText(R.string.main_nav_group);
                break;
            case "brand":
                titleView.setText(R.string.main_nav_brand);
                break;
            case "restaurant":
                titleView.setText(R.string.main_nav_restaurant);
                break;
            default:
                titleView.setText(group.title + "");
                if (!TextUtils.isEmpty(group.link_url)) {
                    linkView.setVisibility(View.VISIBLE);
                    linkView.setText(group.link_text);
                    linkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BrowserActivity.startWithTitle(getActivity(), group.title, group.link_url);
                        }
                    });
                }
                break;
        }

        FlexboxLayout flexboxLayout = (FlexboxLayout) groupView.findViewById(R.id.fbl_category);
        // Every tile opens the sorted list for its category, passing the group's kind so the next
        // screen knows which kind of category it is.
        for (int j = 0; j < categories.size(); j++) {
            final Category category = categories.get(j);
            View categoryView = createCategoryView(category);
            categoryView.setLayoutParams(createCategoryLayoutParams());
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FoodSortListActivity.start(getActivity(), kind, category);
                }
            });
            flexboxLayout.addView(categoryView);
        }

        // The finished group block is appended below earlier groups in server order.
        contentLayout.addView(groupView);
    }

    private View createCategoryView(Category category) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_flex_category, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_category);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        textView.setText(category.name);
        ImageLoader.loadFoodCategory(imageView, category.image_url);
        return view;
    }

    private FlexboxLayout.LayoutParams createCategoryLayoutParams() {
        // Three square tiles share each row after 36 dp of margins; integer division drops the
        // remainder. Example: 1080 px wide at density 3 gives (1080 - 108) / 3 = 324 px per side.
        int width = (ViewUtils.getScreenWidth(getActivity()) - ViewUtils.dp2px(getActivity(), 36f)) / 3;
        return new FlexboxLayout.LayoutParams(width, width);
    }

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, then pending scroll checks are removed so handleMessage cannot
        // run against the cleared fields.
        ButterKnife.reset(this);
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }
}
