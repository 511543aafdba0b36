/*
 * Binds each conversation row to the friend's name, the message content and the friend's avatar,
 * and sets the time label to no text.
 */
package app.alrora.robot.me.privateletter;

import android.support.annotation.Nullable;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyGlide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrivateLetterAdapter extends BaseQuickAdapter<PrivateLetterBean.DataBean, BaseViewHolder> {
    public PrivateLetterAdapter(@Nullable List<PrivateLetterBean.DataBean> data) {
        super(R.layout.item_private_letter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateLetterBean.DataBean item) {
        // The item's time field is not used; the time label is always set to no text.
        helper.setText(R.id.tv_name, item.getFusername())
                .setText(R.id.tv_time, "")
                .setText(R.id.tv_content, item.getContent());
        // The avatar is loaded from the friend's photo URL into the header image view.
        MyGlide.with(mContext, item.getFphoto(), helper.getView(R.id.iv_header));
    }
}
