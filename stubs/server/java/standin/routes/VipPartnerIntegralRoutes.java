/* Stand-in server: the routes of the app's membership, payment order and partner screens. */
package standin.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import standin.Req;
import standin.StandInServer;
import standin.StandInServer.Resp;
import standin.Store;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.png;

public class VipPartnerIntegralRoutes {
    public static void register(StandInServer s) {
        Vip.register(s);
    }

    // ---- membership, payment orders and partner (VIP and partner screens) ----
    // Collections (vip.json): vip_members (membership per user), vip_records (open records), vip_goods (store,
    // headline and partner plans), vip_orders (created here), vip_partners (partner tree; id = user id for
    // users), vip_commissions (cashback type 2 and withdrawal type 1 rows; a partner's balance is their sum),
    // vip_wechat_merchant (the WeChat merchant's appid, partnerid and signing key).
    static class Vip {
        private static final Resp NO_LOGIN = fail(401, "401", "请先登录");

        static void register(StandInServer s) {
            Store st = s.store;

            s.route("GET", "/membership", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                JsonObject m = st.find("vip_members", "user_id", str(u, "id"));
                JsonObject d = new JsonObject();
                d.addProperty("thumb", str(u, "thumb"));
                d.addProperty("c_name", str(u, "c_name"));
                d.addProperty("name", str(u, "name"));
                d.addProperty("mobile", str(u, "phone"));
                for (String f : new String[]{"end_time", "type", "headingVip", "customerVip", "status"}) {
                    d.addProperty(f, m == null ? (f.equals("end_time") ? "" : "0") : str(m, f));
                }
                return ok(d);
            });
            s.route("GET", "/member/record", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                JsonArray mine = new JsonArray();
                for (JsonElement e : st.list("vip_records")) {
                    if (str(e.getAsJsonObject(), "user_id").equals(str(u, "id"))) mine.add(e);
                }
                int page = r.intParam("page", 1);
                JsonArray rows = Store.page(mine, page, r.intParam("size", 50));
                if (rows.size() == 0) {
                    return page == 1 ? fail(404, "404", "没有会员开通记录") : StandInServer.code("404", "没有更多数据了");
                }
                return ok(rows);
            });
            s.route("GET", "/headline/config", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                JsonArray rows = new JsonArray();
                for (JsonObject g : goods(st, "headline")) {
                    JsonObject o = pick(g, "name", "price", "sale", "category", "goods_id");
                    o.addProperty("bought", bought(st, u, g));
                    rows.add(o);
                }
                return ok(rows);
            });
            s.route("GET", "/pay/headline/config", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                JsonArray rows = new JsonArray();
                for (JsonObject g : goods(st, "partner")) {
                    JsonObject o = pick(g, "set_meal", "give_remark", "goods_num", "category", "goods_id", "money");
                    o.addProperty("bought", bought(st, u, g));
                    rows.add(o);
                }
                Resp resp = ok(rows);
                JsonObject p = st.find("vip_partners", "id", str(u, "id"));
                // an invitation code is asked only of users who have no superior yet
                ((JsonObject) resp.body).addProperty("invite_show", p != null && !str(p, "superior_id").isEmpty() ? "0" : "1");
                return resp;
            });
            s.route("POST", "/aliPayDetail", r -> order(st, r, false));
            s.route("POST", "/prePayOrder", r -> order(st, r, true));
            s.route("PUT", "/payments/orders", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                JsonObject o = st.find("vip_orders", "order_id", r.param("order_id"));
                if (o == null || !str(o, "user_id").equals(str(u, "id"))) return fail(404, "404", "订单不存在");
                if (!Arrays.asList("2", "-2", "4", "-4", "-3", "0").contains(r.param("status"))) {
                    return fail(412, "412", "状态不正确");
                }
                // only recorded: the payment service, not the app, settles an order, so nothing is granted here
                o.addProperty("status", r.param("status"));
                o.getAsJsonArray("reports").add(r.param("status"));
                return ok("ok", null);
            });

            s.route("GET", "/partner/detail", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                JsonObject p = st.find("vip_partners", "id", str(u, "id"));
                if (p == null) return fail(404, "404", "您还不是合伙人");
                JsonArray first = children(st, str(p, "id"));
                int second = 0;
                for (JsonElement e : first) second += children(st, str(e.getAsJsonObject(), "id")).size();
                BigDecimal cash = BigDecimal.ZERO, one = BigDecimal.ZERO, two = BigDecimal.ZERO;
                for (JsonObject c : commissions(st, str(u, "id"), "2")) {
                    BigDecimal v = new BigDecimal(str(c, "price"));
                    cash = cash.add(v);
                    if ("第一代".equals(str(c, "generation"))) one = one.add(v); else two = two.add(v);
                }
                JsonObject sup = person(st, str(p, "superior_id"));
                JsonObject d = new JsonObject();
                d.addProperty("name", str(u, "name"));
                d.addProperty("c_name", str(u, "c_name"));
                d.addProperty("thumb", str(u, "thumb"));
                d.addProperty("partner_time", str(p, "partner_time"));
                d.addProperty("total_price", money(balance(st, str(u, "id"))));
                d.addProperty("commission_price", money(cash));
                d.addProperty("first_partner_num", String.valueOf(first.size()));
                d.addProperty("second_partner_num", String.valueOf(second));
                d.addProperty("first_partner_price", money(one));
                d.addProperty("second_partner_price", money(two));
                d.addProperty("last_partner_name", sup == null ? "" : str(sup, "name"));
                d.addProperty("last_partner_mobile", sup == null ? "" : str(sup, "phone"));
                d.addProperty("partner_status", p.get("partner_status").getAsInt());
                d.addProperty("account_show", str(p, "bank_card").isEmpty() ? 1 : 0);
                d.addProperty("invite_code", str(p, "invite_code"));
                return ok(d);
            });
            s.route("GET", "/partner/bank/account", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                JsonObject p = st.find("vip_partners", "id", str(u, "id"));
                if (p == null) return fail(403, "403", "您还不是合伙人");
                String card = str(p, "bank_card");
                if (card.isEmpty()) return fail(412, "412", "请先填写提现账户");
                JsonObject d = new JsonObject();
                d.addProperty("bank_card", str(p, "bank_name") + "(尾号" + card.substring(Math.max(0, card.length() - 4)) + ")");
                d.addProperty("mobile", str(p, "bank_mobile"));
                d.addProperty("logo", "");
                d.addProperty("total_price", money(balance(st, str(u, "id"))));
                return ok(d);
            });
            s.route("POST", "/partner/withdrawal", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                JsonObject p = st.find("vip_partners", "id", str(u, "id"));
                if (p == null) return fail(403, "403", "您还不是合伙人");
                boolean form = r.params.containsKey("bank_card");
                if (form) {
                    for (String f : new String[]{"name", "bank_card", "bank_name", "mobile"}) {
                        if (r.param(f).trim().isEmpty()) return fail(403, "403", "请填写完整的提现信息");
                    }
                    p.addProperty("account_name", r.param("name"));
                    p.addProperty("bank_card", r.param("bank_card"));
                    p.addProperty("bank_name", r.param("bank_name"));
                    p.addProperty("bank_mobile", r.param("mobile"));
                } else if (str(p, "bank_card").isEmpty()) {
                    return fail(412, "412", "请先填写提现账户");
                }
                BigDecimal left = balance(st, str(u, "id"));
                if (left.signum() <= 0) return fail(412, "412", "暂无可提现金额");
                BigDecimal price;
                try {
                    price = new BigDecimal(r.param("price").trim());
                } catch (NumberFormatException e) {
                    return fail(403, "403", "请输入正确的提现金额");
                }
                if (price.signum() <= 0) return fail(403, "403", "请输入正确的提现金额");
                if (price.compareTo(left) > 0) return fail(403, "403", "提现金额超出可提现余额");
                JsonObject c = new JsonObject();
                c.addProperty("user_id", str(u, "id"));
                c.addProperty("type", 1);
                c.addProperty("price", money(price));
                c.addProperty("generation", "");
                c.addProperty("name", str(p, "account_name").isEmpty() ? str(u, "name") : str(p, "account_name"));
                c.addProperty("c_name", str(u, "c_name"));
                c.addProperty("thumb", str(u, "thumb"));
                c.addProperty("input_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                JsonArray all = st.list("vip_commissions");
                JsonArray sorted = new JsonArray();
                sorted.add(c);
                sorted.addAll(all);
                st.put("vip_commissions", sorted);
                return ok("提现申请已提交", null);
            });
            s.route("GET", "/partner/commission/detail", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                if (st.find("vip_partners", "id", str(u, "id")) == null) return fail(412, "412", "您还不是合伙人");
                JsonArray mine = new JsonArray();
                for (JsonObject c : commissions(st, str(u, "id"), r.param("type", "0"))) mine.add(c);
                int page = r.intParam("page", 1);
                JsonArray rows = Store.page(mine, page, r.intParam("size", 15));
                if (rows.size() == 0 && page == 1) return fail(404, "404", "暂无佣金明细");
                if (rows.size() == 0) return fail(404, "404", "没有更多数据了");
                // newest first, one section per month
                JsonArray sections = new JsonArray();
                JsonObject sec = null;
                for (JsonElement e : rows) {
                    JsonObject c = e.getAsJsonObject();
                    String month = str(c, "input_time").substring(0, 7);
                    if (sec == null || !str(sec, "time").equals(month)) {
                        sec = new JsonObject();
                        sec.addProperty("time", month);
                        sec.add("person", new JsonArray());
                        sections.add(sec);
                    }
                    JsonObject o = pick(c, "thumb", "c_name", "name", "input_time", "price", "generation");
                    o.addProperty("type", c.get("type").getAsInt());
                    sec.getAsJsonArray("person").add(o);
                }
                return ok(sections);
            });
            s.route("GET", "/partner/invitation/record", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                if (st.find("vip_partners", "id", str(u, "id")) == null) return fail(404, "404", "您还不是合伙人");
                String id = r.param("id");
                String title = "我邀请的合伙人";
                if (!id.isEmpty()) {
                    JsonObject p = st.find("vip_partners", "id", id);
                    if (p == null || !str(p, "superior_id").equals(str(u, "id"))) return fail(404, "404", "没有邀请记录");
                    title = str(person(st, id), "name") + "邀请的合伙人";
                }
                int page = r.intParam("page", 1);
                JsonArray rows = new JsonArray();
                for (JsonElement e : Store.page(children(st, id.isEmpty() ? str(u, "id") : id), page, r.intParam("size", 10))) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject o = pick(person(st, str(p, "id")), "name", "c_name", "thumb");
                    o.addProperty("id", str(p, "id"));
                    o.addProperty("input_time", str(p, "partner_time"));
                    rows.add(o);
                }
                if (rows.size() == 0 && page == 1) return fail(404, "404", "暂无邀请记录");
                Resp resp = ok(rows);
                ((JsonObject) resp.body).addProperty("title", title);
                return resp;
            });
            s.route("GET", "/partner/picture", r -> {
                JsonObject u = r.user();
                if (u == null) return NO_LOGIN;
                JsonObject p = st.find("vip_partners", "id", str(u, "id"));
                if (p == null) return fail(412, "412", "您还不是合伙人");
                // the invite picture is served below, a QR code of the partner's invitation code
                Resp resp = ok(null);
                ((JsonObject) resp.body).addProperty("image", s.url() + "/partner/qr/" + str(p, "invite_code") + ".png");
                return resp;
            });
            s.route("GET", "/partner/qr/([^/]+)\\.png", r -> {
                if (st.find("vip_partners", "invite_code", r.group(1)) == null) return fail(404, "404", "邀请码不存在");
                return png(qr(r.group(1)));
            });
        }

        /** Creates a store, headline or partner order for Alipay (order info string) or WeChat (pay params). */
        private static Resp order(Store st, Req r, boolean wechat) {
            JsonObject u = r.user();
            if (u == null) return NO_LOGIN;
            JsonObject g = st.find("vip_goods", "goods_id", r.param("goods_id"));
            if (g == null || !str(g, "category").equals(r.param("category"))) return fail(404, "404", "商品不存在");
            BigDecimal fee;
            try {
                fee = new BigDecimal(r.param("total_fee"));
            } catch (NumberFormatException e) {
                return fail(412, "412", "订单金额不正确");
            }
            if (fee.compareTo(new BigDecimal(str(g, g.has("money") ? "money" : "price"))) != 0) return fail(412, "412", "订单金额不正确");
            if (bought(st, u, g)) return fail(403, "403", "您已经购买，不可重复购买!");
            String id = "V" + st.newId();
            JsonObject o = new JsonObject();
            o.addProperty("order_id", id);
            o.addProperty("user_id", str(u, "id"));
            o.addProperty("pay_type", wechat ? "1" : "2");
            for (String f : new String[]{"goods_id", "category", "goods_num", "total_fee", "free", "sign", "invite_code"}) {
                o.addProperty(f, r.param(f));
            }
            o.addProperty("status", "0");
            o.add("reports", new JsonArray());
            st.list("vip_orders").add(o);
            Resp resp;
            if (wechat) {
                resp = ok(wechatPay(st, id));
            } else {
                // This stub returns only the trade number, amount and subject as an unsigned query
                // string, while an Alipay app payment needs a server-signed order string that
                // carries the app id and a signature.
                resp = ok(new JsonPrimitive("out_trade_no=" + id + "&total_amount=" + fee + "&subject=" + str(g, g.has("name") ? "name" : "set_meal")));
            }
            ((JsonObject) resp.body).addProperty("order_id", id);
            return resp;
        }

        /** The WeChat pay params of an order, signed as WeChat signs them (MD5 of the sorted pairs and the key). */
        static JsonObject wechatPay(Store st, String id) {
            JsonObject m = st.value("vip_wechat_merchant").getAsJsonObject(), d = new JsonObject();
            d.addProperty("appid", str(m, "appid"));
            d.addProperty("noncestr", Integer.toHexString(id.hashCode()));
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("partnerid", str(m, "partnerid"));
            // This stub builds the prepay id from the order id, while WeChat Pay issues a real
            // prepay id from its unified order call, which is not made here.
            d.addProperty("prepayid", "wx" + id);
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder pairs = new StringBuilder();
            for (String f : d.keySet()) pairs.append(f).append('=').append(str(d, f)).append('&');
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest((pairs + "key=" + str(m, "key")).getBytes(StandardCharsets.UTF_8));
                d.addProperty("sign", String.format("%032X", new BigInteger(1, md5)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            return d;
        }

        private static java.util.List<JsonObject> goods(Store st, String kind) {
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonElement e : st.list("vip_goods")) {
                if (kind.equals(str(e.getAsJsonObject(), "kind"))) out.add(e.getAsJsonObject());
            }
            return out;
        }

        /** A membership plan the user already holds (vip_members.bought). */
        private static boolean bought(Store st, JsonObject u, JsonObject g) {
            JsonObject m = st.find("vip_members", "user_id", str(u, "id"));
            return m != null && m.has("bought") && m.getAsJsonArray("bought").contains(g.get("goods_id"));
        }

        private static JsonArray children(Store st, String id) {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("vip_partners")) {
                if (str(e.getAsJsonObject(), "superior_id").equals(id)) out.add(e);
            }
            return out;
        }

        /** The QR code of the text, made with zxing. */
        private static BufferedImage qr(String text) {
            try {
                BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++) {
                    for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
                return img;
            } catch (WriterException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Name, company, phone and picture of a partner: the user record when there is one. */
        private static JsonObject person(Store st, String id) {
            JsonObject u = st.find("users", "id", id);
            return u != null ? u : st.find("vip_partners", "id", id);
        }

        /** The user's commission rows of a type ("0" = all). */
        private static java.util.List<JsonObject> commissions(Store st, String userId, String type) {
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonElement e : st.list("vip_commissions")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "user_id").equals(userId) && ("0".equals(type) || str(c, "type").equals(type))) out.add(c);
            }
            return out;
        }

        /** Withdrawable: cashback minus withdrawals. */
        private static BigDecimal balance(Store st, String userId) {
            BigDecimal b = BigDecimal.ZERO;
            for (JsonObject c : commissions(st, userId, "0")) {
                BigDecimal v = new BigDecimal(str(c, "price"));
                b = "1".equals(str(c, "type")) ? b.subtract(v) : b.add(v);
            }
            return b;
        }

        private static String money(BigDecimal v) {
            return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
        }

        private static JsonObject pick(JsonObject src, String... fields) {
            JsonObject o = new JsonObject();
            for (String f : fields) o.addProperty(f, src == null ? "" : str(src, f));
            return o;
        }

        private static String str(JsonObject o, String f) {
            return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
        }
    }
}
