/*
 * Shows the signed-in member's favourite goods as a paged two-column grid that can be filtered by
 * category and keyword and sorted by rating or price. The overrides supply the URL, the parameters
 * and the parsed rows. It reuses the shop list's header layout and relabels its region and sales
 * controls as category and rating. Clicks and the category pop-up's callbacks only update the
 * shared fields orderBy, orderType, keyWords and classId, then call refresh(). An Otto event
 * reloads the list.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.UserCommodityAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.CommodityBean;
import com.melvirio.guxiangshangcheng.event.UserCommodityEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.pop.GoodsTypePop;
import com.melvirio.guxiangshangcheng.utils.GridItemDecoration2Bottom;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 用户收藏商品列表
 *
 */
public class UserCommodityFragment extends BaseRecyclerFragment<CommodityBean> implements View.OnClickListener, OnCallbackListener {

	private LinearLayout ll_merchants_sosuo;
	private TextView tv_merchants_area;
	private TextView tv_merchants_quantity;
	private TextView tv_merchants_price;
	private EditText et_search;
	private TextView tv_search_subone;
	/**
	 * Removed from topLayout before re-inflating so repeated initTopView calls leave only one
	 * header.
	 */
	View topView;
	public GoodsTypePop goodsTypePop;
	/**
	 * Flipped by the rating header: true selects orderType 2 and the up arrow, false selects
	 * orderType 1 and the down arrow.
	 */
	public boolean quantity = false;//商品评价排序
	public boolean price = false;//价格排序
	public int orderBy = 1;//排序字段
	public int orderType = 1;//升降序
	public String keyWords = "";//用户输入的搜索内容
	/**
	 * An empty classId means all goods; setParams then omits the key.
	 */
	public String classId = "";//商品分类ID
	public String typeName1;
	public String typeName2;

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		// Two cards per row.
		return new GridLayoutManager(mActivity,2);
	}

	@Override
	public BaseQuickAdapter<CommodityBean, BaseViewHolder> initAdapter() {
		return new UserCommodityAdapter(0, dataList);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		GridItemDecoration2Bottom gridItemDecoration2 = new GridItemDecoration2Bottom(mActivity, adapter,true);
		gridItemDecoration2.setDecorationHeightRes(R.dimen.padding_normal);
		gridItemDecoration2.setDecorationColorRes(R.color.colorBgLighterGray);
		return gridItemDecoration2;
	}

	@Override
	public void initTopView() {
		if (topView != null) topLayout.removeView(topView);
		topView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_merchants_toopview, null);
		ll_merchants_sosuo = topView.findViewById(R.id.ll_merchants_sosuo);
		tv_merchants_area = topView.findViewById(R.id.tv_merchants_area);
		tv_merchants_quantity = topView.findViewById(R.id.tv_merchants_quantity);
		tv_merchants_price = topView.findViewById(R.id.tv_merchants_price);
		et_search = topView.findViewById(R.id.et_search);
		tv_search_subone = topView.findViewById(R.id.tv_search_subone);
		// The header layout is shared with the shop list, so its region and sales labels are
		// overwritten with category and rating texts here.
		tv_merchants_area.setText("全部商品");
		tv_merchants_quantity.setText("商品评价");
		ll_merchants_sosuo.setOnClickListener(this);
		tv_merchants_area.setOnClickListener(this);
		tv_merchants_quantity.setOnClickListener(this);
		tv_merchants_price.setOnClickListener(this);
		tv_search_subone.setOnClickListener(this);
		topLayout.addView(topView);
	}

	@Override
	public void initData() {
		super.initData();
		// Created after super.initData() with this fragment as listener, so category picks return
		// through onCallback.
		goodsTypePop = new GoodsTypePop(mActivity, this);
	}

	@Override
	public String setUrl() {
		return "https://admin.shop.example/rest/findFavoriteList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> maps = API.getParams("memberId", API.getUserId());
		maps.put("pageNo", pageindex + "");//页码
		maps.put("pageSize", "10");//每页条数
		maps.put("orderBy", orderBy + "");//排序字段
		maps.put("orderType", orderType + "");//升降序
		// Keyword and category are sent only when non-empty; the initial "" means no filter.
		if (!TextUtils.isEmpty(keyWords))
			maps.put("keyWords", keyWords);//搜索框
		if (!TextUtils.isEmpty(classId))
			maps.put("classId", classId);//商品分类ID
		return maps;
	}

	@Override
	public List<CommodityBean> filterResponse(String result) {
		// Returns null when filterJson rejects the reply.
		if (API.filterJson(result)) {
			return API.parseJson(result, CommodityBean.class);
		} else {
			return null;
		}
	}

	/**
	 * 点击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_merchants_area://商品分类
				goodsTypePop.showGoodsType(topView);
				break;
			case R.id.tv_merchants_quantity://商品评价
				// Example: first tap gives quantity true, orderBy 2, orderType 2 and the up arrow;
				// a second tap gives orderType 1 and the down arrow. The price header keeps its
				// own flag and arrow.
				quantity = !quantity;
				orderBy = 2;
				orderType = 0;
				if (quantity) {
					orderType = 2;
				} else {
					orderType = 1;
				}
				tv_merchants_quantity.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, quantity ? R.drawable.merchants_upward : R.drawable.merchants_downward, 0);
				refresh();
				break;
			case R.id.tv_merchants_price://价格
				price = !price;
				orderBy = 1;
				orderType = 0;
				if (price) {
					orderType = 2;
				} else {
					orderType = 1;
				}
				tv_merchants_price.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, price ? R.drawable.merchants_upward : R.drawable.merchants_downward, 0);
				refresh();
				break;
			case R.id.tv_search_subone://查询
				// A blank box clears the keyword filter.
				keyWords = et_search.getText().toString();
				refresh();
				break;
		}
	}

	@Override
	public void onCallback(int totag, Object... values) {
		// Value order depends on the tag: tags 1 and 2 read the class id from values[2], and tag 3
		// from values[1]. Unlike the shop list, an unknown tag neither changes state nor
		// refreshes.
		switch (totag) {
			case 1://二级列表回调
				typeName1 = (String) values[0];
				typeName2 = (String) values[1];
				classId = (String) values[2];
				tv_merchants_area.setText(typeName2);
				refresh();
				break;
			case 2://右边二级分类
				typeName1 = (String) values[0];
				typeName2 = (String) values[1];
				classId = (String) values[2];
				tv_merchants_area.setText(typeName2);
				refresh();
				break;
			case 3://一级分类
				typeName1 = (String) values[0];
				classId = (String) values[1];
				tv_merchants_area.setText(typeName1);
				refresh();
				break;
			case 4://回到全部商品列表
				// The type names keep their old values; only classId and the label are reset.
				classId = "";
				tv_merchants_area.setText("全部商品");
				refresh();
				break;

		}
	}

	/**
	 * Otto handler: any posted UserCommodityEvent reloads the list, whatever the event holds.
	 */
	@Subscribe
	public void setUserCommodityEvent(UserCommodityEvent event) {
		refresh();
	}
}
