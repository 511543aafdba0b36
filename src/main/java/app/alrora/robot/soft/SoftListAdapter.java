/*
 * Binds one software product per list row: title, booking count and description, plus a booking
 * button. The button is registered as a child click, so the hosting fragment's item-child listener
 * gets the tap instead of the row's item-click listener.
 */
package app.alrora.robot.soft;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;

import app.alrora.robot.R;
import app.alrora.robot.product.productlist.ProductListBean;
import app.alrora.robot.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SoftListAdapter extends BaseQuickAdapter<ProductListBean.DataBean,BaseViewHolder> {
    public SoftListAdapter(@Nullable List<ProductListBean.DataBean> data) {
        super(R.layout.item_soft_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListBean.DataBean item) {
        // The count is the item's hits wrapped in fixed text; hits 12 shows "已预订12套".
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_number,"已预订"+item.getHits()+"套")
                .setText(R.id.tv_subtitle, item.getDescription())
                .addOnClickListener(R.id.tv_yuding);

        // A new drawable is built for each bind, so no two rows share one background instance.
        GradientDrawable drawable= MyUtils.getDrawable(100,mContext.getResources().getColor(R.color.white),1,mContext.getResources().getColor(R.color.Base_color));
        helper.getView(R.id.tv_yuding).setBackgroundDrawable(drawable);
    }
}
