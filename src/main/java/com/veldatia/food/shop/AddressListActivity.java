/*
 * Shows the user's receiving addresses and, when CAN_CHOOSE_ADDRESS is true, returns the chosen
 * one to the caller. onCreate reads the preselected id, builds the RecyclerView over the shared
 * addresses list, refreshes the cached region file, and loads addresses, marking the addressId
 * entry as checked. The add menu item opens AddressEditActivity with request code 100, and
 * onActivityResult replaces the list with the one it returns. checkedAddress is what
 * onAddressReceived and onBackPressed send back as extra_address.
 */
package com.veldatia.food.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.SwipeBackCompatActivity;
import com.veldatia.food.adapter.AddressListAdapter;
import com.veldatia.food.model.Address;
import com.veldatia.food.util.FileUtils;
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends SwipeBackCompatActivity implements
        AddressListAdapter.onReceivingAddressUpdateListener {
    static final String TAG = AddressListActivity.class.getName();

    ViewStub     emptyStub;
    RecyclerView mRecyclerView;

    private AddressListAdapter adapter;
    private LinearLayoutManager        layoutManager;
    /**
     * The adapter holds this same list instance, so it is only changed in place with clear and
     * addAll followed by notifyDataSetChanged.
     */
    private List<Address> addresses = new ArrayList<>();
    /**
     * Stays empty until a cached regions file supplies a value, and that empty value is what
     * getRegions receives on first run.
     */
    private String        timestamp = "";
    /**
     * The id to preselect. It is also passed to AddressEditActivity as its check id, so returned
     * lists keep the same entry marked.
     */
    private int     addressId   = -1;
    private Address checkedAddress;
    /**
     * When false, tapping an address leaves the screen open and back finishes without a result.
     */
    private boolean canChoose   = true;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        setTitleText(getString(R.string.title_activity_address_list));
        ButterKnife.inject(this);
        addressId = getIntent().getIntExtra("extra_address_id", -1);
        canChoose = getIntent().getBooleanExtra("CAN_CHOOSE_ADDRESS", true);
        // initRecycler must run before loadAddresses, because the load callback notifies the
        // adapter.
        initRecycler();
        syncRegions();
        loadAddresses();
    }

    private void initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AddressListAdapter(activity, addresses, canChoose);
        adapter.setOnReceivingAddressUpdateListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, 1, 1, "新增").setShowAsAction(MenuItem
                .SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case 1:
                AddressEditActivity.startNew(activity, addressId);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    // Saves the server's region data locally when its timestamp differs from the cached one
    private void syncRegions() {
        String localRegion = FileUtils.readFile(FileUtils.filesPath, "regions.json");
        // A missing or unparsable cache leaves timestamp empty, so the request is made as if
        // nothing were stored.
        if (!TextUtils.isEmpty(localRegion)) {
            try {
                JSONObject jsonObject = new JSONObject(localRegion);
                timestamp = jsonObject.optString("timestamp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.logEvent(TAG, "本地时间戳:" + timestamp);
        OneApi.getRegions(timestamp, this, new JsonCallback(this) {
            @Override public void ok(JSONObject json) {
                super.ok(json);
                String timestamp = json.optString("timestamp");
                LogUtils.logEvent(TAG, "服务器时间戳:" + timestamp);
                // The whole response is saved only when it carries a timestamp different from the
                // local one. An equal or missing timestamp keeps the existing file.
                if (!TextUtils.isEmpty(timestamp) && !timestamp.equals
                        (AddressListActivity.this.timestamp)) {
                    String regions = json.toString();
                    if (!TextUtils.isEmpty(regions)) {
                        LogUtils.logEvent(TAG, "保存地区数据到本地:" + regions);
                        FileUtils.writeFile(regions, FileUtils.filesPath, "regions.json");
                    }
                }
            }
        });

    }

    private void loadAddresses() {
        OneApi.getReceivingAddresses(this, new JsonCallback(this) {
            @Override public void ok(JSONObject json) {
                super.ok(json);
                ArrayList<Address> receivingAddresses = (ArrayList<Address>) GsonUtils.parseList
                        (json, "addresses", Address.class);
                // A null or empty result only switches to the empty stub; addresses itself is not
                // cleared.
                if (receivingAddresses != null && receivingAddresses.size() > 0) {
                    addresses.clear();
                    addresses.addAll(receivingAddresses);
                    markChecked(addresses);
                    adapter.notifyDataSetChanged();
                    emptyStub.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyStub.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Besides marking the entry, this remembers it as checkedAddress, so backing out without a tap
     * returns the preselected address. If nothing matches, checkedAddress keeps its old value.
     */
    private void markChecked(List<Address> receivingAddresses) {
        for (int i = 0; i < receivingAddresses.size(); i++) {
            Address address = receivingAddresses.get(i);
            if (addressId == address.id) {
                address.isChecked = true;
                checkedAddress = address;
                break;
            }
        }
    }


    @Override public void onPause() {
        super.onPause();
        KeyBoardUtils.hideKeyboardInActivity(activity);
    }

    @Override public void onAddressReceived(Address address) {
        checkedAddress = address;
        // In choose mode a tap returns the address at once. Otherwise it is only remembered.
        if (canChoose) {
            Intent intent = new Intent();
            intent.putExtra("extra_address", checkedAddress);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override public void onBackPressed() {
        // checkedAddress is returned with RESULT_OK even when it is null, for example when no
        // entry matched addressId.
        if (canChoose) {
            Intent intent = new Intent();
            intent.putExtra("extra_address", checkedAddress);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from AddressEditActivity.startNew and startEdit. An edit screen
        // closed without saving returns no OK result and is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            List<Address> dataAddresses = data.getParcelableArrayListExtra(
                    "extra_address_list");
            if (dataAddresses != null && dataAddresses.size() > 0) {
                addresses.clear();
                addresses.addAll(dataAddresses);
                adapter.notifyDataSetChanged();
                emptyStub.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                checkedAddress = null;
                // The edit screen marks at most one entry: the default one after an add, or the
                // checkId one otherwise. That entry becomes the selection, and if none is marked,
                // checkedAddress stays null.
                for (int i = 0; i < dataAddresses.size(); i++) {
                    Address address = dataAddresses.get(i);
                    if (address.isChecked) {
                        checkedAddress = address;
                        break;
                    }
                }
            } else {
                // An empty list, as after deleting the last address, clears the selection and
                // shows the empty stub.
                checkedAddress = null;
                emptyStub.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }
}
