/*
 * Runs the account tab: a profile header plus menu rows whose taps open account screens.
 * onCreateView binds views and registers for events; onViewCreated fills the header from the
 * current account state and sets each row's icon and label. Most rows open their screen only for a
 * logged-in user and send everyone else to AuthActivity. Login, logout and profile-change events
 * redraw the header, so it follows the account state.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.LargeImageActivity;
import com.veldatia.food.MyFavoriteActivity;
import com.veldatia.food.PhotoListActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.SettingActivity;
import com.veldatia.food.UploadAboutActivity;
import com.veldatia.food.model.event.ClickMeTabEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.model.event.LogoutEvent;
import com.veldatia.food.model.event.ProfileChangeEvent;
import com.veldatia.food.shop.OrderListActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment extends BaseFragment {
    CircleImageView avatarView;
    TextView        nicknameView;
    TextView        profileView;
    /**
     * Kept so initItems can find the row views by id after onCreateView.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my, container,
                false);
        ButterKnife.inject(this, rootView);
        // Registered here and unregistered in onDestroyView, so each view has one registration.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initItems();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_avatar:
                // The avatar opens full size only when logged in with a non-empty avatar URL;
                // otherwise the tap does nothing.
                if (AccountUtils.isLogin() && !TextUtils.isEmpty(AccountUtils.getAvatar())) {
                    LargeImageActivity.start(getActivity(), "\u6211\u7684\u5934\u50cf", AccountUtils.getAvatar());
                }
                break;
            case R.id.tv_nickname:
                // When logged in, a tap on the nickname does nothing; when logged out, it acts as
                // the login button.
                if (!AccountUtils.isLogin()) {
                    AuthActivity.start(getActivity());
                }
                break;
            case R.id.tv_change_profile:
                ProfileActivity.start(getActivity());
                break;
            case R.id.iv_setting:
                SettingActivity.start(getActivity());
                break;
            case R.id.view_item_photo_list:
                if (AccountUtils.isLogin()) {
                    PhotoListActivity.launch(getActivity());
                } else {
                    AuthActivity.start(getActivity());
                }
                break;
            case R.id.view_item_food_upload:
                if (AccountUtils.isLogin()) {
                    UploadAboutActivity.start(getActivity());
                } else {
                    AuthActivity.start(getActivity());
                }
                break;
            case R.id.view_item_my_favorite:
                if (AccountUtils.isLogin()) {
                    MyFavoriteActivity.start(getActivity());
                } else {
                    AuthActivity.start(getActivity());
                }
                break;
            case R.id.view_item_my_order:
                if (AccountUtils.isLogin()) {
                    OrderListActivity.start(getActivity());
                } else {
                    AuthActivity.start(getActivity());
                }
                break;
            case R.id.bt_auth:
                AccountUtils.authorize();
                refreshUserInfo();
                break;
        }
    }

    private void initItems() {
        // Header first, then the four rows, each with an empty count text.
        refreshUserInfo();
        bindItem(rootView.findViewById(R.id.view_item_photo_list),
                R.drawable.ic_my_photo, R.string.photo_list, "");
        bindItem(rootView.findViewById(R.id.view_item_food_upload),
                R.drawable.ic_my_upload, R.string.my_food_upload, "");
        bindItem(rootView.findViewById(R.id.view_item_my_favorite),
                R.drawable.ic_my_collect, R.string.my_collect, "");
        bindItem(rootView.findViewById(R.id.view_item_my_order),
                R.drawable.ic_my_order, R.string.my_order, "");
    }

    private void refreshUserInfo() {
        if (AccountUtils.isLogin()) {
            // Clears the background and padding that the logged-out branch sets, so switching
            // state on an event redraws the nickname fully either way.
            nicknameView.setBackgroundResource(R.color.transparent);
            nicknameView.setText(AccountUtils.getNickname());
            nicknameView.setPadding(0, 0, 0, 0);
            ImageLoader.loadWithPlaceholder(avatarView, AccountUtils.getAvatar(), R.drawable.ic_analyse_default);
            profileView.setVisibility(View.VISIBLE);
        } else {
            nicknameView.setText(R.string.my_bt_login);
            nicknameView.setBackgroundResource
                    (R.drawable.bg_btn_rect);
            // 4dp on every side, converted to pixels for the device's density.
            nicknameView.setPadding(ViewUtils.dp2px(getActivity(), 4.0F)
                    , ViewUtils.dp2px(getActivity(), 4.0F)
                    , ViewUtils.dp2px(getActivity(), 4.0F)
                    , ViewUtils.dp2px(getActivity(), 4.0F));

            // Logged out shows the default avatar and hides the change-profile link.
            ImageLoader.loadAnalyseDefault(avatarView);
            profileView.setVisibility(View.GONE);
        }
    }

    private void bindItem(View v, int drawableRes, int textRes, String count) {
        // Each row layout must contain iv_indicator, tv_indicator and tv_count, or the calls below
        // fail on null.
        ImageView
                indicator = (ImageView) v.findViewById(R.id.iv_indicator);
        TextView tvIndicator = (TextView) v
                .findViewById(R.id.tv_indicator);
        TextView tvCount = (TextView) v.findViewById(R.id.tv_count);
        indicator.setImageResource(drawableRes);
        tvIndicator.setText(getString(textRes));
        tvCount.setText(count);
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    public void onEventMainThread(LoginEvent event) {
        refreshUserInfo();
    }

    public void onEventMainThread(LogoutEvent event) {
        refreshUserInfo();
    }

    public void onEventMainThread(ProfileChangeEvent event) {
        refreshUserInfo();
    }

    /**
     * The event is received but changes nothing.
     */
    public void onEventMainThread(ClickMeTabEvent event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Pairs with the register in onCreateView and ends the refreshUserInfo calls, which use
        // the fields that reset has just nulled.
        EventBus.getDefault().unregister(this);
    }
}
