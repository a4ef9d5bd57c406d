/* Stand-in server: the routes of the app's ContactsSupdem screens (contacts, supply/demand, quotations, main products). */
package standin.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Req;
import standin.StandInServer;
import standin.Store;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class ContactsSupdemRoutes {
    /** Posts a user without membership may hold. */
    static final int FREE_POSTS = 3;
    static final List<String> TYPES = Arrays.asList("0", "7", "1", "2", "4", "5");

    public static void register(StandInServer s) {
        Store st = s.store;

        // ---- contacts ----
        s.route("GET", "/contacts", r -> {
            String region = r.param("region", "0"), kw = r.param("keywords");
            JsonArray inRegion = new JsonArray(), rows = new JsonArray();
            for (JsonElement e : st.list("supdem_contacts")) {
                JsonObject c = e.getAsJsonObject();
                if (("0".equals(region) || region.equals(str(c, "region")))
                        && Store.matches(c, kw, "c_name", "name", "main_product", "need_product")) inRegion.add(c);
            }
            JsonArray total = new JsonArray();
            for (String t : TYPES) {
                JsonArray in = ofType(inRegion, t);
                JsonObject o = new JsonObject();
                o.addProperty("count", String.valueOf(in.size()));
                total.add(o);
                if (t.equals(r.param("c_type", "0"))) rows = in;
            }
            StandInServer.Resp resp = ok(Store.page(rows, r.intParam("page", 1), r.intParam("size", 10)));
            resp.body.getAsJsonObject().add("total", total);
            return resp;
        });
        s.route("GET", "/contacts/permissions", r -> {
            if (r.user() == null) return fail(401, "1", "请您先登录塑料圈!");
            return contact(st, r.param("user_id")) == null ? fail(404, "2", "该用户不存在") : ok("ok", null);
        });
        s.route("GET", "/contacts/detail", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(401, "1", "请您先登录塑料圈!");
            JsonObject c = contact(st, r.param("user_id"));
            if (c == null) return fail(404, "2", "该用户不存在");
            JsonObject d = c.deepCopy();
            d.addProperty("is_follow", follow(st, id(u), r.param("user_id")) == null ? 0 : 1);
            return ok(d);
        });
        s.route("POST", "/contacts/follow", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(401, "1", "请您先登录塑料圈!");
            String to = r.param("focused_id");
            if (contact(st, to) == null) return fail(404, "2", "该用户不存在");
            JsonObject f = follow(st, id(u), to);
            JsonObject d = new JsonObject();
            if (f != null) {
                st.list("signin_follows").remove(f);
                d.addProperty("is_follow", 0);
                return ok("取消关注成功", d);
            }
            f = new JsonObject();
            f.addProperty("user_id", id(u));
            f.addProperty("focused_id", to);
            st.list("signin_follows").add(f);
            d.addProperty("is_follow", 1);
            return ok("关注成功", d);
        });

        // ---- supply / demand ----
        s.route("GET", "/requirements", r -> {
            JsonObject u = r.user();
            String sort = r.param("sortField2"), type = r.param("type", "0");
            if (!sort.isEmpty() && u == null) return fail(401, "1", "您的登录已失效，请重新登录");
            Set<String> users = null, models = null;
            if ("CONCERN".equals(sort)) {
                users = new HashSet<>();
                for (JsonElement e : st.list("signin_follows"))
                    if (id(u).equals(str(e.getAsJsonObject(), "user_id"))) users.add(str(e.getAsJsonObject(), "focused_id"));
                if (users.isEmpty()) return fail(404, "23", "您还未关注任何人");
            } else if ("DEMANDORSUPPLY".equals(sort)) {
                users = new HashSet<>(Arrays.asList(id(u)));
            } else if ("AUTO".equals(sort)) {
                models = new HashSet<>();
                for (JsonElement e : st.list("supdem_posts"))
                    if (id(u).equals(str(e.getAsJsonObject(), "user_id"))) models.add(str(e.getAsJsonObject(), "model").toUpperCase());
                if (models.isEmpty()) return fail(404, "26", "发布供求信息后才能为您智能推荐");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : st.list("supdem_posts")) {
                JsonObject p = e.getAsJsonObject();
                if (!"0".equals(type) && !type.equals(str(p, "type"))) continue;
                if (!Store.matches(p, r.param("keywords"), "c_name", "name", "model", "f_name", "store_house", "content")) continue;
                if (users != null && !users.contains(str(p, "user_id"))) continue;
                if (models != null && (id(u).equals(str(p, "user_id")) || !models.contains(str(p, "model").toUpperCase()))) continue;
                rows.add(p);
            }
            if (rows.size() == 0 && r.intParam("page", 1) == 1) {
                if ("CONCERN".equals(sort)) return fail(404, "27", "您关注的人暂未发布供求信息");
                if ("DEMANDORSUPPLY".equals(sort)) return fail(404, "24", "您还未发布供求信息，快去发布吧！");
                if ("AUTO".equals(sort)) return fail(404, "28", "暂无与您的供求匹配的信息，多发布一些供求吧");
            }
            StandInServer.Resp resp = ok(Store.page(rows, r.intParam("page", 1), r.intParam("size", 10)));
            resp.body.getAsJsonObject().addProperty("hot_search", "7000F");
            return resp;
        });
        s.route("GET", "/requirements/details", r -> {
            JsonObject p = st.find("supdem_posts", "id", r.param("id"));
            return p == null ? fail(404, "2", "该供求信息不存在") : ok(p);
        });
        s.route("GET", "/requirements/analysis", r -> {
            if (r.param("content").trim().isEmpty()) return StandInServer.code("1", "内容不能为空");
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("message", "ok");
            o.addProperty("content", r.param("content"));
            o.add("data", parse(r.param("content")));
            return new StandInServer.Resp(200, o);
        });
        s.route("POST", "/requirements", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(401, "1", "请您先登录塑料圈!");
            String id = r.param("id");
            JsonObject p;
            if (!id.isEmpty()) {
                p = st.find("supdem_posts", "id", id);
                if (p == null || !id(u).equals(str(p, "user_id"))) return fail(404, "2", "该供求信息不存在");
            } else {
                int mine = 0;
                for (JsonElement e : st.list("supdem_posts"))
                    if (id(u).equals(str(e.getAsJsonObject(), "user_id"))) mine++;
                if (!vip(u) && mine >= FREE_POSTS)
                    return fail(403, "4", "非会员最多发布" + FREE_POSTS + "条供求信息，开通会员可发布更多");
                p = new JsonObject();
                p.addProperty("id", String.valueOf(st.newId()));
                p.addProperty("user_id", id(u));
                p.addProperty("c_name", str(u, "c_name"));
                p.addProperty("name", str(u, "name"));
                p.addProperty("is_shop", "0");
                p.addProperty("from", "1");
                p.addProperty("comments", "0");
                p.addProperty("offers", "0");
                insertFirst(st.list("supdem_posts"), p);
            }
            p.addProperty("type", "2".equals(r.param("type")) ? "2" : "1");
            p.addProperty("content", r.param("content"));
            p.addProperty("input_time", now());
            if ("1".equals(r.param("mode"))) {
                JsonArray parsed = parse(r.param("content"));
                JsonObject f = parsed.size() > 0 ? parsed.get(0).getAsJsonObject() : new JsonObject();
                for (String k : new String[]{"model", "unit_price", "f_name", "store_house", "cargo_type"})
                    p.addProperty(k, str(f, k));
            } else {
                p.addProperty("model", r.param("model"));
                p.addProperty("unit_price", r.param("price"));
                p.addProperty("f_name", r.param("vendor"));
                p.addProperty("store_house", r.param("storehouse"));
                // transaction_type "0" 现货 / "1" 期货 is kept as cargo_type "1" 现货 / "2" 期货
                p.addProperty("cargo_type", "0".equals(r.param("transaction_type")) ? "1" : "2");
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("message", "发布成功");
            o.addProperty("id", str(p, "id"));
            return new StandInServer.Resp(200, o);
        });

        // ---- quotations ----
        s.route("POST", "/market/offer", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(401, "1", "请您先登录塑料圈!");
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(st.newId()));
            o.addProperty("user_id", id(u));
            o.addProperty("c_name", str(u, "c_name"));
            o.addProperty("name", str(u, "name"));
            String[][] keys = {{"type", "type"}, {"f_name", "vendor"}, {"model", "model"}, {"store", "storehouse"}, {"price", "price"}};
            for (String[] k : keys) {
                if (r.param(k[1]).trim().isEmpty()) return fail(412, "1", "请输入完整的数据！");
                o.addProperty(k[0], r.param(k[1]).trim());
            }
            o.addProperty("input_time", now());
            o.addProperty("sign", 3);
            insertFirst(st.list("supdem_offers"), o);
            return ok("发布报价成功", null);
        });
        s.route("GET", "/personal/offer", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(401, "1", "请您先登录塑料圈!");
            JsonArray mine = new JsonArray();
            for (JsonElement e : st.list("supdem_offers"))
                if (id(u).equals(str(e.getAsJsonObject(), "user_id"))) mine.add(e);
            JsonArray page = Store.page(mine, r.intParam("page", 1), r.intParam("size", 10));
            return page.size() == 0 ? fail(404, "2", "暂无报价") : ok(page);
        });
        s.route("POST", "/personal/shelf", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(401, "1", "请您先登录塑料圈!");
            JsonObject o = st.find("supdem_offers", "id", r.param("id"));
            if (o == null || !id(u).equals(str(o, "user_id"))) return fail(404, "2", "该报价不存在");
            st.list("supdem_offers").remove(o);
            return ok("下架成功", null);
        });

        // ---- main products ----
        s.route("GET", "/personal/label", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(401, "1", "请您先登录塑料圈!");
            JsonObject saved = st.find("supdem_user_labels", "user_id", id(u));
            Set<String> ids = new HashSet<>(Arrays.asList((saved == null ? "" : str(saved, "ids")).split(",")));
            JsonArray data = st.list("supdem_labels").deepCopy();
            for (JsonElement c : data)
                for (JsonElement l : c.getAsJsonObject().getAsJsonArray("list"))
                    l.getAsJsonObject().addProperty("checked", ids.contains(str(l.getAsJsonObject(), "id")) ? 1 : 0);
            return ok(data);
        });
        s.route("POST", "/personal/label", r -> {
            JsonObject u = r.user();
            if (u == null) return fail(401, "1", "请您先登录塑料圈!");
            if (r.param("ids").isEmpty()) return StandInServer.code("1", "请选择主营产品!");
            JsonObject saved = st.find("supdem_user_labels", "user_id", id(u));
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("user_id", id(u));
                st.list("supdem_user_labels").add(saved);
            }
            saved.addProperty("ids", r.param("ids"));
            return ok("保存成功", null);
        });
    }

    /**
     * Reads quick text such as "伊朗石化 7000F 10000 上海浦东 现货" (one entry per line): a word with letters or
     * digits is the model (a bare number only when no model came yet), the next bare number the price,
     * 现货/期货 the cargo type, the remaining words maker then delivery place. Entries need model and price.
     */
    static JsonArray parse(String content) {
        JsonArray out = new JsonArray();
        for (String line : content.split("[\\n;；]")) {
            JsonObject o = new JsonObject();
            String model = "", price = "", fName = "", house = "", cargo = "2";
            for (String t : line.trim().split("[\\s,，]+")) {
                if (t.isEmpty()) continue;
                if (t.equals("现货") || t.equals("期货")) cargo = t.equals("现货") ? "1" : "2";
                else if (t.matches("\\d+(\\.\\d+)?") && !model.isEmpty() && price.isEmpty()) price = t;
                else if (t.matches(".*[A-Za-z0-9].*") && model.isEmpty()) model = t.toUpperCase();
                else if (fName.isEmpty()) fName = t;
                else if (house.isEmpty()) house = t;
            }
            if (model.isEmpty() || price.isEmpty()) continue;
            o.addProperty("model", model);
            o.addProperty("unit_price", price);
            o.addProperty("f_name", fName);
            o.addProperty("store_house", house);
            o.addProperty("cargo_type", cargo);
            out.add(o);
        }
        return out;
    }

    static JsonArray ofType(JsonArray all, String t) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            if ("0".equals(t) || ("7".equals(t) ? "1".equals(str(c, "isshop")) : t.equals(str(c, "type")))) out.add(c);
        }
        return out;
    }

    /** A directory entry, else the plain profile of a registered user or of a person in the fans lists. */
    static JsonObject contact(Store st, String userId) {
        JsonObject c = st.find("supdem_contacts", "user_id", userId);
        JsonObject u = c != null ? null : st.find("users", "id", userId);
        if (c == null && u == null) u = st.find("signin_people", "id", userId);
        if (u == null) return c;
        c = new JsonObject();
        c.addProperty("user_id", userId);
        for (String k : new String[]{"c_name", "name", "sex", "thumb", "mobile"}) c.addProperty(k, str(u, k));
        return c;
    }

    static JsonObject follow(Store st, String userId, String to) {
        for (JsonElement e : st.list("signin_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (userId.equals(str(f, "user_id")) && to.equals(str(f, "focused_id"))) return f;
        }
        return null;
    }

    static boolean vip(JsonObject u) {
        return u.has("is_vip") && "1".equals(u.get("is_vip").getAsString());
    }

    static void insertFirst(JsonArray arr, JsonElement e) {
        arr.add(e);
        for (int i = arr.size() - 1; i > 0; i--) arr.set(i, arr.get(i - 1));
        arr.set(0, e);
    }

    static String id(JsonObject u) {
        return str(u, "id");
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
