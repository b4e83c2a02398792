/*
 * Stand-in for the news portal server the app talks to (RequestURL): not the real portal, only the
 * endpoints the app calls, on the JDK's com.sun.net.httpserver. Its state lives in memory, seeded from
 * stubs/portal-data (news.json, state.json, files/), and every answer is computed from that state.
 *
 * Port 90 answers the API as {"errcode", "errmsg", "data": {...}}; port 1000 serves /image/<path> and
 * /file/<path> from stubs/portal-data/files. The host names come from stubs/hosts (-Djdk.net.hosts.file).
 * Sessions: cookie SESSION, set on the captcha, SMS and login answers.
 * Errcodes (BasicFragment's table): 1 unknown newsId, 2 unknown user, 5 not logged in or unknown session,
 * 8 wrong or stale captcha / SMS code, 9 phone already registered, 11 wrong password,
 * 19 favorite already set, 21 favorite not set, 25 saveLikes when already liked, 27 delLikes when not liked.
 */
package portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PortalServer {

    public static final String API = "http://news.portal.example:90";
    private static final String APP = "/portal/a/app/";
    private static final String ARTICLE = APP + "news/article/";
    private static PortalServer running;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final File dataDir = new File(System.getProperty("user.dir"), "stubs/portal-data");
    private final Map<String, JSONObject> types = new LinkedHashMap<>();
    private final Map<String, JSONObject> news = new LinkedHashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private JSONObject baseLikes;
    private JSONArray likes, favorites, comments;
    private JSONObject version;

    /** What one session holds. */
    private static class Session {
        String captcha, smsPhone, smsCode, user;
    }

    /** Starts both listeners once per JVM and returns the running server. */
    public static synchronized PortalServer start() {
        if (running == null) {
            PortalServer server = new PortalServer();
            server.reset();
            try {
                server.listen(90, server::api);
                server.listen(1000, server::files);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Portal stand-in on 127.0.0.1:90 (API) and :1000 (files)");
        Thread.currentThread().join();
    }

    /** Reseeds every piece of state (news, users, sessions, likes, favorites, comments, version). */
    public synchronized void reset() {
        JSONObject seed = read("news.json"), state = read("state.json");
        types.clear();
        news.clear();
        users.clear();
        sessions.clear();
        for (Object t : seed.getJSONArray("types")) {
            types.put(((JSONObject) t).getString("key"), (JSONObject) t);
        }
        for (Object n : seed.getJSONArray("items")) {
            news.put(((JSONObject) n).getString("id"), (JSONObject) n);
        }
        // the plain items come from one template: ids firstId.., one day older each
        JSONObject g = seed.getJSONObject("generated");
        for (int n = 1; n <= g.getIntValue("count"); n++) {
            JSONObject item = (JSONObject) g.clone();
            String id = String.valueOf(g.getIntValue("firstId") + n - 1);
            item.put("id", id);
            item.put("title", g.getString("title").replace("{n}", String.valueOf(n)));
            item.put("summary", g.getString("summary").replace("{n}", String.valueOf(n)));
            item.put("issuedDate", LocalDate.parse(g.getString("lastDate")).minusDays(n - 1).toString());
            news.put(id, item);
        }
        baseLikes = seed.getJSONObject("likes");
        for (Object u : state.getJSONArray("users")) {
            users.put(((JSONObject) u).getString("phoneNum"), (JSONObject) u);
        }
        likes = state.getJSONArray("likes");
        favorites = state.getJSONArray("favorites");
        comments = state.getJSONArray("comments");
        version = state.getJSONObject("version");
    }

    /** Changes the version_code that POST version answers. */
    public synchronized void setVersionCode(String code) {
        version.put("version_code", code);
    }

    /** Changes the file_name that POST version answers. */
    public synchronized void setFileName(String name) {
        version.put("file_name", name);
    }

    private void listen(int port, HttpHandler handler) throws IOException {
        // Binds where the hosts file points the app's host names (127.0.0.1 in stubs/hosts).
        HttpServer server = HttpServer.create(new InetSocketAddress("news.portal.example", port), 0);
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-" + port);
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, the dispatcher thread is a daemon too: it does not keep a test JVM alive
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(ARTICLE)) {
                String html = article(path.substring(ARTICLE.length()).split("/")[0]);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "Not found" : html, null);
                return;
            }
            Map<String, String> p = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (!body.isEmpty()) {
                JSONObject json = JSON.parseObject(body);
                for (String key : json.keySet()) {
                    p.put(key, json.getString(key));
                }
            }
            String sid = null;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            for (String c : cookie == null ? new String[0] : cookie.split(";")) {
                if (c.trim().startsWith("SESSION=")) {
                    sid = c.trim().substring(8);
                    break;
                }
            }
            String[] setCookie = new String[1];
            JSONObject answer = path.startsWith(APP) ? call(path.substring(APP.length()), p, sid, setCookie) : null;
            if (answer == null) {
                send(ex, 404, "text/plain", "Not found", null);
            } else {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect), setCookie[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e), null);
        }
    }

    private void files(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File root = new File(dataDir, "files");
        String rel = path.startsWith("/image/") ? path.substring(7) : path.startsWith("/file/") ? path.substring(6) : null;
        File f = rel == null ? null : new File(root, rel);
        if (f == null || !f.isFile() || !f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
            send(ex, 404, "text/plain", "Not found", null);
            return;
        }
        String name = f.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()), null);
    }

    private static void send(HttpExchange ex, int code, String type, Object body, String setCookie) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (setCookie != null) {
            ex.getResponseHeaders().set("Set-Cookie", setCookie);
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one API call; null for an unknown path. */
    private synchronized JSONObject call(String name, Map<String, String> p, String sid, String[] setCookie) {
        Session s = sid == null ? null : sessions.get(sid);
        String user = s == null ? null : s.user;
        if (name.equals("user/verifycode") || name.equals("user/SMSverifycode") || name.equals("user/login")) {
            if (s == null) {
                sid = code("abcdefghijklmnopqrstuvwxyz0123456789", 24);
                sessions.put(sid, s = new Session());
            }
            setCookie[0] = "SESSION=" + sid + "; Path=/";
        }
        String newsId = p.get("newsId") == null ? "" : p.get("newsId");
        boolean change = name.startsWith("news/save") || name.startsWith("news/del");
        if (user == null && (change || name.equals("news/selectFavoriteNews") || name.equals("news/selectComment") && newsId.isEmpty())) {
            return error(5, "未登录");
        }
        if (!news.containsKey(newsId) && (change || name.equals("news/getArticleInfo"))) {
            return error(1, "参数错误");
        }
        JSONObject data = new JSONObject(true), row = new JSONObject(true);
        row.put("newsId", newsId);
        row.put("phoneNum", user);
        switch (name) {
            case "version":
                return ok(version.clone());
            case "user/verifycode":
                s.captcha = code("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
                data.put("sendTime", now());
                data.put("verifycode", s.captcha);
                return ok(data);
            case "user/SMSverifycode":
                if (s.captcha == null || !s.captcha.equalsIgnoreCase(p.get("verifycode"))) {
                    return error(8, "验证码失效");
                }
                if ("register".equals(p.get("type")) && users.containsKey(p.get("phoneNum"))) {
                    return error(9, "手机号已注册");
                }
                s.smsPhone = p.get("phoneNum");
                s.smsCode = code("0123456789", 6);
                data.put("phoneNum", s.smsPhone);
                data.put("sendTime", now());
                data.put("SMSverifycode", s.smsCode);
                return ok(data);
            case "user/register":
                if (s == null || s.smsCode == null || !s.smsCode.equals(p.get("SMSverifycode")) || !s.smsPhone.equals(p.get("phoneNum"))) {
                    return error(8, "验证码失效");
                }
                if (users.containsKey(s.smsPhone)) {
                    return error(9, "手机号已注册");
                }
                data.put("phoneNum", s.smsPhone);
                data.put("password", p.get("password"));
                data.put("nickName", p.get("nickName"));
                users.put(s.smsPhone, data);
                s.smsCode = null;
                return ok(userInfo(data));
            case "user/login": {
                JSONObject u = users.get(p.get("userName"));
                if (u == null) {
                    return error(2, "用户不存在");
                }
                if (!u.getString("password").equals(p.get("password"))) {
                    return error(11, "用户名/密码错误");
                }
                s.user = u.getString("phoneNum");
                return ok(userInfo(u));
            }
            case "user/cancel":
                sessions.remove(sid);
                return ok(data);
            case "news/getNewsType":
                data.put("list", new ArrayList<>(types.values()));
                return ok(data);
            case "news/getTortevelNews":
                data.put("newsPage", page(select(p, false, user), p));
                data.put("focusList", select(p, true, user));
                return ok(data);
            case "news/getNews":
                data.put("page", page(select(p, false, user), p));
                return ok(data);
            case "news/getArticleInfo":
                data.put("article", view(news.get(newsId), user));
                data.put("articleInfoUrl", API + ARTICLE + newsId + "/true");
                data.put("isFavorite", find(favorites, user, newsId) != null ? "1" : "0");
                data.put("isLiked", find(likes, user, newsId) != null ? "1" : "0");
                data.put("likesCount", likeCount(newsId));
                data.put("commentsCount", String.valueOf(comments(newsId, null).size()));
                return ok(data);
            case "news/selectComment":
                data.put("page", page(comments(newsId.isEmpty() ? null : newsId, user), p));
                return ok(data);
            case "news/selectFavoriteNews": {
                List<JSONObject> list = new ArrayList<>();
                for (Object o : favorites) {
                    JSONObject f = (JSONObject) o;
                    if (user.equals(f.getString("phoneNum"))) {
                        JSONObject item = new JSONObject(true);
                        item.put("article", view(news.get(f.getString("newsId")), user));
                        item.put("createDate", f.getString("createDate"));
                        list.add(item);
                    }
                }
                data.put("page", page(list, p));
                return ok(data);
            }
            case "news/saveComment":
                row.put("nickName", users.get(user).getString("nickName"));
                row.put("comment", p.get("comment"));
                row.put("createDate", now());
                comments.add(0, row);
                return ok(data);
            case "news/saveLikes":
                if (find(likes, user, newsId) != null) {
                    return error(25, "保存点赞失败");
                }
                likes.add(row);
                return ok(data);
            case "news/delLikes":
                if (find(likes, user, newsId) == null) {
                    return error(27, "文章未点赞");
                }
                likes.remove(find(likes, user, newsId));
                return ok(data);
            case "news/saveFavorite":
                if (find(favorites, user, newsId) != null) {
                    return error(19, "新闻已收藏");
                }
                row.put("createDate", now());
                favorites.add(0, row);
                return ok(data);
            case "news/delFavorite":
                if (find(favorites, user, newsId) == null) {
                    return error(21, "新闻未收藏");
                }
                favorites.remove(find(favorites, user, newsId));
                return ok(data);
            default:
                return null;
        }
    }

    /** Items of p's newsType (and twoLevel "1"/"2", and title part), focus items or the others. */
    private List<JSONObject> select(Map<String, String> p, boolean focus, String user) {
        String twoLevel = p.get("twoLevel"), title = p.get("title") == null ? "" : p.get("title");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : news.values()) {
            if (n.getString("type").equals(p.get("newsType")) && focus == "focus".equals(n.getString("contentType"))
                    && (!"1".equals(twoLevel) && !"2".equals(twoLevel) || twoLevel.equals(n.getString("twoLevel")))
                    && n.getString("title").contains(title)) {
                list.add(view(n, user));
            }
        }
        return list;
    }

    /** One page (pageNo 1-based, pageSize) of a list: {list, count, pageSize}. */
    private static JSONObject page(List<JSONObject> all, Map<String, String> p) {
        int size = Math.max(1, number(p.get("pageSize"), 20)), no = Math.max(1, number(p.get("pageNo"), 1));
        JSONObject page = new JSONObject(true);
        page.put("list", all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size)));
        page.put("count", all.size());
        page.put("pageSize", size);
        return page;
    }

    /** A News as the app reads it, with isLikes / isFavorite only when the user has set them. */
    private JSONObject view(JSONObject n, String user) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"id", "title", "summary", "origin", "issuedDate", "contentType", "fileUploads"}) {
            o.put(key, n.get(key));
        }
        o.put("type", types.get(n.getString("type")));
        o.put("countLike", String.valueOf(likeCount(n.getString("id"))));
        if (find(likes, user, n.getString("id")) != null) {
            o.put("isLikes", "1");
        }
        if (find(favorites, user, n.getString("id")) != null) {
            o.put("isFavorite", "1");
        }
        return o;
    }

    /** Comments of one item, or of one user, newest first. */
    private List<JSONObject> comments(String newsId, String user) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : comments) {
            JSONObject c = (JSONObject) o;
            if (newsId != null ? newsId.equals(c.getString("newsId")) : user.equals(c.getString("phoneNum"))) {
                JSONObject row = new JSONObject(true);
                row.put("nickName", c.getString("nickName"));
                row.put("createDate", c.getString("createDate"));
                row.put("comment", c.getString("comment"));
                list.add(row);
            }
        }
        return list;
    }

    private int likeCount(String newsId) {
        int count = baseLikes.getIntValue(newsId);
        for (Object o : likes) {
            count += newsId.equals(((JSONObject) o).getString("newsId")) ? 1 : 0;
        }
        return count;
    }

    private static JSONObject find(JSONArray rows, String user, String newsId) {
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (user != null && user.equals(row.getString("phoneNum")) && newsId.equals(row.getString("newsId"))) {
                return row;
            }
        }
        return null;
    }

    private synchronized String article(String id) {
        JSONObject n = news.get(id);
        return n == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.getString("title")
                + "</title></head><body><h1>" + n.getString("title") + "</h1><p>" + n.getString("origin") + " "
                + n.getString("issuedDate") + "</p><p>" + n.getString("summary") + "</p></body></html>";
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = error(0, "success");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject error(int errcode, String errmsg) {
        JSONObject answer = new JSONObject(true);
        answer.put("errcode", errcode);
        answer.put("errmsg", errmsg);
        answer.put("data", new JSONObject());
        return answer;
    }

    private static JSONObject userInfo(JSONObject u) {
        JSONObject info = new JSONObject(true);
        info.put("nickName", u.getString("nickName"));
        info.put("phoneNum", u.getString("phoneNum"));
        return info;
    }

    private static String code(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JSONObject read(String name) {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
