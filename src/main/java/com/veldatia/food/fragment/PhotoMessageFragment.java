/*
 * Shows a vertical list of messages of one type, fetched from the server. newInstance stores the
 * type. onViewCreated first attaches an adapter over the messages list and then sends the request.
 * When the reply arrives, the list is refilled in place and the adapter is notified, so the
 * adapter keeps working on the same list object throughout. onClick, wired to the change button,
 * sends the same request again and replaces what is shown.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.R;
import com.veldatia.food.adapter.PhotoMessageAdapter;
import com.veldatia.food.model.PhotoMessage;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoMessageFragment extends BaseFragment {
    /**
     * Passed unchanged to Api.getFoodCardMessages on every load; kept in the saved state.
     */
    private int messageType;

    /**
     * The adapter holds this same list, which is why it is cleared and refilled rather than
     * replaced.
     */
    private List<PhotoMessage> messages = new ArrayList<>();
    private PhotoMessageAdapter messageAdapter;

    RecyclerView recyclerView;

    public PhotoMessageFragment() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) messageType = savedInstanceState.getInt("messageType");
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("messageType", messageType);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_message, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set up first so messageAdapter exists when the reply arrives.
        setupRecyclerView();
        loadMessages();
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new PhotoMessageAdapter(messages, getActivity());
        recyclerView.setAdapter(messageAdapter);
    }

    private void loadMessages() {
        Api.getFoodCardMessages(messageType, getActivity(), new JsonCallback(getActivity()) {
            @Override public void ok(JSONObject object) {
                super.ok(object);
                List<PhotoMessage> loadMessages = JSONArray.parseArray(object.optString("items"), PhotoMessage.class);
                // If the reply has no items, or an empty array, the messages already on screen
                // stay as they are.
                if (loadMessages != null && loadMessages.size() > 0) {
                    messages.clear();
                    messages.addAll(loadMessages);
                    // This empties only the parsed list, after its elements have been copied into
                    // messages.
                    loadMessages.clear();
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public static PhotoMessageFragment newInstance(int messageType) {
        PhotoMessageFragment fragment = new PhotoMessageFragment();
        fragment.messageType = messageType;
        return fragment;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Reloads the list for the same messageType; the old items are replaced only if the new reply
     * has items.
     */
    public void onClick() {
        loadMessages();
    }
}
