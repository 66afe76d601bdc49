/*
 * Lets the user pick up to four food tags that match a keyword. loadTags fetches tag names and
 * puts them in tagNames in place of the earlier ones. rebuildTagModels then turns every name into
 * an unselected TagModel in tagModels, a list the adapter shares. Tapping a tag flips its selected
 * flag, unchecks selectCheckBox and sends the full list of selected names to the
 * TagChangeListener through dispatchSelectedTags. Checking selectCheckBox clears every selection
 * and sends an empty list. If the server returns no tags, the tag row is hidden and noTagsView is
 * shown.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.camera.TagChangeListener;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoTagFragment extends BaseFragment {
    /**
     * Null or empty is sent to the server as ""; kept in the saved state.
     */
    private String keyword;
    private PhotoTagAdapter tagAdapter;
    private TagChangeListener tagChangeListener;
    /**
     * Each successful load replaces the names in this list.
     */
    private List<String> tagNames = new ArrayList<>();
    /**
     * The adapter holds this same list, so it is only ever cleared and refilled in place.
     */
    private List<TagModel> tagModels = new ArrayList<>();

    CheckBox selectCheckBox;

    RecyclerView tagRecyclerView;

    TextView noTagsView;

    LinearLayout tagLayout;

    public PhotoTagFragment() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) keyword = savedInstanceState.getString("keyword");
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keyword", keyword);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_tag, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        loadTags();
    }

    private void setupViews() {
        tagRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(layoutManager);
        tagAdapter = new PhotoTagAdapter(tagModels);
        tagRecyclerView.setAdapter(tagAdapter);

        // Checking the box drops every selected tag
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking does nothing, so the setChecked(false) in uncheckAll, which runs
                // after every tap, does not wipe the selection.
                if (isChecked) {
                    if (tagAdapter != null) {
                        tagAdapter.clearAllSelections();
                    }
                }
            }
        });
    }

    private void loadTags() {
        Api.getFoodTags(TextUtils.isEmpty(keyword) ? "" : keyword, getActivity(), new JsonCallback(getActivity()) {
            @Override public void ok(JSONObject object) {
                super.ok(object);
                if (getView() == null) return;
                List<String> loadTags = FastJsonUtils.parseJsonArray(object.optString("tags"), String.class);
                // A missing or empty "tags" array takes the else branch and shows the no-tags
                // message.
                if (loadTags != null && loadTags.size() > 0) {
                    tagNames.clear();
                    tagNames.addAll(loadTags);
                    loadTags.clear();
                    rebuildTagModels();
                } else {
                    tagLayout.setVisibility(View.GONE);
                    noTagsView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void rebuildTagModels() {
        // Every model is rebuilt as unselected, so any earlier selection is lost.
        tagModels.clear();
        for (String tagName : tagNames) {
            tagModels.add(new TagModel(tagName, false));
        }
        tagAdapter.notifyDataSetChanged();
    }

    public void setTagChangeListener(TagChangeListener tagChangeListener) {
        this.tagChangeListener = tagChangeListener;
    }

    public static PhotoTagFragment newInstance(String keyword) {
        PhotoTagFragment fragment = new PhotoTagFragment();
        fragment.keyword = keyword;
        return fragment;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * With no listener set, the selection is not reported anywhere.
     */
    public void dispatchSelectedTags(List<String> tags) {
        if (tagChangeListener != null) {
            tagChangeListener.onTagsChanged(tags);
        }
    }

    public void uncheckAll() {
        // This fires the checkbox listener with false, which does nothing.
        selectCheckBox.setChecked(false);
    }

    /**
     * Keeps a reference to the fragment's tagModels, so changes to that list show up after the
     * adapter is notified. Selection state lives in the models, not in the views.
     */
    class PhotoTagAdapter extends RecyclerView.Adapter<TagViewHolder> {
        private List<TagModel> tagModels;

        public PhotoTagAdapter(List<TagModel> tagModels) {
            this.tagModels = tagModels;
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_tag, parent, false);
            return new TagViewHolder(view);
        }

        @Override public void onBindViewHolder(TagViewHolder holder, int position) {
            // Declared final because the click listener below reads and changes this same model.
            final TagModel tagModel = tagModels.get(position);
            holder.tagNameView.setText(tagModel.name);
            if (tagModel.selected) {
                // Selected tags are drawn in red and the rest in light gray; the background
                // changes with the text color.
                holder.tagNameView.setTextColor(getResources().getColor(R.color.global_red));
                holder.tagNameView.setBackgroundResource(R.drawable.bg_item_food_tag_red_selector);
            } else {
                holder.tagNameView.setTextColor(getResources().getColor(R.color.global_gray_light));
                holder.tagNameView.setBackgroundResource(R.drawable.bg_item_food_tag_selector);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Deselecting is always allowed. Selecting is allowed only while fewer than
                    // four tags are selected; otherwise a toast appears and nothing changes.
                    if (tagModel.selected) {
                        // In this branch the toggle always results in false.
                        tagModel.selected = tagModel.selected ? false : true;
                        // Rebinds every row so the colors match the new flags.
                        notifyDataSetChanged();
                        // Any tap unchecks the clear-all box, whether a tag was added or removed.
                        uncheckAll();
                        notifySelectedTags();
                    } else {
                        if (canSelectMore()) {
                            tagModel.selected = tagModel.selected ? false : true;
                            notifyDataSetChanged();
                            uncheckAll();
                            notifySelectedTags();
                        } else {
                            LogUtils.showShortToast("最多只能选择4个标签哦~");
                        }
                    }
                }
            });
        }

        @Override public int getItemCount() {
            return tagModels.size();
        }

        /**
         * Collects the selected names in display order and passes them on, so the listener always
         * gets the whole selection, not just the change.
         */
        private void notifySelectedTags() {
            List<String> selectedTags = new ArrayList<String>();
            for (TagModel tagModel : tagModels) {
                if (tagModel.selected) {
                    selectedTags.add(tagModel.name);
                }
            }
            dispatchSelectedTags(selectedTags);
        }

        // At most four tags may be selected at once
        private boolean canSelectMore() {
            List<String> selectedTags = new ArrayList<String>();
            for (TagModel tagModel : tagModels) {
                if (tagModel.selected) {
                    selectedTags.add(tagModel.name);
                }
            }
            // With three tags selected this returns true; with four it returns false.
            return selectedTags.size() < 4;
        }

        /**
         * Used when selectCheckBox is checked. It sends an empty list to the listener.
         */
        public void clearAllSelections() {
            for (TagModel tagModel : tagModels) {
                tagModel.selected = false;
            }
            notifyDataSetChanged();
            notifySelectedTags();
        }
    }

    /**
     * Holds the single text view of an item_photo_tag row.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagNameView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagNameView = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }
    }

    /**
     * One tag shown in the strip. The name comes from the server, and selected is set only by taps
     * or clearAllSelections.
     */
    class TagModel {
        public String name;
        public boolean selected;

        public TagModel(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }
    }
}
