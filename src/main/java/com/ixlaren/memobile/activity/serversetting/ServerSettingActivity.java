/*
 * Shows and edits the server, port, app-server host and VPN settings as rows of item views, each
 * row backed by an AddressItemBean. Rows are built from PermanentStatus and ConfigurationManager
 * at startup. A click either opens a VPN vendor picker or starts ServerSettingInfoInputActivity,
 * and the text that activity returns comes back through onActivityResult, which updates the bean
 * and redraws that section. VPN field edits are written to PermanentStatus at once and disconnect
 * the VPN, while the server, port and app-server host are written only from onDestroy through
 * saveServer. The beans are the shared state, and the section layouts only mirror them after a
 * refresh.
 */
package com.ixlaren.memobile.activity.serversetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.log_produce.LogProduceActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ImageUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.http.HttpUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.vpn.VpnManager;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row bean registers this activity as its item listener, so all row clicks arrive in
 * onItemClick and are told apart by the bean's id string.
 */
public class ServerSettingActivity extends BaseActivity<ServerSettingContract.IServerSettingPresenter> implements ServerSettingContract.IServerSettingView, IItemView.onItemClick {

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    @BindView(R.id.mServerLayout)
    LinearLayout mServerLayout;

    @BindView(R.id.mAppServerMainLayout)
    LinearLayout mAppServerMainLayout;
    @BindView(R.id.mAppServerLayout)
    LinearLayout mAppServerLayout;
    @BindView(R.id.mVPNLayout)
    LinearLayout mVPNLayout;
    @BindView(R.id.mCIVFactory)
    ContentItemView mCIVFactory;
    @BindView(R.id.tv_produce_log)
    TextView mTVProduceLog;

    /**
     * Beans for the server section in display order; refreshServerData draws one row per entry.
     */
    private ArrayList<AddressItemBean> mServerBeans;
    private AddressItemBean mServerBean;
    private AddressItemBean mPortBean;

    /**
     * Single-entry list for the app-server section, drawn by refreshAppServerData.
     */
    private ArrayList<AddressItemBean> mAppServerBeans;
    private AddressItemBean mAppServerBean;

    /**
     * Holds the VPN host, port, name and password rows; the vendor row mFactoryBean is drawn
     * separately into mCIVFactory and is not in this list.
     */
    private ArrayList<AddressItemBean> mVPNBeans;

    private AddressItemBean mFactoryBean;
    private AddressItemBean mVPNHostBean;
    private AddressItemBean mVPNPortBean;
    private AddressItemBean mVPNNameBean;
    private AddressItemBean mVPNPwdBean;

