/*
 * Carries everything one list row shows, as plain fields with getters and setters. These cover the
 * title and hint with their sizes and units, a second left text or image, a section label, the
 * left and right check boxes, the right-side text, button, scaled image and unread count, and four
 * settings objects for the head image, the edit box and two right images. Identity rests on id
 * alone, and equals and hashCode follow the same rule. The two listener fields are transient, so
 * serializing a row drops them and a row read back has both set to null.
 */
package com.ixlaren.memobile.view.item;

import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.bean.AddressEditSettings;
import com.ixlaren.memobile.view.item.bean.AddressHeadImgeSettings;
import com.ixlaren.memobile.view.item.bean.AddressRightFirstImgSettings;
import com.ixlaren.memobile.view.item.bean.AddressRightSecondImgSettings;

import java.io.Serializable;

/**
 * The data of one row of the shared list kit (settings rows, address book rows, member rows): what
 * an {@link IItemView} shows and which listener gets its clicks. The view type picks the view that
 * shows the row ({@link IItemView.ViewTypeEnum#value()}).
 */
public class AddressItemBean implements Serializable, Cloneable {

    /**
     * Starts as an empty string, so a new row equals only itself until setId gives it a real id.
     */
    private String id = "";
    private String parentId;
    private String title;
    private int titleSize;
    private int titleSizeUnit = -1; // -1: no unit set, the size is in sp
    private String hint;
    /**
     * Kept apart from the hint text, so a row can hold a hint and still hide it.
     */
    private boolean hintShow;
    private int hintLeftMagin;
    private int contentLayoutMagin;
    private String leftSecondText;
    private int leftSecondTextbg;
    private int leftSecondImgResId;
    private String section;
    private boolean sectionShowDelete;
    /**
     * Defaults to the value of IItemView.ViewTypeEnum.ITEM; only rows that need another look
     * change it.
     */
    private int viewType = IItemView.ViewTypeEnum.ITEM.value();
    /**
     * Only stored here; nothing in this class updates it when rows move, so whoever builds the
     * list has to set it.
     */
    private int position;
    private int itemHight;
    private boolean itemCanEdit;
    /**
     * itemSelectable, talk and shouldInitListener start true; every other boolean in this class
     * starts false.
     */
    private boolean itemSelectable = true;
    private String selectType;
    private boolean talk = true;

    private boolean showLeftCheckBox;
    private boolean leftCheckBoxIsChecked;
    private boolean showRightCheckbox;
    private boolean rightCheckBoxSelect;
    private boolean showCleanImg;

    private String rightFirstText;
    private int rightFirstTextSize;
    private int rightFirstTextSizeUnit = -1; // -1: no unit set, the size is in sp
    private int rightFirstTvColor;
    private String rightFirstButtonText;
    private int rightFirstButtonBgResId;
    private int rightCenterScaleImgResId;
    /**
     * Stored as given, with no bound checked here; a new row has 0.
     */
    private int rightUnreadCount;

    private boolean shouldInitListener = true;
    private transient IItemView.onItemClick onItemListener;
    private transient IOSSwitchButton.OnStateChangeListener onRightCheckBoxListener;

    /**
     * All four settings objects exist from construction, so their getters return an object on a
     * new row; clone calls copy on each of them.
     */
    private AddressHeadImgeSettings headImgeSettings = new AddressHeadImgeSettings();
    private AddressEditSettings eidtSettings = new AddressEditSettings();
    private AddressRightFirstImgSettings rightFistImgeSettings = new AddressRightFirstImgSettings();
    private AddressRightSecondImgSettings addressRightSecondImgSettings = new AddressRightSecondImgSettings();

