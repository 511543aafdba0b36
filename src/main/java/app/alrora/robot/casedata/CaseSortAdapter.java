/*
 * Shows case sort names as fixed-size tiles and highlights one chosen tile. performSelectPos
 * stores the position and redraws every row, and convert compares each row's adapter position with
 * it.
 */
package app.alrora.robot.casedata;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CaseSortAdapter extends BaseQuickAdapter<CaseSortBean.DataBean, BaseViewHolder> {
    /**
     * The value -1 matches no row, so nothing is highlighted until performSelectPos runs.
     */
    private int selectPosition = -1;

    public CaseSortAdapter(@Nullable List<CaseSortBean.DataBean> data) {
        super(R.layout.item_case_sort, data);
    }

    public void performSelectPos(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseSortBean.DataBean item) {
        LinearLayout llMain = helper.getView(R.id.ll_main);
        helper.setText(R.id.tv_name, item.getName());
        TextView tvName = helper.getView(R.id.tv_name);
        GradientDrawable select = MyUtils.getDrawable(10, mContext.getResources().getColor(R.color.Base_color), 1, mContext.getResources().getColor(R.color.gray_bg));
        GradientDrawable normal = MyUtils.getDrawable(10, mContext.getResources().getColor(R.color.white), 1, mContext.getResources().getColor(R.color.dark_gray));

        int w = MyUtils.getScreenWidth(mContext);
        // Each tile is a fifth of the screen width, and its height is that width divided by 1.77.
        // On a 1080-pixel-wide screen that gives 216 by 122.
        int finalw = w / 5;
        ViewGroup.LayoutParams layoutParams = llMain.getLayoutParams();
        layoutParams.width = finalw;
        layoutParams.height = (int) (finalw / 1.77);
        llMain.setLayoutParams(layoutParams);
        // Both branches set the background and text colour, so a recycled tile never keeps the
        // highlight of its previous position.
        if (selectPosition == helper.getAdapterPosition()) {
            llMain.setBackgroundDrawable(select);
            tvName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            llMain.setBackgroundDrawable(normal);
            tvName.setTextColor(mContext.getResources().getColor(R.color.subtitle));

        }

    }
}
