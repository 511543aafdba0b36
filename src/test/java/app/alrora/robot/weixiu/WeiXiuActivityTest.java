/*
 * Tests the repair request screen and its photo grid. Helpers play the host side: they tap the
 * grid's last cell, pick camera or album from the chooser, and answer the started request. The
 * album answers with a file Uri in the cache directory; the camera case writes to the path the
 * request asked for. One test submits a description with two photos and checks the posted
 * photolist; another fills the grid to six and deletes cells to see when the add cell returns. The
 * last checks that submitting while logged out, on the training and repair screens, goes through
 * login first.
 */
package app.alrora.robot.weixiu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.constant.RequetCode;
import app.alrora.robot.constant.ResultCode;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.peixun.PeiXunActivity;
import app.alrora.robot.peixun.PeiXunActivityTest;
import app.alrora.robot.utils.PhotoUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import robotapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeiXiuActivityTest extends RobotTestCase {
    // A few bytes that start like a JPEG, as a picture from the album or the camera.
    private static final byte[] PHOTO = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
    /**
     * Counts album pictures so each gets its own file name, album_1.jpg, album_2.jpg and so on,
     * within one test instance.
     */
    private int photos;

    private static RecyclerView grid(Activity act) {
        RecyclerView grid = act.findViewById(R.id.rv_photo);
        // Laying out before returning makes the view holders exist for the positions callers look
        // up.
        layout(grid);
        return grid;
    }

    private static View cell(Activity act, int position, int id) {
        return grid(act).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the add cell (the last one), picks 相机 (0) or 相册 (1), returns the request sent to the host. */
    private static ShadowActivity.IntentForResult tapAddCell(Activity act, int source) {
        // The add cell sits at the last position, so its index is itemCount - 1; with two photos
        // there are three cells and index 2 is tapped.
        click(cell(act, grid(act).getAdapter().getItemCount() - 1, R.id.iv_image));
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        layout(items);
        // The chooser's rows are camera then album, so source 0 or 1 picks one; layout first makes
        // the holder at that position exist.
        click(items.findViewHolderForAdapterPosition(source).itemView);
        // Returns the request the chosen source started; callers expect request code 1 for the
        // album and 2 for the camera.
        return shadowOf(act).getNextStartedActivityForResult();
    }

    /** Plays the album: answers with a file:// Uri of a picture written here. */
    private void addFromAlbum(Activity act) throws Exception {
        ShadowActivity.IntentForResult pick = tapAddCell(act, 1);
        assertEquals(1, pick.requestCode);
        File file = new File(context.getCacheDir(), "album_" + (++photos) + ".jpg");
        Files.write(file.toPath(), PHOTO);
        // The album answers RESULT_OK with the file Uri as data, and idle() lets the screen add it
        // to the grid before the next call.
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void repairRequestFromHomeTileUploadsPhotosThenPosts() throws Exception {
        loginNewUser();
        MainActivity main = launch(MainActivity.class);
        // Home tile 5 starts the repair screen as a separate activity, which is built from that
        // Intent below.
        tapHomeTile(main, 5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WeiXiuActivity.class.getName(), intent.getComponent().getClassName());
        WeiXiuActivity act = Robolectric.buildActivity(WeiXiuActivity.class, intent).setup().get();
        // nanoTime keeps the description unique, so the post read back later is this test's own.
        String content = "焊接机器人第三轴异响 " + System.nanoTime();
        ((EditText) act.findViewById(R.id.et_content)).setText(content);
        addFromAlbum(act);
        // Plays the camera app: it writes the picture where the app asked for it.
        ShadowActivity.IntentForResult shot = tapAddCell(act, 0);
        assertEquals(2, shot.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // PhotoUtils resolves the requested Uri to a file path; writing there does what a camera
        // would before returning.
        Files.write(new File(PhotoUtils.getRealFilePath(act, output)).toPath(), PHOTO);
        // The camera returns no data Intent, so the screen must read back the file it named
        // itself.
        shadowOf(act).receiveResult(shot.intent, Activity.RESULT_OK, null);
        idle();
        // Two photos plus the add cell make three cells.
        assertEquals(3, grid(act).getAdapter().getItemCount());

        click(act.findViewById(R.id.tv_submit));
        await(() -> act.isFinishing());
        assertEquals("提交成功", latestToast());
        JsonObject post = new JsonParser().parse(ApiServer.lastPost("weixiu_post")).getAsJsonObject();
        assertEquals(content, post.get("content").getAsString());
        // Both photos are uploaded before the post, so photolist carries two server paths joined
        // by a comma, each files/ then digits then .jpg.
        String[] paths = post.get("photolist").getAsString().split(",");
        assertEquals(2, paths.length);
        for (String path : paths) {
            assertTrue(path, path.matches("files/\\d+\\.jpg"));
        }
    }

    @Test
    public void photoGridHoldsSixAndDeleteBringsBackTheAddCell() throws Exception {
        // Built without an Intent or a login, since only the grid is exercised; with no photos its
        // one cell is the add cell, which has no delete icon.
        WeiXiuActivity act = Robolectric.buildActivity(WeiXiuActivity.class).setup().get();
        assertEquals(View.GONE, cell(act, 0, R.id.iv_delete).getVisibility());
        for (int i = 0; i < 3; i++) {
            addFromAlbum(act);
        }
        // Deleting the first of three: the add cell, on a recycled holder that showed a photo, shows only the icon.
        click(cell(act, 0, R.id.iv_delete));
        // Three cells remain: the two surviving photos and the add cell again.
        assertEquals(3, grid(act).getAdapter().getItemCount());
        assertNull(((ImageView) cell(act, 2, R.id.iv_image)).getDrawable());
        // Four more album picks take the grid from two photos to six.
        for (int i = 0; i < 4; i++) {
            addFromAlbum(act);
        }
        // Six photos, each with its delete icon, and no add cell.
        assertEquals(6, grid(act).getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(View.VISIBLE, cell(act, i, R.id.iv_delete).getVisibility());
        }
        // Deleting one of six photos turns the last cell back into the add cell, so the count
        // stays six: five photos and the add cell.
        click(cell(act, 1, R.id.iv_delete));
        assertEquals(6, grid(act).getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, cell(act, i, R.id.iv_delete).getVisibility());
        }
        // Position 5 is the add cell, the only cell without a delete icon.
        assertEquals(View.GONE, cell(act, 5, R.id.iv_delete).getVisibility());
        // The add cell works again.
        addFromAlbum(act);
        // The sixth photo takes the add cell's place instead of being added next to it, so the
        // count is still six.
        assertEquals(6, grid(act).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(act, 5, R.id.iv_delete).getVisibility());
    }

    @Test
    public void loggedOutSubmitsGoToLoginFirst() throws Exception {
        // Training: a login left without success posts nothing and the form stays.
        PeiXunActivity training = Robolectric.buildActivity(PeiXunActivity.class).setup().get();
        // Brand, name and phone are filled so that submitting reaches the login step rather than
        // stopping at a field check.
        PeiXunActivityTest.pickBrand(training, 0);
        ((EditText) training.findViewById(R.id.et_name)).setText("王工");
        ((EditText) training.findViewById(R.id.et_phone)).setText("13800000001");
        // Reading the last training post before submitting lets an unchanged value afterwards
        // prove nothing was posted.
        String before = ApiServer.lastPost("peixun_post");
        click(training.findViewById(R.id.tv_submit));
        ShadowActivity.IntentForResult login = shadowOf(training).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(RequetCode.PEIXUNISLOGIN, login.requestCode);
        // A cancelled login must leave the form open and start nothing further.
        shadowOf(training).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(training.isFinishing());
        assertNull(shadowOf(training).getNextStartedActivityForResult());
        assertEquals(before, ApiServer.lastPost("peixun_post"));

        // Repair: the description is checked first; after the login it goes on (no photos).
        WeiXiuActivity repair = Robolectric.buildActivity(WeiXiuActivity.class).setup().get();
        // An empty description is refused before the login check, so no login screen is requested.
        click(repair.findViewById(R.id.tv_submit));
        assertEquals("请描述故障情况", latestToast());
        assertNull(shadowOf(repair).getNextStartedActivityForResult());
        String content = "示教器黑屏 " + System.nanoTime();
        ((EditText) repair.findViewById(R.id.et_content)).setText(content);
        click(repair.findViewById(R.id.tv_submit));
        login = shadowOf(repair).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(RequetCode.WEIXIUISLOGIN, login.requestCode);
        // The user is logged in before LOGINSUCCESS is delivered, so the screen carries on with
        // the submission instead of asking again.
        loginNewUser();
        shadowOf(repair).receiveResult(login.intent, ResultCode.LOGINSUCCESS, null);
        await(() -> repair.isFinishing());
        JsonObject post = new JsonParser().parse(ApiServer.lastPost("weixiu_post")).getAsJsonObject();
        assertEquals(content, post.get("content").getAsString());
        // With no photos added, photolist is posted as an empty string rather than left out.
        assertEquals("", post.get("photolist").getAsString());
    }
}
