/*
 * Runs a paged list screen over PullToRefreshPresenter. The fragment builds its own view tree,
 * sets up the list from subclass hooks, and starts page loads from pull-to-refresh and from
 * scrolling to the bottom. The loading and lastPage flags, together with pageindex, gate the
 * scroll trigger. onPageResponse either merges a page into dataList or rolls pageindex back on
 * failure.
 */
package com.melvirio.guxiangshangcheng.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A paged list: topLayout, then the list inside a pull-to-refresh (refreshView), then bottomLayout.
 * The subclass gives layout manager, adapter (over dataList), url and params of page pageindex
 * (1-based) and the parser (filterResponse: null = rejected). refresh() reloads page 1; scrolling
 * to the end loads the next page until one comes back empty. setEmptyView's view shows while the
 * list is empty.
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment<PullToRefreshPresenter>
        implements PullToRefreshPresenter.PullToRefreshView {

    public List<T> dataList = new ArrayList<T>();
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Page the next load asks for; it is raised before a scroll load and lowered again if that
     * page fails.
     */
    public int pageindex = 1;
    public RecyclerView recyclerView;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public SwipeRefreshLayout refreshView;
    private View emptyView;
    /**
     * True from load until onPageResponse, so a scroll during a request does not start a second
     * one.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty, which stops scroll loading until refresh clears it.
     */
    private boolean lastPage;

    public abstract RecyclerView.LayoutManager initLayoutManager();

    public abstract BaseQuickAdapter<T, BaseViewHolder> initAdapter();

    public abstract Map<String, String> setParams();

    public abstract String setUrl();

    public abstract List<T> filterResponse(String json);

    public RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    public void initHeaderView(BaseQuickAdapter<T, BaseViewHolder> adapter) {
    }

    public void initTopView() {
    }

    public void initBottomView() {
    }

    public View setEmptyView() {
        return null;
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        topLayout = new LinearLayout(mActivity);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout = new LinearLayout(mActivity);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        refreshView = new SwipeRefreshLayout(mActivity);
        FrameLayout frame = new FrameLayout(mActivity);
        recyclerView = new RecyclerView(mActivity);
        // The list sits inside a FrameLayout so the empty view can later be stacked over it in the
        // same frame.
        frame.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // SwipeRefreshLayout gets a single child, the frame, and the pull gesture works on it.
        refreshView.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(topLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the list take all the space left between the top and bottom
        // layouts.
        root.addView(refreshView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bottomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void initView(View contentView) {
        recyclerView.setLayoutManager(initLayoutManager());
        adapter = initAdapter();
        // The header hook sees the adapter before it is attached to the RecyclerView.
        initHeaderView(adapter);
        RecyclerView.ItemDecoration decoration = initItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
        emptyView = setEmptyView();
        if (emptyView != null) {
            // Hidden at first; its visibility is set only after a page response.
            emptyView.setVisibility(View.GONE);
            ((ViewGroup) recyclerView.getParent()).addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initTopView();
        initBottomView();
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy > 0 means a downward scroll, and canScrollVertically(1) false means the end
                // is reached. For example, with page 1 shown, reaching the end raises pageindex to
                // 2 and loads it.
                if (dy > 0 && !loading && !lastPage && !rv.canScrollVertically(1)) {
                    pageindex++;
                    load();
                }
            }
        });
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new PullToRefreshVolleyPresenter();
    }

    @Override
    public void onAttachView() {
        super.onAttachView();
        // Registers this fragment as the presenter's view, which is the PullToRefreshView whose
        // onPageResponse handles each page.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        refresh();
    }

    @Override
    public void notifyData() {
        refresh();
    }

    /** Loads page 1 again; its rows replace the list. */
    public void refresh() {
        pageindex = 1;
        lastPage = false;
        load();
    }

    private void load() {
        // With no presenter nothing loads and loading stays false.
        if (mPresenter == null) {
            return;
        }
        loading = true;
        mPresenter.loadPage();
    }

    @Override
    public void onPageResponse(String body) {
        loading = false;
        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
        // A null body is treated like a rejected page, except that no message is shown.
        List<T> list = body == null ? null : filterResponse(body);
        if (list == null) {
            // The message toast appears only when JsonUtils.filterJson(body) is false and the
            // message is non-empty.
            if (body != null && !JsonUtils.filterJson(body) && !JsonUtils.getMessage(body).isEmpty()) {
                AtyUtils.showShort(AfApplication.getAppContext(), JsonUtils.getMessage(body), false);
            }
            if (pageindex > 1) {
                // Undoes the scroll increment; for example, a failed page 2 puts pageindex back to
                // 1, so the next scroll asks for page 2 again.
                pageindex--;
            }
            return;
        }
        if (pageindex == 1) {
            // Page 1 clears the list first, so a refresh replaces the rows instead of appending
            // them.
            dataList.clear();
        }
        dataList.addAll(list);
        // An empty page, even page 1, marks the end.
        lastPage = list.isEmpty();
        adapter.setNewData(dataList);
        if (emptyView != null) {
            // Shown whenever the accumulated list is empty after a response, hidden otherwise.
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
