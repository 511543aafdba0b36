/*
 * Inflates the friend detail page and binds its header, avatar, name, note, address, send and list
 * views through ButterKnife. The view fields are valid only between onCreateView and
 * onDestroyView. The header's back button pops this fragment off the stack.
 */
package app.alrora.robot.me.friends;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFrientsCenterFragment extends ParentDelegate {


    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.iv_image)
    CircleImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_beizu_name)
    TextView tvBeizuName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_beizhu)
    LinearLayout llBeizhu;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Kept from onCreateView so that onDestroyView can release the same binding.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would make the manager add it a second time.
        View view = inflater.inflate(R.layout.fragment_myfrients_center, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call, the bound view fields must not be used until onCreateView binds a new
        // view.
        unbinder.unbind();
    }

    @OnClick({R.id.top_return, R.id.ll_beizhu, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_return:
                pop();
                break;
            case R.id.ll_beizhu:
                break;
            case R.id.tv_send:
                break;
        }
    }
}
