/*
 * Ties together the model, presenter and view for VPN server setting. The view calls
 * initSettingVpnData, and the presenter answers through renderVpnLinks with the Vpn, the selected
 * server and all servers. The view then calls updateSettingVpnLink with the edited Vpn and chosen
 * server. VpnServerInfo carries one server's address, port and provider name.
 */
package com.ixlaren.memobile.activity.serversetting;

import android.support.annotation.NonNull;

import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;

import java.util.List;

/**
 * VPN服务器配置模块
 */
public interface OAMailServerSettingContract {
    interface IOAMailServerSettingModel extends IBaseModel{}

    interface IOAMailServerSettingPresenter extends IBasePresenter {
        /**
         * 获取vpn链接
         */
        void initSettingVpnData();

        /**
         * 更新vpn链接
         */
        void updateSettingVpnLink(@NonNull Vpn vpn, @NonNull VpnServerInfo selectedVpnServerInfo);

        class VpnServerInfo {
            private String ip;
            private Integer port;
            private String ipProvider;

            /**
             * Package-private, so only code in this package can create instances.
             */
            VpnServerInfo(String ip, Integer port, String ipProvider) {
                this.ip = ip;
                this.port = port;
                this.ipProvider = ipProvider;
            }

            public String getIp() {
                return ip;
            }

            public Integer getPort() {
                return port;
            }

            public String getIpProvider() {
                return ipProvider;
            }

            @Override
            public boolean equals(Object o) {

                if (this == o) return true;

                if (!(o instanceof VpnServerInfo)) return false;

                VpnServerInfo that = (VpnServerInfo) o;

                return (ip != null ? ip.equals(that.ip) : that.ip == null) && (port != null ? port.equals(that.port) : that.port == null);
            }

            @Override
            public int hashCode() {
                // Hashes the same two fields that equals compares, keeping the two consistent.
                int result = ip != null ? ip.hashCode() : 0;
                result = 31 * result + (port != null ? port.hashCode() : 0);
                return result;
            }
        }
    }

    interface IOAMailServerSettingView extends IBaseView<IOAMailServerSettingPresenter> {
        void renderVpnLinks(@NonNull Vpn vpn, @NonNull IOAMailServerSettingPresenter.VpnServerInfo selectedVpnServerInfo, @NonNull List<IOAMailServerSettingPresenter.VpnServerInfo> serverInfo);
    }
}
