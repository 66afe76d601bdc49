/*
 * Shows past search keywords from preferences as tappable rows, newest first, or an empty view
 * when there are none. Tapping a row posts a SearchEvent with that keyword. A SearchHistoryEvent
 * makes the fragment reread preferences and rebuild the rows. Event bus registration spans
 * onCreateView to onDestroyView, the same span as the view bindings.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.model.event.SearchEvent;
import com.veldatia.food.model.event.SearchHistoryEvent;
import com.veldatia.food.util.PrefUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DietHistoryFragment extends BaseFragment {

    LinearLayout llHistoryContent;
    LinearLayout llHistory;
    LinearLayout llNone;
    private List<String> keywords = new ArrayList<>();
    private String       selectedKeyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diet_history, container, false);
        ButterKnife.inject(this, rootView);
        // Registered here and unregistered in onDestroyView, so events arrive only while the views
        // are bound.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHistory();
    }

    private void loadHistory() {
        String history = PrefUtils.getSearchHistory();
        if (TextUtils.isEmpty(history)) {
            llHistory.setVisibility(View.GONE);
            llNone.setVisibility(View.VISIBLE);
        } else {
            llNone.setVisibility(View.GONE);
            llHistory.setVisibility(View.VISIBLE);
            // Keywords are stored joined with "##" and shown in reverse order.
            final List<String> splitList = Arrays.asList(history.split("##"));
            if (keywords != null) {
                keywords.clear();
                keywords.addAll(splitList);
                // For example, a stored "rice##milk##egg" is shown as egg, milk, rice.
                Collections.reverse(keywords);
            }
            renderHistory();
        }
    }

    private void renderHistory() {
        if (keywords != null) {
            // Rows are rebuilt from scratch on each call, so repeated reloads do not duplicate
            // entries.
            llHistoryContent.removeAllViews();
            for (int i = 0; i < keywords.size(); i++) {
                final String keyword = keywords.get(i);
                View searchItem = LayoutInflater.from(getActivity())
                                                .inflate(R.layout.item_search_history, null);
                TextView tvTitle = (TextView) searchItem.findViewById(R.id.tv_title);
                tvTitle.setText(keyword);
                searchItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own row's keyword.
                        selectedKeyword = keyword;
                        EventBus.getDefault().post(new SearchEvent(selectedKeyword));
                    }
                });
                llHistoryContent.addView(searchItem);
            }
        }
    }

    /**
     * Handled on the main thread, which is needed because loadHistory changes views.
     */
    public void onEventMainThread(SearchHistoryEvent event) {
        loadHistory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the stored history and switches to the empty view; the in-memory keywords and rows
     * remain, hidden, until the next load.
     */
    public void onClick() {
        llNone.setVisibility(View.VISIBLE);
        llHistory.setVisibility(View.GONE);
        PrefUtils.clearSearchHistory();
    }

    public static DietHistoryFragment newInstance() {
        return new DietHistoryFragment();
    }
}
