/*
 * Edits a logged-in user's profile. From the mine header, UserInfoFragment opens with the phone
 * and nickname filled in. An album pick is answered, then the uCrop request, and the avatar is
 * uploaded. The name and company are saved, then checked on the server, in ACache and in the mine
 * header. The static helpers mineTab, topOf and glideModel are also imported by MineFragmentTest
 * and MyFriendsListfragmentTest.
 */
package app.alrora.robot.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.main.container.MineContainerFragment;
import app.alrora.robot.main.mine.MineFragment;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoFragmentTest extends RobotTestCase {

    /** Opens the mine tab; returns its top page. */
    public static Fragment mineTab(MainActivity main) {
        // The tab is tapped first so the container's child pages exist before they are read.
        click(main.findViewById(R.id.tv_tab_mine));
        return topOf(main.getSupportFragmentManager().findFragmentByTag(MineContainerFragment.class.getName()));
    }

    /** The top page of a container. */
    public static Fragment topOf(Fragment container) {
        List<Fragment> pages = container.getChildFragmentManager().getFragments();
        // The last fragment in the child manager's list counts as the top page; an empty list
        // throws IndexOutOfBoundsException.
        return pages.get(pages.size() - 1);
    }

    /** What Glide was asked to show in an image view. */
    static Object glideModel(ImageView view) throws Exception {
        // The view's tag is read as Glide's request, and its private model field is read by
        // reflection to get the source that was loaded.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void profileEditUploadsAvatarAndUpdatesMineHeader() throws Exception {
        String phone = loginNewUser();
        String nickname = profile().get("nickname").getAsString();
        MainActivity main = launch(MainActivity.class);
        MineFragment mine = (MineFragment) mineTab(main);
        TextView name = mine.getView().findViewById(R.id.tv_name);
        assertEquals(nickname, name.getText().toString());

        click(mine.getView().findViewById(R.id.rl_header));
        UserInfoFragment info = (UserInfoFragment) topOf(mine.getParentFragment());
        assertEquals(phone, info.etPhone.getText().toString());
        assertEquals(nickname, info.etUserName.getText().toString());

        // 相册: the album answers with a picture file, uCrop with its 1:1 crop.
        click(info.llHeader);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Laying out the dialog's list creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        layout(dialog.getRecyclerView());
        click(dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView);
        ShadowActivity shadow = shadowOf(main);
        Intent album = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.fromFile(new File(context.getExternalCacheDir(), "picked.png"));
        // The chosen URI goes back as the album's result data, as a gallery pick would.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // A 1:1 ratio on both axes means the avatar crop is square.
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // A 4×4 PNG is written to the path uCrop was told to write to, so the upload reads a real
        // image.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // The header is awaited until Glide loads a path containing "/files/"; that value is later
        // matched against the saved photo.
        await(() -> String.valueOf(glideModel(info.ivHeader)).contains("/files/"));
        String fileurl = String.valueOf(glideModel(info.ivHeader));

        info.etUserName.setText("机器人张工");
        info.etCompany.setText("智造公司");
        // The top-right control saves the name, company and photo to the server.
        click(info.topRightContainer);
        await(() -> "修改成功".equals(latestToast()));
        JsonObject saved = profile();
        assertEquals("机器人张工", saved.get("nickname").getAsString());
        assertEquals(fileurl, saved.get("photo").getAsString());
        // The cached UserInfoBean must carry the new nickname too, not just the server profile.
        assertEquals("机器人张工", ((UserInfoBean) ACache.get(context).getAsObject("UserInfoBean")).getData().getNickname());

        // Idling lets the page pop back to mine and the header refresh before they are checked.
        idle();
        assertEquals(mine, topOf(mine.getParentFragment()));
        assertEquals("机器人张工", name.getText().toString());
        assertEquals("智造公司", ((TextView) mine.getView().findViewById(R.id.tv_address)).getText().toString());
        assertEquals(fileurl, glideModel((ImageView) mine.getView().findViewById(R.id.iv_header)));
    }
}
