/*
 * Binds each case row: the title and origin text, a rounded background on the origin label, and a
 * thumbnail. The thumbnail is loaded from the video URL when there is one, with the play icon
 * shown, and otherwise from the picture, with the icon hidden. Taps on the image and the delete
 * icon are registered as child clicks so the fragment's item-child listener receives them.
 */
package app.alrora.robot.me.mycase;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.alrora.robot.R;
import app.alrora.robot.usercenter.MyCaseListBean;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyCaseListAdapter extends BaseQuickAdapter<MyCaseListBean.DataBean, BaseViewHolder> {
    public MyCaseListAdapter(@Nullable List<MyCaseListBean.DataBean> data) {
        super(R.layout.item_my_case_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCaseListBean.DataBean item) {
        // Only these two views are child-click targets; any other tap on the row goes to the
        // adapter's item click listener.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_type, item.getOrigin())
                .addOnClickListener(R.id.iv_image)
                .addOnClickListener(R.id.iv_delete);
        ImageView ivImageview = helper.getView(R.id.iv_image);
        ImageView ivPlayer = helper.getView(R.id.iv_play);
        // A null or empty mp4 counts as an image-only case.
        if (TextUtils.isEmpty(item.getMp4())) {
            ivPlayer.setVisibility(View.GONE);
            MyGlide.with(mContext, item.getPicture(), ivImageview);
        } else {
            ivPlayer.setVisibility(View.VISIBLE);
            MyGlide.with(mContext, item.getMp4(), ivImageview);
        }
        // A new drawable is built for every bound row, and the base colour is passed for both
        // colour arguments.
        GradientDrawable drawable = MyUtils.getDrawable(100, mContext.getResources().getColor(R.color.Base_color), 1, mContext.getResources().getColor(R.color.Base_color));
        helper.getView(R.id.tv_type).setBackground(drawable);
    }
}
