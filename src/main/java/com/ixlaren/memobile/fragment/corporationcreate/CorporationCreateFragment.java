/*
 * Screen for creating a company. It collects a name from the edit text, plus an industry pair and
 * a province-city pair picked on two pushed selection screens. When the right-hand top-bar text is
 * tapped, it checks them and hands them to the presenter. The picks arrive through result
 * callbacks that store them in four fields, which also pre-select the pickers when they are
 * reopened. The presenter's reply is shown as a toast, and then every back-stack entry is popped.
 */
package com.ixlaren.memobile.fragment.corporationcreate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.fragment.selectindustry.SelectIndustryFragment;
import com.ixlaren.memobile.fragment.selectlocation.SelectLocationFragment;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.edittext.BoundEditText;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

/**
 * 创建企业
 */
public class CorporationCreateFragment extends TouchNotPassFragment<CorporationCreateContract.ICorporationCreatePresenter>
        implements View.OnClickListener , CorporationCreateContract.ICorporationCreateView {
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mEtCorpName)
    BoundEditText mEtCorpName;
    @BindView(R.id.mBtnIndustry)
    RelativeLayout mBtnIndustry;
    @BindView(R.id.mBtnLocation)
    RelativeLayout mBtnLocation;
    @BindView(R.id.mTvIndustry)
    TextView mTvIndustry;
    @BindView(R.id.mTvLocation)
    TextView mTvLocation;



    /**
     * Set from the right-hand value of the industry picker. On submit, this value, not mIndustry,
     * is sent as the presenter's industry argument.
     */
    private String mDirection; // 行业方向
    /**
     * Left-hand value of the industry picker. It is used for the non-empty check on submit and for
     * pre-selecting the picker.
     */
    private String mIndustry; // 行业

    /**
     * The location callback sets the province together with mCity, so the submit check looks only
     * at mCity.
     */
    private String mProvince; // 省
    private String mCity; // 市





    @Override
    protected CorporationCreateContract.ICorporationCreatePresenter initPresenter() {
        // The presenter keeps this fragment as its view and calls createCorporationResponse on it
        // when the request finishes.
        return new CorporationCreatePresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_coporationcreate);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.create_company));
        // This right-first text slot is the submit button handled by the RIGHT_FIRST case in
        // initListener.
        TopBarBuilder.buildOnlyTextById(mTopBar,getContext(), NavigationBar.Location.RIGHT_FIRST, R.string.submit);
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    // 返回
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                    case RIGHT_FIRST:
                        // Checks run in the order name, industry, location and stop at the first
                        // failure, so only one error appears per tap. The name error is set on the
                        // field itself; the other two appear as toasts.
                        if(StringUtils.isEmpty(mEtCorpName.getText().toString())){
                            mEtCorpName.setError(getString(R.string.corporation_name_can_not_be_null));
                            return;
                        }
                        if(StringUtils.isEmpty(mIndustry)){
                            ToastUtils.showShort(getString(R.string.please_select_industry));
                            return;
                        }
                        if(StringUtils.isEmpty(mCity)){
                            ToastUtils.showShort(getString(R.string.Please_select_location));
                            return;
                        }
                        // The name is read again from the field rather than cached. mDirection,
                        // the picker's right-hand value, fills the dirName parameter.
                        getIPresenter().createCorporation(mEtCorpName.getText().toString(),mDirection,mProvince,mCity);
                        break;
                    default:
                        break;
                }
            }
        });
        mBtnIndustry.setOnClickListener(this);
        mBtnLocation.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new picker fragment, so a choice survives only through the fields its
        // callback copies back here.
        if(v == mBtnIndustry){
            SelectIndustryFragment selectIndustryFragment = new SelectIndustryFragment();
            selectIndustryFragment.setOnResultCallBackListener(new SelectIndustryFragment.OnResultCallBackListener() {
                @Override
                public void onResult(String leftData, String rightData) {
                    // For example, a callback with leftData "A" and rightData "B" stores mIndustry
                    // A and mDirection B, and shows "A-B".
                    mIndustry = leftData;
                    mDirection = rightData;
                    mTvIndustry.setText(leftData + "-" + rightData);
                }
            });
            // 行业回显
            if(!StringUtils.isEmpty(mDirection)){
                // Pre-selection runs only once a value exists. It is keyed on mDirection, which
                // the callback sets together with mIndustry.
                selectIndustryFragment.setSelectedData(mIndustry,mDirection);
            }
            // The picker is added to the back stack, so back navigation from it returns to this
            // form.
            FragmentAssistant.get().builder()
                    .addBackStack(true)
                    .defaultAnimation()
                    .toFragment(selectIndustryFragment)
                    .start(getActivity());
        }else if(v == mBtnLocation){
            SelectLocationFragment selectLocationFragment = new SelectLocationFragment();
            selectLocationFragment.setOnResultCallBackListener(new SelectLocationFragment.OnResultCallBackListener() {
                @Override
                public void onResult(String leftData, String rightData) {
                    // Same pattern as industry: the left value is the province, the right value is
                    // the city, and both are shown joined by a dash.
                    mProvince = leftData;
                    mCity = rightData;
                    mTvLocation.setText(leftData + "-" + rightData);
                }
            });
            // 回显
            if(!StringUtils.isEmpty(mCity)){
                // The location picker is pre-selected only when a city has already been picked.
                selectLocationFragment.setSelectedData(mProvince,mCity);
            }
            FragmentAssistant.get().builder()
                    .addBackStack(true)
                    .defaultAnimation()
                    .toFragment(selectLocationFragment)
                    .start(getActivity());
        }
    }



    @Override
    public void createCorporationResponse(String msg) {
        ToastUtils.showShort(msg);
        // This runs for both success and failure, so all back-stack entries are popped after the
        // message either way.
        mDelegate.popBackStackAll();
    }
}
