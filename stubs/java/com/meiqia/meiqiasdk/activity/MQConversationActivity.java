/*
 * Stand-in for the MeiQia customer-service chat SDK (com.meiqia, not served by Maven Central), a
 * service that is not rebuilt here: the chat screen (declared in the app's manifest), which here only says that the chat is not
 * available.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQConfig;

/**
 * A title bar (MQConfig.ui.c colour, MQConfig.ui.h back icon that closes the screen) over a
 * notice that the customer-service chat is not available here.
 */
public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        TextView title = new TextView(this);
        title.setText("在线客服");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (MQConfig.ui.c != 0) {
            bar.setBackgroundColor(getResources().getColor(MQConfig.ui.c));
            title.setTextColor(Color.WHITE);
        }
        ImageView back = new ImageView(this);
        back.setPadding(padding, padding, padding, padding);
        if (MQConfig.ui.h != 0) {
            back.setImageResource(MQConfig.ui.h);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        bar.addView(title);
        TextView notice = new TextView(this);
        notice.setText("客服聊天服务在此不可用");
        notice.setGravity(Gravity.CENTER);
        notice.setTextColor(Color.GRAY);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(bar);
        page.addView(notice, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1));
        setContentView(page);
    }
}
