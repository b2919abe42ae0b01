/*
 * Screen for viewing and editing VPN connection settings. On start it asks the presenter for data,
 * and the presenter answers through renderVpnLinks with the current Vpn, the selected server and
 * the list of servers. That callback stores them and builds two lists of item beans, shown as
 * ContentItemView rows in two layouts: mode and route in one, VPN account and password in the
 * other. Tapping the route opens a single-choice dialog, and tapping account or password opens
 * ServerSettingInfoInputActivity, whose answer comes back in onActivityResult. Each change updates
 * the stored Vpn or server, sends both to the presenter through updateSettingVpnLink and redraws
 * the affected rows.
 */
package com.ixlaren.memobile.activity.serversetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.log_produce.LogProduceActivity;
import com.ixlaren.memobile.activity.serversetting.OAMailServerSettingContract.IOAMailServerSettingPresenter;
import com.ixlaren.memobile.activity.serversetting.OAMailServerSettingContract.IOAMailServerSettingPresenter.VpnServerInfo;
import com.ixlaren.memobile.activity.serversetting.OAMailServerSettingContract.IOAMailServerSettingView;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ImageUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView.ClickTypeEnum;
import com.ixlaren.memobile.view.item.IItemView.onItemClick;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置vpn
 */
public class OAMailServerSettingActivity extends
        BaseActivity<IOAMailServerSettingPresenter> implements IOAMailServerSettingView,
        onItemClick {

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    @BindView(R.id.mServerLayout)
    LinearLayout mServerLayout;

    @BindView(R.id.mVPNLayout)
    LinearLayout mVPNLayout;
    @BindView(R.id.tv_produce_log)
    TextView mTVProduceLog;

    /**
     * Provider names in the same order as mServerInfos, so a dialog position maps to the same
     * index in both lists; filled by renderVpnLinks.
     */
    ArrayList<String> mProviders = new ArrayList<>();

    /**
     * Row models for the two layouts; rebuilt by initModeItems and initVPNItems and drawn by the
     * matching refresh methods.
     */
    private ArrayList<AddressItemBean> mModeBeans;
    private ArrayList<AddressItemBean> mVPNBeans;

    /**
     * vpn
     */
    private AddressItemBean mVPNNameBean;
    /**
     * Kept as fields so onActivityResult can change the row text and redraw without rebuilding the
     * list.
     */
    private AddressItemBean mVPNPwdBean;

    /**
     * 链接线路
     */
    private AddressItemBean mRouteBean;

    /**
     * 查询到的vpn的信息
     */
    private Vpn mSelectedVpn;
    /**
     * Null until renderVpnLinks runs; item clicks, chooseRoute and onActivityResult all read
     * these, so they depend on that callback having run first.
     */
    private VpnServerInfo mSelectedServerInfo;
    private List<VpnServerInfo> mServerInfos;

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected IOAMailServerSettingPresenter initPresenter() {
        return new OAMailServerSettingPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_oa_mail_server_setting);
    }

    @Override
    protected void initViews() {
        initTopBar();
        // No rows are built here; they appear only once the presenter calls back renderVpnLinks.
        getIPresenter().initSettingVpnData();
    }

    private void initTopBar() {
        String title = ResourcesUtil.getResourcesString(R.string.server_set);
        TopBarBuilder.buildCenterTextTitle(mTopBar, getActivity(), title);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getActivity(), R.string.back);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initListener() {
        // Only the left-first slot (the back arrow) reacts, by finishing; other slots do nothing.
        mTopBar.setNavigationBarListener((containView, location) -> {
            switch (location) {
                case LEFT_FIRST:
                    OAMailServerSettingActivity.this.finish();
                    break;
                default:
                    break;
            }
        });
        mTVProduceLog.setOnClickListener(v -> {
            Intent itent = new Intent(OAMailServerSettingActivity.this, LogProduceActivity.class);
            startActivity(itent);
        });
    }

    @Override
    protected void initData() {
        // setCompoundDrawables uses the drawable's own bounds, so the icon is scaled to the size
        // computed for a 16dp box and given explicit bounds before it is attached on the right.
        Drawable icInto = ResourcesUtil.getResourcesDrawable(this, R.drawable.ic_into);
        int edge = DensityUtil.dip2pxInt(this, 16f);
        int[] imageScaleWH = ImageUtils.getImageScaleWH(edge, edge, icInto.getIntrinsicWidth(), icInto.getIntrinsicHeight());
        icInto.setBounds(0, 0, imageScaleWH[0], imageScaleWH[1]);
        mTVProduceLog.setCompoundDrawables(null, null, icInto, null);
    }

    /**
     * 初始化链接方式item
     */
    private void initModeItems() {
        // Corner radius for the right-hand arrow image, 15dp converted to pixels.
        int rigfistImageradius = DensityUtil.dip2pxInt(this, 15);
        // 链接方式item
        mModeBeans = new ArrayList<>();

        //vpn
        AddressItemBean mModeBean = new AddressItemBean();
        mModeBean.setTitle(getString(R.string.connect_mode));
        // The mode row shows the fixed text VPN and is given no id or listener, unlike the route
        // row.
        mModeBean.setRightFirstText("VPN");
        mModeBeans.add(mModeBean);

        // 链接线路
        mRouteBean = new AddressItemBean();
        mRouteBean.setTitle(getString(R.string.connect_route));
        // Reads mSelectedServerInfo, which renderVpnLinks assigns before calling this method.
        mRouteBean.setRightFirstText(mSelectedServerInfo.getIpProvider());
        // The enum name is the id string that onItemClick compares against.
        mRouteBean.setId(OAMailServerSettingOnClickId.ROUTE.toString());
        mRouteBean.setOnItemListener(this);
        mRouteBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        mRouteBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        mModeBeans.add(mRouteBean);
        // 刷新视图
        refreshModeLayout();
    }

    /**
     * 刷新链接方式布局
     */
    private void refreshModeLayout() {
        // Removes all rows and re-adds one view per bean, so the layout always mirrors mModeBeans;
        // each row is full width with a 2px top margin.
        mServerLayout.removeAllViews();
        for (AddressItemBean bean : mModeBeans) {
            ContentItemView itemView = new ContentItemView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 0, 0);
            itemView.setLayoutParams(params);
            itemView.initData(bean);
            mServerLayout.addView(itemView);
        }
    }

    /**
     * 初始化vpn列表item
     */
    private void initVPNItems() {
        mVPNBeans = new ArrayList<>();
        int rigfistImageradius = DensityUtil.dip2pxInt(this, 15);
        //vpn账号
        mVPNNameBean = new AddressItemBean();
        mVPNNameBean.setTitle(getString(R.string.vpn_name));
        mVPNNameBean.setId(OAMailServerSettingOnClickId.VPN_ACCOUNT.toString());
        mVPNNameBean.setOnItemListener(this);
        // With no Vpn, the rows keep only their title and arrow and show no value text.
        if (mSelectedVpn != null) {
            // vpn账号 默认显示:未设置, 设置后显示设置
            mVPNNameBean.setRightFirstText(TextUtils.isEmpty(mSelectedVpn.getName())
                    ? getString(R.string.unset) : mSelectedVpn.getName());
            mVPNNameBean.setRightFirstTvColor(R.color.person_message_link);
        }
        mVPNNameBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        mVPNNameBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        mVPNBeans.add(mVPNNameBean);
        //vpn密码
        mVPNPwdBean = new AddressItemBean();
        mVPNPwdBean.setTitle(getString(R.string.vpn_pwd));
        mVPNPwdBean.setId(OAMailServerSettingOnClickId.VPN_PWD.toString());
        mVPNPwdBean.setOnItemListener(this);
        if (mSelectedVpn != null) {
            // vpn密码 默认显示:未设置, 设置后显示*
            String vpnPwd = mSelectedVpn.getPassword();
            StringBuilder sb = new StringBuilder();
            if (vpnPwd != null) {
                for (int i = 0; i < vpnPwd.length(); i++) {
                    sb.append("*");//vpn的密码换成*
                }
            }
            mVPNPwdBean.setRightFirstText(TextUtils.isEmpty(sb.toString())
                    ? getString(R.string.unset) : sb.toString());
            mVPNPwdBean.setRightFirstTvColor(R.color.person_message_link);
        }
        mVPNPwdBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        mVPNPwdBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        mVPNBeans.add(mVPNPwdBean);
        // 刷新视图
        refreshVPNLayout();
    }

    /**
     * 刷新vpn列表布局
     */
    private void refreshVPNLayout() {
        // Same redraw as refreshModeLayout, applied to the VPN rows.
        mVPNLayout.removeAllViews();
        for (AddressItemBean bean : mVPNBeans) {
            ContentItemView itemView = new ContentItemView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 0, 0);
            itemView.setLayoutParams(params);
            itemView.initData(bean);
            mVPNLayout.addView(itemView);
        }
    }

    /**
     * 点击事件跳转到详细设置页面 选择线路
     */
    @Override
    public void onItemClick(ClickTypeEnum typeEnum, AddressItemBean bean) {
        // Dispatches on the bean's id string; ids matching none of the three branches are ignored.
        if (bean.getId().equals(OAMailServerSettingOnClickId.ROUTE.toString())) {
            chooseRoute();
        } else if (bean.getId().equals(OAMailServerSettingOnClickId.VPN_PWD.toString())) {
            // The current value is passed for editing; the last argument is false for the password
            // and true for the account.
            ServerSettingInfoInputActivity.start(OAMailServerSettingActivity.this, bean.getId(),
                    bean.getTitle(), mSelectedVpn.getPassword(), false);
        } else if (bean.getId().equals(OAMailServerSettingOnClickId.VPN_ACCOUNT.toString())) {
            ServerSettingInfoInputActivity.start(OAMailServerSettingActivity.this, bean.getId(),
                    bean.getTitle(), mSelectedVpn.getName(), true);
        }
    }

    /**
     * 选择线路
     */
    public void chooseRoute() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Dialog items are the provider names, and the preselected item is the index of the
        // currently selected provider.
        String[] routes = mProviders.toArray(new String[mProviders.size()]);

        builder.setTitle(getString(R.string.please_choose_connect_route));
        builder.setSingleChoiceItems(routes, getServerIndexByProvider(mSelectedServerInfo.getIpProvider()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen position indexes mServerInfos directly, relying on mProviders being
                // in the same order; the presenter is told first, then the local selection and
                // route row are updated and redrawn.
                getIPresenter().updateSettingVpnLink(mSelectedVpn, mServerInfos.get(which));
                mSelectedServerInfo = mServerInfos.get(which);
                mRouteBean.setRightFirstText(mServerInfos.get(which).getIpProvider());
                refreshModeLayout();

                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from ServerSettingInfoInputActivity carrying its result code are handled;
        // all others stop after the superclass call.
        if (requestCode == ServerSettingInfoInputActivity.REQUEST_CODE && resultCode == ServerSettingInfoInputActivity.RESULT_CODE) {
            if (data != null) {
                // The "id" extra says which field was edited and "content" holds its new value.
                String id = data.getStringExtra("id");
                if (id != null) {
                    String content = data.getStringExtra("content");
                    if (id.equals(OAMailServerSettingOnClickId.VPN_ACCOUNT.toString())) {//vpn名称更新
                        // Empty content shows the unset string, but the stored name is set to the
                        // content as given.
                        mVPNNameBean.setRightFirstText(TextUtils.isEmpty(content) ?
                                getString(R.string.unset) : content);
                        mSelectedVpn.setName(content);
                        getIPresenter().updateSettingVpnLink(mSelectedVpn, mSelectedServerInfo);
                        refreshVPNLayout();
                    } else if (id.equals(ServerSettingOnClickId.VPN_PWD.toString())) {//vpn密码更新
                        // Masked the same way as in initVPNItems, so "secret" becomes "******".
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < content.length(); i++) {
                            sb.append("*");//vpn的密码换成*
                        }
                        mVPNPwdBean.setRightFirstText(TextUtils.isEmpty(content) ?
                                getString(R.string.unset) : sb.toString());
                        mSelectedVpn.setPassword(content);
                        getIPresenter().updateSettingVpnLink(mSelectedVpn, mSelectedServerInfo);
                        refreshVPNLayout();
                    }
                }
            }
        }
    }


    @Override
    public void renderVpnLinks(@NonNull Vpn vpn, @NonNull OAMailServerSettingContract.
            IOAMailServerSettingPresenter.VpnServerInfo selectedVpnServerInfo, @NonNull List<OAMailServerSettingContract.
            IOAMailServerSettingPresenter.VpnServerInfo> infos) {
        for (OAMailServerSettingContract.IOAMailServerSettingPresenter.
                VpnServerInfo info : infos) {
            // Appended in list order, keeping dialog positions aligned with mServerInfos.
            mProviders.add(info.getIpProvider());
        }
        mSelectedVpn = vpn;
        mSelectedServerInfo = selectedVpnServerInfo;
        mServerInfos = infos;
        // Order matters: the fields above must be assigned before these two methods, which read
        // them.
        initModeItems(); // 链接方式
        initVPNItems(); // vpn列表
    }

    /**
     * Returns the first index whose provider equals the argument, or 0 when none matches, so the
     * dialog then preselects the first route; for providers [A, B], "B" gives 1 and "C" gives 0.
     */
    private int getServerIndexByProvider(String provider) {
        for (int i = 0; i < mServerInfos.size(); i++) {
            OAMailServerSettingContract.IOAMailServerSettingPresenter.
                    VpnServerInfo info = mServerInfos.get(i);
            if (info.getIpProvider().equals(provider)) {
                return i;
            }
        }
        return 0;
    }

}
