/*
 * Binds each image URL of a case to a rounded, center-cropped RectangleImageView loaded with
 * Glide, and gives a wider ratio when the case has a single picture.
 */
package app.alrora.robot.casedata;

import android.support.annotation.Nullable;

import app.alrora.robot.R;
import app.alrora.robot.widget.RectangleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 案例列表项里的图片适配器
 */
public class CaseListItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CaseListItemAdapter(@Nullable List<String> data) {
        super(R.layout.item_case_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        //获取到图片控件
        RectangleImageView ivPic = helper.getView(R.id.iv_pic);
        // With one image or none in the list, the image gets a 1.77 ratio.
        if(getData().size() <= 1){
            ivPic.setRatio(1.77f);
        }
        // The URL last loaded into this view is kept as a tag under R.id.first; rebinding the same
        // URL skips the Glide request, so the image does not reload.
        String oldUrl = (String) ivPic.getTag(R.id.first);
        if (!url.equals(oldUrl)) {
            ivPic.setTag(R.id.first, url);
            //图片圆角
            MultiTransformation multi = new MultiTransformation<>(
                    new CenterCrop(),new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));
            // Center crop first, then 10-pixel rounded corners on all sides, with a placeholder
            // color while the image loads.
            Glide.with(mContext).setDefaultRequestOptions(
                    new RequestOptions().centerCrop()
                            .placeholder(R.color.placeholder))
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(ivPic);
        }
    }
}
