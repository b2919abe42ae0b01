// Stands in for the app's server: the state it keeps (accounts, organizations, groups, messages, files, mail).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** All server state. Every read and change happens while holding the Store's monitor. */
final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static final class User {
        String userId, password, name, mobile, email, telephone, signature, headImg, birthday, qq, weiXin,
                idNumber, room, ci, pushCode, mac;
        int sex;
        List<Pos> position = new ArrayList<>();
        /** The mail accounts of the user's 4A account; without the field, the one named as the user. */
        List<String> mailAccounts;
    }

    static final class Pos {
        String corpId, departmentId, position;
    }

    static final class Corp {
        String corpId, name;
        JsonObject info;
        List<Dept> departments;
    }

    static final class Dept {
        String departmentId, corpId, parentId, name, sn;
    }

    static final class Group {
        String groupId, name, intro, ownerId, head;
        long createTime;
        boolean system;
        List<String> admins = new ArrayList<>(), members = new ArrayList<>();
    }

    static final class Msg {
        String id, sourceId, targetId, type, callback;
        int msgType;
        JsonObject message, extras;
        long time;
        boolean withdrawn;
        final Set<String> hiddenFor = new HashSet<>();
    }

    /** A friend request (groupId null) or a group invitation. status: 0 waiting, 1 agreed, 2 refused. */
    static final class Invite {
        String id, from, to, message, groupId;
        int status;
        long time;
    }

    static final class FileRec {
        String id, md5, name, fileType, type, targetId, owner;
        long length, time;
        byte[] data = new byte[0];
        boolean done;
    }

    static final class Folder {
        String folderId, title;
        int flag;
    }

    static final class Mail {
        String unid, owner, folderId, prevFolder, subject, content, ref;
        JsonObject from;
        List<JsonObject> to = new ArrayList<>(), cc = new ArrayList<>(), bcc = new ArrayList<>();
        long sentDate, readTime;
        boolean unRead, emergency, stared, receipt;
        List<Att> atts = new ArrayList<>();
    }

    static final class Att {
        String name, fileId;
        long size;
    }

    static final class Role {
        String roleId, roleName, corpId;
        /** What the role's users may do in the corporation's tree: add 1, edit 2, delete 4 (the OrganInfo mod). */
        int mod;
        List<String> userIds = new ArrayList<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Corp> corps = new LinkedHashMap<>();
    final Map<String, Dept> depts = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final Map<String, Msg> msgById = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final Map<String, FileRec> files = new LinkedHashMap<>();
    final Map<String, String> tickets = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** user → chat id → that user's settings of the chat (top, topTime, disturb, fixed, showName, ...). */
    final Map<String, Map<String, JsonObject>> chatSettings = new HashMap<>();
    /** user → chat id → time up to which the user has read the chat. */
    final Map<String, Map<String, Long>> readMarks = new HashMap<>();
    /** user → chat id → time the user removed the chat from the last-contact list. */
    final Map<String, Map<String, Long>> hiddenChats = new HashMap<>();
    final List<Folder> folders = new ArrayList<>();
    final List<Mail> mails = new ArrayList<>();
    final List<Role> roles = new ArrayList<>();
    /** room id → user → joined with video. */
    final Map<String, Map<String, Boolean>> rooms = new HashMap<>();
    final Map<String, List<String>> friendlyCorps = new HashMap<>();
    final List<JsonObject> joinRequests = new ArrayList<>();
    /** sign-in id → captcha issued for it; user → sign-in ids bound; user → bound mail server {ip, oakPath, mail account}. */
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, List<String>> bindings = new HashMap<>();
    final Map<String, String[]> mailServers = new HashMap<>();
    /** Static pages and scripts of the CA server, by path. */
    final Map<String, byte[]> assets = new LinkedHashMap<>();
    JsonObject clientConfig = new JsonObject(), releases = new JsonObject();
    /** The key the OA-mail edition logs in with on the message node (the user's password goes to its VPN). */
    String oaMailLoginKey;
    JsonArray companyApps = new JsonArray(), industries = new JsonArray(), cities = new JsonArray();
    /** The corporate circle's posts: {postId, userId, content, comments: [{userId, content}]}. */
    JsonArray circlePosts = new JsonArray();
    /** Ids stay unique across reset() and restarts, so an app that kept old ones never mixes them up. */
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());
    private long lastTime;

    Store(String json) {
        JsonObject d = new JsonParser().parse(json).getAsJsonObject();
        for (Corp c : list(d, "corps", new TypeToken<List<Corp>>() {})) {
            corps.put(c.corpId, c);
            if (c.departments != null) {
                for (Dept dp : c.departments) {
                    dp.corpId = c.corpId;
                    if (dp.parentId == null) dp.parentId = c.corpId;
                    depts.put(dp.departmentId, dp);
                }
            }
            c.departments = null;
        }
        if (d.has("friendlyCorps")) {
            friendlyCorps.putAll(GSON.fromJson(d.get("friendlyCorps"), new TypeToken<Map<String, List<String>>>() {}.getType()));
        }
        for (User u : list(d, "users", new TypeToken<List<User>>() {})) {
            if (u.position == null) u.position = new ArrayList<>();
            users.put(u.userId, u);
        }
        for (List<String> pair : list(d, "friends", new TypeToken<List<List<String>>>() {})) {
            befriend(pair.get(0), pair.get(1));
        }
        long now = now();
        for (Group g : list(d, "groups", new TypeToken<List<Group>>() {})) {
            if (g.admins == null) g.admins = new ArrayList<>();
            g.createTime = now;
            groups.put(g.groupId, g);
        }
        folders.addAll(list(d, "mailFolders", new TypeToken<List<Folder>>() {}));
        for (JsonObject m : list(d, "mails", new TypeToken<List<JsonObject>>() {})) {
            Mail mail = new Mail();
            mail.from = m.getAsJsonObject("from");
            mail.subject = m.get("subject").getAsString();
            mail.content = m.get("content").getAsString();
            for (JsonElement to : m.getAsJsonArray("to")) mail.to.add(address(to.getAsString()));
            mail.sentDate = now();
            deliver(mail);
        }
        if (d.has("clientConfig")) clientConfig = d.getAsJsonObject("clientConfig");
        if (d.has("releases")) releases = d.getAsJsonObject("releases");
        if (d.has("oaMailLoginKey")) oaMailLoginKey = d.get("oaMailLoginKey").getAsString();
        if (d.has("companyApps")) companyApps = d.getAsJsonArray("companyApps");
        if (d.has("industries")) industries = d.getAsJsonArray("industries");
        if (d.has("cities")) cities = d.getAsJsonArray("cities");
        if (d.has("circlePosts")) circlePosts = d.getAsJsonArray("circlePosts");
        if (d.has("assets")) {
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("assets").entrySet()) {
                String v = e.getValue().getAsString();
                assets.put(e.getKey(), v.startsWith("base64:") ? Base64.getDecoder().decode(v.substring(7))
                        : v.getBytes(StandardCharsets.UTF_8));
            }
        }
        roles.addAll(list(d, "roles", new TypeToken<List<Role>>() {}));
        // A release's package is one of the assets: it is stored as a file, the release names its id.
        for (Map.Entry<String, JsonElement> e : releases.entrySet()) {
            JsonObject rel = e.getValue().getAsJsonObject();
            String path = rel.has("package") ? rel.get("package").getAsString() : null;
            if (path != null && assets.containsKey(path)) {
                rel.addProperty("fileId", storeFile(null, path.substring(path.lastIndexOf('/') + 1), "apk", assets.get(path)).id);
            }
        }
    }

    private static <T> List<T> list(JsonObject d, String key, TypeToken<List<T>> type) {
        JsonElement e = d.get(key);
        return e == null ? new ArrayList<>() : GSON.fromJson(e, type.getType());
    }

    // ---------------------------------------------------------------- ids, time, digests

    String nextId(String prefix) {
        return prefix + SEQ.incrementAndGet();
    }

    /** Epoch milliseconds, strictly increasing so that ordering by time is ordering by arrival. */
    long now() {
        long t = System.currentTimeMillis();
        lastTime = t > lastTime ? t : lastTime + 1;
        return lastTime;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(JsonElement json) {
        return md5(GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- users and organizations

    User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** Finds an account by user id, mobile or e-mail address. */
    User userByLogin(String login) {
        if (login == null) return null;
        User u = users.get(login);
        if (u != null) return u;
        for (User x : users.values()) {
            if (login.equals(x.mobile) || login.equalsIgnoreCase(x.email == null ? "" : x.email)) return x;
        }
        return null;
    }

    User userByEmail(String email) {
        for (User x : users.values()) if (x.email != null && x.email.equalsIgnoreCase(email.trim())) return x;
        return null;
    }

    String nameOf(String userId) {
        User u = users.get(userId);
        return u == null ? userId : u.name;
    }

    JsonObject address(String email) {
        User u = userByEmail(email);
        return obj("name", u == null ? email.trim() : u.name, "email", email.trim());
    }

    /** The user as viewer sees it: with viewer's settings of the chat with u (none when viewer is null). */
    JsonObject userJson(User u, String viewer) {
        JsonObject o = userJson(u);
        if (viewer != null) {
            for (Map.Entry<String, JsonElement> e : chatSettingsFor(viewer, u.userId).entrySet()) o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    JsonObject userJson(User u) {
        JsonObject o = obj("userId", u.userId, "id", u.userId, "name", u.name, "sex", u.sex);
        for (String[] kv : new String[][]{{"mobile", u.mobile}, {"email", u.email}, {"telephone", u.telephone},
                {"signature", u.signature}, {"headImg", u.headImg}, {"birthday", u.birthday}, {"qq", u.qq},
                {"weiXin", u.weiXin}, {"idNumber", u.idNumber}, {"room", u.room}}) {
            if (kv[1] != null) o.addProperty(kv[0], kv[1]);
        }
        JsonArray pos = new JsonArray();
        Set<String> corpIds = new LinkedHashSet<>();
        for (Pos p : u.position) {
            Dept dp = depts.get(p.departmentId);
            Corp c = corps.get(p.corpId);
            pos.add(obj("corpId", p.corpId, "departmentId", p.departmentId,
                    "parentId", dp == null ? "" : dp.parentId,
                    "name", dp != null ? dp.name : c != null ? c.name : p.departmentId,
                    "position", p.position == null ? "" : p.position));
            corpIds.add(p.corpId);
        }
        o.add("position", pos);
        JsonArray entrance = new JsonArray();
        for (String corpId : corpIds) {
            Corp c = corps.get(corpId);
            if (c == null) continue;
            entrance.add(obj("corpId", corpId, "name", c.name));
        }
        o.add("entrance", entrance);
        o.add("favorite", new JsonArray());
        o.add("extras", new JsonObject());
        o.addProperty("md5", md5(o));
        return o;
    }

    List<String> corpIdsOf(User u) {
        List<String> ids = new ArrayList<>();
        for (Pos p : u.position) if (!ids.contains(p.corpId)) ids.add(p.corpId);
        return ids;
    }

    /**
     * One node of an organization as OrganInfo: the corporation itself when departmentId is blank or
     * the corp id, else the department. Children (departments by sn, then users) go down level levels.
     */
    JsonObject organInfo(String corpId, String departmentId, int level) {
        return organInfo(corpId, departmentId, level, null);
    }

    /** As above; users carry viewer's chat settings, and each node the viewer's rights there (mod, from the viewer's roles). */
    JsonObject organInfo(String corpId, String departmentId, int level, String viewer) {
        Corp c = corps.get(corpId);
        if (c == null) return null;
        String nodeId = departmentId == null || departmentId.isEmpty() ? corpId : departmentId;
        JsonObject o = obj("departmentId", nodeId, "corpId", corpId);
        if (nodeId.equals(corpId)) {
            o.addProperty("parentId", "");
            o.addProperty("name", c.name);
            o.addProperty("sn", "0");
        } else {
            Dept dp = depts.get(nodeId);
            if (dp == null || !corpId.equals(dp.corpId)) return null;
            o.addProperty("parentId", dp.parentId);
            o.addProperty("name", dp.name);
            o.addProperty("sn", dp.sn == null ? "0" : dp.sn);
        }
        int mod = 0;
        for (Role r : roles) if (corpId.equals(r.corpId) && r.userIds.contains(viewer)) mod |= r.mod;
        o.addProperty("mod", mod);
        JsonArray children = new JsonArray();
        if (level > 0) {
            List<Dept> subs = new ArrayList<>();
            for (Dept dp : depts.values()) if (nodeId.equals(dp.parentId) && corpId.equals(dp.corpId)) subs.add(dp);
            subs.sort(Comparator.comparingInt(x -> x.sn == null ? 0 : Integer.parseInt(x.sn)));
            for (Dept dp : subs) {
                JsonObject child = organInfo(corpId, dp.departmentId, level - 1, viewer);
                child.addProperty("department", true);
                child.addProperty("md5", "");
                children.add(child);
            }
            for (User u : users.values()) {
                for (Pos p : u.position) {
                    if (corpId.equals(p.corpId) && nodeId.equals(p.departmentId)) {
                        JsonObject child = userJson(u, viewer);
                        child.addProperty("user", true);
                        children.add(child);
                        break;
                    }
                }
            }
        }
        o.add("children", children);
        o.addProperty("md5", md5(o));
        return o;
    }

    void befriend(String a, String b) {
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
    }

    Set<String> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    // ---------------------------------------------------------------- groups

    /** "1" for the group's managers (its owner and admins: the app shows them dissolve and set-admin), else "0". */
    String role(Group g, String userId) {
        return userId.equals(g.ownerId) || g.admins.contains(userId) ? "1" : "0";
    }

    JsonObject member(Group g, String userId) {
        JsonObject m = obj("userId", userId, "name", nameOf(userId), "role", role(g, userId));
        User u = users.get(userId);
        if (u != null && u.email != null) m.addProperty("email", u.email);
        return m;
    }

    JsonArray members(Group g, List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(member(g, id));
        return a;
    }

    String memberMd5(Group g) {
        return md5(members(g, g.members));
    }

    /** The whole group as the app stores it, with the asking user's own chat settings of it. */
    JsonObject groupJson(Group g, String forUser) {
        JsonObject o = obj("groupId", g.groupId, "name", g.name, "intro", g.intro == null ? "" : g.intro,
                "ownerId", g.ownerId, "createTime", g.createTime, "count", g.members.size(), "system", g.system);
        if (g.head != null) o.addProperty("headImg", g.head);
        o.addProperty("md5", md5(o));
        JsonArray heads = members(g, g.members.subList(0, Math.min(9, g.members.size())));
        JsonArray members = members(g, g.members);
        o.addProperty("headMd5", md5(heads));
        o.addProperty("memberMd5", md5(members));
        o.add("heads", heads);
        o.add("members", members);
        o.add("extras", new JsonObject());
        JsonObject s = chatSettingsFor(forUser, g.groupId);
        for (Map.Entry<String, JsonElement> e : s.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /**
     * The user's settings of a chat as sent with the user or group: notices stay on (disturb 1) and
     * open, talk, right and group stay allowed until turned off.
     */
    JsonObject chatSettingsFor(String userId, String chatId) {
        JsonObject s = settings(userId, chatId).deepCopy();
        if (!s.has("disturb")) s.addProperty("disturb", 1);
        for (String k : new String[]{"open", "talk", "right", "group"}) if (!s.has(k)) s.addProperty(k, true);
        return s;
    }

    JsonObject settings(String userId, String chatId) {
        return chatSettings.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(chatId, k -> new JsonObject());
    }

    // ---------------------------------------------------------------- messages

    /** The chat a message belongs to, as seen by userId: the group, or the other party. */
    static String chatOf(Msg m, String userId) {
        if (!"user".equals(m.type)) return m.targetId;
        return userId.equals(m.sourceId) ? m.targetId : m.sourceId;
    }

    boolean visible(Msg m, String userId) {
        if (m.withdrawn || m.hiddenFor.contains(userId)) return false;
        if ("group".equals(m.type)) {
            Group g = groups.get(m.targetId);
            return g != null && g.members.contains(userId);
        }
        return userId.equals(m.sourceId) || userId.equals(m.targetId);
    }

    JsonObject msgJson(Msg m) {
        JsonObject o = obj("id", m.id, "sourceId", m.sourceId, "sourceName", nameOf(m.sourceId),
                "targetId", m.targetId);
        if ("group".equals(m.type)) {
            Group g = groups.get(m.targetId);
            o.addProperty("targetName", g == null ? m.targetId : g.name);
            o.addProperty("groupId", m.targetId);
            o.addProperty("groupName", g == null ? m.targetId : g.name);
        } else {
            o.addProperty("targetName", nameOf(m.targetId));
        }
        o.addProperty("type", m.type);
        o.addProperty("msgType", m.msgType);
        o.add("message", m.message == null ? new JsonObject() : m.message);
        o.addProperty("time", m.time);
        if (m.callback != null) o.addProperty("callback", m.callback);
        if (m.extras != null) o.add("extras", m.extras);
        return o;
    }

    long readMark(String userId, String chatId) {
        Long t = readMarks.computeIfAbsent(userId, k -> new HashMap<>()).get(chatId);
        return t == null ? 0 : t;
    }

    void markRead(String userId, String chatId, long upTo) {
        readMarks.computeIfAbsent(userId, k -> new HashMap<>()).merge(chatId, upTo, Math::max);
    }

    /** The messages of one chat that userId may see, oldest first. */
    List<Msg> chat(String userId, String chatId, String type) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : msgs) {
            if (visible(m, userId) && chatId.equals(chatOf(m, userId))
                    && (type == null || type.isEmpty() || type.equals(m.type))) out.add(m);
        }
        return out;
    }

    int unread(String userId, String chatId) {
        long mark = readMark(userId, chatId);
        int n = 0;
        for (Msg m : chat(userId, chatId, null)) if (!userId.equals(m.sourceId) && m.time > mark) n++;
        return n;
    }

    // ---------------------------------------------------------------- files

    FileRec file(String idOrMd5) {
        if (idOrMd5 == null) return null;
        FileRec f = files.get(idOrMd5);
        if (f != null) return f.done ? f : null;
        for (FileRec x : files.values()) if (x.done && idOrMd5.equalsIgnoreCase(x.md5)) return x;
        return null;
    }

    FileRec storeFile(String owner, String name, String fileType, byte[] data) {
        FileRec f = new FileRec();
        f.id = nextId("f");
        f.owner = owner;
        f.name = name;
        f.fileType = fileType;
        f.data = data;
        f.length = data.length;
        f.md5 = md5(data);
        f.time = now();
        f.done = true;
        files.put(f.id, f);
        return f;
    }

    // ---------------------------------------------------------------- mail

    Folder folderByFlag(int flag) {
        for (Folder f : folders) if (f.flag == flag) return f;
        return null;
    }

    Mail copyMail(Mail src, String owner, String folderId) {
        Mail m = new Mail();
        m.unid = token().substring(0, 24).toUpperCase();
        m.owner = owner;
        m.folderId = folderId;
        m.subject = src.subject;
        m.content = src.content;
        m.from = src.from;
        m.to = src.to;
        m.cc = src.cc;
        m.bcc = src.bcc;
        m.sentDate = src.sentDate;
        m.emergency = src.emergency;
        m.receipt = src.receipt;
        m.atts = src.atts;
        m.ref = src.ref;
        mails.add(m);
        return m;
    }

    /** Puts an unread copy of the mail in the inbox of every local recipient (to, cc and bcc). */
    void deliver(Mail mail) {
        Set<String> done = new HashSet<>();
        List<JsonObject> all = new ArrayList<>(mail.to);
        all.addAll(mail.cc);
        all.addAll(mail.bcc);
        for (JsonObject a : all) {
            User u = userByEmail(a.get("email").getAsString());
            if (u != null && done.add(u.userId)) {
                Mail copy = copyMail(mail, u.userId, folderByFlag(0x10).folderId);
                copy.unRead = true;
                copy.bcc = new ArrayList<>();
            }
        }
    }

    Mail mail(String owner, String unid) {
        for (Mail m : mails) if (m.owner.equals(owner) && m.unid.equals(unid)) return m;
        return null;
    }

    JsonObject mailJson(Mail m) {
        return obj("unid", m.unid, "subject", m.subject, "sentDate", m.sentDate, "mailFrom", m.from,
                "toUser", GSON.toJsonTree(m.to), "toCC", GSON.toJsonTree(m.cc), "toBCC", GSON.toJsonTree(m.bcc),
                "unRead", m.unRead ? 1 : 0, "emergency", m.emergency ? 1 : 0, "attachCount", m.atts.size(),
                "stared", m.stared ? 1 : 0);
    }
}
