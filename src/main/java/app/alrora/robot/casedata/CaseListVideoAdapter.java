/*
 * Inflates item_case_list for each VideoModel. convert binds nothing, so every row shows the
 * layout as inflated.
 */
package app.alrora.robot.casedata;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.alrora.robot.R;
import app.alrora.robot.widget.SampleCoverVideo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class CaseListVideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public static final String TAG = "CaseListVideoAdapter";
    private SampleCoverVideo videoPlayer;
    private StandardGSYVideoPlayer curPlayer;
    protected boolean isPlay;
    protected OrientationUtils orientationUtils;
    private ImageView ivImage;

    /**
     * The list may be null, per the annotation, and is passed straight to BaseQuickAdapter.
     */
    public CaseListVideoAdapter(@Nullable List<VideoModel> data) {
        super(R.layout.item_case_list, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
    }
}
