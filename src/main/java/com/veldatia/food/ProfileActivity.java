/*
 * Shows and edits the account's profile: gender, age from birthday, height, starting weight,
 * nickname and avatar. Row taps reach onClick, which opens a picker seeded from the cached User. A
 * picked value goes through updateField to OneApi.updateProfile, and a successful reply replaces
 * and saves the user and rewrites only the tapped label. A chosen image comes back through
 * onActivityResult, is uploaded by QiniuUploader, and its key is saved as avatar_url. Save closes
 * the screen only once gender, birthday, height and weight are set.
 */
package com.veldatia.food;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.ProfileChangeEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;
import com.veldatia.uploader.QiniuConfig;
import com.veldatia.uploader.QiniuModel;
import com.veldatia.uploader.QiniuUploader;
import com.veldatia.uploader.UploadHandler;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;

public class ProfileActivity extends SwipeBackActivity {

    /**
     * Chosen once, when the class loads, from BlackTech.isProduction(). saveAvatarUrl uses it only
     * when BlackTech.getApiHost() returns null.
     */
    public static String baseUrl = BlackTech.isProduction() ? "http://api.example/" : "http://cdn.example/";
    /**
     * Package-private so the generated ViewInjector can assign these six views. They are null
     * before ButterKnife.inject and after reset.
     */
    TextView       genderText;
    TextView       birthdayText;
    TextView       heightText;
    TextView       weightText;
    CircleImageView avatarView;
    TextView       nameText;

