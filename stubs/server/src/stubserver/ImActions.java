// Stands in for the app's server: the business actions of the message node, answered from the Store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Every TCP action the app sends (and /base/ask.do forwards), computed from the state. */
final class ImActions {

    /** A refused action: the reply carries this code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: the connection it came on (null over HTTP), its user, and pushes to send after the reply. */
    static final class Ctx {
        final MessageNode.Conn conn;
        String userId;
        final List<Runnable> after = new ArrayList<>();

        Ctx(MessageNode.Conn conn, String userId) {
            this.conn = conn;
            this.userId = userId;
        }
    }

    private final StubServer server;

    ImActions(StubServer server) {
        this.server = server;
    }

    private Store st;
    private Ctx ctx;

    /** One call at a time: the fields above belong to the call in progress. */
    synchronized JsonElement handle(Ctx c, String type, JsonObject d) {
        Store store = server.store();
        synchronized (store) {
            st = store;
            ctx = c;
            try {
                return dispatch(type, d);
            } finally {
                st = null;
                ctx = null;
            }
        }
    }

    private JsonElement dispatch(String type, JsonObject d) {
        switch (type) {
            case "encryptKey": // no key: every line stays plain JSON
            case "ping":
                return new JsonObject();
            case "clientConfig": return clientConfig(d);
            case "newest": return newest(d);
            case "login": return login(d);
            case "pushCode":
                if (ctx.userId != null) st.user(ctx.userId).pushCode = s(d, "code", "pushCode", "token", "deviceToken");
                return new JsonObject();
            default:
        }
        if (ctx.userId == null || st.user(ctx.userId) == null) throw new Fail("0001", "未登录");
        switch (type) {
            case "logout": return logout();
            case "getUser": return userJson(need(s(d, "userId", "id")));
            case "searchUser": return searchUser(d);
            case "listFriend": return listFriend(d);
            case "listFreqContact": return listFreqContact();
            case "addFriend": return addFriend(d);
            case "acceptFriend": return answerFriend(d, true);
            case "refuseFriend": return answerFriend(d, false);
            case "removeFriend": return removeFriend(d);
            case "modUser": return modUser(d);
            case "modHead": return modHead(d);
            case "password": return password(d);
            case "unbind":
                me().mac = null;
                return new JsonObject();
            case "setUser": return setChat(d, s(d, "userId", "id"), "setUser");
            case "setAppRemind":
            case "setAppRemindChat": return setChat(d, s(d, "sourceId") == null ? "appremind" : s(d, "sourceId"), "setUser");
            case "setCI":
                me().ci = s(d, "ci", "CI", "value");
                return new JsonObject();
            case "listEntrance": return listOf(entrances(st.corpIdsOf(me())));
            case "listUser": return listUser(d);
            case "socialCorp": return socialCorp(d);
            case "socialUser": return socialUser(d);
            case "ownCorp": return ownCorp();
            case "searchGroupUser": return searchGroupUser(d);
            case "listGroup": return listGroup(d);
            case "queryGroup": return queryGroup(d);
            case "createGroup": return createGroup(d);
            case "modGroup": return modGroup(d);
            case "setGroup": return setChat(d, s(d, "groupId"), "setGroup");
            case "removeGroup": return removeGroup(d);
            case "quitGroup": return quitGroup(d);
            case "addGroupMember": return addGroupMember(d);
            case "removeGroupMember": return removeGroupMember(d);
            case "addGroupAdmin": return groupAdmin(d, true);
            case "removeGroupAdmin": return groupAdmin(d, false);
            case "groupInvite": return groupInvite(d);
            case "acceptGroup": return answerGroup(d, true);
            case "refuseGroup": return answerGroup(d, false);
            case "listGroupFile": return listGroupFile(d);
            case "message": return message(d);
            case "ready": return new JsonObject();
            case "listMessage": return listMessage(d);
            case "listLastContact": return listLastContact(d);
            case "removeLastContact": return removeLastContact(d);
            case "read": return read(d);
            case "unread": return unread();
            case "setUnread": return setUnread(d);
            case "ackMessage": return ackMessage(d);
            case "removeMessage": return removeMessage(d);
            case "room": return room(d);
            case "circle": return circle();
            default:
                throw new Fail("9405", "未知的请求: " + type);
        }
    }

    // ------------------------------------------------------------------ helpers

    static String s(JsonObject d, String... keys) {
        for (String k : keys) {
            JsonElement e = d.get(k);
            if (e != null && !e.isJsonNull()) {
                String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                if (!v.isEmpty()) return v;
            }
        }
        return null;
    }

    static Boolean b(JsonObject d, String key) {
        String v = s(d, key);
        return v == null ? null : "true".equalsIgnoreCase(v) || "1".equals(v) || "1.0".equals(v);
    }

    static int i(JsonObject d, String key, int dflt) {
        String v = s(d, key);
        if (v == null) return dflt;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        if (joined == null) return out;
        for (String x : joined.replace("[", "").replace("]", "").replace("\"", "").split("[,;]")) {
            if (!x.trim().isEmpty() && !out.contains(x.trim())) out.add(x.trim());
        }
        return out;
    }

    private Store.User me() {
        return st.user(ctx.userId);
    }

    private Store.User need(String userId) {
        Store.User u = st.user(userId);
        if (u == null) throw new Fail("0111", "用户不存在");
        return u;
    }

    private JsonObject userJson(Store.User u) {
        return st.userJson(u, ctx.userId);
    }

    static JsonObject listOf(JsonArray list) {
        return Store.obj("list", list);
    }

