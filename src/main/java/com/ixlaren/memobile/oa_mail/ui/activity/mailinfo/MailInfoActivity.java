/*
 * Shows one contact's avatar, name and email address, and lets the user start a new mail to that
 * contact. Callers launch it through start(...), which puts the values into Intent extras.
 * initData reads them back into the three fields, and onClick later passes the same fields to the
 * presenter's writeEmail. Tapping the top bar's left arrow closes the screen.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseActivity;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

/**
 * 功能：联系人信息
 */
public class MailInfoActivity
        extends OAMailBaseActivity<MailInfoContract.IMailInfoPresenter>
        implements View.OnClickListener, MailInfoContract.IMailInfoView {

    @BindView(R.id.mTopBar)
     NavigationBar mTopBar;

    @BindView(R.id.mIvHead)
     ImageView mIvHead;

    @BindView(R.id.mTvEmailTop)
     TextView mTvEmailTop;

    @BindView(R.id.mBtnSendMail)
     LinearLayout mBtnSendMail;

    @BindView(R.id.mTvEmailBottom)
     TextView mTvEmailBottom;

    /**
     * These "" defaults are overwritten in initData by getStringExtra, which returns null for any
     * extra the Intent lacks. For example, mMailAccountId becomes null when the three-argument
     * start was used.
     */
    String mMailAccountId = "";
    String mUserName = "";
    String mEMAil = "";

    /**
     * start and initData share these keys, so renaming one string without the other leaves that
     * extra unread.
     */
    public static final String MAIL_ACCOUNT_ID = "mail_account_id";
    public static final String USER_NAME = "user_name";
    public static final String EMAil = "email";

    /**
     * Puts no MAIL_ACCOUNT_ID extra, so the compose screen later receives a null account id.
     */
    public static void start(Context context, String userName, String email) {
        Intent starter = new Intent(context, MailInfoActivity.class);
        starter.putExtra(USER_NAME, userName);
        starter.putExtra(EMAil, email);
        context.startActivity(starter);
    }

    public static void start(Context context, String mailAccountId, String userName, String email) {
        Intent starter = new Intent(context, MailInfoActivity.class);
        starter.putExtra(MAIL_ACCOUNT_ID, mailAccountId);
        starter.putExtra(USER_NAME, userName);
        starter.putExtra(EMAil, email);
        context.startActivity(starter);
    }


    @Override
    protected MailInfoContract.IMailInfoPresenter initPresenter() {
        return new MailInfoPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_mailinfo);
    }

    @Override
    protected void initViews() {
        // Builds a left arrow with an empty title; initListener handles taps on that left slot.
        TopBarBuilder.buildLeftArrowText(mTopBar, this, "", 0);
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only LEFT_FIRST is handled; taps on any other slot do nothing.
                switch (location) {
                    case LEFT_FIRST:
                        finishActivity();
                        break;
                }
            }
        });
        mBtnSendMail.setOnClickListener(this);
        mTvEmailBottom.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mMailAccountId = intent.getStringExtra(MAIL_ACCOUNT_ID);
        mUserName = intent.getStringExtra(USER_NAME);
        mEMAil = intent.getStringExtra(EMAil);

        //  设置头像
        String headLoadType = ChatType.USER.getCode();
        // Loads the avatar by user name as a USER chat type, passing an empty string as the second
        // argument.
        ImageManager.get().loadHeadImg(mIvHead, "", mUserName, headLoadType);

        //  设置标题
        if (!TextUtils.isEmpty(mUserName)) {
            mTvEmailTop.setText(mUserName);
        } else {
            mTvEmailTop.setText(mEMAil);
        }
        mTvEmailBottom.setText(mEMAil);
    }

    @Override
    public void onClick(View v) {
        // Both views make the same call, using the values initData read from the Intent.
        if (v == mBtnSendMail) {
            getIPresenter().writeEmail(mUserName, mEMAil, mMailAccountId);
        } else if (v == mTvEmailBottom) {
            getIPresenter().writeEmail(mUserName, mEMAil, mMailAccountId);
        }
    }
}
