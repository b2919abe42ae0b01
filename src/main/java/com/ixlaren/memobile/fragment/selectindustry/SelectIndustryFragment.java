/*
 * Lets the user pick an industry, then one of its sub-industries (the direction), from a two-level
 * menu, and returns both through OnResultCallBackListener. initData asks the presenter for the
 * industries. showIndustries builds the titles, preselecting the industry given to setSelectedData
 * or else the first, and loads that industry's sub-industries. Tapping a title rebuilds the titles
 * with it selected and swaps in its sub-industries. Tapping a content item reports the chosen
 * industry with it and pops back.
 */
package com.ixlaren.memobile.fragment.selectindustry;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.secondmenu.SecondMenuSelectView;
import com.ixlaren.memobile.view.secondmenu.entity.SecondMenuTitle;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.oaoperation.model.Industry;

import java.util.ArrayList;
import java.util.List;

/**
 * @classDescription 选择行业和方向的界面
 */

public class SelectIndustryFragment extends TouchNotPassFragment<SelectIndustryContract.ISelectIndustryPresenter> implements SelectIndustryContract.ISelectIndustryView, SecondMenuSelectView.OnSelectContentListener, SecondMenuSelectView.OnSelectTitleListener {

    private String mIndustry;//行业名称
    private String mDirection;//方向文字
    /**
     * Stays null until showIndustries finds a match or a title is tapped; onContentSelected then
     * falls back to the first industry.
     */
    private String mSelectedIndustry;//选择的行业名称
    private OnResultCallBackListener listener;//选中后回调接口
    /**
     * Kept so title taps can index it by position; its order matches the titles.
     */
    private List<Industry> mIndustries;//返回的所有行业数据模型集合

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mSMSV)
    SecondMenuSelectView mSMSV;

    @Override
    protected SelectIndustryContract.ISelectIndustryPresenter initPresenter() {
        return new SelectIndustryPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_selectindustry);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.select_industry_and_direction));
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        // The back arrow pops without calling the result listener.
                        mDelegate.popBackStack();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The presenter's reply arrives later in showIndustries.
     */
    @Override
    protected void initData() {
        //获取行业方向数据
        getIPresenter().getIndustry();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    public void setOnResultCallBackListener(OnResultCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * 用于回显行业和方向数据
     *
     * @param industry 传进来的行业名称
     * @param direction 传进来的方向名称
     */
    public void setSelectedData(String industry, String direction) {
        // Only stored, and read when showIndustries runs. A call after the data arrived does not
        // change the current menu.
        this.mIndustry = industry;
        this.mDirection = direction;
    }

    @Override
    public void showIndustries(List<Industry> industries) {
        // The list must hold at least one industry, and getSubIndustries must return an ArrayList,
        // because position tempPosition is read and cast after the loop.
        this.mIndustries = industries;
        ArrayList<SecondMenuTitle> titles = new ArrayList<>();
        // Example: with industries A, B, C and mIndustry "B", tempPosition becomes 1, B is
        // selected and B's sub-industries load. With a name matching none, no title is selected,
        // A's sub-industries load, and mSelectedIndustry stays null.
        int tempPosition = 0;//用于标记选择status为true的title所在位置
        //遍历传进来的title集合
        for (int i = 0; i < industries.size(); i++) {
            Industry industryTemp = industries.get(i);
            //初始化二级菜单标题模型对象，用于页面加载
            SecondMenuTitle secondMenuTitle = new SecondMenuTitle();
            secondMenuTitle.setTitle(industryTemp.getName());
            //判断是否存在上一页选择的行业名称，从上一页跳转该界面时才有效
            if (!StringUtils.isEmpty(this.mIndustry)) {
                //如果相等，则将此条title的selected属性设为true且记录位置
                if (this.mIndustry.equals(industryTemp.getName())) {
                    // If several industries share the name, each is marked selected and the last
                    // one's position is kept.
                    tempPosition = i;
                    //因为有可能用户不改变之前的选择，而不调用OnTitleSelected方法，所以这里直接赋值为最终选择的行业名
                    mSelectedIndustry = mIndustry;
                    secondMenuTitle.setSelected(true);
                } else {
                    //否则该条title的selected属性为false
                    secondMenuTitle.setSelected(false);
                }
            } else {//如果不存在，则第一条目title默认为true
                if (i == 0) {
                    //第一条目title默认为true
                    secondMenuTitle.setSelected(true);
                } else {
                    secondMenuTitle.setSelected(false);
                }
            }
            //装入集合
            titles.add(secondMenuTitle);
        }
        //加载标题数据
        mSMSV.setTitles(titles);
        //如果上一页传进来的行业名称为空时，tempPosition即为0
        List<String> directions = industries.get(tempPosition).getSubIndustries();
        //加载第一个industry或者上一界面选择的industry的子行业数据
        mSMSV.setContents(((ArrayList<String>) directions));
        //设置标题和条目选择监听
        mSMSV.setTitleListener(this);
        // The listeners are registered only after the titles and contents are filled.
        mSMSV.setContentListener(this);
    }

    /**
     * 二级菜单标题选择回调
     *
     * @param position 标题的索引值
     */
    @Override
    public void onTitleSelected(int position) {
        //根据位置重新构造出标题集合数据
        ArrayList<SecondMenuTitle> titles = getTitles(position);
        //添加新的标题集合
        mSMSV.setTitles(titles);
        //记录选择的行业
        mSelectedIndustry = mIndustries.get(position).getName();
        //根据位置取得标题下面的子行业数据
        List<String> subIndustries = mIndustries.get(position).getSubIndustries();
        //对应标题下的子行业数据
        mSMSV.setContents((ArrayList<String>) subIndustries);
    }

    /**
     * 根据position位置构造标题集合数据
     *
     * @param position 选择的位置
     * @return
     */
    private ArrayList<SecondMenuTitle> getTitles(int position) {
        ArrayList<SecondMenuTitle> titles = new ArrayList<>();
        for (int i = 0; i < mIndustries.size(); i++) {
            Industry industry = mIndustries.get(i);
            SecondMenuTitle title = new SecondMenuTitle();
            title.setTitle(industry.getName());
            // Only the tapped position is marked selected; all others are cleared.
            if (i == position) {
                title.setSelected(true);
            } else {
                title.setSelected(false);
            }
            titles.add(title);
        }
        return titles;
    }

    @Override
    public void onContentSelected(String content) {
        // Without a listener the choice is dropped, but the page still pops back.
        if (listener != null) {
            //如果未选中行业，则默认取第一个行业名称
            if (StringUtils.isEmpty(mSelectedIndustry)) {
                // Example: opened with no prior industry and a direction tapped without touching a
                // title, this reports the first industry's name, which matches the title
                // preselected at load.
                mSelectedIndustry = mIndustries.get(0).getName();
            }
            //根据选中的行业和方向回调
            listener.onResult(mSelectedIndustry, content);
        }
        //返回上一页
        mDelegate.popBackStack();
    }

    /**
     * Receives the industry name and the tapped sub-industry text.
     */
    public interface OnResultCallBackListener {
        void onResult(String industry, String direction);
    }
}
