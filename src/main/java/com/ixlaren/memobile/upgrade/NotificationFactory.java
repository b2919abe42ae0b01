/*
 * Builds and tracks system notifications. NotificationFactory.create maps a type constant to a
 * concrete CommonNotification subclass that is built on the application context. On construction,
 * each instance takes the next number from a shared counter as its notify id and subscribes to the
 * event bus. On Android O and later it also registers its channel group and channel with a lazily
 * fetched NotificationManager. dispatchNotify has the subclass build a Notification from its
 * params, records the id under the instance's type in a shared static map, and posts it. The
 * cancel methods and cancelAll drop ids from that map and cancel them, and isDisplaying reads the
 * map to steer the choice of id.
 */
package com.ixlaren.memobile.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.NotificationChangeEvent;
import com.ixlaren.memobile.fragment.recentcontacts.manager.RecentNotificationMuteStatic;
import com.ixlaren.memobile.fragment.recentcontacts.manager.RecentNotificationMuteVibrate;
import com.ixlaren.memobile.fragment.recentcontacts.manager.RecentNotificationSoundStatic;
import com.ixlaren.memobile.fragment.recentcontacts.manager.RecentNotificationSoundVibrate;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.mmbusinesslogiclayer.MMClient;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class NotificationFactory {

    /**
     * Type values serve as switch cases in create and as keys of the displayed-id map. They are
     * distinct powers of two, but the shown code only compares them for equality.
     */
    public static final int DOWNLOAD = 1; //下载更新通知
    public static final int RECENT_SOUND_VIBRATE = 2; //会话推送通知,响铃震动
    public static final int RECENT_MUTE_VIBRATE = 4; //会话推送通知,静音震动
    public static final int RECENT_SOUND_STATIC = 8; //会话推送通知,响铃不震动
    public static final int RECENT_MUTE_STATIC = 16; //会话推送通知,静音不震动


    /**
     * Style values are handed unchanged to buildNotification, and DownloadNotification ignores its
     * style argument.
     */
    public static final int COMMON = 1;
    public static final int BIG_VIEW = 2;
    public static final int HEADS_UP = 4;

    /**
     * Cached by getNotificationMag on first use and shared by every notification instance of every
     * type.
     */
    private static NotificationManager sNotificationMag;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    private NotificationFactory() {
    }

    /**
     *
     * @param context context
     * @param style 通知样式:{@link NotificationFactory.Style}
     * @param type 通知类型：{@link NotificationFactory.Type}
     */
    public static <T extends CommonNotification> T create(Context context, int style, int type) {
        // The cast to T is unchecked, so if the caller's target type does not match the class
        // chosen for type, the ClassCastException surfaces at the caller's assignment and not
        // here. Every branch passes the application context, so the instance does not keep the
        // caller's context, which may be an Activity.
        T t;
        switch (type) {
            case DOWNLOAD:
                t = (T) new DownloadNotification(context.getApplicationContext(),style,type);
                break;
            case RECENT_SOUND_VIBRATE:
                t = (T) new RecentNotificationSoundVibrate(context.getApplicationContext(),style,type);
                break;
            case RECENT_MUTE_VIBRATE:
                t = (T) new RecentNotificationMuteVibrate(context.getApplicationContext(),style,type);
                break;
            case RECENT_SOUND_STATIC:
                t = (T) new RecentNotificationSoundStatic(context.getApplicationContext(),style,type);
                break;
            case RECENT_MUTE_STATIC:
                t = (T) new RecentNotificationMuteStatic(context.getApplicationContext(),style,type);
                break;
            default:
                // Any value other than the five type constants ends here, including combined bits
                // such as 6.
                throw new UnsupportedOperationException("不支持的通知类型!");
        }
        return t;
    }

    private static NotificationManager getNotificationMag() {
        // The manager is fetched from the application held by MMClient, so no caller context is
        // needed.
        if (sNotificationMag == null) {
            sNotificationMag = (NotificationManager) MMClient.get().app().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return sNotificationMag;
    }

    /**
     * Subclasses supply the group and channel identity, importance, sound, vibration and the
     * Notification itself, while this class owns the id and the shared record of displayed ids.
     * That record maps each type to a set of ids stored as decimal strings, so every lookup
     * converts an int with +"".
     */
    public static abstract class CommonNotification<T extends CommonNotification.Params> {

        /** 按通知类型记录正在展示的notifyId集合*/
        private static Map<Integer,Set<String>> sDisplayMapping = new ConcurrentHashMap<>();

        /**
         * Every construction increments the counter, whatever its type, so the first instance gets
         * id 1, the second 2, and so on, unless safeSetNotifyId or forceSetNotifyId later replaces
         * the id.
         */
        private static int sNotifyCount = 0;

        protected Context mContext;
        //当前notification的notifyId
        private int mNotifyId;
        private int mStyle;
        private int mType;

        private Notification mNotification;

        public CommonNotification(Context context, int style,int type) {
            mNotifyId = ++sNotifyCount;
            // mContext must be assigned before createChannelIfNeed runs, because the default
            // getSound reads the package name from it.
            mContext = context;
            mStyle = style;
            mType = type;
            registerReceiveEvent();
            // These calls run overridable getters before any subclass constructor body has run, so
            // subclass overrides must not depend on subclass fields.
            createGroupIfNeed();
            createChannelIfNeed();
        }

        private void registerReceiveEvent() {
            EventManager.register(this);
        }

        /**
         * Empty default handler for NotificationChangeEvent, delivered on the main thread;
         * subclasses override it to react.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveEvent(NotificationChangeEvent event){};

        private void createGroupIfNeed() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The platform accepts a group or channel whose id already exists, so every
                // construction can repeat this safely.
                NotificationChannelGroup group = new NotificationChannelGroup(getGroupId(), getGroupName());
                getNotificationMag().createNotificationChannelGroup(group);
            }
        }

        private void createChannelIfNeed() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(getChannelId(), getChannelName(), getChannelImportant());//IMPORTANCE_HIGH才能发出声音和出现HeadsUp效果

                channel.setGroup(getGroupId());
                channel.setDescription(getChannelDescription());
                channel.setShowBadge(true);//是否桌面显示角标

                channel.enableLights(true);//开启指示灯,如果设备有的话
                channel.setLightColor(Color.RED);//指示灯为红色

                // A null sound from getSound, as DownloadNotification returns, leaves the channel
                // without sound.
                channel.setSound(getSound(),getAudioAttributes());//设置通知出现时的声音

                channel.setVibrationPattern(getVibrate());//震动频率
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                getNotificationMag().createNotificationChannel(channel);
            }
        }

        protected abstract String getGroupId();

        protected abstract String getGroupName();

        protected abstract String getChannelId();

        protected abstract String getChannelName();

        /**
         * {@link android.app.NotificationManager#IMPORTANCE_NONE}  关闭通知
         * {@link android.app.NotificationManager#IMPORTANCE_MIN}  开启通知,不会弹出,不发出提示音,状态栏中无显示
         * {@link android.app.NotificationManager#IMPORTANCE_LOW}  开启通知,不会弹出,不发出提示音,状态栏中显示
         * {@link android.app.NotificationManager#IMPORTANCE_DEFAULT}  开启通知,不会弹出,发出提示音,状态栏中显示
         * {@link android.app.NotificationManager#IMPORTANCE_HIGH}  开启通知,会弹出,发出提示音,状态栏中显示
         */
        protected abstract int getChannelImportant();

        protected abstract String getChannelDescription();

        protected long[] getVibrate(){
            // Read as a platform vibration pattern: wait 100 ms, vibrate 200 ms, then pause 300
            // ms.
            return new long[]{100, 200, 300};
        }

        protected Uri getSound(){
            // Builds a raw-resource URI from the package name and the resource id of the bundled
            // message tone.
            return Uri.parse("android.resource://"+mContext.getPackageName()+"/"+ R.raw.fs_recv_im_msg_new_v2);
        }

        @RequiresApi(api = 21)
        protected AudioAttributes getAudioAttributes(){
            return new AudioAttributes.Builder().build();
        }

        /**
         * 安全地设置一个通知id(为了避免同一个通知下,多次设置相同的id导致UI刷新到同一个item上，所以这里将notifyId进行自增确保唯一性)
         * @param notifyId 定义的notifyId
         */
        public int safeSetNotifyId(int notifyId) {
            // Probes upward across all types, not just this one. For example, with ids 5 and 6
            // displayed, passing 5 sets and returns 7.
            while (isDisplaying(notifyId)) {
                notifyId ++;
            }
            this.mNotifyId = notifyId;
            return notifyId;
        }

        /**
         * 强行设置一个mNotifyId(这里直接设置,为了安全起见,如果已经存在了一个相同id的通知展示在通知列表中,那么需要主动调用相同NotificationManager将其删除,避免报错)
         * @param notifyId
         * @return
         */
        public int forceSetNotifyId(int notifyId) {
            //不同的通知类型,却设定了相同的notify,主动移除系统已经展示的相同的notify,避免由于重复的notifyId导致取消通知UI无法刷新的bug出现
            if (isDisplaying(notifyId)) {
                // The check covers all types, so an id shown by another type's notification is
                // taken off the screen before this instance posts under it.
                getNotificationMag().cancel(notifyId);
            }
            this.mNotifyId = notifyId;
            return notifyId;
        }

        public void dispatchNotify(T params) {
            // A null result means nothing is posted and the id is not recorded.
            this.mNotification = buildNotification(params,mStyle);
            if (this.mNotification != null) {
                Set<String> notifyIds = sDisplayMapping.get(mType);
                if (notifyIds == null) {
                    notifyIds = new HashSet<>();
                    sDisplayMapping.put(mType,notifyIds);
                }
                // The set ignores duplicates, so dispatching again under the same id, as progress
                // updates do, replaces the shown notification without growing the set.
                notifyIds.add(mNotifyId+"");
                getNotificationMag().notify(mNotifyId, this.mNotification);
            }
        }

        @Nullable
        protected abstract Notification buildNotification(T params,@Style int style);

        /**
         * Removes the id only from this instance's own type set.
         */
        private void removeNotifyId(int notifyId) {
            Set<String> notifyIds = sDisplayMapping.get(mType);
            if (notifyIds != null) {
                notifyIds.remove(notifyId+"");
            }

        }

        public void cancelNotify() {
            removeNotifyId(mNotifyId);
            getNotificationMag().cancel(mNotifyId);
        }

        /**
         * Any id can be cancelled from the screen, but its map entry is removed only if it sits
         * under this instance's type.
         */
        public void cancelNotifyById(int notifyId) {
            removeNotifyId(notifyId);
            getNotificationMag().cancel(notifyId);
        }

        /**
         * Static, so a whole type can be cleared without an instance. Ids are parsed back to int
         * for cancel, and the set is cleared only after the loop so it is not changed while being
         * iterated.
         */
        public static void cancelAll(@Type int type){
            Set<String> displayingIds = sDisplayMapping.get(type);
            if (displayingIds != null) {
                for (String notifyId : displayingIds) {
                    getNotificationMag().cancel(Integer.valueOf(notifyId));
                }
                displayingIds.clear();
            }
        }

        private static boolean isDisplaying(int notifyId) {
            boolean result = false;
            // Keys come from the map itself, and this code never removes entries, so get does not
            // return null. The labelled break stops both loops at the first matching id.
            outer:for (Integer type : sDisplayMapping.keySet()) {
                Set<String> notifyIds = sDisplayMapping.get(type);
                for (String id:notifyIds) {
                    if (TextUtils.equals(id, notifyId+"")) {
                        result = true;
                        break outer;
                    }
                }
            }
            return result;
        }

        public Notification getNotification() {
            return mNotification;
        }

        public int getNotifyId() {
            return mNotifyId;
        }

        public static class Params{}
    }

    /**
     * Ongoing download progress notification. Its constructor is package-private, so outside this
     * package it is obtained through create with type DOWNLOAD.
     */
    public static class DownloadNotification extends CommonNotification<DownloadNotification.Params> {

        DownloadNotification(Context context, int style, @Type int type) {
            super(context,style,type);
        }

        @Override
        protected String getGroupId() {
            // The same string serves as both group id and group name, and likewise for the channel
            // below.
            return "进度提醒";
        }

        @Override
        protected String getGroupName() {
            return getGroupId();
        }

        @Override
        protected String getChannelId() {
            return "下载进度";
        }

        @Override
        protected String getChannelName() {
            return getChannelId();
        }

        @RequiresApi(api = 24)
        @Override
        protected int getChannelImportant() {
            return NotificationManager.IMPORTANCE_DEFAULT;
        }

        @Override
        protected String getChannelDescription() {
            return "政信执行的文件下载进度提醒";
        }

        @Override
        protected Uri getSound() {
            // Returning null here, and a null vibration pattern below, keeps the channel silent
            // and still, so frequent progress updates do not alert the user.
            return null;
        }

        @Override
        protected long[] getVibrate() {
            return null;
        }

        @Override
        public Notification buildNotification(Params notificationParam,@Style int style) {
            Context context = mContext;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId());
            builder.setContentTitle(AppInfo.getAppName(mContext));
            builder.setSmallIcon(R.drawable.theme_app_icon);
            builder.setWhen(System.currentTimeMillis());
            // Ongoing plus no auto-cancel keeps the notification until cancelNotify or cancelAll
            // removes it. setDefaults(0) turns off default sound, vibration and lights on versions
            // that use them.
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            builder.setDefaults(0);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setCategory(Notification.CATEGORY_PROGRESS);

            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.view_version_update_notification);
            remoteViews.setImageViewResource(R.id.mIvIcon, R.drawable.theme_app_icon);
            remoteViews.setTextViewText(R.id.n_title, AppInfo.getAppName(mContext) + "升级提示");
            // Expects progress as a percentage from 0 to 100 to match the bar's maximum. For
            // progress 42 the text reads 当前进度：42% and the bar is drawn determinate at 42 of 100,
            // because the last argument is false.
            remoteViews.setTextViewText(R.id.n_text, "当前进度：" + notificationParam.progress + "% ");
            remoteViews.setProgressBar(R.id.n_progress, 100, notificationParam.progress, false);

            builder.setContent(remoteViews);
            return builder.build();
        }

        public static class Params extends CommonNotification.Params {
            /**
             * Defaults to 0 when the caller does not set it.
             */
            public int progress;
            public Params(){}
        }
    }
}
