/* Stand-in server: the routes of the app's sign-in, supply-chain, fans, referral and headline screens. */
package standin.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.Req;
import standin.StandInServer;
import standin.Store;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Iterator;

public class SignHeadlinesRoutes {
    private static Store st;

    public static void register(StandInServer s) {
        st = s.store;
        // ---- daily sign-in: the seven-day cycle of the signed-in user ----
        s.route("GET", "/sign", r -> {
            JsonObject u = r.user();
            if (u == null) return login();
            JsonObject state = state(u);
            int total = 0, expired = 0;
            for (JsonObject rec : records(u)) {
                int days = rec.get("days").getAsInt();
                total += days;
                if ("0".equals(recordType(rec))) expired += days;
            }
            JsonObject d = new JsonObject();
            d.addProperty("continuations", state.get("continuations").getAsString());
            d.addProperty("accumulativeTotal", String.valueOf(total));
            d.addProperty("expired", String.valueOf(expired));
            d.addProperty("end_time", st.value("signin_end_time").getAsString());
            d.addProperty("sign", state.get("sign").getAsString());
            d.add("circular", state.get("circular"));
            d.add("day", st.value("signin_days"));
            return StandInServer.ok(d);
        });
        s.route("POST", "/sign", r -> {
            JsonObject u = r.user();
            if (u == null) return login();
            JsonObject state = state(u);
            int next = state.get("continuations").getAsInt() + 1, day = r.intParam("day", 0);
            if (day != next) return StandInServer.fail(412, "2", "只能签到第" + next + "天");
            if (today().equals(state.get("last_sign").getAsString())) return StandInServer.fail(412, "3", "今天已签到");
            int days = st.value("signin_days").getAsJsonObject().get(String.valueOf(day)).getAsInt();
            state.get("circular").getAsJsonArray().set(day - 1, new JsonPrimitive(days));
            state.addProperty("continuations", day);
            state.addProperty("last_sign", today());
            LocalDate start = LocalDate.now();
            for (JsonObject rec : records(u)) {
                LocalDate end = LocalDate.parse(rec.get("end").getAsString());
                if (!end.isBefore(start)) start = end.plusDays(1);
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("user_id", id(u));
            rec.addProperty("title", "签到第" + day + "天 免费看头条" + days + "天");
            rec.addProperty("days", days);
            rec.addProperty("start", start.toString());
            rec.addProperty("end", start.plusDays(days - 1).toString());
            rec.addProperty("sign_time", today());
            st.list("signin_records").add(rec);
            return StandInServer.ok("签到成功", null);
        });
        s.route("POST", "/sign/remind", r -> {
            JsonObject u = r.user();
            if (u == null) return login();
            state(u).addProperty("sign", "1".equals(r.param("type")) ? "1" : "0");
            return StandInServer.ok("1".equals(r.param("type")) ? "已开启签到提醒" : "已关闭签到提醒", null);
        });
        // type 1: the month "Y-M"; type 2: the day "Y-M-D"
        s.route("GET", "/sign/record", r -> {
            JsonObject u = r.user();
            if (u == null) return login();
            String[] want = r.param("date").split("-");
            int n = "2".equals(r.param("type")) ? 3 : 2;
            JsonArray out = new JsonArray();
            for (JsonObject rec : records(u)) {
                String[] got = rec.get("sign_time").getAsString().split("-");
                boolean same = want.length >= n;
                for (int i = 0; same && i < n; i++) same = Integer.parseInt(want[i]) == Integer.parseInt(got[i]);
                if (!same) continue;
                JsonObject o = new JsonObject();
                o.addProperty("title", rec.get("title").getAsString());
                o.addProperty("effective_time", rec.get("start").getAsString() + "至" + rec.get("end").getAsString());
                o.addProperty("sign_time", rec.get("sign_time").getAsString());
                o.addProperty("type", recordType(rec));
                out.add(o);
            }
            return out.size() == 0 ? StandInServer.fail(404, "2", "暂无签到记录") : StandInServer.ok(out);
        });
        // ---- the profile and supply-chain finance ----
        s.route("GET", "/MyZone", r -> {
            JsonObject u = r.user();
            if (u == null) return login();
            JsonObject d = new JsonObject();
            d.addProperty("mobile", str(u, "mobile").isEmpty() ? str(u, "phone") : str(u, "mobile"));
            d.addProperty("user_id", id(u));
            d.addProperty("c_name", str(u, "c_name"));
            d.addProperty("name", str(u, "name"));
            return StandInServer.ok(d);
        });
        s.route("GET", "/supply/product", r -> {
            JsonObject d = new JsonObject();
            d.add("products", st.list("signin_supply_products"));
            return StandInServer.ok(d);
        });
        s.route("GET", "/supply/product/(\\d+)", r -> {
            JsonObject p = st.find("signin_supply_products", "product_id", r.group(1));
            if (p == null) return StandInServer.fail(404, "2", "产品不存在");
            JsonObject d = new JsonObject(), o = new JsonObject();
            d.add("product", p);
            o.addProperty("code", 0);
            o.addProperty("message", "ok");
            o.add("data", d);
            return new StandInServer.Resp(200, o);
        });
        s.route("POST", "/supply/product/apply", r -> record(r, "signin_supply_applies", "已记录"));
        s.route("POST", "/supply/product/contact", r -> record(r, "signin_supply_contacts", "已记录"));
        s.route("POST", "/supply/creditEstimate", r -> {
            if (r.param("c_name").isEmpty() || r.param("name").isEmpty() || r.param("mobile").length() < 6
                    || st.find("signin_supply_products", "product_id", r.param("product_id")) == null) {
                return StandInServer.code("2", "资料不完整");
            }
            return record(r, "signin_supply_credits", "提交成功");
        });
        // ---- someone's fans (type 1) / follows (type 2) / recommended people (other types); paged if asked ----
        StandInServer.Handler people = r -> {
            JsonObject u = r.user();
            String viewer = u == null ? "" : id(u), who = r.param("user_id"), type = r.param("type");
            JsonArray all = new JsonArray();
            if ("1".equals(type) || "2".equals(type)) {
                for (JsonElement e : st.list("signin_follows")) {
                    JsonObject f = e.getAsJsonObject();
                    String from = f.get("user_id").getAsString(), to = f.get("focused_id").getAsString();
                    if ("1".equals(type) && to.equals(who)) addPerson(all, from, viewer);
                    if ("2".equals(type) && from.equals(who)) addPerson(all, to, viewer);
                }
            } else {
                for (String list : new String[]{"users", "signin_people"}) {
                    for (JsonElement e : st.list(list)) {
                        String pid = id(e.getAsJsonObject());
                        if (!pid.equals(viewer) && !pid.equals(who) && !follows(viewer, pid)) addPerson(all, pid, viewer);
                    }
                }
            }
            JsonArray page = r.params.containsKey("page") ? Store.page(all, r.intParam("page", 1), r.intParam("size", 10)) : all;
            return page.size() == 0 ? StandInServer.fail(404, "2", "暂无数据") : StandInServer.ok(page);
        };
        s.route("GET", "/Recommendation", people);
        s.route("GET", "/MyFuns", people);
        s.route("POST", "/FocusOrCancel", r -> {
            JsonObject u = r.user();
            if (u == null) return login();
            String to = r.param("focused_id");
            if (person(to) == null || to.equals(id(u))) return StandInServer.fail(404, "2", "不能关注该用户");
            for (Iterator<JsonElement> it = st.list("signin_follows").iterator(); it.hasNext(); ) {
                JsonObject f = it.next().getAsJsonObject();
                if (f.get("user_id").getAsString().equals(id(u)) && f.get("focused_id").getAsString().equals(to)) {
                    it.remove();
                    return StandInServer.ok("已取消关注", null);
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("user_id", id(u));
            f.addProperty("focused_id", to);
            st.list("signin_follows").add(f);
            return StandInServer.ok("关注成功", null);
        });
        // ---- referral friends and rewards ----
        s.route("GET", "/friends/recommend", r -> {
            JsonObject u = r.user();
            return u == null ? login() : StandInServer.ok(mine("signin_friends", u));
        });
        s.route("POST", "/friends/recommend", r -> {
            JsonObject u = r.user();
            if (u == null) return login();
            for (JsonElement e : mine("signin_friends", u)) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("mobile").getAsString().equals(r.param("mobile"))) {
                    f.addProperty("type", 1);
                    return StandInServer.ok("推荐成功", null);
                }
            }
            return StandInServer.fail(404, "2", "好友不存在");
        });
        s.route("GET", "/friends/reward", r -> {
            JsonObject u = r.user();
            return u == null ? login() : StandInServer.ok(mine("signin_rewards", u));
        });
        // ---- headlines: lists, permission, purchase with plastic beans, article ----
        s.route("GET", "/headline", r -> {
            String type = r.param("type"), kw = r.param("keywords").trim();
            JsonArray list = new JsonArray(), banners = new JsonArray();
            for (JsonElement e : st.list("headlines_news")) {
                JsonObject n = e.getAsJsonObject();
                if (!type.isEmpty() && !type.equals(str(n, "type"))) continue;
                if (!Store.matches(n, kw, "title", "cate_name", "content")) continue;
                list.add(copy(n, "id", "title", "cate_name", "input_time", "pv", "is_free"));
                if (!type.isEmpty() && n.has("img")) banners.add(copy(n, "id", "img", "is_free", "title"));
            }
            JsonArray page = Store.page(list, r.intParam("page", 1), r.intParam("size", 10));
            if (page.size() == 0) return StandInServer.code("2", kw.isEmpty() ? "暂无头条信息" : "未找到相关头条");
            JsonObject o = StandInServer.ok(page).body.getAsJsonObject();
            o.add("banners", banners);
            o.addProperty("vip", "1".equals(str(r.user(), "is_vip")) ? 1 : 0);
            return new StandInServer.Resp(200, o);
        });
        s.route("GET", "/headline/access/permissions", r -> {
            JsonObject n = st.find("headlines_news", "id", r.param("id")), u = r.user();
            if (n == null) return StandInServer.fail(404, "2", "头条不存在");
            if (canRead(u, n)) return StandInServer.ok(null);
            if (u == null) return login();
            return StandInServer.code("2", "阅读本条头条需消耗" + price(n) + "塑料豆，您当前有" + points(u) + "塑料豆");
        });
        s.route("GET", "/newDetail", r -> {
            JsonObject n = st.find("headlines_news", "id", r.param("id")), u = r.user();
            if (n == null) return StandInServer.fail(404, "2", "头条不存在");
            String msg = "ok";
            if (!canRead(u, n)) {
                if (u == null) return login();
                if (!"1".equals(r.param("permission"))) return StandInServer.fail(403, "2", "请先购买本条头条");
                if (points(u) < price(n)) return StandInServer.fail(412, "100", "您的塑料豆不足，请充值后再阅读");
                u.addProperty("integral", points(u) - price(n));
                JsonObject paid = new JsonObject();
                paid.addProperty("user_id", id(u));
                paid.addProperty("news_id", str(n, "id"));
                st.list("headlines_paid").add(paid);
                msg = "购买成功";
            }
            n.addProperty("pv", n.get("pv").getAsInt() + 1);
            return StandInServer.ok(msg, copy(n, "id", "title", "cate_name", "input_time", "pv", "content"));
        });
        // ---- comments of an article ----
        s.route("GET", "/news/comment", r -> {
            JsonObject u = r.user();
            JsonArray tops = new JsonArray();
            JsonArray all = st.list("headlines_comments");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (!r.param("id").equals(str(c, "news_id")) || !str(c, "pid").isEmpty()) continue;
                JsonObject top = comment(c, u);
                JsonArray children = new JsonArray();
                for (JsonElement e : all) {
                    if (str(c, "id").equals(str(e.getAsJsonObject(), "pid"))) children.add(comment(e.getAsJsonObject(), u));
                }
                top.add("comment", children);
                tops.add(top);
            }
            return StandInServer.ok(Store.page(tops, r.intParam("page", 1), r.intParam("size", 10)));
        });
        s.route("POST", "/news/comment", r -> {
            JsonObject u = r.user();
            if (u == null) return StandInServer.fail(403, "1", "请先登录后再评论");
            if (r.param("content").trim().isEmpty()) return StandInServer.fail(403, "2", "内容不能为空");
            if (st.find("headlines_news", "id", r.param("news_id")) == null) return StandInServer.fail(404, "2", "头条不存在");
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(st.newId()));
            c.addProperty("news_id", r.param("news_id"));
            if (!"0".equals(r.param("pid", "0"))) c.addProperty("pid", r.param("pid"));
            c.addProperty("user_id", id(u));
            c.addProperty("comment_name", str(u, "name"));
            c.addProperty("comment_c_name", str(u, "c_name"));
            c.addProperty("comment_thumb", str(u, "thumb"));
            c.addProperty("content", r.param("content"));
            c.addProperty("input_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            c.addProperty("praise", 0);
            JsonObject to = st.find("headlines_comments", "id", r.param("reply_id"));
            c.addProperty("reply_name", to == null || !c.has("pid") ? "" : str(to, "comment_name"));
            st.list("headlines_comments").add(c);
            return StandInServer.ok("评论成功", comment(c, u));
        });
        s.route("POST", "/news/praise", r -> {
            JsonObject u = r.user();
            if (u == null) return StandInServer.fail(403, "1", "请先登录");
            JsonObject c = st.find("headlines_comments", "id", r.param("id"));
            if (c == null) return StandInServer.fail(404, "2", "评论不存在");
            JsonArray praised = praised(c);
            JsonPrimitive me = new JsonPrimitive(id(u));
            boolean like = "1".equals(r.param("type"));
            int praise = c.get("praise").getAsInt();
            if (like && !praised.contains(me)) {
                praised.add(me);
                c.addProperty("praise", praise + 1);
            }
            if (!like && praised.remove(me)) c.addProperty("praise", praise - 1);
            return StandInServer.ok(like ? "点赞成功" : "取消点赞成功", null);
        });
    }

