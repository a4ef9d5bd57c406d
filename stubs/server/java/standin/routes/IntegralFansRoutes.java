/* Stand-in server: the routes of the app's plastic-bean (integral) and invitation screens. */
package standin.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.StandInServer;
import standin.Store;

public class IntegralFansRoutes {
    public static void register(final StandInServer s) {
        final Store st = s.store;
        // 赚塑豆：用户的塑豆数和赚塑豆/塑豆权益列表
        s.route("GET", "/points/illustrated", r -> {
            JsonObject u = r.user();
            if (u == null) return StandInServer.fail(401, "1", "请先登录");
            JsonObject data = new JsonObject();
            data.addProperty("points", u.get("integral").getAsInt());
            data.add("ern", st.list("integral_ern"));
            data.add("equity", st.list("integral_equity"));
            return StandInServer.ok(data);
        });
        s.route("GET", "/points/recharge", r -> StandInServer.ok(st.list("integral_plans")));
        // 充值下单：生成待支付订单；塑豆只在支付确认后才加，这里没有支付能确认
        s.route("POST", "/points/recharge/order", r -> {
            JsonObject u = r.user();
            if (u == null) return StandInServer.fail(401, "1", "请先登录");
            JsonObject plan = st.find("integral_plans", "id", r.param("id"));
            if (plan == null) return StandInServer.fail(404, "2", "充值套餐不存在");
            JsonObject order = new JsonObject();
            int id = st.newId();
            order.addProperty("order_id", String.valueOf(id));
            JsonObject pay = VipPartnerIntegralRoutes.Vip.wechatPay(st, String.valueOf(id));
            for (String f : pay.keySet()) order.add(f, pay.get(f));
            order.addProperty("user_id", u.get("id").getAsString());
            order.addProperty("plan_id", plan.get("id").getAsString());
            order.addProperty("status", "unpaid");
            st.list("integral_orders").add(order);
            return StandInServer.ok(order);
        });
        // 塑豆记录，分页
        s.route("GET", "/points/record", r -> {
            JsonObject u = r.user();
            if (u == null) return StandInServer.fail(401, "1", "请先登录");
            JsonArray page = Store.page(mine(st, "integral_records", u), r.intParam("page", 1), r.intParam("size", 15));
            return page.size() == 0 ? StandInServer.fail(404, "2", "暂无数据") : StandInServer.ok(page);
        });
        // 邀请好友：获奖动态和我的邀请人数、所得塑豆、排名
        s.route("GET", "/prize", r -> {
            JsonObject u = r.user();
            if (u == null) return StandInServer.fail(401, "1", "请先登录");
            JsonObject body = StandInServer.ok(st.list("integral_prizes")).body.getAsJsonObject();
            int count = 0, points = 0, rank = 1;
            java.util.Map<String, Integer> byInviter = new java.util.HashMap<>();
            for (JsonElement e : st.list("integral_rewards")) {
                JsonObject o = e.getAsJsonObject();
                String inviter = o.get("user_id").getAsString();
                byInviter.merge(inviter, 1, Integer::sum);
                if (inviter.equals(u.get("id").getAsString())) {
                    count++;
                    points += o.get("points").getAsInt();
                }
            }
            for (int c : byInviter.values()) if (c > count) rank++;
            JsonObject mess = new JsonObject();
            mess.addProperty("id", String.valueOf(count));
            mess.addProperty("points", String.valueOf(points));
            mess.addProperty("rank", String.valueOf(rank));
            body.add("introMess", mess);
            return new StandInServer.Resp(200, body);
        });
        // 邀请二维码图片地址
        s.route("GET", "/qrCode", r -> {
            JsonObject u = r.user();
            if (u == null) return StandInServer.fail(401, "1", "请先登录");
            JsonObject body = StandInServer.ok(null).body.getAsJsonObject();
            body.addProperty("image", "http://share.example/qrcode/" + u.get("id").getAsString() + ".png");
            return new StandInServer.Resp(200, body);
        });
        // 邀请奖励明细，每页 10 条
        s.route("GET", "/reward", r -> {
            JsonObject u = r.user();
            if (u == null) return StandInServer.fail(401, "1", "请先登录");
            JsonArray page = Store.page(mine(st, "integral_rewards", u), r.intParam("page", 1), 10);
            return page.size() == 0 ? StandInServer.fail(404, "2", "暂无奖励") : StandInServer.ok(page);
        });
    }

    private static JsonArray mine(Store st, String list, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list(list)) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(user.get("id").getAsString())) out.add(e);
        }
        return out;
    }
}
