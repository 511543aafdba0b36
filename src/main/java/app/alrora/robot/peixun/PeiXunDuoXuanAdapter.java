/*
 * Shows a list of text options, each with a check icon, and lets the user select several of them.
 * Selection state lives in a sparse boolean map keyed by adapter position. A tap on a row flips
 * that position's flag and asks the list to rebind just that row. The rebind redraws the icon from
 * the map. getSelecItemInfo then reads the same map against the current data to collect the chosen
 * strings.
 */
package app.alrora.robot.peixun;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PeiXunDuoXuanAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Holds the position of each selected row; positions with no entry read as false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public PeiXunDuoXuanAdapter(@Nullable List<String> data) {
        super(R.layout.item_peixun_duoxuan, data);
        // Seeds every starting position as unselected, so rows added later simply have no entry
        // and also read as false.
        for (int i = 0; i < data.size(); i++) {
            mSelectedPositions.put(i, false);
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
        final ImageView ivImage = helper.getView(R.id.iv_image);
        helper.getView(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = helper.getAdapterPosition();
                // Toggles the flag for the tapped row: tapping row 2 once stores true, and tapping
                // it again stores false.
                mSelectedPositions.put(position, !mSelectedPositions.get(position));
                // Passing a payload rebinds only this row instead of redrawing the whole list, and
                // that rebind runs convert, which picks the icon from the updated flag.
                PeiXunDuoXuanAdapter.this.notifyItemChanged(position, "asdf");
            }
        });
        //设置item颜色和边框
        GradientDrawable drawable = MyUtils.getDrawable(10, mContext.getResources().getColor(R.color.white),
                1, mContext.getResources().getColor(R.color.white));
        helper.getView(R.id.ll_main).setBackgroundDrawable(drawable);
        // The icon is chosen from the map on every bind, so recycled rows never keep another row's
        // checked state.
        ivImage.setImageResource(mSelectedPositions.get(helper.getAdapterPosition()) ?
                R.mipmap.icon_peixunxuanzhe : R.mipmap.icon_peixunweixuan);

    }

    /*返回所有选中项的数据*/
    public ArrayList<String> getSelecItemInfo() {
        List<String> mList = new ArrayList<>();
        //获取List数据
        List<String> data = getData();
        //遍历数据
        for (int i = 0, len = data.size(); i < len; i++) {
            //如果当前item被选中，则从集合中获取相应索引的数据，并返回出去。
            if (mSelectedPositions.get(i)) {
                mList.add(data.get(i));

            }
        }
        // The cast holds because mList was created as an ArrayList; the items come back in list
        // order.
        return (ArrayList<String>) mList;
    }
}
