/*
 * Lets the user write a request to join a company and submit it. toSelf puts the company name and
 * id in the arguments and opens a new instance, and initData reads them back, prefills the message
 * and opens the keyboard. A text watcher caps the message at mMaxNum characters and keeps the
 * counter current. The right top bar button passes the id and the text to the presenter. Both
 * result callbacks show a toast and pop the screen.
 */
package com.ixlaren.memobile.fragment.corporationapply;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

public class CorporationApplyFragment extends TouchNotPassFragment<CorporationApplyContract.ICorporationApplyPresenter>
        implements CorporationApplyContract.ICorporationApplyView {

    /**
     * Argument keys written by toSelf and read back in initData.
     */
    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_ID = "company_id";

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    @BindView(R.id.mTvTips)
    TextView mTvTips;

    @BindView(R.id.mEtApply)
    EditText mEtApply;

    @BindView(R.id.mTvlimit)
    TextView mTvlimit;

    /**
     * These stay empty until initData replaces them. Bundle.getString returns null for a missing
     * key, so they can become null.
     */
    private String mCompanyName = "";
    private String mCompanyId = "";
    /**
     * The cap the watcher enforces, and the right side of the counter text, as in 12/30.
     */
    private int mMaxNum = 30;

    /**
     * Opens a new fragment rather than this instance, so it can be called on any instance. The new
     * fragment goes on the back stack with the arguments attached.
     */
    public void toSelf(FragmentActivity activity, String companyName, String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString(COMPANY_NAME, companyName);
        bundle.putString(COMPANY_ID, companyId);
        CorporationApplyFragment corporationApplyFragment = new CorporationApplyFragment();
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(corporationApplyFragment)
                .bundle(bundle).start(activity);
    }

    @Override
    protected CorporationApplyContract.ICorporationApplyPresenter initPresenter() {
        return new CorporationApplyPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_corporationapply);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.input_reason_for_apply));
        // RIGHT_FIRST becomes the submit text, which the listener below handles.
        TopBarBuilder.buildOnlyTextById(mTopBar, getContext(), NavigationBar.Location.RIGHT_FIRST, R.string.submit);
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {

            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                    case RIGHT_FIRST:
                        // The field's text is sent as it stands, even when empty; the outcome
                        // returns through showJoinSuccess or showJoinError.
                        getIPresenter().joinGroup(mCompanyId, mEtApply.getText().toString());
                        break;
                }
            }
        });

        mEtApply.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;//记录输入的字数
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;//实时记录输入的字数
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length before any trimming, but the trimming calls
                // re-enter this method and write the shorter length over it.
                mTvlimit.setText((s.length()) + "/" + mMaxNum);
                selectionStart = mEtApply.getSelectionStart();
                selectionEnd = mEtApply.getSelectionEnd();
                // Over the limit, the character before the cursor is removed (or the text past the
                // limit, when the cursor is at the start) and the cursor is clamped to the new
                // length. setText re-enters this watcher, so the check repeats on the shorter text.
                if (wordNum.length() > mMaxNum) {
                    // getSelectionStart is 0 with the cursor at the start and -1 with no
                    // selection. Either way, everything from index mMaxNum onward is cut.
                    if (selectionStart < 1) {
                        s.delete(mMaxNum, s.length());
                    } else {
                        // With a collapsed cursor this removes one character. For example, typing
                        // a 31st character with the cursor at 31 deletes the range 30 to 31,
                        // leaving 30 characters.
                        s.delete(selectionStart - 1, selectionEnd);
                    }
                    // setText resets the cursor, so the old end is kept first. Math.min keeps the
                    // restored cursor within the shortened text.
                    int tempSelection = selectionEnd;
                    mEtApply.setText(s);
                    mEtApply.setSelection(Math.min(tempSelection, mEtApply.length()));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // This relies on the bundle that toSelf sets; getArguments returns null if the fragment
        // was opened without one.
        Bundle bundle = getArguments();
        mCompanyName = bundle.getString(COMPANY_NAME);
        mCompanyId = bundle.getString(COMPANY_ID);
        mTvTips.setText(getString(R.string.is_applying_to_join) + mCompanyName);
        // The prefill joins the cached user name and the company name. setText runs the watcher,
        // so a prefill longer than mMaxNum is trimmed and the counter starts from its length.
        mEtApply.setText("我是" + TempStatus.get().getUserName() + ",申请加入" + mCompanyName);
        KeyBoardUtils.openKeybord(getContext(), mEtApply);
        mEtApply.requestFocus();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void showJoinSuccess(String msg) {
        // The toast is shown first, then the screen is popped whether the request succeeded or
        // failed.
        ToastUtils.showShort(msg);
        mDelegate.popBackStack();
    }

    @Override
    public void showJoinError(String error) {
        ToastUtils.showShort(error);
        mDelegate.popBackStack();
    }
}
