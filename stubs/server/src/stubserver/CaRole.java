// Stands in for the app's server: the CA app server role over HTTP (sign-in, mail, OA, H5 apps, CA files).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Every path under the CA base URL (the login reply's appUrl) that the app calls. */
final class CaRole implements HttpHandler {
    private final StubServer server;
    private Store st;
    private Web.Req r;
    private String uid;

    CaRole(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Web.Req req;
        try {
            req = Web.parse(ex);
        } catch (RuntimeException e) {
            Web.fail(ex, "9405", String.valueOf(e));
            return;
        }
        Store store = server.store();
        List<Runnable> after = new ArrayList<>();
        Object reply = compute(store, req, after);
        if (reply instanceof ImActions.Fail) {
            Web.fail(ex, ((ImActions.Fail) reply).code, ((ImActions.Fail) reply).getMessage());
        } else if (reply instanceof Store.FileRec) {
            Store.FileRec f = (Store.FileRec) reply;
            Web.file(ex, f.data, f.name, f.md5);
        } else if (reply instanceof Store.Att) {
            Store.Att a = (Store.Att) reply;
            Store.FileRec f;
            synchronized (store) {
                f = store.file(a.fileId);
            }
            if (f == null) Web.notFound(ex);
            else Web.file(ex, f.data, a.name, f.md5);
        } else if (reply instanceof byte[]) {
            Web.send(ex, 200, contentType(req.path), (byte[]) reply);
        } else if (reply == null) {
            Web.notFound(ex);
        } else {
            Web.ok(ex, (JsonElement) reply);
        }
        for (Runnable run : after) run.run();
    }

    /** One call at a time: the fields st, r and uid belong to the call in progress. */
    private synchronized Object compute(Store store, Web.Req req, List<Runnable> after) {
        synchronized (store) {
            st = store;
            r = req;
            uid = null;
            try {
                return route(after);
            } catch (ImActions.Fail f) {
                return f;
            } catch (RuntimeException e) {
                return new ImActions.Fail("9405", String.valueOf(e));
            } finally {
                st = null;
                r = null;
            }
        }
    }

