/*
 * Tests the training sign-up screen: a brand is chosen from a dialog list, courses are toggled, a
 * name and phone are filled in, and the form is submitted. pickBrand and tapCourse are the shared
 * steps. The first test enters from home tile 4 while logged out, so submit first starts login for
 * a result, and only after LOGINSUCCESS comes back does it post peixun_post. The second test
 * checks the local field checks, that they run before the login gate, and the server's refusal
 * when no course is selected.
 */
package app.alrora.robot.peixun;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.constant.RequetCode;
import app.alrora.robot.constant.ResultCode;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.main.Home.HomeFragment;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.main.container.HomeContainerFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import robotapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PeiXunActivityTest extends RobotTestCase {

    /** Opens the brand list (again, as a user would, until the brands have arrived) and picks row position. */
    public static void pickBrand(PeiXunActivity act, int position) throws Exception {
        // A one-element array lets the lambda pass the found list back out, since locals captured
        // by a lambda must be effectively final.
        RecyclerView[] brands = new RecyclerView[1];
        await(() -> {
            click(act.findViewById(R.id.ll_brand));
            Dialog dialog = ShadowDialog.getLatestDialog();
            brands[0] = dialog.findViewById(R.id.recyclerview);
            // If the dialog's list is still empty it is dismissed, so the next poll opens a fresh
            // dialog once the brands may have arrived.
            if (brands[0].getAdapter().getItemCount() > 0) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        // layout gives the list view holders, because findViewHolderForAdapterPosition returns
        // null for rows that have not been laid out.
        layout(brands[0]);
        // The robot brands, foreign (4) and Chinese (3) in one list.
        assertEquals(7, brands[0].getAdapter().getItemCount());
        click(brands[0].findViewHolderForAdapterPosition(position).itemView);
        // Picking a row must close the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Each tap toggles one course, so tapping the same position twice leaves it unselected, as the
     * second test relies on.
     */
    private static void tapCourse(PeiXunActivity act, int position) {
        RecyclerView courses = act.findViewById(R.id.rv_course);
        layout(courses);
        // The tap goes to the row's ll_main view rather than the item view itself.
        click(courses.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_main));
    }

    @Test
    public void signUpFromHomeTileLogsInFirstThenPosts() throws Exception {
        MainActivity main = launch(MainActivity.class);
        tapHomeTile(main, 4);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PeiXunActivity.class.getName(), intent.getComponent().getClassName());
        PeiXunActivity act = Robolectric.buildActivity(PeiXunActivity.class, intent).setup().get();
        ImageView picture = act.findViewById(R.id.iv_picture);
        // Waits until the header picture holds a drawable that is not a ColorDrawable, that is
        // until the loaded image is shown.
        await(() -> picture.getDrawable() != null && !(picture.getDrawable() instanceof ColorDrawable));

        pickBrand(act, 1);
        assertEquals("库卡", ((TextView) act.findViewById(R.id.tv_brand)).getText().toString());
        // Courses 0 and 2 are selected. The posted course field joins their names with a comma in
        // list order, as asserted below.
        tapCourse(act, 0);
        tapCourse(act, 2);
        // register creates an account and returns its phone number, which is typed as the sign-up
        // phone.
        String tel = register();
        ((EditText) act.findViewById(R.id.et_name)).setText("张工");
        ((EditText) act.findViewById(R.id.et_phone)).setText(tel);
        click(act.findViewById(R.id.tv_submit));

        // Logged out: login for result first, and on its success the sign-up goes on.
        ShadowActivity.IntentForResult login = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The request code PEIXUNISLOGIN is what routes the login result back into the pending
        // sign-up.
        assertEquals(RequetCode.PEIXUNISLOGIN, login.requestCode);
        // The user is logged in before the result is delivered, so the resumed sign-up finds a
        // stored user.
        loginNewUser();
        shadowOf(act).receiveResult(login.intent, ResultCode.LOGINSUCCESS, null);
        // Finishing the activity marks the post as done; the toast and the recorded body are
        // checked after it.
        await(() -> act.isFinishing());
        assertEquals("提交成功", latestToast());
        // The last peixun_post body is parsed as JSON so that each field can be compared on its
        // own.
        JsonObject post = new JsonParser().parse(ApiServer.lastPost("peixun_post")).getAsJsonObject();
        assertEquals("库卡", post.get("brand").getAsString());
        assertEquals("编程培训,维护培训", post.get("course").getAsString());
        assertEquals("张工", post.get("name").getAsString());
        assertEquals(tel, post.get("tel").getAsString());
    }

    @Test
    public void submitChecksBrandNameAndPhoneAndServerWantsACourse() throws Exception {
        // Built without an intent and before any login, so submit meets the local checks first.
        PeiXunActivity act = Robolectric.buildActivity(PeiXunActivity.class).setup().get();
        View submit = act.findViewById(R.id.tv_submit);
        click(submit);
        // Each submit fails at the first unmet check, in the order brand, name, phone.
        assertEquals("请选择品牌", latestToast());
        pickBrand(act, 4);
        assertEquals("新松", ((TextView) act.findViewById(R.id.tv_brand)).getText().toString());
        click(submit);
        assertEquals("请输入姓名", latestToast());
        ((EditText) act.findViewById(R.id.et_name)).setText("李工");
        click(submit);
        assertEquals("请输入手机号", latestToast());
        // The checks come before the login gate.
        assertNull(shadowOf(act).getNextStartedActivity());

        // A course tapped twice is unselected again; the server refuses a sign-up without one.
        loginNewUser();
        // Snapshot of the last peixun_post body; the final assertion shows that this submit
        // recorded no post.
        String before = ApiServer.lastPost("peixun_post");
        ((EditText) act.findViewById(R.id.et_phone)).setText("13800000000");
        tapCourse(act, 1);
        tapCourse(act, 1);
        click(submit);
        // Unlike the local checks, this toast follows a server reply, so it is awaited rather than
        // read at once.
        await(() -> "请选择培训内容".equals(latestToast()));
        assertFalse(act.isFinishing());
        assertEquals(before, ApiServer.lastPost("peixun_post"));
    }
}
