/*
 * Fetches the industry list through the model's requestIndustry and passes the result to the
 * view's showIndustries. The view is reached through getIView when the asynchronous response
 * arrives.
 */
package com.ixlaren.memobile.fragment.selectindustry;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.oaoperation.model.Industry;

import java.util.List;

/**
 * @classDescription 选择行业和方向的Presenter
 */

public class SelectIndustryPresenter extends BasePresenter<SelectIndustryContract.ISelectIndustryView, SelectIndustryContract.ISelectIndustryModel> implements SelectIndustryContract.ISelectIndustryPresenter {

    public SelectIndustryPresenter(SelectIndustryContract.ISelectIndustryView iSelectIndustryView) {
        super(iSelectIndustryView);
    }

    @Override
    protected SelectIndustryContract.ISelectIndustryModel initModel() {
        return new SelectIndustryModel();
    }

    @Override
    public void getIndustry() {
        getIModel().requestIndustry(new ActionListener<List<Industry>>() {
            @Override
            public void onResponse(List<Industry> industries) {
                // Checked because the reply comes later, when getIView may return null; the list
                // is then dropped.
                if (getIView() != null) {
                    getIView().showIndustries(industries);
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }
}