    /**
     * A copy whose settings objects are copies too, so changing the copy's images or edit text
     * leaves this row as it is. The listeners are shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field as it is, references included; the four lines after it
        // put fresh settings copies in place, while the Strings stay shared, and a String cannot
        // be changed.
        AddressItemBean bean = (AddressItemBean) super.clone();
        bean.headImgeSettings = headImgeSettings.copy();
        bean.eidtSettings = eidtSettings.copy();
        bean.rightFistImgeSettings = rightFistImgeSettings.copy();
        bean.addressRightSecondImgSettings = addressRightSecondImgSettings.copy();
        return bean;
    }

    /**
     * Rows are the same row when their ids are (a copy matches its original); a row without an
     * id (a splitter, a header) is only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is used here, not a class check, so a subclass row can equal a plain row with
        // the same id.
        if (!(o instanceof AddressItemBean)) {
            return false;
        }
        String otherId = ((AddressItemBean) o).id;
        // Example: ids "7" and "7" are equal; ids "" and "", or null and null, are not unless both
        // sides are the same object, which the first check caught. Testing id for null first keeps
        // a null id from being dereferenced.
        return id != null && !id.isEmpty() && id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: rows with the same non-empty id hash alike, and a row without an id uses
        // its identity hash, so many headers can sit in one HashSet as separate elements.
        return id == null || id.isEmpty() ? System.identityHashCode(this) : id.hashCode();
    }

    /**
     * A new row's id is never null, but setId accepts null, which equals and hashCode then treat
     * like an empty id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        // id feeds equals and hashCode, so changing it while the row is a HashMap key or a HashSet
        // element leaves it filed under its old hash; set it before adding the row.
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * 0 keeps the layout's size.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSizeUnit() {
        return titleSizeUnit;
    }

    /**
     * A TypedValue.COMPLEX_UNIT_* constant for {@link #setTitleSize(int)}.
     */
    public void setTitleSizeUnit(int titleSizeUnit) {
        this.titleSizeUnit = titleSizeUnit;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isHintShow() {
        return hintShow;
    }

    public void setHintShow(boolean hintShow) {
        this.hintShow = hintShow;
    }

    public int getHintLeftMagin() {
        return hintLeftMagin;
    }

    public void setHintLeftMagin(int hintLeftMagin) {
        this.hintLeftMagin = hintLeftMagin;
    }

    public int getContentLayoutMagin() {
        return contentLayoutMagin;
    }

    public void setContentLayoutMagin(int contentLayoutMagin) {
        this.contentLayoutMagin = contentLayoutMagin;
    }

    public String getLeftSecondText() {
        return leftSecondText;
    }

    public void setLeftSecondText(String leftSecondText) {
        this.leftSecondText = leftSecondText;
    }

    public int getLeftSecondTextbg() {
        return leftSecondTextbg;
    }

    /**
     * A drawable behind the second text (a badge), 0 for none.
     */
    public void setLeftSecondTextbg(int leftSecondTextbg) {
        this.leftSecondTextbg = leftSecondTextbg;
    }

    public int getLeftSecondImgResId() {
        return leftSecondImgResId;
    }

    /**
     * A small image after the title (a "new" mark), 0 for none.
     */
    public void setLeftSecondImgResId(int leftSecondImgResId) {
        this.leftSecondImgResId = leftSecondImgResId;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public boolean isSectionShowDelete() {
        return sectionShowDelete;
    }

    public void setSectionShowDelete(boolean sectionShowDelete) {
        this.sectionShowDelete = sectionShowDelete;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        // Takes a value() result from IItemView.ViewTypeEnum.
        this.viewType = viewType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getItemHight() {
        return itemHight;
    }

    public void setItemHight(int itemHight) {
        this.itemHight = itemHight;
    }

    public boolean isItemCanEdit() {
        return itemCanEdit;
    }

    public void setItemCanEdit(boolean itemCanEdit) {
        this.itemCanEdit = itemCanEdit;
    }

    public boolean isItemSelectable() {
        return itemSelectable;
    }

    public void setItemSelectable(boolean itemSelectable) {
        this.itemSelectable = itemSelectable;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public boolean isTalk() {
        return talk;
    }

    public void setTalk(boolean talk) {
        this.talk = talk;
    }

    public boolean isShowLeftCheckBox() {
        return showLeftCheckBox;
    }

    public void setShowLeftCheckBox(boolean showLeftCheckBox) {
        this.showLeftCheckBox = showLeftCheckBox;
    }

    public boolean isLeftCheckBoxIsChecked() {
        return leftCheckBoxIsChecked;
    }

    public void setLeftCheckBoxIsChecked(boolean leftCheckBoxIsChecked) {
        this.leftCheckBoxIsChecked = leftCheckBoxIsChecked;
    }

    public boolean isShowRightCheckbox() {
        return showRightCheckbox;
    }

    public void setShowRightCheckbox(boolean showRightCheckbox) {
        this.showRightCheckbox = showRightCheckbox;
    }

    public boolean isRightCheckBoxSelect() {
        return rightCheckBoxSelect;
    }

    public void setRightCheckBoxSelect(boolean rightCheckBoxSelect) {
        this.rightCheckBoxSelect = rightCheckBoxSelect;
    }

    public boolean isShowCleanImg() {
        return showCleanImg;
    }

    public void setShowCleanImg(boolean showCleanImg) {
        this.showCleanImg = showCleanImg;
    }

    public String getRightFirstText() {
        return rightFirstText;
    }

    public void setRightFirstText(String rightFirstText) {
        this.rightFirstText = rightFirstText;
    }

    public int getRightFirstTextSize() {
        return rightFirstTextSize;
    }

    public void setRightFirstTextSize(int rightFirstTextSize) {
        this.rightFirstTextSize = rightFirstTextSize;
    }

    public int getRightFirstTextSizeUnit() {
        return rightFirstTextSizeUnit;
    }

    public void setRightFirstTextSizeUnit(int rightFirstTextSizeUnit) {
        // The same kind of unit constant as setTitleSizeUnit, applied to the size from
        // setRightFirstTextSize.
        this.rightFirstTextSizeUnit = rightFirstTextSizeUnit;
    }

    public int getRightFirstTvColor() {
        return rightFirstTvColor;
    }

    /**
     * A colour value (not a resource id); 0 keeps the layout's colour.
     */
    public void setRightFirstTvColor(int rightFirstTvColor) {
        this.rightFirstTvColor = rightFirstTvColor;
    }

    public String getRightFirstButtonText() {
        return rightFirstButtonText;
    }

    public void setRightFirstButtonText(String rightFirstButtonText) {
        this.rightFirstButtonText = rightFirstButtonText;
    }

    public int getRightFirstButtonBgResId() {
        return rightFirstButtonBgResId;
    }

    public void setRightFirstButtonBgResId(int rightFirstButtonBgResId) {
        this.rightFirstButtonBgResId = rightFirstButtonBgResId;
    }

    public int getRightCenterScaleImgResId() {
        return rightCenterScaleImgResId;
    }

    public void setRightCenterScaleImgResId(int rightCenterScaleImgResId) {
        this.rightCenterScaleImgResId = rightCenterScaleImgResId;
    }

    public int getRightUnreadCount() {
        return rightUnreadCount;
    }

    public void setRightUnreadCount(int rightUnreadCount) {
        this.rightUnreadCount = rightUnreadCount;
    }

    public boolean isShouldInitListener() {
        return shouldInitListener;
    }

    /**
     * false leaves the view's click listeners as they are when the row is bound.
     */
    public void setShouldInitListener(boolean shouldInitListener) {
        this.shouldInitListener = shouldInitListener;
    }

    public IItemView.onItemClick getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(IItemView.onItemClick onItemListener) {
        this.onItemListener = onItemListener;
    }

    public IOSSwitchButton.OnStateChangeListener getOnRightCheckBoxListener() {
        return onRightCheckBoxListener;
    }

    /**
     * Gets the switch's changes; the view also keeps {@link #isRightCheckBoxSelect()} in step.
     */
    public void setOnRightCheckBoxListener(IOSSwitchButton.OnStateChangeListener onRightCheckBoxListener) {
        this.onRightCheckBoxListener = onRightCheckBoxListener;
    }

    public AddressHeadImgeSettings getHeadImgeSettings() {
        return headImgeSettings;
    }

    public void setHeadImgeSettings(AddressHeadImgeSettings headImgeSettings) {
        // null is stored as given, and clone would then fail when it calls copy, so a row that
        // gets cloned must keep a settings object here; the same holds for the three settings
        // setters below.
        this.headImgeSettings = headImgeSettings;
    }

    public AddressEditSettings getEidtSettings() {
        return eidtSettings;
    }

    public void setEidtSettings(AddressEditSettings eidtSettings) {
        // The object set here is the one the row reads and changes through getEidtSettings; a
        // clone gets its own copy of it.
        this.eidtSettings = eidtSettings;
    }

    public AddressRightFirstImgSettings getRightFistImgeSettings() {
        return rightFistImgeSettings;
    }

    public void setRightFistImgeSettings(AddressRightFirstImgSettings rightFistImgeSettings) {
        this.rightFistImgeSettings = rightFistImgeSettings;
    }

    public AddressRightSecondImgSettings getAddressRightSecondImgSettings() {
        return addressRightSecondImgSettings;
    }

    public void setAddressRightSecondImgSettings(AddressRightSecondImgSettings addressRightSecondImgSettings) {
        this.addressRightSecondImgSettings = addressRightSecondImgSettings;
    }
}
