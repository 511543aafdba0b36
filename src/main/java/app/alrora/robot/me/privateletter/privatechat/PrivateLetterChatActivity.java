/*
 * Opens a chat screen by creating a bare FrameLayout container and loading a
 * PrivateLetterChatFragment into it, with the friend name and tag read from the launching Intent.
 */
package app.alrora.robot.me.privateletter.privatechat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;

import com.orhanobut.logger.Logger;

/*
 *本类描述:私信聊天页面
 */
public class PrivateLetterChatActivity extends BaseActivity{
    /**
     * Intent extra keys that callers set; getStringExtra returns null for a missing extra, and
     * that null is passed on to the fragment.
     */
    public static final String JUPSHTAG="jpushtag";
    public static final String FRIENSNAME="friensname";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout=new FrameLayout(this);
        // The id must be set before loadRootFragment, which places the fragment by this container
        // id.
        frameLayout.setId(R.id.fl_layout);
        setContentView(frameLayout);
        Logger.e("打开聊天界面");
        loadRootFragment(R.id.fl_layout, PrivateLetterChatFragment.newInstance(getIntent().getStringExtra(FRIENSNAME),getIntent().getStringExtra(JUPSHTAG)));

    }
}
