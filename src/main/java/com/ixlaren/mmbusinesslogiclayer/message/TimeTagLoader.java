/*
 * Decides whether a chat message should be preceded by a time label. It keeps the last seen
 * message time for each session in memory and falls back to MessageService when the cache has
 * none. The single instance is created through a lazy holder class and returned by get, so all
 * callers share one cache. removeLast clears a session, so the next check queries the store again.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import com.ixlaren.message.model.Message;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.MMClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取加载当前聊天中的信息的时间
 */
public class TimeTagLoader {
    /**
     * Two minutes in milliseconds; message times are compared in the same unit.
     */
    private static final int TIME_GAP = 120 * 1000;
    private Map<String, Long> lastMapper = new HashMap<>();
    private MessageService service = MMClient.get().getJimInstance(MessageService.class);

    private TimeTagLoader() {
    }

    public static TimeTagLoader get() {
        return InstanceHolder.instance;
    }

    private Long closelyMsg(String sessionId, long lastTime) {
        // Fetches at most one message by time relative to lastTime and returns its time, or null
        // when the list is null or empty.
        List<Message> list = service.listByTime(sessionId, lastTime, 1, true);
        return (list == null || list.size() < 1) ? null : list.get(0).getTime();
    }

    public boolean showTimeTag(String sessionId, long currentTime) {
        boolean showTag = true;
        Long lastTime = lastMapper.get(sessionId);
        //当缓存中没有最近一条信息时间戳时，去数据库查询
        if (lastTime == null || lastTime == 0) {
            lastTime = closelyMsg(sessionId, currentTime);
        }
        //当缓存中和数据库中最近时间戳都没有的时候，肯定要显示时间戳
        if (lastTime == null || lastTime == 0) {
            lastMapper.put(sessionId, currentTime);
        } else {
            //消息保护逻辑，因为可以单独修改时间戳，避免因为修改时间戳而导致一堆错误的信息时间显示，现重新读取最近数据库时间
            if (currentTime < lastTime) {
                lastTime = closelyMsg(sessionId, currentTime);
                //如果检测后，数据库中又找不到信息的时候，重新做缓存，然后显示消息戳
                if (lastTime == null || lastTime == 0) {
                    lastMapper.put(sessionId, currentTime);
                    return showTag;
                }
            }

            lastMapper.put(sessionId, currentTime);

            //与上一条信息间隔超过TIME_GAP时才显示消息时间戳
            showTag = (currentTime - lastTime) > TIME_GAP;

        }
        return showTag;
    }

    private static class InstanceHolder {
        private static TimeTagLoader instance = new TimeTagLoader();
    }

    public void removeLast(String sessionId) {
        lastMapper.remove(sessionId);
    }
}
