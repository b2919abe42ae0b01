/*
 * Keeps the history of accounts that have logged in on this device and stores it as JSON under the
 * shared preference key "loginInfo". The list is loaded lazily by getUsers, which every lookup
 * goes through, and each update rewrites the whole stored list. Records are matched by login ID
 * when updating and by user ID for avatar and password changes. Forced updates and new records go
 * to the end, so the list runs from least to most recently active. HistoryHolder keeps passwords
 * encrypted with a key derived from the device MAC.
 */
package com.ixlaren.mmbusinesslogiclayer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.common.codec.CodecFactory;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.utils.sp.SPUtils;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登录历史记录表，记录基本用户信息以及历史登录时间
 */
public class LoginRecords {
    private Context context;
    /**
     * In-memory copy of the stored history; an empty list means not loaded yet, so getUsers reads
     * preferences again.
     */
    private List<HistoryHolder> loginRecords = new CopyOnWriteArrayList<>();

    /**
     * Holder idiom: the instance is created on the first get call, and JVM class initialization
     * makes that creation happen once.
     */
    private static class InstanceHolder {
        private static LoginRecords instance = new LoginRecords();
    }

    private LoginRecords() {
        // Throws through MMClient.app if MMClient.init has not set the context, so get must not be
        // called before init.
        context = MMClient.get().app();
        //不提前加载数据，有需要再加载
    }

    public static LoginRecords get() {
        return InstanceHolder.instance;
    }

    public List<HistoryHolder> getUsers() {
        // An empty list triggers a reload, so while the stored list is also empty every call reads
        // preferences again.
        if (loginRecords.isEmpty()) {
            String usersStr = SPUtils.getString(context, "loginInfo", null);
            if (!TextUtils.isEmpty(usersStr)) {
                Type objectType = new TypeToken<List<HistoryHolder>>() {
                }.getType();
                List<HistoryHolder> savedUser = JSONUtil.parseType(usersStr, objectType);
                if (savedUser != null && !savedUser.isEmpty()) {
                    //旧版本明文保存的密码，下次保存时改为加密
                    for (HistoryHolder holder : savedUser) {
                        // Calling setPassword with the current plaintext value encrypts it and
                        // flips pwdEncrypted.
                        if (!holder.pwdEncrypted) {
                            holder.setPassword(holder.password);
                        }
                    }
                    // Replaces the list with the parsed one, so later changes and writes go to
                    // that list.
                    loginRecords = savedUser;
                }
            }
        }
        return loginRecords;
    }

    //登录之后调用，留存登录账号密码
    public void updateLoginInfo(String loginId, String pwd, User user) {
        // The holder is the live element of the list, so the setters below change the record
        // before update places it.
        HistoryHolder holder = getUserByLoginId(loginId);
        if (holder == null) {
            holder = new HistoryHolder();
        }
        holder.setLoginId(loginId);
        holder.setPassword(pwd);
        // user must not be null.
        holder.setUserId(user.getUserId());
        holder.setUserName(user.getName());
        holder.setLoginTime(System.currentTimeMillis());
        update(holder, true);
    }

    //更新头像，只更新已有的登录记录
    public void updateUserImg(String userId, String headImgPath) {
        HistoryHolder holder = getUserById(userId);
        if (holder != null) {
            holder.setHeadImgPath(headImgPath);
            update(holder, false);
        }
    }

    //更新密码
    public void updateUserPwd(String userId, String password) {
        HistoryHolder holder = getUserById(userId);
        if (holder != null) {
            holder.setPassword(password);  //更新密码
            update(holder, false);
        }
    }

    public String getPassword(String userId) {
        HistoryHolder holder = getUserById(userId);
        return holder == null ? null : holder.getPassword();
    }

    /**
     * 根据登录ID获取头像路径
     */
    @Nullable
    public String getHeadImgPathByLoginId(String loginId) {
        HistoryHolder holder = getUserByLoginId(loginId);
        return holder == null ? null : holder.headImgPath;
    }

    //更新记录，存在相同的登录ID则替换
    public void update(HistoryHolder userHolder, boolean force2Update) {
        // A null holder is ignored and nothing is saved.
        if (userHolder != null) {
            // Example: with records [A, B, C], updating B with force gives [A, C, B]; without
            // force B stays at index 1; an unknown login ID is appended, giving [A, B, C, D].
            int index = getIndexByLoginId(userHolder.loginId);
            if (index >= 0) {
                if (force2Update) {   //移到末尾，作为最近活跃记录
                    loginRecords.remove(index);
                    loginRecords.add(userHolder);
                } else {
                    loginRecords.set(index, userHolder);
                }
            } else {
                loginRecords.add(userHolder);
            }
            // The full list is serialized and overwrites the stored value on every change.
            SPUtils.putString(context, "loginInfo", JSONUtil.toJSONString(loginRecords));
        }
    }

