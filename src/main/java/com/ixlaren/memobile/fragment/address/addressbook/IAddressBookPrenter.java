/*
 * Actions the address-book view asks of its presenter: building the navigation bar, loading
 * organs, changing company, choosing OA mode and exporting.
 */
package com.ixlaren.memobile.fragment.address.addressbook;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.event.CompanyChangedEvent;

public interface IAddressBookPrenter extends IBasePresenter {


    void buildNavigationBar();

    // 添加子部门成功以后，定位到当前层级
    void refreshAddChildDepeartment(String parentDepartmentId, String parentDepartmentName, String s, String name);

    /***
     * 公司的数据发生了改变
     * @param companyChangedEvent
     */
    void companyChange(CompanyChangedEvent companyChangedEvent);

    /***
     * 使用OA 的邮箱机制
     */
    void useOABusinessInterface(boolean use);

    /***
     * 导出通讯录
     */
    void exportAddressBook();

    /**
     * An empty id requests the root list and turns off edit mode for the user rows.
     */
    void doRequestOrgan(String editOrganId);

}
