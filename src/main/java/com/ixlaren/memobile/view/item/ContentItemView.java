/*
 * Binds one AddressItemBean onto the inflated row layout. initData stores the bean, then fills in
 * turn the title, hint, head image, right-side widgets, edit box and check controls, hiding the
 * parts the bean leaves empty. It then applies the height and margin overrides and, when the bean
 * asks, wires listeners. Clicks, long clicks, the switch and the left box all report back to that
 * same bean: its checked or switch state is updated before the bean's listener hears of the event.
 * Left-box selection can be passed through a MutiTypeSelectUtils given earlier by initSelectUtils,
 * which decides the final checked state.
 */
package com.ixlaren.memobile.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.memobile.fragment.address.select.MutiTypeSelectUtils;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.edittext.EdittextLayoutView;
import com.ixlaren.memobile.view.item.bean.AddressEditSettings;
import com.ixlaren.memobile.view.item.bean.AddressHeadImgeSettings;
import com.ixlaren.memobile.view.item.bean.AddressRightFirstImgSettings;
import com.ixlaren.memobile.view.item.bean.AddressRightSecondImgSettings;
import com.ixlaren.memobile.view.messagecountview.MessageCountView;

/**
 * The common row of settings and address lists: head image, title and hint on the left; text,
 * images, a button, a switch or an edit box on the right. {@link #initData(AddressItemBean)} shows
 * what the bean asks for and sends clicks to the bean's listener.
 */
public class ContentItemView extends LinearLayout implements IItemView {

    @BindView(R.id.rootlayout)
    LinearLayout mRootLayout;
    @BindView(R.id.switchButton)
    IOSSwitchButton mSwitchButton;
    @BindView(R.id.chkItem)
    CheckBox mLeftCheckBox;
    @BindView(R.id.titleTextView)
    TextView mTitleTextView;
    @BindView(R.id.hintTextView)
    TextView mHintTextView;
    @BindView(R.id.noticeTextView)
    TextView mNoticeTextView;
    @BindView(R.id.noticeImgView)
    ImageView mNoticeImageView;
    @BindView(R.id.rightFirstTextView)
    TextView mRightFirstTextView;
    @BindView(R.id.headImgeView)
    ImageView mImageView;
    @BindView(R.id.rightSecondImgeView)
    ImageView mRightSecondImgeView;
    @BindView(R.id.rightFirstImgeView)
    ImageView mRightFirstImageView;
    @BindView(R.id.rightFirstButton)
    Button mRightFirstButton;
    @BindView(R.id.rightLayout)
    LinearLayout mRightLayout;
    @BindView(R.id.rightCenterScaleImgeView)
    ImageView mRightCenterScaleImgeView;
    @BindView(R.id.rightCenterScaleImgeLayout)
    LinearLayout mRightCenterScaleImgeLayout;
    @BindView(R.id.edtLayout)
    EdittextLayoutView mContentEditLayout;
    @BindView(R.id.rootContentLayout)
    LinearLayout mContenLayout;
    @BindView(R.id.messageCountView)
    MessageCountView mMessageCountView;

    /**
     * The last bean passed to initData, kept even when it is null; showEdit reads its clean-image
     * flag, so it has to be set before showEdit runs.
     */
    private AddressItemBean mBindItemBean;
    /**
     * Null until initSelectUtils is called; while it is null, selectLeft keeps the state the user
     * asked for unchanged.
     */
    private MutiTypeSelectUtils mSelectUtils;

    public ContentItemView(Context context) {
        this(context, null);
    }

