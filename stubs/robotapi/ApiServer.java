// Stand-in for the app's backend API, which can't be had here: a small in-memory HTTP server on
// 127.0.0.1 that answers the URLs and actions the app sends (net/BaseUrl), in the shapes the app
// reads. Users, sessions, codes, friends, messages, cases, likes, uploads and bookings live in
// memory; the catalogue is read from a plain data file (catalogue.json). SMS goes to System.out.
package robotapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SERVICE = "service";
    private static ApiServer running;

    private final HttpServer http;
    private final String base;
    private final JsonObject cat;
    private final SecureRandom random = new SecureRandom();

    private final Set<String> tokens = new LinkedHashSet<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, JsonObject> oauthSeen = new HashMap<>();
    private final Map<String, String> oauthBound = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Case> cases = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String[]> posts = new ArrayList<>();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private int nextUser = 10001;
    private int nextCase = 1;
    private int nextFile = 1;

    static class User {
        String userid, account, password, nickname = "", corpname = "", address = "", email = "", qq = "";
        String headpic = "", face = "", jpushtag;
    }

    static class Msg {
        String from, to, content, addtime;
    }

    static class Case {
        int id, sort, hits;
        String userid, author, avatar, content, mp4 = "", addtime;
        List<String> pictures = new ArrayList<>();
        Set<String> likers = new LinkedHashSet<>();
    }

    /** An answer with resCode != 0. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ApiServer(int port, String dataPath) throws IOException {
        this.base = "http://127.0.0.1:" + port + "/api/";
        String text = new String(Files.readAllBytes(new File(dataPath).toPath()), UTF8);
        cat = new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
        for (JsonElement e : cat.getAsJsonArray("cases")) {
            JsonObject o = e.getAsJsonObject();
            Case c = new Case();
            c.id = o.get("id").getAsInt();
            c.sort = o.get("sort").getAsInt();
            c.hits = o.get("hits").getAsInt();
            c.author = s(o, "author");
            c.avatar = s(o, "avatar");
            c.content = s(o, "content");
            c.addtime = s(o, "addtime");
            for (JsonElement p : o.getAsJsonArray("pictures")) {
                c.pictures.add(p.getAsString());
            }
            cases.add(c);
            nextCase = Math.max(nextCase, c.id + 1);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "robotapi");
                t.setDaemon(true);
                return t;
            }
        }));
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", "server error".getBytes(UTF8));
                } finally {
                    ex.close();
                }
            }
        });
        http.start();
        System.out.println("[robotapi] serving " + base + " (data " + dataPath + ")");
    }

    /** Starts the server once for this class loader; later calls return the running one. */
    public static synchronized ApiServer start() {
        if (running == null) {
            int port = Integer.parseInt(System.getProperty("robot.server.port", "18765"));
            String data = System.getProperty("robot.server.data", "stubs/robotapi/catalogue.json");
            try {
                running = new ApiServer(port, data);
            } catch (BindException e) {
                throw new IllegalStateException("port " + port + " is in use", e);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the API server: " + e, e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- accessors for tests ----

    /** The last SMS code sent to the phone, or null. */
    public static String lastCode(String phone) {
        ApiServer s = start();
        synchronized (s) {
            return s.lastCodes.get(phone);
        }
    }

    /** The data JSON of the last booking or request posted with that action, or null. */
    public static String lastPost(String action) {
        ApiServer s = start();
        synchronized (s) {
            for (int i = s.posts.size() - 1; i >= 0; i--) {
                if (s.posts.get(i)[0].equals(action)) {
                    return s.posts.get(i)[2];
                }
            }
            return null;
        }
    }

    /** The customer service staff answers a user (shown by sys_push_list). */
    public static void serviceReply(String userid, String content) {
        ApiServer s = start();
        synchronized (s) {
            s.addMsg(SERVICE, userid, content);
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int slash = path.lastIndexOf('/');
        String name = path.substring(slash + 1);
        String dir = path.substring(0, Math.max(slash, 0));
        if (dir.endsWith("/files")) {
            byte[] b;
            synchronized (this) {
                b = uploads.get("files/" + name);
            }
            if (b == null) {
                send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            } else {
                send(ex, 200, name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".jpg") ? "image/jpeg" : "image/png", b);
            }
        } else if (dir.endsWith("/img") && name.endsWith(".png")) {
            send(ex, 200, "image/png", png(name));
        } else if (name.equals("page.php")) {
            String html;
            synchronized (this) {
                html = webPage(query(ex.getRequestURI().getRawQuery()));
            }
            send(ex, html == null ? 404 : 200, "text/html;charset=utf-8", (html == null ? "not found" : html).getBytes(UTF8));
        } else if (name.endsWith(".php") && "POST".equals(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            JsonObject reply = new JsonObject();
            String action = "";
            try {
                JsonElement data;
                if (name.endsWith("_streamfile_post.php")) {
                    data = upload(name, body, ex.getRequestHeaders().getFirst("Content-Type"));
                } else {
                    JsonObject req;
                    try {
                        req = new JsonParser().parse(new String(body, UTF8)).getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw new ApiError(1, "请求格式错误");
                    }
                    action = s(req, "action");
                    synchronized (this) {
                        data = api(name, action, req);
                    }
                }
                reply.addProperty("resCode", 0);
                reply.addProperty("resMsg", "成功");
                reply.add("data", data);
            } catch (ApiError e) {
                reply.addProperty("resCode", e.code);
                reply.addProperty("resMsg", e.getMessage());
            }
            System.out.println("[robotapi] " + name + " " + action + " -> " + reply.get("resCode") + " " + reply.get("resMsg").getAsString());
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(UTF8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(UTF8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    // ---- the API ----

    private JsonElement api(String name, String action, JsonObject req) throws ApiError {
        if (name.equals("token.php")) {
            JsonObject app = cat.getAsJsonObject("app");
            if (!s(app, "appid").equals(s(req, "appid")) || !s(app, "appkey").equals(s(req, "appkey"))) {
                throw new ApiError(101, "应用认证失败");
            }
            String token = newId();
            tokens.add(token);
            JsonObject d = new JsonObject();
            d.addProperty("token", token);
            for (String k : new String[]{"appagreement", "appstatus", "appname", "appmemo", "appshare", "applogo"}) {
                d.addProperty(k, s(app, k));
            }
            return d;
        }
        if (!tokens.contains(s(req, "token"))) {
            throw new ApiError(102, "令牌无效，请重新打开应用");
        }
        if (name.equals("register.php")) {
            return register(action, req);
        } else if (name.equals("passport.php")) {
            return passport(action, req);
        } else if (name.equals("login.php") && action.equals("login_post")) {
            User u = byPhone(s(req, "account"));
            if (u == null) {
                throw new ApiError(1, "该账号未注册");
            }
            if (u.password == null || !u.password.equals(s(req, "password"))) {
                throw new ApiError(1, "密码错误");
            }
            return session(u);
        } else if (name.equals("oauth.php")) {
            return oauth(action, req);
        } else if (name.equals("usercenter.php")) {
            return userCenter(action, req, sessionUser(req));
        } else if (name.equals("userpost.php")) {
            User u = sessionUser(req);
            JsonElement data = req.get("data");
            if (data != null && data.isJsonPrimitive()) {
                try {
                    data = new JsonParser().parse(data.getAsString());
                } catch (RuntimeException e) {
                    data = null;
                }
            }
            if (data == null || !data.isJsonObject()) {
                throw new ApiError(1, "缺少提交内容");
            }
            return userPost(action, data.getAsJsonObject(), u);
        } else if (name.equals("news.php") && (action.equals("news") || action.equals("notice"))) {
            String[] keys = action.equals("news")
                    ? new String[]{"id", "sort", "title", "picture", "addtime", "origin"} : new String[]{"id", "sort", "title"};
            return list("news", keys, i(req, "id"), 0, 0, "", 1, 0);
        } else if (name.equals("picture.php") && action.equals("list")) {
            return list("pictures", new String[]{"id", "sort", "title", "picture"}, i(req, "id"), 0, 0, "", i(req, "page"), i(req, "offset"));
        } else if (name.equals("activity.php") && action.equals("list")) {
            return list("activities", new String[]{"id", "sort", "title", "picture", "addtime", "origin"}, i(req, "id"), 0, 0,
                    s(req, "search"), i(req, "page"), i(req, "offset"));
        } else if (name.equals("brand.php")) {
            return brands(action, i(req, "id"));
        } else if (name.equals("product.php") && action.equals("list")) {
            return list("products", new String[]{"id", "sort", "title", "picture", "description", "hits", "extfield"}, 100008,
                    i(req, "id"), i(req, "sid"), s(req, "search"), i(req, "page"), i(req, "offset"));
        } else if ((name.equals("parts.php") || name.equals("soft.php")) && action.equals("list")) {
            boolean parts = name.equals("parts.php");
            return list(parts ? "parts" : "soft", new String[]{"id", "sort", "title", "picture", "description", "hits"},
                    parts ? 100010 : 100009, i(req, "id"), 0, s(req, "search"), i(req, "page"), i(req, "offset"));
        } else if (name.equals("sort.php")) {
            if (i(req, "id") != 100011) {
                throw new ApiError(1, "分类不存在");
            }
            JsonArray a = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("casesorts")) {
                a.add(copy(e.getAsJsonObject(), "id", "name"));
            }
            return a;
        } else if (name.equals("case.php") && action.equals("list")) {
            return caseList(i(req, "id"), s(req, "search"), s(req, "userid"), i(req, "page"), i(req, "offset"));
        }
        throw new ApiError(1, "不支持的操作：" + action);
    }

    private JsonElement register(String action, JsonObject req) throws ApiError {
        String phone = phone(s(req, "phone"));
        if (byPhone(phone) != null) {
            throw new ApiError(1, "该手机号已注册");
        }
        if (action.equals("register_getcode")) {
            return sendCode("register", phone);
        } else if (action.equals("register_post")) {
            checkCode("register", phone, s(req, "vcode"));
            User u = newUser(phone, password(s(req, "password")));
            JsonObject d = new JsonObject();
            d.addProperty("userid", u.userid);
            return d;
        }
        throw new ApiError(1, "不支持的操作：" + action);
    }

    private JsonElement passport(String action, JsonObject req) throws ApiError {
        String phone = phone(s(req, "phone"));
        User u = byPhone(phone);
        if (u == null) {
            throw new ApiError(1, "该手机号未注册");
        }
        if (action.equals("passport_getcode")) {
            return sendCode("passport", phone);
        } else if (action.equals("passport_change")) {
            if (u.password == null || !u.password.equals(s(req, "oldpassword"))) {
                throw new ApiError(1, "原密码错误");
            }
            String pwd = password(s(req, "password"));
            checkCode("passport", phone, s(req, "vcode"));
            u.password = pwd;
            return new JsonObject();
        } else if (action.equals("passport_reset")) {
            String pwd = password(s(req, "password"));
            checkCode("passport", phone, s(req, "vcode"));
            u.password = pwd;
            return new JsonObject();
        }
        throw new ApiError(1, "不支持的操作：" + action);
    }

    private JsonElement oauth(String action, JsonObject req) throws ApiError {
        String openid = s(req, "oauth");
        if (openid.isEmpty()) {
            throw new ApiError(1, "授权信息无效");
        }
        if (action.equals("qq_oauth") || action.equals("weixin_oauth")) {
            JsonObject seen = new JsonObject();
            seen.addProperty("nickname", s(req, "nickname"));
            seen.addProperty("face", s(req, "face"));
            oauthSeen.put(openid, seen);
            String userid = oauthBound.get(openid);
            if (userid != null) {
                return session(users.get(userid));
            }
            JsonObject d = new JsonObject();
            d.addProperty("userid", "");
            d.addProperty("usertoken", "");
            return d;
        }
        JsonObject seen = oauthSeen.get(openid);
        if (seen == null) {
            throw new ApiError(1, "授权信息无效，请重新登录");
        }
        String phone = phone(s(req, "oauthphone"));
        if (action.equals("oauth_getcode")) {
            return sendCode("oauth", phone);
        } else if (action.equals("oauth_post")) {
            checkCode("oauth", phone, s(req, "oauthcode"));
            User u = byPhone(phone);
            if (u == null) {
                u = newUser(phone, null);
                if (!s(seen, "nickname").isEmpty()) {
                    u.nickname = s(seen, "nickname");
                }
            }
            if (u.face.isEmpty()) {
                u.face = s(seen, "face");
            }
            oauthBound.put(openid, u.userid);
            JsonObject d = session(u);
            d.addProperty("jpushtag", u.jpushtag);
            return d;
        }
        throw new ApiError(1, "不支持的操作：" + action);
    }

    private JsonElement userCenter(String action, JsonObject req, User u) throws ApiError {
        JsonObject app = cat.getAsJsonObject("app");
        if (action.equals("user_info")) {
            return profile(u);
        } else if (action.equals("user_logout")) {
            sessions.remove(s(req, "usertoken"));
            return new JsonObject();
        } else if (action.equals("sys_version")) {
            JsonObject d = new JsonObject();
            d.addProperty("appver", s(app, "appver"));
            d.addProperty("versionname", s(app, "versionname"));
            return d;
        } else if (action.equals("sys_info")) {
            JsonObject d = new JsonObject();
            d.addProperty("abouturl", base + "page.php?name=about");
            d.addProperty("legalurl", base + "page.php?name=legal");
            return d;
        } else if (action.equals("friend_list")) {
            JsonArray a = new JsonArray();
            for (String fid : friendsOf(u.userid)) {
                User f = users.get(fid);
                JsonObject o = new JsonObject();
                o.addProperty("fusername", f.nickname);
                o.addProperty("fphoto", photo(f));
                o.addProperty("jpushtag", f.jpushtag);
                a.add(o);
            }
            return a;
        } else if (action.equals("friend_infolist")) {
            // One row per friend, the latest conversation first.
            List<Object[]> rows = new ArrayList<>();
            for (String fid : friendsOf(u.userid)) {
                Msg last = null;
                int at = -1;
                for (int k = 0; k < messages.size(); k++) {
                    if (between(messages.get(k), u.userid, fid)) {
                        last = messages.get(k);
                        at = k;
                    }
                }
                rows.add(new Object[]{at, users.get(fid), last});
            }
            Collections.sort(rows, new java.util.Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    return (Integer) b[0] - (Integer) a[0];
                }
            });
            JsonArray a = new JsonArray();
            for (Object[] r : rows) {
                User f = (User) r[1];
                JsonObject o = new JsonObject();
                o.addProperty("fusername", f.nickname);
                o.addProperty("content", r[2] == null ? "" : ((Msg) r[2]).content);
                o.addProperty("addtime", r[2] == null ? "" : ((Msg) r[2]).addtime);
                o.addProperty("fphoto", photo(f));
                o.addProperty("jpushtag", f.jpushtag);
                a.add(o);
            }
            return a;
        } else if (action.equals("friend_push_privatelist")) {
            User f = friendByTag(u, s(req, "jpushtag"));
            JsonArray a = new JsonArray();
            for (Msg m : messages) {
                if (between(m, u.userid, f.userid)) {
                    boolean mine = m.from.equals(u.userid);
                    a.add(msgRow(mine ? "" : f.jpushtag, m, photo(mine ? u : f)));
                }
            }
            return a;
        } else if (action.equals("sys_push_list")) {
            JsonArray a = new JsonArray();
            for (Msg m : messages) {
                if (between(m, u.userid, SERVICE)) {
                    boolean mine = m.from.equals(u.userid);
                    a.add(msgRow(mine ? u.jpushtag : "", m, mine ? photo(u) : s(cat.getAsJsonObject("service"), "photo")));
                }
            }
            return a;
        } else if (action.equals("case_list")) {
            JsonArray a = new JsonArray();
            for (int k = cases.size() - 1; k >= 0; k--) {
                Case c = cases.get(k);
                if (u.userid.equals(c.userid)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(c.id));
                    o.addProperty("title", title(c));
                    o.addProperty("origin", sortName(c.sort));
                    o.addProperty("mp4", c.mp4);
                    o.addProperty("picture", c.pictures.isEmpty() ? "" : c.pictures.get(0));
                    o.addProperty("url", base + "page.php?sort=" + c.sort + "&id=" + c.id);
                    a.add(o);
                }
            }
            return a;
        }
        throw new ApiError(1, "不支持的操作：" + action);
    }

    private JsonElement userPost(String action, JsonObject data, User u) throws ApiError {
        if (action.equals("user_info")) {
            String tel = data.has("tel") ? s(data, "tel") : u.account;
            if (!tel.equals(u.account)) {
                phone(tel);
                if (byPhone(tel) != null) {
                    throw new ApiError(1, "该手机号已被使用");
                }
            }
            String headpic = data.has("headpic") ? s(data, "headpic") : u.headpic;
            if (!headpic.isEmpty() && !uploads.containsKey(headpic)) {
                throw new ApiError(1, "头像文件不存在，请重新上传");
            }
            u.account = tel;
            u.headpic = headpic;
            u.nickname = data.has("nickname") ? s(data, "nickname") : u.nickname;
            u.email = data.has("email") ? s(data, "email") : u.email;
            u.qq = data.has("qq") ? s(data, "qq") : u.qq;
            u.corpname = data.has("corpname") ? s(data, "corpname") : u.corpname;
            u.address = data.has("address") ? s(data, "address") : u.address;
            return new JsonObject();
        } else if (action.equals("friend_search")) {
            String key = s(data, "fusername").trim();
            if (key.isEmpty()) {
                throw new ApiError(1, "请输入搜索内容");
            }
            JsonArray a = new JsonArray();
            for (User f : users.values()) {
                if (f != u && (f.nickname.contains(key) || f.account.equals(key))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("fuserid", f.userid);
                    o.addProperty("fusername", f.nickname);
                    o.addProperty("fphoto", photo(f));
                    a.add(o);
                }
            }
            return a;
        } else if (action.equals("friend_add")) {
            User f = users.get(s(data, "fuserid"));
            if (f == null) {
                throw new ApiError(1, "该用户不存在");
            }
            if (f == u) {
                throw new ApiError(1, "不能添加自己为好友");
            }
            if (friendsOf(u.userid).contains(f.userid)) {
                throw new ApiError(1, "你们已经是好友了");
            }
            friendsOf(u.userid).add(f.userid);
            friendsOf(f.userid).add(u.userid);
            return new JsonObject();
        } else if (action.equals("friend_push")) {
            User f = friendByTag(u, s(data, "jpushtag"));
            String text = message(data);
            addMsg(u.userid, f.userid, text);
            // The push itself is the push service's part; this is what it would be sent.
            System.out.println("[push] to " + f.jpushtag + ": " + text + " {\"action\":\"friend_push\",\"jpushtag\":\""
                    + u.jpushtag + "\",\"jpushuser\":\"" + u.nickname + "\"}");
            return new JsonObject();
        } else if (action.equals("sys_push")) {
            addMsg(u.userid, SERVICE, message(data));
            return new JsonObject();
        } else if (action.equals("case_post")) {
            return casePost(data, u);
        } else if (action.equals("case_clear")) {
            Case c = caseById(i(data, "id"));
            if (!u.userid.equals(c.userid)) {
                throw new ApiError(1, "只能删除自己发布的案例");
            }
            cases.remove(c);
            return new JsonObject();
        } else if (action.equals("conment_post")) {
            Case c = caseById(i(data, "id"));
            if (!c.likers.add(u.userid)) {
                throw new ApiError(1, "您已点赞");
            }
            c.hits++;
            return new JsonObject();
        } else if (action.equals("product_post") || action.equals("soft_post") || action.equals("parts_post")) {
            String kind = action.equals("product_post") ? "products" : action.equals("soft_post") ? "soft" : "parts";
            if (find(cat.getAsJsonArray(kind), i(data, "id")) == null) {
                throw new ApiError(1, "该产品不存在");
            }
            if (s(data, "tel").isEmpty()) {
                throw new ApiError(1, "请先在个人资料中填写手机号");
            }
            return post(action, u, data);
        } else if (action.equals("peixun_post")) {
            boolean known = false;
            for (JsonElement b : cat.getAsJsonArray("brands")) {
                known |= b.getAsJsonObject().get("cat").getAsInt() == 100008 && s(b.getAsJsonObject(), "name").equals(s(data, "brand"));
            }
            if (!known) {
                throw new ApiError(1, "请选择品牌");
            }
            if (s(data, "course").isEmpty()) {
                throw new ApiError(1, "请选择培训内容");
            }
            if (s(data, "name").isEmpty() || s(data, "tel").isEmpty()) {
                throw new ApiError(1, "请填写联系人和电话");
            }
            return post(action, u, data);
        } else if (action.equals("weixiu_post")) {
            if (s(data, "content").isEmpty()) {
                throw new ApiError(1, "请描述故障情况");
            }
            paths(s(data, "photolist"));
            return post(action, u, data);
        }
        throw new ApiError(1, "不支持的操作：" + action);
    }

    private JsonElement casePost(JsonObject data, User u) throws ApiError {
        int sort = i(data, "sort");
        if (sortName(sort) == null) {
            throw new ApiError(1, "请选择分类");
        }
        String content = s(data, "content").trim();
        if (content.isEmpty()) {
            throw new ApiError(1, "请输入此刻想法");
        }
        List<String> paths = paths(s(data, "photolist"));
        Case c = new Case();
        c.id = nextCase++;
        c.sort = sort;
        c.userid = u.userid;
        c.content = content;
        c.addtime = now();
        for (String p : paths) {
            if (p.endsWith(".mp4")) {
                c.mp4 = base + p;
            } else {
                c.pictures.add(base + p);
            }
        }
        cases.add(c);
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(c.id));
        return d;
    }

    private JsonElement brands(String action, int id) throws ApiError {
        if (action.equals("series")) {
            JsonArray a = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("series")) {
                if (e.getAsJsonObject().get("brand").getAsInt() == id) {
                    a.add(copy(e.getAsJsonObject(), "sid", "name", "picture"));
                }
            }
            return a;
        }
        if (id != 100008 && id != 100009 && id != 100010) {
            throw new ApiError(1, "分类不存在");
        }
        JsonObject d = new JsonObject();
        d.add("ABROAD", new JsonArray());
        d.add("CHINA", new JsonArray());
        for (JsonElement e : cat.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("cat").getAsInt() == id) {
                d.getAsJsonArray(s(b, "region")).add(copy(b, "id", "name", "picture"));
            }
        }
        return d;
    }

    /** A page of a catalogue list: rows of category `sort` (0: any), brand `id` and series `sid` (0: all). */
    private JsonArray list(String kind, String[] keys, int sort, int id, int sid, String search, int page, int offset) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            int rowSort = o.has("sort") ? o.get("sort").getAsInt() : sort;
            if ((o.has("sort") && rowSort != sort) || (id != 0 && o.get("brand").getAsInt() != id)
                    || (sid != 0 && o.get("sid").getAsInt() != sid) || !matches(search, s(o, "title"), s(o, "description"))) {
                continue;
            }
            JsonObject r = copy(o, keys);
            r.addProperty("sort", String.valueOf(rowSort));
            r.addProperty("url", base + "page.php?sort=" + rowSort + "&id=" + s(o, "id"));
            rows.add(r);
        }
        return page(rows, page, offset);
    }

    private JsonArray caseList(int id, String search, String userid, int page, int offset) {
        List<JsonObject> rows = new ArrayList<>();
        for (int k = cases.size() - 1; k >= 0; k--) {
            Case c = cases.get(k);
            if ((id != 0 && id != 100011 && c.sort != id) || !matches(search, c.content, author(c))) {
                continue;
            }
            rows.add(caseRow(c, userid));
        }
        return page(rows, page, offset);
    }

    private JsonObject caseRow(Case c, String userid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(c.id));
        o.addProperty("sort", String.valueOf(c.sort));
        o.addProperty("title", title(c));
        o.addProperty("description", c.content);
        o.addProperty("mp4", c.mp4);
        o.addProperty("picture", join(c.pictures));
        JsonArray ext = new JsonArray();
        ext.add(kv("username", author(c)));
        ext.add(kv("photo", c.userid == null ? c.avatar : photo(users.get(c.userid))));
        o.add("extfield", ext);
        o.addProperty("addtime", c.addtime);
        o.addProperty("origin", sortName(c.sort));
        o.addProperty("hits", String.valueOf(c.hits));
        o.addProperty("tags", c.likers.contains(userid) ? "yes" : "no");
        o.addProperty("iszan", c.likers.contains(userid));
        o.addProperty("url", base + "page.php?sort=" + c.sort + "&id=" + c.id);
        return o;
    }

    private static JsonArray page(List<JsonObject> rows, int page, int offset) {
        JsonArray a = new JsonArray();
        int from = offset <= 0 ? 0 : (Math.max(page, 1) - 1) * offset;
        int to = offset <= 0 ? rows.size() : Math.min(rows.size(), from + offset);
        for (int k = from; k < to; k++) {
            a.add(rows.get(k));
        }
        return a;
    }

    // ---- web pages ----

    private String webPage(Map<String, String> q) {
        if (q.containsKey("name")) {
            JsonObject p = cat.getAsJsonObject("pages").getAsJsonObject(q.get("name"));
            return p == null ? null : html(s(p, "title"), "", new ArrayList<String>(), "", s(p, "body"), null);
        }
        int sort = toInt(q.get("sort"));
        int id = toInt(q.get("id"));
        if (sortName(sort) != null) {
            for (Case c : cases) {
                if (c.id == id && c.sort == sort) {
                    return html(title(c), author(c) + " " + c.addtime, c.pictures, c.mp4, c.content, null);
                }
            }
            return null;
        }
        String kind = sort == 100008 ? "products" : sort == 100009 ? "soft" : sort == 100010 ? "parts"
                : sort == 100004 ? "activities" : sort == 100006 || sort == 100007 ? "pictures" : "news";
        JsonObject o = find(cat.getAsJsonArray(kind), id);
        if (o == null || (o.has("sort") && o.get("sort").getAsInt() != sort)) {
            return null;
        }
        List<String> pics = s(o, "picture").isEmpty() ? new ArrayList<String>() : Arrays.asList(s(o, "picture"));
        return html(s(o, "title"), (s(o, "origin") + " " + s(o, "addtime")).trim(), pics, "",
                o.has("body") ? s(o, "body") : s(o, "description"), o.getAsJsonArray("extfield"));
    }

    private static String html(String title, String meta, List<String> pics, String mp4, String body, JsonArray ext) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(title))
                .append("</title></head><body><h3>").append(esc(title)).append("</h3>");
        if (!meta.isEmpty()) {
            b.append("<p style=\"color:#888\">").append(esc(meta)).append("</p>");
        }
        if (!mp4.isEmpty()) {
            b.append("<video controls width=\"100%\" src=\"").append(esc(mp4)).append("\"></video>");
        }
        for (String p : pics) {
            b.append("<img width=\"100%\" src=\"").append(esc(p)).append("\">");
        }
        if (ext != null) {
            b.append("<ul>");
            for (JsonElement e : ext) {
                b.append("<li>").append(esc(s(e.getAsJsonObject(), "key"))).append("：")
                        .append(esc(s(e.getAsJsonObject(), "value"))).append("</li>");
            }
            b.append("</ul>");
        }
        return b.append("<p>").append(esc(body)).append("</p></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- uploads and pictures ----

    private JsonElement upload(String name, byte[] body, String type) throws ApiError {
        byte[] file = filePart(body, type == null ? "" : type);
        if (file == null || file.length == 0) {
            throw new ApiError(1, "上传文件为空");
        }
        boolean video = name.equals("mp4_streamfile_post.php");
        String ext = video ? ".mp4" : (file.length > 1 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8) ? ".jpg" : ".png";
        String path;
        synchronized (this) {
            path = "files/" + (nextFile++) + ext;
            uploads.put(path, file);
        }
        JsonObject d = new JsonObject();
        d.addProperty("filepath", path);
        d.addProperty("fileurl", base + path);
        d.addProperty("mp4", video ? base + path : "");
        return d;
    }

    /** The bytes of the multipart part named "file", or null. */
    private static byte[] filePart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("\r\n--" + boundary).getBytes(LATIN1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int head = pos + delim.length;
            int end = indexOf(body, "\r\n\r\n".getBytes(LATIN1), head);
            if (end < 0) {
                return null;
            }
            int next = indexOf(body, delim, end + 4);
            if (next < 0) {
                return null;
            }
            if (new String(body, head, end - head, UTF8).contains("name=\"file\"")) {
                return Arrays.copyOfRange(body, end + 4, next);
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int k = from; k <= a.length - b.length; k++) {
            for (int j = 0; j < b.length; j++) {
                if (a[k + j] != b[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }

    /** A plain one-colour picture for a catalogue picture name (its colour follows the name). */
    private synchronized byte[] png(String name) {
        byte[] cached = pngs.get(name);
        if (cached != null) {
            return cached;
        }
        int[] palette = {0x3F7FBF, 0xE07B39, 0x4CAF50, 0x9C5BB5, 0xD64545, 0x2A9D8F, 0x8D6E63, 0x5C6BC0};
        int rgb = palette[(name.hashCode() & 0x7fffffff) % palette.length];
        int w = 240, h = 160;
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * (w * 3 + 1) + 1 + x * 3;
                raw[p] = (byte) (rgb >> 16);
                raw[p + 1] = (byte) (rgb >> 8);
                raw[p + 2] = (byte) rgb;
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw);
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!z.finished()) {
            idat.write(buf, 0, z.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        pngs.put(name, out.toByteArray());
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(LATIN1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    // ---- users, sessions, codes ----

    private User newUser(String phone, String password) {
        User u = new User();
        u.userid = String.valueOf(nextUser++);
        u.account = phone;
        u.password = password;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.jpushtag = "robot" + u.userid;
        users.put(u.userid, u);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.account.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject session(User u) {
        String usertoken = newId();
        sessions.put(usertoken, u.userid);
        JsonObject d = new JsonObject();
        d.addProperty("userid", u.userid);
        d.addProperty("usertoken", usertoken);
        return d;
    }

    private User sessionUser(JsonObject req) throws ApiError {
        String userid = sessions.get(s(req, "usertoken"));
        if (userid == null || !userid.equals(s(req, "userid"))) {
            throw new ApiError(104, "登录已失效，请重新登录");
        }
        return users.get(userid);
    }

    private JsonObject profile(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("nickname", u.nickname);
        d.addProperty("account", u.account);
        d.addProperty("corpname", u.corpname);
        d.addProperty("address", u.address);
        d.addProperty("email", u.email);
        d.addProperty("qq", u.qq);
        d.addProperty("photo", photo(u));
        d.addProperty("headpic", u.headpic);
        d.addProperty("jpushtag", u.jpushtag);
        return d;
    }

    private String photo(User u) {
        return !u.headpic.isEmpty() ? base + u.headpic : !u.face.isEmpty() ? u.face : base + "img/avatar.png";
    }

    private JsonObject sendCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("[sms] " + phone + " 您的验证码是" + code);
        return new JsonObject();
    }

    private void checkCode(String purpose, String phone, String vcode) throws ApiError {
        String code = codes.get(purpose + ":" + phone);
        if (code == null) {
            throw new ApiError(1, "请先获取验证码");
        }
        if (!code.equals(vcode)) {
            throw new ApiError(1, "验证码错误");
        }
        codes.remove(purpose + ":" + phone);
    }

    private static String phone(String phone) throws ApiError {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1, "请输入正确的手机号");
        }
        return phone;
    }

    private static String password(String pwd) throws ApiError {
        if (pwd.length() < 6) {
            throw new ApiError(1, "密码至少6位");
        }
        return pwd;
    }

    private String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- friends, messages, cases, bookings ----

    private Set<String> friendsOf(String userid) {
        Set<String> f = friends.get(userid);
        if (f == null) {
            f = new LinkedHashSet<>();
            friends.put(userid, f);
        }
        return f;
    }

    private User friendByTag(User u, String jpushtag) throws ApiError {
        for (String fid : friendsOf(u.userid)) {
            if (users.get(fid).jpushtag.equals(jpushtag)) {
                return users.get(fid);
            }
        }
        throw new ApiError(1, "对方不是您的好友");
    }

    private static boolean between(Msg m, String a, String b) {
        return (m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a));
    }

    private void addMsg(String from, String to, String content) {
        Msg m = new Msg();
        m.from = from;
        m.to = to;
        m.content = content;
        m.addtime = now();
        messages.add(m);
    }

    private static String message(JsonObject data) throws ApiError {
        String text = s(data, "jpushmessage").trim();
        if (text.isEmpty()) {
            throw new ApiError(1, "请输入消息");
        }
        return text;
    }

    private static JsonObject msgRow(String jpushtag, Msg m, String photo) {
        JsonObject o = new JsonObject();
        o.addProperty("jpushtag", jpushtag);
        o.addProperty("addtime", m.addtime);
        o.addProperty("content", m.content);
        o.addProperty("photo", photo);
        return o;
    }

    private Case caseById(int id) throws ApiError {
        for (Case c : cases) {
            if (c.id == id) {
                return c;
            }
        }
        throw new ApiError(1, "该案例不存在");
    }

    private String author(Case c) {
        return c.userid == null ? c.author : users.get(c.userid).nickname;
    }

    private static String title(Case c) {
        return c.content.length() > 20 ? c.content.substring(0, 20) + "…" : c.content;
    }

    private String sortName(int id) {
        for (JsonElement e : cat.getAsJsonArray("casesorts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return s(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /** The stored upload paths of a comma-joined list; an unknown path is an error. */
    private List<String> paths(String list) throws ApiError {
        List<String> out = new ArrayList<>();
        for (String p : list.split(",")) {
            p = p.trim();
            if (p.isEmpty()) {
                continue;
            }
            if (!uploads.containsKey(p)) {
                throw new ApiError(1, "文件不存在，请重新上传");
            }
            out.add(p);
        }
        return out;
    }

    private JsonObject post(String action, User u, JsonObject data) {
        posts.add(new String[]{action, u.userid, GSON.toJson(data), now()});
        System.out.println("[robotapi] " + action + " from " + u.userid + ": " + GSON.toJson(data));
        return new JsonObject();
    }

    // ---- JSON helpers ----

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String key) {
        return toInt(s(o, key));
    }

    private static int toInt(String v) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject copy(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) {
                r.addProperty(k, e.getAsString());
            } else if (e != null) {
                r.add(k, e.deepCopy());
            }
        }
        return r;
    }

    private static JsonObject find(JsonArray rows, int id) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject kv(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    private static boolean matches(String search, String... texts) {
        String q = search == null ? "" : search.trim().toLowerCase();
        for (String t : texts) {
            if (t.toLowerCase().contains(q)) {
                return true;
            }
        }
        return false;
    }

    private static String join(List<String> list) {
        StringBuilder b = new StringBuilder();
        for (String s : list) {
            b.append(b.length() == 0 ? "" : ",").append(s);
        }
        return b.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
