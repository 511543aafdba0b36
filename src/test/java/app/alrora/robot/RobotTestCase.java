package app.alrora.robot;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.alrora.robot.constant.UserInfo;
import app.alrora.robot.splash.TokenBean;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.MyGloble;

import cn.jzvd.JZVideoPlayer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import robotapi.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in API server runs in-process on 127.0.0.1 (the app reaches it
 * through the robot.baseurl setting), each test starts with a fresh token and nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobotTestCase {
    private static final Gson GSON = new Gson();
    private static int phones;
    protected static final String PASSWORD = "123456";

    protected Context context;

    @Before
    public void startServerAndResetSession() throws Exception {
        ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        MyGloble.setUser(context, null);
        JsonObject token = api("token.php", "appid", "YOUR_APP_ID", "appkey", "YOUR_APP_KEY");
        MyGloble.setToken(context, token.getAsJsonObject("data").get("token").getAsString());
        MyGloble.setTokenInfo(context, GSON.fromJson(token, TokenBean.class).getData());
    }

    @After
    public void settle() {
        // Lets ButterKnife's click debouncer and posted work finish before the next test.
        idle();
        JZVideoPlayer.releaseAllVideos();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies arrive on a worker thread first). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        idle();
        return controller.get();
    }

    /** Posts a JSON body to the stand-in server as the app does, and returns its reply. */
    protected static JsonObject api(String php, Object... keysAndValues) throws Exception {
        Map<Object, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder()
                .url(System.getProperty("robot.baseurl") + php)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), GSON.toJson(body)))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return GSON.fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Registers a new phone on the server and returns it. */
    protected String register() throws Exception {
        String phone = String.valueOf(13900000000L + (++phones) + System.nanoTime() % 100000 * 100);
        String token = MyGloble.getToken(context);
        api("register.php", "token", token, "phone", phone, "action", "register_getcode");
        api("register.php", "token", token, "phone", phone, "vcode", ApiServer.lastCode(phone),
                "password", PASSWORD, "action", "register_post");
        return phone;
    }

    /** Registers and logs in a new user, as LoginActivity leaves it: session saved, profile cached. */
    protected String loginNewUser() throws Exception {
        String phone = register();
        JsonObject data = api("login.php", "token", MyGloble.getToken(context), "account", phone,
                "password", PASSWORD, "action", "login_post").getAsJsonObject("data");
        UserInfo user = UserInfo.creat().setUserid(data.get("userid").getAsString())
                .setUsertoken(data.get("usertoken").getAsString());
        MyGloble.setUser(context, user);
        JsonObject info = api("usercenter.php", "token", MyGloble.getToken(context), "userid", user.getUserid(),
                "usertoken", user.getUsertoken(), "action", "user_info");
        ACache.get(context).put("UserInfoBean", GSON.fromJson(info, UserInfoBean.class));
        return phone;
    }
}