    public ContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates with this view as parent and attaches the layout, so the row hangs under this
        // vertical LinearLayout; ButterKnife binds only after this, once the children exist.
        LayoutInflater.from(context).inflate(R.layout.view_content_item, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void initSelectUtils(MutiTypeSelectUtils selectUtils) {
        mSelectUtils = selectUtils;
    }

    /**
     * Shows or hides the left check box, whatever the bound bean says.
     */
    public void showLeftSelect(boolean show) {
        mLeftCheckBox.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftSelected(boolean selected) {
        mLeftCheckBox.setChecked(selected);
    }

    public AddressItemBean getBindItemBean() {
        return mBindItemBean;
    }

    /**
     * The text of the edit box, as the user left it.
     */
    public String getEditextContent() {
        return mContentEditLayout.getText();
    }

    public IOSSwitchButton getSwitchButton() {
        return mSwitchButton;
    }

    public ImageView getHeadImageView() {
        return mImageView;
    }

    @Override
    public void initData(final AddressItemBean bean) {
        // The bean is stored before the null check, so a null bean clears getBindItemBean but
        // leaves every child showing what the previous bean put there.
        mBindItemBean = bean;
        if (bean == null) {
            return;
        }
        showTitle(bean);
        showHint(bean);
        showHeadImg(bean.getHeadImgeSettings());
        showRight(bean);
        showEdit(bean.getEidtSettings());
        showChecks(bean);
        // Height and margin apply only when set; 0 leaves the layout params as the previous bind
        // left them, not as the XML had them.
        if (bean.getItemHight() > 0) {
            ViewGroup.LayoutParams lp = mRootLayout.getLayoutParams();
            lp.height = bean.getItemHight();
            mRootLayout.setLayoutParams(lp);
        }
        if (bean.getContentLayoutMagin() != 0) {
            LayoutParams lp = (LayoutParams) mContenLayout.getLayoutParams();
            lp.leftMargin = bean.getContentLayoutMagin();
            mContenLayout.setLayoutParams(lp);
        }
        // A bind that asks for listeners replaces the previous bean's lambdas; a bind that does
        // not ask leaves the lambdas of whichever bean wired this view last, and those still
        // report to that older bean.
        if (bean.isShouldInitListener()) {
            initListener(bean);
        }
    }

    private void showTitle(AddressItemBean bean) {
        mTitleTextView.setText(bean.getTitle());
        if (bean.getTitleSize() > 0) {
            // A negative unit falls back to SP, and any other value goes straight to setTextSize
            // as a TypedValue unit. So size 15 with unit -1 gives 15sp, while unit 0 is
            // COMPLEX_UNIT_PX and gives 15 pixels.
            int unit = bean.getTitleSizeUnit() < 0 ? TypedValue.COMPLEX_UNIT_SP : bean.getTitleSizeUnit();
            mTitleTextView.setTextSize(unit, bean.getTitleSize());
        }
        if (!TextUtils.isEmpty(bean.getLeftSecondText())) {
            mNoticeTextView.setVisibility(VISIBLE);
            mNoticeTextView.setText(bean.getLeftSecondText());
            // With no background id the notice text keeps whatever background it had before.
            if (bean.getLeftSecondTextbg() != 0) {
                mNoticeTextView.setBackgroundResource(bean.getLeftSecondTextbg());
            }
        } else {
            mNoticeTextView.setVisibility(GONE);
        }
        if (bean.getLeftSecondImgResId() != 0) {
            mNoticeImageView.setVisibility(VISIBLE);
            mNoticeImageView.setImageResource(bean.getLeftSecondImgResId());
        } else {
            mNoticeImageView.setVisibility(GONE);
        }
    }

    private void showHint(AddressItemBean bean) {
        // The hint shows only when the flag is on and the text is non-empty; either one missing
        // hides it.
        if (bean.isHintShow() && !TextUtils.isEmpty(bean.getHint())) {
            mHintTextView.setVisibility(VISIBLE);
            mHintTextView.setText(bean.getHint());
            if (bean.getHintLeftMagin() != 0) {
                LayoutParams lp = (LayoutParams) mHintTextView.getLayoutParams();
                lp.leftMargin = bean.getHintLeftMagin();
                mHintTextView.setLayoutParams(lp);
            }
        } else {
            mHintTextView.setVisibility(GONE);
        }
    }

    private void showHeadImg(AddressHeadImgeSettings settings) {
        if (settings == null || !settings.isShow()) {
            mImageView.setVisibility(GONE);
            return;
        }
        mImageView.setVisibility(VISIBLE);
        // Each side falls back to the radius when it is not positive. With width 0, height 60 and
        // radius 40, the image becomes 40 wide and 60 high; when the fallback is 0 as well, resize
        // leaves that size alone.
        int w = settings.getHeadImgWidth() > 0 ? settings.getHeadImgWidth() : settings.getHeadImgRadius();
        int h = settings.getHeadImgHeight() > 0 ? settings.getHeadImgHeight() : settings.getHeadImgRadius();
        resize(mImageView, w, h);
        // A drawable id wins over the user id and name; without one, the avatar is loaded by id,
        // name and a chat type taken from the stored type name.
        if (settings.getHeadImgDrawableId() != 0) {
            mImageView.setImageResource(settings.getHeadImgDrawableId());
        } else {
            ImageManager.get().loadHeadImg(mImageView, settings.getHeadImgUserId(),
                    settings.getHeadImgUserName(), chatTypeOf(settings.getHeadImgType()));
        }
    }

    private void showRight(AddressItemBean bean) {
        if (!TextUtils.isEmpty(bean.getRightFirstText())) {
            mRightFirstTextView.setVisibility(VISIBLE);
            mRightFirstTextView.setText(bean.getRightFirstText());
            if (bean.getRightFirstTextSize() > 0) {
                int unit = bean.getRightFirstTextSizeUnit() < 0 ? TypedValue.COMPLEX_UNIT_SP : bean.getRightFirstTextSizeUnit();
                mRightFirstTextView.setTextSize(unit, bean.getRightFirstTextSize());
            }
            if (bean.getRightFirstTvColor() != 0) {
                mRightFirstTextView.setTextColor(bean.getRightFirstTvColor());
            }
        } else {
            mRightFirstTextView.setVisibility(GONE);
        }

        AddressRightFirstImgSettings first = bean.getRightFistImgeSettings();
        if (first != null && first.getRightFirstImgResId() != 0) {
            mRightFirstImageView.setVisibility(VISIBLE);
            mRightFirstImageView.setImageResource(first.getRightFirstImgResId());
            // The radius is used as both width and height; 0 or less keeps the layout's size.
            resize(mRightFirstImageView, first.getRightFirstImgRadius(), first.getRightFirstImgRadius());
        } else {
            mRightFirstImageView.setVisibility(GONE);
        }

        AddressRightSecondImgSettings second = bean.getAddressRightSecondImgSettings();
        // Shown when there is a drawable or a non-null user id; a user name alone is not enough.
        // With neither, isShowEmptyImg makes the slot INVISIBLE so it keeps its space, otherwise
        // GONE gives that space up.
        if (second != null && (second.getRightSecondImgResId() != 0 || second.getRightSecondImgUserId() != null)) {
            mRightSecondImgeView.setVisibility(VISIBLE);
            resize(mRightSecondImgeView, second.getRightSecondImgRadius(), second.getRightSecondImgRadius());
            if (second.getRightSecondImgResId() != 0) {
                mRightSecondImgeView.setImageResource(second.getRightSecondImgResId());
            } else {
                ImageManager.get().loadHeadImg(mRightSecondImgeView, second.getRightSecondImgUserId(),
                        second.getRightSecondImgUserName(), chatTypeOf(second.getHeadLoadType()));
            }
        } else if (second != null && second.isShowEmptyImg()) {
            mRightSecondImgeView.setVisibility(INVISIBLE);
        } else {
            mRightSecondImgeView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(bean.getRightFirstButtonText())) {
            mRightFirstButton.setVisibility(VISIBLE);
            mRightFirstButton.setText(bean.getRightFirstButtonText());
            if (bean.getRightFirstButtonBgResId() != 0) {
                mRightFirstButton.setBackgroundResource(bean.getRightFirstButtonBgResId());
            }
        } else {
            mRightFirstButton.setVisibility(GONE);
        }

        if (bean.getRightCenterScaleImgResId() != 0) {
            mRightCenterScaleImgeLayout.setVisibility(VISIBLE);
            mRightCenterScaleImgeView.setImageResource(bean.getRightCenterScaleImgResId());
        } else {
            mRightCenterScaleImgeLayout.setVisibility(GONE);
        }

        // The count is set on every bind, 0 included, so a recycled row never keeps the previous
        // bean's count.
        mMessageCountView.setCount(bean.getRightUnreadCount());
    }

    private void showEdit(AddressEditSettings settings) {
        if (settings == null || !settings.isShowEdittext()) {
            mContentEditLayout.setVisibility(GONE);
            return;
        }
        mContentEditLayout.setVisibility(VISIBLE);
        // The callback is detached while the new text, hint and flags go in and is attached again
        // afterwards, so nothing set here is routed into any settings object. After that, each
        // edit is written to settings through setEditContent, which turns null into "".
        mContentEditLayout.setCallback(null);
        if (settings.getInputType() != 0) {
            mContentEditLayout.setInputType(settings.getInputType());
        }
        mContentEditLayout.setText(settings.getEditContent());
        mContentEditLayout.setHint(settings.getEditHint());
        mContentEditLayout.setCanEdit(settings.isEdittextCanEdit());
        // mBindItemBean is non-null here because initData returns early on a null bean.
        mContentEditLayout.setShowClean(mBindItemBean.isShowCleanImg());
        mContentEditLayout.setCallback(settings::setEditContent);
        mContentEditLayout.setOpenKeybord(settings.isOpenKeybord());
    }

    private void showChecks(AddressItemBean bean) {
        mLeftCheckBox.setVisibility(bean.isShowLeftCheckBox() ? VISIBLE : GONE);
        mLeftCheckBox.setChecked(bean.isLeftCheckBoxIsChecked());
        // A disabled box still shows its checked state; the row click below tests isItemSelectable
        // as well, so neither path can toggle it.
        mLeftCheckBox.setEnabled(bean.isItemSelectable());
        mSwitchButton.setVisibility(bean.isShowRightCheckbox() ? VISIBLE : GONE);
        mSwitchButton.setState(bean.isRightCheckBoxSelect());
    }

    private void initListener(final AddressItemBean bean) {
        mRootLayout.setOnClickListener(v -> {
            // The row toggles the box only when the box is shown and the row is selectable, yet
            // the listener is told of the ITEM click in every case.
            if (bean.isShowLeftCheckBox() && bean.isItemSelectable()) {
                selectLeft(bean, !bean.isLeftCheckBoxIsChecked());
            }
            if (bean.getOnItemListener() != null) {
                bean.getOnItemListener().onItemClick(ClickTypeEnum.ITEM, bean);
            }
        });
        // The long click is consumed only when a listener exists; returning false otherwise lets
        // the platform treat it as unhandled.
        mRootLayout.setOnLongClickListener(v -> {
            if (bean.getOnItemListener() != null) {
                bean.getOnItemListener().onItemClick(ClickTypeEnum.ITEM_LONG, bean);
                return true;
            }
            return false;
        });
        mLeftCheckBox.setOnClickListener(v -> {
            // By now the box has already flipped itself, so isChecked is the requested state.
            // selectLeft may overrule it and set the box back. The event is reported as ITEM, the
            // same type a row click uses.
            selectLeft(bean, mLeftCheckBox.isChecked());
            if (bean.getOnItemListener() != null) {
                bean.getOnItemListener().onItemClick(ClickTypeEnum.ITEM, bean);
            }
        });
        mRightFirstButton.setOnClickListener(v -> {
            if (bean.getOnItemListener() != null) {
                bean.getOnItemListener().onItemClick(ClickTypeEnum.RIGHTBUTTION, bean);
            }
        });
        mRightCenterScaleImgeLayout.setOnClickListener(v -> {
            if (bean.getOnItemListener() != null) {
                bean.getOnItemListener().onItemClick(ClickTypeEnum.RIGHT_SCALE_CENTER_IMG, bean);
            }
        });
        mSwitchButton.setOnStateChangeListener(isOn -> {
            // The bean is updated first, so a listener that reads the bean sees the new switch
            // state.
            bean.setRightCheckBoxSelect(isOn);
            if (bean.getOnRightCheckBoxListener() != null) {
                bean.getOnRightCheckBoxListener().onStateChanged(isOn);
            }
        });
    }

    /**
     * The row's new selection goes to the list's select utils first, which say what it is now.
     */
    private void selectLeft(AddressItemBean bean, boolean checked) {
        // Without utils the request stands. With utils, their answer is stored instead: if true is
        // asked for and select returns false, the bean stays unchecked and the next line unchecks
        // the box again.
        bean.setLeftCheckBoxIsChecked(mSelectUtils == null ? checked : mSelectUtils.select(checked, bean));
        mLeftCheckBox.setChecked(bean.isLeftCheckBoxIsChecked());
    }

    private static void resize(View view, int w, int h) {
        // A non-positive side on either axis leaves both untouched, so width 50 with height 0
        // changes nothing; sizes are raw pixels.
        if (w <= 0 || h <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = w;
        lp.height = h;
        view.setLayoutParams(lp);
    }

    /**
     * Maps an {@link AddressItemImgEnum} name to the chat type the avatar loader takes.
     */
    static String chatTypeOf(String imgType) {
        // Only the GROUP name gives the group code; USER, CA, null or any other string all get the
        // user code.
        if (AddressItemImgEnum.GROUP.toString().equals(imgType)) {
            return ChatType.GROUP.getCode();
        }
        return ChatType.USER.getCode();
    }
}
