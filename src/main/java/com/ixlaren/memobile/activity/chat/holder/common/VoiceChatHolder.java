/*
 * Binds a voice message to its chat row: it shows the duration, the play animation and the unread
 * dot, starts loading the audio file through FileManager, and on tap either plays or stops it via
 * VoicePlayManager or shows a toast explaining why it can't. Load state lives in mLoading,
 * mDownloading and mReady, reset by setVoiceContent and then updated by the load callbacks. Each
 * load is tagged with mLoadGeneration, so results from an earlier bind are ignored once the holder
 * is reused. Translation is a separate path: translateMsg runs the recognizer, buffers its results
 * and reveals them one by one every 500 ms. It then writes the final text and flags into the
 * message body, so showTranslation can redraw them on later binds.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.memobile.CompleteCallback;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.activity.chat.Recognizer;
import com.ixlaren.memobile.activity.chat.manager.VoicePlayManager;
import com.ixlaren.memobile.manager.FileManager;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.chatitemview.common.VoiceChatItemView;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.MsgSourceType;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VoiceChatHolder extends CommonChatHolder<VoiceChatItemView> {

    /**
     * Key under which a finished translation stores its long-click listener in the message body,
     * so a rebind can reattach it.
     */
    public static final String LONG_CLICK_LISTENER = "long_click_listener";

    /**
     * Message-body keys for the final translation text and its loading and shown flags;
     * TransLateMsg writes them and showTranslation reads them back on each bind.
     */
    public static final String TRANSLATION         = "translation";
    public static final String IS_LOADING_TRANSLATION = "is_loading_translation";
    public static final String IS_SHOWN_TRANSLATION   = "is_shown_translation";

    /**
     * The load callbacks read the view through this reference and skip their UI updates when it
     * returns null.
     */
    private WeakReference<VoiceChatItemView> mReference;
    /**
     * Chat from the latest bind, set by showTranslation and cleared on recycle; translateMsg hands
     * it to TransLateMsg as the message whose body receives the translation state.
     */
    private ChatBean mChat;

    public VoiceChatHolder(Context context) {
        super(new VoiceChatItemView(context));

        mReference = new WeakReference<VoiceChatItemView>(mItemView);
    }

    @Override
    protected void setReceiveMainContent(ChatBean chat) {
        // A received message keeps its unread dot until its attachment status is VoiceRead.
        AttachmentStatus status = chat.getFileBean()
                                  .getFileStatus();
        mItemView.showUnread(!AttachmentStatus.VoiceRead.equals(status));

        // setVoiceContent must run before loadVoiceFile: it bumps mLoadGeneration, which
        // loadVoiceFile captures, and adds mesSvrId to the data handed to FileManager.
        SimpleMap data = setVoiceContent(chat);
        loadVoiceFile(chat.getChatId(), data);

        showTranslation(chat);
    }

    @Override
    protected void setSendMainContent(ChatBean chat) {
        // Own messages never show the unread dot.
        mItemView.showUnread(false);

        SimpleMap data = setVoiceContent(chat);
        // The file is only loaded once sending succeeded. Until then mLoading stays true from
        // setVoiceContent, so a tap shows the loading toast.
        if (TransportStatus.SUCCESS.equals(chat.getMsgStatus())) {
            loadVoiceFile(chat.getChatId(), data);
        }

        showTranslation(chat);
    }

    /**
     * Restores translation UI from the message body. A shown translation is drawn as final
     * together with its long-click callback, and a loading one gets an empty translation area.
     * Otherwise the view is left unchanged. A missing text key gives an empty string, and the
     * listener may be absent, hence the null check inside the callback.
     */
    private void showTranslation(ChatBean chat) {
        SimpleMap data = chat.getMessageBody();
        String translation = data.getString(TRANSLATION, "");

        boolean isShown = data.getBoolean(IS_SHOWN_TRANSLATION);
        boolean isLoading = data.getBoolean(IS_LOADING_TRANSLATION);

        final OnTranslationLongClickListener listener = data.getAsClz(LONG_CLICK_LISTENER, OnTranslationLongClickListener.class);

        if (isShown) {
            mItemView.setTranslation(translation, true);
            mItemView.setOnLongClickCallback(() -> {
                if (listener != null) {
                    listener.onLongClick(mItemView, chat, translation);
                }
            });
        } else if (isLoading) {
            mItemView.setTranslation("");
        }

        mChat = chat;
    }

    /**
     * Clears the translation area and starts a new TransLateMsg. The recognizer gets the chat
     * argument, but the state goes into mChat, which is only set while the holder is bound.
     */
    public void translateMsg(ChatBean chat, final OnTranslationLongClickListener listener) {
        mItemView.setTranslation("");
        new TransLateMsg(mItemView).translate(chat, mChat, listener);
    }

    /**
     * Recognizer callback for one translation run: onResult buffers partial texts, onComplete
     * starts mHandler, and the handler shows them in order, with the last text becoming the stored
     * translation.
     */
    private static class TransLateMsg implements CompleteCallback<String> {

        private WeakReference<VoiceChatItemView> mReference;

        private VoiceChatItemView mItemView;

        /**
         * Results in arrival order; i is the index of the next one the handler shows.
         */
        private ArrayList<String> mTranslations = new ArrayList<>();

        private ChatBean mCurrentChat;
        private OnTranslationLongClickListener longClickListener;

        /**
         * The handler is created without a Looper argument, so it runs on the thread that
         * constructs TransLateMsg. Each message shows entry i as interim text and schedules the
         * next one 500 ms later. The last entry is written with its flags and listener into the
         * chat body and shown as final, and then i and the list are reset. Example: results A, B,
         * C show A at 500 ms, B at 1000 ms and C as final at 1500 ms.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message _msg) {
                super.handleMessage(_msg);
                String trans = mTranslations.get(i);
                if (i != mTranslations.size() - 1) {
                    mItemView.setTranslation(trans, false);
                    i++;
                    mHandler.sendEmptyMessageDelayed(1, 500);
                } else {
                    SimpleMap data = mCurrentChat.getMessageBody();
                    data.put(TRANSLATION, trans);
                    data.put(IS_LOADING_TRANSLATION, false);
                    data.put(IS_SHOWN_TRANSLATION, true);

                    if (longClickListener != null) {
                        data.put(LONG_CLICK_LISTENER, longClickListener);
                        mItemView.setOnLongClickCallback(() -> {
                            longClickListener.onLongClick(mItemView, mCurrentChat, trans);
                        });
                    }

                    mCurrentChat.setMessageBody(data);

                    mItemView.setTranslation(trans, true);

                    i = 0;
                    mTranslations.clear();
                }
            }
        };

        int i = 0;

        public TransLateMsg(VoiceChatItemView itemView) {
            mReference = new WeakReference<>(itemView);
            mItemView = mReference.get();
        }

        /**
         * Flags the body of chat as loading before recognition starts, so a rebind during
         * recognition shows an empty translation area; voice is only passed to the recognizer.
         */
        public void translate(ChatBean voice, ChatBean chat, final OnTranslationLongClickListener _listener) {
            mCurrentChat = chat;
            longClickListener = _listener;

            SimpleMap data = mCurrentChat.getMessageBody();
            data.put(IS_LOADING_TRANSLATION, true);
            mCurrentChat.setMessageBody(data);

            Recognizer.INSTANCE.recognize(voice, true, this);
        }

        @Override
        public void onException(Throwable ex) {
            // On error the toast shows the highest-priority tip text, the loading flag is cleared
            // and the translation view is cancelled.
            ToastUtils.showShort(PrettyExceptionUtils.highestPriorityTips(ex, ""));
            SimpleMap data = mCurrentChat.getMessageBody();
            data.put(IS_LOADING_TRANSLATION, false);
            mCurrentChat.setMessageBody(data);
            mItemView.cancelTranslate();
        }

        @Override
        public void onResult(String s) {
            mTranslations.add(s);
        }

        @Override
        public void onComplete() {
            // No results is handled like an error but without a toast: the loading flag is cleared
            // and the translation view is cancelled.
            if (mTranslations.isEmpty()) {
                SimpleMap data = mCurrentChat.getMessageBody();
                data.put(IS_LOADING_TRANSLATION, false);
                mCurrentChat.setMessageBody(data);
                mItemView.cancelTranslate();
                return;
            }
            // The first buffered result appears after 500 ms, and the handler chains the rest.
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    private SimpleMap setVoiceContent(ChatBean chat) {
        SimpleMap data = chat.getMessageBody();
        // The float length is truncated, so 3.9 becomes 3 seconds.
        int second = (int) data.getFloat("voicelength");
        mItemView.setVoiceSeconds(second);
        mItemView.showSeconds(true);

        SimpleMap extras = chat.getExtras();
        // The animation follows the voice_state extra, so a row rebound while its voice plays
        // keeps animating.
        boolean isPlay = extras.getBoolean("voice_state", false);
        if (isPlay) {
            mItemView.startAnimation();
        } else {
            mItemView.resetAnimation();
        }

        // mesSvrId is added to the same body map that loadVoiceFile passes to
        // FileManager.loadAudio.
        data.put("mesSvrId", chat.getMsgSvrId());

        // reset
        mReady = false;
        mLoading = true;
        mDownloading = false;
        // A new generation makes every callback of an earlier load return early.
        mLoadGeneration++;

        return data;
    }

    /**
     * Load state checked by the click handler in priority order: loading, then downloading, then
     * not ready, then play.
     */
    private boolean mLoading;
    private boolean mReady;
    private boolean mDownloading;
    private int mLoadGeneration;

    /**
     * Any callback of the current load clears mLoading. Only onResponse can set mReady, and only if
     * the file exists.
     */
    private void loadVoiceFile(String chatId, SimpleMap data) {
        // Captured so each callback can tell whether the holder has been rebound since this load
        // started.
        final int generation = mLoadGeneration;
        FileManager.get().loadAudio(chatId, data, new ProgressListener<File>() {
            @Override
            public void onProgress(long totalBytes, long doneBytes) {
                if (generation != mLoadGeneration) {
                    return;
                }
                VoiceChatItemView itemView = mReference.get();
                if (itemView != null) {
                    // Fewer done bytes than total means the download is still running. Example: 40
                    // of 100 bytes turns loading on, 100 of 100 turns it off. mLoading is cleared
                    // either way, even if the view is gone.
                    if (doneBytes < totalBytes) {
                        itemView.setLoading(true);
                        mDownloading = true;
                    } else {
                        itemView.setLoading(false);
                        mDownloading = false;
                    }
                }

                mLoading = false;
            }

            @Override
            public void onResponse(File file) {
                if (generation != mLoadGeneration) {
                    return;
                }
                // A response whose file does not exist leaves mReady false, so a tap reports
                // damage.
                mReady = file.exists();
                mLoading = false;
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (generation != mLoadGeneration) {
                    return;
                }
                mReady = false;
                mLoading = false;
            }
        });
    }

    @Override
    protected void setSendListener(ChatBean chat) {
        setVoiceListener(chat);
    }

    @Override
    protected void setReceiveListener(ChatBean chat) {
        setVoiceListener(chat);
    }

    /**
     * handleInView supplies the chat view whose activity provides the strings and the player. A
     * tap while this voice plays stops it; otherwise it plays by adapter position with the message
     * direction.
     */
    private void setVoiceListener(final ChatBean chat) {
        mItemView
                .getContentView()
                .setOnClickListener(v -> handleInView(iBaseView -> {
                    Context context = iBaseView.getActivity();
                    if (mLoading) {
                        ToastUtils.showShort(ResourcesUtil.getResourcesString(context, R.string.voice_loading));
                    } else if (mDownloading) { // not ready
                        ToastUtils.showShort(ResourcesUtil.getResourcesString(context, R.string.voice_downloading));
                    } else if (!mReady) { // file damage
                        ToastUtils.showShort(ResourcesUtil.getResourcesString(context, R.string.voice_damage));
                    } else {    // ready to play
                        SimpleMap extras = chat.getExtras();
                        boolean isPlay = extras.getBoolean("voice_state", false);
                        if (isPlay) {
                            VoicePlayManager.getInstant(context).stopVoiceAndResetMessage();
                        } else {
                            MsgSourceType sourceType = chat.getMsgDirection();
                            VoicePlayManager.getInstant(context).playVoice(getAdapterPosition(), sourceType);
                        }
                    }
                }));
    }

    @Override
    public void onViewRecycled(ChatContract.IChatView view) {
        super.onViewRecycled(view);

        // Clears the load flags, cancels the translation view and drops mChat, so translateMsg
        // needs a fresh bind first.
        mLoading = false;
        mReady = false;
        mDownloading = false;

        mItemView.cancelTranslate();
        mChat = null;
    }

    /**
     * Called on a long press of a shown translation, with the row view, the chat and the final
     * translation text.
     */
    public interface OnTranslationLongClickListener {
        void onLongClick(VoiceChatItemView view, ChatBean chatBean, String message);
    }
}
