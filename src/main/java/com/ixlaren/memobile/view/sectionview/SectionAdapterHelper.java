package com.ixlaren.memobile.view.sectionview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseRecyclerViewHolder;
import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.item.SectionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the sections of a sectioned list and the RecyclerView adapter that shows them: a header
 * row per section (when it shows one) followed by its rows, each drawn by the {@link IItemView}
 * for its view type. It also keeps what is selected, per select type ("section_user",
 * "section_department"...), with single- or multi-select per type, and the rows preset as selected
 * by the caller (which may be locked). A loading, empty or error row replaces the list when asked.
 */
public class SectionAdapterHelper {

    /**
     * Makes the view of a row of the given view type.
     */
    public interface ItemViewFactory {
        View addItemView(int viewType);
    }

    /**
     * Told when a section was added or changed.
     */
    public interface OnUpdateListener {
        void onUpdate(String sectionId);
    }

    /** The view type of the loading/empty/error row. */
    public static final int VIEW_TYPE_STATE = -100;
    /** The select type of the "select all users" row. */
    public static final String USER_ALL_SELECT = "user_all_select";

    private enum State {
        NONE, LOADING, EMPTY, ERROR
    }

    private final List<Section> mSections = new ArrayList<>();
    private final List<AddressItemBean> mDataArrayList = new ArrayList<>();
    private final Map<String, List<AddressItemBean>> mSelectMap = new LinkedHashMap<>();
    private final Map<String, Boolean> mMutiSelect = new HashMap<>();
    private final Set<String> mIntentSelectedIds = new HashSet<>();
    private boolean mIntentSelectedCanEdit = true;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ItemViewFactory mItemViewFactory;
    private IItemView.onItemClick mOnItemClick;
    private OnUpdateListener mUpdateListener;
    /** What the rows record their selection through: this list's selection unless one is set. */
    private MutiTypeSelectUtils mSelectUtils = new MutiTypeSelectUtils() {
        @Override
        public boolean select(boolean isSelect, AddressItemBean bean) {
            return addToSelectUtils(isSelect, bean);
        }
    };
    private State mState = State.NONE;
    private View mEmptyView;
    private String mErrorMessage;
    private final SectionAdapter mAdapter = new SectionAdapter();

    public SectionAdapterHelper() {
    }

    public SectionAdapterHelper(ItemViewFactory itemViewFactory) {
        mItemViewFactory = itemViewFactory;
    }

    public void setItemViewFactory(ItemViewFactory itemViewFactory) {
        mItemViewFactory = itemViewFactory;
    }

    /**
     * A view of the screen shown instead of the list while it is loading, empty or failed (a text
     * view gets the state's text); without one the list shows a row with the text.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        boolean show = mState == State.LOADING || mState == State.ERROR
                || (mState == State.EMPTY && mDataArrayList.isEmpty());
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && mEmptyView instanceof TextView) {
            ((TextView) mEmptyView).setText(stateText(mEmptyView.getContext()));
        }
    }

    private String stateText(Context context) {
        if (mState == State.ERROR) {
            return mErrorMessage != null ? mErrorMessage : context.getString(R.string.load_fail);
        }
        return context.getString(mState == State.LOADING ? R.string.loading : R.string.search_no_recorde);
    }

    /**
     * Hands the list's select helper to the rows that take one.
     */
    public void setSelectUtils(MutiTypeSelectUtils selectUtils) {
        mSelectUtils = selectUtils;
    }

    /**
     * Puts the adapter (and a vertical layout manager, unless one was given) on the RecyclerView.
     */
    public void init(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        if (mLayoutManager == null) {
            mLayoutManager = recyclerView.getLayoutManager() instanceof LinearLayoutManager
                    ? (LinearLayoutManager) recyclerView.getLayoutManager() : new LinearLayoutManager(context);
        }
        if (recyclerView.getLayoutManager() != mLayoutManager) {
            recyclerView.setLayoutManager(mLayoutManager);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(mAdapter);
        }
    }