    //根据登录id搜寻登录历史
    public HistoryHolder getUserByLoginId(String loginId) {

        // Returns the first match; TextUtils.equals treats two nulls as equal, so a null loginId
        // matches a record whose loginId is null.
        List<HistoryHolder> users = getUsers();
        for (HistoryHolder user : users) {
            if (TextUtils.equals(user.loginId, loginId)) {
                return user;
            }
        }
        return null;
    }

    //查找登录历史记录的位置，不存在返回-1
    public int getIndexByLoginId(String loginId) {

        List<HistoryHolder> users = getUsers();

        for (int i = 0; i < users.size(); i++) {
            // Same matching as getUserByLoginId, so both find the same record.
            if (TextUtils.equals(users.get(i).loginId, loginId)) {
                return i;
            }
        }
        return -1;
    }

    //根据userId进行搜索
    public HistoryHolder getUserById(String userId) {
        // Records are kept unique only by login ID, so the first record with this user ID wins.
        List<HistoryHolder> users = getUsers();
        for (HistoryHolder user : users) {
            if (TextUtils.equals(user.userId, userId)) {
                return user;
            }
        }
        return null;
    }

    //直接根据userId获取登录ID
    public String getLoginIdById(String userId) {
        // A null or empty user ID returns null without loading the history.
        if (!TextUtils.isEmpty(userId)) {
            HistoryHolder result = null;
            List<HistoryHolder> users = getUsers();

            for (HistoryHolder user : users) {
                if (TextUtils.equals(user.userId, userId)) {
                    result = user;
                    break;
                }
            }

            return result != null ? result.getLoginId() : null;
        } else {
            return null;
        }
    }

    //返回用户ID
    public List<String> loginUserIds() {
        // One entry per record in list order, so the result may hold null or repeated user IDs.
        List<HistoryHolder> users = getUsers();
        List<String> userIds = new ArrayList<>();
        for (HistoryHolder holder : users) {
            userIds.add(holder.getUserId());
        }
        return userIds;
    }

    //记录登录记录
    public static class HistoryHolder {

        private String userId;
        private String userName;
        private String loginId;
        private String headImgPath;
        //以设备标志为密钥加密保存
        private String password;
        /**
         * True once password holds ciphertext; JSON without this field leaves it false and the
         * password stays plaintext until setPassword runs.
         */
        private boolean pwdEncrypted;
        /**
         * Milliseconds since the epoch, set by updateLoginInfo.
         */
        private long loginTime;

        public HistoryHolder() {
        }

        public HistoryHolder(String loginId, String password) {
            this.loginId = loginId;
            // Goes through setPassword so the value is stored encrypted.
            setPassword(password);
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getHeadImgPath() {
            return headImgPath;
        }

        public void setHeadImgPath(String headImgPath) {
            this.headImgPath = headImgPath;
        }

        public String getPassword() {
            // Plaintext records are returned as stored; encrypted ones are decrypted with the key
            // computed at this moment.
            return pwdEncrypted ? CodecFactory.defaultCodec().decrypt(password, pwdKey()) : password;
        }

        public void setPassword(String password) {
            // Always encrypts and marks the record encrypted, whatever its previous state.
            this.password = CodecFactory.defaultCodec().encrypt(password, pwdKey());
            pwdEncrypted = true;
        }

        private static String pwdKey() {
            // The key is the MD5 of the MAC from PermanentStatus, so stored passwords decrypt
            // correctly only while getMac returns the value used when they were encrypted.
            return MD5Util.MD5(PermanentStatus.get().getMac());
        }

        public long getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(long loginTime) {
            this.loginTime = loginTime;
        }
    }

    /**
     * Orders records by loginTime, ascending, or descending when timeDesc is set.
     */
    public static class HistoryTimeComparator implements Comparator<HistoryHolder> {

        private boolean timeDesc;

        public HistoryTimeComparator(boolean timeDesc) {
            this.timeDesc = timeDesc;
        }

        @Override
        public int compare(HistoryHolder lhs, HistoryHolder rhs) {
            Long lhsTime = lhs.getLoginTime();
            Long rhsTime = rhs.getLoginTime();
            // Example: times 100 and 200 give -1; with timeDesc it becomes 1, so the record at 200
            // sorts first.
            int asc = lhsTime.compareTo(rhsTime);
            return asc * (timeDesc ? -1 : 1);
        }
    }
}
