/*
 * Process-wide singleton that forwards connect, disconnect and state queries to the VPN
 * implementation whose id is currently selected in PermanentStatus. The implementation is resolved
 * again on every call through findVpn, so changing the selected id takes effect on the next call.
 * Instances are cached per id. While connecting, the manager registers itself as a status listener
 * on the VPN, and when the VPN goes offline it starts a ping.
 */
package com.ixlaren.memobile.vpn;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.login.PingChecker;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.vpn.bean.VpnRequest;
import com.ixlaren.memobile.vpn.bean.VpnResponse;
import com.ixlaren.mmbusinesslogiclayer.bean.Vpn;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

public class VpnManager implements IVpn.StatusChangeListener {
    /**
     * Holder idiom: INSTANCE is created lazily, and thread-safely, when get() first loads this
     * class.
     */
    private static class InstanceHolder {
        private static final VpnManager INSTANCE = new VpnManager();
    }

    /**
     * One instance per VPN id, written only under the manager's lock in getClientVpnChannel. Ids
     * with no implementation are not stored, so they are looked up again on every call.
     */
    private ArrayMap<String, IVpn> indexCache = new ArrayMap<>();

    private VpnManager() {

    }

    public static VpnManager get() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onStatusOnLine() {
    }

    @Override
    public void onStatusOffLine() {
        //ping
        PingChecker.get().ping();
    }

    /**
     * The listener gets true at once when no VPN is selected, none matches the id, or no
     * connection configuration is stored. In those cases there is nothing to connect. Otherwise
     * the call connects with the stored host, port, name and password, and passes on
     * response.isSuccess() or the failure.
     */
    public void connect2Vpn(final ActionListener<Boolean> listener) {
        Holder holder = findVpn("#connect2Vpn");
        if (holder.vpn == null) {
            listener.onResponse(true);
        } else {
            Vpn vpnConfiguration = PermanentStatus.get().getVpnConnConfiguration();
            if (vpnConfiguration == null) {
                VLogger.d("#connect2Vpn:找不到" + holder.vpnId + "对应的vpnConnection info,直接return!");
                listener.onResponse(true);
            } else {
                // addStatusChangeListener does not skip duplicates. Without this check, each
                // connect would register the manager again, and one offline event would ping
                // several times.
                if (!holder.vpn.hasStatusChangeListener(this)) {
                    holder.vpn.addStatusChangeListener(this);
                }
                VpnRequest vpnRequest = new VpnRequest(vpnConfiguration.getHost(), vpnConfiguration.getPort(), vpnConfiguration.getName(), vpnConfiguration.getPassword());
                holder.vpn.connect(vpnRequest, new ActionListener<VpnResponse>() {
                    @Override
                    public void onResponse(VpnResponse response) {
                        listener.onResponse(response.isSuccess());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        listener.onFailure(e);
                    }
                });
            }
        }
    }

    /**
     * synchronized so that two threads cannot create two instances for the same id. Every branch
     * sets a non-null log message, so findVpn always logs.
     */
    private synchronized Holder getClientVpnChannel(String log) {
        Holder holder;
        String vpnId = PermanentStatus.get().getSelectedVpnId();
        if (TextUtils.isEmpty(vpnId)) {
            holder = new Holder(null, log + ":vpnId==null,直接return!", vpnId);
        } else {
            IVpn vpn = indexCache.get(vpnId);
            if (vpn == null) {
                vpn = VpnPool.vpnWithName(vpnId);
                if (vpn != null) {
                    indexCache.put(vpnId, vpn);
                }
            }
            if (vpn == null) {
                holder = new Holder(null, log + ":没有与" + vpnId + "对应的Vpn,直接return!", vpnId);
            } else {
                holder = new Holder(vpn, log + ":找到与" + vpnId + "对应的Vpn,开始执行下面的流程!", vpnId);
            }
        }
        return holder;
    }

    private Holder findVpn(String log) {
        Holder holder = getClientVpnChannel(log);
        if (holder.log != null) {
            VLogger.d(holder.log);
        }
        return holder;
    }

    /**
     * Result of one lookup. vpn is null when nothing matched. vpnId is the selected id, even when
     * it is empty.
     */
    private static class Holder {
        private IVpn vpn;
        private String log;
        private String vpnId;

        private Holder(IVpn vpn, String log, String vpnId) {
            this.vpn = vpn;
            this.log = log;
            this.vpnId = vpnId;
        }
    }

    /**
     * Does nothing when no VPN resolves.
     */
    public void disconnectVpn() {
        Holder holder = findVpn("#disconnectVpn");
        if (holder.vpn != null) {
            holder.vpn.disconnect();
            VLogger.d("#disconnectVpn: 当前vpnId=" + holder.vpnId + ",执行成功!");
        }
    }

    /**
     * Returns false when no VPN is selected or found.
     */
    public boolean isConnected() {
        Holder vpn = findVpn("#isVpnConnected");
        return vpn.vpn != null && vpn.vpn.isConnected();
    }
}
