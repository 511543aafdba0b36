/*
 * Searches for users by name and sends friend requests through one UserPostPresenter created in
 * the constructor. Pressing the keyboard's search action posts "friend_search" with the trimmed
 * text. The results come back through getSearchFriensResult, which builds a SearchFriensAdapter.
 * Tapping a row's add button posts "friend_add" with that user's id and name. addFriensSuccess
 * shows a confirmation toast.
 */
package app.alrora.robot.me.friends;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.base.ParentDelegate;
import app.alrora.robot.constant.DuoYuBean;
import app.alrora.robot.userpost.ISearchFriensView;
import app.alrora.robot.userpost.SearchFriensResultBean;
import app.alrora.robot.userpost.UserPostPresenter;
import app.alrora.robot.utils.FinalToast;
import app.alrora.robot.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;

public class SearchFriensFragment extends ParentDelegate implements ISearchFriensView {

    @BindView(R.id.top_return)
    ImageView topReturn;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_container)
    RelativeLayout topRightContainer;
    @BindView(R.id.top_main)
    RelativeLayout topMain;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    Unbinder unbinder;

    private UserPostPresenter presenter;

    public SearchFriensFragment() {
        presenter = new UserPostPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_search_friens, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Reacts only to IME_ACTION_SEARCH. Any other editor action skips the request.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = etSearch.getText().toString().trim();
                    // Trimming makes whitespace-only input count as empty. For example, "   "
                    // becomes "", which shows the prompt toast and sends no request.
                    if (TextUtils.isEmpty(content)) {
                        FinalToast.show("请输入搜索内容");
                    } else {
                        HashMap<Object, Object> mParams = new HashMap<>();
                        // Re-reads and trims the field, which gives the same value as content.
                        String keyword = etSearch.getText().toString().trim();
                        mParams.put("fusername", keyword);
                        Gson gson = new Gson();
                        // toJsonTree turns the map into a JSON object such as {"fusername":"bob"}
                        // for the request body.
                        JsonElement jsonElement = gson.toJsonTree(mParams);
                        presenter.userPost(_mActivity, "friend_search", jsonElement, SearchFriensResultBean.class);
                        showLoading("", false);


                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });
        initView();
        return view;

    }

    private void initView() {
        topTitle.setText("搜索好友");

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.top_return)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void getSearchFriensResult(final SearchFriensResultBean bean) {
        // Each non-null result replaces the layout manager and adapter. A null result keeps the
        // previous list on screen.
        if (bean != null ) {
            recyclerview.setLayoutManager(new LinearLayoutManager(_mActivity));
            SearchFriensAdapter mAdapter = new SearchFriensAdapter(bean.getData());
            recyclerview.setAdapter(mAdapter);
            MyUtils.setEmptyView(_mActivity, mAdapter);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    HashMap<Object, Object> mParams = new HashMap<>();
                    // The id arrives as a string but is sent as a JSON number, so "42" becomes 42.
                    // A value that is not a parsable integer throws NumberFormatException here,
                    // before any request is made.
                    mParams.put("fuserid", Integer.parseInt(bean.getData().get(position).getFuserid()));
                    mParams.put("fusername", bean.getData().get(position).getFusername());
                    Gson gson = new Gson();
                    JsonElement jsonElement = gson.toJsonTree(mParams);
                    // The response is parsed as DuoYuBean. Each tap sends another request, even
                    // for a user who was already added.
                    presenter.userPost(_mActivity, "friend_add", jsonElement, DuoYuBean.class);
                }
            });

        }
    }

    @Override
    public void addFriensSuccess() {
        FinalToast.show("添加成功");

    }
}
