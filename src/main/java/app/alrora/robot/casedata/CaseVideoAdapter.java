/*
 * Binds case list items to item_case_video rows. A case with an mp4 address shows a JZ video
 * player with a thumbnail, and one without shows its comma-separated pictures in a nested list.
 * Each row shows the author's name and avatar, time, origin, description, like count and a like
 * icon picked from tags, and registers iv_zan and iv_image for the owner's child-click listener.
 * Tapping a picture opens ImagePagerActivity at that picture.
 */
package app.alrora.robot.casedata;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.utils.GridSpacingItemDecoration;
import app.alrora.robot.utils.MyGlide;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.zoomimageview.ImagePagerActivity;

import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class CaseVideoAdapter extends BaseQuickAdapter<CaseListBean.DataBean, BaseViewHolder> {

    public CaseVideoAdapter(@Nullable List<CaseListBean.DataBean> data) {
        super(R.layout.item_case_video, data);
        // Sets iszan to false on every item before any row is bound. A null list throws
        // NullPointerException in this loop.
        for (CaseListBean.DataBean b : data) {
            b.setIszan(false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseListBean.DataBean item) {
        JZVideoPlayerStandard jzVideoPlayerStandard = helper.getView(R.id.videoplayer);
        jzVideoPlayerStandard.setBackgroundColor(Color.parseColor("#ffffff"));
        jzVideoPlayerStandard.setUp(item.getMp4(), 1, item.getTitle());
        ImageView ivHead = helper.getView(R.id.iv_head);
        // Index 1 of extfield supplies the avatar address and index 0 the user name, so each item
        // needs at least two entries.
        MyGlide.with(mContext, item.getExtfield().get(1).getValue(), ivHead);

        helper.setText(R.id.tv_user_name, item.getExtfield().get(0).getValue())
                .setText(R.id.tv_time, item.getAddtime())
                .setText(R.id.tv_type, item.getOrigin())
                .setText(R.id.tv_content, item.getDescription())
                .setText(R.id.tv_hints, item.getHits() + "赞")
                .addOnClickListener(R.id.iv_zan)
                .addOnClickListener(R.id.iv_image);
        TextView tvType = helper.getView(R.id.tv_type);
        GradientDrawable typeDrawable = MyUtils.getDrawable(10, mContext.getResources().getColor(R.color.Base_color), 0, mContext.getResources().getColor(R.color.Base_color));
        tvType.setBackgroundDrawable(typeDrawable);
        ImageView ivZan = helper.getView(R.id.iv_zan);
        // tags equal to "yes" shows the liked icon, and any other value shows the unliked one. A
        // null tags throws.
        ivZan.setImageResource(item.getTags().equals("yes") ? R.mipmap.icon_yi_zan : R.mipmap.icon_no_zan);
        RecyclerView itemRecyclerView = helper.getView(R.id.item_recycler_view);
        if (TextUtils.isEmpty(item.getMp4())) {
            jzVideoPlayerStandard.setVisibility(View.GONE);
            itemRecyclerView.setVisibility(View.VISIBLE);
            // picture is split on commas: "a.jpg,b.jpg" gives two addresses and a three-column
            // grid, while a single address or an empty string gives a one-column list.
            String[] split = item.getPicture().split(",");
            final List<String> strings = Arrays.asList(split);
            // A new inner adapter is built on each bind, so the click listener below captures this
            // row's own picture list.
            CaseListItemAdapter mItemAdapter = new CaseListItemAdapter(strings);
            // A recycled row still has the grid spacing of the picture row it showed before.
            if (itemRecyclerView.getItemDecorationCount() > 0) {
                itemRecyclerView.removeItemDecorationAt(0);
            }
            if (strings.size() <= 1) {
                itemRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            } else {
                itemRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                itemRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, 10, false));
            }
            itemRecyclerView.setAdapter(mItemAdapter);
            mItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    // Arrays.asList returns a Serializable list, so the cast holds. The position opens
                    // the viewer at the tapped picture.
                    intent.putExtra("image_urls", (Serializable) strings);
                    intent.putExtra("image_index", position);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Video rows hide the picture list, and their thumbnail is loaded from the mp4 address
            // itself.
            jzVideoPlayerStandard.setVisibility(View.VISIBLE);
            itemRecyclerView.setVisibility(View.GONE);
            MyGlide.loadVideoThum(mContext, item.getMp4(), jzVideoPlayerStandard.thumbImageView);
        }
    }
}
