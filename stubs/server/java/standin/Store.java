/* Stand-in server: the in-memory store, seeded from every *.json file of the data folder. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** Each seed file is a JSON object: collection name to an array of records (or any JSON value). */
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private int nextId = 100000;

    Store(File dir) throws IOException {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IOException("no data folder " + dir);
        Arrays.sort(files);
        for (File f : files) {
            for (Map.Entry<String, JsonElement> e : StandInServer.parseFile(f).getAsJsonObject().entrySet()) {
                data.put(e.getKey(), e.getValue());
            }
        }
    }

    /** A collection; created empty when absent. */
    public JsonArray list(String name) {
        JsonElement e = data.get(name);
        if (e == null) {
            e = new JsonArray();
            data.put(name, e);
        }
        return e.getAsJsonArray();
    }

    /** A single seeded value (object, string...) or null. */
    public JsonElement value(String name) {
        return data.get(name);
    }

    public void put(String name, JsonElement value) {
        data.put(name, value);
    }

    public int newId() {
        return nextId++;
    }

    /** The first record of a collection whose field equals the value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The records of page (1-based) of the given size. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && out.size() < size; i++) out.add(all.get(i));
        return out;
    }

    /** True when keywords is empty or one of the fields contains it (case-insensitive). */
    public static boolean matches(JsonObject o, String keywords, String... fields) {
        if (keywords == null || keywords.isEmpty()) return true;
        String k = keywords.toLowerCase();
        for (String f : fields) {
            if (o.has(f) && !o.get(f).isJsonNull() && o.get(f).toString().toLowerCase().contains(k)) return true;
        }
        return false;
    }

    /** Signs a user in: a new token for the user record's "id". */
    public String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("id").getAsString());
        return token;
    }

    public JsonObject userOfToken(String token) {
        if (token == null || !sessions.containsKey(token)) return null;
        return find("users", "id", sessions.get(token));
    }
}
