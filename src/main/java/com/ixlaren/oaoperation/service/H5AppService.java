package com.ixlaren.oaoperation.service;

import com.ixlaren.addressBook.response.CaToken;
import com.ixlaren.addressBook.response.CaUserToken;
import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.oaoperation.model.CategoryH5App;
import com.ixlaren.oaoperation.model.H5App;
import com.ixlaren.oaoperation.model.SignedCategoryH5Apps;

import java.util.List;

/**
 * Each call returns a Cancelable for the request and reports its result or failure through the
 * listener.
 */
public interface H5AppService {

    Cancelable getH5AppList(String companyId, ActionListener<List<H5App>> listener);

    /**
     * 获取指定用户 某公司已安装应用
     * @param companyId
     * @param listener
     * @return
     */
    Cancelable getH5AppListByCategory(String companyId, ActionListener<List<CategoryH5App>> listener);

    /**
     * 获取已安装应用 同时解析出sign
     * @param companyId
     * @param nonce
     * @param listener
     * @return
     */
    Cancelable getH5AppListByCategoryWithSign(String companyId, String nonce, ActionListener<SignedCategoryH5Apps> listener);

    /**
     * 获取应用未读数
     * @param companyId 某公司应用
     * @param listener
     * @return
     */
    Cancelable listH5AppUnreadCount(String companyId, ActionListener<Integer> listener);

    /**
     * 云之家应用，获取云端accesstoken
     * @param appId
     * @param listener
     * @return
     */
    Cancelable getAccessToken(String appId, ActionListener<CaToken> listener);

    /**
     * Same request as the two-argument form, but with a ciToken passed in explicitly.
     */
    Cancelable getAccessToken(String appId, String ciToken, ActionListener<CaToken> listener);

    /**
     * Results come back as CaUserToken, not CaToken, though the call also takes only an appId.
     */
    Cancelable getUserToken(String appId, ActionListener<CaUserToken> listener);
}
