/*
 * Signs the user in. signIn checks both fields and sends them with OneApi.signIn. On success it
 * saves the token and the profile through AccountUtils, then posts LoginEvent and closes the
 * screen. The progress shown before the request is hidden in the callback's finish. start, launch
 * and startAuth all open the same screen.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veldatia.food.model.User;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Sign-in screen: account and password go to OneApi.signIn; on success the token and the profile
 * are saved, a LoginEvent is posted and the screen closes. A refused sign-in shows the server's
 * message (JsonCallback's fail).
 */
public class AuthActivity extends SwipeBackCompatActivity {

    EditText etAccount;
    EditText etPassword;
    Button   btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        setTitleText("登录");
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        // The account is trimmed but the password is sent as typed, so any spaces in it count.
        String login = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password)) {
            LogUtils.showShortToast("请输入账号和密码");
            return;
        }
        showProgress();
        OneApi.signIn(login, password, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // Saved before LoginEvent is posted, so a subscriber that checks the account on
                // the event already finds it signed in.
                AccountUtils.saveToken(json.optString("token"));
                AccountUtils.saveUser(User.parse(json.optJSONObject("profile").toString()));
                EventBus.getDefault().post(new LoginEvent());
                // Qualified with AuthActivity.this because the callback declares its own finish(),
                // which would otherwise be called instead.
                AuthActivity.this.finish();
            }

            @Override
            public void finish() {
                super.finish();
                hideProgress();
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthActivity.class));
    }

    /**
     * launch and startAuth both only call start and add no extras.
     */
    public static void launch(Context context) {
        start(context);
    }

    public static void startAuth(Context context) {
        start(context);
    }
}
