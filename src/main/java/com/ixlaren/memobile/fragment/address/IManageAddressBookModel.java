package com.ixlaren.memobile.fragment.address;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.oaoperation.model.Area;
import com.ixlaren.oaoperation.model.Company;
import com.ixlaren.oaoperation.model.CompanyObject;
import com.ixlaren.oaoperation.model.Industry;
import com.ixlaren.oaoperation.request.CreateCompanyRequest;
import com.ixlaren.oaoperation.request.QueryCompanyRequest;

import java.util.List;

/**
 * Company operations: create, search and ask to join. Also loads the industry and city lists used
 * when creating a company. Results arrive only through the ActionListener, never as return values.
 */
public interface IManageAddressBookModel extends IBaseModel {
    /**
     * 创建公司
     *
     * @param createCompanyRequest 创建公司请求实体
     * @param listener             监听
     */
    void createCompany(CreateCompanyRequest createCompanyRequest, ActionListener<Company> listener);

    /**
     * 获取行业类型列表
     *
     * @param listener 监听
     */
    void requestIndustry(ActionListener<List<Industry>> listener);

    /**
     * 获取城市列表
     *
     * @param listener 监听
     */
    void requestCities(ActionListener<List<Area>> listener);

    /**
     * 请求加入公司
     *
     * @param companyId    点击加入按钮时社交号对应的公司ID
     * @param noticeTenant 是否提示租户管理员
     * @param description  申请信息
     * @param listener     监听
     */
    void requestJoinCompany(String companyId, boolean noticeTenant, String description, ActionListener<String> listener);

    /**
     * 查询公司
     *
     * @param queryCompanyRequest 查询公司请求实体
     * @param listener            监听
     */
    void searchCompany(QueryCompanyRequest queryCompanyRequest, ActionListener<CompanyObject> listener);
}
