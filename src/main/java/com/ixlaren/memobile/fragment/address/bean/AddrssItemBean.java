/*
 * Holds the display settings for one row of an address list item view: texts, visibility and check
 * flags, image resource ids and corner radii, edit-field state, a click listener and a class
 * reference. It has no logic of its own. Every field is a plain value read and written through a
 * getter and setter pair, and the view that draws the row decides how each value is used. Strings
 * start empty, numbers start at zero and most flags start false, so a row that sets only a few
 * fields reads no null string unless a setter stores one.
 */
package com.ixlaren.memobile.fragment.address.bean;

import com.ixlaren.memobile.view.item.IItemView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * description: addressItemView对象实体类
 */
public class AddrssItemBean implements Serializable {
    /**
     * Empty rather than null by default, so callers can compare or display it without a null
     * check.
     */
    private String  id = "";
    private String mSection = "";
    private String mSelectType = "";
    /**
     * Defaults to the ordinary item view type taken from IItemView.ViewTypeEnum, so a row that
     * should render as another type must set a different value.
     */
    private int mViewType = IItemView.ViewTypeEnum.ITEM.value();;
    private String mTitle = "";
    private String mHint = "";
    /**
     * The hint text is stored apart from this flag, so a row can keep hint text while the flag
     * stays false.
     */
    private boolean mHintShow = false;
    private int mHintLeftMagin = 0;
    /**
     * There are two separate flags, one for showing the left check box and one for its checked
     * state, so the checked state is kept even while the box is not shown.
     */
    private boolean mIsShowLeftCheckBox = false;
    private boolean mLeftCheckBoxIsChecked = false;
    /**
     * Zero is never a valid Android resource id, so it marks an image id that has not been set;
     * the other resource id fields use the same default.
     */
    private int mHeadImgDrawableId = 0;
    private int mHeadImgRadius = 0;
    private String mHeadImgUserId = "";
    private String mHeadImgUserName = "";
    private String mLeftSecondText = "";
    /**
     * The colour and background of the second left text are plain ints that default to 0; whether
     * they hold colour values or resource ids is left to the view that reads them.
     */
    private int mLeftSecondTextColor = 0;
    private int mLeftSecondTextbg = 0;
    private int mRightFirstImgResId = 0;
    private int mRightSecondImgResId = 0;
    private String mRightSecondImgUserId = "";
    private int mRightSecondImgRadius = 0;
    private String mRightFirstText = "";
    private int mRightFirstImgRadius = 0;
    private String mRightFirstButtonText = "";
    private int mRightFirstButtonBgResId = 0;
    /**
     * The edit field is off by default but editable once shown, because mEdittextCanEdit is the
     * only flag that starts true.
     */
    private boolean mShowEdittext = false;
    private boolean mEdittextCanEdit = true;
    private String mEditContent = "";
    private String mEditHint = "";
    /**
     * Defaults to 1 rather than 0, unlike the other numeric fields.
     */
    private int mInputType = 1;

    private boolean mShowRightCheckbox = false;
    private int mRightCenterScaleImgResId = 0;
    private int mContentLayoutMagin = 0;
    /**
     * Starts at 0, the same as the first row, so an unset position cannot be told apart from
     * position zero.
     */
    private int mPosition = 0;
    /**
     * Free-form extra data keyed by string. The getter hands out this same map, so puts made
     * through it change the bean, and the setter replaces the map reference outright.
     */
    private Map<String,Object> mBindMap = new HashMap<>();
    /**
     * Package-private with no access modifier, unlike the other fields, so classes in this package
     * can read it directly as well as through the accessors.
     */
    IItemView.onItemClick mOnItemListener;
    /**
     * Class reference with no default, so it stays null until set, unlike the string fields.
     */
    private Class mIntentClass;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmSection() {
        return mSection;
    }

    public void setmSection(String mSection) {
        this.mSection = mSection;
    }

    public String getmSelectType() {
        return mSelectType;
    }

    public void setmSelectType(String mSelectType) {
        this.mSelectType = mSelectType;
    }

    public int getmViewType() {
        return mViewType;
    }

