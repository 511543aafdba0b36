/*
 * Binds each product list entry into an item_parts_list row: a square image sized from the screen
 * width, title, description, a hit count, and a tv_yuding view with a drawn background whose taps
 * go to the adapter's child-click listener.
 */
package app.alrora.robot.parts;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import app.alrora.robot.R;
import app.alrora.robot.product.productlist.ProductListBean;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.widget.RectangleImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PartListAdapter extends BaseQuickAdapter<ProductListBean.DataBean, BaseViewHolder> {
    /**
     * Reassigned on every bind, so it only ever refers to the image of the row bound last.
     */
    private RectangleImageView ivImage;

    public PartListAdapter(@Nullable List<ProductListBean.DataBean> data) {
        super(R.layout.item_parts_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListBean.DataBean item) {
        int screenWidth = MyUtils.getScreenWidth(mContext);
        // Integer division: a 1080-pixel screen gives a 360 by 360 image, and 1081 pixels also
        // gives 360.
        int imageWidth = screenWidth / 3;
        //设置logo宽度
        ivImage = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        ivImage.setLayoutParams(layoutParams);
        GradientDrawable drawable = MyUtils.getDrawable(100, mContext.getResources().getColor(R.color.white), 1, mContext.getResources().getColor(R.color.Base_color));
        helper.getView(R.id.tv_yuding).setBackgroundDrawable(drawable);
        MyGlide.with(mContext,item.getPicture(),ivImage);
        // Clicks on tv_yuding reach the listener set with setOnItemChildClickListener, not the
        // item click listener.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getDescription())
                .setText(R.id.tv_number, "已预订" + item.getHits() + "次")
                .addOnClickListener(R.id.tv_yuding);
    }
}
