/*
 * Holds the logged-in user's session state (the user object, ticket, user id, login id and app
 * URL) in two layers. Attributes on the shared JimContext serve fast in-memory reads, and SPUtils
 * preferences let the values survive a process restart. Setters write both layers; getters check
 * the context first, fall back to preferences, and copy any non-empty result back into the
 * context. saveUserInfo fills the session after login, and tearDown wipes it together with related
 * PermanentStatus entries and the access token. Corporation and department helpers derive from the
 * cached User, and the preferred corporation supplies the pending access-token id.
 */
package com.ixlaren.mmbusinesslogiclayer.statuscache;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.context.JimContext;
import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.sp.SPUtils;
import com.ixlaren.mmbusinesslogiclayer.ITearDown;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.bean.DepartmentBean;
import com.ixlaren.oaoperation.service.impl.AccessTokenRetriever;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些临时状态信息，tearDown 时清除
 */
public class TempStatus implements ITearDown {

    /**
     * Declared volatile so the double-checked locking in get() publishes a fully constructed
     * instance to other threads.
     */
    private static volatile TempStatus tempStatus;
    private AccessTokenRetriever accessTokenRetriever;
    private JimContext jimContext;
    private Context context;


    /**
     * Dependencies are fetched from MMClient once, so MMClient must be set up before the first
     * get().
     */
    private TempStatus() {
        MMClient mmClient = MMClient.get();
        context = mmClient.app();
        jimContext = mmClient.getJimInstance(JimContext.class);
        accessTokenRetriever = mmClient.getJimInstance(AccessTokenRetriever.class);
    }

    public static TempStatus get() {
        if (tempStatus == null) {
            synchronized (TempStatus.class) {
                if (tempStatus == null) {
                    tempStatus = new TempStatus();
                }
            }
        }
        return tempStatus;
    }

    /**
     * 保存User信息
     *
     * @param user User信息
     */
    public void saveUserInfo(User user) {
        // 保存当前登录的用户ID、Ticket、用户
        setUserId(user.getUserId());
        setTicket(user.getTicket());
        // After the three session values are stored, the user's app URL is recorded as the CA host
        // in PermanentStatus with port -1.
        setUser(user);
        //记录服务器地址和连接配置
        PermanentStatus.get().updateCaHost(user.getAppUrl(), -1);
    }

    /**
     * Clears user, ticket and user id from both layers, then resets the last-server,
     * version-check-time and newest-app records in PermanentStatus, and drops the access token.
     */
    @Override
    public void tearDown() {
        VLogger.d("#tearDown:开始清除sp状态信息!!!");
        clearUser();
        clearTicket();
        clearUserId();
        PermanentStatus.get().clearLastServer();
        PermanentStatus.get().clearCheckAppVersionTime();
        PermanentStatus.get().clearLastNewestApp();

        // 移除 AccessToken
        accessTokenRetriever.clear();

        Configuration.AppConnection conn =
                PermanentStatus.get().getLocalConnConfiguration();
        // If a locally saved connection exists, the default CA connection is restored from it;
        // otherwise the cached app URL is removed, so getAppUrl falls back to the stored user,
        // which has already been cleared.
        if (conn != null) {
            MMClient.get().updateDefaultCaConn(conn.getCaHost(), conn.getCaPort(), conn.getCaHttpsPort());
        } else {
            jimContext.removeAttribute("user.appUrl");
        }
        // Removing login.id forces getLoginId to look the value up again from LoginRecords for the
        // next user.
        jimContext.removeAttribute("login.id");
    }

    /**
     * 获取用户的登录名
     *
     * @param userId 用户id
     * @return 登录名
     */
    public String getLoginId(String userId) {
        // Only the in-memory context is checked; the login id is never written to preferences
        // here.
        String id = jimContext.getAttribute("login.id", String.class);
        if (id == null) {
            // With an empty userId the lookup is skipped and null is returned; otherwise the
            // LoginRecords result is cached, even if it is null.
            if (!TextUtils.isEmpty(userId)) {
                id = LoginRecords.get().getLoginIdById(userId);
                jimContext.setAttribute("login.id", id);
            }
        }
        return id;
    }

    public String getUserName() {
        User user = getUser();
        if (user != null) {
            return user.getName();
        } else {
            VLogger.d("TS#getUserName==null!");
            return null;
        }
    }

    public void setUser(User user) {
        jimContext.setAttribute("current_user", user);
        // The user is persisted as JSON so getUser can rebuild it after the context has lost it.
        SPUtils.putString(context, "userInfo", JSONUtil.toJSONString(user));
    }

    public @Nullable
    User getUser() {
        User user = jimContext.getAttribute("current_user", User.class);
        if (user == null) {
            String userInfo = SPUtils.getString(context, "userInfo", "");
            // Only a non-null parse result is cached back into the context.
            user = JSONUtil.parseObject(userInfo, User.class);
            if (user != null) {
                jimContext.setAttribute("current_user", user);
            }
        }
        return user;
    }

    public void clearUser() {
        jimContext.removeAttribute("current_user");
        SPUtils.clear(context, "userInfo");
    }

