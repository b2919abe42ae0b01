/*
 * Keeps the user's selected VPN pointed at one of two built-in server endpoints and tells the view
 * which endpoints it can choose from. initSettingVpnData looks up the selected VPN through
 * PermanentStatus and matches its host and port against the embedded list. When nothing matches,
 * it rewrites the VPN to the first embedded entry through updateSettingVpnLink, which saves the
 * VPN and disconnects. It then hands the VPN, the chosen entry and the full list to the view.
 */
package com.ixlaren.memobile.activity.serversetting;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.memobile.activity.serversetting.OAMailServerSettingContract.IOAMailServerSettingPresenter;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.vpn.VpnManager;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OAMailServerSettingPresenter extends BasePresenter<OAMailServerSettingContract.IOAMailServerSettingView, OAMailServerSettingContract.IOAMailServerSettingModel> implements OAMailServerSettingContract.IOAMailServerSettingPresenter {

    /**
     * Static list shared by every presenter instance; its order matters because index 0 is the
     * fallback endpoint.
     */
    private static final List<IOAMailServerSettingPresenter.VpnServerInfo> EMBED_VPN_SERVER_INFO= new ArrayList<>();
    static {
        EMBED_VPN_SERVER_INFO.add(new IOAMailServerSettingPresenter.VpnServerInfo("203.0.113.1", 1443,"电信"));
        EMBED_VPN_SERVER_INFO.add(new IOAMailServerSettingPresenter.VpnServerInfo("203.0.113.2", 1443,"联通"));
    }

    OAMailServerSettingPresenter(OAMailServerSettingContract.IOAMailServerSettingView iOAMailServerSettingView) {
        super(iOAMailServerSettingView);
    }

    @Override
    protected OAMailServerSettingContract.IOAMailServerSettingModel initModel() {
        return new OAMailServerSettingModel();
    }

    @Nullable
    private IOAMailServerSettingPresenter.VpnServerInfo findVpnServer(@NonNull Vpn vpn) {
        String ip = vpn.getHost();
        Integer port = vpn.getPort();
        if (ip == null || port == null) {
            return null;
        }

        for (IOAMailServerSettingPresenter.VpnServerInfo vpnServerInfo : EMBED_VPN_SERVER_INFO) {
            // Ports are compared by intValue because == on two Integer objects would compare
            // references, not numbers.
            if (ip.equals(vpnServerInfo.getIp()) && port.intValue() == vpnServerInfo.getPort().intValue()) {
                return vpnServerInfo;
            }
        }
        return null;
    }

    /**
     * Copies only host and port, and does nothing if either argument is null.
     */
    private void updateVpn(Vpn vpn, IOAMailServerSettingPresenter.VpnServerInfo vpnServerInfo) {
        if(vpn != null && vpnServerInfo != null) {
            vpn.setHost(vpnServerInfo.getIp());
            vpn.setPort(vpnServerInfo.getPort());
        }
    }

    @Override
    public void initSettingVpnData() {
        String vpnId = PermanentStatus.get().getSelectedVpnId();
        if (!TextUtils.isEmpty(vpnId)) {
            final Vpn lastVpn = PermanentStatus.get().getVpnById(vpnId);
            if (lastVpn != null) {
                // 假如当前选中的VPN与内嵌VPN均不匹配，则自动进行修正
                IOAMailServerSettingPresenter.VpnServerInfo vpnServerToUpdate = findVpnServer(lastVpn);
                // With no match, the VPN is moved to the first entry, saved and disconnected; with
                // a match, the same values are copied back without saving or disconnecting.
                if ( vpnServerToUpdate == null ) {
                    vpnServerToUpdate = EMBED_VPN_SERVER_INFO.get(0);
                    updateSettingVpnLink(lastVpn,vpnServerToUpdate);
                } else {
                    updateVpn(lastVpn, vpnServerToUpdate);
                }

                // The lambda needs an effectively final variable, and vpnServerToUpdate may be
                // reassigned above.
                IOAMailServerSettingPresenter.VpnServerInfo bakVpnServerInfo = vpnServerToUpdate;
                // The view gets a new list, so it cannot change the shared static list.
                this.handleInView(v -> v.renderVpnLinks(lastVpn,bakVpnServerInfo, new ArrayList<>(EMBED_VPN_SERVER_INFO)));
            }
        }
    }

    @Override
    public void updateSettingVpnLink(@NonNull Vpn vpn,@NonNull IOAMailServerSettingPresenter.VpnServerInfo selectedVpnServerInfo) {
        updateVpn(vpn, selectedVpnServerInfo);
        PermanentStatus.get().addOrUpdateLocalVpn(vpn, false);

        // Drops any current connection, which was made before the host and port were changed.
        VpnManager.get().disconnectVpn();
    }
}
