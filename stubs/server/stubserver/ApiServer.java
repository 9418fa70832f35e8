package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * A stand-in for the app's server at http://api.example, which cannot be reached. It was written
 * from the app's own callers (the classes in com.velrimex.shuang.network, their beans, the screens
 * that use them and ResultCode), not from any published server.
 *
 * <p>It is an in-memory HTTP server on 127.0.0.1 (ephemeral port) that the app reaches through the
 * JVM proxy setting, so request lines arrive in absolute form ("GET http://api.example/path?..").
 * Every API answer is JSON {"code": n, "data": ...}; codes follow ResultCode: 0 ok, 1 illegal or
 * missing field, 7 not logged in / bad token, 8 out of range or nothing left, 13 phone already
 * registered, 14 wrong password, 15 account not found, 5 internal error. Unknown paths get HTTP 404.
 * Uploaded pictures are kept in memory and served at http://api.example/upload/&lt;n&gt;.&lt;ext&gt;.
 * The starting data comes from /seed.json on the class path.
 */
public class ApiServer {

    static final String BASE = "http://api.example";
    static final int OK = 0;
    static final int ILLEGAL = 1;
    static final int SERVER_ERROR = 5;
    static final int UNLOGIN = 7;
    static final int OUT_OF_RANGE = 8;
    static final int REGISTERED = 13;
    static final int PSW_ERROR = 14;
    static final int ACCOUNT_NOT_FOUND = 15;
    static final int PAGE_SIZE = 10;

    private HttpServer http;

    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final List<JSONObject> articles = new ArrayList<>();
    private final List<JSONObject> moves = new ArrayList<>();
    private final List<JSONObject> musics = new ArrayList<>();
    private final List<JSONObject> shens = new ArrayList<>();
    private final List<JSONObject> notes = new ArrayList<>();
    private final List<JSONObject> classes = new ArrayList<>();
    private final Map<String, List<JSONObject>> goodsByClass = new HashMap<>();
    private final List<JSONObject> fuli = new ArrayList<>();
    private final List<JSONObject> searchGoods = new ArrayList<>();
    private final Map<Integer, List<JSONObject>> comments = new HashMap<>();    // post id -> comments
    private final Map<Integer, Set<Integer>> likers = new HashMap<>();         // post id -> user ids
    private final Map<Integer, Set<String>> drawnNotes = new HashMap<>();      // user id -> note ids
    private final Map<Integer, Set<Integer>> storedMoves = new HashMap<>();    // user id -> move ids
    private final Map<Integer, Set<Integer>> storedMusics = new HashMap<>();   // user id -> music ids
    private final Map<String, Upload> uploads = new HashMap<>();               // file name -> upload
    private final Random random = new Random();
    private int nextUserId = 1;
    private int nextShenId = 1;
    private int nextCommentId = 1;
    private int nextNoteId = 1;
    private int nextUploadId = 1;

    static class Upload {
        String contentType;
        byte[] bytes;
    }

    static class Form {
        Map<String, String> fields = new HashMap<>();
        String fileName;
        String fileType;
        byte[] fileBytes;
    }

    static class Reply {
        int code;
        Object data;

        Reply(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }

    // ---------------------------------------------------------------- life cycle