    public String getTicket() {
        String ticket = jimContext.getAttribute("user.ticket", String.class);
        // An empty ticket in memory counts as missing, so preferences are consulted.
        if (TextUtils.isEmpty(ticket)) {
            ticket = SPUtils.getString(context, "ticket", null);
            if (!TextUtils.isEmpty(ticket)) {
                jimContext.setAttribute("user.ticket", ticket);
            }
        }
        return ticket;
    }

    public void setTicket(String ticket) {
        jimContext.setAttribute("user.ticket", ticket);
        SPUtils.putString(context, "ticket", ticket);
    }

    public void clearTicket() {
        jimContext.removeAttribute("user.ticket");
        SPUtils.clear(context, "ticket");
    }

    public String getAppUrl() {
        String url = jimContext.getAttribute("user.appUrl", String.class);
        // The app URL has no preference entry of its own and is taken from the cached or persisted
        // User; an empty string is returned when there is no user.
        if (TextUtils.isEmpty(url)) {
            User user = getUser();
            if (user == null)
                return "";
            url = user.getAppUrl();
            jimContext.setAttribute("user.appUrl", url);
        }
        return url;
    }

    public void setUserId(String id) {
        jimContext.setAttribute("user.id", id);
        SPUtils.putString(context, "userId", id);
    }

    public String getUserId() {
        String id = jimContext.getAttribute("user.id", String.class);
        if (TextUtils.isEmpty(id)) {
            // This uses the two-argument SPUtils.getString, unlike the ticket lookup, which passes
            // null as the default.
            id = SPUtils.getString(context, "userId");
            if (!TextUtils.isEmpty(id)) {
                jimContext.setAttribute("user.id", id);
            }
        }
        return id;
    }

    public void clearUserId() {
        jimContext.removeAttribute("user.id");
        SPUtils.clear(context, "userId");
    }

    /*
     * 获取自己所在的企业
     */
    public List<User.Entrance> getOwnCorps() {
        User user = getUser();
        if (user != null) {
            List<User.Entrance> entrance = user.getEntrance();
            // A copy is returned, so callers can change the list without touching the User's own
            // list.
            if (entrance != null)
                return new ArrayList<>(entrance);
        }
        return new ArrayList<>();
    }

    /*
     * 获取自己的根企业
     */
    public @Nullable
    User.Entrance getOwnRootCorp() {
        List<User.Entrance> corps = getOwnCorps();
        // The first entrance is treated as the root corporation; an empty list gives null.
        return corps.size() >= 1 ? corps.get(0) : null;
    }

    /*
     * 获取自己的根企业 ID
     */
    public @Nullable
    String getOwnRootCorpId() {
        User.Entrance corp = getOwnRootCorp();
        return corp == null ? null : corp.getCorpId();
    }

    /*
     * 获取自己的根部门 这里只取部门第一个为根部门
     */
    public @Nullable
    User.Position getOwnRootDepartment() {
        List<User.Position> departments = getOwnDepartments();
        return departments.size() >= 1 ? departments.get(0) : null;
    }

    /*
     * 获取自己所在的部门
     */
    public List<User.Position> getOwnDepartments() {
        User user = getUser();
        List<User.Position> position;
        if (user != null) {
            position = user.getPosition();
            // Unlike getOwnCorps, this returns the user's position list directly rather than a
            // copy.
            if (position != null)
                return position;
        }
        position = new ArrayList<>();
        return position;
    }

    /**
     * 获取首选企业，即当前打开的企业，用于 Access Token
     */
    public DepartmentBean getPreferenceCorp() {
        // The stored default corporation from SettingStatus is accepted only if the user belongs
        // to it. With stored id B and own corps [A, B], B's bean is returned; with corps [A, C], a
        // new bean for the root corporation A is built instead.
        DepartmentBean bean = SettingStatus.get().getListDepartment();
        if (bean != null) {
            List<User.Entrance> ownCorps = getOwnCorps();
            for (User.Entrance corp : ownCorps) {
                if (TextUtils.equals(corp.getCorpId(), bean.getId()))
                    return bean;
            }
        }
        User.Entrance entrance = getOwnRootCorp();
        if (entrance != null)
            bean = new DepartmentBean(entrance.getCorpId(), entrance.getName());
        return bean;
    }

    /**
     * 设置待更新的 Token ID
     *
     * @param id 待更新的 Token ID
     */
    public void setPendingTokenId(String id) {
        // 清除之前的 Token
        accessTokenRetriever.clear();
        accessTokenRetriever.setPendingUserTokenId(id);
    }

    /**
     * 清除当前 AccessToken
     */
    public void clearAccessToken() {
        accessTokenRetriever.clearToken();
    }

    /**
     * 根据首选企业设置待更新的 Token ID
     */
    public void setLocalPendingTokenId() {
        // Nothing is set when no preferred corporation is found; otherwise its id becomes the
        // pending token id, which first clears any previous token.
        DepartmentBean bean = getPreferenceCorp();
        if (bean != null) {
            setPendingTokenId(bean.getId());
        }
    }
}