    private JsonObject sync(String id, long time) {
        return Store.obj("id", id, "time", time);
    }

    /** Pushes after the reply: to every connection of userId, or all but this one when skipSelf. */
    private void push(String userId, String type, JsonElement data, boolean skipSelf) {
        MessageNode node = server.node();
        MessageNode.Conn except = skipSelf ? ctx.conn : null;
        ctx.after.add(() -> node.push(userId, type, data, except));
    }

    private void pushAllOnline(String type, JsonElement data) {
        for (String uid : st.users.keySet()) push(uid, type, data, true);
    }

    private JsonArray page(List<JsonObject> all, JsonObject d) {
        int start = Math.max(0, i(d, "start", 0));
        int limit = i(d, "limit", Integer.MAX_VALUE);
        if (limit <= 0) limit = Integer.MAX_VALUE;
        JsonArray a = new JsonArray();
        for (int k = start; k < all.size() && a.size() < limit; k++) a.add(all.get(k));
        return a;
    }

    private static boolean matches(Store.User u, String key) {
        if (key == null) return true;
        String k = key.toLowerCase();
        for (String f : new String[]{u.userId, u.name, u.mobile, u.email}) {
            if (f != null && f.toLowerCase().contains(k)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ base, settings, nlb

    private JsonElement clientConfig(JsonObject d) {
        String terminal = "pc".equals(s(d, "terminal")) ? "pc" : "mobile";
        JsonElement list = st.clientConfig.get(terminal);
        if (list == null) list = new JsonArray();
        String md5 = Store.md5(list);
        JsonObject o = new JsonObject();
        o.addProperty("md5", md5);
        if (!md5.equals(s(d, "md5"))) o.add("list", list);
        return o;
    }

    private JsonElement newest(JsonObject d) {
        String deviceType = s(d, "deviceType");
        JsonElement r = deviceType == null ? null : st.releases.get(deviceType);
        JsonObject o = new JsonObject();
        if (r != null && r.isJsonObject()) {
            String version = s(r.getAsJsonObject(), "version");
            o.addProperty("newest", version);
            o.addProperty("url", server.resourceBase() + "/client/download.do?type=" + deviceType + "&version=" + version);
        }
        return o;
    }

    // ------------------------------------------------------------------ account

    private JsonElement login(JsonObject d) {
        String password = s(d, "password");
        String ticket = s(d, "ticket");
        Store.User u;
        if (password == null && ticket != null) {
            String uid = st.tickets.get(ticket);
            u = st.user(uid);
            String claimed = s(d, "userId");
            if (u == null || (claimed != null && !claimed.equals(u.userId))) throw new Fail("9403", "登录凭证已失效，请重新登录");
        } else {
            String loginId = s(d, "loginId", "account", "loginAccount", "loginName", "userName", "userId", "mobile");
            u = st.userByLogin(loginId);
            if (u == null) throw new Fail("0111", "用户不存在");
            // Besides the password: an SMS code issued for this id (used once), or the OA-mail edition's key.
            if (password == null || !password.equals(u.password) && !password.equals(st.captchas.remove(loginId))
                    && !password.equals(st.oaMailLoginKey)) throw new Fail("9403", "密码错误");
            ticket = Store.token();
            st.tickets.put(ticket, u.userId);
        }
        String mac = s(d, "mac");
        if (mac != null) u.mac = mac;
        String ci = s(d, "ci");
        if (ci != null) u.ci = ci;
        ctx.userId = u.userId;
        JsonObject o = userJson(u);
        o.addProperty("ticket", ticket);
        o.addProperty("loginId", u.userId);
        o.addProperty("appUrl", server.caBase());
        MessageNode.Conn conn = ctx.conn;
        if (conn != null) {
            conn.userId = u.userId;
            conn.ticket = ticket;
            conn.deviceType = s(d, "deviceType", "device", "terminal");
            JsonObject kick = Store.obj("userId", u.userId, "msg", "您的账号已在其他设备登录", "time", st.now(),
                    "deviceType", conn.deviceType == null ? "" : conn.deviceType);
            MessageNode node = server.node();
            ctx.after.add(() -> node.kickOthers(conn, kick));
        }
        return o;
    }

    private JsonElement logout() {
        if (ctx.conn != null) {
            if (ctx.conn.ticket != null) st.tickets.remove(ctx.conn.ticket);
            ctx.conn.userId = null;
            ctx.conn.ticket = null;
        }
        return new JsonObject();
    }

    private JsonElement password(JsonObject d) {
        String oldPass = s(d, "oldPassword", "oldPass", "old", "password");
        String newPass = s(d, "newPassword", "newPass", "new");
        if (newPass == null) throw new Fail("9405", "新密码为空");
        if (!me().password.equals(oldPass)) throw new Fail("9403", "原密码错误");
        me().password = newPass;
        return new JsonObject();
    }

    private JsonElement modUser(JsonObject d) {
        Store.User u = me();
        String v;
        if ((v = s(d, "name")) != null) u.name = v;
        if ((v = s(d, "mobile")) != null) u.mobile = v;
        if ((v = s(d, "email")) != null) u.email = v;
        if ((v = s(d, "telephone")) != null) u.telephone = v;
        if ((v = s(d, "signature")) != null) u.signature = v;
        if ((v = s(d, "birthday")) != null) u.birthday = v;
        if ((v = s(d, "qq")) != null) u.qq = v;
        if ((v = s(d, "weiXin")) != null) u.weiXin = v;
        if ((v = s(d, "idNumber")) != null) u.idNumber = v;
        if ((v = s(d, "room")) != null) u.room = v;
        if (s(d, "sex") != null) u.sex = i(d, "sex", u.sex);
        JsonObject json = userJson(u);
        pushAllOnline("modUser", json);
        return json;
    }

    private JsonElement modHead(JsonObject d) {
        String head = s(d, "headImg", "attachId", "id", "fileId");
        if (head != null && st.file(head) == null) throw new Fail("9405", "头像文件不存在");
        setHead(st, server, ctx, ctx.userId, head);
        return Store.obj("userId", ctx.userId, "headImg", head == null ? "" : head);
    }

    /** Sets a user's avatar and tells every online user (used by modHead and by head uploads). */
    static void setHead(Store st, StubServer server, Ctx ctx, String userId, String head) {
        st.user(userId).headImg = head;
        JsonObject o = Store.obj("userId", userId, "headImg", head == null ? "" : head);
        MessageNode node = server.node();
        MessageNode.Conn except = ctx == null ? null : ctx.conn;
        for (String uid : st.users.keySet()) {
            if (ctx != null) ctx.after.add(() -> node.push(uid, "modHead", o, except));
            else node.push(uid, "modHead", o, null);
        }
    }

    /** setUser / setGroup: the user's own settings of one chat; the user's other devices are told. */
    private JsonElement setChat(JsonObject d, String chatId, String pushType) {
        if (chatId == null) throw new Fail("9405", "缺少会话");
        if ("setGroup".equals(pushType)) groupOf(chatId, true);
        JsonObject s = st.settings(ctx.userId, chatId);
        long now = st.now();
        JsonObject p = new JsonObject();
        p.addProperty("setGroup".equals(pushType) ? "groupId" : "userId", chatId);
        for (String k : new String[]{"open", "talk", "right", "group", "top", "fixed", "showName", "remind"}) {
            Boolean v = b(d, k);
            if (v == null) continue;
            s.addProperty(k, v);
            p.addProperty("fixed".equals(k) ? "fix" : k, v);
            if ("top".equals(k)) s.addProperty("topTime", v ? now : 0);
        }
        if (s(d, "disturb") != null) {
            int dis = i(d, "disturb", 0);
            s.addProperty("disturb", dis);
            p.addProperty("disturb", dis);
        }
        p.addProperty("time", now);
        push(ctx.userId, pushType, p, true);
        return new JsonObject();
    }

    // ------------------------------------------------------------------ users, friends, organizations

    private JsonElement searchUser(JsonObject d) {
        String key = s(d, "key", "keyword", "searchKey", "name");
        List<JsonObject> all = new ArrayList<>();
        for (Store.User u : st.users.values()) if (key != null && matches(u, key)) all.add(userJson(u));
        return listOf(page(all, d));
    }

    private JsonElement listFriend(JsonObject d) {
        JsonArray list = new JsonArray();
        for (String f : st.friendsOf(ctx.userId)) if (st.user(f) != null) list.add(userJson(st.user(f)));
        JsonObject o = listOf(list);
        o.addProperty("md5", Store.md5(list));
        return o;
    }

    private JsonElement listFreqContact() {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (Store.Msg m : st.msgs) {
            if ("user".equals(m.type) && st.visible(m, ctx.userId)) count.merge(Store.chatOf(m, ctx.userId), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> es = new ArrayList<>(count.entrySet());
        es.sort((a, c) -> c.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : es) {
            if (list.size() < 20 && st.user(e.getKey()) != null) list.add(userJson(st.user(e.getKey())));
        }
        return listOf(list);
    }

    private Store.User friendTarget(JsonObject d) {
        Store.User u = st.user(s(d, "userId", "targetId", "id"));
        if (u == null && s(d, "mobile") != null) u = st.userByLogin(s(d, "mobile"));
        if (u == null) throw new Fail("0111", "用户不存在");
        if (u.userId.equals(ctx.userId)) throw new Fail("9405", "不能对自己操作");
        return u;
    }

    /** A friend notice as recipient sees it: name is the other party's name. */
    private JsonObject friendNotice(String id, long time, String target, String recipient) {
        JsonObject o = sync(id, time);
        o.addProperty("sourceId", ctx.userId);
        o.addProperty("userId", target);
        o.addProperty("name", st.nameOf(recipient.equals(target) ? ctx.userId : target));
        return o;
    }

    private JsonElement addFriend(JsonObject d) {
        Store.User t = friendTarget(d);
        if (st.friendsOf(ctx.userId).contains(t.userId)) throw new Fail("9405", "已经是好友");
        Store.Invite inv = new Store.Invite();
        inv.id = st.nextId("b");
        inv.from = ctx.userId;
        inv.to = t.userId;
        inv.message = s(d, "message", "msg", "reason");
        inv.time = st.now();
        st.invites.add(inv);
        for (String r : new String[]{t.userId, ctx.userId}) {
            JsonObject o = friendNotice(inv.id, inv.time, t.userId, r);
            o.addProperty("message", inv.message == null ? "" : inv.message);
            o.addProperty("status", "0");
            push(r, "addFriend", o, true);
        }
        return sync(inv.id, inv.time);
    }

    private JsonElement answerFriend(JsonObject d, boolean accept) {
        Store.User t = friendTarget(d);
        Store.Invite inv = null;
        for (Store.Invite x : st.invites) {
            if (x.groupId == null && x.status == 0 && x.from.equals(t.userId) && x.to.equals(ctx.userId)) inv = x;
        }
        if (inv == null) throw new Fail("9405", "没有待处理的好友请求");
        inv.status = accept ? 1 : 2;
        String id = st.nextId("b");
        long time = st.now();
        if (accept) {
            st.befriend(ctx.userId, t.userId);
            JsonObject o = sync(id, time);
            o.addProperty("sourceId", ctx.userId);
            o.addProperty("userId", ctx.userId);
            o.addProperty("name", me().name);
            o.addProperty("targetId", t.userId);
            o.addProperty("targetName", t.name);
            push(t.userId, "acceptFriend", o, true);
            push(ctx.userId, "acceptFriend", o, true);
        } else {
            for (String r : new String[]{t.userId, ctx.userId}) {
                JsonObject o = friendNotice(id, time, t.userId, r);
                String reason = s(d, "reason", "message");
                if (reason != null) o.addProperty("reason", reason);
                push(r, "refuseFriend", o, true);
            }
        }
        return sync(id, time);
    }

    private JsonElement removeFriend(JsonObject d) {
        Store.User t = friendTarget(d);
        if (!st.friendsOf(ctx.userId).remove(t.userId)) throw new Fail("9405", "不是好友");
        st.friendsOf(t.userId).remove(ctx.userId);
        String id = st.nextId("b");
        long time = st.now();
        for (String r : new String[]{t.userId, ctx.userId}) push(r, "removeFriend", friendNotice(id, time, t.userId, r), true);
        return sync(id, time);
    }

    private JsonArray entrances(List<String> corpIds) {
        JsonArray a = new JsonArray();
        for (String id : corpIds) {
            Store.Corp c = st.corps.get(id);
            if (c == null) continue;
            a.add(Store.obj("corpId", c.corpId, "name", c.name));
        }
        return a;
    }

    private JsonElement listUser(JsonObject d) {
        String corpId = s(d, "corpId");
        String deptId = s(d, "departmentId");
        if (corpId == null && deptId != null && st.depts.containsKey(deptId)) corpId = st.depts.get(deptId).corpId;
        if (corpId == null) corpId = deptId;
        JsonObject info = corpId == null ? null : st.organInfo(corpId, deptId, i(d, "level", 1), ctx.userId);
        if (info == null) throw new Fail("9405", "部门不存在");
        String md5 = info.get("md5").getAsString();
        if (md5.equals(s(d, "md5"))) {
            return Store.obj("md5", md5);
        }
        return info;
    }

    private List<String> friendlyOf(String corpId) {
        List<String> out = new ArrayList<>(st.friendlyCorps.getOrDefault(corpId, Collections.emptyList()));
        for (Map.Entry<String, List<String>> e : st.friendlyCorps.entrySet()) {
            if (e.getValue().contains(corpId) && !out.contains(e.getKey())) out.add(e.getKey());
        }
        return out;
    }

    private JsonElement socialCorp(JsonObject d) {
        String corpId = s(d, "corpId");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : entrances(friendlyOf(corpId))) all.add(e.getAsJsonObject());
        return listOf(page(all, d));
    }

    private JsonElement socialUser(JsonObject d) {
        String corpId = s(d, "corpId", "socialCorpId");
        boolean friendly = false;
        for (String mine : st.corpIdsOf(me())) friendly |= friendlyOf(mine).contains(corpId);
        if (!friendly) throw new Fail("9403", "不是友好企业");
        String key = s(d, "key", "keyword");
        String dept = corpId.equals(s(d, "departmentId")) ? null : s(d, "departmentId");
        List<JsonObject> all = new ArrayList<>();
        for (Store.User u : st.users.values()) {
            boolean in = false;
            for (Store.Pos p : u.position) in |= corpId.equals(p.corpId) && (dept == null || dept.equals(p.departmentId));
            if (in && matches(u, key)) all.add(userJson(u));
        }
        return listOf(page(all, d));
    }

    private JsonElement ownCorp() {
        JsonArray a = new JsonArray();
        for (String corpId : st.corpIdsOf(me())) {
            Store.Corp c = st.corps.get(corpId);
            if (c == null) continue;
            JsonObject o = c.info == null ? new JsonObject() : c.info.deepCopy();
            o.addProperty("corpId", corpId);
            o.addProperty("name", c.name);
            a.add(o);
        }
        return listOf(a);
    }

    /** Users of the given group, or else of the user's own corporations, matching the key. */
    private JsonElement searchGroupUser(JsonObject d) {
        String key = s(d, "key", "keyword");
        Store.Group g = s(d, "groupId") == null ? null : groupOf(s(d, "groupId"), true);
        List<String> mine = st.corpIdsOf(me());
        List<JsonObject> all = new ArrayList<>();
        for (Store.User u : st.users.values()) {
            boolean shared = false;
            for (String c : st.corpIdsOf(u)) shared |= mine.contains(c);
            if ((g != null ? g.members.contains(u.userId) : shared) && matches(u, key)) all.add(userJson(u));
        }
        return listOf(page(all, d));
    }

    // ------------------------------------------------------------------ groups

    private Store.Group groupOf(String groupId, boolean mustBeMember) {
        Store.Group g = groupId == null ? null : st.groups.get(groupId);
        if (g == null) throw new Fail("0401", "群组不存在");
        if (mustBeMember && !g.members.contains(ctx.userId)) throw new Fail("0402", "不是群成员");
        return g;
    }

    private void requireManager(Store.Group g, boolean ownerOnly) {
        boolean ok = ctx.userId.equals(g.ownerId) || (!ownerOnly && g.admins.contains(ctx.userId));
        if (!ok) throw new Fail("9403", ownerOnly ? "只有群主可以操作" : "只有群主或管理员可以操作");
    }

    /** The common part of every group notice: biz id, time, group and the acting user. */
    private JsonObject groupNotice(Store.Group g, String id, long time) {
        JsonObject o = sync(id, time);
        o.addProperty("groupId", g.groupId);
        o.addProperty("groupName", g.name);
        o.addProperty("userId", ctx.userId);
        o.addProperty("userName", me().name);
        return o;
    }

    private void pushGroup(List<String> to, String type, JsonObject data, boolean skipSelf) {
        for (String uid : new ArrayList<>(to)) push(uid, type, data, skipSelf);
    }

    private JsonElement listGroup(JsonObject d) {
        JsonArray list = new JsonArray();
        StringBuilder digest = new StringBuilder();
        for (Store.Group g : st.groups.values()) {
            if (!g.members.contains(ctx.userId)) continue;
            JsonObject j = st.groupJson(g, ctx.userId);
            list.add(j);
            digest.append(j.get("md5").getAsString()).append(j.get("memberMd5").getAsString());
        }
        String md5 = Store.md5(digest.toString().getBytes());
        JsonObject o = new JsonObject();
        o.addProperty("md5", md5);
        if (!md5.equals(s(d, "md5"))) o.add("list", list);
        return o;
    }

    private JsonElement queryGroup(JsonObject d) {
        Store.Group g = groupOf(s(d, "groupId", "id"), true);
        JsonObject j = st.groupJson(g, ctx.userId);
        boolean same = j.get("md5").getAsString().equals(s(d, "md5"))
                && j.get("headMd5").getAsString().equals(s(d, "headMd5"))
                && j.get("memberMd5").getAsString().equals(s(d, "memberMd5"));
        return same ? new JsonObject() : j;
    }

    private JsonElement createGroup(JsonObject d) {
        List<String> members = new ArrayList<>();
        members.add(ctx.userId);
        for (String id : ids(s(d, "userIds"))) {
            need(id);
            if (!members.contains(id)) members.add(id);
        }
        Store.Group g = new Store.Group();
        g.groupId = st.nextId("g");
        g.ownerId = ctx.userId;
        g.createTime = st.now();
        g.members = members;
        String name = s(d, "name");
        if (name == null) {
            List<String> names = new ArrayList<>();
            for (String id : members.subList(0, Math.min(3, members.size()))) names.add(st.nameOf(id));
            name = String.join("、", names);
        }
        g.name = name;
        st.groups.put(g.groupId, g);
        Boolean fixed = b(d, "fixed");
        if (fixed != null) st.settings(ctx.userId, g.groupId).addProperty("fixed", fixed);
        String id = st.nextId("b");
        for (String uid : members) {
            JsonObject o = st.groupJson(g, uid);
            JsonObject n = groupNotice(g, id, g.createTime);
            for (Map.Entry<String, JsonElement> e : n.entrySet()) o.add(e.getKey(), e.getValue());
            push(uid, "createGroup", o, false);
        }
        return st.groupJson(g, ctx.userId);
    }

    private JsonElement modGroup(JsonObject d) {
        Store.Group g = groupOf(s(d, "groupId"), true);
        String name = s(d, "name", "groupName");
        String intro = s(d, "intro");
        String newOwner = s(d, "ownerId");
        if (newOwner != null) requireManager(g, true);
        if (newOwner != null) {
            if (!g.members.contains(newOwner)) throw new Fail("0402", "新群主不是群成员");
            g.admins.remove(newOwner);
            g.ownerId = newOwner;
        }
        if (name != null) g.name = name;
        if (intro != null) g.intro = intro;
        String id = st.nextId("b");
        long time = st.now();
        JsonObject n = groupNotice(g, id, time);
        n.addProperty("name", g.name);
        n.addProperty("intro", g.intro == null ? "" : g.intro);
        n.addProperty("ownerId", g.ownerId);
        pushGroup(g.members, "modGroup", n, false);
        return sync(id, time);
    }

    private JsonElement removeGroup(JsonObject d) {
        Store.Group g = groupOf(s(d, "groupId"), true);
        requireManager(g, false);
        String id = st.nextId("b");
        long time = st.now();
        pushGroup(g.members, "removeGroup", groupNotice(g, id, time), false);
        st.groups.remove(g.groupId);
        return sync(id, time);
    }

    private JsonElement quitGroup(JsonObject d) {
        Store.Group g = groupOf(s(d, "groupId"), true);
        String id = st.nextId("b");
        long time = st.now();
        g.members.remove(ctx.userId);
        g.admins.remove(ctx.userId);
        if (g.members.isEmpty()) {
            st.groups.remove(g.groupId);
        } else if (ctx.userId.equals(g.ownerId)) {
            g.ownerId = g.admins.isEmpty() ? g.members.get(0) : g.admins.get(0);
            g.admins.remove(g.ownerId);
        }
        JsonObject n = groupNotice(g, id, time);
        n.addProperty("memberMd5", st.memberMd5(g));
        pushGroup(g.members, "quitGroup", n, false);
        push(ctx.userId, "quitGroup", n, true);
        return sync(id, time);
    }

    private JsonElement addGroupMember(JsonObject d) {
        Store.Group g = groupOf(s(d, "groupId"), true);
        List<String> added = new ArrayList<>();
        for (String uid : ids(s(d, "userIds"))) {
            need(uid);
            if (!g.members.contains(uid)) {
                g.members.add(uid);
                added.add(uid);
            }
        }
        if (added.isEmpty()) throw new Fail("9405", "没有新成员");
        String id = st.nextId("b");
        long time = st.now();
        JsonObject n = groupNotice(g, id, time);
        n.addProperty("memberMd5", st.memberMd5(g));
        n.add("members", st.members(g, added));
        pushGroup(g.members, "addGroupMember", n, false);
        return sync(id, time);
    }

    private JsonElement removeGroupMember(JsonObject d) {
        Store.Group g = groupOf(s(d, "groupId"), true);
        requireManager(g, false);
        List<String> removed = new ArrayList<>();
        for (String uid : ids(s(d, "userIds"))) {
            if (!g.members.contains(uid) || uid.equals(ctx.userId)) continue;
            if (uid.equals(g.ownerId) || (g.admins.contains(uid) && !ctx.userId.equals(g.ownerId))) {
                throw new Fail("9403", "不能移除群主或管理员");
            }
            removed.add(uid);
        }
        if (removed.isEmpty()) throw new Fail("9405", "没有可移除的成员");
        List<String> before = new ArrayList<>(g.members);
        g.members.removeAll(removed);
        g.admins.removeAll(removed);
        String id = st.nextId("b");
        long time = st.now();
        List<String> names = new ArrayList<>();
        for (String uid : removed) names.add(st.nameOf(uid));
        JsonObject n = groupNotice(g, id, time);
        n.addProperty("memberMd5", st.memberMd5(g));
        n.addProperty("userIds", String.join(",", removed));
        n.addProperty("names", String.join(",", names));
        pushGroup(before, "removeGroupMember", n, false);
        for (String uid : removed) {
            JsonObject r = groupNotice(g, id, time);
            r.addProperty("targetId", uid);
            r.addProperty("targetName", st.nameOf(uid));
            push(uid, "removeFromGroup", r, false);
        }
        return sync(id, time);
    }

    private JsonElement groupAdmin(JsonObject d, boolean add) {
        Store.Group g = groupOf(s(d, "groupId"), true);
        requireManager(g, false);
        List<String> changed = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String uid : ids(s(d, "userIds"))) {
            if (!g.members.contains(uid) || uid.equals(g.ownerId)) continue;
            if (add ? !g.admins.contains(uid) && g.admins.add(uid) : g.admins.remove(uid)) {
                changed.add(uid);
                names.add(st.nameOf(uid));
            }
        }
        if (changed.isEmpty()) throw new Fail("9405", "没有成员被改变");
        String id = st.nextId("b");
        long time = st.now();
        JsonObject n = groupNotice(g, id, time);
        n.addProperty("memberMd5", st.memberMd5(g));
        n.addProperty("userIds", String.join(",", changed));
        n.addProperty("names", String.join(",", names));
        pushGroup(g.members, add ? "addGroupAdmin" : "removeGroupAdmin", n, false);
        return sync(id, time);
    }

    private JsonElement groupInvite(JsonObject d) {
        Store.Group g = groupOf(s(d, "groupId"), true);
        JsonArray made = new JsonArray();
        for (String uid : ids(s(d, "userIds"))) {
            need(uid);
            if (g.members.contains(uid)) continue;
            Store.Invite inv = new Store.Invite();
            inv.id = st.nextId("b");
            inv.from = ctx.userId;
            inv.to = uid;
            inv.groupId = g.groupId;
            inv.time = st.now();
            inv.message = s(d, "message");
            st.invites.add(inv);
            made.add(sync(inv.id, inv.time));
        }
        return listOf(made);
    }

    private JsonElement answerGroup(JsonObject d, boolean accept) {
        String id = s(d, "id");
        Store.Invite inv = null;
        for (Store.Invite x : st.invites) if (x.id.equals(id) && x.groupId != null && x.to.equals(ctx.userId)) inv = x;
        if (inv == null || inv.status != 0) throw new Fail("9405", "邀请不存在或已处理");
        inv.status = accept ? 1 : 2;
        if (!accept) return new JsonObject();
        Store.Group g = groupOf(inv.groupId, false);
        if (!g.members.contains(ctx.userId)) g.members.add(ctx.userId);
        String bid = st.nextId("b");
        JsonObject n = groupNotice(g, bid, st.now());
        n.addProperty("memberMd5", st.memberMd5(g));
        n.add("members", st.members(g, Collections.singletonList(ctx.userId)));
        pushGroup(g.members, "addGroupMember", n, true);
        return st.groupJson(g, ctx.userId);
    }

    private JsonElement listGroupFile(JsonObject d) {
        Store.Group g = groupOf(s(d, "groupId"), true);
        List<JsonObject> all = new ArrayList<>();
        List<Store.FileRec> fs = new ArrayList<>(st.files.values());
        Collections.reverse(fs);
        for (Store.FileRec f : fs) {
            if (f.done && "group".equals(f.type) && g.groupId.equals(f.targetId)) all.add(groupFileJson(st, f));
        }
        return listOf(page(all, d));
    }

    static JsonObject groupFileJson(Store st, Store.FileRec f) {
        return Store.obj("id", f.id, "groupId", f.targetId, "name", f.name,
                "fileType", f.fileType == null ? "" : f.fileType,
                "length", f.length, "md5", f.md5,
                "ownerId", f.owner, "ownerName", st.nameOf(f.owner), "createTime", f.time);
    }

    // ------------------------------------------------------------------ messages

    private JsonElement message(JsonObject d) {
        String type = s(d, "type");
        String targetId = s(d, "targetId");
        if (type == null) type = "user";
        List<String> recipients;
        if ("group".equals(type)) {
            recipients = new ArrayList<>(groupOf(targetId, true).members);
        } else if ("user".equals(type) || "appremind".equals(type)) {
            need(targetId);
            recipients = new ArrayList<>(Arrays.asList(targetId, ctx.userId));
        } else {
            throw new Fail("9405", "未知的会话类型: " + type);
        }
        Store.Msg m = new Store.Msg();
        m.id = st.nextId("m");
        m.sourceId = ctx.userId;
        m.targetId = targetId;
        m.type = type;
        m.msgType = i(d, "msgType", 2);
        m.callback = s(d, "callback");
        JsonElement body = d.get("message");
        m.message = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        JsonElement extras = d.get("extras");
        if (extras != null && extras.isJsonObject()) m.extras = extras.getAsJsonObject();
        m.time = st.now();
        if (m.msgType == 10) retract(m.message == null ? null : s(m.message, "id"));
        st.msgs.add(m);
        st.msgById.put(m.id, m);
        st.markRead(ctx.userId, Store.chatOf(m, ctx.userId), m.time);
        JsonObject json = st.msgJson(m);
        for (String uid : new LinkedHashSet<>(recipients)) {
            st.hiddenChats.computeIfAbsent(uid, k -> new HashMap<>()).remove(Store.chatOf(m, uid));
            push(uid, "message", json, true);
        }
        return sync(m.id, m.time);
    }

    /** Withdraws one of the user's own messages. */
    private void retract(String msgId) {
        Store.Msg old = msgId == null ? null : st.msgById.get(msgId);
        if (old == null) throw new Fail("9405", "消息不存在");
        if (!old.sourceId.equals(ctx.userId)) throw new Fail("9403", "只能撤回自己的消息");
        old.withdrawn = true;
    }

    private JsonObject historyItem(Store.Msg m) {
        JsonObject o = st.msgJson(m);
        o.addProperty("biz", "message");
        o.addProperty("read", ctx.userId.equals(m.sourceId) || m.time <= st.readMark(ctx.userId, Store.chatOf(m, ctx.userId)));
        return o;
    }

    private JsonElement listMessage(JsonObject d) {
        String chatId = s(d, "id", "chatId", "targetId");
        if (chatId == null) throw new Fail("9405", "缺少会话");
        List<Store.Msg> chat = st.chat(ctx.userId, chatId, s(d, "type"));
        int limit = i(d, "limit", 20);
        if (limit <= 0) limit = 20;
        boolean desc = "desc".equalsIgnoreCase(s(d, "order"));
        String fromId = s(d, "fromId");
        String toId = s(d, "toId");
        int lo = -1, hi = -1; // [lo, hi); an anchor the server does not know counts as none
        for (int k = 0; k < chat.size(); k++) {
            if (chat.get(k).id.equals(fromId)) lo = k + 1;
            if (chat.get(k).id.equals(toId)) hi = k;
        }
        if (lo < 0) fromId = null;
        lo = Math.max(lo, 0);
        if (hi < 0) hi = chat.size();
        List<Store.Msg> range = lo < hi ? chat.subList(lo, hi) : Collections.emptyList();
        List<Store.Msg> picked;
        if (desc || fromId == null) picked = range.subList(Math.max(0, range.size() - limit), range.size());
        else picked = range.subList(0, Math.min(limit, range.size()));
        JsonArray list = new JsonArray();
        List<Store.Msg> ordered = new ArrayList<>(picked);
        if (desc) Collections.reverse(ordered);
        for (Store.Msg m : ordered) list.add(historyItem(m));
        return listOf(list);
    }

    private JsonElement listLastContact(JsonObject d) {
        long since = 0;
        String t = s(d, "time", "offlineTime");
        if (t != null) {
            try {
                since = (long) Double.parseDouble(t);
            } catch (NumberFormatException ignored) {
            }
        }
        Map<String, Store.Msg> last = new LinkedHashMap<>();
        for (Store.Msg m : st.msgs) if (st.visible(m, ctx.userId)) last.put(Store.chatOf(m, ctx.userId), m);
        Map<String, Long> hidden = st.hiddenChats.getOrDefault(ctx.userId, Collections.emptyMap());
        List<Store.Msg> lasts = new ArrayList<>(last.values());
        lasts.sort((a, c) -> Long.compare(c.time, a.time));
        JsonArray list = new JsonArray();
        for (Store.Msg m : lasts) {
            String chatId = Store.chatOf(m, ctx.userId);
            Long h = hidden.get(chatId);
            if (m.time <= since || (h != null && m.time <= h)) continue;
            JsonObject s = st.settings(ctx.userId, chatId);
            list.add(Store.obj("lastMessage", historyItem(m), "unread", st.unread(ctx.userId, chatId),
                    "top", s.has("top") && s.get("top").getAsBoolean(),
                    "topTime", s.has("topTime") ? s.get("topTime").getAsLong() : 0,
                    "fixed", s.has("fixed") && s.get("fixed").getAsBoolean(),
                    "disturb", s.has("disturb") ? s.get("disturb").getAsInt() : 1, "biz", "message"));
        }
        return listOf(list);
    }

    private JsonElement removeLastContact(JsonObject d) {
        String chatId = s(d, "id", "userId", "chatId", "targetId");
        if (chatId == null) throw new Fail("9405", "缺少会话");
        st.hiddenChats.computeIfAbsent(ctx.userId, k -> new HashMap<>()).put(chatId, st.now());
        return new JsonObject();
    }

    private JsonElement read(JsonObject d) {
        String chatId = s(d, "id");
        if (chatId == null) throw new Fail("9405", "缺少会话");
        String toId = s(d, "toId");
        Store.Msg upTo = toId == null ? null : st.msgById.get(toId);
        st.markRead(ctx.userId, chatId, upTo == null ? st.now() : upTo.time);
        JsonObject p = new JsonObject();
        p.addProperty("id", chatId);
        if (s(d, "type") != null) p.addProperty("type", s(d, "type"));
        if (toId != null) p.addProperty("toId", toId);
        push(ctx.userId, "read", p, true);
        return new JsonObject();
    }

    private JsonElement unread() {
        Set<String> chats = new LinkedHashSet<>();
        Map<String, Store.Msg> last = new HashMap<>();
        for (Store.Msg m : st.msgs) {
            if (st.visible(m, ctx.userId)) {
                chats.add(Store.chatOf(m, ctx.userId));
                last.put(Store.chatOf(m, ctx.userId), m);
            }
        }
        JsonArray list = new JsonArray();
        for (String chatId : chats) {
            int n = st.unread(ctx.userId, chatId);
            if (n == 0) continue;
            list.add(Store.obj("id", chatId, "type", last.get(chatId).type, "unread", n, "count", n,
                    "lastId", last.get(chatId).id, "time", last.get(chatId).time));
        }
        return listOf(list);
    }

    private JsonElement setUnread(JsonObject d) {
        String chatId = s(d, "id");
        List<Store.Msg> chat = chatId == null ? Collections.emptyList() : st.chat(ctx.userId, chatId, null);
        Store.Msg lastOther = null;
        for (Store.Msg m : chat) if (!m.sourceId.equals(ctx.userId)) lastOther = m;
        if (lastOther == null) throw new Fail("9405", "会话没有可标记的消息");
        Map<String, Long> marks = st.readMarks.computeIfAbsent(ctx.userId, k -> new HashMap<>());
        marks.put(chatId, Math.min(marks.getOrDefault(chatId, 0L), lastOther.time - 1));
        return new JsonObject();
    }

    private JsonElement ackMessage(JsonObject d) {
        Store.Msg m = st.msgById.get(s(d, "id"));
        if (m == null || !st.visible(m, ctx.userId)) throw new Fail("9405", "消息不存在");
        if (Boolean.TRUE.equals(b(d, "read"))) st.markRead(ctx.userId, Store.chatOf(m, ctx.userId), m.time);
        return new JsonObject();
    }

    private JsonElement removeMessage(JsonObject d) {
        Store.Msg m = st.msgById.get(s(d, "id"));
        if (m == null || !st.visible(m, ctx.userId)) throw new Fail("9405", "消息不存在");
        if (!Boolean.TRUE.equals(b(d, "withdraw"))) {
            m.hiddenFor.add(ctx.userId);
            return new JsonObject();
        }
        retract(m.id);
        JsonObject body = Store.obj("id", m.id, "withdraw", true);
        Store.Msg notice = new Store.Msg();
        notice.id = st.nextId("m");
        notice.sourceId = ctx.userId;
        notice.targetId = m.targetId;
        notice.type = m.type;
        notice.msgType = 10;
        notice.message = body;
        notice.time = st.now();
        st.msgs.add(notice);
        st.msgById.put(notice.id, notice);
        JsonObject json = st.msgJson(notice);
        List<String> to = "group".equals(m.type) ? new ArrayList<>(st.groups.get(m.targetId).members)
                : Arrays.asList(m.sourceId, m.targetId);
        for (String uid : new LinkedHashSet<>(to)) push(uid, "message", json, false);
        return sync(notice.id, notice.time);
    }

    // ------------------------------------------------------------------ real-time rooms, circle

    /** Joins or leaves a real-time room; the others in it are told (push "status"). */
    private JsonElement room(JsonObject d) {
        String roomId = s(d, "id");
        if (roomId == null) throw new Fail("9405", "缺少房间");
        Map<String, Boolean> members = st.rooms.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
        boolean join = !"leave".equals(s(d, "type"));
        boolean video = !Boolean.FALSE.equals(b(d, "device"));
        if (join) members.put(ctx.userId, video);
        else if (members.remove(ctx.userId) == null) throw new Fail("9405", "不在房间中");
        JsonObject status = Store.obj("id", roomId, "userId", ctx.userId, "status", join ? "join" : "leave");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Boolean> m : members.entrySet()) {
            list.add(Store.obj("userId", m.getKey(), "name", st.nameOf(m.getKey()), "video", m.getValue()));
        }
        for (String uid : members.keySet()) if (!uid.equals(ctx.userId)) push(uid, "status", status, false);
        if (members.isEmpty()) st.rooms.remove(roomId);
        if (!join) return new JsonObject();
        return Store.obj("token", Store.md5((roomId + ":" + ctx.userId).getBytes()), "video", video, "list", list);
    }

    /** The corporate circle's counters for the user: others' posts (news) and others' comments on the user's posts (message). */
    private JsonElement circle() {
        int news = 0, message = 0;
        for (JsonElement e : st.circlePosts) {
            JsonObject post = e.getAsJsonObject();
            if (!ctx.userId.equals(s(post, "userId"))) {
                news++;
            } else if (post.has("comments")) {
                for (JsonElement c : post.getAsJsonArray("comments")) {
                    if (!ctx.userId.equals(s(c.getAsJsonObject(), "userId"))) message++;
                }
            }
        }
        return Store.obj("update", news > 0, "news", news, "message", message);
    }
}
