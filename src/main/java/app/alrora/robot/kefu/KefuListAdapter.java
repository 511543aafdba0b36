/*
 * Binds each KefuListBean.DataBean to item_kefu_list, a row that holds both a left and a right
 * message bubble. Items with an empty jpushtag show the left bubble and all others the right one,
 * each with its time, text and an avatar loaded by MyGlide.
 */
package app.alrora.robot.kefu;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyGlide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KefuListAdapter extends BaseQuickAdapter<KefuListBean.DataBean, BaseViewHolder> {

    /**
     * Hold the views of whichever row was bound last and are reassigned on every convert call.
     */
    private LinearLayout llLeft;
    private LinearLayout llRight;

    public KefuListAdapter(@Nullable List<KefuListBean.DataBean> data) {
        super(R.layout.item_kefu_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KefuListBean.DataBean item) {
        llLeft = helper.getView(R.id.ll_left);
        llRight = helper.getView(R.id.ll_right);
        // TextUtils.isEmpty treats null and "" alike. Both visibilities are set in each branch
        // because a recycled holder keeps the state of its previous item.
        if (TextUtils.isEmpty(item.getJpushtag())) {
            llRight.setVisibility(View.GONE);
            llLeft.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_left_time, item.getAddtime())
                    .setText(R.id.tv_left_msg, item.getContent());
            MyGlide.with(mContext, item.getPhoto(), helper.getView(R.id.iv_left_header));
        } else {
            llRight.setVisibility(View.VISIBLE);
            llLeft.setVisibility(View.GONE);
            helper.setText(R.id.tv_right_time, item.getAddtime())
                    .setText(R.id.tv_right_msg, item.getContent());
            MyGlide.with(mContext, item.getPhoto(), helper.getView(R.id.iv_right_header));
        }

    }
}
