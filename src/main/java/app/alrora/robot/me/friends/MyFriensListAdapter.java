/*
 * Binds each friend entry to an item_my_friens_list row, putting the name into tv_name and loading
 * the photo into iv_image through MyGlide.
 */
package app.alrora.robot.me.friends;

import android.support.annotation.Nullable;

import app.alrora.robot.R;
import app.alrora.robot.usercenter.MyFriensListBean;
import app.alrora.robot.utils.MyGlide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyFriensListAdapter extends BaseQuickAdapter<MyFriensListBean.DataBean, BaseViewHolder> {

    public MyFriensListAdapter(@Nullable List<MyFriensListBean.DataBean> data) {
        // SearchFriensAdapter shares this row layout. This adapter never touches tv_add, so that
        // view keeps whatever the layout defines.
        super(R.layout.item_my_friens_list, data);
    }

    @Override
    protected void convert(BaseViewHolder help, MyFriensListBean.DataBean item) {
        help.setText(R.id.tv_name, item.getFusername());
        MyGlide.with(mContext, item.getFphoto(), help.getView(R.id.iv_image));
    }
}
