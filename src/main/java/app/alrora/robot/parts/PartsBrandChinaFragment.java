/*
 * Shows the CHINA brand list of a RobotBrandBean in a four-column grid and opens a brand's product
 * list in the parent fragment when a cell is tapped. newInstance packs the bean under "list" and
 * the routing id under "id", and onCreateView reads both back, so constructing the fragment any
 * other way leaves no arguments. Id 100010 routes the tap through PartsBrandFragment to
 * PartsLIstFragment, and 100009 routes it through SoftBrandFragment to SoftListFragment.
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
import app.alrora.robot.main.robot.RobotBrandBean;
import app.alrora.robot.main.robot.RobotBrandChinaAdapter;
import app.alrora.robot.soft.SoftBrandFragment;
import app.alrora.robot.soft.SoftListFragment;
import app.alrora.robot.utils.GridSpacingItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class PartsBrandChinaFragment extends ParentDelegate {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_robot_brand_china, container, false);
        unbinder = ButterKnife.bind(this, view);
        RobotBrandBean bean = (RobotBrandBean) getArguments().getSerializable("list");
        // getInt returns 0 when "id" is missing, a value matching neither case below.
        int id = getArguments().getInt("id");
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter and the click handler both read getCHINA() from the same bean, keeping
        // positions aligned.
        RobotBrandChinaAdapter mAdapter = new RobotBrandChinaAdapter(bean.getData().getCHINA());
        recyclerview.setAdapter(mAdapter);
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(4, 20, 20, true));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<RobotBrandBean.DataBean.CHINABean> china = bean.getData().getCHINA();
                // Ids other than the two cases make the tap a no-op; for a matching id,
                // getParentFragment() must be of the cast type or a ClassCastException is thrown.
                switch (id) {
                    case 100010:
                        ((PartsBrandFragment) getParentFragment()).start(PartsLIstFragment.newInstance(china.get(position).getName(), china.get(position).getId()));
                        break;
                    case 100009:
                        ((SoftBrandFragment) getParentFragment()).start(SoftListFragment.newInstance(china.get(position).getName(), china.get(position).getId()));
                        break;
                }

            }
        });
        return view;
    }

    public static PartsBrandChinaFragment newInstance(RobotBrandBean bean, int id) {
        Bundle args = new Bundle();
        args.putSerializable("list", bean);
        // The stored id is the value the click switch compares against.
        args.putInt("id", id);
        PartsBrandChinaFragment fragment = new PartsBrandChinaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