    public void setmViewType(int mViewType) {
        this.mViewType = mViewType;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Getters for boolean fields use an ism prefix, as in ismHintShow, and their setters use setm.
     */
    public boolean ismHintShow() {
        return mHintShow;
    }

    public void setmHintShow(boolean mHintShow) {
        this.mHintShow = mHintShow;
    }

    public String getmHint() {
        return mHint;
    }

    public void setmHint(String mHint) {
        this.mHint = mHint;
    }

    public int getmInputType() {
        return mInputType;
    }

    public void setmInputType(int mInputType) {
        this.mInputType = mInputType;
    }

    public int getmHintLeftMagin() {
        return mHintLeftMagin;
    }

    public void setmHintLeftMagin(int mHintLeftMagin) {
        this.mHintLeftMagin = mHintLeftMagin;
    }

    public boolean ismIsShowLeftCheckBox() {
        return mIsShowLeftCheckBox;
    }

    public void setmIsShowLeftCheckBox(boolean mIsShowLeftCheckBox) {
        this.mIsShowLeftCheckBox = mIsShowLeftCheckBox;
    }

    public boolean ismLeftCheckBoxIsChecked() {
        return mLeftCheckBoxIsChecked;
    }

    public void setmLeftCheckBoxIsChecked(boolean mLeftCheckBoxIsChecked) {
        this.mLeftCheckBoxIsChecked = mLeftCheckBoxIsChecked;
    }

    public int getmHeadImgDrawableId() {
        return mHeadImgDrawableId;
    }

    public void setmHeadImgDrawableId(int mHeadImgDrawableId) {
        this.mHeadImgDrawableId = mHeadImgDrawableId;
    }

    public int getmHeadImgRadius() {
        return mHeadImgRadius;
    }

    public void setmHeadImgRadius(int mHeadImgRadius) {
        this.mHeadImgRadius = mHeadImgRadius;
    }

    public String getmHeadImgUserId() {
        return mHeadImgUserId;
    }

    public void setmHeadImgUserId(String mHeadImgUserId) {
        this.mHeadImgUserId = mHeadImgUserId;
    }

    public String getmHeadImgUserName() {
        return mHeadImgUserName;
    }

    public void setmHeadImgUserName(String mHeadImgUserName) {
        this.mHeadImgUserName = mHeadImgUserName;
    }

    public String getmLeftSecondText() {
        return mLeftSecondText;
    }

    public void setmLeftSecondText(String mLeftSecondText) {
        this.mLeftSecondText = mLeftSecondText;
    }

    public int getmLeftSecondTextColor() {
        return mLeftSecondTextColor;
    }

    public void setmLeftSecondTextColor(int mLeftSecondTextColor) {
        this.mLeftSecondTextColor = mLeftSecondTextColor;
    }

    public int getmLeftSecondTextbg() {
        return mLeftSecondTextbg;
    }

    public void setmLeftSecondTextbg(int mLeftSecondTextbg) {
        this.mLeftSecondTextbg = mLeftSecondTextbg;
    }

    public int getmRightFirstImgResId() {
        return mRightFirstImgResId;
    }

    public void setmRightFirstImgResId(int mRightFirstImgResId) {
        this.mRightFirstImgResId = mRightFirstImgResId;
    }

    public int getmRightSecondImgResId() {
        return mRightSecondImgResId;
    }

    public void setmRightSecondImgResId(int mRightSecondImgResId) {
        this.mRightSecondImgResId = mRightSecondImgResId;
    }

    public String getmRightSecondImgUserId() {
        return mRightSecondImgUserId;
    }

    public void setmRightSecondImgUserId(String mRightSecondImgUserId) {
        this.mRightSecondImgUserId = mRightSecondImgUserId;
    }

    public int getmRightSecondImgRadius() {
        return mRightSecondImgRadius;
    }

    public void setmRightSecondImgRadius(int mRightSecondImgRadius) {
        this.mRightSecondImgRadius = mRightSecondImgRadius;
    }

    public String getmRightFirstText() {
        return mRightFirstText;
    }

    public void setmRightFirstText(String mRightFirstText) {
        this.mRightFirstText = mRightFirstText;
    }

    public int getmRightFirstImgRadius() {
        return mRightFirstImgRadius;
    }

    public void setmRightFirstImgRadius(int mRightFirstImgRadius) {
        this.mRightFirstImgRadius = mRightFirstImgRadius;
    }

    public String getmRightFirstButtonText() {
        return mRightFirstButtonText;
    }

    public void setmRightFirstButtonText(String mRightFirstButtonText) {
        this.mRightFirstButtonText = mRightFirstButtonText;
    }

    public int getmRightFirstButtonBgResId() {
        return mRightFirstButtonBgResId;
    }

    public void setmRightFirstButtonBgResId(int mRightFirstButtonBgResId) {
        this.mRightFirstButtonBgResId = mRightFirstButtonBgResId;
    }

    public boolean ismShowEdittext() {
        return mShowEdittext;
    }

    public void setmShowEdittext(boolean mShowEdittext) {
        this.mShowEdittext = mShowEdittext;
    }

    public boolean ismEdittextCanEdit() {
        return mEdittextCanEdit;
    }

    public void setmEdittextCanEdit(boolean mEdittextCanEdit) {
        this.mEdittextCanEdit = mEdittextCanEdit;
    }

    public String getmEditContent() {
        return mEditContent;
    }

    public void setmEditContent(String mEditContent) {
        this.mEditContent = mEditContent;
    }

    public String getmEditHint() {
        return mEditHint;
    }

    public void setmEditHint(String mEditHint) {
        this.mEditHint = mEditHint;
    }

    public boolean ismShowRightCheckbox() {
        return mShowRightCheckbox;
    }

    public void setmShowRightCheckbox(boolean mShowRightCheckbox) {
        this.mShowRightCheckbox = mShowRightCheckbox;
    }

    public int getmRightCenterScaleImgResId() {
        return mRightCenterScaleImgResId;
    }

    public void setmRightCenterScaleImgResId(int mRightCenterScaleImgResId) {
        this.mRightCenterScaleImgResId = mRightCenterScaleImgResId;
    }

    public int getmContentLayoutMagin() {
        return mContentLayoutMagin;
    }

    public void setmContentLayoutMagin(int mContentLayoutMagin) {
        this.mContentLayoutMagin = mContentLayoutMagin;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public Class getmIntentClass() {
        return mIntentClass;
    }

    public void setmIntentClass(Class mIntentClass) {
        this.mIntentClass = mIntentClass;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Object> getmBindMap() {
        return mBindMap;
    }

    public void setmBindMap(Map<String, Object> mBindMap) {
        this.mBindMap = mBindMap;
    }

    /**
     * Returns null when no listener has been set, because the field has no default.
     */
    public IItemView.onItemClick getmOnItemListener() {
        return mOnItemListener;
    }

    public void setmOnItemListener(IItemView.onItemClick mOnItemListener) {
        this.mOnItemListener = mOnItemListener;
    }
}
