/*
 * Drives the company settings screen. initData loads the company through the model, then
 * showeEnterpriseInfo builds one list row per field, groups the rows into two sections and pushes
 * each section to the view. Row clicks are handed back to the view, which edits values and later
 * calls uploadLogo for a picked image and updateEnterpriseInfo to save. mCompany and mRefDeptId
 * are set in initData and read by the later calls, so initData has to run first. If the load
 * fails, a new Company carrying only the id is used so the screen still renders and saving can
 * proceed.
 */
package com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.AddressItemImgEnum;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.sectionview.Section;
import com.ixlaren.mmbusinesslogiclayer.http.BatchResponse;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.upload.CaUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.oaoperation.model.Company;
import com.ixlaren.oaoperation.request.UpdateCompanyRequest;
import com.ixlaren.resource.model.CaUpload;
import com.ixlaren.resource.model.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseSettingPresenter extends BasePresenter<IEnterpriseSettingView, IEnterpriseSettingMode> implements IEnterpriseSettingPresenter {

    /**
     * Set by initData's callback, either to the loaded company or to the one built on failure. It
     * is null until then, and updateEnterpriseInfo refuses to save while it is null.
     */
    Company mCompany;
    /**
     * The department id given to initData; it is sent as refDeptId on update and handed back to
     * the view in updateCompanySucess.
     */
    String mRefDeptId = "";
    /**
     * Rows with the same section key are gathered into one Section. The key is also passed to the
     * view so it can find a row again.
     */
    private String SECTION_ONE = "section_one";
    private String SECTION_TWO = "section_two";
    /**
     * Holds the logo row built by the latest showeEnterpriseInfo call.
     */
    private AddressItemBean mLogoMap;

    public EnterpriseSettingPresenter(IEnterpriseSettingView iPostionEditView) {
        super(iPostionEditView);
    }

    @Override
    protected IEnterpriseSettingMode initModel() {
        return new EnterpriseSettingMode();
    }

    @Override
    public void initData(String compnyId) {
        // Stored before the request so the failure callback can still build a company with this
        // id.
        mRefDeptId = compnyId;
        getIModel().getCompany(compnyId, new ActionListener<Company>() {
            @Override
            public void onResponse(Company company) {
                mCompany = company;
                showeEnterpriseInfo(company);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Both the id and the root department id are the requested id, so
                // updateEnterpriseInfo has an id to send and the rows render with empty values.
                mCompany = new Company();
                mCompany.setId(mRefDeptId);
                mCompany.setRootDepartmentId(mRefDeptId);
                showeEnterpriseInfo(mCompany);
                // The toast comes after the rows are rendered, so a failed load still leaves an
                // editable screen.
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });

    }

    @Override
    public void showeEnterpriseInfo(final Company company) {
        // Both radii are converted from dp to pixels: 15 dp for the small arrow image on every
        // row, 30 dp for the logo image.
        int rigfistImageradius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 15);
        int rightSecondImgRadius = DensityUtil.dip2pxInt(CoreApplication.getAppContext(), 30);
        List<AddressItemBean> allDataList = new ArrayList<>();
        //第一个section
        mLogoMap = new AddressItemBean();
        // The logo row shows the logo id in the second right image, loaded with the CA type and
        // with the empty image enabled. Unlike the text rows, clicking it asks the view to pick a
        // logo.
        mLogoMap.setId(EnterpriseIdEnum.LOGO.toString());
        mLogoMap.setTitle(ResourcesUtil.getResourcesString(R.string.corporate_logo));
        mLogoMap.setSection(SECTION_ONE);
        //一级图片样式
        mLogoMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        //二级图片样式
        mLogoMap.getAddressRightSecondImgSettings().setRightSecondImgRadius(rightSecondImgRadius);
        //数据
        mLogoMap.getAddressRightSecondImgSettings().setRightSecondImgUserId(company.getLogo());
        //是否显示空白头像
        mLogoMap.getAddressRightSecondImgSettings().setShowEmptyImg(true);
        mLogoMap.getAddressRightSecondImgSettings().setRightSecondImgUserName(company.getName());
        mLogoMap.getAddressRightSecondImgSettings().setHeadLoadType(AddressItemImgEnum.CA.toString());
        mLogoMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        mLogoMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        mLogoMap.setOnItemListener(new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum clickTypeEnum, AddressItemBean addressItemBean) {
                if (getIView() != null) {
                    getIView().selectLogo();
                }
            }
        });
        allDataList.add(mLogoMap);

        AddressItemBean nameMap = new AddressItemBean();
        nameMap.setId(EnterpriseIdEnum.NAME.toString());
        nameMap.setTitle(ResourcesUtil.getResourcesString(R.string.corporate_name));
        nameMap.setSection(SECTION_ONE);
        nameMap.setId(EnterpriseIdEnum.NAME.toString());
        nameMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        // Name, phone, email, website and scope share onItemListener, which opens a text edit in
        // the view for that row.
        nameMap.setOnItemListener(onItemListener);
        nameMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        nameMap.setRightFirstText(company.getName());
        allDataList.add(nameMap);

        AddressItemBean teleMap = new AddressItemBean();
        teleMap.setId(EnterpriseIdEnum.PHONE.toString());
        teleMap.setTitle(ResourcesUtil.getResourcesString(R.string.corporate_tele));
        teleMap.setSection(SECTION_ONE);
        teleMap.setId(EnterpriseIdEnum.PHONE.toString());
        teleMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        teleMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        teleMap.setOnItemListener(onItemListener);
        teleMap.setRightFirstText(company.getPhone());
        allDataList.add(teleMap);

        AddressItemBean emailMap = new AddressItemBean();
        emailMap.setId(EnterpriseIdEnum.MAIL.toString());
        emailMap.setTitle(ResourcesUtil.getResourcesString(R.string.corporate_email));
        emailMap.setSection(SECTION_ONE);
        emailMap.setId(EnterpriseIdEnum.MAIL.toString());
        emailMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        emailMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        emailMap.setOnItemListener(onItemListener);
        emailMap.setRightFirstText(company.getEmail());
        allDataList.add(emailMap);

        AddressItemBean websiteMap = new AddressItemBean();
        websiteMap.setId(EnterpriseIdEnum.WEBSITE.toString());
        websiteMap.setTitle(ResourcesUtil.getResourcesString(R.string.corporate_website));
        websiteMap.setSection(SECTION_ONE);
        websiteMap.setId(EnterpriseIdEnum.WEBSITE.toString());
        websiteMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        websiteMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        websiteMap.setRightFirstText(company.getWebsite());
        websiteMap.setOnItemListener(onItemListener);
        allDataList.add(websiteMap);

        AddressItemBean scopeMap = new AddressItemBean();
        scopeMap.setId(EnterpriseIdEnum.SCOPE.toString());
        scopeMap.setTitle(ResourcesUtil.getResourcesString(R.string.corporate_scope));
        scopeMap.setSection(SECTION_ONE);
        scopeMap.setId(EnterpriseIdEnum.SCOPE.toString());
        scopeMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        scopeMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        scopeMap.setOnItemListener(onItemListener);
        // The scope row shows the company size; updateEnterpriseInfo sends its scope argument back
        // as size.
        scopeMap.setRightFirstText(company.getSize());
        allDataList.add(scopeMap);

        AddressItemBean belongMap = new AddressItemBean();
        belongMap.setId(EnterpriseIdEnum.INDUSTRY.toString());
        belongMap.setTitle(ResourcesUtil.getResourcesString(R.string.corporate_belong_industry));
        // Industry and location go into the second section, so they render as a separate group
        // after the first six rows.
        belongMap.setSection(SECTION_TWO);
        belongMap.setId(EnterpriseIdEnum.INDUSTRY.toString());
        belongMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        belongMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        belongMap.setRightFirstText(company.getIndustry());
        // Industry and location have their own listeners, so the view opens a chooser instead of a
        // free-text edit. It is told the section and id of the row to refresh.
        belongMap.setOnItemListener(new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum clickTypeEnum, AddressItemBean addressItemBean) {
                if (getIView() != null) {
                    getIView().updateBelongIndustry(SECTION_TWO, EnterpriseIdEnum.INDUSTRY.toString());
                }
            }
        });
        allDataList.add(belongMap);

        AddressItemBean locationMap = new AddressItemBean();
        locationMap.setId(EnterpriseIdEnum.LOCATION.toString());
        locationMap.setTitle(ResourcesUtil.getResourcesString(R.string.corporate_loaction));
        locationMap.setSection(SECTION_TWO);
        locationMap.setId(EnterpriseIdEnum.LOCATION.toString());
        locationMap.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        locationMap.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        locationMap.setOnItemListener(new IItemView.onItemClick() {
            @Override
            public void onItemClick(IItemView.ClickTypeEnum clickTypeEnum, AddressItemBean addressItemBean) {
                if (getIView() != null) {
                    getIView().updateBelongLocation(SECTION_TWO, EnterpriseIdEnum.LOCATION.toString());
                }
            }
        });
        // The location row shows the company city; updateEnterpriseInfo sends location back as
        // city.
        locationMap.setRightFirstText(company.getCity());
        allDataList.add(locationMap);

        // A LinkedHashMap keeps sections in the order their first row appears, so SECTION_ONE
        // always reaches the view before SECTION_TWO.
        Map<String, Section> mAllSectionMap = new LinkedHashMap<String, Section>();

        int i;
        for (i = 0; i < allDataList.size(); i++) {
            AddressItemBean itemMap = allDataList.get(i);
            // Rows without a section key are left out of every section.
            if (StringUtils.isNotEmpty(itemMap.getSection())) {
                String sectionId = itemMap.getSection();
                Section mSection = mAllSectionMap.get(sectionId);
                //把分组直接放入数组中
                if (mSection == null) {
                    // The first row of a section starts its list with no separator.
                    List<AddressItemBean> dataList = new ArrayList<>();
                    dataList.add(itemMap);
                    Section mDepartmentSection = new Section(sectionId, "", dataList);
                    mAllSectionMap.put(sectionId, mDepartmentSection);
                } else {
                    // Each later row is preceded by a SPLITE separator item, so n rows become 2n-1
                    // entries. For example, SECTION_ONE's six rows give eleven entries and
                    // SECTION_TWO's two rows give three.
                    List<AddressItemBean> dataList = mSection.getDataMaps();
                    AddressItemBean spliteMap = new AddressItemBean();
                    spliteMap.setViewType(IItemView.ViewTypeEnum.SPLITE.value());
                    dataList.add(spliteMap);
                    dataList.add(itemMap);
                    mAllSectionMap.put(sectionId, mSection);
                }
            }
        }

        //将对应的组数据转换为list数组
        List<Section> mShowSectionList = new ArrayList<Section>(mAllSectionMap.values());
        // Sections go to the view one at a time, in map order.
        for (i = 0; i < mShowSectionList.size(); i++) {
            Section mItemSection = mShowSectionList.get(i);
            if (getIView() != null) {
                getIView().updateListView(mItemSection, false);
            }
        }
    }

    /**
     * 点击事件监听
     */
    IItemView.onItemClick onItemListener = new IItemView.onItemClick() {
        @Override
        public void onItemClick(IItemView.ClickTypeEnum clickTypeEnum, AddressItemBean addressItemBean) {
            // Title and current right-hand text go with the id so the view can open an editor
            // prefilled with the row's value.
            if (getIView() != null) {
                getIView().updateContent(addressItemBean.getSection(), addressItemBean.getId(), addressItemBean.getTitle(), addressItemBean.getRightFirstText());
            }
        }
    };

    /**
     * 上传图片
     */
    @Override
    public void uploadLogo(String path) {
        // The single path is wrapped as a CA upload holder and sent through the shared
        // TaskController batch upload. Only the response and failure callbacks act; start,
        // progress, complete and cancel do nothing.
        List<UploadHolder<CaUpload>> uploads = new ArrayList<>();
        ArrayList<File> upLoadList = new ArrayList<>();
        File uploadFile = new File(path);
        upLoadList.add(uploadFile);
        // One holder per file; here the list holds exactly one file.
        for (File file : upLoadList) {
            uploads.add(new UploadHolder<>(new CaUploadContext(file.getPath()), null));
        }

        TaskController.get().uploadBatch(uploads, new DetailProgressListener<BatchResponse<UploadHolder<CaUpload>, Resource>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onProgress(long l, long l1) {

            }

            @Override
            public void onResponse(BatchResponse<UploadHolder<CaUpload>, Resource> response) {
                // Only one file is uploaded, so the first success entry carries its resource.
                BatchResponse.BatchSuccess<UploadHolder<CaUpload>, Resource> success = response.getSuccessBatch().get(0);
                Resource resource = success.getSuccessModel();
                if (getIView() != null) {
                    String id = resource.getFileId();
                    // The upload only yields a file id; the company record changes only when
                    // updateEnterpriseInfo later sends it. SECTION_ONE and the LOGO id tell the
                    // view which row to refresh, and the current company name goes along with the
                    // id.
                    getIView().uploadLogoSucess(SECTION_ONE, EnterpriseIdEnum.LOGO.toString(), id, mCompany.getName());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Upload errors are turned into a readable message and shown as a toast.
                String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                if (getIView() != null) {
                    getIView().showToast(msg);
                }
            }
        });
    }

    /**
     * 更新公司信息
     */
    @Override
    public void updateEnterpriseInfo(String logo, String name, String phone, String email, String website, String scope, String industry, String location) {
        // Saving is refused until initData's callback has set mCompany, whether from a loaded
        // company or one built after a failed load.
        if (mCompany == null) {
            getIView().showToast(ResourcesUtil.getResourcesString(R.string.operation_failed));
        } else {
            // Every argument is copied into the request, so each save sends all eight fields at
            // once, not just the one edited. The company id comes from mCompany, the department id
            // from initData, and the user id from TempStatus.
            UpdateCompanyRequest request = new UpdateCompanyRequest();
            request.setRefDeptId(mRefDeptId);
            request.setRefUserId(TempStatus.get().getUserId());
            request.setId(mCompany.getId());
            request.setLogo(logo);
            request.setName(name);
            request.setPhone(phone);
            request.setEmail(email);
            request.setWebsite(website);
            request.setSize(scope);
            request.setIndustry(industry);
            request.setCity(location);
            getIModel().updateCompany(request, new ActionListener<Boolean>() {
                @Override
                public void onResponse(Boolean aBoolean) {
                    // A false result counts as failure and shows the same operation-failed text
                    // used when no company is loaded.
                    if (aBoolean) {
                        if (getIView() != null) {
                            boolean isChangeName = false;
                            // the company may have no name yet when loading it failed
                            String oldName = mCompany.getName();
                            // Null-safe compare against the name loaded earlier. Old null with new
                            // "Ab" counts as a rename; old and new both "Ab" does not; both null
                            // does not.
                            if (oldName == null ? name != null : !oldName.equals(name)) {
                                isChangeName = true;
                            }
                            // The view receives the department id, the new name and whether the
                            // name changed.
                            getIView().updateCompanySucess(mRefDeptId, name, isChangeName);
                        }
                    } else {
                        if (getIView() != null) {
                            String msg = ResourcesUtil.getResourcesString(R.string.operation_failed);
                            getIView().showToast(msg);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Save errors are shown as a toast.
                    String msg = PrettyExceptionUtils.prettyImTips(throwable, "");
                    if (getIView() != null) {
                        getIView().showToast(msg);
                    }
                }
            });
        }

    }
}
