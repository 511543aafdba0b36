/*
 * Shows a photo picker grid of at most MAX cells: one cell per stored image path with a delete
 * icon, plus a trailing add cell while room remains. getItemCount sizes the grid from the path
 * list and MAX, onBindViewHolder decides per position whether a cell is a photo or the add cell,
 * and taps are passed to the onItemClickListener as add or delete events with the bound position.
 */
package app.alrora.robot.main.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.alrora.robot.R;
import app.alrora.robot.utils.MyGlide;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HelpPicPhotoAdapter extends RecyclerView.Adapter<HelpPicPhotoAdapter.MyViewHolder> {

    onItemClickListener clickListener;
    /**
     * Upper cell count; the constructor replaces the default of 6.
     */
    private int MAX = 6;
    private ArrayList<String> mPicList = new ArrayList<>();
    private Context context;

    public HelpPicPhotoAdapter(int MAX, ArrayList<String> mPicList, Context context) {
        this.MAX = MAX;
        this.mPicList = mPicList;
        this.context = context;
    }

    /**
     * 刷新数据
     */
    public void addNewData(ArrayList<String> mList) {
        // Keeps the caller's list itself, not a copy, so the next count and bind read from it.
        this.mPicList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_picture, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    public void setOnItemClickListener(onItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Cells backed by a path show the delete icon. The remaining cell, the only one when there
        // is no list, becomes the add cell with its delete icon hidden and the photo of its
        // recycled holder cleared.
        if (mPicList != null && position < mPicList.size()) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            MyGlide.with(context, mPicList.get(position), holder.ivImage);
        } else if (position == MAX) {
            MyGlide.with(context, mPicList.get(position), holder.ivImage);
        } else {
            Glide.with(context).clear(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
            holder.ivImage.setBackgroundResource(R.mipmap.icon_tianjiazhaopian);
            holder.ivDelete.setVisibility(View.GONE);
        }

        //删除图片
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time; what gets removed is up to the
                // listener.
                clickListener.OnDeleteClick(position);
            }
        });

        //添加图片
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the add cell has its delete icon gone, so taps on photo cells do nothing
                // here.
                if (holder.ivDelete.getVisibility() == View.GONE && clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        if (mPicList == null) {
            // 列表为空时只显示添加图片
            return 1;
        } else {
            // Example with MAX 6: three paths give four cells, the last being the add cell; six or
            // more paths give exactly six photo cells and no add cell.
            if (mPicList.size() < MAX) {
                return mPicList.size() + 1;
            } else {
                return MAX;
            }
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final ImageView ivDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position);

        void OnDeleteClick(int position);
    }
}
