/*
 * Binds each HomeCateGraryBean to one item_home_categrary row for BaseQuickAdapter, filling in the
 * bean's local image resource, its title and content texts, and a background on rl_main.
 * HomeFragment supplies a fixed list of six beans and handles clicks by position.
 */
package app.alrora.robot.main.Home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeCateraryRVAdapter extends BaseQuickAdapter<HomeCateGraryBean,BaseViewHolder>{

    public HomeCateraryRVAdapter(@Nullable List<HomeCateGraryBean> data) {
        super(R.layout.item_home_categrary,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeCateGraryBean item) {
        ImageView imageview=helper.getView(R.id.iv_image);
        imageview.setImageResource(item.getImageResId());
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_content,item.getContent());
        // A new drawable is built on every bind, so no two rows share one instance; it is built by
        // MyUtils.getDrawable from a white value and an #e5e5e5 value.
        GradientDrawable mDrawable=MyUtils.getDrawable(10, Color.parseColor("#ffffff"),1, Color.parseColor("#e5e5e5"));
        helper.getView(R.id.rl_main).setBackgroundDrawable(mDrawable);
    }
}
