/* Stand-in server: the routes of the app's Settings screens (file upload, upload notice, feedback). */
package standin.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

import standin.StandInServer;

public class SettingsRoutes {
    /** Where uploaded files are said to live; the app's hosts all map to this server. */
    private static final String FILE_HOST = "https://ufile.example/ufile/files/";

    public static void register(final StandInServer s) {
        // 文件存储：保存上传的文件（Base64 内容），返回它的地址
        s.route("POST", "/ufile/put", r -> {
            String name = r.param("name");
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(r.param("data"));
            } catch (IllegalArgumentException e) {
                return StandInServer.fail(400, "1", "文件内容无效");
            }
            if (name.isEmpty() || bytes.length == 0) return StandInServer.fail(400, "1", "文件为空");
            int id = s.store.newId();
            JsonObject file = new JsonObject();
            file.addProperty("id", String.valueOf(id));
            file.addProperty("name", name);
            file.addProperty("size", bytes.length);
            file.addProperty("url", FILE_HOST + id + "/" + name);
            file.addProperty("data", r.param("data"));
            s.store.list("settings_files").add(file);
            JsonObject data = new JsonObject();
            data.addProperty("url", file.get("url").getAsString());
            return StandInServer.ok("上传成功", data);
        });
        // 取回已上传的文件
        s.route("GET", "/ufile/files/(\\d+)/.*", r -> {
            JsonObject file = s.store.find("settings_files", "id", r.group(1));
            return file == null ? StandInServer.fail(404, "2", "文件不存在") : StandInServer.ok(file);
        });
        // 上传完成通知：记下文件的用途
        s.route("POST", "/files/storage/notification", r -> {
            JsonObject file = s.store.find("settings_files", "url", r.param("path"));
            if (file == null) return StandInServer.fail(404, "2", "文件不存在");
            file.addProperty("type", r.param("type"));
            return StandInServer.ok("ok", null);
        });
        // 意见反馈：内容必填，图片为已上传文件的地址（逗号分隔，最多 4 张）
        s.route("POST", "/set/feedback", r -> {
            String content = r.param("content").trim();
            if (content.isEmpty()) return StandInServer.fail(412, "1", "请填写反馈内容");
            JsonArray images = new JsonArray();
            for (String url : r.param("illustration").split(",")) {
                if (url.isEmpty()) continue;
                if (s.store.find("settings_files", "url", url) == null) {
                    return StandInServer.fail(404, "2", "图片不存在，请重新上传");
                }
                images.add(url);
            }
            if (images.size() > 4) return StandInServer.fail(412, "3", "最多只能上传4张图片");
            JsonObject user = r.user();
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", String.valueOf(s.store.newId()));
            feedback.addProperty("user_id", user == null ? "" : user.get("id").getAsString());
            feedback.addProperty("type", r.param("type"));
            feedback.addProperty("content", content);
            feedback.add("images", images);
            s.store.list("settings_feedback").add(feedback);
            return StandInServer.ok("感谢您的反馈，我们会尽快处理!", null);
        });
    }
}
