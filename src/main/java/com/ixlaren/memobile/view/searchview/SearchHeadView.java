/*
 * Search bar that inflates view_searchhead, binds its back, input, clear and search views, then
 * wires their listeners. Text changes from the DelayListenerEditText show the clear icon and
 * enable the search button only while the trimmed text is non-empty. A search can be submitted
 * with the button or the keyboard's search action. Either way the keyboard closes and the raw,
 * untrimmed text goes to the registered onTextChangerListener, if one is set.
 */
package com.ixlaren.memobile.view.searchview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.edittext.DelayListenerEditText;

/**
 * 搜索框 自定义View 主要控制事件
 */
public class SearchHeadView extends LinearLayout{


    @BindView(R.id.iv_back)
    View mBackLayout;//返回键

    @BindView(R.id.searchEditText)
    DelayListenerEditText mSearchEditText;//搜索文本输入框

    @BindView(R.id.iv_clean)
    ImageView mIVClean;//清空搜索框按钮

    @BindView(R.id.tv_search)
    TextView mTVSearch;//搜索按钮

    private onTextChangerListener mListener;


    public SearchHeadView(Context context) {
        // Passing null attrs routes both constructors through the same init, so inflation and
        // listeners are set up once per instance.
        this(context,null);
    }

    public SearchHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        initUI();
        initListener();
    }

    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_searchhead, this, true);
        ButterKnife.bind(this);
        // This initial check tests untrimmed emptiness, unlike the listener, so initial text of
        // only spaces still enables the button.
        mTVSearch.setEnabled(!TextUtils.isEmpty(mSearchEditText.getText()));
    }

    public void initListener() {
        /*搜索输入框监听*/
        mSearchEditText.setOnTextChangeListener(text -> {
            if (StringUtils.isEmpty(text.trim())) {
                mIVClean.setVisibility(GONE);
                mTVSearch.setEnabled(false);
            } else {
                mIVClean.setVisibility(VISIBLE);
                mTVSearch.setEnabled(true);
            }
        });
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                textChange();
                // Returning true consumes the search action; other editor actions fall through to
                // default handling.
                return true;
            }
            return false;
        });
        /*清空搜索框*/
        mIVClean.setOnClickListener(v -> mSearchEditText.getText().clear());
        /*搜索*/
        mTVSearch.setOnClickListener(v -> textChange());
    }

    private void textChange() {
        KeyBoardUtils.closeKeybord(getContext(), mSearchEditText);
        // Without a listener the keyboard still closes, but the text goes nowhere.
        if (mListener != null) {
            mListener.onTextChanger(mSearchEditText.getText().toString());
        }
    }


    public View getBackLayout() {
        return mBackLayout;
    }

    public void setOnTextChangerListener(onTextChangerListener listener) {
        mListener = listener;
    }

    public EditText getSearchEditText() {
        return mSearchEditText;
    }

    public interface onTextChangerListener {
        void onTextChanger(String text);
    }
}
