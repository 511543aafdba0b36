/*
 * Binds each RobotBrandBean.DataBean.CHINABean into an item_robot_brand row the same way
 * RobotBrandAbroadAdapter does for ABROADBean, so both tabs share one row layout and style.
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

public class RobotBrandChinaAdapter extends BaseQuickAdapter<RobotBrandBean.DataBean.CHINABean, BaseViewHolder> {

    private RectangleImageView ivImage;

    public RobotBrandChinaAdapter(@Nullable List<RobotBrandBean.DataBean.CHINABean> data) {
        super(R.layout.item_robot_brand, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RobotBrandBean.DataBean.CHINABean item) {
        // Each bind loads the picture into iv_image, sets tv_name, and gives ll_main a freshly
        // built white GradientDrawable.
        ivImage = helper.getView(R.id.iv_image);
        MyGlide.with(mContext, item.getPicture(), ivImage);
        helper.setText(R.id.tv_name, item.getName());
        GradientDrawable drawable = MyUtils.getDrawable(5, Color.parseColor("#ffffff"), 1, Color.parseColor("#ffffff"));
        helper.getView(R.id.ll_main).setBackgroundDrawable(drawable);
    }
}
