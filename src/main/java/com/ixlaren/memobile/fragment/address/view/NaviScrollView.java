/*
 * Draws a horizontal breadcrumb bar. Each entry is a PathViewButton inside mAddressLayout, which
 * sits in a HorizontalScrollView. mDepatmentList holds each entry's NaviBean in the same order as
 * the buttons. addPathView appends to both, marks earlier buttons as previous and shows their
 * arrows, then scrolls to the end. removeTheView trims both back to a chosen entry, which relies
 * on a bean's position matching its index in the list and in the layout. Clicks report the entry's
 * name and id to one OnItemClickListener.
 */
package com.ixlaren.memobile.fragment.address.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.fragment.address.bean.NaviBean;
import com.ixlaren.memobile.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 方法功能说明：滚动导航条
 */
public class NaviScrollView extends LinearLayout {

    @BindView(R.id.layoutAddressAddview)
    public LinearLayout mAddressLayout;
    @BindView(R.id.horScroView)
    public HorizontalScrollView mScrollView;

    /**
     * Parallel to the children of mAddressLayout: index i in this list and child i describe the
     * same entry.
     */
    private List<NaviBean> mDepatmentList = new ArrayList<>();
    /**
     * The bar's left margin in pixels, set from 10dp in initUI. scrollToEnd also uses it to pick
     * the scroll target.
     */
    private int leftMagin=0;

    public NaviScrollView(Context context) {
        super(context);
        initUI(context);
    }

