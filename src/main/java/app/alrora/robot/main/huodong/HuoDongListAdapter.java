/*
 * Binds each activity item into an item_huodong row: its picture through MyGlide, its title, add
 * time and origin as text, and a background for the origin label built by MyUtils.getDrawable from
 * white and light grey.
 */
package app.alrora.robot.main.huodong;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HuoDongListAdapter extends BaseQuickAdapter<HuoDongListBean.DataBean, BaseViewHolder> {

    /**
     * Holds only the image view of the most recently bound row.
     */
    private ImageView ivImageView;

    public HuoDongListAdapter(@Nullable List<HuoDongListBean.DataBean> data) {
        super(R.layout.item_huodong, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuoDongListBean.DataBean item) {
        ivImageView = helper.getView(R.id.iv_image);
        MyGlide.with(mContext, item.getPicture(), ivImageView);
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_type, item.getOrigin());

        GradientDrawable typedrawable = MyUtils.getDrawable(10, Color.parseColor("#ffffff"), 1, Color.parseColor("#e5e5e5"));
        // The label background is set on every bind, so recycled rows keep the same look.
        helper.getView(R.id.tv_type).setBackgroundDrawable(typedrawable);
    }



}
