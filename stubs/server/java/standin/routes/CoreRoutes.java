/* Stand-in server: the routes of the app's core screens (login). */
package standin.routes;

import com.google.gson.JsonObject;

import standin.StandInServer;

public class CoreRoutes {
    public static void register(final StandInServer s) {
        // 登录：按手机号找用户并核对密码，成功时发放 token
        s.route("POST", "/user/login", r -> {
            JsonObject user = s.store.find("users", "phone", r.param("mobile"));
            if (user == null) return StandInServer.fail(401, "1", "该手机号未注册");
            if (!user.get("password").getAsString().equals(r.param("password"))) {
                return StandInServer.fail(401, "2", "密码错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", s.store.signIn(user));
            data.addProperty("user_id", user.get("id").getAsString());
            return StandInServer.ok("登录成功", data);
        });
    }
}