    /**
     * Cached profile that drives both the labels and the picker defaults. It is replaced by the
     * parsed reply after each successful update.
     */
    private User      user;
    private ActionBar actionBar;
    private View      actionView;
    private TextView  completeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.inject(this);
        // May be null; refreshViews is skipped then and the pickers do nothing, and
        // checkProfileComplete asks for the gender.
        user = AccountUtils.getUser();
        if (user != null) {
            refreshViews();
        }
        initActionBar();
    }

    /**
     * The custom view sits at the trailing end of the action bar. The listener is on the whole
     * inflated view rather than on completeText, so a tap anywhere in it runs
     * checkProfileComplete.
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setTitle("个人资料");
        actionBar.setDisplayShowCustomEnabled(true);
        actionView = LayoutInflater.from(context).inflate(R.layout.view_action_title, null);
        completeText = (TextView) actionView.findViewById(R.id.tv_complete);
        completeText.setText("保存");
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar
                .LayoutParams
                .WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        actionBar.setCustomView(actionView, layoutParams);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkProfileComplete();
            }
        });
    }

    /**
     * Checks run in a fixed order and only the first missing field is reported, so a profile
     * lacking both gender and height asks for gender first. Nickname and avatar are not required,
     * and finish() runs only when all four checks pass.
     */
    private void checkProfileComplete() {
        if (user == null || TextUtils.isEmpty(user.sex_type)) {
            LogUtils.showShortToast("请填写性别~");
        } else if (TextUtils.isEmpty(user.birthday)) {
            LogUtils.showShortToast("请填写生日~");
        } else if (user.height <= 0) {
            LogUtils.showShortToast("请填写身高~");
        } else if (user.begin_weight <= 0) {
            LogUtils.showShortToast("请填写体重~");
        } else {
            finish();
        }
    }

    /**
     * Needs a non-null user and bound views. Each label falls back to the account_input string
     * when its field is empty or not positive. The int cast truncates height, so 172.8 shows as
     * 172cm, while weight prints the float as is, so 60.5 shows as 60.5kg.
     */
    private void refreshViews() {
        if (TextUtils.isEmpty(user.sex_type)) {
            genderText.setText(R.string.account_input);
        } else {
            genderText.setText(user.getGender());
        }
        if (TextUtils.isEmpty(user.birthday)) {
            birthdayText.setText(R.string.account_input);
        } else {
            int age = DateFormatUtils.getAge(DateFormatUtils.parse(user.birthday,
                    "yyyy-MM-dd"));
            birthdayText.setText(age + "岁");
        }
        if (user.height <= 0) {
            heightText.setText(R.string.account_input);
        } else {
            heightText.setText((int) (user.height) + "cm");
        }
        if (user.begin_weight <= 0) {
            weightText.setText(R.string.account_input);
        } else {
            weightText.setText(user.begin_weight + "kg");
        }
        if (TextUtils.isEmpty(user.user_name)) {
            nameText.setText(R.string.account_input);
        } else {
            nameText.setText(user.user_name);
        }
        ImageLoader.loadAvatar(avatarView, user.avatar_url);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_account_avatar:
                MultiImageSelector.a().b().a(context, 1);
                break;
            case R.id.rl_account_name:
                // Passes whatever the label shows, which is the account_input placeholder text
                // when no nickname is set.
                ChangeNickNameActivity.start(context, nameText.getText().toString());
                break;
            case R.id.rl_account_gender:
                if (user != null) {
                    showGenderPicker(user.sex_type);
                }
                break;
            case R.id.rl_account_birthday:
                if (user != null) {
                    // With no birthday, -1 tells showBirthdayPicker to use its default row.
                    // Otherwise the current age is the starting row.
                    if (TextUtils.isEmpty(user.birthday)) {
                        showBirthdayPicker(-1);
                    } else {
                        int age = DateFormatUtils.getAge(DateFormatUtils.parse(user.birthday,
                                "yyyy-MM-dd"));
                        showBirthdayPicker(age);
                    }
                }
                break;
            case R.id.rl_account_height:
                if (user != null) {
                    showHeightPicker(user.height);
                }
                break;
            case R.id.rl_account_weight:
                if (user != null) {
                    showWeightPicker(user.begin_weight);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 is 男 and index 1 is 女. Only sex_type "1" starts on index 0, so null, "2" or any
     * other value starts on 女.
     */
    private void showGenderPicker(String source) {
        final ArrayList<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        OptionsPickerView optionsPickerView = new OptionsPickerView(activity);
        optionsPickerView.a(list);
        optionsPickerView.a(false);
        boolean isMan = TextUtils.equals(source, "1");
        int defaultValue = isMan ? 0 : 1;
        optionsPickerView.a(defaultValue);
        optionsPickerView.a(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void a(int option, int options2, int options3) {
                final String sex_type;
                // Maps the row back: index 0 sends "1" and any other index sends "2". The empty
                // unit goes unused, because updateField writes the gender label itself.
                if (option == 0) {
                    sex_type = "1";
                } else {
                    sex_type = "2";
                }
                updateField(genderText, "sex_type", sex_type, "");
            }
        });
        optionsPickerView.d();
    }

    private void showBirthdayPicker(int source) {
        final ArrayList<String> list = new ArrayList<>();
        // The row index equals the age, 0 through 100, so a picked index is used directly as a
        // number of years.
        for (int age = 0; age <= 100; age++) {
            list.add(String.valueOf(age));
        }
        final OptionsPickerView optionsPickerView = new OptionsPickerView(activity);
        optionsPickerView.a(list);
        optionsPickerView.a(false);
        // A missing birthday (-1) starts the picker on row 20, which is age 20.
        int defaultValue = source < 0 ? 20 : source;
        optionsPickerView.a(defaultValue);
        optionsPickerView.a(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void a(final int option, int options2, int options3) {
                // The returned string is sent as birthday and later parsed with yyyy-MM-dd in
                // updateField, so it must keep that format.
                String birthday = DateFormatUtils.getFirstDayOfYearsAgo(option);
                updateField(birthdayText, "birthday", birthday, "岁");
            }
        });
        optionsPickerView.d();
    }

    private void showHeightPicker(float source) {
        final ArrayList<String> list = new ArrayList<>();
        // Rows run from 140cm to 230cm, 91 entries in all, so the row index is the height minus
        // 140.
        for (int height = 140; height <= 230; height++) {
            String heightStr = height + "cm";
            list.add(heightStr);
        }
        // A stored 175 gives row 35. An unset height of 0 gives -140, which the check below
        // replaces with row 20, that is 160cm.
        int defaultIndex = (int) source - 140;
        final OptionsPickerView optionsPickerView = new OptionsPickerView(activity);
        optionsPickerView.a(list);
        optionsPickerView.a(false);
        int defaultValue = defaultIndex < 0 ? 20 : defaultIndex;
        optionsPickerView.a(defaultValue);
        optionsPickerView.a(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void a(final int option, int options2, int options3) {
                String heightStr = list.get(option);
                // Strips the cm suffix so only the number, such as "175", is sent. The unit
                // argument adds the suffix back to the label.
                String tempHeight = heightStr.substring(0, heightStr.lastIndexOf("cm"));
                updateField(heightText, "height", tempHeight, "cm");
            }
        });
        optionsPickerView.d();
    }

    private void showWeightPicker(float source) {
        // An unset or non-positive weight starts at 50.0.
        float weight = source <= 0 ? 50 : source;
        String value = String.valueOf(weight);
        final ArrayList<String> list = new ArrayList<>();
        // The first column holds whole kilograms from 30 to 150, so its index is the weight minus
        // 30. The second column is one shared list of tenths, .0kg to .9kg.
        for (int i = 30; i <= 150; i++) {
            list.add("" + i);
        }
        final ArrayList<ArrayList<String>> options = new ArrayList<>();
        final ArrayList<String> subOptions = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            subOptions.add("." + i + "kg");
        }
        options.add(subOptions);
        // Whole kilograms pick the first column, the digits after the decimal point the second
        int defaultValue = Integer.parseInt(value.substring(0, value.indexOf("."))) - 30;
        // 62.5 splits into row 32 and sub-row 5, and the default 50.0 gives row 20 and sub-row 0.
        int defaultSubValue = Integer.parseInt(value.substring(value.indexOf(".") + 1));
        OptionsPickerView optionsPickerView = new OptionsPickerView(activity);
        optionsPickerView.a(list, options, false);
        optionsPickerView.a(false);
        // A weight under 30 gives a negative row and falls back to row 20, which is 50kg.
        if (defaultValue < 0) {
            defaultValue = 20;
        }
        optionsPickerView.a(defaultValue, defaultSubValue);
        optionsPickerView.a(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void a(final int option, int options2, int options3) {
                String option1 = list.get(option);
                String option2 = subOptions.get(options2);
                // Joins the whole part with the tenths minus kg: rows 32 and 5 give "62" + ".5",
                // sent as "62.5".
                String weight = option1 + option2.substring(0, option2.lastIndexOf("kg"));
                updateField(weightText, "begin_weight", weight, "kg");
            }
        });
        optionsPickerView.d();
    }

    /**
     * Shows the loading indicator and sends one key/value pair; the callback's finish hides the
     * indicator. On a parsed reply the label is rewritten from the sent value, not from the reply:
     * gender becomes 男 or 女, a birthday becomes an age plus unit, and anything else becomes value
     * plus unit. If User.parse returns null, both user and the label keep their old values.
     */
    private void updateField(final TextView textView, final String key, final String value, final String
            unit) {
        showLoading();
        OneApi.updateProfile(activity, key, value, new JsonCallback(context) {

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }

            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                User user = User.parse(response.optJSONObject("profile").toString());
                if (user != null) {
                    ProfileActivity.this.user = user;
                    AccountUtils.saveUser(ProfileActivity.this.user);
                    if (TextUtils.equals(key,
                            "sex_type")) {
                        textView.setText(TextUtils.equals(value, "1") ? "男" : "女");
                    } else if (TextUtils.equals(key, "birthday")) {
                        int age = DateFormatUtils.getAge(DateFormatUtils.parse(value,
                                "yyyy-MM-dd"));
                        textView.setText(age + unit);
                    } else {
                        textView.setText(value + unit);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is ignored for every request code.
        if (data != null) {
            switch (requestCode) {
                // Request 0 puts a returned extra_cellphone into the name label. Only the label
                // changes; nothing is sent to the server here.
                case 0:
                    if (resultCode == RESULT_OK) {
                        String cellphone = data.getStringExtra("extra_cellphone");
                        if (!TextUtils.isEmpty(cellphone)) {
                            nameText.setText(cellphone);
                        }
                    }
                    break;
                case 1:
                    if (resultCode == RESULT_OK) {
                        // Only the first selected path is uploaded; an empty or missing list does
                        // nothing.
                        List<String> list = data.getStringArrayListExtra("select_result");
                        if (list != null && list.size() > 0) {
                            uploadAvatar(Uri.fromFile(new File(list.get(0))));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * showLoading here is matched by dismissLoading in onFinish, and saveAvatarUrl's callback also
     * calls dismissLoading when it finishes. An upload error only shows the uploader's message as
     * a toast.
     */
    private void uploadAvatar(Uri uri) {
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            showLoading();
            QiniuUploader.upload(QiniuConfig.Prefix.one, new UploadHandler() {
                @Override
                public void onError(String s) {
                    LogUtils.showShortToast(s);
                }

                @Override
                public void onSuccess(List<QiniuModel> list) {
                    if (list != null && list.size() > 0) {
                        QiniuModel model = list.get(0);
                        saveAvatarUrl(model);
                    }
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            }, uri.getPath());
        }
    }

    private void saveAvatarUrl(final QiniuModel model) {
        // Stored URL is baseUrl plus the uploaded key, or the host setting's /images/ plus the key.
        String host = BlackTech.getApiHost();
        OneApi.updateProfile(context, "avatar_url", (host != null ? host + "/images/" : baseUrl)
                + model.key, new JsonCallback(context) {

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }

            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                User user = User.parse(response.optJSONObject("profile").toString());
                if (user != null) {
                    ProfileActivity.this.user = user;
                    AccountUtils.saveUser(ProfileActivity.this.user);
                    AccountUtils.setAvatar(user.avatar_url);
                    // The user and the stored avatar are updated either way. The avatar view is
                    // reloaded and ProfileChangeEvent posted only when the upload reported a
                    // non-empty hash.
                    if (!TextUtils.isEmpty(model.hash)) {
                        ImageLoader.loadAvatar(avatarView, ProfileActivity.this.user.avatar_url);
                        EventBus.getDefault().post(new ProfileChangeEvent());
                    }
                }
            }
        });
    }

    /**
     * Needs no extras, since onCreate reads the user from AccountUtils.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }
}
