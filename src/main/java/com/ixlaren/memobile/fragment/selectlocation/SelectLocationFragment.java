/*
 * Shows a two-level picker with provinces as titles and the cities of the selected province as
 * contents of a SecondMenuSelectView, all read from the bundled province_data.json asset. For a
 * province to be preselected, setSelectedData must be called before initData runs; otherwise the
 * first entry is marked. Tapping a title rebuilds both lists for that index and records its name
 * in the province field. Tapping a city reports province and city to the registered
 * OnResultCallBackListener and pops this fragment off the back stack.
 */
package com.ixlaren.memobile.fragment.selectlocation;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.secondmenu.SecondMenuSelectView;
import com.ixlaren.memobile.view.secondmenu.entity.SecondMenuTitle;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市选择View
 */

public class SelectLocationFragment extends TouchNotPassFragment<SelectLocationContract.ISelectLocationPresenter> implements SelectLocationContract.ISelectLocationView, SecondMenuSelectView.OnSelectContentListener, SecondMenuSelectView.OnSelectTitleListener {

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    @BindView(R.id.mSMSV)
    SecondMenuSelectView mSMSV;
    /**
     * Parsed citylist array, kept so that title taps can rebuild both lists by index; it stays
     * null if reading or parsing the asset throws before assignment.
     */
    private JSONArray mCitylist;
    /**
     * Province name given by setSelectedData; initData compares it by exact string equality with
     * each entry's p value.
     */
    private String mProvince;
    private String mCity;
    /**
     * Province name passed to the result callback; initData sets it only when an entry matches
     * mProvince, every title tap replaces it, and onContentSelected fills it from entry 0 while it
     * is still empty.
     */
    private String province="";
    private OnResultCallBackListener listener;

    @Override
    protected SelectLocationContract.ISelectLocationPresenter initPresenter() {
        return new SelectLocationPresenter(this);
    }

    public void setOnResultCallBackListener(OnResultCallBackListener listener){
        this.listener = listener;
    }

    public void setSelectedData(String province,String city){
        this.mProvince = province;
        this.mCity = city;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_selectlocation);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.select_location));
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        // LEFT_FIRST is the back arrow text built in initViews; taps on other
                        // locations are ignored.
                        mDelegate.popBackStack();
                        break;
                }
            }
        });
    }

    /**
     * Each citylist entry holds its title under p and an array c whose entries hold the city text
     * under n. Example with entries A, B, C and mProvince "B": selectedIndex becomes 1, only B is
     * marked selected, and B's cities fill the list. With mProvince empty, entry 0 is marked but
     * selectedIndex stays -1, so the cities come from the fallback below.
     */
    @Override
    protected void initData() {
        try {
            String json = FileUtils.getAssetsDirContent(getContext(), "province_data.json");
            JSONObject jsonObject = new JSONObject(json);
            mCitylist = jsonObject.getJSONArray("citylist");
            ArrayList<SecondMenuTitle> provinces = new ArrayList<>();
            ArrayList<String> citys = new ArrayList<>();
            int selectedIndex = -1;
            for (int i = 0; i < mCitylist.length(); i++) {
                JSONObject mProvinceObj = (JSONObject) mCitylist.get(i);
                String province = mProvinceObj.getString("p");
                SecondMenuTitle secondMenuTitle = new SecondMenuTitle();
                secondMenuTitle.setTitle(province);
                if (!StringUtils.isEmpty(mProvince)){
                    if (mProvince.equals(province)){
                        selectedIndex = i;
                        this.province = mProvince;
                        secondMenuTitle.setSelected(true);
                    }else {
                        secondMenuTitle.setSelected(false);
                    }
                }else{
                    if (i==0){
                        secondMenuTitle.setSelected(true);
                    }else{
                        secondMenuTitle.setSelected(false);
                    }
                }
                provinces.add(secondMenuTitle);
                JSONArray cityArr = mProvinceObj.getJSONArray("c");
                // Cities are collected only for the matched index, so at most one province
                // contributes to the list.
                if (i==selectedIndex){
                    for (int j = 0; j < cityArr.length(); j++) {
                        JSONObject cityObj = (JSONObject) cityArr.get(j);
                        String city = cityObj.getString("n");
                        citys.add(city);
                    }
                }
            }
            // Reached when no province matched, either because mProvince is empty or because it
            // equals no entry's name; the cities of entry 0 are shown then, and in the no-match
            // case no title is marked selected.
            if (citys.isEmpty()){
                for (int i = 0; i < mCitylist.length(); i++) {
                    JSONObject mProvinceObj = (JSONObject) mCitylist.get(i);
                    JSONArray cityArr = mProvinceObj.getJSONArray("c");
                    if (i==0){
                        for (int j = 0; j < cityArr.length(); j++) {
                            JSONObject cityObj = (JSONObject) cityArr.get(j);
                            String city = cityObj.getString("n");
                            citys.add(city);
                        }
                    }
                }
            }

            // Lists are set before the listeners are attached; if a JSONException is thrown above,
            // none of these four calls run and the view stays empty.
            mSMSV.setTitles(provinces);
            mSMSV.setContents(citys);
            mSMSV.setTitleListener(this);
            mSMSV.setContentListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    /**
     * Rebuilds the titles with only position marked, then loads that province's cities; getCitys
     * also stores that province's name in the province field, which the next city tap reports.
     */
    @Override
    public void onTitleSelected(int position) {
        ArrayList<SecondMenuTitle> provinces = getProvinces(position);
        mSMSV.setTitles(provinces);
        ArrayList<String> citys = getCitys(position);
        mSMSV.setContents(citys);
    }

    private ArrayList<String> getCitys(int position) {
        ArrayList<String> citys = new ArrayList<>();
        try {
            JSONObject mProvinceObj = (JSONObject) mCitylist.get(position);
            province = mProvinceObj.getString("p");
            JSONArray cityArr = mProvinceObj.getJSONArray("c");
            for (int j = 0; j < cityArr.length(); j++) {
                JSONObject cityObj = (JSONObject) cityArr.get(j);
                String city = cityObj.getString("n");
                citys.add(city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return citys;
    }

    /**
     * Builds the same title list as initData, but the selection comes from position instead of
     * mProvince.
     */
    private ArrayList<SecondMenuTitle> getProvinces(int position){
        ArrayList<SecondMenuTitle> provinces = new ArrayList<>();
        try {
            for (int i = 0; i < mCitylist.length(); i++) {
                JSONObject mProvinceObj = (JSONObject) mCitylist.get(i);
                String province = mProvinceObj.getString("p");
                SecondMenuTitle secondMenuTitle = new SecondMenuTitle();
                secondMenuTitle.setTitle(province);
                if (i==position){
                    secondMenuTitle.setSelected(true);
                }else{
                    secondMenuTitle.setSelected(false);
                }
                provinces.add(secondMenuTitle);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return provinces;
    }

    /**
     * The fallback to entry 0 covers the case where no title was ever tapped and initData matched
     * nothing, which agrees with the cities initData showed in that case. The fragment is popped
     * whether or not a listener is set.
     */
    @Override
    public void onContentSelected(String content) {
        if (listener!=null){
            if (StringUtils.isEmpty(province)){
                try {
                    province = ((JSONObject) mCitylist.get(0)).getString("p");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            listener.onResult(province,content);
        }
        mDelegate.popBackStack();
    }

    /**
     * Receives the province name and the tapped city text once a city is chosen.
     */
    public interface OnResultCallBackListener{
        void onResult(String province,String city);
    }
}
