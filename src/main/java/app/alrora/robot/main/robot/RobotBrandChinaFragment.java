/*
 * Shows the Chinese brands from the RobotBrandBean in the arguments as a four-column grid. It has
 * to be built through newInstance, which stores the bean under "list", the key onCreateView reads.
 * A tap parses the tapped brand's id as an int and asks the parent fragment to start the series
 * screen, so the parent has to be a RobotFragment. onDestroyView releases the view binding made in
 * onCreateView. Apart from reading the CHINA list and its own layout, it works the same way as the
 * foreign brand page.
 */
package app.alrora.robot.main.robot;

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
import app.alrora.robot.product.productclassify.ProductClassifyFragment;
import app.alrora.robot.utils.GridSpacingItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * RobotFragment's page of Chinese robot brands; a tap opens the brand's series in RobotFragment's
 * stack.
 */
public class RobotBrandChinaFragment extends ParentDelegate {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_robot_brand_china, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The listener below closes over this bean, so every click indexes the same list the
        // adapter was given.
        final RobotBrandBean bean = (RobotBrandBean) getArguments().getSerializable("list");
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 4));
        RobotBrandChinaAdapter mAdapter = new RobotBrandChinaAdapter(bean.getData().getCHINA());
        recyclerview.setAdapter(mAdapter);
        // Uses the same column count, 4, as the GridLayoutManager above.
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(4, 20, 20, true));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: a tap on position 0 takes china.get(0), turns id text "7" into 7 and
                // passes it with the brand name. An id that is not a whole number throws
                // NumberFormatException.
                List<RobotBrandBean.DataBean.CHINABean> china = bean.getData().getCHINA();
                ((RobotFragment) getParentFragment()).start(ProductClassifyFragment.newInstance(china.get(position).getName(),
                        Integer.parseInt(china.get(position).getId())));
            }
        });
        return view;
    }

    public static RobotBrandChinaFragment newInstance(RobotBrandBean bean) {
        Bundle args = new Bundle();
        // The bean must be fully Serializable to go into the Bundle.
        args.putSerializable("list", bean);
        RobotBrandChinaFragment fragment = new RobotBrandChinaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, recyclerview no longer points at the view.
        unbinder.unbind();
    }
}
