/*
 * Tests publishing a photo case. The photo grid's add cell offers album or camera, and each result
 * is fed back with a small file written to a cache folder; then a category and text are set, and
 * submit uploads the photos and creates a case. add and describe are the shared steps, and
 * caseCount is read before and after each submit. The other tests check that both release screens
 * ask for text before a category, and that an upload answered with an error leaves the screen open
 * with no new case.
 */
package app.alrora.robot.releasecase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.casedata.CaseListFragment;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.manager.UploadFileDataManager;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.uploadfile.UploadSuccessBean;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static app.alrora.robot.casedata.CaseListFragmentTest.choose;
import static app.alrora.robot.casedata.CaseListFragmentTest.openCaseCircle;
import static app.alrora.robot.casedata.CaseListFragmentTest.cases;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReleasePhotoActivityTest extends RobotTestCase {

    /**
     * Writes eight bytes whose first byte is chosen by the caller, the rest being fixed.
     * try-with-resources closes the stream before the file is returned.
     */
    private static File write(File file, int first) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) first, (byte) 0xd8, 2, 3, 4, 5, 6, 7});
        }
        return file;
    }

    /** Taps the grid's add cell, picks the source; returns the request sent. */
    private static ShadowActivity.IntentForResult add(ReleasePhotoActivity screen, RecyclerView grid, String source) {
        layout(grid);
        // The add cell is the grid's last item, at item count minus one; with two pictures in the
        // grid it is position 2 of 3.
        click(grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.iv_image));
        // choose picks the source in the chooser that the add cell opens.
        choose(source);
        // The screen starts the source for a result, and that recorded request is returned so the
        // caller can answer it.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Picks the category 码垛 once the categories are in, and types the case's text. */
    private static void describe(ReleasePhotoActivity screen, String text) throws Exception {
        RecyclerView sorts = screen.findViewById(R.id.recyclerview);
        // The categories arrive asynchronously; the list has no adapter until they do.
        await(() -> sorts.getAdapter() != null);
        layout(sorts);
        // The category is chosen by position, so the order of the categories decides which one is
        // picked.
        click(sorts.findViewHolderForAdapterPosition(2).itemView);
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
    }

    @Test
    public void photosAreUploadedAndTheCaseIsPublished() throws Exception {
        loginNewUser();
        MainActivity main = launch(MainActivity.class);
        final CaseListFragment cases = openCaseCircle(main);
        click(cases.getView().findViewById(R.id.top_right_container));
        // 图片 in the release menu opens the photo release screen.
        choose("图片");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleasePhotoActivity.class.getName(), next.getComponent().getClassName());
        final ReleasePhotoActivity screen = Robolectric.buildActivity(ReleasePhotoActivity.class, next).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_photo);

        // The album gives two pictures, the camera one; the first is deleted again.
        for (int i = 0; i < 3; i++) {
            // Pass 1 uses the camera, and passes 0 and 2 use the album.
            ShadowActivity.IntentForResult request = add(screen, grid, i == 1 ? "相机" : "相册");
            if (i == 1) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
                // The camera result carries no data. The test writes the picture itself to the
                // external cache folder under the last path segment of the EXTRA_OUTPUT Uri before
                // reporting RESULT_OK.
                Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                write(new File(context.getExternalCacheDir(), output.getLastPathSegment()), 0xff);
                shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
            } else {
                assertEquals(Intent.ACTION_PICK, request.intent.getAction());
                File picked = write(new File(context.getCacheDir(), "album" + i + ".png"), 0x89);
                // An album result carries the picked file's Uri as its data.
                shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            }
        }
        // Three pictures plus the add cell make four items.
        assertEquals(4, grid.getAdapter().getItemCount());
        layout(grid);
        click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete));
        // Deleting position 0 removes the first album picture, leaving the camera one and then
        // album2, the jpg-then-png order checked at the end.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Category 码垛, a text, publish.
        describe(screen, "J9 码垛现场照片");
        int before = caseCount();
        click(screen.findViewById(R.id.tv_submit));
        // The screen finishes only after the uploads and the publish call have succeeded.
        await(screen::isFinishing);
        assertEquals("发布成功", latestToast());
        assertEquals(before + 1, caseCount());

        // The case list reloads: the new case, its two uploads (camera jpg, album png).
        await(() -> "J9 码垛现场照片".equals(cases(cases).get(0).getDescription()));
        assertEquals("码垛", cases(cases).get(0).getOrigin());
        String pictures = cases(cases).get(0).getPicture();
        // The picture field lists the uploaded file urls joined by a comma, in grid order.
        assertTrue(pictures, pictures.matches("[^,]*/files/\\d+\\.jpg,[^,]*/files/\\d+\\.png"));
    }

    @Test
    public void releaseScreensAskForTextThenCategory() throws Exception {
        loginNewUser();
        // A preset upload result, parsed from JSON, is stored in the upload manager before either
        // screen opens.
        UploadFileDataManager.getInstance().setUploadSuccessBean(new Gson().fromJson(
                "{\"data\":{\"filepath\":\"files/0.mp4\",\"fileurl\":\"\",\"mp4\":\"\"}}", UploadSuccessBean.class));
        int before = caseCount();
        // Both screens must apply the same checks in the same order.
        for (Class<? extends Activity> cls : new Class[]{ReleaseCaseActivity.class, ReleasePhotoActivity.class}) {
            Activity screen = launch(cls);
            EditText text = screen.findViewById(R.id.et_content);
            // Text made only of spaces is treated as empty.
            text.setText("   ");
            click(screen.findViewById(R.id.tv_submit));
            assertEquals("请输入此刻想法", latestToast());
            text.setText("有内容");
            click(screen.findViewById(R.id.tv_submit));
            assertEquals("请选择分类", latestToast());
            assertFalse(screen.isFinishing());
        }
        // Neither screen created a case.
        assertEquals(before, caseCount());
    }

    /** An upload that the server answers with an error status shows it, closes the dialog and keeps the screen. */
    @Test
    public void refusedUploadShowsErrorAndKeepsTheScreen() throws Exception {
        loginNewUser();
        final ReleasePhotoActivity screen = launch(ReleasePhotoActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_photo);
        ShadowActivity.IntentForResult request = add(screen, grid, "相册");
        File picked = write(new File(context.getCacheDir(), "album.png"), 0x89);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        describe(screen, "上传失败");
        int before = caseCount();
        // The original upload url is saved, because UPLOADFILE is a static field shared with later
        // tests.
        String url = BaseUrl.UPLOADFILE;
        try {
            // Only this submit sees the changed url; the finally block restores it even if the
            // wait fails.
            BaseUrl.UPLOADFILE = BaseUrl.BaseUrl + "upload.html";
            click(screen.findViewById(R.id.tv_submit));
            await(() -> "请求失败".equals(latestToast()));
        } finally {
            BaseUrl.UPLOADFILE = url;
        }
        // The progress dialog shown for the upload must be closed again after the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(before, caseCount());
    }
}
