package app.alrora.robot;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.alrora.robot.constant.UserInfo;
import app.alrora.robot.main.Home.HomeFragment;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.main.container.HomeContainerFragment;
import app.alrora.robot.splash.TokenBean;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.MyGloble;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        forgetEarlierTests();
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

    /**
     * Static state that earlier tests' screens leave: FileProvider's cached roots and Glide with its
     * disk cache (each test has new folders), and EventBus subscribers of screens that were never
     * stopped, with their sticky events.
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierTests() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Glide.tearDown();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
        EventBus.getDefault().removeAllStickyEvents();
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

    protected static <T extends Activity> T launch(Class<T> activityClass) throws Exception {
        return started(Robolectric.buildActivity(activityClass).setup());
    }

    /**
     * The set-up activity; for the main screen, once the home tab has its headlines, notices and
     * banner, whose chained requests each show a loading dialog.
     */
    protected static <T extends Activity> T started(ActivityController<T> controller) throws Exception {
        idle();
        if (controller.get() instanceof MainActivity) {
            RecyclerView feed = controller.get().findViewById(R.id.rv_list);
            await(() -> feed.getAdapter() != null
                    && ((ViewGroup) row(feed, 0).findViewById(R.id.filpper)).getChildCount() > 0
                    && ((ViewGroup) row(feed, 0).findViewById(R.id.banner)).getChildCount() > 0);
        }
        return controller.get();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into a search field and presses the keyboard's search action. */
    protected static void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Lays out a list (Robolectric draws nothing until asked) so that its rows exist. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A finger drag over a pull-to-refresh layout: down (dy > 0) refreshes, up (dy < 0) loads more. */
    protected static void drag(View refreshLayout, int dy) {
        layout(refreshLayout);
        if (dy < 0) {
            RecyclerView list = findList(refreshLayout);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(refreshLayout);
        }
        long t = SystemClock.uptimeMillis();
        float x = 500, y = 900;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Row view at an adapter position (a layout pass makes the rows). */
    protected static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The data rows of a list, or null before its adapter is set. */
    protected static List<?> rows(RecyclerView list) {
        return list.getAdapter() == null ? null : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Taps home category tile number tile (0 产品 ... 5 维修) and returns the home tab's container. */
    protected static Fragment tapHomeTile(MainActivity main, int tile) throws Exception {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeContainerFragment.class.getName());
        RecyclerView feed = home.getChildFragmentManager().findFragmentByTag(HomeFragment.class.getName())
                .getView().findViewById(R.id.rv_list);
        click(row((RecyclerView) row(feed, 0).findViewById(R.id.recyclerview), tile));
        return home;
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

    /** Logs a phone in on the server: the reply's data (userid, usertoken). */
    protected JsonObject login(String phone) throws Exception {
        return api("login.php", "token", MyGloble.getToken(context), "account", phone,
                "password", PASSWORD, "action", "login_post").getAsJsonObject("data");
    }

    /** The server's user_info data for a session. */
    protected JsonObject profile(String userid, String usertoken) throws Exception {
        return api("usercenter.php", "token", MyGloble.getToken(context), "userid", userid,
                "usertoken", usertoken, "action", "user_info").getAsJsonObject("data");
    }

    /** The user_info data of the session the app holds. */
    protected JsonObject profile() throws Exception {
        UserInfo user = MyGloble.getUser(context);
        return profile(user.getUserid(), user.getUsertoken());
    }

    /** How many cases the server lists. */
    protected int caseCount() throws Exception {
        return api("case.php", "token", MyGloble.getToken(context), "action", "list").getAsJsonArray("data").size();
    }

    /** Registers and logs in a new user, as LoginActivity leaves it: session saved, profile cached. */
    protected String loginNewUser() throws Exception {
        String phone = register();
        JsonObject data = login(phone);
        UserInfo user = UserInfo.creat().setUserid(data.get("userid").getAsString())
                .setUsertoken(data.get("usertoken").getAsString());
        MyGloble.setUser(context, user);
        JsonObject info = api("usercenter.php", "token", MyGloble.getToken(context), "userid", user.getUserid(),
                "usertoken", user.getUsertoken(), "action", "user_info");
        ACache.get(context).put("UserInfoBean", GSON.fromJson(info, UserInfoBean.class));
        return phone;
    }
}
