/*
 * Callbacks the presenter drives: rendering sections, opening editors or choosers for a row
 * identified by section and id, reporting upload and save results, and showing toasts.
 */
package com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.sectionview.Section;

public interface IEnterpriseSettingView extends IBaseView<IEnterpriseSettingPresenter> {

    public void updateListView(Section section, boolean isClear);

    public void selectLogo();

    public void updateContent(String section, String id, String title, String rightFirstText);

    /**
     * The presenter passes the uploaded resource's file id as fileId and the company name, not a
     * file name, as fileName.
     */
    public void uploadLogoSucess(String section, String id, String fileId, String fileName);

    public void updateBelongIndustry(String section, String id);

    public void updateBelongLocation(String section, String id);

    public void updateCompanySucess(String refDeptId, String depatName, boolean isModifyName);

    public void showToast(String msg);
}
