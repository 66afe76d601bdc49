/*
 * Lets the user create or edit one receiving address, send it to the server through OneApi, and
 * pass the server's full refreshed list back to the caller. startNew sets type 1 (add) and
 * startEdit sets type 2 (edit). onCreate reads the extras, and fillViews shapes the form from type
 * and address. Menu item 1 runs save, which copies the form into address, validates it and calls
 * addAddress or updateAddress. The delete row calls deleteAddress. Each request callback marks one
 * entry as checked, returns the list under extra_address_list with RESULT_OK, and finishes.
 */
package com.veldatia.food.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.SwipeBackCompatActivity;
import com.veldatia.food.model.Address;
import com.veldatia.food.util.GsonUtils;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.NumberUtils;
import com.veldatia.food.view.RegionsPopwindow;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressEditActivity extends SwipeBackCompatActivity {
    static final String TAG = AddressEditActivity.class.getName();

    EditText   realName;
    EditText   phoneNum;
    EditText   postCode;
    TextView   regionsText;
    EditText addressDetails;
    ToggleButton defaultToggle;
    LinearLayout defaultLayout;
    LinearLayout deleteLayout;

    /**
     * Null in add mode until readFormIntoAddress creates one. In edit mode it holds the Address
     * read from extra_address, which is edited and sent back to the server.
     */
    private Address address;
    /**
     * Region parts come from the region popup, or from address in edit mode. save requires
     * province and city but not district.
     */
    private String  province;
    private String  city;
    private String  district;
    /**
     * 1 means add and 2 means edit, as set by startNew and startEdit. Any other value, such as -1
     * when the extra is missing, leaves the menu empty and makes save send nothing.
     */
    private int     type    = -1;
    /**
     * The id of the address the caller has checked. After an update or delete, the entry with this
     * id in the returned list is marked checked.
     */
    private int     checkId = -1;

    /**
     * Request code 100 is the code AddressListActivity.onActivityResult checks before it reads the
     * returned list.
     */
    public static void startNew(Activity act, int id) {
        Intent intent = new Intent(act, AddressEditActivity.class);
        intent.putExtra("extra_type", 1);
        intent.putExtra("extra_check_id", id);
        act.startActivityForResult(intent, 100);

    }

    public static void startEdit(Activity act, Address address, int id) {
        Intent intent = new Intent(act, AddressEditActivity.class);
        intent.putExtra("extra_type", 2);
        intent.putExtra("extra_address", address);
        intent.putExtra("extra_check_id", id);
        act.startActivityForResult(intent, 100);
    }

    /**
     * ButterKnife.inject must run first so the view fields are set. readExtras must run before
     * fillViews, because fillViews branches on type and address.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        setTitleText(getString(R.string.title_activity_address_edit));
        ButterKnife.inject(this);
        readExtras();
        fillViews();

    }

    private void readExtras() {
        address = getIntent().getParcelableExtra("extra_address");
        type = getIntent().getIntExtra("extra_type", -1);
        checkId = getIntent().getIntExtra("extra_check_id", -1);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (menu != null && menu.size() > 0) menu.clear();
        // Item id 1 is the one onOptionsItemSelected routes to save. Only its label differs
        // between add and update.
        if (type == 1) {
            menu.add(Menu.NONE, 1, 1, R.string.add).setShowAsAction(MenuItem
                    .SHOW_AS_ACTION_ALWAYS);
        } else if (type == 2) {
            menu.add(Menu.NONE, 1, 1, R.string.update).setShowAsAction(MenuItem
                    .SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case 1:
                save();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Add mode hides the default and delete rows, so their clicks never reach onClick while
     * address is still null.
     */
    private void fillViews() {
        if (type == 1) {
            defaultLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            setTitleText(getString(R.string.title_activity_address_add));
        } else if (type == 2 && address != null) {
            // fill with address
            regionsText.setText(address.province + " " + address.city + " " + address
                    .district);
            addressDetails.setText(address.street);
            realName.setText(address.real_name);
            postCode.setText(address.zipcode);
            phoneNum.setText(address.cellphone);
            realName.setSelection(address.real_name.length());
            defaultToggle.setChecked(address.isDefault);
            // Seeding the region fields means an edit that never opens the popup still sends the
            // original province, city and district.
            province = address.province;
            city = address.city;
            district = address.district;
        }
        // The toggle ignores taps itself. The ll_default row's click flips address.isDefault in
        // onClick and then sets the toggle, which keeps the two in step.
        defaultToggle.setClickable(false);
    }

    /**
     * Text is trimmed, so input of only spaces counts as empty in save's checks. The id and
     * isDefault values on address are left untouched.
     */
    private void readFormIntoAddress() {
        if (address == null) address = new Address();
        address.real_name = realName.getText().toString().trim();
        address.zipcode = postCode.getText().toString().trim();
        address.street = addressDetails.getText().toString().trim();
        address.province = province;
        address.city = city;
        address.district = district;
        address.cellphone = phoneNum.getText().toString().trim();
    }


    /**
     * Name, street, province, city and phone are required, while zipcode and district may be
     * empty. A phone that fails NumberUtils.isMobileNumber gets its own toast, and no request is
     * sent after either failed check.
     */
    private void save() {
        readFormIntoAddress();
        if (TextUtils.isEmpty(address.real_name) || TextUtils.isEmpty(address.street) ||
                TextUtils.isEmpty(address.province) ||
                TextUtils.isEmpty(address.city) || TextUtils.isEmpty(address.cellphone)) {
            LogUtils.showShortToastResId(R.string.ensure_the_nessary);
        } else if (!NumberUtils.isMobileNumber(address.cellphone)) {
            LogUtils.showShortToastResId(R.string.wrong_phonenum);
        } else {
            if (type == 1) {
                addAddress(address);
            } else if (type == 2) {
                updateAddress(address);
            }
        }
    }

    /**
     * A new address has no id the caller knows, so the returned list marks the default entry as
     * checked instead of the checkId entry.
     */
    private void addAddress(Address address) {
        OneApi.addReceivingAddress(address, this, new JsonCallback(this) {
            @Override public void ok(JSONObject json) {
                super.ok(json);
                ArrayList<Address> receivingAddresses = (ArrayList<Address>) GsonUtils.parseList
                        (json, "addresses", Address.class);
                // A null or empty list counts as failure: a toast is shown and the screen stays
                // open so the user can retry.
                if (receivingAddresses != null && receivingAddresses.size() > 0) {
                    markDefault(receivingAddresses);
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("extra_address_list",
                            receivingAddresses);
                    setResult(Activity.RESULT_OK, intent);
                    LogUtils.showShortToast("收货地址新增成功");
                    AddressEditActivity.this.activity.finish();
                } else {
                    LogUtils.showShortToast("收货地址新增失败");
                }
            }
        });
    }

    /**
     * The returned list gets its checkId entry marked, so the caller's selection survives the
     * update.
     */
    private void updateAddress(Address address) {
        OneApi.updateReceivingAddress(address, this, new JsonCallback(this) {
            @Override public void ok(JSONObject json) {
                super.ok(json);
                ArrayList<Address> receivingAddresses = (ArrayList<Address>) GsonUtils.parseList
                        (json, "addresses", Address.class);
                if (receivingAddresses != null && receivingAddresses.size() > 0) {
                    markChecked(receivingAddresses);
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("extra_address_list",
                            receivingAddresses);
                    setResult(Activity.RESULT_OK, intent);
                    LogUtils.showShortToast("地址更新成功");
                    AddressEditActivity.this.activity.finish();
                } else {
                    LogUtils.showShortToast("地址更新失败");
                }
            }
        });
    }

    private void deleteAddress(int addressId) {
        OneApi.deleteReceivingAddress(addressId, activity, new JsonCallback(activity) {
            @Override public void ok(JSONObject json) {
                super.ok(json);
                ArrayList<Address> addresses = (ArrayList<Address>) GsonUtils.parseList(json,
                        "addresses", Address.class);
                // Unlike add and update, an empty list counts as success here, because deleting
                // the last address leaves none. The caller then shows its empty state.
                if (addresses == null) {
                    LogUtils.showShortToast("删除失败");
                } else {
                    markChecked(addresses);
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("extra_address_list",
                            addresses);
                    setResult(Activity.RESULT_OK, intent);
                    LogUtils.showShortToast("删除成功");
                    AddressEditActivity.this.activity.finish();
                }
            }
        });
    }

    /**
     * Marks only the first entry whose id equals checkId. With checkId at -1, normally nothing
     * matches and no entry is checked.
     */
    private void markChecked(List<Address> receivingAddresses) {
        for (int i = 0; i < receivingAddresses.size(); i++) {
            Address address = receivingAddresses.get(i);
            if (checkId == address.id) {
                address.isChecked = true;
                break;
            }
        }
    }

    /**
     * Marks the first default entry. If no entry has isDefault set, none is checked.
     */
    private void markDefault(List<Address> receivingAddresses) {
        for (int i = 0; i < receivingAddresses.size(); i++) {
            Address address = receivingAddresses.get(i);
            if (address.isDefault) {
                address.isChecked = true;
                break;
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                // The dialog can't be dismissed by back or outside taps, so the user must pick
                // delete or cancel. Delete sends the id of the address being edited.
                new AlertDialog.Builder(activity).setMessage("确定要删除这个收货地址吗？").setCancelable(false).setPositiveButton("删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                deleteAddress(address.id);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
                break;
            case R.id.ll_address_regions:
                KeyBoardUtils.hideKeyboardInActivity(activity);
                // The listener is set again on every open, so picks always write into this
                // activity's fields and regionsText. The current values are passed to show.
                RegionsPopwindow popwindow = RegionsPopwindow.getInstance();
                popwindow.setRegionChangeListener(new RegionsPopwindow.onRegionChangeListener
                        () {
                    @Override
                    public void onRegionSelected(String province, String city, String district) {
                        AddressEditActivity.this.province = province;
                        AddressEditActivity.this.city = city;
                        AddressEditActivity.this.district = district;
                        regionsText.setText(province + " " + city + " " + district);
                    }
                });
                popwindow.show(activity, province, city, district);
                break;
            case R.id.ll_default:
                // Only the local flag changes here. It reaches the server when save runs an
                // update.
                address.isDefault = !address.isDefault;
                defaultToggle.setChecked(address.isDefault);
                break;
        }
    }
}
