// Stands in for the app's server: the IM resource / NLB HTTP role (server list, uploads, downloads, avatars).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.StringReader;

/** POST /base/ask.do, /base/upload/{add,breakpoint,status}.do, /base/{download,head,img,remove}.do, /client/*. */
final class ResourceRole implements HttpHandler {
    private final StubServer server;

    ResourceRole(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Web.Req r = Web.parse(ex);
            switch (r.path) {
                case "/base/ask.do": ask(r); break;
                case "/base/upload/add.do": uploadAdd(r); break;
                case "/base/upload/breakpoint.do": uploadPart(r); break;
                case "/base/upload/status.do": uploadStatus(r); break;
                case "/base/download.do": download(r, true); break;
                case "/base/img.do": download(r, false); break;
                case "/base/head.do": head(r); break;
                case "/base/remove.do": remove(r); break;
                case "/client/description.do": description(r); break;
                case "/client/download.do": appDownload(r); break;
                default: asset(r);
            }
        } catch (ImActions.Fail f) {
            Web.fail(ex, f.code, f.getMessage());
        } catch (RuntimeException e) {
            Web.fail(ex, "9405", String.valueOf(e));
        }
    }

    private String user(Web.Req r) {
        Store st = server.store();
        synchronized (st) {
            String uid = st.tickets.get(r.p("ticket"));
            if (uid == null) throw new ImActions.Fail("0001", "未登录或登录凭证已失效");
            return uid;
        }
    }

    /** The server list (its own ports), or any other IM action for the user whose ticket comes with it. */
    private void ask(Web.Req r) throws IOException {
        String raw = r.p("param");
        if (raw == null) throw new ImActions.Fail("9405", "缺少 param");
        JsonReader reader = new JsonReader(new StringReader(raw));
        reader.setLenient(true);
        JsonObject param = new JsonParser().parse(reader).getAsJsonObject();
        String type = ImActions.s(param, "type");
        JsonElement d = param.get("data");
        JsonObject data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        if ("listServer".equals(type)) {
            Web.ok(r.ex, servers());
            return;
        }
        String ticket = r.p("ticket") != null ? r.p("ticket") : ImActions.s(data, "ticket");
        String uid;
        Store st = server.store();
        synchronized (st) {
            uid = ticket == null ? null : st.tickets.get(ticket);
        }
        ImActions.Ctx ctx = new ImActions.Ctx(null, uid);
        JsonElement result = server.actions().handle(ctx, type == null ? "" : type, data);
        Web.ok(r.ex, result);
        for (Runnable run : ctx.after) run.run();
    }

    private JsonObject servers() {
        JsonObject message = Store.obj("ip", server.host(), "socketPort", server.tcpPort(),
                "httpPort", server.httpPort(), "serverId", "stub-message-1", "count", server.node().loggedIn(),
                "version", "1");
        JsonObject resource = Store.obj("ip", server.host(), "httpPort", server.httpPort(),
                "filePort", server.httpPort(), "resource", true, "serverId", "stub-resource-1", "count", 0,
                "version", "1");
        JsonArray m = new JsonArray();
        m.add(message);
        JsonArray res = new JsonArray();
        res.add(resource);
        return Store.obj("message", m, "resource", res);
    }

    /** Pre-check: a file whose md5 is known is taken at once (exists); otherwise an upload id is handed out. */
    private void uploadAdd(Web.Req r) throws IOException {
        String uid = user(r);
        Store st = server.store();
        JsonObject o = new JsonObject();
        ImActions.Ctx ctx = new ImActions.Ctx(null, uid);
        synchronized (st) {
            Store.FileRec f = new Store.FileRec();
            f.id = st.nextId("f");
            f.owner = uid;
            f.type = r.p("type");
            f.targetId = r.p("targetId");
            f.name = r.p("fileName", "name");
            f.fileType = r.p("fileType");
            f.length = r.l("length", 0);
            f.md5 = r.p("md5");
            f.time = st.now();
            checkTarget(st, f);
            Store.FileRec same = st.file(f.md5);
            if (same != null) {
                f.data = same.data;
                f.length = same.length;
                f.done = true;
            }
            st.files.put(f.id, f);
            if (f.done) finish(st, ctx, f);
            o.addProperty("exists", f.done);
            o.addProperty("id", f.id);
        }
        Web.ok(r.ex, o);
        for (Runnable run : ctx.after) run.run();
    }

    private void checkTarget(Store st, Store.FileRec f) {
        if ("group".equals(f.type)) {
            Store.Group g = st.groups.get(f.targetId);
            if (g == null) throw new ImActions.Fail("0401", "群组不存在");
            if (!g.members.contains(f.owner)) throw new ImActions.Fail("0402", "不是群成员");
        }
    }

    /** What a finished upload does besides being stored: a head upload becomes the user's avatar. */
    private void finish(Store st, ImActions.Ctx ctx, Store.FileRec f) {
        if ("head".equals(f.type)) {
            String target = f.targetId == null ? f.owner : f.targetId;
            Store.Group g = st.groups.get(target);
            if (g != null) g.head = f.id;
            else if (st.user(target) != null && target.equals(f.owner)) ImActions.setHead(st, server, ctx, target, f.id);
        }
    }

    /** Writes the bytes of an upload from `start` on; the upload is done when all `length` bytes are in. */
    private void uploadPart(Web.Req r) throws IOException {
        String uid = user(r);
        Web.Part part = r.file();
        if (part == null) throw new ImActions.Fail("9405", "没有文件");
        Store st = server.store();
        JsonObject o = new JsonObject();
        ImActions.Ctx ctx = new ImActions.Ctx(null, uid);
        synchronized (st) {
            Store.FileRec f = st.files.get(r.p("id"));
            if (f == null || !uid.equals(f.owner)) throw new ImActions.Fail("9405", "上传不存在");
            int start = (int) Math.min(Math.max(0, r.l("start", 0)), f.data.length);
            byte[] data = new byte[start + part.data.length];
            System.arraycopy(f.data, 0, data, 0, start);
            System.arraycopy(part.data, 0, data, start, part.data.length);
            f.data = data;
            if (f.name == null) f.name = part.fileName;
            if (f.length <= 0 || data.length >= f.length) {
                f.length = data.length;
                f.md5 = Store.md5(data);
                boolean was = f.done;
                f.done = true;
                if (!was) finish(st, ctx, f);
            }
            o.addProperty("id", f.id);
            o.addProperty("md5", f.md5 == null ? "" : f.md5);
            o.addProperty("length", f.data.length);
        }
        Web.ok(r.ex, o);
        for (Runnable run : ctx.after) run.run();
    }

    private void uploadStatus(Web.Req r) throws IOException {
        String uid = user(r);
        Store st = server.store();
        JsonObject o = new JsonObject();
        synchronized (st) {
            Store.FileRec f = st.files.get(r.p("id"));
            if (f == null || !uid.equals(f.owner)) throw new ImActions.Fail("9405", "上传不存在");
            o.addProperty("id", f.id);
            o.addProperty("start", f.data.length);
            o.addProperty("length", f.length);
            o.addProperty("exists", f.done);
            o.addProperty("md5", f.done ? f.md5 : "");
        }
        Web.ok(r.ex, o);
    }

    private void download(Web.Req r, boolean needTicket) throws IOException {
        if (needTicket) user(r);
        Store st = server.store();
        Store.FileRec f;
        synchronized (st) {
            f = st.file(r.p("id", "md5"));
        }
        if (f == null) Web.notFound(r.ex);
        else Web.file(r.ex, f.data, f.name, f.md5);
    }

    /** A user's (or a group's) avatar, by userId; no ticket needed. */
    private void head(Web.Req r) throws IOException {
        Store st = server.store();
        Store.FileRec f = null;
        synchronized (st) {
            String id = r.p("userId", "id");
            Store.User u = st.user(id);
            Store.Group g = id == null ? null : st.groups.get(id);
            if (u != null) f = st.file(u.headImg);
            else if (g != null) f = st.file(g.head);
        }
        if (f == null) Web.notFound(r.ex);
        else Web.file(r.ex, f.data, f.name, f.md5);
    }

    /** Removes a group file: its uploader or the group's owner or an admin may. */
    private void remove(Web.Req r) throws IOException {
        String uid = user(r);
        Store st = server.store();
        synchronized (st) {
            Store.FileRec f = st.files.get(r.p("id"));
            if (f == null) throw new ImActions.Fail("9405", "文件不存在");
            Store.Group g = f.targetId == null ? null : st.groups.get(f.targetId);
            boolean may = uid.equals(f.owner) || (g != null && (uid.equals(g.ownerId) || g.admins.contains(uid)));
            if (!may) throw new ImActions.Fail("9403", "无权删除");
            st.files.remove(f.id);
        }
        Web.ok(r.ex, new JsonObject());
    }

    /** The download page and logo of the app (/client/mobile.html, /client/logo.png) and other static files. */
    private void asset(Web.Req r) throws IOException {
        Store st = server.store();
        byte[] bytes;
        synchronized (st) {
            bytes = st.assets.get(r.path);
        }
        if (bytes == null) Web.notFound(r.ex);
        else Web.send(r.ex, 200, CaRole.contentType(r.path), bytes);
    }

    private JsonObject release(Web.Req r) {
        Store st = server.store();
        synchronized (st) {
            JsonElement e = st.releases.get(r.p("type") == null ? "" : r.p("type"));
            if (e == null || !e.isJsonObject()) return null;
            JsonObject rel = e.getAsJsonObject();
            String v = r.p("version");
            return v == null || v.equals(ImActions.s(rel, "version")) ? rel : null;
        }
    }

    private void description(Web.Req r) throws IOException {
        JsonObject rel = release(r);
        if (rel == null) {
            Web.notFound(r.ex);
            return;
        }
        JsonObject o = Store.obj("code", "0000",
                "description", ImActions.s(rel, "description") == null ? "" : ImActions.s(rel, "description"));
        Web.json(r.ex, o);
    }

    private void appDownload(Web.Req r) throws IOException {
        JsonObject rel = release(r);
        Store st = server.store();
        Store.FileRec f;
        synchronized (st) {
            f = rel == null ? null : st.file(ImActions.s(rel, "fileId"));
        }
        if (f == null) Web.notFound(r.ex);
        else Web.file(r.ex, f.data, f.name, f.md5);
    }
}
