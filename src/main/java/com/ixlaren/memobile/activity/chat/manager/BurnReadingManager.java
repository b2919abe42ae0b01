package com.ixlaren.memobile.activity.chat.manager;

import android.os.CountDownTimer;

import com.ixlaren.memobile.activity.chat.ChatContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅后即焚：自己发出并已送达的阅后即焚消息在倒计时结束后从本地删除。
 * 每个聊天(chatId)登记自己的presenter；倒计时按消息计，界面上的条目可随时挂上或取下倒计时的显示。
 */
public class BurnReadingManager {

    /**
     * 发出的阅后即焚消息保留的时间
     */
    public static final long BURN_MILLIS = 10 * 1000;

    private static final long INTERVAL = 1000;

    private static final BurnReadingManager MANAGER = new BurnReadingManager();

    private final Map<String, ChatContract.IChatPresenter> mPresenters = new HashMap<>();

    /**
     * key: chatId + msgSvrId
     */
    private final Map<String, Countdown> mCountdowns = new HashMap<>();

    public interface OnCountdownListener {
        /**
         * @param millisUntilFinished 剩余的毫秒数，结束时为0
         */
        void onCountdown(long millisUntilFinished);
    }

    private BurnReadingManager() {
    }

    public static BurnReadingManager getManager() {
        return MANAGER;
    }

    public synchronized void setupIChatPresenter(String chatId, ChatContract.IChatPresenter presenter) {
        mPresenters.put(chatId, presenter);
    }

    /**
     * 聊天界面关闭：取消该聊天的全部倒计时，未到时的消息留到下次打开时重新计时
     */
    public synchronized void destroy(String chatId) {
        mPresenters.remove(chatId);
        String prefix = chatId + "#";
        mCountdowns.entrySet().removeIf(entry -> {
            if (entry.getKey().startsWith(prefix)) {
                entry.getValue().cancel();
                return true;
            }
            return false;
        });
    }

    /**
     * 开始(或继续)该消息的倒计时，并由listener显示剩余时间
     */
    public synchronized void attachCountdown(String msgSvrId, String chatId, OnCountdownListener listener) {
        String key = chatId + "#" + msgSvrId;
        Countdown countdown = mCountdowns.get(key);
        if (countdown == null) {
            countdown = new Countdown(chatId, msgSvrId);
            mCountdowns.put(key, countdown);
            countdown.start();
        }
        countdown.listener = listener;
        listener.onCountdown(countdown.remaining);
    }

    /**
     * 取下显示，倒计时继续
     */
    public synchronized void detachCountdown(String msgSvrId, String chatId) {
        Countdown countdown = mCountdowns.get(chatId + "#" + msgSvrId);
        if (countdown != null) {
            countdown.listener = null;
        }
    }

    private synchronized void onFinish(Countdown countdown) {
        mCountdowns.remove(countdown.chatId + "#" + countdown.msgSvrId);
        ChatContract.IChatPresenter presenter = mPresenters.get(countdown.chatId);
        if (presenter != null) {
            presenter.deleteLocalMessage(countdown.chatId, countdown.msgSvrId);
        }
    }

    private class Countdown extends CountDownTimer {
        final String chatId;
        final String msgSvrId;
        long remaining = BURN_MILLIS;
        OnCountdownListener listener;

        Countdown(String chatId, String msgSvrId) {
            super(BURN_MILLIS, INTERVAL);
            this.chatId = chatId;
            this.msgSvrId = msgSvrId;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remaining = millisUntilFinished;
            if (listener != null) {
                listener.onCountdown(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            remaining = 0;
            if (listener != null) {
                listener.onCountdown(0);
            }
            BurnReadingManager.this.onFinish(this);
        }
    }
}
