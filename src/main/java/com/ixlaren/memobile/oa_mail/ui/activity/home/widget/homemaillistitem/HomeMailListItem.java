/*
 * A mail list row view with six child views that HomeMailListItem_ViewBinding assigns into the
 * annotated fields. Each setter writes one value into one of them, so all setters need the binding
 * to have run first. Read state is shown only through text color: setUnread picks between two
 * colors that every constructor loads from resources. The selection icon has two separate
 * controls: showSelect changes its visibility and selectItem changes its selected state. A hidden
 * icon can therefore still hold a selected state.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget.homemaillistitem;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;

/**
 * 类:HomeMailListItem
 * 类描述:邮箱首页自定义控件之邮件列表项
 */
public class HomeMailListItem extends HomeMailListBaseItem {

    /**
     * 选择图标
     */
    @BindView(R.id.iv_select)
    ImageView mIVSelect;

    /**
     * 邮件图标
     */
    @BindView(R.id.iv_mail_icon)
    ImageView mIVMailIcon;

    /**
     * 邮件发送时间
     */
    @BindView(R.id.tv_mail_send_date)
    TextView mTVMailSendDate;

    /**
     * 邮件发送者
     */
    @BindView(R.id.tv_mail_sender)
    TextView mTVMailSender;

    /**
     * 邮件标题
     */
    @BindView(R.id.tv_mail_title)
    TextView mTVMailTitle;

    /**
     * 附件图标
     */
    @BindView(R.id.iv_attachment_icon)
    ImageView mIVAttachmentIcon;

    /**
     * 已读颜色
     */
    private int mReadColor;

    /**
     * 未读颜色
     */
    private int mUnreadColor;

    public HomeMailListItem(Context context) {
        super(context);
        // The read color comes from the sender text color resource and the unread color from the
        // title text color resource. Both are resolved once here, so setUnread does no resource
        // lookups.
        mReadColor = ResourcesUtil.getResourcesColor(context, R.color.home_mail_list_item_mail_sender_text_color);
        mUnreadColor = ResourcesUtil.getResourcesColor(context, R.color.home_mail_list_item_mail_title_text_color);
    }

    /**
     * This constructor and the next also load mReadColor and mUnreadColor from resources.
     */
    public HomeMailListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mReadColor = ResourcesUtil.getResourcesColor(context, R.color.home_mail_list_item_mail_sender_text_color);
        mUnreadColor = ResourcesUtil.getResourcesColor(context, R.color.home_mail_list_item_mail_title_text_color);
    }

    public HomeMailListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mReadColor = ResourcesUtil.getResourcesColor(context, R.color.home_mail_list_item_mail_sender_text_color);
        mUnreadColor = ResourcesUtil.getResourcesColor(context, R.color.home_mail_list_item_mail_title_text_color);
    }

    /**
     * The binding requires all six ids (iv_select, iv_mail_icon, tv_mail_send_date,
     * tv_mail_sender, tv_mail_title, iv_attachment_icon) in this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_home_mail_list_item;
    }

    /**
     * 方法功能:方法简述:设置邮件图标<br/>
     *
     * @param resId 邮件图标
     */
    public void setResMailIcon(@DrawableRes int resId) {
        mIVMailIcon.setImageResource(resId);
    }

    /**
     * 方法功能:方法简述:获取邮件图标View<br/>
     *
     * @return 邮件图标View
     */
    public ImageView getMailIconView() {
        // Returns the bound view itself, so callers can change the icon in ways setResMailIcon
        // does not cover.
        return mIVMailIcon;
    }

    /**
     * 方法功能:方法简述:设置邮件发送时间<br/>
     *
     * @param formatDate 邮件发送时间
     */
    public void setMailSendDate(String formatDate) {
        mTVMailSendDate.setText(formatDate);
    }

    /**
     * 方法功能:方法简述:设置邮件发送人<br/>
     *
     * @param mailSender 邮件发送人
     */
    public void setMailSender(String mailSender) {
        mTVMailSender.setText(mailSender);
    }

    /**
     * 方法功能:方法简述:设置邮件标题<br/>
     *
     * @param mailTitle 邮件标题
     */
    public void setMailTitle(String mailTitle) {
        mTVMailTitle.setText(mailTitle);
    }

    /**
     * 方法功能:方法简述:邮件是否有附件<br/>
     *
     * @param has 是否有附件
     */
    public void hasAttachment(boolean has) {
        // GONE rather than INVISIBLE, so a row without an attachment keeps no empty space for the
        // icon.
        mIVAttachmentIcon.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    /**
     * 方法功能:方法简述:是否未读<br/>
     *
     * @param unread 是否未读邮件
     */
    public void setUnread(boolean unread) {
        // Sender and title always get the same color. For example, unread=true gives both
        // mUnreadColor. The send date is left with its layout color.
        mTVMailSender.setTextColor(unread ? mUnreadColor : mReadColor);
        mTVMailTitle.setTextColor(unread ? mUnreadColor : mReadColor);
    }

    /**
     * 方法功能:方法简述:是否显示选择框<br/>
     *
     * @param show 是否显示选择框
     */
    public void showSelect(boolean show) {
        // GONE also removes the icon's space from the row layout, so the other views shift when
        // the box is hidden.
        mIVSelect.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 方法功能:方法简述:设置选择状态<br/>
     *
     * @param select 选择状态
     */
    public void selectItem(boolean select) {
        // Changes only the view's selected flag, which a state-list drawable on the icon can
        // render. Visibility stays under the control of showSelect.
        mIVSelect.setSelected(select);
    }
}
