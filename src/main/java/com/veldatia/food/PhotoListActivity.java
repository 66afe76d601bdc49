/*
 * Shows a paged, vertical list of photos, loading the next page when the list scrolls to its end
 * and showing an empty view when nothing has been loaded. photos and page are shared by refresh
 * and load-more, and loadPhotos(true) resets both before requesting page 1. The activity is
 * registered on the default EventBus from onCreate until onDestroy. Any PhotoDeleteEvent, such as
 * the one posted when a photo is deleted on its detail screen, reloads the list from the start.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.adapter.PhotoListAdapter;
import com.veldatia.food.model.PhotoDetail;
import com.veldatia.food.model.event.PhotoDeleteEvent;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoListActivity extends SwipeBackCompatActivity {
    private List<PhotoDetail> photos = new ArrayList<>();
    private PhotoListAdapter adapter;
    private int page = 1;

    RecyclerView listView;
    LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_list);
        ButterKnife.inject(this);
        // Registration comes before any load, so a deletion event is not missed while the screen
        // exists. onDestroy undoes it.
        EventBus.getDefault().register(this);
        setTitleText(getString(R.string.photo_list));
        // initRecycler must run before loadPhotos, which notifies the adapter it creates.
        initRecycler();
        loadPhotos(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.action_message:
                MessageListActivity.start(1, context);
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    private void initRecycler() {
        listView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        adapter = new PhotoListAdapter(photos, context);
        listView.setAdapter(adapter);
        // Reaching the end of the list requests the current page and appends it.
        listView.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPhotos(false);
            }
        });
    }

    /**
     * A refresh empties the list and redraws at once, so old photos vanish before the response
     * arrives.
     */
    private void loadPhotos(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            photos.clear();
            adapter.notifyDataSetChanged();
        }
        // The empty view is hidden at the start of each request and shown again only when nothing
        // has been loaded.
        emptyView.setVisibility(View.GONE);
        Api.getPhotoList(page, context, new JsonCallback(context){
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                int totalPage = json.optInt("total_pages");
                // page advances only while it is within total_pages. With total_pages 1, loading
                // page 1 sets it to 2, and later requests for page 2 leave it there.
                if (page <= totalPage) {
                    page = page + 1;
                }
                List<PhotoDetail> temp = JSONArray.parseArray(json.optString("items"), PhotoDetail.class);
                // A null or empty page leaves loaded photos untouched. Only when the list holds
                // nothing does the empty view replace it.
                if (temp != null && temp.size() > 0) {
                    photos.addAll(temp);
                    temp.clear();
                    adapter.notifyDataSetChanged();
                } else if (photos.size() == 0) {
                    listView.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        context.startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread, where touching the adapter is allowed. It reloads
     * from page 1.
     */
    public void onEventMainThread(PhotoDeleteEvent event) {
        loadPhotos(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
