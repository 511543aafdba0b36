/*
 * Walks a video case from the case list to publication. It picks the 喷涂 category and pages past
 * the end, then starts a recording from the list's add menu. It plays the camera app by writing
 * bytes into the file the capture request names, and lets the recorder upload it and hand over to
 * the release screen. Publishing there must add exactly one case on the server. The same list
 * fragment, held since the start, must then reload its first page with the new case on top.
 */
package app.alrora.robot.shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.casedata.CaseListFragment;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.manager.UploadFileDataManager;
import app.alrora.robot.releasecase.ReleaseCaseActivity;
import app.alrora.robot.uploadfile.UploadSuccessBean;

import cn.jzvd.JZMediaManager;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static app.alrora.robot.casedata.CaseListFragmentTest.choose;
import static app.alrora.robot.casedata.CaseListFragmentTest.assertCategory;
import static app.alrora.robot.casedata.CaseListFragmentTest.openCaseCircle;
import static app.alrora.robot.casedata.CaseListFragmentTest.pickCategory;
import static app.alrora.robot.casedata.CaseListFragmentTest.cases;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShortVideoActivityTest extends RobotTestCase {

    @Test
    public void recordedVideoIsUploadedAndPublishedAndTheCaseListReloads() throws Exception {
        loginNewUser();
        MainActivity main = launch(MainActivity.class);
        final CaseListFragment cases = openCaseCircle(main);
        pickCategory(cases, 3, "喷涂");
        // An upward drag of 300 pixels asks for the next page; the end-of-data toast confirms the
        // list was paged to its end before the release, so the later reload has to reset it.
        drag(cases.getView().findViewById(R.id.refreshlayout), -300);
        await(() -> "暂无更多数据".equals(latestToast()));
        click(cases.getView().findViewById(R.id.top_right_container));
        choose("视频");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the recorder has already issued its capture
        // request and it can be read back from the shadow.
        final ShortVideoActivity recorder = Robolectric.buildActivity(ShortVideoActivity.class, next).setup().get();

        // The camera app records into the file the request names (FileProvider root "videos": ShortVideo/).
        ShadowActivity.IntentForResult capture = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is rebuilt from the Uri's last path segment under external storage's ShortVideo
        // directory; 4096 zero bytes are enough content for the upload.
        File file = new File(Environment.getExternalStorageDirectory() + "/ShortVideo", output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        // RESULT_OK with an empty Intent mirrors a camera that returns no data and leaves the file
        // in place; the recorder then uploads and finishes on its own.
        shadowOf(recorder).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        await(recorder::isFinishing);
        // The upload progress dialog must have passed 50 by the time the recorder finishes.
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getCurrentProgress() > 50);
        // The upload manager singleton holds the server's record of the file; its mp4 URL is what
        // the thumbnail must play and what the new case must carry.
        UploadSuccessBean.DataBean uploaded = UploadFileDataManager.getInstance().getUploadSuccessBean().getData();
        assertTrue(uploaded.getFilepath().endsWith(".mp4"));
        next = shadowOf(recorder).getNextStartedActivity();
        assertEquals(ReleaseCaseActivity.class.getName(), next.getComponent().getClassName());

        // The release screen: the thumbnail plays the upload, pick 喷涂, write, publish.
        final ReleaseCaseActivity release = Robolectric.buildActivity(ReleaseCaseActivity.class, next).setup().get();
        click(release.findViewById(R.id.iv_image));
        assertEquals(uploaded.getMp4(), JZMediaManager.getCurrentDataSource());
        final RecyclerView sorts = release.findViewById(R.id.recyclerview);
        await(() -> sorts.getAdapter() != null);
        layout(sorts);
        // The category list is laid out first so the holder at position 3 exists; that position is
        // the same 喷涂 category chosen on the list.
        click(sorts.findViewHolderForAdapterPosition(3).itemView);
        ((EditText) release.findViewById(R.id.et_content)).setText("J8 喷涂机器人视频");
        // Counting before the submit lets the check after it prove exactly one case was created.
        int before = caseCount();
        click(release.findViewById(R.id.tv_submit));
        await(release::isFinishing);
        assertEquals("发布成功", latestToast());
        assertEquals(before + 1, caseCount());

        // The open case list (喷涂, paged on before) reloads its first page of 喷涂 on the release event, new
        // case first.
        await(() -> "J8 喷涂机器人视频".equals(cases(cases).get(0).getDescription()));
        assertEquals(uploaded.getMp4(), cases(cases).get(0).getMp4());
        // The size and category checks confirm the rows paged in earlier were replaced by a fresh
        // 喷涂 first page, not appended to.
        assertEquals(4, cases(cases).size());
        assertCategory(cases, "喷涂");
    }
}
