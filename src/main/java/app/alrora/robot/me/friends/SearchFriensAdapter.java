/*
 * Renders friend search results in the same row layout as the friend list, but shows tv_add with a
 * Base_color background. tv_add is registered as a child click view, so SearchFriensFragment's
 * OnItemChildClickListener receives taps on it with the row position.
 */
package app.alrora.robot.me.friends;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.View;

import app.alrora.robot.R;
import app.alrora.robot.userpost.SearchFriensResultBean;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchFriensAdapter extends BaseQuickAdapter<SearchFriensResultBean.DataBean, BaseViewHolder> {


    public SearchFriensAdapter(@Nullable List<SearchFriensResultBean.DataBean> data) {
        super(R.layout.item_my_friens_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchFriensResultBean.DataBean dataBean) {
        // Set on every bind rather than left to the layout, because the list adapter hides nothing
        // and relies on the layout default.
        baseViewHolder.getView(R.id.tv_add).setVisibility(View.VISIBLE);
        // addOnClickListener routes taps on tv_add to the adapter's child-click listener, not to
        // the item click listener.
        baseViewHolder.setText(R.id.tv_name, dataBean.getFusername()).addOnClickListener(R.id.tv_add);
        // Builds a new drawable for every bound row. Fill and stroke both use Base_color.
        GradientDrawable drawable = MyUtils.getDrawable(10, mContext.getResources().getColor(R.color.Base_color), 1, mContext.getResources().getColor(R.color.Base_color));
        baseViewHolder.getView(R.id.tv_add).setBackgroundDrawable(drawable);
        MyGlide.with(mContext, dataBean.getFphoto(), baseViewHolder.getView(R.id.iv_image));

    }
}
