/*
 * Pairs a ListView with a letter Sidebar and an optional footer showing the item count.
 * Construction inflates the layout into this view, adds the footer hidden, installs a
 * SideBarAdapter and links the sidebar to the list. setDatas sets footer and sidebar visibility
 * from the item count and from the flags set by setFooterViewVisable, setSidebarVisable and
 * setLeastNumShowSidebar. It then sorts the items by initial letter and hands them to the adapter.
 * Each setter applies its visibility at once, but setDatas reads the flags only when it runs, so a
 * changed flag shapes the next setDatas call.
 */
package com.ixlaren.memobile.view.listview.sidebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: 带右侧字母栏
 */
public class LettersSideBarListView extends LinearLayout{

    protected Context mContext;
    private ListView mListView;
    private BaseLetterAdapter mSectionAdapter;
    private Sidebar sidebar;
    /**
     * Read by setDatas: while false, the footer stays hidden whatever the data size.
     */
    boolean mFooterViewVisable = false;
    View mFooterView;
    TextView mTotalTextView;
    protected View mRootView;
    /**
     * 0 means no threshold; a positive value hides the sidebar for shorter lists.
     */
    int mLeastNumShowSidebar = 0;
    /**
     * While false, setDatas never touches the sidebar, so setSidebarVisable(false) stays in force
     * across data changes.
     */
    boolean mIsSidebarVisable = true;
    
    public LettersSideBarListView(Context context) {
        super(context);
        initUI(context);
    }

    public LettersSideBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        initUI(context);
    }

    public LettersSideBarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        initUI(context);
    }

    public void initUI(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.sidebar_listview, this, true);
        mListView = (ListView) mRootView.findViewById(R.id.list);
        List<PinySimpleData> sourceDateList = new ArrayList<PinySimpleData>();
        mFooterView = LayoutInflater.from(context).inflate(R.layout.item_contact_list_footer, null);
        mTotalTextView = (TextView) mFooterView.findViewById(R.id.tv_total);
        // The footer is added before the adapter is set, which older Android ListView versions
        // require for footers.
        mListView.addFooterView(mFooterView);

        sidebar = (Sidebar) findViewById(R.id.sidebar);

        mSectionAdapter = new SideBarAdapter(getContext());
        mListView.setAdapter(mSectionAdapter);

        sidebar.setListView(mListView);
        // Hidden until setDatas sees items while mFooterViewVisable is true.
        mFooterView.setVisibility(GONE);
    }

    public <T> void setDatas(List<? extends PinySimpleData> datas) {
        // Empty data hides the footer and its divider.
        if (datas.size() == 0) {
            if (mFooterView != null) {
                mFooterView.setVisibility(GONE);
            }
            mListView.setFooterDividersEnabled(false);
        } else {
            if (mFooterView != null && mFooterViewVisable) {
                // E.g. 12 items show "12" followed by the num_friend string.
                mTotalTextView.setText(datas.size() + getResources().getString(R.string.num_friend));
                mFooterView.setVisibility(VISIBLE);
                mListView.setFooterDividersEnabled(true);
            } else {
                if (mFooterView != null) {
                    mFooterView.setVisibility(GONE);
                }
            }
        }
        // Example with a threshold of 5: 3 items hide the sidebar, 5 or more show it.
        if (mLeastNumShowSidebar > 0 && mIsSidebarVisable) {
            if (datas.size() >= mLeastNumShowSidebar) {
                sidebar.setVisibility(VISIBLE);
            } else {
                sidebar.setVisibility(GONE);
            }
        } else if (mIsSidebarVisable) {
            sidebar.setVisibility(VISIBLE);
        }
        // The cast does not copy, so Collections.sort reorders the caller's list in place and the
        // adapter then holds that same list.
        List<PinySimpleData> newDatas = (List<PinySimpleData>) datas;
        Collections.sort(newDatas, new PinyinComparator());
        mSectionAdapter.setData(newDatas);
    }

    /** @Description: 设置data超过num显示sidebar */
    public void setLeastNumShowSidebar(int num) {
        mLeastNumShowSidebar = num;
    }

    /** @Description: 设置sidebar可见 , 一旦指定, 以此为准*/
    public void setSidebarVisable(boolean isVisable) {
        mIsSidebarVisable = isVisable;

        if (isVisable) {
            sidebar.setVisibility(VISIBLE);
        } else {
            sidebar.setVisibility(GONE);
        }
    }

    public void setFooterViewVisable(boolean isVisable) {
        mFooterViewVisable = isVisable;
        if (mFooterView != null) {
            if (isVisable) {
                mFooterView.setVisibility(VISIBLE);
            } else {
                mFooterView.setVisibility(GONE);
            }
        }
        // Footer dividers are turned off here even when the footer is shown; setDatas turns them
        // back on when it shows the count.
        mListView.setFooterDividersEnabled(false);
    }

    public void setAdapter(BaseLetterAdapter adapter) {
        // Later setDatas, refresh and getDatas calls go to this adapter; data held by the old
        // adapter is not carried over.
        mSectionAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public void addHeaderView(View headListView) {
        mListView.addHeaderView(headListView);
    }

    public void refresh() {
        mSectionAdapter.notifyDataSetChanged();
    }

    public List<PinySimpleData> getDatas() {
        return mSectionAdapter.getDatas();
    }

    public ListView getListView() {
        return mListView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
        mListView.setOnItemLongClickListener(l);
    }

    /**
     * @Description: 实现对字符进行排序比较
     */
    @SuppressLint("DefaultLocale")
    public class PinyinComparator implements Comparator<PinySimpleData> {

        /**
         * Orders by the uppercased first character of the sort letters only, so "bob" and "Bill"
         * compare equal and, since Collections.sort is stable, keep their incoming order. Blank or
         * whitespace-only sort letters sort before all others.
         */
        @SuppressLint("DefaultLocale")
        @Override
        public int compare(PinySimpleData o1, PinySimpleData o2) {
            int result = 0;
            String py1 = o1.getSortLetters();
            String py2 = o2.getSortLetters();
            if (isEmpty(py1) && isEmpty(py2)) {
                result = 0;
            } else if (isEmpty(py1)) {
                result = -1;
            } else if (isEmpty(py2)) {
                result = 1;
            } else {
                String initial1 = "";
                String initial2 = "";
                try {
                    // Both strings are non-blank here, so substring(0, 1) has a character to take;
                    // the initial comes from the untrimmed string, so a leading space becomes the
                    // initial.
                    initial1 = o1.getSortLetters().toUpperCase().substring(0, 1);
                    initial2 = o2.getSortLetters().toUpperCase().substring(0, 1);
                } catch (Exception e) {
                    System.out.println("某个str为\" \" 空");
                }
                result = initial1.compareTo(initial2);
            }
            return result;
        }

        /**
         * Whitespace-only counts as empty because of the trim.
         */
        private boolean isEmpty(String str) {
            return "".equals(str.trim());
        }
    }

}
