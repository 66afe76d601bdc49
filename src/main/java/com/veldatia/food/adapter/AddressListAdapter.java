/*
 * Shows a list of delivery addresses in a RecyclerView, each row with name, phone, the joined
 * address text and an edit link. Tapping a row's content marks that address checked, clears the
 * flag on every other address in the shared list, tells the registered listener and redraws the
 * whole list. In selectable mode each row also shows a toggle that mirrors the address's isChecked
 * flag. The edit link opens AddressEditActivity with the row's address and the id recorded as
 * selected during binding.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldatia.food.R;
import com.veldatia.food.model.Address;
import com.veldatia.food.shop.AddressEditActivity;
import com.veldatia.food.util.LogUtils;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder>
{
    /**
     * Held as passed in, not copied; the click handler writes isChecked straight into these
     * entries.
     */
    private List<Address>        addresses;
    private Activity             activity;
    private boolean              selectable;
    /**
     * Id of the most recently bound address whose isChecked is true; it starts at 0 and is only
     * updated inside onBindViewHolder.
     */
    private int                  selectedId;
    /**
     * Optional; while it is null a row tap still updates the checked flags but reports nothing.
     */
    public onReceivingAddressUpdateListener listener;

    public AddressListAdapter(Activity activity, List<Address> addresses, boolean selectable) {
        this.activity = activity;
        this.addresses = addresses;
        this.selectable = selectable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Address address = addresses.get(position);
        holder.nameText.setText(address.real_name);
        holder.phoneText.setText(address.cellphone);
        holder.addressText.setText(address.province + address.city + address.district + address.street);
        if (!selectable) {
            holder.selectToggle.setVisibility(View.GONE);
        }
        else {
            holder.selectToggle.setVisibility(View.VISIBLE);
        }

        // Set on every bind because holders are recycled and would otherwise keep the previous
        // row's toggle state.
        holder.selectToggle.setChecked(address.isChecked);

        // position is the index captured at bind time; notifyDataSetChanged rebinds every row, so
        // each listener is recreated with a current index.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This address is checked before the listener runs, so the listener sees it
                // already checked; the other entries are cleared only afterwards.
                address.isChecked = true;
                if (listener != null) {
                    listener.onAddressReceived(address);
                }
                for (int i = 0; i < addresses.size(); i++) {
                    if (i != position) {
                        addresses.get(i).isChecked = false;
                    }
                }
                notifyDataSetChanged();
                LogUtils.logDebug("选中" + address.street);
            }
        });
        // The marker is appended after the setText above, so each rebind starts from plain address
        // text and the marker never stacks up.
        if (address.isDefault) {
            SpannableString default_ = new SpannableString(" [默认]");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R
                    .color.color_progress));
            default_.setSpan(foregroundColorSpan, 0, default_.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.addressText.append(default_);
        }
        holder.editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // selectedId is read when the link is clicked, so it carries whatever the latest
                // bind pass recorded.
                AddressEditActivity.startEdit(activity, address, selectedId);

            }
        });
        if (address.isChecked) {
            selectedId = address.id;
        }

    }


    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
        public TextView editText;
        public ToggleButton selectToggle;
        public LinearLayout contentLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            this.nameText = (TextView) rootView.findViewById(R.id.txt_real_name);
            this.phoneText = (TextView) rootView.findViewById(R.id.txt_cellphone);
            this.addressText = (TextView) rootView.findViewById(R.id.txt_address);
            this.editText = (TextView) rootView.findViewById(R.id.txt_edit);
            this.selectToggle = (ToggleButton) rootView.findViewById(R.id.toggle_address);
            // The toggle only displays state; selection is changed through the content layout's
            // click listener.
            selectToggle.setClickable(false);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        }


    }

    public void setOnReceivingAddressUpdateListener(onReceivingAddressUpdateListener listener) {
        this.listener = listener;
    }

    public interface onReceivingAddressUpdateListener
    {
        public void onAddressReceived(Address address);
    }
}
