/* Stand-in server: the routes of the app's ShopOrders screens (plastics mall, pre-orders, my orders, invoices). */
package standin.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Req;
import standin.StandInServer;
import standin.StandInServer.Resp;
import standin.Store;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class ShopOrdersRoutes {
    private static final Resp NO_LOGIN = fail(401, "401", "请先登录");
    private static final String[] STARS = {"manager_service", "invoice_service", "delivery_speed", "logistics_service"};

    public static void register(StandInServer s) {
        Store st = s.store;

        // ---- plastics mall ----
        s.route("GET", "/shopping", r -> {
            JsonArray hits = new JsonArray();
            for (JsonElement e : st.list("orders_shop")) {
                if (Store.matches(e.getAsJsonObject(), r.param("keyword").trim(), "f_name", "model", "process_type")) {
                    hits.add(shopItem(st, e.getAsJsonObject(), r));
                }
            }
            int page = r.intParam("page", 1);
            JsonArray rows = Store.page(hits, page, r.intParam("size", 10));
            if (rows.size() == 0) return fail(404, "404", page == 1 ? "没有找到相关商品" : "没有更多数据了");
            return ok(rows);
        });
        s.route("GET", "/shopping/detail", r -> {
            JsonObject item = st.find("orders_shop", "id", r.param("id"));
            if (item == null) return fail(404, "404", "商品不存在");
            JsonObject o = shopItem(st, item, r);
            o.addProperty("num", item.get("total_num").getAsDouble());
            if (!o.has("unit")) o.addProperty("unit", "吨");
            return ok(o);
        });
        // seller notification, contact and pre-order intent are counted on the item
        s.route("GET", "/shopping/sendMsg", r -> count(st, r, "msg_count"));
        s.route("GET", "/shopping/contact", r -> count(st, r, "contact_count"));
        s.route("POST", "/shopping/pre/order/ua", r -> count(st, r, "ua_count"));
        s.route("POST", "/shopping/order", r -> {
            JsonObject u = r.user();
            if (u == null) return NO_LOGIN;
            JsonObject item = st.find("orders_shop", "id", r.param("id"));
            if (item == null) return fail(404, "404", "商品不存在");
            int n = r.intParam("total_num", 0);
            if (n < 1) return fail(404, "404", "数量最低为1吨!");
            if (preOrder(st, id(u), item) != null) return fail(404, "404", "您已下单该商品");
            int stock = item.get("total_num").getAsInt();
            if (n > stock) return fail(404, "404", "库存不足");
            item.addProperty("total_num", stock - n);
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(st.newId()));
            p.addProperty("user_id", id(u));
            p.addProperty("shop_id", item.get("id").getAsString());
            p.addProperty("total_num", n);
            p.addProperty("input_time", now());
            st.list("orders_preorders").add(p);
            return ok("预下单成功", null);
        });
        s.route("GET", "/shopping/pre/order", r -> {
            JsonObject u = r.user();
            if (u == null) return NO_LOGIN;
            JsonArray mine = new JsonArray();
            JsonArray all = st.list("orders_preorders");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject p = all.get(i).getAsJsonObject();
                JsonObject item = st.find("orders_shop", "id", str(p, "shop_id"));
                if (id(u).equals(str(p, "user_id")) && item != null) {
                    JsonObject o = item.deepCopy();
                    int n = p.get("total_num").getAsInt();
                    o.addProperty("total_num", n);
                    o.addProperty("total_price", money(n * item.get("price").getAsDouble()));
                    o.addProperty("input_time", str(p, "input_time"));
                    mine.add(o);
                }
            }
            int page = r.intParam("page", 1);
            JsonArray rows = Store.page(mine, page, 10);
            String mobile = st.value("orders_service_mobile").getAsString();
            if (rows.size() == 0 && page > 1) return fail(404, "404", "没有更多数据了");
            Resp resp = rows.size() == 0 ? StandInServer.code("404", "暂无预下单") : ok(rows);
            resp.body.getAsJsonObject().addProperty("mobile", mobile);
            return resp;
        });
        // collecting (POST /market/follow) and call records (POST /mobile) are answered by HomeMarketRoutes

        // ---- my orders ----
        s.route("GET", "/order/rise", r -> {
            JsonObject u = r.user();
            if (u == null) return NO_LOGIN;
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("orders_rise")) {
                if (id(u).equals(str(e.getAsJsonObject(), "owner"))) out.add(e);
            }
            return ok(out);
        });
        s.route("GET", "/order", r -> {
            JsonObject u = r.user();
            if (u == null) return NO_LOGIN;
            String uid = owner(st, u, r);
            if (uid == null) return fail(403, "403", "无权查看该抬头的订单");
            JsonArray hits = new JsonArray();
            JsonArray all = st.list("orders_orders");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                boolean signed = "1".equals(str(o, "sign"));
                if (!uid.equals(str(o, "user_id"))
                        || !r.param("c_id").isEmpty() && !r.param("c_id").equals(str(o, "c_id"))
                        || !r.param("order_sn").isEmpty() && !str(o, "order_sn").contains(r.param("order_sn"))
                        || "1".equals(r.param("out")) && shipped(o)
                        || "1".equals(r.param("sign")) && (!shipped(o) || signed)
                        || "1".equals(r.param("invoice")) && (!signed || unbilled(o) == 0)
                        || "1".equals(r.param("comments")) && (!signed || o.has("comment"))) {
                    continue;
                }
                hits.add(orderRow(o));
            }
            JsonArray rows = Store.page(hits, r.intParam("page", 1), r.intParam("size", 10));
            if (rows.size() == 0) return fail(404, "404", "没有更多订单了");
            return ok(rows);
        });
        s.route("POST", "/order/sign", r -> {
            Object o = order(st, r);
            if (!(o instanceof JsonObject)) return (Resp) o;
            JsonObject order = (JsonObject) o;
            if (!shipped(order)) return StandInServer.code("2", "订单尚未出库");
            if ("1".equals(str(order, "sign"))) return StandInServer.code("2", "订单已确认收货");
            order.addProperty("sign", "1");
            order.addProperty("sign_time", now());
            log(order, "买家已确认收货");
            return ok("确认收货成功", null);
        });
        s.route("GET", "/order/summary", r -> {
            Object o = order(st, r);
            if (!(o instanceof JsonObject)) return (Resp) o;
            JsonObject order = (JsonObject) o;
            JsonObject user = st.find("users", "id", str(order, "user_id"));
            JsonObject ex = order.has("express") ? order.getAsJsonObject("express") : null;
            JsonObject d = new JsonObject();
            d.addProperty("status", status(order));
            d.addProperty("order_sn", str(order, "order_sn"));
            d.addProperty("input_time", str(order, "input_time"));
            d.addProperty("sign_time", str(order, "sign_time"));
            d.addProperty("invoice_express_company", ex == null ? "暂无信息" : str(ex, "company"));
            d.addProperty("invoice_courier_number", ex == null ? "暂无信息" : str(ex, "number"));
            d.addProperty("total_price", money(total(order)));
            d.addProperty("collection_price", money(shipped(order) ? total(order) : 0));
            d.addProperty("unbilling_price", money(unbilled(order)));
            d.addProperty("name", order.has("name") ? str(order, "name") : user == null ? "" : str(user, "name"));
            d.addProperty("mobile", order.has("mobile") ? str(order, "mobile") : user == null ? "" : str(user, "phone"));
            d.addProperty("invoice_status", invoiceStatus(order));
            int score = 0;
            if (order.has("comment")) {
                int sum = 0, n = 0;
                for (JsonElement e : order.getAsJsonObject("comment").getAsJsonArray("score")) {
                    if (e.getAsInt() > 0) {
                        sum += e.getAsInt();
                        n++;
                    }
                }
                score = n == 0 ? 0 : Math.round((float) sum / n);
            }
            d.addProperty("comments_score", String.valueOf(score));
            d.addProperty("complaint_show", order.has("complaint") ? 0 : 1);
            JsonArray detail = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("product")) {
                JsonObject p = e.getAsJsonObject(), row = new JsonObject();
                row.addProperty("f_name", str(p, "f_name"));
                row.addProperty("model", str(p, "model"));
                row.addProperty("unit_price", str(p, "unit_price"));
                row.addProperty("number", p.get("number").getAsDouble());
                detail.add(row);
            }
            d.add("detail", detail);
            return ok(d);
        });
        s.route("GET", "/order/detail", r -> {
            Object o = order(st, r);
            if (!(o instanceof JsonObject)) return (Resp) o;
            JsonObject order = (JsonObject) o;
            JsonArray out = new JsonArray();
            if (order.has("log")) {
                JsonArray log = order.getAsJsonArray("log");
                for (int i = log.size() - 1; i >= 0; i--) out.add(log.get(i));
            }
            if (shipped(order)) out.add(trace(str(order, "out_time"), "订单已出库"));
            out.add(trace(str(order, "input_time"), "订单已生成"));
            return ok(out);
        });
        s.route("GET", "/order/traces", r -> {
            Object o = order(st, r);
            if (!(o instanceof JsonObject)) return (Resp) o;
            JsonObject ex = ((JsonObject) o).getAsJsonObject("express");
            if (ex == null) return fail(404, "404", "暂无物流信息");
            JsonObject d = new JsonObject();
            d.addProperty("logistic", str(ex, "company") + " " + str(ex, "number"));
            d.addProperty("address", str(ex, "address"));
            d.add("traces", ex.get("traces"));
            return ok(d);
        });
        s.route("PUT", "/order/complaint", r -> {
            Object o = order(st, r);
            if (!(o instanceof JsonObject)) return (Resp) o;
            JsonObject order = (JsonObject) o;
            if (r.param("content").trim().isEmpty()) return fail(403, "403", "请填写投诉内容");
            if (order.has("complaint")) return fail(403, "403", "您已投诉过该订单");
            JsonObject c = new JsonObject();
            c.addProperty("type", r.param("type", "1"));
            c.addProperty("content", r.param("content"));
            c.addProperty("input_time", now());
            order.add("complaint", c);
            log(order, "买家提交了" + ("2".equals(r.param("type")) ? "服务投诉" : "业务投诉"));
            return ok("投诉成功，我们会尽快处理", null);
        });

        // ---- evaluation ----
        s.route("GET", "/order/comments/stars", r -> ok(st.value("orders_stars")));
        s.route("PUT", "/order/comments", r -> {
            Object o = order(st, r);
            if (!(o instanceof JsonObject)) return (Resp) o;
            JsonObject order = (JsonObject) o;
            if (!"1".equals(str(order, "sign"))) return fail(403, "403", "订单签收后才能评价");
            if (order.has("comment")) return fail(403, "403", "该订单已评价");
            String content = r.param("content").trim();
            if (content.length() < 10) return fail(403, "403", "输入内容不能少于10个字!");
            boolean logistics = "1".equals(str(order, "type"));
            String[] sc = r.param("score").split(",");
            JsonArray score = new JsonArray();
            for (int i = 0; i < 4; i++) {
                int v;
                try {
                    v = Integer.parseInt(sc[i].trim());
                } catch (RuntimeException e) {
                    v = 0;
                }
                if (v > 5 || v < 0 || v == 0 && (i < 2 || logistics)) return fail(403, "403", "请完成评分");
                score.add(logistics || i < 2 ? v : 0);
            }
            JsonObject c = new JsonObject();
            c.add("score", score);
            c.addProperty("content", content);
            c.addProperty("anonymity", r.param("anonymity", "0"));
            c.addProperty("points", logistics ? 40 : 30);
            c.addProperty("input_time", now());
            order.add("comment", c);
            log(order, "买家已评价");
            return ok("评价成功", null);
        });
        s.route("GET", "/order/comments", r -> {
            Object o = order(st, r);
            if (!(o instanceof JsonObject)) return (Resp) o;
            JsonObject order = (JsonObject) o;
            if (!order.has("comment")) return fail(404, "404", "暂无评价");
            JsonObject c = order.getAsJsonObject("comment"), stars = st.value("orders_stars").getAsJsonObject(), d = new JsonObject();
            JsonArray score = c.getAsJsonArray("score");
            for (int i = 0; i < 4; i++) {
                int v = score.get(i).getAsInt();
                d.addProperty(STARS[i], v);
                d.addProperty(STARS[i] + "_str", v == 0 ? "" : stars.getAsJsonArray(STARS[i]).get(v - 1).getAsString());
            }
            d.addProperty("content", str(c, "content"));
            d.addProperty("type", Integer.parseInt(str(order, "type")));
            d.addProperty("points", c.get("points").getAsInt());
            return ok(d);
        });

        // ---- invoices ----
        s.route("GET", "/regions/formatter", r -> ok(st.value("orders_regions")));
        s.route("GET", "/order/address", r -> {
            JsonObject u = r.user();
            if (u == null) return NO_LOGIN;
            JsonObject a = st.find("orders_addresses", "user_id", id(u));
            if (a == null) return fail(404, "404", "暂无收票地址");
            JsonObject d = a.deepCopy();
            d.addProperty("origin", origin(st, str(a, "origin_ids")));
            return ok(d);
        });
        s.route("GET", "/order/invoice", r -> {
            Object o = order(st, r);
            if (!(o instanceof JsonObject)) return (Resp) o;
            JsonObject order = (JsonObject) o;
            if (!order.has("invoices")) return fail(404, "404", "暂无开票信息");
            JsonArray detail = new JsonArray();
            double price = 0;
            for (JsonElement e : order.getAsJsonArray("invoices")) {
                detail.addAll(e.getAsJsonObject().getAsJsonArray("detail"));
                price += e.getAsJsonObject().get("price").getAsDouble();
            }
            JsonObject rise = st.find("orders_rise", "c_id", str(order, "c_id")), d = new JsonObject();
            d.addProperty("c_name", rise == null ? "" : str(rise, "c_name"));
            d.addProperty("invoice_status", invoiceStatus(order));
            d.addProperty("invoice_price", money(price));
            d.add("detail", detail);
            return ok(d);
        });
        s.route("POST", "/order/invoice", r -> {
            Object o = order(st, r);
            if (!(o instanceof JsonObject)) return (Resp) o;
            JsonObject order = (JsonObject) o;
            if (!"1".equals(str(order, "sign"))) return fail(403, "403", "订单签收后才能申请开票");
            if (unbilled(order) == 0) return fail(403, "403", "该订单已全部开票");
            String address = r.param("address").trim(), location = r.param("location");
            if (address.isEmpty() || location.split("[|]").length != 3) return fail(403, "403", "请填写完整的收票地址");
            JsonArray detail = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("product")) {
                JsonObject p = e.getAsJsonObject();
                if (p.has("billed")) continue;
                JsonObject row = new JsonObject();
                row.addProperty("f_name", str(p, "f_name"));
                row.addProperty("model", str(p, "model"));
                row.addProperty("b_number", str(p, "number"));
                detail.add(row);
            }
            JsonObject inv = new JsonObject();
            inv.addProperty("input_time", now());
            inv.addProperty("price", money(unbilled(order)));
            inv.addProperty("address", origin(st, location) + address);
            inv.add("detail", detail);
            if (!order.has("invoices")) order.add("invoices", new JsonArray());
            order.getAsJsonArray("invoices").add(inv);
            for (JsonElement e : order.getAsJsonArray("product")) e.getAsJsonObject().addProperty("billed", true);
            JsonObject a = st.find("orders_addresses", "user_id", id(r.user()));
            if (a == null) {
                a = new JsonObject();
                a.addProperty("user_id", id(r.user()));
                a.addProperty("name", str(r.user(), "name"));
                a.addProperty("mobile", str(r.user(), "phone"));
                st.list("orders_addresses").add(a);
            }
            a.addProperty("origin_ids", location);
            a.addProperty("address", address);
            log(order, "买家申请开票");
            return ok("开票申请已提交", null);
        });
    }

    // ---- helpers ----

    private static String id(JsonObject user) {
        return str(user, "id");
    }

    private static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static Resp count(Store st, Req r, String field) {
        JsonObject item = st.find("orders_shop", "id", r.param("id"));
        if (item == null) return fail(404, "404", "商品不存在");
        item.addProperty(field, item.has(field) ? item.get(field).getAsInt() + 1 : 1);
        return ok("ok", new JsonPrimitive(str(item, "pub_mobile")));
    }

    private static JsonObject preOrder(Store st, String uid, JsonObject item) {
        for (JsonElement e : st.list("orders_preorders")) {
            JsonObject p = e.getAsJsonObject();
            if (uid.equals(str(p, "user_id")) && str(item, "id").equals(str(p, "shop_id"))) return p;
        }
        return null;
    }

    private static JsonObject follow(Store st, String uid, String pid) {
        for (JsonElement e : st.list("home_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (uid.equals(str(f, "user")) && pid.equals(str(f, "pid"))) return f;
        }
        return null;
    }

    /** A mall row as the caller sees it: "已下单" once they pre-ordered it, collected when they follow its pid. */
    private static JsonObject shopItem(Store st, JsonObject item, Req r) {
        JsonObject o = item.deepCopy();
        JsonObject u = r.user();
        if (u != null && preOrder(st, id(u), item) != null) o.addProperty("status", "已下单");
        o.addProperty("is_collection", u != null && follow(st, id(u), str(item, "pid")) != null ? "1" : "0");
        return o;
    }

    /** The user whose orders are asked for: the signed-in user or one of their switchable headers; null if not theirs. */
    private static String owner(Store st, JsonObject u, Req r) {
        String uid = r.param("user_id");
        if (uid.isEmpty() || "0".equals(uid)) return id(u);
        return mayAct(st, u, uid) ? uid : null;
    }

    private static boolean mayAct(Store st, JsonObject u, String uid) {
        if (uid.equals(id(u))) return true;
        for (JsonElement e : st.list("orders_rise")) {
            JsonObject h = e.getAsJsonObject();
            if (id(u).equals(str(h, "owner")) && uid.equals(str(h, "user_id"))) return true;
        }
        return false;
    }

    /** The order "o_id" of the caller (any of their headers), or the failure answer. */
    private static Object order(Store st, Req r) {
        JsonObject u = r.user();
        if (u == null) return NO_LOGIN;
        JsonObject o = st.find("orders_orders", "o_id", r.param("o_id"));
        if (o != null && mayAct(st, u, str(o, "user_id"))) return o;
        return fail(404, "404", "订单不存在");
    }

    private static boolean shipped(JsonObject o) {
        return !str(o, "out_time").isEmpty();
    }

    private static double total(JsonObject o) {
        double t = 0;
        for (JsonElement e : o.getAsJsonArray("product")) {
            t += e.getAsJsonObject().get("number").getAsDouble() * e.getAsJsonObject().get("unit_price").getAsDouble();
        }
        return t;
    }

    private static double unbilled(JsonObject o) {
        double t = 0;
        for (JsonElement e : o.getAsJsonArray("product")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("billed")) t += p.get("number").getAsDouble() * p.get("unit_price").getAsDouble();
        }
        return t;
    }

    private static String invoiceStatus(JsonObject o) {
        double left = unbilled(o);
        return left == 0 ? "全部开票" : left < total(o) ? "部分开票" : "未开票";
    }

    private static String status(JsonObject o) {
        if (!shipped(o)) return "待出库";
        if (!"1".equals(str(o, "sign"))) return "待签收";
        if (unbilled(o) > 0) return "待开票";
        return o.has("comment") ? "已完成" : "待评价";
    }

    private static JsonObject orderRow(JsonObject o) {
        boolean signed = "1".equals(str(o, "sign"));
        double num = 0;
        JsonArray product = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("product")) {
            JsonObject p = e.getAsJsonObject(), row = new JsonObject();
            num += p.get("number").getAsDouble();
            row.addProperty("f_name", str(p, "f_name"));
            row.addProperty("model", str(p, "model"));
            row.addProperty("number", str(p, "number"));
            row.addProperty("unit_price", str(p, "unit_price"));
            product.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("o_id", str(o, "o_id"));
        d.addProperty("order_sn", str(o, "order_sn"));
        d.addProperty("total_price", money(total(o)));
        d.addProperty("total_num", new java.math.BigDecimal(num).stripTrailingZeros().toPlainString());
        d.addProperty("sign", str(o, "sign"));
        d.addProperty("sign_str", shipped(o) ? signed ? "已确认收货" : "确认收货" : "");
        d.addProperty("invoice_status_str", status(o));
        d.addProperty("invoice_apply_show", signed ? "1" : "0");
        d.addProperty("invoice_show", unbilled(o) > 0 ? "1" : "0");
        d.addProperty("invoice_str", invoiceStatus(o));
        d.addProperty("billing_str", o.has("invoices") ? "发票详情" : "");
        d.addProperty("comments_str", signed && !o.has("comment") ? "去评价" : "");
        d.addProperty("type", str(o, "type"));
        d.add("product", product);
        return d;
    }

    private static JsonObject trace(String time, String message) {
        JsonObject t = new JsonObject();
        t.addProperty("input_time", time);
        t.addProperty("message", message);
        return t;
    }

    private static void log(JsonObject order, String message) {
        if (!order.has("log")) order.add("log", new JsonArray());
        order.getAsJsonArray("log").add(trace(now(), message));
    }

    /** Region labels of "p|c|a" value ids, e.g. "上海市上海市浦东新区"; "" when not found. */
    private static String origin(Store st, String ids) {
        String[] v = ids.split("[|]");
        StringBuilder sb = new StringBuilder();
        JsonElement level = st.value("orders_regions");
        for (int i = 0; i < v.length && level != null; i++) {
            JsonElement next = null;
            for (JsonElement e : level.getAsJsonArray()) {
                if (v[i].equals(str(e.getAsJsonObject(), "value"))) {
                    sb.append(str(e.getAsJsonObject(), "label"));
                    next = e.getAsJsonObject().get("children");
                }
            }
            level = next;
        }
        return sb.toString();
    }
}