    /** Loads /seed.json, starts the server on 127.0.0.1 with an ephemeral port and returns it. */
    public static ApiServer start() {
        ApiServer server = new ApiServer();
        try {
            server.loadSeed();
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the server by hand: prints the port and keeps going until the process is stopped. */
    public static void main(String[] args) {
        ApiServer server = start();
        System.out.println("stub server on 127.0.0.1:" + server.port());
    }

    private void loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IOException("/seed.json is not on the class path");
        }
        JSONObject seed;
        try {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        } finally {
            in.close();
        }
        for (JSONObject u : list(seed, "users")) {
            int id = u.getIntValue("id");
            newUser(id, u.getString("phoneNum"), u.getString("psw"), u.getString("nickName"), u.getString("uheader"), "");
            nextUserId = Math.max(nextUserId, id + 1);
        }
        articles.addAll(list(seed, "articles"));
        moves.addAll(list(seed, "moves"));
        musics.addAll(list(seed, "musics"));
        for (JSONObject s : list(seed, "shens")) {
            s.put("total", 0);
            shens.add(s);
            nextShenId = Math.max(nextShenId, s.getIntValue("id") + 1);
        }
        for (JSONObject c : list(seed, "pingluns")) {
            JSONObject post = findById(shens, c.getIntValue("pid"));
            if (post != null) {
                comments.computeIfAbsent(post.getIntValue("id"), k -> new ArrayList<>()).add(c);
                post.put("total", post.getIntValue("total") + 1);
            }
            nextCommentId = Math.max(nextCommentId, c.getIntValue("id") + 1);
        }
        for (JSONObject n : list(seed, "zhitiaos")) {
            notes.add(n);
            nextNoteId = Math.max(nextNoteId, n.getIntValue("id") + 1);
        }
        for (JSONObject c : list(seed, "classes")) {
            JSONArray goods = (JSONArray) c.remove("goods");
            List<JSONObject> items = new ArrayList<>();
            if (goods != null) {
                for (int i = 0; i < goods.size(); i++) {
                    items.add(goods.getJSONObject(i));
                }
            }
            classes.add(c);
            goodsByClass.put(c.getString("id"), items);
        }
        fuli.addAll(list(seed, "fuli"));
        searchGoods.addAll(list(seed, "searchGoods"));
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = seed.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                out.add(array.getJSONObject(i));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) {
                path = "";
            }
            if (path.startsWith("/upload/")) {
                serveUpload(ex, path.substring("/upload/".length()));
                return;
            }
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            Reply reply;
            synchronized (this) {
                reply = route(path, query, ex);
            }
            if (reply == null) {
                send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(ex, 200, reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, new Reply(SERVER_ERROR, null));
        } finally {
            ex.close();
        }
    }

    private Reply route(String path, Map<String, String> q, HttpExchange ex) throws Exception {
        switch (path) {
            case "/registerUnPhone": return registerUnPhone(q);
            case "/register": return register(readForm(ex, q));
            case "/appLogin": return appLogin(q);
            case "/getPoInfo": return getPoInfo(q);
            case "/getArticleList": return page(articles, q);
            case "/getMoveList": return page(moves, q);
            case "/getMusicList": return page(musics, q);
            case "/getShenList": return page(newestFirst(shens), q);
            case "/getClassesByUr": return new Reply(OK, classes);
            case "/getPrs": return getPrs(q);
            case "/getFuli": return new Reply(OK, fuli);
            case "/searchPrs": return searchPrs(q);
            case "/sendShen": return sendShen(readForm(ex, q));
            case "/setZan": return setZan(q);
            case "/setPinglun": return setPinglun(q);
            case "/getPinglunList": return getPinglunList(q);
            case "/setZhitiao": return setZhitiao(readForm(ex, q));
            case "/getZhitiao": return getZhitiao(q);
            case "/getZhitiaoList": return getZhitiaoList(q);
            case "/getMyZhitiaoList": return getMyZhitiaoList(q);
            case "/storeMove": return store(q, "moveId", moves, storedMoves, "moveids");
            case "/storeMusic": return store(q, "musicId", musics, storedMusics, "musicids");
            case "/getStoreMoveList": return storedList(q, moves, storedMoves);
            case "/getStoreMusicList": return storedList(q, musics, storedMusics);
            default: return null;
        }
    }

