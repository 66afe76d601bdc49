/*
 * Lets the user edit their nickname, opened for a result by start with the current name filled
 * into the text box. The menu's single item triggers submit, which checks the trimmed text before
 * saveNickName sends it to the profile API. On a successful reply the returned profile is saved
 * locally, a ProfileChangeEvent is handed to the default EventBus, and the new name goes back to
 * the caller as RESULT_OK.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.veldatia.food.model.User;
import com.veldatia.food.model.event.ProfileChangeEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.NumberUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ChangeNickNameActivity extends SwipeBackCompatActivity {
    EditText etAccount;

    private String initialValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_name);
        setTitleText("修改昵称");
        ButterKnife.inject(this);
        // The nickname travels under the "extra_cellphone" key both into this screen and back in
        // the result.
        initialValue = getIntent().getStringExtra("extra_cellphone");
        if (!TextUtils.isEmpty(initialValue)) {
            etAccount.setText(initialValue);
            // Puts the cursor after the last character of the prefilled name.
            etAccount.setSelection(initialValue.length());
        }
    }

    public static void start(Activity context, String nickname) {
        Intent intent = new Intent(context, ChangeNickNameActivity.class);
        intent.putExtra("extra_cellphone", nickname);
        // Request code 0 identifies this screen's result in the caller's onActivityResult.
        context.startActivityForResult(intent, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is added in code rather than from a menu resource, and onOptionsItemSelected
        // matches on that same id.
        menu.add(0, 1, 1, R.string.complete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            submit();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Checks run in order and stop at the first failure, e.g. a 26-character name that passes
     * isChineseOrWord gets the 25-word-limit toast.
     */
    private void submit() {
        String nickName = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            LogUtils.showShortToastResId(R.string.cannot_be_blank);
        } else if (!NumberUtils.isChineseOrWord(nickName)) {
            LogUtils.showShortToastResId(R.string.check_user_name);
        } else if (nickName.length() > 25) {
            LogUtils.showShortToastResId(R.string.twenty_five_words_limit);
        } else {
            saveNickName(nickName);
        }
    }

    private void saveNickName(String nickName) {
        showProgress();
        OneApi.updateProfile(activity, "user_name", nickName, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // The local user is replaced from the response's profile object, and nothing is
                // saved when parsing yields null.
                User newUser = User.parse(json.optJSONObject("profile").toString());
                if (newUser != null) {
                    AccountUtils.saveUser(newUser);
                    AccountUtils.saveUserName(newUser.user_name);
                    EventBus.getDefault().post(new ProfileChangeEvent());
                }
                if (newUser != null) {
                    Intent data = new Intent();
                    // The result carries the trimmed text still in the box, not the name in the
                    // server response.
                    data.putExtra("extra_cellphone", etAccount.getText().toString()
                            .trim());
                    setResult(RESULT_OK, data);
                    ChangeNickNameActivity.this.activity.finish();
                }
            }

            @Override
            public void finish() {
                // Hides the progress indicator shown at the start of saveNickName.
                super.finish();
                hideProgress();
            }
        });
    }
}