    public NaviScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public NaviScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public  void initUI(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_navi, this, true);
        ButterKnife.bind(this);
        leftMagin=DensityUtil.dip2pxInt(context,10.0F);
        // setLeftMagin reads mAddressLayout's layout params, so it must run after
        // ButterKnife.bind.
        setLeftMagin(leftMagin);
    }

    public  void addItem(String id,String name){
        NaviBean naviBean=new NaviBean(id,name);
        addPathView(naviBean);
    }

    /**
     * Renames the button whose bean has this id; if several match, the last one wins. Only the
     * button text changes, and the bean keeps its old name. Every child must be a PathViewButton
     * with a bean.
     */
    public  void changeItemName(String id,String name){
        PathViewButton editItem=null;
        for (int i = 0; i <mAddressLayout.getChildCount() ; i++) {
            PathViewButton itembutton = (PathViewButton)mAddressLayout.getChildAt(i);
            if(itembutton.getNavibean().getId().equals(id)){
                editItem=itembutton;
            }
        }
        if(editItem!=null){
            editItem.setText(name);
        }
    }

    /**
     * Acts as a toggle. If an entry with this id exists, the bar is trimmed back to it; otherwise
     * a new entry is appended. If a child is not a PathViewButton, the method returns at once,
     * adding and removing nothing.
     */
    public  void updateItem(String id,String name){
        PathViewButton editItem=null;
        for (int i = 0; i <mAddressLayout.getChildCount() ; i++) {
            View child = mAddressLayout.getChildAt(i);
            if(!(child instanceof PathViewButton)){
                return;
            }
            PathViewButton itembutton = (PathViewButton) child;
            NaviBean navibean = itembutton.getNavibean();
            if(navibean!=null) {
                String targetId = navibean.getId();
                if(targetId!=null&&targetId.equals(id)){
                    editItem = itembutton;
                    break;
                }
                String targetName = navibean.getName();
            }
        }
        if(editItem!=null){
            removeTheView(editItem);
        }else{
            NaviBean naviBean=new NaviBean(id,name);
            addPathView(naviBean);
        }
    }

    private void addPathView(NaviBean naviBean) {
        // Ids already in the list are ignored, so an entry is never added twice.
        if(isExist(naviBean)){
            return;
        }
        final PathViewButton button=new PathViewButton(getContext());
        button.setText(naviBean.getName());
        // The new entry's position is the current child count. For example, the third entry added
        // to an empty bar gets 2, matching its index in both the list and the layout.
        int position = mAddressLayout.getChildCount() ;
        naviBean.setPosition(position);
        button.setNavibean(naviBean);
        mDepatmentList.add(naviBean);
        // Every existing button takes the previous colour and shows its arrow, and the new one
        // gets the current colour below, so only the last entry is highlighted.
        if(mAddressLayout.getChildCount()>0) {
            for (int i = 0; i < mAddressLayout.getChildCount(); i++) {
                PathViewButton itembutton = (PathViewButton) mAddressLayout.getChildAt(i);
                itembutton.setTextColor(getResources().getColor(R.color.colorNaviSvPre));
                itembutton.setArrowVisibility(VISIBLE);
            }
        }
        button.setTextColor(getResources().getColor(R.color.colorNaviSvCurrent));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER_VERTICAL;
        mAddressLayout.addView(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reaches the listener only when one is set and the button's
                // mEnableOncallback is true. Name and id are read from the captured bean when the
                // click happens, so changeItem's edits to that bean show up here.
                if(mOnItemClickListener!=null & button.mEnableOncallback){
                    mOnItemClickListener.onItemClick(naviBean.getName(), naviBean.getId());
                }
            }
        });

        scrollToEnd();
    }

    /**
     * Matches by id only. A list entry with a null id never matches.
     */
    private boolean isExist(@NonNull NaviBean naviBean) {
        boolean isExist=false;
        for (int i = 0; i <mDepatmentList.size() ; i++) {
            NaviBean item = mDepatmentList.get(i);
            String id = item.getId();
            if(id!=null&&id.equals(naviBean.getId())){
                isExist=true;
                break;
            }
            String name = item.getName();
        }

        return  isExist;
    }


    /**
     * If several buttons match, the last one is used; if none match, null is passed and
     * removeTheView does nothing.
     */
    public void removeViewById(String id){
        PathViewButton deletebutton=null;
        for (int i = 0; i <mAddressLayout.getChildCount() ; i++) {
            PathViewButton button = (PathViewButton)mAddressLayout.getChildAt(i);
            if(button.getNavibean().getId().equals(id)){
                deletebutton= button;
            }
        }
        removeTheView(deletebutton);
    }

    /**
     * Makes the given button the last entry. It finds the first list entry matching the button's
     * bean by id, or else by name, and takes that entry's position. It then drops every list entry
     * and child after that position, recolours the button and hides its arrow. For example, with
     * entries at positions 0 to 3 and the button at 1, only indices 0 and 1 remain.
     */
    public void removeTheView(PathViewButton deletebutton) {
        boolean isFound=false;
        if(deletebutton!=null){
            int position=0;
            NaviBean navibean = deletebutton.getNavibean();
            for (int i = 0; i <mDepatmentList.size() ; i++) {
                NaviBean depatment = mDepatmentList.get(i);
                String id = depatment.getId();
                if(id!=null&&id.equals(navibean.getId())){
                    isFound=true;
                }else{
                    String name = depatment.getName();
                    if(name!=null&&name.equals(navibean.getName())){
                        isFound=true;
                    }
                }
                if(!isFound){
                    continue;
                }
                position=depatment.getPosition();
                // An entry with an empty id counts as the root. Its position is forced to 0, so
                // everything after the first entry is removed.
                if(id!=null&&id.equals("")){
                    position=0;
                }
                // A kept root shows the previous colour; any other kept button shows the current
                // colour.
                if(position==0){
                    deletebutton.setTextColor(getResources().getColor(R.color.colorNaviSvPre));
                }else{
                    deletebutton.setTextColor(getResources().getColor(R.color.colorNaviSvCurrent));
                }
                deletebutton.setArrowVisibility(GONE);
                for (int j = position + 1; j <mDepatmentList.size() ; j++) {
                    // Decrementing j after each removal keeps it at position + 1, so the tail is
                    // removed one element at a time until the size is position + 1.
                    mDepatmentList.remove(j--);
                }
                break;
            }
            for (int k=position+1; k <mAddressLayout.getChildCount() ; k++){
                // The same step-back trick removes every child after position, leaving position +
                // 1 views.
                mAddressLayout.removeViewAt(k--);
            }
        }
    }

    /**
     * Gives the button item as its new bean, keeping the old position. The list entry at that
     * position (if its id matches the old id) and the old bean object both take item's name and
     * id. The old bean is the one held by the click listener created in addPathView, so clicks
     * then report the new values.
     */
    public void changeItem(PathViewButton navibutton,NaviBean item) {
        NaviBean toChangeNaviBean = navibutton.getNavibean();
        item.setPosition(toChangeNaviBean.getPosition());
        navibutton.setNavibean(item);
        navibutton.setText(item.getName());
        if(toChangeNaviBean.getPosition() < mDepatmentList.size()){
            NaviBean listBean = mDepatmentList.get(toChangeNaviBean.getPosition());
            if(listBean.getId().equals(toChangeNaviBean.getId())){
                listBean.setName(item.getName());
                listBean.setId(item.getId());
            }
        }
        toChangeNaviBean.setName(item.getName());
        toChangeNaviBean.setId(item.getId());

    }
    // 点击监听接口
    public interface OnItemClickListener {
        void onItemClick(String name, String id);
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener( OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void clean() {
        mAddressLayout.removeAllViews();
        // A new list is created, so a list obtained earlier from getDepatmentList no longer
        // follows the bar.
        mDepatmentList=new ArrayList<NaviBean>();
    }

    private void scrollToEnd() {
        // Delayed 10 ms so the layout has been measured after the new child was added. The target
        // is content width plus margin minus visible width, for example 500 + 20 − 360 = 160. When
        // that is negative (the content fits), it scrolls to leftMagin instead.
        mAddressLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int i = mAddressLayout.getMeasuredWidth()+leftMagin- mScrollView.getWidth();
                if (i < 0){
                    i = leftMagin;
                }
                mScrollView.scrollTo(i, 0);
            }
        },10);

    }

    public List<NaviBean> getDepatmentList(){
        // Returns the live list, not a copy, so a caller's changes affect isExist and trimming.
        return mDepatmentList;
    }

    public String getLastNaviId(){
        // Returns an empty string when the bar has no entries; otherwise the id of the last entry,
        // which may be null.
        String selectid="";
        if(mDepatmentList.size()>0){
            selectid=mDepatmentList.get(mDepatmentList.size()-1).getId();
        }
        return  selectid;
    }

    public void setLeftMagin(int leftMagin){
        this.leftMagin=leftMagin;
        // The cast requires mAddressLayout's params to be LinearLayout.LayoutParams.
        LayoutParams layoutParams=(LayoutParams)mAddressLayout.getLayoutParams();
        layoutParams.leftMargin=leftMagin;
        mAddressLayout.setLayoutParams(layoutParams);
    }
}
