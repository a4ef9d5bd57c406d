/*
 * Stand-in server: the routes of the app's SearchServices screens (combined search, blacklist, property tables,
 * company risk, freight estimate, warehouses). The combined search also reads the quotes, contacts, posts and
 * news of the home, supdem and headlines seeds; the freight estimate reads the region tree of /regions/formatter.
 */
package standin.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Req;
import standin.StandInServer;
import standin.Store;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class SearchServicesRoutes {
    private static final String MARK = "<strong style='color: #FF0000;'>";

    public static void register(StandInServer s) {
        Store st = s.store;

        // ---- combined search ----
        s.route("GET", "/home/search/record", r -> {
            JsonArray h = history(st, r, "home");
            return h.size() == 0 ? fail(404, "2", "暂无搜索记录") : ok(h);
        });
        s.route("GET", "/home/search", r -> {
            String kw = r.param("keywords").trim();
            if (kw.isEmpty()) return fail(412, "1", "请填写搜索关键词!");
            record(st, r, "home", kw);
            JsonArray market = hits(st, "home_quotes", kw, new String[]{"type", "f_name", "model", "store"}, "type", "f_name", "model");
            for (JsonElement e : market) {
                JsonObject q = e.getAsJsonObject();
                float p = q.get("price").getAsFloat(), l = q.has("last_price") ? q.get("last_price").getAsFloat() : p;
                q.addProperty("change_status", p == l ? "0" : p > l ? "1" : "2");
                q.addProperty("change_per", p == l ? "持平" : String.format("%+.2f%%", (p - l) * 100 / l));
            }
            JsonArray news = hits(st, "headlines_news", kw, new String[]{"title", "cate_name"}, "title");
            for (JsonElement e : news) {
                JsonObject n = e.getAsJsonObject();
                boolean read = false;
                for (JsonElement p : st.list("headlines_paid")) {
                    read |= uid(r).equals(str(p.getAsJsonObject(), "user_id")) && str(n, "id").equals(str(p.getAsJsonObject(), "news_id"));
                }
                n.addProperty("free", "1".equals(str(n, "is_free")) ? 1 : read ? 2 : 0);
            }
            JsonArray wares = new JsonArray();
            for (JsonElement e : st.list("services_warehouses")) wares.add(ware(e.getAsJsonObject()));
            JsonObject data = new JsonObject();
            data.add("market", section(market));
            data.add("contacts", section(hits(st, "supdem_contacts", kw, new String[]{"c_name", "name", "main_product", "need_product"}, "c_name")));
            data.add("headline", section(news));
            data.add("release", section(hits(st, "supdem_posts", kw, new String[]{"c_name", "model", "f_name", "store_house"}, "f_name")));
            data.add("blacklist", section(hits(st, "services_blacklists", kw, new String[]{"subject", "content"}, "subject")));
            data.add("warehouse", section(hits(wares, kw, new String[]{"c_name", "company", "address", "main_product"}, "main_product")));
            return ok(data);
        });

        // ---- blacklist ----
        s.route("GET", "/blacklists/search", r -> records(st, r, "blacklist"));
        s.route("GET", "/blacklists", r -> {
            String kw = r.param("keywords").trim();
            int page = r.intParam("page", 1);
            if (page == 1 && !kw.isEmpty()) record(st, r, "blacklist", kw);
            JsonArray rows = Store.page(hits(st, "services_blacklists", kw, new String[]{"subject", "content"}), page, r.intParam("size", 15));
            if (rows.size() == 0) return page == 1 ? noHits(st, "blacklist") : fail(404, "2", "没有更多数据了!");
            JsonObject o = ok(null).body.getAsJsonObject();
            o.add("blacklists", rows);
            return new StandInServer.Resp(200, o);
        });
        s.route("DELETE", "/blacklists/search/delete", r -> {
            clear(st, r, "blacklist");
            return ok("删除成功", null);
        });
        s.route("GET", "/blacklists/detail", r -> {
            JsonObject b = st.find("services_blacklists", "id", r.param("id"));
            if (b == null) return fail(404, "2", "该黑名单不存在");
            b.addProperty("pv", b.get("pv").getAsInt() + 1);
            return ok(b);
        });

        // ---- property tables ----
        s.route("GET", "/properties/record", r -> records(st, r, "properties"));
        s.route("GET", "/properties", r -> {
            String model = r.param("model").trim();
            int page = r.intParam("page", 1);
            if (page == 1 && !model.isEmpty()) record(st, r, "properties", model);
            JsonArray rows = model.isEmpty() ? new JsonArray()
                    : Store.page(hits(st, "services_properties", model, new String[]{"name", "type", "usage"}), page, r.intParam("size", 10));
            return rows.size() == 0 && page == 1 ? noHits(st, "properties") : ok(rows);
        });
        s.route("GET", "/properties/detail", r -> {
            JsonObject p = st.find("services_properties", "lid", r.param("id"));
            return p == null ? fail(404, "2", "该物性表不存在") : ok(p);
        });

        // ---- company risk ----
        s.route("GET", "/users/enterprise", r -> {
            JsonObject c = st.find("services_enterprises", "c_id", r.param("c_id"));
            if (c == null) return fail(404, "2", "未找到该企业");
            JsonObject o = c.deepCopy();
            String[][] counts = {{"dishonest_info_count", "dishonest"}, {"administrative_sanction_count", "administration"},
                    {"court_notice_count", "court"}, {"serious_violation_count", "serious"}};
            for (String[] k : counts) o.addProperty(k[0], String.valueOf(risks(st, r.param("c_id"), k[1]).size()));
            return ok(o);
        });
        for (String kind : new String[]{"dishonest", "administration", "court", "serious"}) {
            s.route("GET", "/users/" + kind, r -> {
                JsonArray rows = risks(st, r.param("c_id"), kind);
                return rows.size() == 0 ? fail(404, "2", "暂无数据") : ok(rows);
            });
        }

        // ---- freight estimate ----
        s.route("GET", "/logistics/hotRoutes", r -> {
            Map<String, Integer> freq = new LinkedHashMap<>();
            Map<String, JsonObject> first = new LinkedHashMap<>();
            JsonArray mine = new JsonArray();
            JsonArray all = st.list("services_route_history");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject h = all.get(i).getAsJsonObject();
                String key = str(h, "start_county") + ">" + str(h, "end_county");
                freq.merge(key, 1, Integer::sum);
                first.putIfAbsent(key, h);
                if (uid(r).equals(str(h, "user")) && mine.size() < 2) mine.add(h);
            }
            JsonArray hot = new JsonArray();
            first.keySet().stream().sorted((a, b) -> freq.get(b) - freq.get(a)).limit(5).forEach(k -> {
                JsonObject h = first.get(k), o = new JsonObject();
                o.addProperty("start", str(h, "start"));
                o.addProperty("end", str(h, "end"));
                o.addProperty("type", vehicle(10));
                o.addProperty("price", price(st, str(h, "start_county"), str(h, "end_county"), 10));
                hot.add(o);
            });
            JsonObject data = new JsonObject();
            data.add("hot", hot);
            data.add("history", mine);
            return ok(data);
        });
        s.route("POST", "/logistics/valuation", r -> {
            String from = r.param("start_county"), to = r.param("end_county");
            double ton;
            try {
                ton = Double.parseDouble(r.param("ton"));
            } catch (NumberFormatException e) {
                ton = 0;
            }
            if (ton <= 0) return fail(412, "1", "请输入正确的吨数");
            String start = county(st, from), end = county(st, to), price = price(st, from, to, ton);
            if (start == null || end == null || price == null) return fail(404, "2", "地址不存在");
            JsonArray hs = st.list("services_route_history");
            for (Iterator<JsonElement> it = hs.iterator(); it.hasNext(); ) {
                JsonObject h = it.next().getAsJsonObject();
                if (uid(r).equals(str(h, "user")) && from.equals(str(h, "start_county")) && to.equals(str(h, "end_county"))) it.remove();
            }
            JsonObject h = new JsonObject();
            h.addProperty("user", uid(r));
            h.addProperty("start_county", from);
            h.addProperty("start", start);
            h.addProperty("end_county", to);
            h.addProperty("end", end);
            hs.add(h);
            JsonObject data = new JsonObject();
            data.addProperty("totalPrice", price);
            data.addProperty("vehicleType", vehicle(ton));
            return ok(data);
        });

        // ---- warehouses ----
        s.route("GET", "/logistics/search", r -> records(st, r, "logistics"));
        s.route("DELETE", "/logistics/delete", r -> {
            clear(st, r, "logistics");
            return ok("删除成功", null);
        });
        s.route("GET", "/logistics/warehouse", r -> {
            String kw = r.param("keywords").trim();
            int page = r.intParam("page", 1), region = r.intParam("region", 0);
            if (page == 1 && !kw.isEmpty()) record(st, r, "logistics", kw);
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("services_warehouses")) {
                JsonObject w = ware(e.getAsJsonObject());
                if ((region == 0 || region == w.get("region").getAsInt())
                        && Store.matches(w, kw, "c_name", "company", "address", "main_product")) all.add(w);
            }
            JsonArray rows = Store.page(all, page, r.intParam("size", 10));
            if (rows.size() == 0) {
                // a keyword search with no hit offers recommendations; an empty listing answers 404
                return page == 1 && !kw.isEmpty() ? noHits(st, "logistics") : fail(404, "2", "没有更多数据了！");
            }
            JsonObject o = ok(rows).body.getAsJsonObject();
            o.addProperty("total", String.valueOf(all.size()));
            JsonObject u = r.user();
            o.addProperty("location", u != null && u.has("city") ? str(u, "city") : "上海市");
            return new StandInServer.Resp(200, o);
        });
        s.route("GET", "/users/warehouse", r -> {
            JsonObject w = st.find("services_warehouses", "id", r.param("id"));
            if (w == null) return fail(404, "2", "该仓库不存在");
            JsonObject o = w.deepCopy();
            o.addProperty("c_name", str(w, "company"));
            JsonArray related = new JsonArray();
            for (JsonElement e : st.list("services_warehouses")) {
                JsonObject x = e.getAsJsonObject();
                if (related.size() < 3 && x != w && x.get("region").equals(w.get("region"))) related.add(x);
            }
            o.add("warehouse", related);
            return ok(o);
        });
    }

    private static String uid(Req r) {
        JsonObject u = r.user();
        return u == null ? "" : u.get("id").getAsString();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** Copies of the records where any match field contains kw, with kw marked red in the mark fields. */
    private static JsonArray hits(Store st, String coll, String kw, String[] match, String... mark) {
        return hits(st.list(coll), kw, match, mark);
    }

    private static JsonArray hits(JsonArray arr, String kw, String[] match, String... mark) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            if (!Store.matches(o, kw, match)) continue;
            o = o.deepCopy();
            for (String f : mark) {
                if (o.has(f) && !kw.isEmpty()) o.addProperty(f, str(o, f).replace(kw, MARK + kw + "</strong>"));
            }
            out.add(o);
        }
        return out;
    }

    /** A combined-search section: the total and the first three rows. */
    private static JsonObject section(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("data", Store.page(rows, 1, 3));
        return o;
    }

    /** A warehouse as the lists show it: its name as c_name and its address as area. */
    private static JsonObject ware(JsonObject w) {
        JsonObject o = w.deepCopy();
        o.addProperty("c_name", str(w, "wh_name"));
        o.addProperty("area", str(w, "address"));
        return o;
    }

    private static JsonArray risks(Store st, String cid, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("services_risks")) {
            JsonObject o = e.getAsJsonObject();
            if (cid.equals(str(o, "c_id")) && kind.equals(str(o, "kind"))) out.add(o);
        }
        return out;
    }

    // ---- search history per user and kind (home, blacklist, properties, logistics) ----

    private static void record(Store st, Req r, String kind, String kw) {
        clear(st, r, kind, kw);
        JsonObject o = new JsonObject();
        o.addProperty("user", uid(r));
        o.addProperty("kind", kind);
        o.addProperty("keywords", kw);
        st.list("services_history").add(o);
    }

    private static void clear(Store st, Req r, String kind) {
        clear(st, r, kind, null);
    }

    private static void clear(Store st, Req r, String kind, String kw) {
        for (Iterator<JsonElement> it = st.list("services_history").iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (uid(r).equals(str(o, "user")) && kind.equals(str(o, "kind")) && (kw == null || kw.equals(str(o, "keywords")))) it.remove();
        }
    }

    /** The user's latest ten searches of a kind, newest first. */
    private static JsonArray history(Store st, Req r, String kind) {
        JsonArray h = new JsonArray(), all = st.list("services_history");
        for (int i = all.size() - 1; i >= 0 && h.size() < 10; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (uid(r).equals(str(o, "user")) && kind.equals(str(o, "kind"))) h.add(o.get("keywords"));
        }
        return h;
    }

    private static JsonArray recommend(Store st, String kind) {
        JsonElement e = st.value("services_recommend");
        return e == null ? new JsonArray() : e.getAsJsonObject().getAsJsonArray(kind);
    }

    /** {code 0, search_records, recommendation}. */
    private static StandInServer.Resp records(Store st, Req r, String kind) {
        JsonObject o = ok(null).body.getAsJsonObject();
        o.add("search_records", history(st, r, kind));
        o.add("recommendation", recommend(st, kind));
        return new StandInServer.Resp(200, o);
    }

    /** A search without hits: code 2 with recommendations. */
    private static StandInServer.Resp noHits(Store st, String kind) {
        JsonObject o = StandInServer.code("2", "抱歉，未能找到相关搜索！").body.getAsJsonObject();
        o.add("recommendation", recommend(st, kind));
        return new StandInServer.Resp(200, o);
    }

    // ---- freight ----

    /** The region path of a "province,city,area" id in the region tree, or null. */
    private static JsonObject[] path(Store st, String id) {
        String[] v = id.split(",");
        JsonElement tree = st.value("orders_regions");
        if (v.length != 3 || tree == null) return null;
        JsonObject[] p = new JsonObject[3];
        JsonArray level = tree.getAsJsonArray();
        for (int i = 0; i < 3; i++) {
            for (JsonElement e : level) {
                if (v[i].equals(str(e.getAsJsonObject(), "value"))) p[i] = e.getAsJsonObject();
            }
            if (p[i] == null) return null;
            level = p[i].has("children") ? p[i].getAsJsonArray("children") : new JsonArray();
        }
        return p;
    }

    /** A county's name as the app shows it: city and area. */
    private static String county(Store st, String id) {
        JsonObject[] p = path(st, id);
        return p == null ? null : str(p[1], "label") + "\t\t" + str(p[2], "label");
    }

    /** Freight in yuan: 50 per ton within a city, 80 within a province, 120 between provinces. */
    private static String price(Store st, String from, String to, double ton) {
        JsonObject[] a = path(st, from), b = path(st, to);
        if (a == null || b == null) return null;
        int rate = a[1] == b[1] ? 50 : a[0] == b[0] ? 80 : 120;
        return String.format("%.2f", rate * ton);
    }

    private static String vehicle(double ton) {
        if (ton <= 5) return "4.2米厢式货车";
        if (ton <= 15) return "6.8米高栏车";
        if (ton <= 32) return "13米半挂车";
        return (int) Math.ceil(ton / 32) + "辆13米半挂车";
    }
}