    /**
     * The Vpn being edited. It is null when no vendor id is stored and is replaced by the vendor
     * picker, and the VPN result branches write their edits through it.
     */
    private Vpn mSelectedVpn;

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected ServerSettingContract.IServerSettingPresenter initPresenter() {
        return new ServerSettingPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_serversetting);
    }

    /**
     * The item methods create the beans that initData later fills in, so they must run before it;
     * each one ends by drawing its own section.
     */
    @Override
    protected void initViews() {
        initTopBar();
        initServerItems();
        initAppServerSetting();
        initAppServerItems();
        initVPNItems();
    }

    private void initTopBar() {
        String title_str = ResourcesUtil.getResourcesString(R.string.server_set);
        TopBarBuilder.buildCenterTextTitle(mTopBar, getActivity(), title_str);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getActivity(), R.string.back);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initServerItems(){
        mServerBeans = new ArrayList<>();
        // Radius in pixels for the arrow image, converted from 15 dp for the screen density.
        int rigfistImageradius = DensityUtil.dip2pxInt(this,15);
        mServerBean = new AddressItemBean();
        mServerBean.setTitle(getString(R.string.server));
        mServerBean.setId(ServerSettingOnClickId.SERVER.toString());
        mServerBean.setOnItemListener(this);
        mServerBean.getRightFistImgeSettings()
                .setRightFirstImgRadius(rigfistImageradius);
        mServerBean.getRightFistImgeSettings()
                .setRightFirstImgResId(R.drawable.ic_into);
        mServerBeans.add(mServerBean);
        mPortBean = new AddressItemBean();
        mPortBean.setTitle(getString(R.string.port));
        mPortBean.setId(ServerSettingOnClickId.PORT.toString());
        mPortBean.setOnItemListener(this);
        mPortBean.getRightFistImgeSettings()
                .setRightFirstImgRadius(rigfistImageradius);
        mPortBean.getRightFistImgeSettings()
                .setRightFirstImgResId(R.drawable.ic_into);
        mServerBeans.add(mPortBean);
        // Draws the rows now with titles only; initData later sets the host and port text and
        // redraws.
        refreshServerData();
    }

    /**
     * 根据配置隐藏应用服务器地址设置
     */
    private void initAppServerSetting() {
        Configuration.LoginCategory loginCategory = ConfigurationManager.get().getLoginCategory();
        Configuration.AccountSecurity accountSecurity = ConfigurationManager.get().getAccountSecurity();
        // The section is hidden only when both config objects exist and neither password editing
        // nor registration is enabled; if either object is null it stays visible.
        if (loginCategory != null && accountSecurity != null
                && !accountSecurity.isEnablePasswordEdit()
                && !loginCategory.isEnableRegister()) {
            mAppServerMainLayout.setVisibility(View.GONE);
        }
    }

    private void initAppServerItems() {
        mAppServerBeans = new ArrayList<>();
        int rigfistImageradius = DensityUtil.dip2pxInt(this, 15);
        mAppServerBean = new AddressItemBean();
        mAppServerBean.setTitle(getString(R.string.server));
        mAppServerBean.setId(ServerSettingOnClickId.APP_SERVER.toString());
        mAppServerBean.setOnItemListener(this);
        mAppServerBean.getRightFistImgeSettings()
                .setRightFirstImgRadius(rigfistImageradius);
        mAppServerBean.getRightFistImgeSettings()
                .setRightFirstImgResId(R.drawable.ic_into);

        // Shows the stored CA host as the row text; a null config or an empty host leaves the text
        // unset.
        Configuration.AppConnection config = PermanentStatus.get().getLocalConnConfiguration();
        String caHost = config == null ? null : config.getCaHost();
        if(!StringUtils.isEmpty(caHost)){
            mAppServerBean.setRightFirstText(caHost);
        }
        mAppServerBeans.add(mAppServerBean);
        refreshAppServerData();
    }

    private void initVPNItems(){
        mVPNBeans = new ArrayList<>();
        int rigfistImageradius = DensityUtil.dip2pxInt(this, 15);

        mFactoryBean = new AddressItemBean();
        mFactoryBean.setTitle(getString(R.string.vpn_manufacterer));
        mFactoryBean.setId(ServerSettingOnClickId.VPN_MANUFACTERER.toString());
        mFactoryBean.setOnItemListener(this);
        mFactoryBean.getRightFistImgeSettings()
                .setRightFirstImgRadius(rigfistImageradius);
        mFactoryBean.getRightFistImgeSettings()
                .setRightFirstImgResId(R.drawable.ic_into);

        String vpnId = PermanentStatus.get().getSelectedVpnId();
        // With no stored vendor id the VPN fields section is hidden and the vendor row shows the
        // none text; otherwise the stored Vpn is looked up and its literal is shown.
        if(vpnId==null){
            mVPNLayout.setVisibility(View.GONE);
            mFactoryBean.setRightFirstText(getString(R.string.postion_null));
        }else{
            mSelectedVpn = PermanentStatus.get().getVpnById(vpnId);
            mFactoryBean.setRightFirstText(mSelectedVpn.getLiteral());
        }
        // The vendor row lives in its own view, so it is drawn here rather than by refreshVPNData.
        mCIVFactory.initData(mFactoryBean);

        mVPNHostBean = new AddressItemBean();
        mVPNHostBean.setTitle(getString(R.string.vpn_host));
        mVPNHostBean.setId(ServerSettingOnClickId.VPN_HOST.toString());
        mVPNHostBean.setOnItemListener(this);
        if(mSelectedVpn!=null){
            mVPNHostBean.setRightFirstText(mSelectedVpn.getHost());
        }
        mVPNHostBean.getRightFistImgeSettings()
                .setRightFirstImgRadius(rigfistImageradius);
        mVPNHostBean.getRightFistImgeSettings()
                .setRightFirstImgResId(R.drawable.ic_into);
        mVPNBeans.add(mVPNHostBean);

        mVPNPortBean = new AddressItemBean();
        mVPNPortBean.setTitle(getString(R.string.vpn_port));
        mVPNPortBean.setId(ServerSettingOnClickId.VPN_PORT.toString());
        mVPNPortBean.setOnItemListener(this);
        if(mSelectedVpn!=null){
            // A null port is shown as an empty string instead of the text null.
            mVPNPortBean.setRightFirstText(String.valueOf(mSelectedVpn.getPort()==null?"":mSelectedVpn.getPort()));
        }
        mVPNPortBean.getRightFistImgeSettings()
                .setRightFirstImgRadius(rigfistImageradius);
        mVPNPortBean.getRightFistImgeSettings()
                .setRightFirstImgResId(R.drawable.ic_into);
        mVPNBeans.add(mVPNPortBean);

        mVPNNameBean = new AddressItemBean();
        mVPNNameBean.setTitle(getString(R.string.vpn_name));
        mVPNNameBean.setId(ServerSettingOnClickId.VPN_NAME.toString());
        mVPNNameBean.setOnItemListener(this);
        if(mSelectedVpn!=null){
            mVPNNameBean.setRightFirstText(mSelectedVpn.getName());
        }
        mVPNNameBean.getRightFistImgeSettings()
                .setRightFirstImgRadius(rigfistImageradius);
        mVPNNameBean.getRightFistImgeSettings()
                .setRightFirstImgResId(R.drawable.ic_into);
        mVPNBeans.add(mVPNNameBean);

        mVPNPwdBean = new AddressItemBean();
        mVPNPwdBean.setTitle(getString(R.string.vpn_pwd));
        mVPNPwdBean.setId(ServerSettingOnClickId.VPN_PWD.toString());
        mVPNPwdBean.setOnItemListener(this);
        if(mSelectedVpn!=null){
            // The password is shown masked with one asterisk per character, so "abc" shows as
            // "***", and a null password shows as an empty string.
            String vpnPwd = mSelectedVpn.getPassword();
            StringBuilder vpnPwdBuilder = new StringBuilder();
            if(vpnPwd!=null){
                for (int i=0;i<vpnPwd.length();i++){
                    vpnPwdBuilder.append("*");
                }
            }
            mVPNPwdBean.setRightFirstText(vpnPwdBuilder.toString());
        }

        mVPNPwdBean.getRightFistImgeSettings()
                .setRightFirstImgRadius(rigfistImageradius);
        mVPNPwdBean.getRightFistImgeSettings()
                .setRightFirstImgResId(R.drawable.ic_into);
        mVPNBeans.add(mVPNPwdBean);
        refreshVPNData();
    }

    @Override
    protected void initListener() {
        // Only the left arrow is handled; it closes the screen, and closing also saves through
        // onDestroy.
        mTopBar.setNavigationBarListener((containView, location) -> {
            switch (location) {
                case LEFT_FIRST:
                    finish();
                    break;
            }
        });

        // Opens the log screen; no result is expected back.
        mTVProduceLog.setOnClickListener(v -> {
            Intent intent =new Intent(this, LogProduceActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Runs from onDestroy, so the values on screen when leaving are saved. The port text must
     * parse as an integer: "8080" gives 8080, while "" or null throw. In that case a toast is
     * shown; the app-server host below is still saved.
     */
    private void saveServer() {
        try {
            PermanentStatus.get().updateConnConfig(mServerBean.getRightFirstText(), Integer.valueOf(mPortBean.getRightFirstText()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showShort("端口号设置失败，请设置合法的服务器端口号");
        }
        PermanentStatus.get().updateCaHost(mAppServerBean.getRightFirstText(), -1);

    }

    @Override
    protected void initData() {
        Configuration.AppConnection localConfig = PermanentStatus.get().getLocalConnConfiguration();
        // With no local connection config nothing is filled in and the log arrow is not set.
        if (localConfig == null){
            VLogger.e("server setting local appConnection==null , wtf !!!");
        } else {
            String host = localConfig.getConnHost();
            if(!StringUtils.isEmpty(host)){
                mServerBean.setRightFirstText(host);
            }
            Configuration.ConnectStrategy localConnStrategy = PermanentStatus.get().getLocalConnStrategy();
            if (localConnStrategy == null){
                VLogger.e("server setting localConnStrategy==null , wtf !!!");
            }else{
                boolean httpsInIm = localConnStrategy.isHttpsInIm();
                int port;
                // The port follows the strategy: with HTTPS for IM the HTTPS port is read,
                // otherwise the plain port, and that value is passed through
                // HttpUtils.validateHttpPort with the same flag before display.
                if (httpsInIm) {
                    port =  localConfig.getConnHttpsPort();
                }else{
                    port =  localConfig.getConnPort();
                }
                port = HttpUtils.validateHttpPort(httpsInIm, port);
                mPortBean.setRightFirstText(String.valueOf(port));
                refreshServerData();

                // Scales the arrow to fit a 16 dp square; setCompoundDrawables draws with the
                // bounds already on the drawable, so they must be set first.
                Drawable rightDrawable = ResourcesUtil.getResourcesDrawable( this,  R.drawable.ic_into);
                int width = DensityUtil.dip2pxInt(this, 16);
                int height = width;
                int[] wh = ImageUtils.getImageScaleWH(width,height,rightDrawable.getIntrinsicWidth(),rightDrawable.getIntrinsicHeight());
                rightDrawable.setBounds(0,0,wh[0],wh[1]);
                mTVProduceLog.setCompoundDrawables(null,null,rightDrawable,null);
            }
        }
    }

    @Override
    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
        // For the vendor row, builds a single-choice list of the stored VPNs with a none entry
        // added last.
        if (bean.getId().equals(ServerSettingOnClickId.VPN_MANUFACTERER.toString())) {
            final List<Vpn> vpns = PermanentStatus.get().getLocalVpnList();
            final String id = PermanentStatus.get().getSelectedVpnId();
            // Placeholder entry meaning no VPN; it is appended to the list from getLocalVpnList,
            // and picking it makes this Vpn the selected one.
            Vpn vpn = new Vpn();
            vpn.setLiteral(getString(R.string.postion_null));
            vpns.add(vpn);
            final List<String> vpnLiterals = new ArrayList<>();
            final List<String> vpnIds = new ArrayList<>();
            for(Vpn item:vpns){
                vpnLiterals.add(item.getLiteral());
                vpnIds.add(item.getId());
            }
            // Preselects the item whose id matches the stored id; indexOf gives -1 when none
            // match, which leaves no item checked.
            int pos = vpnIds.indexOf(id);
            String items[] = vpnLiterals.toArray(new String[vpnLiterals.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择VPN厂商：");
            builder.setSingleChoiceItems(items,pos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The last index is always the placeholder, e.g. index 2 with two stored VPNs,
                    // so choosing it hides the field rows.
                    if(which==vpnLiterals.size()-1){
                        mVPNLayout.setVisibility(View.GONE);
                    }else{
                        mVPNLayout.setVisibility(View.VISIBLE);
                    }
                    mSelectedVpn = vpns.get(which);

                    //VPN厂商 设置
                    mFactoryBean.setRightFirstText(mSelectedVpn.getLiteral());
                    mCIVFactory.initData(mFactoryBean);

                    //VPN 地址
                    mVPNHostBean.setRightFirstText(mSelectedVpn.getHost());
                    //VPN 端口
                    mVPNPortBean.setRightFirstText(mSelectedVpn.getPort()==null?"":String.valueOf(mSelectedVpn.getPort()));

                    //VPN 用户名
                    mVPNNameBean.setRightFirstText(mSelectedVpn.getName());

                    //VPN 密码
                    if(mSelectedVpn.getPassword()!=null){
                        StringBuilder vpnPwdBuilder = new StringBuilder();
                        for (int i=0;i<mSelectedVpn.getPassword().length();i++){
                            vpnPwdBuilder.append("*");
                        }
                        mVPNPwdBean.setRightFirstText(vpnPwdBuilder.toString());
                    }else{
                        mVPNPwdBean.setRightFirstText(mSelectedVpn.getPassword());
                    }

                    refreshVPNData();

                    //断开VPN
                    String selectedVpnId = PermanentStatus.get().getSelectedVpnId();
                    if(!TextUtils.equals(mSelectedVpn.getId(),selectedVpnId)){
                        VpnManager.get().disconnectVpn();
                    }
                    PermanentStatus.get().setSelectedVpnId(mSelectedVpn.getId(), true);
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (bean.getId().equals(ServerSettingOnClickId.VPN_PWD.toString())) {
            // The password row passes the real password rather than the masked row text, with
            // false as the last flag; the other rows pass their displayed text with true.
            ServerSettingInfoInputActivity.start(this, bean.getId(), bean.getTitle(), mSelectedVpn.getPassword(),false);
        } else {
            ServerSettingInfoInputActivity.start(this, bean.getId(), bean.getTitle(), bean.getRightFirstText(), true);
        }
    }

    /**
     * Rebuilds the section from scratch: all rows are removed, then one full-width ContentItemView
     * per bean is added with a 2 px top gap, so bean edits appear only after this runs.
     */
    private void refreshServerData() {
        mServerLayout.removeAllViews();
        for (AddressItemBean bean : mServerBeans) {
            ContentItemView mContentItem = new ContentItemView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 0, 0);
            mContentItem.setLayoutParams(params);
            mContentItem.initData(bean);
            mServerLayout.addView(mContentItem);
        }
    }

    /**
     * Same rebuild as refreshServerData, for the app-server beans.
     */
    private void refreshAppServerData() {
        mAppServerLayout.removeAllViews();
        for (AddressItemBean bean : mAppServerBeans) {
            ContentItemView mContentItem = new ContentItemView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 0, 0);
            mContentItem.setLayoutParams(params);
            mContentItem.initData(bean);
            mAppServerLayout.addView(mContentItem);
        }
    }

    /**
     * Same rebuild for the four VPN field rows; the vendor row view is not touched.
     */
    private void refreshVPNData() {
        mVPNLayout.removeAllViews();
        for (AddressItemBean bean : mVPNBeans) {
            ContentItemView mContentItem = new ContentItemView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 0, 0);
            mContentItem.setLayoutParams(params);
            mContentItem.initData(bean);
            mVPNLayout.addView(mContentItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // saveServer reads only this class's bean fields, not the bound views, so it can run after
        // super.onDestroy.
        saveServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with ServerSettingInfoInputActivity's REQUEST_CODE and RESULT_CODE are handled. The "id" extra is one
        // of the ServerSettingOnClickId values set on the beans, and "content" is the entered
        // text; a missing extra drops the result.
        if (requestCode == ServerSettingInfoInputActivity.REQUEST_CODE && resultCode == ServerSettingInfoInputActivity.RESULT_CODE) {
            if (data != null) {
                String id = data.getStringExtra("id");
                if (id != null) {
                    String content = data.getStringExtra("content");
                    if (content != null) {
                        if (id.equals(ServerSettingOnClickId.SERVER.toString())) {
                            mServerBean.setRightFirstText(content);
                            refreshServerData();
                        } else if (id.equals(ServerSettingOnClickId.PORT.toString())) {
                            mPortBean.setRightFirstText(content);
                            refreshServerData();
                        } else if(id.equals(ServerSettingOnClickId.VPN_HOST.toString())){
                            // Each field edit changes mSelectedVpn in place, then saves it and
                            // disconnects the VPN before updating the row.
                            mSelectedVpn.setHost(content);
                            this.updateSelectedVpn(mSelectedVpn);

                            mVPNHostBean.setRightFirstText(content);
                            refreshVPNData();
                        } else if(id.equals(ServerSettingOnClickId.VPN_PORT.toString())){
                            // On a bad port such as "80a", the port and the row keep their old
                            // values, yet the Vpn is still saved and the VPN disconnected.
                            try{
                                mSelectedVpn.setPort(Integer.valueOf(content));
                                mVPNPortBean.setRightFirstText(content);
                            }catch(NumberFormatException e){
                                e.printStackTrace();
                                ToastUtils.showShort("端口号设置失败，请设置合法的VPN端口号");
                            }
                            this.updateSelectedVpn(mSelectedVpn);
                            refreshVPNData();
                        } else if(id.equals(ServerSettingOnClickId.VPN_NAME.toString())){
                            mSelectedVpn.setName(content);
                            this.updateSelectedVpn(mSelectedVpn);
                            mVPNNameBean.setRightFirstText(content);
                            refreshVPNData();
                        } else if(id.equals(ServerSettingOnClickId.VPN_PWD.toString())){
                            // The row shows asterisks while the Vpn keeps the real text, so
                            // "secret" is shown as six asterisks.
                            StringBuilder vpnPwdBuilder = new StringBuilder();
                            for (int i=0;i<content.length();i++){
                                vpnPwdBuilder.append("*");
                            }
                            mSelectedVpn.setPassword(content);
                            this.updateSelectedVpn(mSelectedVpn);
                            mVPNPwdBean.setRightFirstText(vpnPwdBuilder.toString());
                            refreshVPNData();
                        } else if (id.equals(ServerSettingOnClickId.APP_SERVER.toString())) { // 应用服务器地址

                            // Only the row text changes here; saveServer writes the host when the
                            // screen is destroyed.
                            mAppServerBean.setRightFirstText(content);

                            refreshAppServerData();
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存VPN配置，并断开VPN连接
     */
    private void updateSelectedVpn(Vpn vpn){
        // Runs after every VPN field edit without comparing old and new values, so any edit drops
        // a live VPN connection.
        PermanentStatus.get().addOrUpdateLocalVpn(vpn,false);
        VpnManager.get().disconnectVpn();
    }
}