    private static StandInServer.Resp login() {
        return StandInServer.fail(401, "1", "请先登录");
    }

    private static String str(JsonObject o, String f) {
        return o == null || !o.has(f) || o.get(f).isJsonNull() ? "" : o.get(f).getAsString();
    }

    private static String id(JsonObject o) {
        return str(o, "id");
    }

    /** yyyy-MM-dd: the sign-record screen reads dates of length 10 as zero-padded. */
    private static String today() {
        return LocalDate.now().toString();
    }

    /** The user's sign-in cycle, made on first use; a finished cycle restarts on a later day. */
    private static JsonObject state(JsonObject u) {
        JsonObject s = st.find("signin_states", "user_id", id(u));
        if (s == null || (s.get("continuations").getAsInt() == 7 && !today().equals(str(s, "last_sign")))) {
            if (s == null) {
                s = new JsonObject();
                s.addProperty("user_id", id(u));
                s.addProperty("sign", "1");
                st.list("signin_states").add(s);
            }
            JsonArray c = new JsonArray();
            for (int i = 0; i < 7; i++) c.add(-1);
            s.add("circular", c);
            s.addProperty("continuations", 0);
            s.addProperty("last_sign", "");
        }
        return s;
    }

    private static Iterable<JsonObject> records(JsonObject u) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : mine("signin_records", u)) out.add(e.getAsJsonObject());
        return out;
    }

    /** "0" expired, "1" waiting, "2" in use, from the record's period and today. */
    private static String recordType(JsonObject rec) {
        LocalDate now = LocalDate.now();
        if (LocalDate.parse(rec.get("end").getAsString()).isBefore(now)) return "0";
        return LocalDate.parse(rec.get("start").getAsString()).isAfter(now) ? "1" : "2";
    }

    private static JsonArray mine(String coll, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list(coll)) {
            if (id(u).equals(str(e.getAsJsonObject(), "user_id"))) out.add(e);
        }
        return out;
    }

    private static StandInServer.Resp record(Req r, String coll, String msg) {
        JsonObject o = new JsonObject();
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) o.addProperty(e.getKey(), e.getValue());
        st.list(coll).add(o);
        return StandInServer.ok(msg, null);
    }

    private static JsonObject person(String pid) {
        JsonObject p = st.find("users", "id", pid);
        if (p == null) p = st.find("signin_people", "id", pid);
        return p != null ? p : st.find("supdem_contacts", "user_id", pid);
    }

    private static boolean follows(String from, String to) {
        for (JsonElement e : st.list("signin_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (from.equals(str(f, "user_id")) && to.equals(str(f, "focused_id"))) return true;
        }
        return false;
    }

    /** A person row; status for the viewer: 1 not followed, 2 followed, 3 follows the viewer, 4 mutual. */
    private static void addPerson(JsonArray out, String pid, String viewer) {
        JsonObject p = person(pid);
        if (p == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("user_id", pid);
        o.addProperty("name", str(p, "name"));
        o.addProperty("mobile", str(p, "mobile").isEmpty() ? str(p, "phone") : str(p, "mobile"));
        o.addProperty("c_name", str(p, "c_name"));
        o.addProperty("thumb", str(p, "thumb"));
        o.addProperty("isshop", str(p, "isshop").isEmpty() ? "0" : str(p, "isshop"));
        boolean mine = follows(viewer, pid), theirs = follows(pid, viewer);
        o.addProperty("status", mine && theirs ? 4 : mine ? 2 : theirs ? 3 : 1);
        out.add(o);
    }

    private static JsonObject copy(JsonObject n, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.addProperty(f, str(n, f));
        return o;
    }

    private static int points(JsonObject u) {
        return str(u, "integral").isEmpty() ? 0 : u.get("integral").getAsInt();
    }

    private static int price(JsonObject n) {
        return n.get("price").getAsInt();
    }

    /** Free articles, members (is_vip "1") and bought articles can be read; every article while a sign-in gift is in use. */
    private static boolean canRead(JsonObject u, JsonObject n) {
        if ("1".equals(str(n, "is_free"))) return true;
        if (u == null) return false;
        if ("1".equals(str(u, "is_vip"))) return true;
        for (JsonObject rec : records(u)) if ("2".equals(recordType(rec))) return true;
        for (JsonElement e : mine("headlines_paid", u)) {
            if (str(n, "id").equals(str(e.getAsJsonObject(), "news_id"))) return true;
        }
        return false;
    }

    /** The ids of the users who like a comment. */
    private static JsonArray praised(JsonObject c) {
        if (!c.has("praised")) c.add("praised", new JsonArray());
        return c.getAsJsonArray("praised");
    }

    private static JsonObject comment(JsonObject c, JsonObject viewer) {
        JsonObject o = copy(c, "id", "comment_name", "comment_c_name", "comment_thumb", "user_id", "content", "input_time", "reply_name");
        o.addProperty("praise", c.get("praise").getAsInt());
        boolean liked = viewer != null && praised(c).contains(new JsonPrimitive(id(viewer)));
        o.addProperty("is_praise_light", liked ? "1" : "0");
        return o;
    }
}