    static String contentType(String path) {
        if (path.endsWith(".html")) return "text/html;charset=UTF-8";
        if (path.endsWith(".js")) return "application/javascript;charset=UTF-8";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".csv")) return "text/csv;charset=UTF-8";
        return "application/octet-stream";
    }

    /** The signed-in user, from accessToken (CA token) or ticket; "3001" drops the app's cached token. */
    private String need() {
        String u = st.tokens.get(r.p("accessToken"));
        if (u == null) u = st.tickets.get(r.p("ticket"));
        if (u == null) throw new ImActions.Fail("3001", "accessToken 无效");
        uid = u;
        return u;
    }

    private Object route(List<Runnable> after) {
        String p = r.path;
        // A call that names its user by token or ticket opens a session; its cookie names the
        // user to later calls that carry neither (the 4A calls).
        String credential = r.p("accessToken") != null && st.tokens.containsKey(r.p("accessToken"))
                ? r.p("accessToken") : st.tickets.containsKey(r.p("ticket")) ? r.p("ticket") : null;
        if (credential != null) r.ex.getResponseHeaders().add("Set-Cookie", "caSession=" + credential + "; Path=/");
        switch (p) {
            case "/api/v2/auth/sign_in": return signIn();
            case "/api/v2/auth/get_token": return getToken();
            case "/api/v2/auth/exist": return exist();
            case "/api/v2/auth/get_captcha":
            case "/ca/api/v2/ca/auth/get_captcha": return captcha();
            case "/api/v2/auth/register": return register();
            case "/api/v2/auth/forgot_password": return forgotPassword();
            case "/api/v2/auth/list_accounts": return listAccounts();
            case "/api/v2/auth/bind":
            case "/api/v2/auth/unbind":
            case "/api/v2/auth/change_sign_in_id": return bind(p);
            case "/api/v2/oak/auth/get_4A_info": return info4A();
            case "/api/v2/oak/auth/rebind": return rebind4A();
            case "/api/v2/company_app/mobile_company_app_list": return apps(false);
            case "/api/v2/company_app/list_apps_by_category": return apps(true);
            case "/api/v2/company_app/download_app_icon": return appIcon();
            case "/api/v2/cache/resource/md5.do": return assetMd5();
            case "/api/v2/dict/get_industry": return field("industry", st.industries);
            case "/resource/includes/js/cities/zh-cn.js": return field("citylist", st.cities);
            case "/mobile-app/v2.0/prod/circle/app-1.4.html": return circlePage();
            default:
        }
        if (p.startsWith("/api/v2/")) need();
        switch (p) {
            case "/api/v2/oak/mail/userconfig": return userConfig();
            case "/api/v2/oak/mail/mailboxlist": return mailBoxes();
            case "/api/v2/oak/mail/maillistbyid": return mailListById();
            case "/api/v2/oak/mail/maillist": return mailSearch();
            case "/api/v2/oak/mail/maildetail": return mailDetail();
            case "/api/v2/oak/mail/mailsubmit": return mailSubmit();
            case "/api/v2/oak/mail/maildelete": return mailDelete();
            case "/api/v2/oak/mail/mailtrash": return mailTrash();
            case "/api/v2/oak/mail/downloadfile": return mailAttachment();
            case "/api/v2/oak/mail/getRecentContacts": return recentContacts();
            case "/api/v2/oak/common/getAddressList": return addressList();
            case "/api/v2/oak/common/getUserFromAddressList": return st.userJson(user(r.p("userId")));
            case "/api/v2/oak/common/getAddressListSearchResult": return addressSearch();
            case "/api/v2/oak/common/exportAddressList": return exportAddresses();
            case "/api/v2/file/upload": return caUpload();
            case "/api/v2/file/exist_file_by_md5": return caExist();
            case "/api/v2/file/download": return st.file(r.p("id", "md5"));
            case "/api/v2/company/get": return company();
            case "/api/v2/company/page": return companies();
            case "/api/v2/company/create": return companyCreate();
            case "/api/v2/company/update": return companyUpdate();
            case "/api/v2/department/create": return departmentSave(true, after);
            case "/api/v2/department/update": return departmentSave(false, after);
            case "/api/v2/department/remove": return departmentRemove(after);
            case "/api/v2/role/list_roles": return userRoles();
            case "/api/v2/role/page": return rolePage();
            case "/api/v2/role/create": return roleSave(true);
            case "/api/v2/role/update": return roleSave(false);
            case "/api/v2/role/remove": return roleRemove();
            case "/api/v2/user/create": return oaUserSave(true, after);
            case "/api/v2/user/update": return oaUserSave(false, after);
            case "/api/v2/user/remove": return oaUserRemove(after);
            case "/api/v2/user/request_join_in_company": return joinRequest();
            default:
        }
        return st.assets.get(p);
    }

    private static JsonObject field(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private Store.User user(String userId) {
        Store.User u = st.user(userId);
        if (u == null) throw new ImActions.Fail("0111", "用户不存在");
        return u;
    }

    // ------------------------------------------------------------------ auth

    private JsonObject signIn() {
        Store.User u;
        String ticket = r.p("ticket");
        if (ticket != null) {
            u = st.user(st.tickets.get(ticket));
            if (u == null) throw new ImActions.Fail("3004", "登录凭证已失效");
        } else {
            u = st.userByLogin(r.p("signInId", "loginId", "mobile"));
            if (u == null) throw new ImActions.Fail("0111", "用户不存在");
            if (!u.password.equals(r.p("password"))) throw new ImActions.Fail("9403", "密码错误");
        }
        String dept = r.p("departmentId");
        if (dept != null && !st.corpIdsOf(u).contains(dept) && !st.depts.containsKey(dept)) {
            throw new ImActions.Fail("9403", "不属于该企业");
        }
        String token = Store.token();
        st.tokens.put(token, u.userId);
        return Store.obj("accessToken", token, "userId", u.userId, "name", u.name,
                "departmentId", dept != null ? dept : st.corpIdsOf(u).isEmpty() ? "" : st.corpIdsOf(u).get(0),
                "expiresIn", 7200);
    }

    private JsonObject getToken() {
        String u = need();
        return Store.obj("token", Store.md5((r.p("accessToken") + ":" + u).getBytes(StandardCharsets.UTF_8)),
                "user", st.userJson(st.users.get(u)), "userId", u, "userName", st.nameOf(u));
    }

    private JsonObject exist() {
        return Store.obj("exist", st.userByLogin(r.p("signInId", "mobile", "loginId")) != null);
    }

    /** A captcha is issued per sign-in id and kept until used; it comes back in the reply (no SMS here). */
    private JsonObject captcha() {
        String id = r.p("signInId", "mobile");
        if (id == null) throw new ImActions.Fail("9405", "缺少手机号");
        String code = String.valueOf(100000 + Math.abs(Store.token().hashCode()) % 900000);
        st.captchas.put(id, code);
        return Store.obj("captcha", code, "action", r.p("action") == null ? "" : r.p("action"), "sendCaptcha", true);
    }

    private void checkCaptcha(String signInId) {
        String want = st.captchas.remove(signInId == null ? "" : signInId);
        if (want == null || !want.equals(r.p("captcha"))) throw new ImActions.Fail("9403", "验证码错误");
    }

    private JsonObject register() {
        String id = r.p("signInId");
        checkCaptcha(id);
        if (st.userByLogin(id) != null) throw new ImActions.Fail("9405", "账号已存在");
        Store.User u = new Store.User();
        u.userId = id;
        u.mobile = id;
        u.name = r.p("userName") == null ? id : r.p("userName");
        u.password = r.p("password");
        if (u.password == null) throw new ImActions.Fail("9405", "密码为空");
        st.users.put(u.userId, u);
        return st.userJson(u);
    }

    private JsonObject forgotPassword() {
        String id = r.p("signInId");
        checkCaptcha(id);
        Store.User u = st.userByLogin(id);
        if (u == null) throw new ImActions.Fail("0111", "用户不存在");
        String pass = r.p("newPassword");
        if (pass == null || !pass.equals(r.p("confirmPassword"))) throw new ImActions.Fail("9405", "两次密码不一致");
        u.password = pass;
        return new JsonObject();
    }

    private JsonObject listAccounts() {
        String u = need();
        JsonArray a = new JsonArray();
        for (String id : st.bindings.getOrDefault(u, Collections.emptyList())) {
            a.add(Store.obj("type", id.contains("@") ? "email" : "mobile", "account", id, "signInId", id));
        }
        return field("accounts", a);
    }

    private JsonObject bind(String path) {
        String u = need();
        List<String> mine = st.bindings.computeIfAbsent(u, k -> new ArrayList<>());
        if (path.endsWith("/unbind")) {
            if (!mine.remove(r.p("signInId"))) throw new ImActions.Fail("9405", "未绑定该账号");
        } else if (path.endsWith("/bind")) {
            checkCaptcha(r.p("signInId"));
            if (!mine.contains(r.p("signInId"))) mine.add(r.p("signInId"));
        } else {
            checkCaptcha(r.p("newSignInId"));
            int at = mine.indexOf(r.p("oldSignInId"));
            if (at < 0) throw new ImActions.Fail("9405", "未绑定该账号");
            mine.set(at, r.p("newSignInId"));
        }
        return new JsonObject();
    }

    private String oakPath(String userId) {
        return "mail/" + userId + ".nsf";
    }

    /** The 4A account asked for; without an id, the user of the session cookie. */
    private Store.User account4A() {
        if (r.p("4aId") != null) return st.userByLogin(r.p("4aId"));
        String cookies = r.ex.getRequestHeaders().getFirst("Cookie");
        for (String c : cookies == null ? new String[0] : cookies.split(";")) {
            String v = c.trim().startsWith("caSession=") ? c.trim().substring(10) : null;
            if (v != null) return st.user(st.tokens.containsKey(v) ? st.tokens.get(v) : st.tickets.get(v));
        }
        return null;
    }

    private JsonObject info4A() {
        Store.User u = account4A();
        if (u == null) throw new ImActions.Fail("0111", "用户不存在");
        String[] bound = st.mailServers.getOrDefault(u.userId, new String[]{server.host(), oakPath(u.userId), u.userId});
        JsonArray users = new JsonArray();
        for (String account : mailAccounts(u)) {
            boolean current = account.equals(bound[2]);
            JsonArray servers = new JsonArray();
            servers.add(Store.obj("serverName", "stub-mail", "serverIP", current ? bound[0] : server.host(),
                    "oakPath", current ? bound[1] : oakPath(account)));
            users.add(Store.obj("userID", account, "servers", servers));
        }
        return Store.obj("mail4AId", r.p("4aId"), "currentUserId", bound[2], "currentServerIp", bound[0],
                "currentOakPath", bound[1], "count", String.valueOf(users.size()), "users", users);
    }

    private static List<String> mailAccounts(Store.User u) {
        return u.mailAccounts == null ? Collections.singletonList(u.userId) : u.mailAccounts;
    }

    private JsonObject rebind4A() {
        Store.User u = account4A();
        if (u == null || !mailAccounts(u).contains(r.p("userId"))) throw new ImActions.Fail("9403", "账号不匹配");
        st.mailServers.put(u.userId, new String[]{r.p("serverIP"), r.p("oakPath"), r.p("userId")});
        return new JsonObject();
    }

    // ------------------------------------------------------------------ H5 apps, assets

    /** The circle page the CorpCircle tab loads (its ticket rides in the URL's fragment): every post, its author and comments. */
    private byte[] circlePage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>企业圈</title></head><body><h1>企业圈</h1>");
        for (JsonElement e : st.circlePosts) {
            JsonObject post = e.getAsJsonObject();
            html.append("<div class=\"post\"><p><b>").append(html(st.nameOf(ImActions.s(post, "userId")))).append("</b> ")
                    .append(html(ImActions.s(post, "content"))).append("</p>");
            for (JsonElement c : post.has("comments") ? post.getAsJsonArray("comments") : new JsonArray()) {
                JsonObject comment = c.getAsJsonObject();
                html.append("<p class=\"comment\">").append(html(st.nameOf(ImActions.s(comment, "userId")))).append("：")
                        .append(html(ImActions.s(comment, "content"))).append("</p>");
            }
            html.append("</div>");
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private JsonObject apps(boolean byCategory) {
        String dept = r.p("refDeptId");
        String corp = dept == null ? null : st.depts.containsKey(dept) ? st.depts.get(dept).corpId : dept;
        JsonArray list = new JsonArray();
        Map<String, JsonArray> byCat = new LinkedHashMap<>();
        for (JsonElement e : st.companyApps) {
            JsonObject app = e.getAsJsonObject();
            if (corp != null && !corp.equals(ImActions.s(app, "corpId"))) continue;
            JsonObject a = app.deepCopy();
            for (String k : new String[]{"appHomeUrl", "fileUrl", "unreadUrl"}) {
                String url = ImActions.s(a, k);
                if (url != null && url.startsWith("/")) a.addProperty(k, server.caBase() + url);
            }
            // A plugin app's package (extalConfig's androidPlugin url) is an asset too, named by its path.
            JsonObject ext = a.has("extalConfig") ? new com.google.gson.JsonParser().parse(ImActions.s(a, "extalConfig")).getAsJsonObject() : null;
            JsonObject plugin = ext == null ? null : ext.getAsJsonObject("androidPlugin");
            String pluginUrl = plugin == null ? null : ImActions.s(plugin, "url");
            if (pluginUrl != null && pluginUrl.startsWith("/")) {
                plugin.addProperty("url", server.caBase() + pluginUrl);
                a.addProperty("extalConfig", ext.toString());
            }
            list.add(a);
            byCat.computeIfAbsent(ImActions.s(app, "category") == null ? "" : ImActions.s(app, "category"), k -> new JsonArray()).add(a);
        }
        if (!byCategory) return field("companyApp", list);
        JsonArray cats = new JsonArray();
        for (Map.Entry<String, JsonArray> c : byCat.entrySet()) {
            JsonElement layout = c.getValue().get(0).getAsJsonObject().get("categoryType");
            cats.add(Store.obj("type", layout == null ? 0 : layout.getAsInt(), "title", c.getKey(), "appList", c.getValue()));
        }
        String hash = Store.md5(cats);
        JsonObject o = new JsonObject();
        o.addProperty("hashCode", hash);
        if (!hash.equals(r.p("hashCode"))) o.add("companyApp", cats);
        return o;
    }

    private Object appIcon() {
        for (JsonElement e : st.companyApps) {
            JsonObject app = e.getAsJsonObject();
            if (ImActions.s(app, "appId").equals(r.p("id"))) return st.file(ImActions.s(app, "iconId"));
        }
        return null;
    }

    /**
     * The H5 assets cache. Without path: one entry per app under /mobile-app/NAME/ with its folders and
     * their digests. With path (a folder): the files directly in it, their paths relative to the app.
     */
    private JsonObject assetMd5() {
        String dir = r.p("path");
        Map<String, Map<String, JsonArray>> apps = new LinkedHashMap<>(); // app → folder → files
        for (Map.Entry<String, byte[]> e : st.assets.entrySet()) {
            String path = e.getKey();
            if (!path.startsWith("/mobile-app/") || path.indexOf('/', 12) < 0) continue;
            String app = path.substring(12, path.indexOf('/', 12));
            String folder = path.substring(0, path.lastIndexOf('/') + 1);
            JsonObject f = Store.obj("path", path.substring(12 + app.length()), "md5", Store.md5(e.getValue()));
            apps.computeIfAbsent(app, k -> new LinkedHashMap<>()).computeIfAbsent(folder, k -> new JsonArray()).add(f);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> app : apps.entrySet()) {
            if (dir != null) {
                JsonArray files = app.getValue().get(dir);
                if (files != null) list.addAll(files);
                continue;
            }
            JsonArray dirs = new JsonArray();
            for (Map.Entry<String, JsonArray> folder : app.getValue().entrySet()) {
                dirs.add(Store.obj("path", folder.getKey(), "md5", Store.md5(folder.getValue())));
            }
            list.add(Store.obj("name", app.getKey(), "domain", server.caBase(),
                    "query", "/api/v2/cache/resource/md5.do?", "dirs", dirs));
        }
        return ImActions.listOf(list);
    }

    // ------------------------------------------------------------------ mail

    private JsonObject userConfig() {
        return Store.obj("mailDB", oakPath(uid), "fileMaxSize", 20,
                "authority", 0x0001 | 0x0002 | 0x0004 | 0x0008);
    }

    private List<Store.Mail> folder(String folderId) {
        List<Store.Mail> out = new ArrayList<>();
        for (Store.Mail m : st.mails) if (m.owner.equals(uid) && (folderId == null || folderId.equals(m.folderId))) out.add(m);
        out.sort((a, b) -> Long.compare(b.sentDate, a.sentDate));
        return out;
    }

    private JsonObject mailBoxes() {
        String only = r.p("folderId");
        JsonArray list = new JsonArray();
        for (Store.Folder f : st.folders) {
            if (only != null && !only.equals(f.folderId)) continue;
            int count = 0, unread = 0;
            for (Store.Mail m : folder(f.folderId)) {
                count++;
                if (m.unRead) unread++;
            }
            list.add(Store.obj("folderId", f.folderId, "title", f.title, "flag", f.flag, "mailCount", count,
                    "unReadCount", unread));
        }
        return ImActions.listOf(list);
    }

    private Store.Folder needFolder(String folderId) {
        for (Store.Folder f : st.folders) if (f.folderId.equals(folderId)) return f;
        throw new ImActions.Fail("9405", "邮箱文件夹不存在");
    }

    /** Newest first. "up" pages to mail older than fromID (or fromDate), "down" to newer mail. */
    private JsonObject mailListById() {
        String folderId = needFolder(r.p("folderId")).folderId;
        List<Store.Mail> all = folder(folderId);
        int size = r.i("pageSize", 20);
        if (size <= 0) size = 20;
        boolean up = !"down".equals(r.p("action"));
        String fromId = r.p("fromID", "fromId");
        long fromDate = r.l("fromDate", 0);
        int at = -1;
        for (int k = 0; k < all.size(); k++) if (all.get(k).unid.equals(fromId)) at = k;
        List<Store.Mail> picked;
        if (at >= 0) {
            picked = up ? all.subList(at + 1, Math.min(all.size(), at + 1 + size)) : all.subList(Math.max(0, at - size), at);
        } else if (fromDate > 0) {
            List<Store.Mail> sel = new ArrayList<>();
            for (Store.Mail m : all) if (up ? m.sentDate < fromDate : m.sentDate > fromDate) sel.add(m);
            picked = up ? sel.subList(0, Math.min(size, sel.size())) : sel.subList(Math.max(0, sel.size() - size), sel.size());
        } else {
            picked = all.subList(0, Math.min(size, all.size()));
        }
        JsonArray list = new JsonArray();
        for (Store.Mail m : picked) list.add(st.mailJson(m));
        return ImActions.listOf(list);
    }

    /** Search and plain paging: pageIndex counts from 1 (0 is taken as the first page as well). */
    private JsonObject mailSearch() {
        String folderId = r.p("folderId");
        if (folderId != null) needFolder(folderId);
        String key = r.p("searchKey");
        List<Store.Mail> hits = new ArrayList<>();
        for (Store.Mail m : folder(folderId)) {
            if (key == null || contains(m.subject, key) || contains(m.content, key)
                    || contains(m.from.toString(), key) || contains(m.to.toString(), key)) hits.add(m);
        }
        int size = r.i("pageSize", 20);
        if (size <= 0) size = 20;
        int page = Math.max(1, r.i("pageIndex", 1)) - 1;
        JsonArray list = new JsonArray();
        for (int k = page * size; k < hits.size() && k < (page + 1) * size; k++) list.add(st.mailJson(hits.get(k)));
        return ImActions.listOf(list);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase().contains(key.toLowerCase());
    }

    private Store.Mail needMail(String unid) {
        Store.Mail m = unid == null ? null : st.mail(uid, unid);
        if (m == null) throw new ImActions.Fail("9405", "邮件不存在");
        return m;
    }

    /** Opening a mail marks it read. */
    private JsonObject mailDetail() {
        Store.Mail m = needMail(r.p("unid"));
        if (m.unRead) {
            m.unRead = false;
            m.readTime = st.now();
        }
        JsonObject o = new JsonObject();
        o.addProperty("content", m.content);
        JsonArray atts = new JsonArray();
        // Names go out URL-encoded: the app decodes them and downloads by the plain name.
        for (Store.Att a : m.atts) {
            atts.add(Store.obj("name", Web.encode(a.name), "size", a.size));
        }
        o.add("attachList", atts);
        o.addProperty("readTime", m.readTime);
        o.addProperty("postedDate", m.sentDate);
        o.add("mailAbstract", st.mailJson(m));
        return o;
    }

    private List<JsonObject> addresses(String joined) {
        List<JsonObject> out = new ArrayList<>();
        for (String e : ImActions.ids(joined)) out.add(st.address(e));
        return out;
    }

    /** Send (or save as draft when submitType names a draft): the sender keeps a copy, each local recipient gets one. */
    private JsonObject mailSubmit() {
        Store.User me = user(uid);
        String type = r.p("submitType");
        boolean draft = type != null && (type.toLowerCase().contains("draft") || "2".equals(type));
        Store.Mail m = new Store.Mail();
        m.subject = r.p("subject") == null ? "" : r.p("subject");
        m.content = r.p("content") == null ? "" : r.p("content");
        m.to = addresses(r.p("toUser"));
        m.cc = addresses(r.p("toCC"));
        m.bcc = addresses(r.p("toBCC"));
        if (!draft && m.to.isEmpty()) throw new ImActions.Fail("9405", "收件人为空");
        JsonObject from = Store.obj("name", me.name, "email", me.email == null ? me.userId : me.email);
        m.from = from;
        m.emergency = "1".equals(r.p("emergency"));
        m.receipt = "1".equals(r.p("receipt"));
        m.sentDate = st.now();
        m.ref = r.p("replyUNID", "forwardUNID");
        String draftId = r.p("draftUNID");
        if (draftId != null) {
            Store.Mail old = st.mail(uid, draftId);
            if (old != null) {
                m.atts.addAll(old.atts);
                st.mails.remove(old);
            }
        }
        Store.Mail ref = m.ref == null ? null : st.mail(uid, m.ref);
        if (ref != null && r.p("forwardUNID") != null) m.atts.addAll(ref.atts);
        for (Web.Part part : r.files) {
            Store.FileRec f = st.storeFile(uid, part.fileName, part.contentType, part.data);
            Store.Att a = new Store.Att();
            a.name = part.fileName;
            a.fileId = f.id;
            a.size = f.length;
            m.atts.add(a);
        }
        Store.Folder box = st.folderByFlag(draft ? 0x200 : 0x20);
        Store.Mail own = st.copyMail(m, uid, box.folderId);
        if (!draft) st.deliver(m);
        return Store.obj("unid", own.unid);
    }

    private List<Store.Mail> mailsOf(String unids) {
        List<Store.Mail> out = new ArrayList<>();
        for (String id : ImActions.ids(unids)) out.add(needMail(id));
        return out;
    }

    /** Moves mail to the trash; mail already in the trash is removed for good. */
    private JsonObject mailDelete() {
        String trash = st.folderByFlag(0x100).folderId;
        for (Store.Mail m : mailsOf(r.p("unid"))) {
            if (trash.equals(m.folderId)) st.mails.remove(m);
            else {
                m.prevFolder = m.folderId;
                m.folderId = trash;
            }
        }
        return new JsonObject();
    }

    private JsonObject mailTrash() {
        String op = r.p("operation");
        String trash = st.folderByFlag(0x100).folderId;
        if ("ClearSoftDelete".equals(op)) {
            st.mails.removeIf(m -> m.owner.equals(uid) && trash.equals(m.folderId));
            return new JsonObject();
        }
        List<Store.Mail> ms = mailsOf(r.p("unid"));
        for (Store.Mail m : ms) if (!trash.equals(m.folderId)) throw new ImActions.Fail("9405", "邮件不在已删除中");
        for (Store.Mail m : ms) {
            if ("RevertMail".equals(op)) {
                m.folderId = m.prevFolder == null ? st.folderByFlag(0x10).folderId : m.prevFolder;
                m.prevFolder = null;
            } else if ("RemoveMailPermanently".equals(op)) {
                st.mails.remove(m);
            } else {
                throw new ImActions.Fail("9405", "未知的操作: " + op);
            }
        }
        return new JsonObject();
    }

    private Object mailAttachment() {
        Store.Mail m = needMail(r.p("unid"));
        for (Store.Att a : m.atts) if (a.name != null && a.name.equals(r.p("name"))) return a;
        return null;
    }

    /** The addresses this user wrote to most recently, newest first. */
    private JsonObject recentContacts() {
        int max = r.i("returnCount", 50);
        Map<String, JsonObject> seen = new LinkedHashMap<>();
        String sent = st.folderByFlag(0x20).folderId;
        for (Store.Mail m : folder(sent)) {
            List<JsonObject> all = new ArrayList<>(m.to);
            all.addAll(m.cc);
            all.addAll(m.bcc);
            for (JsonObject a : all) {
                String e = a.get("email").getAsString().toLowerCase();
                if (!seen.containsKey(e) && seen.size() < max) seen.put(e, a);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : seen.values()) list.add(a);
        return ImActions.listOf(list);
    }

    private JsonObject addressList() {
        String dept = r.p("departmentId");
        String corp = dept == null ? null : st.depts.containsKey(dept) ? st.depts.get(dept).corpId : dept;
        if (corp == null) {
            List<String> mine = st.corpIdsOf(user(uid));
            if (mine.isEmpty()) throw new ImActions.Fail("9405", "没有通讯录");
            corp = mine.get(0);
        }
        JsonObject info = st.organInfo(corp, dept, 1);
        if (info == null) throw new ImActions.Fail("9405", "部门不存在");
        return info;
    }

    private JsonObject addressSearch() {
        String key = r.p("searchKey");
        int max = r.i("resultSize", 50);
        JsonArray list = new JsonArray();
        for (Store.User u : st.users.values()) {
            if (list.size() >= max) break;
            if (key == null || contains(u.name, key) || contains(u.email, key) || contains(u.mobile, key)) list.add(st.userJson(u));
        }
        return ImActions.listOf(list);
    }

    private Store.FileRec exportAddresses() {
        StringBuilder csv = new StringBuilder("name,email,mobile,department\n");
        for (Store.User u : st.users.values()) {
            String dept = u.position.isEmpty() ? "" : st.depts.containsKey(u.position.get(0).departmentId)
                    ? st.depts.get(u.position.get(0).departmentId).name : "";
            csv.append(u.name).append(',').append(u.email == null ? "" : u.email).append(',')
                    .append(u.mobile == null ? "" : u.mobile).append(',').append(dept).append('\n');
        }
        Store.FileRec f = new Store.FileRec();
        f.data = csv.toString().getBytes(StandardCharsets.UTF_8);
        f.name = "addressList.csv";
        f.md5 = Store.md5(f.data);
        return f;
    }

    // ------------------------------------------------------------------ CA files

    private JsonObject caUpload() {
        Web.Part part = r.file();
        if (part == null) throw new ImActions.Fail("9405", "没有文件");
        String name = r.p("fileName") == null ? part.fileName : r.p("fileName");
        Store.FileRec f = st.storeFile(uid, name, r.p("fileType"), part.data);
        return Store.obj("id", f.id, "md5", f.md5);
    }

    private JsonObject caExist() {
        Store.FileRec f = st.file(r.p("md5"));
        JsonObject file = new JsonObject();
        file.addProperty("exist", f != null);
        if (f != null) file.addProperty("id", f.id);
        return field("file", file);
    }

    // ------------------------------------------------------------------ OA: companies, departments, roles, users

    private Store.Corp corp(String id) {
        String cid = id == null ? null : st.depts.containsKey(id) ? st.depts.get(id).corpId : id;
        Store.Corp c = cid == null ? null : st.corps.get(cid);
        if (c == null) throw new ImActions.Fail("9405", "企业不存在");
        return c;
    }

    private JsonObject companyJson(Store.Corp c) {
        JsonObject o = c.info == null ? new JsonObject() : c.info.deepCopy();
        o.addProperty("id", c.corpId);
        o.addProperty("rootDepartmentId", c.corpId);
        o.addProperty("name", c.name);
        return o;
    }

    private JsonObject company() {
        return field("company", companyJson(corp(r.p("id"))));
    }

    private JsonObject companies() {
        String key = r.p("search", "name", "keyword");
        List<JsonObject> hits = new ArrayList<>();
        for (Store.Corp c : st.corps.values()) if (key == null || contains(c.name, key)) hits.add(companyJson(c));
        int start = Math.max(0, r.i("page_start", 0)), size = r.i("page_size", 20);
        JsonArray rows = new JsonArray();
        for (int k = start; k < hits.size() && rows.size() < (size <= 0 ? 20 : size); k++) rows.add(hits.get(k));
        JsonObject page = Store.obj("total", hits.size(), "rows", rows);
        return field("companies", page);
    }

    private static final String[] COMPANY_FIELDS = {"logo", "phone", "email", "website", "size", "industry", "province", "city", "address"};

    private JsonObject companyCreate() {
        String name = r.p("companyName", "name");
        if (name == null) throw new ImActions.Fail("9405", "企业名称为空");
        Store.Corp c = new Store.Corp();
        c.corpId = st.nextId("corp");
        c.name = name;
        c.info = new JsonObject();
        for (String k : COMPANY_FIELDS) if (r.p(k) != null) c.info.addProperty(k, r.p(k));
        st.corps.put(c.corpId, c);
        Store.Pos pos = new Store.Pos();
        pos.corpId = c.corpId;
        pos.departmentId = c.corpId;
        pos.position = r.p("position") == null ? "" : r.p("position");
        user(uid).position.add(pos);
        // its creator is its admin: may add, edit and delete in its tree
        Store.Role admin = new Store.Role();
        admin.roleId = st.nextId("role");
        admin.roleName = "管理员";
        admin.corpId = c.corpId;
        admin.mod = 7;
        admin.userIds.add(uid);
        st.roles.add(admin);
        JsonObject o = companyJson(c);
        o.addProperty("refUserId", uid);
        o.addProperty("position", pos.position);
        o.addProperty("sn", 0);
        return field("company", o);
    }

    private JsonObject companyUpdate() {
        Store.Corp c = corp(r.p("id"));
        if (r.p("name") != null) c.name = r.p("name");
        if (c.info == null) c.info = new JsonObject();
        for (String k : COMPANY_FIELDS) if (r.p(k) != null) c.info.addProperty(k, r.p(k));
        return new JsonObject();
    }

    /** Tells every online member of the corporation that a department changed, so they list it again. */
    private void modDepartment(List<Runnable> after, String corpId, String deptId, boolean self) {
        JsonObject o = Store.obj("departmentId", deptId, "self", self);
        MessageNode node = server.node();
        for (Store.User u : st.users.values()) {
            if (st.corpIdsOf(u).contains(corpId)) after.add(() -> node.push(u.userId, "modDepartment", o, null));
        }
    }

    private JsonObject departmentSave(boolean create, List<Runnable> after) {
        String parent = r.p("parentDepartmentId");
        Store.Corp c = corp(parent != null ? parent : r.p("departmentId"));
        if (parent != null && !parent.equals(c.corpId) && !st.depts.containsKey(parent)) throw new ImActions.Fail("9405", "上级部门不存在");
        Store.Dept d;
        if (create) {
            d = new Store.Dept();
            d.departmentId = st.nextId("dept");
            d.corpId = c.corpId;
            int sn = 0;
            for (Store.Dept x : st.depts.values()) if (x.corpId.equals(c.corpId)) sn = Math.max(sn, Integer.parseInt(x.sn));
            d.sn = String.valueOf(sn + 1);
            st.depts.put(d.departmentId, d);
        } else {
            d = st.depts.get(r.p("departmentId"));
            if (d == null) throw new ImActions.Fail("9405", "部门不存在");
        }
        String oldParent = d.parentId;
        if (r.p("departmentName") != null) d.name = r.p("departmentName");
        if (d.name == null) throw new ImActions.Fail("9405", "部门名称为空");
        d.parentId = parent != null ? parent : d.parentId == null ? c.corpId : d.parentId;
        modDepartment(after, c.corpId, d.parentId, false);
        if (oldParent != null && !oldParent.equals(d.parentId)) modDepartment(after, c.corpId, oldParent, false);
        if (!create) modDepartment(after, c.corpId, d.departmentId, true);
        JsonObject o = Store.obj("departmentId", d.departmentId, "id", d.departmentId, "departmentName", d.name,
                "name", d.name, "parentDepartmentId", d.parentId, "parentId", d.parentId, "sn", Integer.parseInt(d.sn));
        return field("department", o);
    }

    private JsonObject departmentRemove(List<Runnable> after) {
        Store.Dept d = st.depts.get(r.p("departmentId"));
        if (d == null) throw new ImActions.Fail("9405", "部门不存在");
        for (Store.Dept x : st.depts.values()) if (d.departmentId.equals(x.parentId)) throw new ImActions.Fail("9405", "部门下还有部门");
        for (Store.User u : st.users.values()) {
            for (Store.Pos p : u.position) if (d.departmentId.equals(p.departmentId)) throw new ImActions.Fail("9405", "部门下还有成员");
        }
        st.depts.remove(d.departmentId);
        modDepartment(after, d.corpId, d.parentId, false);
        return Store.obj("departmentRemoved", d.departmentId);
    }

    private JsonObject roleJson(Store.Role role) {
        return Store.obj("roleId", role.roleId, "id", role.roleId, "roleName", role.roleName,
                "name", role.roleName, "count", role.userIds.size());
    }

    private List<String> myCorps() {
        return st.corpIdsOf(user(uid));
    }

    private JsonObject userRoles() {
        String target = r.p("userId") == null ? uid : r.p("userId");
        JsonArray a = new JsonArray();
        for (Store.Role role : st.roles) if (role.userIds.contains(target)) a.add(roleJson(role));
        return field("role", a);
    }

    private JsonObject rolePage() {
        String key = r.p("search");
        JsonArray a = new JsonArray();
        for (Store.Role role : st.roles) {
            if (myCorps().contains(role.corpId) && (key == null || contains(role.roleName, key))) a.add(roleJson(role));
        }
        return Store.obj("total", a.size(), "rows", a);
    }

    private JsonObject roleSave(boolean create) {
        String name = r.p("roleName");
        if (name == null) throw new ImActions.Fail("9405", "职位名称为空");
        Store.Role role = null;
        if (create) {
            role = new Store.Role();
            role.roleId = st.nextId("role");
            role.corpId = myCorps().isEmpty() ? null : myCorps().get(0);
            st.roles.add(role);
        } else {
            for (Store.Role x : st.roles) if (x.roleId.equals(r.p("roleId"))) role = x;
            if (role == null) throw new ImActions.Fail("9405", "职位不存在");
        }
        role.roleName = name;
        return roleJson(role);
    }

    private JsonObject roleRemove() {
        List<String> ids = ImActions.ids(r.p("roleIds[]", "roleIds", "roleId"));
        if (!st.roles.removeIf(x -> ids.contains(x.roleId))) throw new ImActions.Fail("9405", "职位不存在");
        return new JsonObject();
    }

    /** Creates or updates a member of a corporation with positions in the given departments. */
    private JsonObject oaUserSave(boolean create, List<Runnable> after) {
        Store.Corp c = corp(r.p("companyId", "corpId") != null ? r.p("companyId", "corpId")
                : ImActions.ids(r.p("departmentIds[]")).isEmpty() ? null : ImActions.ids(r.p("departmentIds[]")).get(0));
        Store.User u;
        if (create) {
            String id = r.p("userId", "mobile", "email");
            if (id == null) throw new ImActions.Fail("9405", "缺少账号");
            u = st.userByLogin(id);
            if (u == null) {
                u = new Store.User();
                u.userId = id;
                u.password = r.p("password") == null ? "123456" : r.p("password");
                st.users.put(u.userId, u);
            }
        } else {
            u = user(r.p("userId"));
        }
        if (r.p("name", "userName") != null) u.name = r.p("name", "userName");
        if (u.name == null) u.name = u.userId;
        if (r.p("mobile") != null) u.mobile = r.p("mobile");
        if (r.p("phone") != null) u.telephone = r.p("phone");
        if (r.p("sex") != null) u.sex = r.i("sex", u.sex);
        if (r.p("email") != null) u.email = r.p("email");
        List<String> deptIds = ImActions.ids(r.p("departmentIds[]"));
        if (!deptIds.isEmpty()) {
            String[] posIds = (r.p("positionIds[]") == null ? "" : r.p("positionIds[]")).split(",", -1);
            u.position.removeIf(p -> c.corpId.equals(p.corpId));
            for (int k = 0; k < deptIds.size(); k++) {
                Store.Pos p = new Store.Pos();
                p.corpId = c.corpId;
                p.departmentId = deptIds.get(k);
                String roleId = k < posIds.length ? posIds[k] : "";
                p.position = roleId;
                for (Store.Role role : st.roles) {
                    if (role.roleId.equals(roleId)) {
                        p.position = role.roleName;
                        if (!role.userIds.contains(u.userId)) role.userIds.add(u.userId);
                    }
                }
                u.position.add(p);
                modDepartment(after, c.corpId, p.departmentId, false);
            }
        }
        return Store.obj("userId", u.userId);
    }

    private JsonObject oaUserRemove(List<Runnable> after) {
        Store.Corp c = corp(r.p("companyId"));
        for (String id : ImActions.ids(r.p("userIds[]", "userIds"))) {
            Store.User u = user(id);
            for (Store.Pos p : u.position) if (c.corpId.equals(p.corpId)) modDepartment(after, c.corpId, p.departmentId, false);
            u.position.removeIf(p -> c.corpId.equals(p.corpId));
        }
        return new JsonObject();
    }

    private JsonObject joinRequest() {
        Store.Corp c = corp(r.p("companyId"));
        JsonObject req = new JsonObject();
        String id = st.nextId("join");
        req.addProperty("requestId", id);
        req.addProperty("companyId", c.corpId);
        req.addProperty("userId", uid);
        req.addProperty("description", r.p("description") == null ? "" : r.p("description"));
        req.addProperty("notification", "true".equals(r.p("notification")));
        st.joinRequests.add(req);
        return Store.obj("requestId", id);
    }
}
