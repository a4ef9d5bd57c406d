/* Stand-in server: one request (method, path, params from query and form body, the caller's user). */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.regex.Matcher;

public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final String token;
    Matcher matcher;
    private final StandInServer server;

    Req(StandInServer server, HttpExchange ex, String body) {
        this.server = server;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        params = StandInServer.parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(StandInServer.parseForm(body));
        }
        token = ex.getRequestHeaders().getFirst("token");
    }

    /** A path group of the route's regex. */
    public String group(int i) {
        return matcher.group(i);
    }

    public String param(String name) {
        return param(name, "");
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The signed-in user of this request's token, or null. */
    public JsonObject user() {
        return server.store.userOfToken(token);
    }
}
