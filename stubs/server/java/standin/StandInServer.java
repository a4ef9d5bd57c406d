/*
 * Stand-in server: a small working replacement for the app's backend, which can't be had here.
 * One JDK com.sun.net.httpserver on a free port of this machine; data in memory, seeded from the
 * plain JSON files in stubs/server/data; every answer is computed from the request and the store.
 * The app's URLs keep their hosts: HttpUtils.setServer(...) maps scheme and host to this server,
 * so routes match on the path alone.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.routes.ContactsSupdemRoutes;
import standin.routes.CoreRoutes;
import standin.routes.HomeMarketRoutes;
import standin.routes.IntegralFansRoutes;
import standin.routes.SearchServicesRoutes;
import standin.routes.SettingsRoutes;
import standin.routes.ShopOrdersRoutes;
import standin.routes.SignHeadlinesRoutes;
import standin.routes.VipPartnerIntegralRoutes;

public class StandInServer {

    /** One answer: an HTTP status and a JSON body. */
    public static class Resp {
        public final int status;
        public final JsonElement body;
        /** A PNG picture, answered instead of the JSON body when set. */
        public byte[] png;

        public Resp(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Handler {
        Resp handle(Req req);
    }

    private static class Route {
        String method;
        Pattern path;
        Handler handler;
    }

    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public StandInServer(File dataDir) throws IOException {
        store = new Store(dataDir);
        route("GET", "/img/(banner|menu|headline|blacklist|bean)/[^/]+\\.png", r -> picture(r.group(1)));
        CoreRoutes.register(this);
        HomeMarketRoutes.register(this);
        ContactsSupdemRoutes.register(this);
        SearchServicesRoutes.register(this);
        ShopOrdersRoutes.register(this);
        SignHeadlinesRoutes.register(this);
        VipPartnerIntegralRoutes.register(this);
        IntegralFansRoutes.register(this);
        SettingsRoutes.register(this);
    }

    /** Starts a server seeded from the data folder (the standin.data property, else stubs/server/data). */
    public static StandInServer start() throws IOException {
        String dir = System.getProperty("standin.data", "stubs/server/data");
        StandInServer s = new StandInServer(new File(dir));
        s.listen(0);
        return s;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler; the path is a regex whose groups reach the handler as req.group(i). */
    public void route(String method, String pathRegex, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.path = Pattern.compile(pathRegex);
        r.handler = handler;
        routes.add(r);
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(this, ex, readAll(ex.getRequestBody()));
            resp = null;
            for (Route r : routes) {
                Matcher m = r.path.matcher(req.path);
                if (r.method.equals(req.method) && m.matches()) {
                    req.matcher = m;
                    synchronized (store) {
                        resp = r.handler.handle(req);
                    }
                    break;
                }
            }
            if (resp == null) {
                resp = fail(404, "404", "no route " + req.method + " " + req.path);
            }
        } catch (RuntimeException e) {
            resp = fail(500, "500", String.valueOf(e));
        }
        // the data names its pictures "/img/<kind>/<name>.png", served below at this server's address
        byte[] out = resp.png != null ? resp.png : new Gson().toJson(resp.body)
                .replace("\"/img/", "\"" + url() + "/img/").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", resp.png != null ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(resp.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A picture of the kind: one plain solid shape, its colour telling the kinds apart. */
    private static Resp picture(String kind) {
        int w = kind.equals("menu") ? 96 : kind.equals("bean") ? 64 : kind.equals("blacklist") ? 400 : 750;
        int h = kind.equals("menu") ? 96 : kind.equals("bean") ? 64 : 300;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(kind.equals("banner") ? 0x3F7FBF : kind.equals("menu") ? 0xF08A24
                : kind.equals("headline") ? 0x2E9E5B : kind.equals("blacklist") ? 0xC0392B : 0xB8860B));
        if (w == h) g.fillOval(0, 0, w, h); else g.fillRect(0, 0, w, h);
        g.dispose();
        return png(img);
    }

    /** An answer carrying the image as a PNG. */
    public static Resp png(BufferedImage img) {
        Resp resp = new Resp(200, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        resp.png = out.toByteArray();
        return resp;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) bo.write(b, 0, n);
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- answers ----

    /** {"code":"0","message":message,"data":data}; data may be null. */
    public static Resp ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", message);
        o.addProperty("msg", message);
        if (data != null) o.add("data", data);
        return new Resp(200, o);
    }

    public static Resp ok(JsonElement data) {
        return ok("ok", data);
    }

    /** An answer with HTTP 200 and a non-"0" code. */
    public static Resp code(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return new Resp(200, o);
    }

    /** An HTTP error status with {"code":code,"message":message}. */
    public static Resp fail(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return new Resp(status, o);
    }

    public static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                m.put(k, v);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return m;
    }

    static JsonElement parseFile(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    public static JsonArray array() {
        return new JsonArray();
    }
}
