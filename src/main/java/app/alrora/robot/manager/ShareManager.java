/*
 * Shares content through a bottom-sheet chooser with four fixed platforms (WeChat, WeChat Moments,
 * QQ and QZone). The static share method inflates the chooser, and each button calls showShare
 * with its platform name and the same title, text, image and URL. showShare fills a OnekeyShare
 * and launches it. The singleton instance holds no state, because both methods are static.
 */
package app.alrora.robot.manager;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import app.alrora.robot.R;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享
 */

public class ShareManager {

    private static final ShareManager ourInstance = new ShareManager();

    public static ShareManager getInstance() {
        return ourInstance;
    }

    private ShareManager() {
    }

    /**
     * 分享
     *
     * @param context  上下文
     * @param title    title
     * @param content  内容
     * @param imageUrl 图片
     * @param url      url
     */
    public static void share(final Context context, final String title, final String content, final String imageUrl, final String url) {
        // No parent is passed, so the dialog_share root's layout params are not applied until
        // BottomSheetDialog adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        // The dialog is shown before the listeners are attached, which is harmless because the
        // listeners are added on the UI thread before any tap can be handled.
        bottomSheetDialog.show();
        // Each listener starts the share first and then dismisses the sheet, so a tap both opens
        // the platform and closes the chooser.
        view.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.showShare(context, Wechat.NAME, title, content, imageUrl, url);
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_wechat_conmment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.showShare(context, WechatMoments.NAME, title, content, imageUrl, url);
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.showShare(context, QQ.NAME, title, content, imageUrl, url);
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_qq_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.showShare(context, QZone.NAME, title, content, imageUrl, url);
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Builds a OnekeyShare for one platform and shows it; the url argument also fills the title
     * link, site and site URL, and the title doubles as the comment.
     */
    private static void showShare(Context context, String platform, String title, String content, String imageurl, String url) {
        final OnekeyShare oks = new OnekeyShare();
        //指定分享的平台，如果为空，还是会调用九宫格的平台列表界面
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间等使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        oks.setImageUrl(imageurl);
        // url在微信、微博，开心网和QQ空间使用，否则可以不提供
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(title);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(url);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(context);
    }
}
