package com.veldatia.food.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.activeandroid.query.Select;
import com.veldatia.food.R;
import com.veldatia.food.SwipeBackCompatActivity;
import com.veldatia.food.adapter.DraftsAdapter;
import com.veldatia.food.model.upload.DraftFood;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.view.BooheeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's local drafts of new foods; a row opens the draft for editing.
 */
public class ListDraftsActivity extends SwipeBackCompatActivity {

    private List<DraftFood> drafts = new ArrayList<>();
    private DraftsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_drafts);
        setTitleText(getString(R.string.my_item_drafts));
        BooheeListView listView = (BooheeListView) findViewById(R.id.blv_content);
        // The three-argument form makes the adapter open the tapped draft.
        adapter = new DraftsAdapter(activity, drafts, listView);
        listView.setAdapter(adapter);
    }

    /**
     * Reads the drafts again on every resume, so edits and submits made on the edit screen show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<DraftFood> stored = new Select().from(DraftFood.class).a("user_key = ? ",
                AccountUtils.getUserKey()).execute();
        drafts.clear();
        drafts.addAll(stored);
        adapter.notifyDataSetChanged();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ListDraftsActivity.class));
    }
}
