/*
 * Binds each product row: a square image a third of the screen wide, the title, and the item's
 * extra fields written as key:value lines.
 */
package app.alrora.robot.product.productlist;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.widget.RectangleImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProductListAdapter extends BaseQuickAdapter<ProductListBean.DataBean, BaseViewHolder> {
    private RectangleImageView ivImage;

    public ProductListAdapter(@Nullable List<ProductListBean.DataBean> data) {
        super(R.layout.item_product_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListBean.DataBean item) {
        int screenWidth = MyUtils.getScreenWidth(mContext);
        // Width and height both take a third of the screen width, so a 1080-pixel-wide screen
        // gives a 360 by 360 image.
        int imageWidth = screenWidth / 3;
        ivImage = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        ivImage.setLayoutParams(layoutParams);
        MyGlide.with(mContext, item.getPicture(), ivImage);
        helper.setText(R.id.tv_title, item.getTitle());
        List<ProductListBean.DataBean.ExtfieldBean> extfield = item.getExtfield();
        int contentSize = extfield.size();
        String content = "";
        // Each extra field adds one line of key, colon and value, so fields a=1 and b=2 give the
        // lines a:1 and b:2 with a trailing line break; no fields leave the text blank.
        for (int i = 0; i < contentSize; i++) {
            content += extfield.get(i).getKey()
                    + ":"
                    + extfield.get(i).getValue()
                    + "\n";
        }
        helper.setText(R.id.tv_content, content);
    }
}
