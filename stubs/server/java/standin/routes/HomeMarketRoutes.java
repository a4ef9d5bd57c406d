/* Stand-in server: the routes of the app's HomeMarket screens (home feed, market quotes, follows, search, messages). */
package standin.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Req;
import standin.StandInServer;
import standin.Store;

import java.time.LocalDate;
import java.util.Iterator;

public class HomeMarketRoutes {
    private static final String[] TIMES = {"09:00", "10:00", "11:00", "13:30", "14:30", "15:00"};

    public static void register(StandInServer s) {
        Store st = s.store;
        s.route("GET", "/market/init", r -> {
            JsonObject data = st.value("home_init").getAsJsonObject().deepCopy();
            for (JsonElement g : data.getAsJsonArray("trend")) {
                for (JsonElement t : g.getAsJsonArray()) bounds(t.getAsJsonObject());
            }
            int unread = 0;
            for (JsonElement e : st.list("home_messages")) {
                JsonObject m = e.getAsJsonObject();
                if (mine(m, r) && m.get("is_read").getAsInt() == 0) unread++;
            }
            data.addProperty("msg_total", unread);
            return StandInServer.ok(data);
        });
        // quotes: home, market tab and market search share this path
        s.route("GET", "/market", r -> {
            String kw = r.param("keywords").trim();
            int area = r.intParam("area", 0), range = r.intParam("status", 0);
            if (!kw.isEmpty()) {
                JsonArray h = st.list("home_history");
                for (Iterator<JsonElement> it = h.iterator(); it.hasNext(); ) {
                    JsonObject o = it.next().getAsJsonObject();
                    if (mine(o, r) && kw.equals(o.get("keywords").getAsString())) it.remove();
                }
                JsonObject o = new JsonObject();
                o.addProperty("user", uid(r));
                o.addProperty("keywords", kw);
                h.add(o);
            }
            JsonArray list = new JsonArray(), recommend = new JsonArray();
            JsonArray areas = st.list("home_areas").deepCopy(), ranges = st.list("home_ranges").deepCopy();
            for (JsonElement e : st.list("home_quotes")) {
                JsonObject q = view(e.getAsJsonObject());
                if (q.has("recommend")) recommend.add(q);
                if (!matches(q, kw)) continue;
                int a = q.get("area").getAsInt();
                String cs = q.get("change_status").getAsString();
                for (JsonElement x : areas) count(x.getAsJsonObject(), a == x.getAsJsonObject().get("type").getAsInt());
                for (JsonElement x : ranges) count(x.getAsJsonObject(), cs.equals(status(x.getAsJsonObject())));
                if ((area == 0 || a == area) && (range == 0 || cs.equals(status(find(ranges, range))))) list.add(q);
            }
            JsonArray page = Store.page(list, r.intParam("page", 1), r.intParam("size", 15));
            if (page.size() == 0) {
                StandInServer.Resp none = StandInServer.code("130", "暂无相关行情");
                ((JsonObject) none.body).add("recommendation", st.list("home_hot"));
                return none;
            }
            JsonObject data = new JsonObject();
            data.add("list", page);
            data.add("area", areas);
            data.add("range", ranges);
            data.add("recommend", recommend);
            return StandInServer.ok(data);
        });
        s.route("GET", "/market/detail/(\\d+)", r -> {
            JsonObject q = st.find("home_quotes", "id", r.group(1));
            if (q == null) return StandInServer.fail(404, "2", "行情不存在");
            JsonObject d = view(q);
            float p = q.get("price").getAsFloat(), l = q.get("last_price").getAsFloat();
            JsonObject real = new JsonObject(), week = new JsonObject();
            JsonArray rd = new JsonArray(), rp = new JsonArray(), wd = new JsonArray(), wp = new JsonArray();
            for (int i = 0; i < TIMES.length; i++) {
                rd.add(TIMES[i]);
                int n = TIMES.length - 1;
                rp.add(Math.round(l + (p - l) * i / n + (i == 0 || i == n ? 0 : i % 2 == 1 ? 20 : -10)));
            }
            LocalDate day = LocalDate.parse(q.get("input_time").getAsString().substring(0, 10));
            for (int i = 0; i < 7; i++) {
                wd.add(day.minusDays(6 - i).toString().substring(5));
                wp.add(i == 6 ? Math.round(p) : Math.round(l + (5 - i) * (i % 2 == 0 ? 15 : -20)));
            }
            real.add("date", rd);
            real.add("price", rp);
            week.add("date", wd);
            week.add("price", wp);
            d.add("market_real", bounds(real));
            d.add("week", bounds(week));
            d.addProperty("curve_time", TIMES[TIMES.length - 1]);
            d.addProperty("curve_price", q.get("price").getAsString());
            d.addProperty("curve_per", d.get("change_per").getAsString());
            d.addProperty("is_follow", follow(st, r, q.get("pid").getAsString()) == null ? 0 : 1);
            return StandInServer.ok(d);
        });
        s.route("GET", "/market/supplier", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("home_suppliers")) {
                if (r.param("pid").equals(e.getAsJsonObject().get("pid").getAsString())) out.add(e);
            }
            return StandInServer.ok(Store.page(out, r.intParam("page", 1), r.intParam("size", 10)));
        });
        // quote, shop and warehouse pages: collect by pid, type 1 add / 2 cancel
        s.route("POST", "/market/follow", r -> {
            if (r.user() == null) return StandInServer.fail(401, "2", "请先登录");
            String pid = r.param("pid");
            JsonObject f = follow(st, r, pid);
            if ("1".equals(r.param("type")) && f == null && !pid.isEmpty()) {
                addFollow(st, r, pid);
                return StandInServer.ok("已收藏", null);
            }
            if ("2".equals(r.param("type")) && f != null) {
                st.list("home_follows").remove(f);
                return StandInServer.ok("取消收藏成功", null);
            }
            return StandInServer.fail(412, "2", f == null ? "尚未收藏" : "已收藏");
        });
        s.route("GET", "/market/follow", r -> {
            if (r.user() == null) return StandInServer.fail(404, "2", "请先登录");
            JsonArray out = new JsonArray();
            JsonArray fs = st.list("home_follows");
            for (int i = fs.size() - 1; i >= 0; i--) {
                JsonObject f = fs.get(i).getAsJsonObject();
                JsonObject q = st.find("home_quotes", "pid", f.get("pid").getAsString());
                if (mine(f, r) && q != null && matches(q, r.param("keywords"))) out.add(view(q));
            }
            if (out.size() == 0) return StandInServer.fail(404, "2", "暂无收藏的行情");
            return StandInServer.ok(Store.page(out, r.intParam("page", 1), r.intParam("size", 15)));
        });
        s.route("POST", "/market/appoint/follow", r -> {
            if (r.user() == null) return StandInServer.fail(412, "2", "请先登录");
            String kw = r.param("keywords").trim();
            boolean found = false;
            for (JsonElement e : st.list("home_quotes")) {
                JsonObject q = e.getAsJsonObject();
                if (kw.isEmpty() || !matches(q, kw)) continue;
                found = true;
                String pid = q.get("pid").getAsString();
                if (follow(st, r, pid) == null) {
                    addFollow(st, r, pid);
                    return StandInServer.ok("已关注" + q.get("type").getAsString() + "/" + q.get("f_name").getAsString()
                            + "/" + q.get("model").getAsString(), null);
                }
            }
            return StandInServer.fail(412, "2", found ? "相关行情已全部关注" : "未找到相关行情");
        });
        // call records of supplier, shop and warehouse phones
        s.route("POST", "/mobile", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("user", uid(r));
            for (String k : new String[]{"id", "type", "mobile"}) c.addProperty(k, r.param(k));
            st.list("home_calls").add(c);
            return StandInServer.ok("ok", null);
        });
        s.route("GET", "/market/history", r -> {
            JsonArray h = new JsonArray();
            JsonArray all = st.list("home_history");
            for (int i = all.size() - 1; i >= 0 && h.size() < 10; i--) {
                if (mine(all.get(i).getAsJsonObject(), r)) h.add(all.get(i).getAsJsonObject().get("keywords"));
            }
            JsonObject data = new JsonObject();
            data.add("history", h);
            data.add("recommendation", st.list("home_hot"));
            return StandInServer.ok(data);
        });
        s.route("DELETE", "/market/delete", r -> {
            st.list("home_history").asList().removeIf(e -> mine(e.getAsJsonObject(), r));
            return StandInServer.ok("删除成功", null);
        });
        s.route("GET", "/messages", r -> {
            if (r.user() == null) return StandInServer.fail(401, "2", "请先登录");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("home_messages")) if (mine(e.getAsJsonObject(), r)) out.add(e);
            return StandInServer.ok(out);
        });
        s.route("GET", "/messages/(\\d+)", r -> {
            JsonObject m = st.find("home_messages", "id", r.group(1));
            if (m == null || r.user() == null || !mine(m, r)) return StandInServer.fail(404, "2", "消息不存在");
            m.addProperty("is_read", 1);
            return StandInServer.ok(m);
        });
    }

    private static String uid(Req r) {
        JsonObject u = r.user();
        return u == null ? "" : u.get("id").getAsString();
    }

    private static boolean mine(JsonObject o, Req r) {
        return uid(r).equals(o.get("user").getAsString());
    }

    private static JsonObject follow(Store st, Req r, String pid) {
        for (JsonElement e : st.list("home_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (mine(f, r) && pid.equals(f.get("pid").getAsString())) return f;
        }
        return null;
    }

    private static void addFollow(Store st, Req r, String pid) {
        JsonObject f = new JsonObject();
        f.addProperty("user", uid(r));
        f.addProperty("pid", pid);
        st.list("home_follows").add(f);
    }

    /** Every space-separated word is found in type, f_name, model or store. */
    private static boolean matches(JsonObject q, String kw) {
        for (String w : kw.trim().split("\\s+")) {
            if (!Store.matches(q, w, "type", "f_name", "model", "store")) return false;
        }
        return true;
    }

    /** A quote with change, change_per and change_status worked out from price and last_price. */
    private static JsonObject view(JsonObject q) {
        JsonObject o = q.deepCopy();
        float p = q.get("price").getAsFloat(), l = q.get("last_price").getAsFloat(), c = p - l;
        o.addProperty("change_status", c == 0 ? "0" : c > 0 ? "1" : "2");
        o.addProperty("change", (c > 0 ? "+" : "") + Math.round(c));
        o.addProperty("change_per", c == 0 ? "持平" : String.format("%+.2f%%", c * 100 / l));
        return o;
    }

    /** The range's change_status ("" for all). */
    private static String status(JsonObject range) {
        return range == null || !range.has("status") ? "" : range.get("status").getAsString();
    }

    private static JsonObject find(JsonArray arr, int type) {
        for (JsonElement e : arr) if (e.getAsJsonObject().get("type").getAsInt() == type) return e.getAsJsonObject();
        return null;
    }

    /** Counts a matching quote into a filter item; type 0 counts every quote. */
    private static void count(JsonObject item, boolean hit) {
        int n = item.has("count") ? item.get("count").getAsInt() : 0;
        if (hit || item.get("type").getAsInt() == 0) n++;
        item.addProperty("count", n);
    }

    /** Chart bounds: min below the lowest price, max above the highest. */
    private static JsonObject bounds(JsonObject chart) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (JsonElement e : chart.getAsJsonArray("price")) {
            min = Math.min(min, e.getAsFloat());
            max = Math.max(max, e.getAsFloat());
        }
        chart.addProperty("min", (int) Math.floor(min));
        chart.addProperty("max", (int) Math.ceil(max) + 50);
        return chart;
    }
}
