/*
 * Binds each chat message to a row layout that holds both a left and a right bubble. Exactly one
 * bubble is shown, chosen by whether the message has a tag; the time, text and avatar go into that
 * side's views.
 */
package app.alrora.robot.me.privateletter.privatechat;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyGlide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/*
 *本类描述:私信聊天列表
 */
public class PrivateLetterChatAdapter extends BaseQuickAdapter<PrivateLetterChatBean.DataBean,BaseViewHolder> {
    /**
     * Reassigned on every convert call, so these refer to the row being bound only during that
     * call.
     */
    private LinearLayout llLeft;
    private LinearLayout llRight;

    public PrivateLetterChatAdapter(@Nullable List<PrivateLetterChatBean.DataBean> data) {
        super(R.layout.item_kefu_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateLetterChatBean.DataBean item) {
        llLeft=helper.getView(R.id.ll_left);
        llRight=helper.getView(R.id.ll_right);
        // A non-empty tag shows the message on the left, and a null or empty tag shows it on the
        // right. The other side is hidden in both branches, so a recycled row never keeps both
        // bubbles visible.
        if(!TextUtils.isEmpty(item.getJpushtag())){
            llRight.setVisibility(View.GONE);
            llLeft.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_left_time,item.getAddtime())
                    .setText(R.id.tv_left_msg,item.getContent());
            MyGlide.with(mContext,item.getPhoto(),helper.getView(R.id.iv_left_header));
        }else{
            llRight.setVisibility(View.VISIBLE);
            llLeft.setVisibility(View.GONE);
            helper.setText(R.id.tv_right_time,item.getAddtime())
                    .setText(R.id.tv_right_msg,item.getContent());
            MyGlide.with(mContext,item.getPhoto(),helper.getView(R.id.iv_right_header));
        }
    }
}
