/*
 * Screen that lists the product series under one brand. It reads the title and brand id from its
 * arguments, shows the title and posts a series request. When the response arrives, it fills a
 * vertical list with the results. Tapping a series opens the product list for that brand and
 * series. newInstance must be used to create the screen, because onCreateView reads the arguments
 * it sets. Tapping the back arrow or the title closes the screen.
 */
package app.alrora.robot.product.productclassify;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.product.productlist.ProductListFragment;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.MyUtils;
import app.alrora.robot.utils.OkHttpUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;

public class ProductClassifyFragment extends ParentDelegate {
    /**
     * Set in onCreateView and released in onDestroyView, so it is valid only while the view
     * exists.
     */
    Unbinder unbinder;
    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;

    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;


    /**
     * Kept as fields because the item click handler needs them later to build the next screen.
     */
    String title;
    int id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fagment_product_classify, container, false);
        unbinder = ButterKnife.bind(this, view);
        title = getArguments().getString("title");
        // Falls back to 0 when no id was stored.
        id = getArguments().getInt("id", 0);
        initView(title, id);
        return view;
    }

    private void initView(String title, int id) {
        topTitle.setText(title);
        fetchData(id);
    }

    /**
     * Uses the brand endpoint with action "series", and the id selects which brand's series come
     * back.
     */
    private void fetchData(int id) {
        String url = BaseUrl.ROBOTBRAND;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(_mActivity));
        mParams.put("id", id);
        mParams.put("action", "series");
        // Loading shows before the request goes out, and both callbacks below hide it again.
        showLoading("", true);
        OkHttpUtil.post(_mActivity, url, ProductClassifyBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, new INetWorkCallBack() {

            @Override
            public <T> void onSuccess(T t, Class cla) {
                hideLoading();
                // Only a parsed ProductClassifyBean builds the list; any other class just hides
                // loading.
                if (cla == ProductClassifyBean.class) {
                    ProductClassifyBean bean = (ProductClassifyBean) t;
                    initAdapter(bean);
                }
            }

            @Override
            public void onError(int status, String message, Class cla) {
                hideLoading();
                ProductClassifyFragment.this.showError(status, message);
            }
        });
    }

    private void initAdapter(final ProductClassifyBean bean) {
        // A null bean leaves the list without an adapter, so nothing is shown.
        if (bean != null) {
            ProductClassifyAdapter mAdapter = new ProductClassifyAdapter(bean.getData());
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            recyclerview.setAdapter(mAdapter);
            // Gives the adapter an empty view for the case where the series list is empty.
            MyUtils.setEmptyView(_mActivity, mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // The series sid arrives as a string and is parsed here, so a non-numeric sid
                    // throws NumberFormatException on tap. The brand id is passed on as a string.
                    ProductListFragment productListFragment = ProductListFragment.newInstance(title, String.valueOf(id), Integer.parseInt(bean.getData().get(position).getSid()));
                    start(productListFragment);
                }
            });
        }
    }


    /**
     * Stores the id and title under the keys that onCreateView reads back.
     */
    public static ProductClassifyFragment newInstance(String title, int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("title", title);
        ProductClassifyFragment fragment = new ProductClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; onCreateView must have run first or unbinder is null.
        unbinder.unbind();
    }

    /**
     * Tapping the back arrow or the title pops this fragment off the stack.
     */
    @OnClick({R.id.top_return, R.id.top_title})
    public void onViewClicked() {
        // Pops through the fragment stack, so the previous screen shows again.
        pop();
    }
}