    public void initManger(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    public LinearLayoutManager getRecycleViewManger() {
        return mLayoutManager;
    }

    public RecyclerView.Adapter<BaseRecyclerViewHolder> getAdapter() {
        return mAdapter;
    }

    public void setOnItemClick(IItemView.onItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public void setUpdateListener(OnUpdateListener listener) {
        mUpdateListener = listener;
    }

    // ---------------------------------------------------------------- sections

    /**
     * Adds the section at the end (a section with the same id is replaced in place). The list is
     * drawn again on {@link #notifyDataSetChanged()}.
     */
    public void addSection(Section section) {
        if (section == null) {
            return;
        }
        int index = indexOfSection(section.getId());
        if (index >= 0) {
            mSections.set(index, section);
        } else {
            mSections.add(section);
        }
        markPresetSelected(section);
        rebuild();
        if (mUpdateListener != null) {
            mUpdateListener.onUpdate(section.getId());
        }
    }

    /**
     * Replaces the section with the same id (or adds it) and draws the list again.
     */
    public void updateSection(Section section) {
        addSection(section);
        mAdapter.notifyDataSetChanged();
    }

    public Section getSection(String sectionId) {
        int index = indexOfSection(sectionId);
        return index < 0 ? null : mSections.get(index);
    }

    private int indexOfSection(String sectionId) {
        for (int i = 0; i < mSections.size(); i++) {
            if (TextUtils.equals(mSections.get(i).getId(), sectionId)) {
                return i;
            }
        }
        return -1;
    }

    public void removeSection(String sectionId) {
        int index = indexOfSection(sectionId);
        if (index >= 0) {
            mSections.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every section whose id contains the text.
     */
    public void removeSectionByContainId(String part) {
        if (part == null) {
            return;
        }
        for (Iterator<Section> it = mSections.iterator(); it.hasNext(); ) {
            Section s = it.next();
            if (s.getId() != null && s.getId().contains(part)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every section but the one with the id.
     */
    public void removeAllExceptById(String sectionId) {
        for (Iterator<Section> it = mSections.iterator(); it.hasNext(); ) {
            if (!TextUtils.equals(it.next().getId(), sectionId)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every section (the selection stays) and draws the empty list.
     */
    public void clean() {
        mSections.clear();
        mState = State.NONE;
        notifyDataSetChanged();
    }

    /**
     * Whether no section has a row.
     */
    public boolean isSectionEmpty() {
        for (Section s : mSections) {
            if (s.getDataMaps() != null && !s.getDataMaps().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- rows

    public AddressItemBean getItem(String sectionId, String id) {
        Section section = getSection(sectionId);
        if (section == null) {
            return null;
        }
        for (AddressItemBean bean : section.getDataMaps()) {
            if (TextUtils.equals(bean.getId(), id)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Replaces the row with the bean's id in the section and draws it again.
     */
    public void updateItem(String sectionId, AddressItemBean bean) {
        Section section = getSection(sectionId);
        if (section == null || bean == null) {
            return;
        }
        List<AddressItemBean> rows = section.getDataMaps();
        for (int i = 0; i < rows.size(); i++) {
            if (TextUtils.equals(rows.get(i).getId(), bean.getId())) {
                rows.set(i, bean);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(String sectionId, String id) {
        Section section = getSection(sectionId);
        if (section == null) {
            return;
        }
        for (Iterator<AddressItemBean> it = section.getDataMaps().iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getId(), id)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the row at the list position (header rows are not removed).
     */
    public void removeItem(int position) {
        if (position < 0 || position >= mDataArrayList.size()) {
            return;
        }
        AddressItemBean bean = mDataArrayList.get(position);
        for (Section s : mSections) {
            if (s.getDataMaps().remove(bean)) {
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The rows as the list shows them, header rows included.
     */
    public List<AddressItemBean> getDataArrayList() {
        return mDataArrayList;
    }

    /**
     * Every row of every section, without the header rows.
     */
    public List<AddressItemBean> getAllItem() {
        List<AddressItemBean> all = new ArrayList<>();
        for (Section s : mSections) {
            all.addAll(s.getDataMaps());
        }
        return all;
    }

    public int getCount() {
        return mAdapter.getItemCount();
    }

    /**
     * The list position of each section's header that goes into the side index, with its name (the
     * letter of a sorted address list; a section without a name, such as the entrances, has none).
     */
    public SimpleArrayMap<Integer, String> getSectionIndex() {
        SimpleArrayMap<Integer, String> index = new SimpleArrayMap<>();
        int position = 0;
        for (Section s : mSections) {
            if (s.isAddSideBar() && !TextUtils.isEmpty(s.getName()) && !s.getDataMaps().isEmpty()) {
                index.put(position, s.getName());
            }
            position += (s.isShowSection() ? 1 : 0) + s.getDataMaps().size();
        }
        return index;
    }

    /**
     * Builds the rows again from the sections and draws the whole list.
     */
    public void notifyDataSetChanged() {
        rebuild();
        updateEmptyView();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Draws the rows again as they are (after their beans changed, e.g. the selection).
     */
    public void notifyDataSetChanged2() {
        mAdapter.notifyDataSetChanged();
    }

    private void rebuild() {
        mDataArrayList.clear();
        for (Section s : mSections) {
            if (s.isShowSection()) {
                AddressItemBean header = new AddressItemBean();
                header.setId(s.getId());
                header.setTitle(s.getName());
                header.setSection(s.getId());
                header.setSectionShowDelete(s.isSectionShowDelete());
                header.setViewType(IItemView.ViewTypeEnum.SECTION.value());
                header.setItemSelectable(false);
                mDataArrayList.add(header);
            }
            for (AddressItemBean bean : s.getDataMaps()) {
                if (bean.getSection() == null) {
                    bean.setSection(s.getId());
                }
                // A row knows its list position (removeItem(position) takes it back).
                bean.setPosition(mDataArrayList.size());
                mDataArrayList.add(bean);
            }
        }
        if (!mDataArrayList.isEmpty() && mState == State.EMPTY) {
            mState = State.NONE;
        }
    }

    // ---------------------------------------------------------------- loading / empty / error

    public void showLoading() {
        mState = State.LOADING;
        updateEmptyView();
        mAdapter.notifyDataSetChanged();
    }

    public void showEmpty() {
        mState = State.EMPTY;
        updateEmptyView();
        mAdapter.notifyDataSetChanged();
    }

    public void showError(String message) {
        mState = State.ERROR;
        mErrorMessage = message;
        updateEmptyView();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @param visible  false takes the loading/empty/error row away
     * @param showList whether the list itself shows
     */
    public void setEmptyViewVisibility(boolean visible, boolean showList) {
        if (!visible) {
            mState = State.NONE;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(showList || visible ? View.VISIBLE : View.GONE);
        }
        updateEmptyView();
        mAdapter.notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- selection

    /**
     * What is selected, by select type.
     */
    public Map<String, List<AddressItemBean>> getSelectMap() {
        return mSelectMap;
    }

    private List<AddressItemBean> selected(String selectType) {
        List<AddressItemBean> list = mSelectMap.get(selectType);
        if (list == null) {
            list = new ArrayList<>();
            mSelectMap.put(selectType, list);
        }
        return list;
    }

    public void setIsMutiSelect(String selectType, boolean muti) {
        mMutiSelect.put(selectType, muti);
    }

    public boolean isMutiSelect(String selectType) {
        Boolean muti = mMutiSelect.get(selectType);
        return muti == null || muti;
    }

    /**
     * Whether the caller's preset selection may be changed by the user.
     */
    public void setIntentSelectedCanEdit(boolean canEdit) {
        mIntentSelectedCanEdit = canEdit;
    }

    /**
     * The caller's preset selection of a type; rows with these ids show as selected when they are
     * added.
     */
    public void initSelectDatas(String selectType, List<AddressItemBean> list) {
        List<AddressItemBean> selected = selected(selectType);
        if (list == null) {
            return;
        }
        for (AddressItemBean bean : list) {
            mIntentSelectedIds.add(bean.getId());
            if (!selected.contains(bean)) {
                selected.add(bean);
            }
        }
        for (Section s : mSections) {
            markPresetSelected(s);
        }
    }

    private void markPresetSelected(Section section) {
        for (AddressItemBean bean : section.getDataMaps()) {
            String type = bean.getSelectType();
            if (type != null && mSelectMap.containsKey(type)) {
                if (mSelectMap.get(type).contains(bean)) {
                    bean.setLeftCheckBoxIsChecked(true);
                }
                if (!getItemCanSelectEdit(bean.getId())) {
                    bean.setItemSelectable(false);
                }
            }
        }
    }

    /**
     * false for a preset row while presets are locked.
     */
    public boolean getItemCanSelectEdit(String id) {
        return mIntentSelectedCanEdit || !mIntentSelectedIds.contains(id);
    }

    /**
     * Selects or unselects the row and says what it is now: a locked preset row keeps its state;
     * in single-select a new selection replaces the old one.
     */
    public boolean addToSelectUtils(boolean select, AddressItemBean bean) {
        String type = bean.getSelectType();
        List<AddressItemBean> selected = selected(type);
        if (!getItemCanSelectEdit(bean.getId())) {
            return selected.contains(bean);
        }
        if (select) {
            if (!isMutiSelect(type)) {
                for (AddressItemBean old : new ArrayList<>(selected)) {
                    setCheckedById(type, old.getId(), false);
                }
                selected.clear();
            }
            if (!selected.contains(bean)) {
                selected.add(bean);
            }
        } else {
            selected.remove(bean);
        }
        setCheckedById(type, bean.getId(), select);
        return select;
    }

    /**
     * Makes the selection of the row with the bean's id follow the bean's checkbox (a change made
     * elsewhere, e.g. in the selected bar) and draws the list again.
     */
    public void changeSelectSelectItem(String selectType, AddressItemBean bean) {
        if (bean == null) {
            return;
        }
        List<AddressItemBean> selected = selected(selectType);
        if (bean.isLeftCheckBoxIsChecked()) {
            if (!selected.contains(bean)) {
                selected.add(bean);
            }
        } else {
            selected.remove(bean);
        }
        setCheckedById(selectType, bean.getId(), bean.isLeftCheckBoxIsChecked());
        changeAllSelectIfNeed();
        mAdapter.notifyDataSetChanged();
    }

    private void setCheckedById(String selectType, String id, boolean checked) {
        for (Section s : mSections) {
            for (AddressItemBean row : s.getDataMaps()) {
                if (TextUtils.equals(row.getId(), id) && TextUtils.equals(row.getSelectType(), selectType)) {
                    row.setLeftCheckBoxIsChecked(checked);
                }
            }
        }
    }

    /**
     * Checks the "select all" row when every selectable user row is selected, and unchecks it
     * otherwise.
     */
    public void changeAllSelectIfNeed() {
        AddressItemBean allRow = null;
        boolean allSelected = true;
        boolean anyUser = false;
        for (AddressItemBean row : getAllItem()) {
            if (USER_ALL_SELECT.equals(row.getSelectType())) {
                allRow = row;
            } else if ("section_user".equals(row.getSelectType()) && row.isItemSelectable()) {
                anyUser = true;
                allSelected &= row.isLeftCheckBoxIsChecked();
            }
        }
        if (allRow != null) {
            allRow.setLeftCheckBoxIsChecked(anyUser && allSelected);
        }
    }

    /**
     * Shows or hides the checkboxes of the rows of a select type; hiding them drops that type's
     * selection.
     */
    public void refreshCanSelect(String selectType, boolean canSelect) {
        for (AddressItemBean row : getAllItem()) {
            if (TextUtils.equals(row.getSelectType(), selectType)) {
                row.setShowLeftCheckBox(canSelect);
                if (!canSelect) {
                    row.setLeftCheckBoxIsChecked(false);
                }
            }
        }
        if (!canSelect) {
            selected(selectType).clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * How many users are selected.
     */
    public int getSelectedCount() {
        List<AddressItemBean> users = mSelectMap.get("section_user");
        return users == null ? 0 : users.size();
    }

    // ---------------------------------------------------------------- adapter

    private View createItemView(int viewType) {
        if (viewType == VIEW_TYPE_STATE) {
            TextView tv = new TextView(mContext);
            int pad = (int) (24 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return tv;
        }
        View view = mItemViewFactory == null ? null : mItemViewFactory.addItemView(viewType);
        if (view == null) {
            if (viewType == IItemView.ViewTypeEnum.SECTION.value()) {
                view = new SectionView(mContext);
            } else if (viewType == IItemView.ViewTypeEnum.SPLITE.value()) {
                view = new View(mContext);
                view.setBackgroundColor(mContext.getResources().getColor(R.color.common_line));
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            } else {
                view = new ContentItemView(mContext);
            }
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private class SectionAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

        private boolean stateRow() {
            if (mEmptyView != null) {
                return false;
            }
            return mState == State.LOADING || mState == State.ERROR || (mState == State.EMPTY && mDataArrayList.isEmpty());
        }

        @Override
        public int getItemViewType(int position) {
            if (stateRow()) {
                return VIEW_TYPE_STATE;
            }
            return mDataArrayList.get(position).getViewType();
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (mContext == null) {
                mContext = parent.getContext();
            }
            return new BaseRecyclerViewHolder(createItemView(viewType));
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            View view = holder.getItemView();
            if (stateRow()) {
                ((TextView) view).setText(stateText(mContext));
                return;
            }
            AddressItemBean bean = mDataArrayList.get(position);
            if (bean.getOnItemListener() == null && mOnItemClick != null) {
                bean.setOnItemListener(mOnItemClick);
            }
            if (view instanceof IItemView) {
                ((IItemView) view).initSelectUtils(mSelectUtils);
                ((IItemView) view).initData(bean);
            }
        }

        @Override
        public int getItemCount() {
            return stateRow() ? 1 : mDataArrayList.size();
        }
    }
}
