/*
 * Shows the ABROAD brand list of a RobotBrandBean as a four-column grid and, on a tap, opens a
 * product list for that brand inside the parent fragment. The bean and a routing id arrive as
 * fragment arguments from newInstance, so the fragment must be created through it. The id decides
 * which parent and list screen are used: 100010 goes through PartsBrandFragment to
 * PartsLIstFragment, 100009 through SoftBrandFragment to SoftListFragment.
 */
package app.alrora.robot.parts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.main.robot.RobotBrandAbroadAdapter;
import app.alrora.robot.main.robot.RobotBrandBean;
import app.alrora.robot.soft.SoftBrandFragment;
import app.alrora.robot.soft.SoftListFragment;
import app.alrora.robot.utils.GridSpacingItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class PartsBrandAbroadFragment extends ParentDelegate {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_robot_brand_abroad, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() is null unless newInstance set it, which would make this line fail.
        RobotBrandBean bean = (RobotBrandBean) getArguments().getSerializable("list");
        int id = getArguments().getInt("id");
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 4));
        RobotBrandAbroadAdapter mAdapter = new RobotBrandAbroadAdapter(bean.getData().getABROAD());
        recyclerview.setAdapter(mAdapter);
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(4, 20, 20, true));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes the same ABROAD list the adapter was built from, so the name
                // and id belong to the tapped cell.
                List<RobotBrandBean.DataBean.ABROADBean> abroad = bean.getData().getABROAD();
                // Any other id leaves the tap without effect; the parent fragment must be of the
                // cast type for the matching id or the cast throws.
                switch (id) {
                    case 100010:
                        ((PartsBrandFragment) getParentFragment()).start(PartsLIstFragment.newInstance(abroad.get(position).getName(), abroad.get(position).getId()));
                        break;
                    case 100009:
                        ((SoftBrandFragment) getParentFragment()).start(SoftListFragment.newInstance(abroad.get(position).getName(), abroad.get(position).getId()));
                        break;

                }

            }
        });
        return view;

    }

    public static PartsBrandAbroadFragment newInstance(RobotBrandBean bean, int brandId) {
        Bundle args = new Bundle();
        args.putSerializable("list", bean);
        args.putInt("id", brandId);
        PartsBrandAbroadFragment fragment = new PartsBrandAbroadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; calling it before onCreateView
        // would fail on the null unbinder.
        unbinder.unbind();
    }
}
