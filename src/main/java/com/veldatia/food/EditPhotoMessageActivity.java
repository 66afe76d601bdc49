/*
 * Lets the user edit a short photo caption and returns it to the caller as the PARAM_EDIT_TEXT
 * result. The caption starts from the same extra passed in start, and a text watcher rejects emoji
 * and anything beyond three lines. Once the server's category list arrives, one
 * PhotoMessageFragment tab is built per category. A non-empty PhotoMessageEvent finishes the
 * screen with its message instead of the typed text, while the complete menu item returns the
 * typed text.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.veldatia.food.fragment.BaseFragment;
import com.veldatia.food.fragment.PhotoMessageFragment;
import com.veldatia.food.model.PhotoCategory;
import com.veldatia.food.model.event.PhotoMessageEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditPhotoMessageActivity extends SwipeBackCompatActivity {

    EditText descEdit;
    NormalPagerSlidingTabStrip slidingTabs;
    ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<PhotoCategory> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo_message);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        setTitleText("编辑信息");

        setupEditText();
        loadCategories();
    }

    private void loadCategories() {
        Api.getFoodCardMessageCategories(context, new JsonCallback(context) {
            @Override public void ok(JSONObject object) {
                super.ok(object);
                categories = FastJsonUtils.parseJsonArray(object.optString("categories"),
                        PhotoCategory.class);
                // A null parse result leaves the pager without an adapter; setupPages also skips
                // an empty list.
                if (categories != null) {
                    setupPages();
                }
            }
        });
    }

    private void setupPages() {
        if (categories.size() > 0) {
            for (PhotoCategory category : categories) {
                PhotoMessageFragment fragment = PhotoMessageFragment.newInstance(category.category);
                fragments.add(fragment);
            }
            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments,
                    categories);
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the category count, so every page stays alive.
            viewPager.setOffscreenPageLimit(categories.size());
            slidingTabs.setViewPager(viewPager);
        }
    }

    private void setupEditText() {
        String text = getIntent().getStringExtra("PARAM_EDIT_TEXT");
        descEdit.setText(text);
        descEdit.addTextChangedListener(new TextWatcher() {
            // State shared by the three callbacks. lastText and cursorPos restore the text when
            // the line limit is broken; pendingText and selectionEnd restore it when emoji is
            // entered; suppressChange marks the change caused by that restore.
            private int cursorPos = 0;
            private String lastText;
            private boolean suppressChange = false;
            private int selectionEnd;
            private String pendingText;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = descEdit.getText().toString();
                cursorPos = descEdit.getSelectionStart();
                // While suppressChange is set, the earlier snapshot is kept, so the restore itself
                // does not overwrite it.
                if (!suppressChange) {
                    selectionEnd = descEdit.getSelectionEnd();
                    pendingText = s.toString();
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!suppressChange) {
                    if (count >= 2) {//表情符号的字符长度最小为2
                        // Inserted text is the count characters from start. If
                        // it contains emoji, the pre-change text is put back and the cursor moved
                        // to the end. That setText re-enters this method with suppressChange set,
                        // which only clears the flag.
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            suppressChange = true;
                            LogUtils.showShortToast("抱歉，不支持输入Emoji表情符号");
                            descEdit.setText(pendingText);
                            CharSequence text = descEdit.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    suppressChange = false;
                }
            }

            public void afterTextChanged(Editable s) {
                // Removing the watcher first keeps the setText below from calling back into it.
                // More than three lines puts back the last accepted text and cursor; otherwise the
                // current text becomes the accepted text.
                descEdit.removeTextChangedListener(this);
                if (descEdit.getLineCount() > 3) {
                    descEdit.setText(lastText);
                    descEdit.setSelection(cursorPos);
                    LogUtils.showShortToast("抱歉，最多只能输入3行文字哦~");
                } else {
                    lastText = descEdit.getText().toString();
                }
                descEdit.addTextChangedListener(this);
            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Example: a character outside the Basic Multilingual Plane is stored as two chars, the
        // first between 0xD800 and 0xDBFF. None of isValidChar's ranges covers that, so the loop
        // returns true there.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) //如果不能匹配,则该字符是Emoji表情
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是可用字符
     */
    private static boolean isValidChar(char codePoint) {
        //我们在这里只允许
        // 0x0,0xA,0xD,0x9,
        // 范围 [0x20,0xD7FF]
        // 范围[0xE000,0xFFFD]
        // 范围 [0x10000,0x10FFFF]
        // 其他的都是无效的字符
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        switch (item.getItemId()) {
            case R.id.action_complete:
                // Returns whatever is in the box, which may be empty.
                finishWithText(descEdit.getText().toString());
                consume = true;
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }

        return consume;
    }

    public void onEventMainThread(PhotoMessageEvent event) {
        if (event != null && !TextUtils.isEmpty(event.message)) {
            finishWithText(event.message);
        }
    }

    /**
     * Uses the same extra key as start, so the caller reads the result with the key it sent.
     */
    private void finishWithText(String text) {
        Intent i = new Intent();
        i.putExtra("PARAM_EDIT_TEXT", text);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * fragments and categories must have the same order and length, because getPageTitle reads the
     * category at the pager position.
     */
    class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;
        private List<PhotoCategory> categories;

        public CategoryPagerAdapter(FragmentManager fm, List<BaseFragment> fragments,
                List<PhotoCategory> categories) {
            super(fm);
            this.fragments = fragments;
            this.categories = categories;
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
            return categories.get(position).name;
        }
    }

    public static void start(Activity from, String text, int requestCode) {
        Intent intent = new Intent(from, EditPhotoMessageActivity.class);
        intent.putExtra("PARAM_EDIT_TEXT", text);
        from.startActivityForResult(intent, requestCode);
    }
}
