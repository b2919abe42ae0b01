/*
 * Screen where the user writes and sends a friend request message to one user. initData reads the
 * target's userId and userName from the fragment arguments and asks the presenter for that user.
 * The presenter answers through showUserInfo, which fills the header row and pre-fills the message
 * box. The right "send" button passes the trimmed message to the presenter. A successful result
 * closes the keyboard, pops this screen and fires the optional refresh listener set by the opener.
 */
package com.ixlaren.memobile.fragment.address.newfriend.add;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.address.newfriend.interfaces.IRequsetRfreshListener;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.TextViewLimitInputUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

/**
 * 申请消息界面
 */


public class FriendApplyInputMessageFragment extends BaseFragment<IFriendApplyInputPresenter> implements IFriendApplyInputView {


    @BindView(R.id.navigationBar)
    NavigationBar mNavigationBar;
    @BindView(R.id.nameItemView)
    ContentItemView mNameItemView;
    @BindView(R.id.msgEdit)
    EditText mMessageEditView;
    @BindView(R.id.noticeTv)
    TextView mNoticeTextView;


    /**
     * Optional: set by the screen that opens this one and may stay null, so it is checked before
     * use.
     */
    private IRequsetRfreshListener mIRequsetRfreshListener;

    /**
     * Empty until initData copies them from the arguments; they are sent unchanged with the
     * request.
     */
    private String mUserId = "";
    private String mUserName = "";

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_friend_apply_inputmsg);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Returning true consumes every touch that reaches the root view, so touches on empty
        // areas are not passed on to views behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected IFriendApplyInputPresenter initPresenter() {
        return new FriendApplyInputPresenter(this);
    }

    @Override
    protected void initViews() {

        ButterKnife.bind(getActivity());

        // The left arrow goes back and the right-hand text sends; both are handled in
        // initListener.
        TopBarBuilder.buildCenterTextTitleById(mNavigationBar, getActivity(), R.string.friend_apply);

        TopBarBuilder.buildLeftArrowTextById(mNavigationBar, getActivity(), R.string.back);

        TopBarBuilder.buildOnlyTextById(mNavigationBar, getActivity(), NavigationBar.Location.RIGHT_FIRST,R.string.send);

    }

    @Override
    public void operation(boolean isSucess) {

        // The shown presenter only calls this with true; its failures go through showToast
        // instead.
        if (isSucess) {

            ToastUtils.showShort(CoreApplication.getAppContext().getString(R.string.operation_sucess));
            //收起键盘
            KeyBoardUtils.closeKeybord(getActivity());
            //返回上一界面
            mDelegate.popBackStack();
            //刷新已申请界面
            if (mIRequsetRfreshListener != null) {
                mIRequsetRfreshListener.refresh();
            }

        } else {
            ToastUtils.showShort(CoreApplication.getAppContext().getString(R.string.operation_failed));
        }
    }

    @Override
    public void showUserInfo(User user) {

        AddressItemBean mAcessBean = new AddressItemBean();

        mAcessBean.setId(user.getUserId());
        mAcessBean.setTitle(user.getName());


        mAcessBean.getHeadImgeSettings().setHeadImgUserId(user.getUserId());
        mAcessBean.getHeadImgeSettings().setHeadImgUserName(user.getName());

        String hint = "";
        // Joins the entrance names with "/" between them and none at the end: entrances A, B, C
        // give "A/B/C", one entrance gives just its name, and an empty list leaves the hint "".
        for (int i = 0; i < user.getEntrance().size(); i++) {
            User.Entrance entrance = user.getEntrance().get(i);
            hint += entrance.getName();
            if (i != user.getEntrance().size() - 1) {
                hint += "/";
            }
        }
        mAcessBean.setHint(hint);
        mAcessBean.setHintShow(true);

        // The 60 dp radius is converted to pixels for the current screen density before it is
        // stored.
        int headImgRadius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 60);
        mAcessBean.getHeadImgeSettings().setHeadImgRadius(headImgRadius);


        mNameItemView.initData(mAcessBean);

        // The default message is the format string filled with the logged-in user's name from
        // TempStatus, not the target's name.
        String applyMsg = String.format(CoreApplication.getAppContext().getString(R.string.addfriend_hint_format), TempStatus.get().getUserName());

        mMessageEditView.setText(applyMsg);
        mMessageEditView.setSelection(mMessageEditView.getText().toString().trim().length());

        // The same limit feeds the counter text below and the input limiter.
        final int Signture_MAX_COUNT = 30;

        // The counter starts from the trimmed length of the default message, e.g. a 12-character
        // message shows 12 against 30.
        String text = String.format(getActivity().getString(R.string.can_input), "" + mMessageEditView.getText().toString().trim().length(), "" + Signture_MAX_COUNT);

        mNoticeTextView.setText(text);

        TextViewLimitInputUtils signtrueLimit = new TextViewLimitInputUtils(mMessageEditView, Signture_MAX_COUNT);

        signtrueLimit.setNoticeTextView(mNoticeTextView);

        // Moves the cursor to the very end, including any trailing spaces that the earlier trimmed
        // position left out.
        mMessageEditView.setSelection(mMessageEditView.getText().length());

        // Focus and the soft keyboard are requested 500 ms later on the edit view's message queue,
        // not during this call.
        mMessageEditView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMessageEditView.requestFocus();
                KeyBoardUtils.openKeybord(getActivity(), mMessageEditView);
            }
        }, 500);

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    protected void initListener() {

        mNavigationBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                if (location == NavigationBar.Location.LEFT_FIRST) {

                    //收起键盘
                    KeyBoardUtils.closeKeybord(getActivity());
                    //返回上一界面
                    mDelegate.popBackStack();

                } else if (location == NavigationBar.Location.RIGHT_FIRST) {

                    // Leading and trailing spaces are dropped; an empty box is still sent as "".
                    String msg = mMessageEditView.getText().toString().trim();

                    getIPresenter().addFriend(mUserId, mUserName, msg);
                }
            }
        });

    }

    @Override
    protected void initData() {

        // Requires arguments holding "userId" and "userName", as AddressToAddFriendFragment
        // supplies; without arguments this line throws.
        Bundle mBundle = getArguments();
        mUserId = mBundle.getString("userId");
        mUserName = mBundle.getString("userName");

        // The answer comes back through showUserInfo, or through showToast on failure.
        getIPresenter().getUserInfo(mUserId);


    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }


    /**
     * Called by the opener before the fragment is shown; the listener fires only after a
     * successful send.
     */
    public void setRequsetRfreshListener(IRequsetRfreshListener listener) {
        mIRequsetRfreshListener = listener;
    }

}
