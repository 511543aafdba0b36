/*
 * Binds each product series entry to a row, showing its name and picture on a white, rounded,
 * white-bordered background. The background is rebuilt on every bind, so each row gets its own
 * drawable.
 */
package app.alrora.robot.product.productclassify;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.widget.RectangleImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProductClassifyAdapter extends BaseQuickAdapter<ProductClassifyBean.DataBean, BaseViewHolder> {
    public ProductClassifyAdapter(@Nullable List<ProductClassifyBean.DataBean> data) {
        super(R.layout.item_product_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductClassifyBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        RectangleImageView ivImage = helper.getView(R.id.iv_image);
        // The picture is loaded without a placeholder, so the image view shows nothing of its own
        // while the load is in progress.
        MyGlide.withNoPlaceHolder(mContext, item.getPicture(), ivImage);

        //设置item颜色和边框
        GradientDrawable drawable = MyUtils.getDrawable(10, mContext.getResources().getColor(R.color.white),
                1, mContext.getResources().getColor(R.color.white));
        // The row background is set on every bind, which gives recycled rows the same styling.
        helper.getView(R.id.ll_main).setBackgroundDrawable(drawable);
    }
}
