/*
 * Binds each RobotBrandBean.DataBean.ABROADBean into an item_robot_brand row with its picture, its
 * name and a white background.
 */
package app.alrora.robot.main.robot;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.widget.RectangleImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RobotBrandAbroadAdapter extends BaseQuickAdapter<RobotBrandBean.DataBean.ABROADBean, BaseViewHolder> {

    private RectangleImageView ivImage;

    public RobotBrandAbroadAdapter(@Nullable List<RobotBrandBean.DataBean.ABROADBean> data) {
        super(R.layout.item_robot_brand, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RobotBrandBean.DataBean.ABROADBean item) {
        // convert runs for every row as it is bound, so the background drawable is rebuilt each
        // time. The picture loads through MyGlide into iv_image, and ll_main gets a
        // GradientDrawable from MyUtils.getDrawable with white in both colour arguments.
        ivImage = helper.getView(R.id.iv_image);
        MyGlide.with(mContext, item.getPicture(), ivImage);
        helper.setText(R.id.tv_name, item.getName());
        GradientDrawable drawable = MyUtils.getDrawable(5,
                Color.parseColor("#ffffff"), 1, Color.parseColor("#ffffff"));
        helper.getView(R.id.ll_main).setBackgroundDrawable(drawable);
    }
}
