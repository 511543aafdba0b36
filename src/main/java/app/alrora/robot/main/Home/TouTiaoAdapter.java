/*
 * Binds each TouTiaoBean.DataBean to an item_huodong row. MyGlide loads the picture from its
 * address into iv_image, the title, add time and origin fill three text views, and tv_type gets
 * its own background drawable. HomeFragment shows these rows below its header.
 */
package app.alrora.robot.main.Home;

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

public class TouTiaoAdapter extends BaseQuickAdapter<TouTiaoBean.DataBean,BaseViewHolder>{

    public TouTiaoAdapter(@Nullable List<TouTiaoBean.DataBean> data) {
        super(R.layout.item_huodong,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TouTiaoBean.DataBean item) {
        ImageView ivImageView=helper.getView(R.id.iv_image);
        MyGlide.with(mContext,item.getPicture(),ivImageView);
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_time,item.getAddtime())
                .setText(R.id.tv_type,item.getOrigin());
        // Built again on each bind, so rows never share one drawable; it uses a white value and an
        // #e5e5e5 value.
        GradientDrawable typedrawable=MyUtils.getDrawable(10, Color.parseColor("#ffffff"),1, Color.parseColor("#e5e5e5"));

        helper.getView(R.id.tv_type).setBackgroundDrawable(typedrawable);
    }
}
