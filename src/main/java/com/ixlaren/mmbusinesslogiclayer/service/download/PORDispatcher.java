/*
 * Process-wide holder of Cancelable tasks that are cancelled together when the network leaves WIFI
 * or drops. The singleton is created lazily on the first get() through a holder class. Its
 * constructor registers it with NetworkStateService, whose notifications cancel everything queued.
 * Tasks leave the queue only through cancelAll, and enqueue and cancelAll are synchronized because
 * ArrayDeque is not thread-safe.
 */
package com.ixlaren.mmbusinesslogiclayer.service.download;

import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.service.network.NetworkStateListener;
import com.ixlaren.mmbusinesslogiclayer.service.network.NetworkStateService;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * 加入的Req都会进这个队列,在网络切换到非WIFI或断开时取消所有的队列任务<br>
 */
public class PORDispatcher implements NetworkStateListener{

    private final Deque<Cancelable> cacheQueue;


    private PORDispatcher() {
        cacheQueue = new ArrayDeque<Cancelable>();
        NetworkStateService.addNetworkStateListener(this);
    }

    public static PORDispatcher get(){
        return InstanceHolder.instance;
    }


    @Override
    public void connected(NetworkStateService.NETWORK_TYPE fromNetworkType, NetworkStateService.NETWORK_TYPE toNetworkType) {
            // Any target other than WIFI cancels, including MOBILE, NONE, UNKNOW and a null type.
            if(toNetworkType != NetworkStateService.NETWORK_TYPE.WIFI){
                //这里取消了所有的,如果考虑流程暂停,则只取消那些 大流量的操作.
                //如按量大流量,非移动网络的大流量,等等
                cancelAll();
            }
    }

    @Override
    public void disconnected(NetworkStateService.NETWORK_TYPE fromNetworkType, NetworkStateService.NETWORK_TYPE toNetworkType) {
        //网络断开的时候,所有下载任务取消
        cancelAll();
    }


    public synchronized void cancelAll(){
        VLogger.d("PORDispatcher#cancelAll:cacheQueueSize=" + cacheQueue.size());
        Iterator<Cancelable> itor = this.cacheQueue.iterator();
        while (itor.hasNext()) {
            Cancelable cancelable = itor.next();
            // Every queued task is cancelled and removed, whether or not it had already finished
            // or been cancelled.
            cancelable.cancel();
            itor.remove();
        }
    }


    public synchronized void enqueue(Cancelable cancelable){
        // Null is skipped, since ArrayDeque rejects null elements.
        if(cancelable != null){
            cacheQueue.add(cancelable);
        }
    }


    private static class InstanceHolder{
        private static PORDispatcher instance = new PORDispatcher();
    }
}