    private void sendJson(HttpExchange ex, int status, Reply reply) throws IOException {
        JSONObject body = new JSONObject(true);
        body.put("code", reply.code);
        body.put("data", reply.data);
        String text = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue);
        send(ex, status, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Upload upload;
        synchronized (this) {
            upload = uploads.get(name);
        }
        if (upload == null) {
            send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, upload.contentType, upload.bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                out.put(key, value);   // a malformed escape is kept as sent
            }
        }
        return out;
    }

    /** Reads a multipart/form-data (or url-encoded) body; the query parameters are the defaults. */
    private Form readForm(HttpExchange ex, Map<String, String> query) throws Exception {
        Form form = new Form();
        form.fields.putAll(query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return form;
        }
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            form.fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        } else if (lower.startsWith("multipart/")) {
            // getItemIterator, not parseRequest: the latter is overloaded with a javax.servlet type
            FileUpload upload = new FileUpload();
            upload.setHeaderEncoding("UTF-8");
            FileItemIterator parts = upload.getItemIterator(new BodyContext(type, body));
            while (parts.hasNext()) {
                FileItemStream part = parts.next();
                byte[] bytes;
                InputStream in = part.openStream();
                try {
                    bytes = in.readAllBytes();
                } finally {
                    in.close();
                }
                if (part.isFormField()) {
                    form.fields.put(part.getFieldName(), new String(bytes, StandardCharsets.UTF_8));
                } else if (form.fileBytes == null && bytes.length > 0) {
                    form.fileName = part.getName();
                    form.fileType = part.getContentType();
                    form.fileBytes = bytes;
                }
            }
        }
        return form;
    }

    /** The request body as commons-fileupload wants to see it. */
    static class BodyContext implements UploadContext {
        private final String contentType;
        private final byte[] body;

        BodyContext(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        public String getCharacterEncoding() {
            return "UTF-8";
        }

        public String getContentType() {
            return contentType;
        }

        @Deprecated
        public int getContentLength() {
            return body.length;
        }

        public long contentLength() {
            return body.length;
        }

        public InputStream getInputStream() {
            return new ByteArrayInputStream(body);
        }
    }

    // ---------------------------------------------------------------- users

    private JSONObject newUser(int id, String phoneNum, String psw, String nickName, String uheader, String pid) {
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("phoneNum", phoneNum);
        user.put("times", 0);
        user.put("isShowAD", 1);
        user.put("pid", pid == null ? "" : pid);
        user.put("nickName", nickName == null || nickName.isEmpty() ? "用户" + id : nickName);
        user.put("uheader", uheader == null ? "" : uheader);
        user.put("moveids", "");
        user.put("musicids", "");
        user.put("textids", "");
        user.put("sekugou", UUID.randomUUID().toString().replace("-", ""));
        users.put(id, user);
        passwords.put(id, psw);
        return user;
    }

    private JSONObject findByPhone(String phoneNum) {
        for (JSONObject u : users.values()) {
            if (phoneNum.equals(u.getString("phoneNum"))) {
                return u;
            }
        }
        return null;
    }

    /** The user named by userId when sekugou is that user's token, else null. */
    private JSONObject auth(Map<String, String> p) {
        Integer id = toInt(p.get("userId"));
        String token = p.get("sekugou");
        JSONObject user = id == null ? null : users.get(id);
        if (user == null || token == null || !token.equals(user.getString("sekugou"))) {
            return null;
        }
        return user;
    }

    private Reply registerUnPhone(Map<String, String> q) {
        String phoneNum = q.get("phoneNum");
        if (isEmpty(phoneNum)) {
            return new Reply(ILLEGAL, null);
        }
        JSONObject user = findByPhone(phoneNum);
        if (user == null) {
            user = newUser(nextUserId++, phoneNum, null, null, "", "");
        }
        return new Reply(OK, user);
    }

    private Reply register(Form form) {
        String phoneNum = form.fields.get("phoneNum");
        String psw = form.fields.get("psw");
        if (isEmpty(phoneNum) || isEmpty(psw)) {
            return new Reply(ILLEGAL, null);
        }
        if (findByPhone(phoneNum) != null) {
            return new Reply(REGISTERED, null);
        }
        String header = form.fileBytes == null ? "" : storeUpload(form);
        JSONObject user = newUser(nextUserId++, phoneNum, psw, form.fields.get("nickName"), header, form.fields.get("code"));
        return new Reply(OK, user);
    }

    private Reply appLogin(Map<String, String> q) {
        String phoneNum = q.get("phoneNum");
        if (isEmpty(phoneNum)) {
            return new Reply(ILLEGAL, null);
        }
        JSONObject user = findByPhone(phoneNum);
        if (user == null) {
            return new Reply(ACCOUNT_NOT_FOUND, null);
        }
        String psw = passwords.get(user.getIntValue("id"));
        if (psw == null || !psw.equals(q.get("psw"))) {
            return new Reply(PSW_ERROR, null);
        }
        return new Reply(OK, user);
    }

    private Reply getPoInfo(Map<String, String> q) {
        JSONObject user = auth(q);
        return user == null ? new Reply(UNLOGIN, null) : new Reply(OK, user);
    }

    // ---------------------------------------------------------------- lists and goods

    /** Page page_no (from 1, default 1) of ten; a page past the end is an empty list. */
    private Reply page(List<JSONObject> all, Map<String, String> q) {
        int pageNo = 1;
        String raw = q.get("page_no");
        if (!isEmpty(raw)) {
            Integer n = toInt(raw);
            if (n == null || n < 1) {
                return new Reply(ILLEGAL, null);
            }
            pageNo = n;
        }
        List<JSONObject> out = new ArrayList<>();
        long from = (long) (pageNo - 1) * PAGE_SIZE;
        for (long i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            out.add(all.get((int) i));
        }
        return new Reply(OK, out);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> posts) {
        List<JSONObject> out = new ArrayList<>(posts);
        out.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));   // ids grow with time
        return out;
    }

    private Reply getPrs(Map<String, String> q) {
        List<JSONObject> goods = goodsByClass.get(q.get("fid"));
        if (goods == null) {
            return new Reply(OUT_OF_RANGE, new ArrayList<>());
        }
        return page(goods, q);
    }

    private Reply searchPrs(Map<String, String> q) {
        String words = q.get("keyWords");
        words = words == null ? "" : words.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : searchGoods) {
            String title = g.getString("title");
            if (title != null && title.toLowerCase(Locale.ROOT).contains(words)) {
                found.add(g);
            }
        }
        return page(found, q);
    }

    // ---------------------------------------------------------------- 神评 posts, likes, comments

    private Reply sendShen(Form form) {
        JSONObject user = auth(form.fields);
        if (user == null) {
            return new Reply(UNLOGIN, null);
        }
        String text = form.fields.get("text");
        if (isEmpty(text) || form.fileBytes == null) {
            return new Reply(ILLEGAL, null);
        }
        JSONObject post = new JSONObject(true);
        post.put("id", nextShenId++);
        post.put("picUrl", storeUpload(form));
        post.put("shenTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        post.put("text", text);
        post.put("total", 0);
        post.put("userId", user.getString("id"));
        post.put("zhanNum", 0);
        shens.add(post);
        return new Reply(OK, post);
    }

    private Reply setZan(Map<String, String> q) {
        JSONObject user = auth(q);
        if (user == null) {
            return new Reply(UNLOGIN, null);
        }
        Integer postId = toInt(q.get("pingId"));
        JSONObject post = postId == null ? null : findById(shens, postId);
        if (post == null) {
            return new Reply(OUT_OF_RANGE, null);
        }
        String isAdd = q.get("isAdd");
        if (!"1".equals(isAdd) && !"0".equals(isAdd)) {
            return new Reply(ILLEGAL, null);
        }
        Set<Integer> set = likers.computeIfAbsent(postId, k -> new LinkedHashSet<>());
        int uid = user.getIntValue("id");
        if ("1".equals(isAdd)) {
            if (set.add(uid)) {
                post.put("zhanNum", post.getIntValue("zhanNum") + 1);
            }
        } else if (set.remove(uid)) {
            post.put("zhanNum", Math.max(0, post.getIntValue("zhanNum") - 1));
        }
        return new Reply(OK, post);
    }

    private Reply setPinglun(Map<String, String> q) {
        JSONObject user = auth(q);
        if (user == null) {
            return new Reply(UNLOGIN, null);
        }
        String text = q.get("text");
        if (isEmpty(text)) {
            return new Reply(ILLEGAL, null);
        }
        Integer postId = toInt(q.get("pid"));
        JSONObject post = postId == null ? null : findById(shens, postId);
        if (post == null) {
            return new Reply(OUT_OF_RANGE, null);
        }
        JSONObject c = new JSONObject(true);
        c.put("id", nextCommentId++);
        c.put("pid", postId);
        c.put("text", text);
        c.put("uid", user.getIntValue("id"));
        c.put("uHeader", orElse(q.get("uHeader"), user.getString("uheader")));
        c.put("uName", orElse(q.get("uName"), user.getString("nickName")));
        List<JSONObject> list = comments.computeIfAbsent(postId, k -> new ArrayList<>());
        list.add(c);
        post.put("total", list.size());
        return new Reply(OK, list);
    }

    private Reply getPinglunList(Map<String, String> q) {
        Integer postId = toInt(q.get("pid"));
        if (postId == null || findById(shens, postId) == null) {
            return new Reply(OUT_OF_RANGE, new ArrayList<>());
        }
        List<JSONObject> list = comments.get(postId);
        return new Reply(OK, list == null ? new ArrayList<>() : list);
    }

    // ---------------------------------------------------------------- notes (纸条)

    private Reply setZhitiao(Form form) {
        JSONObject user = auth(form.fields);
        if (user == null) {
            return new Reply(UNLOGIN, null);
        }
        String txt = form.fields.get("txt");
        String weixin = form.fields.get("weixin");
        String sex = form.fields.get("sex");
        if (isEmpty(txt) || isEmpty(weixin) || form.fileBytes == null) {
            return new Reply(ILLEGAL, null);
        }
        if (!"0".equals(sex) && !"1".equals(sex)) {
            return new Reply(ILLEGAL, null);
        }
        JSONObject note = new JSONObject(true);
        note.put("id", String.valueOf(nextNoteId++));
        note.put("pic", storeUpload(form));
        note.put("sex", Integer.parseInt(sex));
        note.put("txt", txt);
        note.put("uid", user.getString("id"));
        note.put("weixin", weixin);
        notes.add(note);
        return new Reply(OK, note);
    }

    private Reply getZhitiao(Map<String, String> q) {
        JSONObject user = auth(q);
        if (user == null) {
            return new Reply(UNLOGIN, null);
        }
        Integer sex = toInt(q.get("sex"));
        if (sex == null || (sex != 0 && sex != 1)) {
            return new Reply(ILLEGAL, null);
        }
        String uid = user.getString("id");
        Set<String> drawn = drawnNotes.computeIfAbsent(user.getIntValue("id"), k -> new LinkedHashSet<>());
        List<JSONObject> left = new ArrayList<>();
        for (JSONObject n : notes) {
            if (n.getIntValue("sex") == sex && !uid.equals(n.getString("uid")) && !drawn.contains(n.getString("id"))) {
                left.add(n);
            }
        }
        if (left.isEmpty()) {
            return new Reply(OUT_OF_RANGE, null);
        }
        JSONObject note = left.get(random.nextInt(left.size()));
        drawn.add(note.getString("id"));
        return new Reply(OK, note);
    }

    private Reply getZhitiaoList(Map<String, String> q) {
        JSONObject user = auth(q);
        if (user == null) {
            return new Reply(UNLOGIN, null);
        }
        List<JSONObject> out = new ArrayList<>();
        Set<String> drawn = drawnNotes.get(user.getIntValue("id"));
        if (drawn != null) {
            for (String id : drawn) {
                for (JSONObject n : notes) {
                    if (id.equals(n.getString("id"))) {
                        out.add(n);
                    }
                }
            }
        }
        return new Reply(OK, out);
    }

    private Reply getMyZhitiaoList(Map<String, String> q) {
        JSONObject user = auth(q);
        if (user == null) {
            return new Reply(UNLOGIN, null);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : notes) {
            if (user.getString("id").equals(n.getString("uid"))) {
                out.add(n);
            }
        }
        return new Reply(OK, out);
    }

    // ---------------------------------------------------------------- stored videos and music

    private Reply store(Map<String, String> q, String idParam, List<JSONObject> items,
                        Map<Integer, Set<Integer>> stored, String userField) {
        JSONObject user = auth(q);
        if (user == null) {
            return new Reply(UNLOGIN, null);
        }
        Integer id = toInt(q.get(idParam));
        if (id == null || findById(items, id) == null) {
            return new Reply(OUT_OF_RANGE, null);
        }
        Set<Integer> set = stored.computeIfAbsent(user.getIntValue("id"), k -> new LinkedHashSet<>());
        set.add(id);
        StringBuilder ids = new StringBuilder();
        for (Integer i : set) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(i);
        }
        user.put(userField, ids.toString());
        return storedList(q, items, stored);
    }

    private Reply storedList(Map<String, String> q, List<JSONObject> items, Map<Integer, Set<Integer>> stored) {
        JSONObject user = auth(q);
        if (user == null) {
            return new Reply(UNLOGIN, null);
        }
        List<JSONObject> out = new ArrayList<>();
        Set<Integer> set = stored.get(user.getIntValue("id"));
        if (set != null) {
            for (Integer id : set) {
                out.add(findById(items, id));
            }
        }
        return new Reply(OK, out);
    }

    // ---------------------------------------------------------------- helpers

    /** Keeps the uploaded file and returns the URL it is served at. */
    private String storeUpload(Form form) {
        String type = form.fileType;
        String ext = extension(form.fileName);
        if (ext == null) {
            ext = extensionOf(type);
        }
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) {
            type = typeOf(ext);
        }
        Upload upload = new Upload();
        upload.contentType = type;
        upload.bytes = form.fileBytes;
        String name = (nextUploadId++) + "." + ext;
        uploads.put(name, upload);
        return BASE + "/upload/" + name;
    }

    private static String extension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,5}") ? ext : null;
    }

    private static String extensionOf(String type) {
        if (type == null) {
            return "bin";
        }
        if (type.startsWith("image/png")) {
            return "png";
        }
        if (type.startsWith("image/jpeg")) {
            return "jpg";
        }
        if (type.startsWith("image/gif")) {
            return "gif";
        }
        if (type.startsWith("image/webp")) {
            return "webp";
        }
        return "bin";
    }

    private static String typeOf(String ext) {
        switch (ext) {
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            default: return "application/octet-stream";
        }
    }

    private static JSONObject findById(List<JSONObject> items, int id) {
        for (JSONObject item : items) {
            if (item.getIntValue("id") == id) {
                return item;
            }
        }
        return null;
    }

    private static Integer toInt(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String orElse(String s, String fallback) {
        return isEmpty(s) || "null".equals(s) ? fallback : s;
    }
}
