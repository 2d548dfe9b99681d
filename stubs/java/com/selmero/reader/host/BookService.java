// Stand-in for the host app's book service: a small HTTP server on loopback
// that answers the plug-in's /api/front/book/ requests from stubs/data/catalog.json.
package com.selmero.reader.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class BookService {
    private static final String PREFIX = "/api/front/book/";
    private static final String[] BASIC = {"bookId", "bookVersion", "bookName", "bookType", "bookCoverUrl", "bookAuthors"};
    private static final String[] FULL = {"bookId", "bookVersion", "bookName", "bookType", "bookCoverUrl", "bookAuthors", "summary"};

    private final HttpServer server;
    private final ExecutorService pool;
    private final JSONObject catalog;

    private BookService(HttpServer server, ExecutorService pool, JSONObject catalog) {
        this.server = server;
        this.pool = pool;
        this.catalog = catalog;
    }

    public static BookService start(int port) {
        try (InputStream in = BookService.class.getResourceAsStream("/catalog.json")) {
            if (in == null) throw new IllegalStateException("catalog.json not found on the class path");
            JSONObject catalog = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4);
            BookService service = new BookService(server, pool, catalog);
            server.createContext("/", service::handle);
            server.setExecutor(pool);
            server.start();
            return service;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdown();
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;
        BadRequest(String msg) { super(msg); }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject reply = obj("code", 200, "msg", "success", "data", null);
        try {
            String path = ex.getRequestURI().getPath();
            // Routes on the method plus the path after the prefix, so GET
            // /api/front/book/majors?id=3 becomes "GET majors"; a path outside the prefix is kept
            // whole and falls through to 404.
            String route = ex.getRequestMethod().toUpperCase() + " " + (path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (route) {
                case "GET categories": reply.put("data", categories(q.get("type"), num(q, "catId"))); break;
                case "GET categories/all": reply.put("data", roots("categories", q.get("type"), "id", "name", "parentId")); break;
                case "POST category/books": reply.put("data", categoryBooks(body)); break;
                case "GET cnclass": reply.put("data", tree("cnclass", "中图分类", num(q, "id"))); break;
                case "GET majors": reply.put("data", tree("majors", "学科分类", num(q, "id"))); break;
                case "POST cnclass/books": reply.put("data", treeBooks("cnclass", "cnclass", body)); break;
                case "POST major/books": reply.put("data", treeBooks("majors", "major", body)); break;
                case "GET sieving/condition": reply.put("data", condition()); break;
                case "POST sieving/books": reply.put("data", sieve(body)); break;
                default: status = 404; reply = obj("code", 404, "msg", "not found: " + route, "data", null);
            }
        } catch (BadRequest e) {
            // A bad request keeps HTTP status 200 and reports 400 only in the body's code; other
            // runtime failures set status 500.
            reply = obj("code", 400, "msg", e.getMessage(), "data", null);
        } catch (RuntimeException e) {
            status = 500;
            reply = obj("code", 500, "msg", String.valueOf(e), "data", null);
        }
        byte[] bytes = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object categories(String type, long catId) {
        if (catId != 0 && find("categories", catId) == null) return null;
        return kids("categories", catId, type, "id", "name", "parentId");
    }

    /** The nodes of {@code key} under {@code parentId} (of the given type, if any), as {@code fields} only. */
    private JSONArray kids(String key, long parentId, String type, String... fields) {
        JSONArray out = new JSONArray();
        for (JSONObject n : list(key))
            if (n.getLongValue("parentId") == parentId && (type == null || type.isEmpty() || type.equals(n.getString("type"))))
                out.add(pick(n, fields));
        return out;
    }

    /** The top-level nodes, each with its direct children under "children". */
    private JSONArray roots(String key, String type, String... fields) {
        JSONArray out = kids(key, 0, type, fields);
        for (Object o : out) ((JSONObject) o).put("children", kids(key, ((JSONObject) o).getLongValue("id"), null, fields));
        return out;
    }

    private Object categoryBooks(String body) {
        JSONObject outer = parse(body);
        String params = outer.getString("params");
        if (params == null) throw new BadRequest("params missing");
        // The body's "params" value is itself a JSON string, so it is parsed a second time.
        JSONObject req = parse(params);
        Long id = longOf(req.get("model"), "model");
        if (id == null) throw new BadRequest("model missing");
        // A non-zero id that is missing from the catalog answers with code 200 and null data
        // rather than an error.
        if (id != 0 && find("categories", id) == null) return null;
        return page(req, books(b -> under("categories", b.getLong("category"), id), null), BASIC);
    }

    private Object tree(String key, String rootName, long id) {
        JSONObject node = id == 0 ? obj("id", 0, "code", "", "name", rootName) : find(key, id);
        if (node == null) return null;
        return obj("list", id == 0 ? roots(key, null, "id", "code", "name", "parentId") : kids(key, id, null, "id", "code", "name", "parentId"),
                "current", id == 0 ? node : pick(node, "id", "code", "name", "parentId"), "sorts", catalog.getJSONArray("sorts"));
    }

    private Object treeBooks(String key, String field, String body) {
        JSONObject req = parse(body);
        JSONObject model = modelOf(req);
        Long id = longOf(model.get("id"), "model.id");
        if (id == null) throw new BadRequest("model.id missing");
        if (id != 0 && find(key, id) == null) return null;
        return page(req, books(b -> under(key, b.getLong(field), id), model.getString("sort")), FULL);
    }

    private JSONObject condition() {
        TreeSet<String> years = new TreeSet<>(Comparator.reverseOrder());
        for (JSONObject b : list("books")) years.add(b.getString("year"));
        return obj("categories", roots("categories", null, "id", "name", "parentId"), "year", new JSONArray(new ArrayList<>(years)),
                "publisher", catalog.getJSONArray("publishers"), "sorts", catalog.getJSONArray("sorts"));
    }

    private Object sieve(String body) {
        JSONObject req = parse(body);
        JSONObject model = modelOf(req);
        Long catId = longOf(model.get("catId"), "catId");
        Long pubId = longOf(model.get("publisherId"), "publisherId");
        String year = model.getString("year");
        long cat = catId == null ? 0 : catId, pub = pubId == null ? 0 : pubId;
        if (cat != 0 && find("categories", cat) == null) return null;
        if (pub != 0 && find("publishers", pub) == null) return null;
        return page(req, books(b -> (cat == 0 || under("categories", b.getLong("category"), cat))
                && (pub == 0 || b.getLongValue("publisherId") == pub)
                && (year == null || year.isEmpty() || year.equals(b.getString("year"))), model.getString("sort")), FULL);
    }

    private List<JSONObject> books(Predicate<JSONObject> filter, String sort) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : list("books")) if (filter.test(b)) out.add(b);
        // "new" orders by the year string, descending, and "hot" by reads, descending; any other
        // sort keeps catalog order.
        if ("new".equals(sort)) out.sort(Comparator.comparing((JSONObject b) -> b.getString("year")).reversed());
        else if ("hot".equals(sort)) out.sort(Comparator.comparingLong((JSONObject b) -> b.getLongValue("reads")).reversed());
        return out;
    }

    private static JSONObject page(JSONObject req, List<JSONObject> all, String[] fields) {
        Long s = longOf(req.get("size"), "size"), c = longOf(req.get("current"), "current");
        // Missing or below-1 values default to size 20 and page 1. For example, 45 books with size
        // 20 and page 3 give records 40 to 44, and pages = (45+19)/20 = 3.
        long size = s == null || s < 1 ? 20 : s, current = c == null || c < 1 ? 1 : c;
        JSONArray records = new JSONArray();
        for (long i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(pick(all.get((int) i), fields));
        return obj("current", current, "size", size, "pages", (all.size() + size - 1) / size, "total", all.size(), "records", records);
    }

    /** True if node {@code id} is {@code root} or lies below it in the tree {@code key} (root 0 = whole tree). */
    private boolean under(String key, Long id, long root) {
        // Climbs parentId links for at most 16 hops. With root 0, any non-zero id counts as under
        // the tree, while a null or 0 id never does.
        for (int hops = 0; id != null && id != 0 && hops < 16; hops++) {
            if (root == 0 || id == root) return true;
            JSONObject n = find(key, id);
            id = n == null ? null : n.getLong("parentId");
        }
        return false;
    }

    private JSONObject find(String key, long id) {
        for (JSONObject n : list(key)) if (n.getLongValue("id") == id) return n;
        return null;
    }

    private List<JSONObject> list(String key) {
        return catalog.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) out.put(k, src.get(k));
        return out;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject out = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    private static JSONObject parse(String text) {
        JSONObject o;
        try {
            o = JSON.parseObject(text);
        } catch (RuntimeException e) {
            throw new BadRequest("bad body: " + e.getMessage());
        }
        if (o == null) throw new BadRequest("empty body");
        return o;
    }

    private static JSONObject modelOf(JSONObject page) {
        Object m = page.get("model");
        if (m == null) return new JSONObject();
        if (!(m instanceof JSONObject)) throw new BadRequest("model is not an object");
        return (JSONObject) m;
    }

    private static Long longOf(Object v, String name) {
        // An empty string counts as absent. Other strings are trimmed and parsed, and a Number
        // such as 2.5 is truncated to 2.
        if (v == null || (v instanceof String && ((String) v).isEmpty())) return null;
        try {
            return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number: " + v);
        }
    }

    private static long num(Map<String, String> q, String name) {
        Long n = longOf(q.get(name), name);
        return n == null ? 0 : n;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
