// Stand-in for the app's API server (AppConfig's base URL), which can't be had here: a small HTTP server on loopback
// answering the endpoints the app calls, with state kept in memory per token and the catalogue read from stubs/catalogue.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class StubServer {
    /** Every request as "METHOD /path?query body", query and body URL-decoded. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private static final int OK = 1;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final String markTime = LocalDateTime.now().format(TIME);
    private final Catalogue cat;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, FilmList> lists = new LinkedHashMap<>();
    private int nextId = 1;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        cat = gson.fromJson(Files.readString(cataloguePath()).replace("{base}", base), Catalogue.class);
        register();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and starts serving. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(Integer.getInteger("stub.port", 8080));
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private static Path cataloguePath() {
        String p = System.getProperty("stub.catalogue");
        return Path.of(p != null ? p : "stubs/catalogue.json");
    }

    // ---- dispatch ----

    private interface Route {
        Object handle(Req r);
    }

    private record Raw(String type, byte[] body) {
    }

    private final class Req {
        final Map<String, String> p = new HashMap<>();
        String rawQuery;
        Account acc;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, p.containsKey("pg") ? i("pg", 1) : i("page", 1));
        }
    }

    private void register() {
        routes.put("index/index", r -> ok(configInfo()));
        routes.put("index/version", this::version);
        routes.put("vod/type", r -> list(cat.types.stream().map(t -> m("type_id", t.type_id, "type_name", t.type_name)).toList()));
        routes.put("vod/category", r -> type(r.s("type_id")) == null ? fail("分类不存在") : ok(homeData(r.s("type_id"))));
        routes.put("vod/category_new", this::categoryNew);
        routes.put("vod/slide", r -> list(banners(r.s("type_id"))));
        routes.put("vod/like_list", this::likeList);
        routes.put("vod/list", this::vodList);
        routes.put("vod/live", r -> list(cat.lives.stream().filter(l -> l.type == r.i("type", 1))
                .map(l -> m("vod_name", l.vod_name, "vod_pic", l.vod_pic, "vod_play_url", l.vod_play_url)).toList()));
        routes.put("vod/search", this::search);
        routes.put("vod/search_suggest", r -> list(matches(r.s("keywords")).stream().limit(10)
                .map(t -> with(filmBean(t, r.acc, ""), "suggestion", t.vod_name)).toList()));
        routes.put("vod/search_down", r -> list(matches(r.s("keywords")).stream().limit(10).map(t -> m("vod_name", t.vod_name)).toList()));
        routes.put("vod/detail2", this::detail);
        routes.put("vod/short_ad_cache", this::unlockEpisode);
        routes.put("vod/m_jie_xi", r -> parsed(r.s("url")));
        routes.put("parse/json", r -> parsed(base + "parse/json?" + r.rawQuery));
        routes.put("parse/wc.json", this::encryptedUrl);
        routes.put("vod/download_times", r -> ok(m("times", ++r.acc.downloads)));
        routes.put("vlog/add_vlog", this::addVlog);
        routes.put("vlog/vlog_list", r -> list(filter(r.acc.vlogs, v -> anyType(r.s("type_id")) || r.s("type_id").equals(String.valueOf(v.get("type_id"))))));
        routes.put("vlog/vod_log", r -> r.acc.vlogs.isEmpty() ? fail("暂无记录") : ok(r.acc.vlogs.get(0)));
        routes.put("vlog/del_vlog", r -> removed(r.acc.vlogs.removeIf(v -> ids(r.s("ids")).contains(String.valueOf(v.get("id"))))));
        routes.put("ulog/add_log", this::addUlog);
        routes.put("ulog/log_list", this::ulogList);
        routes.put("ulog/del_log", r -> removed(r.acc.ulogs.removeIf(u -> ids(r.s("ulog_ids")).contains(String.valueOf(u.get("ulog_id"))))));
        routes.put("ulog/del_by_vodid", r -> removed(r.acc.ulogs.removeIf(u -> ids(r.s("ulog_ids")).contains((String) u.get("ulog_rid"))
                && (r.s("ulog_type").isEmpty() || r.s("ulog_type").equals(String.valueOf(u.get("ulog_type")))))));
        routes.put("flog/add_flog", this::addFlog);
        routes.put("flog/flog_list", r -> paged(r.acc.flog.stream().map(id -> filmBean(title(id), r.acc, "")).toList(), r.page(), 10));
        routes.put("flog/del_flog", r -> removed(r.acc.flog.removeAll(ids(r.s("flog_ids")))));
        routes.put("lists/my_lists", r -> list(lists.values().stream().filter(l -> l.owner == r.acc).map(l -> listBean(l, r.acc)).toList()));
        routes.put("lists/user_lists", r -> list(lists.values().stream().filter(l -> l.owner.id == r.i("user_id", 0)).map(l -> listBean(l, r.acc)).toList()));
        routes.put("lists/add_lists", this::addLists);
        routes.put("lists/info", this::listInfo);
        routes.put("lists/lists_up", r -> toggle(r, "is_up", l -> l.up, "up"));
        routes.put("lists/lists_fav", r -> toggle(r, "is_fav", l -> l.fav, "list_fav"));
        routes.put("lists/del_lists", r -> removed(lists.values().removeIf(l -> l.owner == r.acc && ids(r.s("lists_ids")).contains(l.id))));
        routes.put("sign/add_sign", this::sign);
        routes.put("sign/info", this::signInfo);
        routes.put("sign/score_days", r -> list(cat.packages.stream().map(k -> m("days", k.days, "score", k.score)).toList()));
        routes.put("sign/exchange_score", this::exchange);
        routes.put("score/task", this::scoreTask);
        routes.put("score/log", r -> paged(filter(reversed(r.acc.scoreLog), e -> r.i("type", 0) == 0 || e.get("type").equals(r.i("type", 0))), r.page(), 10));
        routes.put("score/get_score", this::claim);
        routes.put("score/check_award", this::checkAward);
        routes.put("user/person_info", this::personInfo);
        routes.put("app_urls.json", r -> m("userAgree", base + "agreement/user.html", "privateAgree", base + "agreement/privacy.html"));
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req r = new Req();
            r.rawQuery = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            parseForm(r.rawQuery, r.p);
            parseForm(body, r.p);
            requests.add(ex.getRequestMethod() + " /" + path + (r.rawQuery.isEmpty() ? "" : "?" + decode(r.rawQuery))
                    + (body.isEmpty() ? "" : " " + decode(body)));
            Route route = routes.get(path);
            Object out;
            int status = 200;
            synchronized (this) {
                String header = ex.getRequestHeaders().getFirst("authorization");
                r.acc = account(r.p.containsKey("token") ? r.p.get("token") : header == null ? "" : header);
                if (route != null) {
                    out = route.handle(r);
                } else if (path.startsWith("media/")) {
                    out = media(path);
                } else if (path.startsWith("agreement/")) {
                    out = new Raw("text/html; charset=utf-8", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    status = 404;
                    out = fail("no such endpoint: " + path);
                }
            }
            Raw raw = out instanceof Raw x ? x : new Raw("application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(status, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            } else if (!pair.isEmpty()) {
                into.put(decode(pair), "");
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- answers ----

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> with(Map<String, Object> map, Object... kv) {
        map.putAll(m(kv));
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return m("code", OK, "msg", "ok", "data", data);
    }

    private static Map<String, Object> done(String msg, Object data) {
        return m("code", OK, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return m("code", 0, "msg", msg);
    }

    private static Map<String, Object> list(List<?> data) {
        return m("code", OK, "msg", "ok", "data", data);
    }

    private static Map<String, Object> removed(boolean any) {
        return any ? done("删除成功", null) : fail("记录不存在");
    }

    /** One page of items as an ApiListResult, with page and pagecount beside data. */
    private static Map<String, Object> paged(List<?> all, int page, int size) {
        return with(list(slice(all, page, size)), "page", page, "pagecount", pageCount(all, size));
    }

    private static List<?> slice(List<?> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int pageCount(List<?> all, int size) {
        return Math.max(1, (all.size() + size - 1) / size);
    }

    private static <T> List<T> filter(List<T> items, Predicate<T> keep) {
        return items.stream().filter(keep).toList();
    }

    private static <T> List<T> reversed(List<T> items) {
        List<T> copy = new ArrayList<>(items);
        Collections.reverse(copy);
        return copy;
    }

    private static Set<String> ids(String csv) {
        Set<String> out = new HashSet<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static boolean anyType(String typeId) {
        return typeId.isEmpty() || "0".equals(typeId);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- catalogue ----

    private VodType type(String id) {
        return cat.types.stream().filter(t -> t.type_id.equals(id)).findFirst().orElse(null);
    }

    private Title title(String id) {
        return cat.titles.stream().filter(t -> t.vod_id.equals(id)).findFirst().orElse(null);
    }

    private String typeName(String id) {
        VodType t = type(id);
        return t == null ? "" : t.type_name;
    }

    private List<Title> matches(String keywords) {
        String k = keywords.trim().toLowerCase();
        return k.isEmpty() ? List.of() : filter(cat.titles, t -> t.vod_name.toLowerCase().contains(k) || t.vod_actor.toLowerCase().contains(k));
    }

    private JsonObject configInfo() {
        JsonObject c = cat.config.deepCopy();
        c.addProperty("mark_time", markTime);
        return c;
    }

    private Object version(Req r) {
        String latest = cat.version.get("version").getAsString();
        return compareVersions(r.s("version"), latest) < 0 ? ok(cat.version) : fail("已是最新版本");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private List<Object> banners(String typeId) {
        return cat.banners.stream().filter(b -> b.type_id.equals(typeId))
                .map(b -> (Object) m("vod_id", b.vod_id, "vod_name", b.vod_name, "vod_pic_thumb", b.vod_pic_thumb)).toList();
    }

    private static Map<String, Object> section(Title t) {
        return m("vod_id", t.vod_id, "vod_pic", t.vod_pic, "vod_pic_thumb", t.vod_pic_thumb, "vod_name", t.vod_name,
                "vod_remarks", t.vod_remarks, "vod_content", t.vod_content, "vod_score", t.vod_score, "vod_blurb", t.vod_blurb);
    }

    /** A type's sections: one per class of its titles; the first type also gets the short dramas (type 20). */
    private List<Map<String, Object>> sections(String typeId) {
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> classes = new LinkedHashSet<>();
        filter(cat.titles, t -> t.type_id.equals(typeId)).forEach(t -> classes.add(t.vod_class));
        for (String c : classes) {
            out.add(m("title", c, "type_id", typeId, "to_type_id", typeId, "classes", c, "area", "", "year", "",
                    "list", filter(cat.titles, t -> t.type_id.equals(typeId) && t.vod_class.equals(c)).stream().map(StubServer::section).toList()));
        }
        if (cat.types.get(0).type_id.equals(typeId) && !"20".equals(typeId)) {
            out.add(m("title", typeName("20"), "type_id", "20", "to_type_id", "20", "classes", "", "area", "", "year", "",
                    "list", filter(cat.titles, t -> "20".equals(t.type_id)).stream().map(StubServer::section).toList()));
        }
        return out;
    }

    private Map<String, Object> homeData(String typeId) {
        VodType t = type(typeId);
        return m("banner", banners(typeId), "list", sections(typeId), "condition1", t.condition1, "condition2", t.condition2);
    }

    private Object categoryNew(Req r) {
        String typeId = r.s("type_id");
        if (type(typeId) == null) {
            return fail("分类不存在");
        }
        // style says how the app shows a section: the banner, then the title sections in turn, then an ad slot.
        List<Object> out = new ArrayList<>();
        out.add(m("style", "banner", "banner", banners(typeId)));
        List<String> styles = List.of("big", "horizontal", "vertical");
        sections(typeId).forEach(sec -> out.add(with(sec, "style", styles.get((out.size() - 1) % styles.size()))));
        out.add(m("style", "ad"));
        return list(out);
    }

    private Object likeList(Req r) {
        int page = r.page();
        List<Object> all = cat.titles.stream().map(t -> (Object) m("vod_id", t.vod_id, "vod_pic", t.vod_pic, "vod_name", t.vod_name,
                "vod_remarks", t.vod_remarks, "vod_content", t.vod_content, "vod_score", t.vod_score, "type_id", Integer.parseInt(t.type_id))).toList();
        return m("code", OK, "msg", "ok", "page", page, "pagecount", pageCount(all, 3), "list", slice(all, page, 3));
    }

    private Object vodList(Req r) {
        String state = r.s("state");
        List<Title> found = filter(cat.titles, t -> (anyType(state) || state.equals(t.type_id) || state.equals(typeName(t.type_id)))
                && (r.s("class").isEmpty() || t.vod_class.equals(r.s("class")))
                && (r.s("area").isEmpty() || t.vod_area.equals(r.s("area")))
                && (r.s("year").isEmpty() || t.vod_year.equals(r.s("year")))
                && (r.s("version").isEmpty() || t.vod_lang.equals(r.s("version"))));
        List<Map<String, Object>> all = found.stream().map(t -> with(section(t), "type_id", t.type_id)).toList();
        Map<String, Object> data = m("page", r.page(), "pagecount", pageCount(all, 10), "total", all.size(), "list", slice(all, r.page(), 10));
        // The same path is read both as ApiResult<VideoAllBean> and as a bare VideoAllBean.
        Map<String, Object> out = ok(data);
        out.putAll(data);
        return out;
    }

    private Object search(Req r) {
        List<Title> found = "1".equals(r.p.getOrDefault("type", "1")) ? matches(r.s("keywords")) : List.of();
        return paged(found.stream().map(t -> m("vod_id", t.vod_id, "vod_pic", t.vod_pic, "vod_name", t.vod_name, "vod_actor", t.vod_actor,
                "vod_year", t.vod_year, "type_name", typeName(t.type_id), "vod_area", t.vod_area, "vod_remarks", t.vod_remarks)).toList(), r.page(), 10);
    }

    // ---- detail and play URLs ----

    private Map<String, Object> detailBean(Title t, Account acc) {
        Set<Integer> unlocked = acc.unlocked.getOrDefault(t.vod_id, Set.of());
        List<Object> sources = new ArrayList<>();
        for (Source s : t.sources) {
            List<Object> urls = new ArrayList<>();
            for (int i = 0; i < s.urls.size(); i++) {
                Ep e = s.urls.get(i);
                urls.add(m("name", e.name, "url", e.url, "short_ad", unlocked.contains(i) ? 0 : e.short_ad));
            }
            sources.add(m("urls", urls, "player_info", m("parse", s.parse, "parse2", s.parse2, "is_parse", s.is_parse, "show", s.show)));
        }
        return m("vod_id", t.vod_id, "vod_name", t.vod_name, "vod_pic", t.vod_pic, "type_id", t.type_id, "type_name", typeName(t.type_id),
                "vod_class", t.vod_class, "vod_area", t.vod_area, "vod_year", t.vod_year, "vod_actor", t.vod_actor, "vod_remarks", t.vod_remarks,
                "vod_score", t.vod_score, "vod_content", t.vod_content, "is_fav", isFav(acc, t.vod_id), "vod_play_list", sources);
    }

    private Object detail(Req r) {
        Title t = title(r.s("ids").split(",")[0].trim());
        return t == null ? fail("影片不存在") : ok(detailBean(t, r.acc));
    }

    /** Marks episode num (0-based) of a title as watched-for, so its short_ad reads 0 for this account from now on. */
    private Object unlockEpisode(Req r) {
        Title t = title(r.s("vod_id"));
        int num = r.i("num", -1);
        if (t == null || t.sources.stream().noneMatch(s -> num >= 0 && num < s.urls.size())) {
            return fail("剧集不存在");
        }
        r.acc.unlocked.computeIfAbsent(t.vod_id, k -> new HashSet<>()).add(num);
        return ok(detailBean(t, r.acc));
    }

    private String playUrl(Ep e) {
        return base + "media/" + e.url + ".m3u8";
    }

    /** NBYBean for a parse prefix joined with an episode url, as listed in the catalogue. */
    private Object parsed(String prefixed) {
        for (Title t : cat.titles) {
            for (Source s : t.sources) {
                for (String prefix : s.parse) {
                    for (Ep e : s.urls) {
                        if (prefixed.equals(prefix + e.url)) {
                            return m("code", 200, "url", playUrl(e));
                        }
                    }
                }
            }
        }
        return m("code", 404, "url", "");
    }

    /** getJson: Base64 of {code, random, url}, url being Base64(WcCode.xor(Base64(playUrl), random)). */
    private Object encryptedUrl(Req r) {
        Map<String, Object> answer = m("code", 404);
        for (Title t : cat.titles) {
            for (Source s : t.sources) {
                if (s.parse2 == null || s.parse2.isEmpty()) {
                    continue;
                }
                for (Ep e : s.urls) {
                    if (e.url.equals(r.s("url"))) {
                        byte[] key = new byte[16];
                        random.nextBytes(key);
                        byte[] text = Base64.getEncoder().encode(playUrl(e).getBytes(StandardCharsets.UTF_8));
                        answer = m("code", 200, "random", Base64.getEncoder().encodeToString(key),
                                "url", Base64.getEncoder().encodeToString(WcCode.xor(text, key)));
                    }
                }
            }
        }
        return new Raw("text/plain; charset=utf-8", Base64.getEncoder().encode(gson.toJson(answer).getBytes(StandardCharsets.UTF_8)));
    }

    private static Raw media(String path) {
        if (path.endsWith(".m3u8")) {
            String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n#EXT-X-ENDLIST\n";
            return new Raw("application/vnd.apple.mpegurl", list.getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = new byte[32 * 1024];
        Arrays.fill(body, (byte) path.length());
        return new Raw("application/octet-stream", body);
    }

    // ---- per-account logs ----

    private Account account(String token) {
        return accounts.computeIfAbsent(token, k -> {
            Account a = new Account(nextId++);
            a.countDownAt = System.currentTimeMillis() + cat.score.count_down * 1000L;
            return a;
        });
    }

    private Map<String, Object> filmBean(Title t, Account acc, String intro) {
        return m("vod_id", t.vod_id, "vod_name", t.vod_name, "vod_year", t.vod_year, "type_name", typeName(t.type_id), "vod_area", t.vod_area,
                "vod_remarks", t.vod_remarks, "vod_actor", t.vod_actor, "vod_pic", t.vod_pic, "intro", intro, "is_fav", isFav(acc, t.vod_id));
    }

    private static int isFav(Account acc, String vodId) {
        return acc.ulogs.stream().anyMatch(u -> u.get("ulog_type").equals(2) && vodId.equals(u.get("ulog_rid"))) ? 1 : 0;
    }

    private Object addVlog(Req r) {
        Title t = title(r.s("vod_id"));
        if (t == null) {
            return fail("影片不存在");
        }
        r.acc.vlogs.removeIf(v -> t.vod_id.equals(v.get("vod_id")));
        r.acc.vlogs.add(0, m("id", nextId++, "vod_id", t.vod_id, "vod_name", t.vod_name, "vod_pic", t.vod_pic, "name", r.s("name"),
                "source", r.s("source"), "percent", r.s("percent"), "view_second", r.s("view_second"), "numIndex", r.i("numIndex", 0),
                "sourceIndex", r.i("sourceIndex", 0), "type_id", r.i("type_id", Integer.parseInt(t.type_id)), "time", now()));
        r.acc.act("play");
        return ok(null);
    }

    private Object addUlog(Req r) {
        Title t = title(r.s("ulog_rid"));
        int type = r.i("ulog_type", 0);
        if (t == null || type < 1 || type > 5) {
            return fail("参数错误");
        }
        boolean had = r.acc.ulogs.removeIf(u -> u.get("ulog_type").equals(type) && t.vod_id.equals(u.get("ulog_rid")));
        r.acc.ulogs.add(0, m("ulog_id", nextId++, "ulog_type", type, "ulog_rid", t.vod_id, "ulog_mid", r.s("ulog_mid"),
                "type_id", r.s("type_id").isEmpty() ? t.type_id : r.s("type_id"), "time", now()));
        if (type == 2) {
            r.acc.act("fav");
        }
        return done(had ? "已更新" : "添加成功", null);
    }

    private Object ulogList(Req r) {
        int type = r.i("ulog_type", 2);
        String mid = r.s("ulog_mid");
        String typeId = r.s("type_id");
        List<Object> found = r.acc.ulogs.stream()
                .filter(u -> u.get("ulog_type").equals(type) && (mid.isEmpty() || "0".equals(mid) || mid.equals(u.get("ulog_mid")))
                        && (anyType(typeId) || typeId.equals(u.get("type_id"))))
                .map(u -> {
                    Title t = title((String) u.get("ulog_rid"));
                    return (Object) with(new LinkedHashMap<>(u), "vod_id", t.vod_id, "vod_name", t.vod_name, "vod_pic", t.vod_pic, "vod_remarks", t.vod_remarks);
                }).toList();
        return paged(found, r.page(), 10);
    }

    private Object addFlog(Req r) {
        Title t = title(r.s("vod_id"));
        if (t == null) {
            return fail("影片不存在");
        }
        if (r.acc.flog.contains(t.vod_id)) {
            return done("已在片库中", null);
        }
        r.acc.flog.add(0, t.vod_id);
        return done("添加成功", null);
    }

    // ---- film lists ----

    private Map<String, Object> listBean(FilmList l, Account viewer) {
        return m("vod_pic", l.items.stream().map(i -> title(i[0]).vod_pic).toList(), "lists_id", l.id, "is_up", l.up.contains(viewer) ? 1 : 0,
                "hits", l.up.size(), "title", l.title, "user_portrait", l.owner.portrait(base), "user_nick_name", l.owner.nick(), "total", l.items.size());
    }

    /** vod_list is a JSON array of {vod_id, intro} (or of ids), or comma-separated ids; unknown ids are dropped. */
    private List<String[]> listItems(String raw) {
        List<String[]> out = new ArrayList<>();
        if (raw.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
                String id = o != null ? (o.has("vod_id") ? o.get("vod_id").getAsString() : "") : e.getAsString();
                String intro = o != null && o.has("intro") && !o.get("intro").isJsonNull() ? o.get("intro").getAsString() : "";
                out.add(new String[] {id, intro});
            }
        } else {
            ids(raw).forEach(id -> out.add(new String[] {id, ""}));
        }
        out.removeIf(i -> title(i[0]) == null);
        return out;
    }

    private Object addLists(Req r) {
        if (r.s("title").trim().isEmpty()) {
            return fail("请输入片单标题");
        }
        List<String[]> items = listItems(r.s("vod_list"));
        if (items.isEmpty()) {
            return fail("请选择影片");
        }
        FilmList l;
        if (r.s("lists_id").isEmpty()) {
            l = new FilmList(String.valueOf(nextId++), r.acc);
            lists.put(l.id, l);
            r.acc.act("lists");
        } else {
            l = lists.get(r.s("lists_id"));
            if (l == null || l.owner != r.acc) {
                return fail("片单不存在");
            }
        }
        l.title = r.s("title");
        l.intro = r.s("intro");
        l.tags = r.s("tags");
        l.items = items;
        return done("发布成功", m("lists_id", l.id));
    }

    private Object listInfo(Req r) {
        FilmList l = lists.get(r.s("lists_id"));
        if (l == null) {
            return fail("片单不存在");
        }
        return ok(m("title", l.title, "intro", l.intro, "tags", l.tags,
                "vod_list", l.items.stream().map(i -> filmBean(title(i[0]), r.acc, i[1])).toList(),
                "user_portrait", l.owner.portrait(base), "user_nick_name", l.owner.nick(), "is_up", l.up.contains(r.acc) ? 1 : 0,
                "hits", l.up.size(), "is_fav", l.fav.contains(r.acc) ? 1 : 0, "is_self", l.owner == r.acc ? 1 : 0));
    }

    private interface Side {
        Set<Account> of(FilmList l);
    }

    /**
     * is_up / is_fav carry the new state: 1 adds the account, 0 takes it away. The app reads the reply as
     * ApiResult<java.util.Objects>, which no object can fill, so data stays null.
     */
    private Object toggle(Req r, String key, Side side, String action) {
        FilmList l = lists.get(r.s("lists_id"));
        if (l == null) {
            return fail("片单不存在");
        }
        if (r.i(key, 0) == 1) {
            side.of(l).add(r.acc);
            r.acc.act(action);
        } else {
            side.of(l).remove(r.acc);
        }
        return done("操作成功", null);
    }

    // ---- points ----

    private void earn(Account acc, int score, String desc) {
        acc.points += score;
        acc.scoreLog.add(m("id", nextId++, "score", score, "desc", desc, "type", score >= 0 ? 1 : 2, "time", now()));
    }

    /** Consecutive sign days still counting: 0 once a day was missed. */
    private static int streak(Account acc) {
        LocalDate today = LocalDate.now();
        return acc.lastSign != null && !acc.lastSign.isBefore(today.minusDays(1)) ? acc.signDays : 0;
    }

    private Object sign(Req r) {
        Account acc = r.acc;
        LocalDate today = LocalDate.now();
        if (today.equals(acc.lastSign)) {
            return fail("今日已签到");
        }
        acc.signDays = streak(acc) + 1;
        acc.lastSign = today;
        int score = cat.sign_scores[(acc.signDays - 1) % cat.sign_scores.length];
        earn(acc, score, "签到");
        acc.act("sign");
        acc.awardable.put("sign_ad", today);
        return done("签到成功", m("score", score, "ad_score", cat.score.ad_score));
    }

    private Object signInfo(Req r) {
        LocalDate today = LocalDate.now();
        boolean signed = today.equals(r.acc.lastSign);
        int days = streak(r.acc);
        int n = cat.sign_scores.length;
        int inCycle = signed ? (days - 1) % n + 1 : days % n;
        LocalDate start = today.minusDays(signed ? inCycle - 1 : inCycle);
        List<Object> cells = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            cells.add(m("status", i < inCycle ? 1 : 0, "date", start.plusDays(i).format(DateTimeFormatter.ofPattern("MM.dd")), "score", cat.sign_scores[i]));
        }
        return ok(m("list", cells, "days", days, "is_sign", signed ? 1 : 0));
    }

    private Object exchange(Req r) {
        DayPackage k = cat.packages.stream().filter(p -> p.days == r.i("days", -1)).findFirst().orElse(null);
        if (k == null) {
            return fail("套餐不存在");
        }
        if (r.acc.points < k.score) {
            return fail("积分不足");
        }
        earn(r.acc, -k.score, "兑换免广告" + k.days + "天");
        r.acc.adFreeDays += k.days;
        return done("兑换成功", m("days", k.days, "score", k.score, "point", r.acc.points, "ad_free_days", r.acc.adFreeDays));
    }

    private void resetAds(Account acc) {
        if (!LocalDate.now().equals(acc.vodAdDate)) {
            acc.vodAdDate = LocalDate.now();
            acc.vodAdNum = 0;
        }
    }

    private int countDown(Account acc) {
        return (int) Math.max(0, (acc.countDownAt - System.currentTimeMillis() + 999) / 1000);
    }

    /** 0 not done, 1 done and unclaimed, 2 claimed; an everyday task counts today only. */
    private static int status(Account acc, Task task, boolean daily) {
        LocalDate today = LocalDate.now();
        if (daily ? today.equals(acc.claimed.get(task.type)) : acc.claimed.containsKey(task.type)) {
            return 2;
        }
        return (daily ? today.equals(acc.actions.get(task.action)) : acc.actions.containsKey(task.action)) ? 1 : 0;
    }

    private Object scoreTask(Req r) {
        Account acc = r.acc;
        resetAds(acc);
        String today = LocalDate.now().toString();
        int todayScore = acc.scoreLog.stream().filter(e -> ((String) e.get("time")).startsWith(today) && (int) e.get("score") > 0)
                .mapToInt(e -> (int) e.get("score")).sum();
        ScoreRule s = cat.score;
        return ok(m("task_type", s.task_type, "vod_ad_num", acc.vodAdNum, "vod_ad_total", s.vod_ad_total, "ten_score", s.ten_score,
                "ad_score", s.ad_score, "point", acc.points, "today_score", todayScore,
                "everyday_task", cat.tasks.everyday.stream().map(t -> m("name", t.name, "type", t.type, "status", status(acc, t, true), "score", t.score, "desc", t.desc)).toList(),
                "new_task", cat.tasks.fresh.stream().map(t -> m("name", t.name, "type", t.type, "status", status(acc, t, false), "score", t.score, "desc", t.desc)).toList(),
                "count_down", countDown(acc)));
    }

    /** Claims a done task, or the timed reward ("count_down") once its countdown has run out; the score is the catalogue's. */
    private Object claim(Req r) {
        Account acc = r.acc;
        String type = r.s("type");
        int score;
        if ("count_down".equals(type)) {
            if (countDown(acc) > 0) {
                return fail("倒计时未结束");
            }
            score = cat.score.ten_score;
            acc.countDownAt = System.currentTimeMillis() + cat.score.count_down * 1000L;
        } else {
            boolean daily = cat.tasks.everyday.stream().anyMatch(t -> t.type.equals(type));
            Task task = (daily ? cat.tasks.everyday : cat.tasks.fresh).stream().filter(t -> t.type.equals(type)).findFirst().orElse(null);
            if (task == null) {
                return fail("任务不存在");
            }
            int st = status(acc, task, daily);
            if (st != 1) {
                return fail(st == 2 ? "已领取" : "任务未完成");
            }
            score = task.score;
            acc.claimed.put(type, LocalDate.now());
        }
        earn(acc, score, r.s("desc").isEmpty() ? type : r.s("desc"));
        acc.awardable.put(type, LocalDate.now());
        return done("领取成功", null);
    }

    /** After a reward ad: the next ad-task view ("task_type-n"), or the extra reward for today's sign-in or claim of that type. */
    private Object checkAward(Req r) {
        Account acc = r.acc;
        ScoreRule s = cat.score;
        LocalDate today = LocalDate.now();
        String type = r.s("type");
        resetAds(acc);
        if (type.equals(s.task_type + "-" + acc.vodAdNum) && acc.vodAdNum < s.vod_ad_total) {
            acc.vodAdNum++;
        } else if (today.equals(acc.awardable.get(type)) && !today.equals(acc.adAwarded.get(type))) {
            acc.adAwarded.put(type, today);
        } else {
            return m("code", 0, "msg", "没有可领取的奖励", "success", false);
        }
        earn(acc, s.ad_score, "看广告视频");
        return m("code", OK, "msg", "领取成功", "data", m("score", s.ad_score, "point", acc.points), "success", true);
    }

    private Object personInfo(Req r) {
        int uid = r.i("uid", 0);
        Account a = uid == 0 ? r.acc : accounts.values().stream().filter(x -> x.id == uid).findFirst().orElse(null);
        if (a == null) {
            return fail("用户不存在");
        }
        return ok(m("user_id", a.id, "user_nick_name", a.nick(), "user_portrait", a.portrait(base), "point", a.points, "ad_free_days", a.adFreeDays));
    }

    // ---- state ----

    private static final class Account {
        final int id;
        int points;
        int signDays;
        LocalDate lastSign;
        int vodAdNum;
        LocalDate vodAdDate;
        long countDownAt;
        int adFreeDays;
        int downloads;
        final Map<String, LocalDate> actions = new HashMap<>();
        final Map<String, LocalDate> claimed = new HashMap<>();
        final Map<String, LocalDate> awardable = new HashMap<>();
        final Map<String, LocalDate> adAwarded = new HashMap<>();
        final Map<String, Set<Integer>> unlocked = new HashMap<>();
        final List<Map<String, Object>> scoreLog = new ArrayList<>();
        final List<Map<String, Object>> vlogs = new ArrayList<>();
        final List<Map<String, Object>> ulogs = new ArrayList<>();
        final List<String> flog = new ArrayList<>();

        Account(int id) {
            this.id = id;
        }

        void act(String action) {
            actions.put(action, LocalDate.now());
        }

        String nick() {
            return "用户" + id;
        }

        String portrait(String base) {
            return base + "media/avatar" + id + ".png";
        }
    }

    private static final class FilmList {
        final String id;
        final Account owner;
        String title;
        String intro;
        String tags;
        List<String[]> items = new ArrayList<>();
        final Set<Account> up = new HashSet<>();
        final Set<Account> fav = new HashSet<>();

        FilmList(String id, Account owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    // The catalogue file's shape (stubs/catalogue.json).
    private static final class Catalogue {
        JsonObject config;
        JsonObject version;
        List<VodType> types;
        List<Title> titles;
        List<Banner> banners;
        List<Live> lives;
        List<DayPackage> packages;
        int[] sign_scores;
        ScoreRule score;
        Tasks tasks;
    }

    private static final class VodType {
        String type_id;
        String type_name;
        String condition1;
        String condition2;
    }

    private static final class Title {
        String vod_id;
        String vod_name;
        String type_id;
        String vod_class;
        String vod_area;
        String vod_year;
        String vod_lang;
        String vod_actor;
        String vod_remarks;
        String vod_score;
        String vod_content;
        String vod_blurb;
        String vod_pic;
        String vod_pic_thumb;
        List<Source> sources;
    }

    private static final class Source {
        String show;
        int is_parse;
        List<String> parse;
        String parse2;
        List<Ep> urls;
    }

    private static final class Ep {
        String name;
        String url;
        int short_ad;
    }

    private static final class Banner {
        String type_id;
        String vod_id;
        String vod_name;
        String vod_pic_thumb;
    }

    private static final class Live {
        int type;
        String vod_name;
        String vod_pic;
        String vod_play_url;
    }

    private static final class DayPackage {
        int days;
        int score;
    }

    private static final class ScoreRule {
        String task_type;
        int vod_ad_total;
        int ten_score;
        int ad_score;
        int count_down;
    }

    private static final class Tasks {
        List<Task> everyday;
        @SerializedName("new")
        List<Task> fresh;
    }

    private static final class Task {
        String type;
        String action;
        String name;
        String desc;
        int score;
    }
}
