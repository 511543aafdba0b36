/*
 * Binds each brand entry to a row, showing its name and loading its picture into the row's image
 * view.
 */
package app.alrora.robot.peixun;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyGlide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PeiXunBrandAdapter extends BaseQuickAdapter<PeiXunBrandTotalBean, BaseViewHolder> {

    public PeiXunBrandAdapter(@Nullable List<PeiXunBrandTotalBean> data) {
        super(R.layout.item_dialog_right, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PeiXunBrandTotalBean item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView ivImage = helper.getView(R.id.iv_image);
        // The picture string goes straight to the loader; the row's previous image is not cleared
        // first, so the loader alone decides what shows while it loads.
        MyGlide.withNoPlaceHolder(mContext, item.getPicture(), ivImage);
    }
}
