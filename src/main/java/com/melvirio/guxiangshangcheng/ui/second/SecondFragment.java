/*
 * Shows the shopping cart as a list of shops, each holding its cart items. A header toggles an
 * info text and switches between checkout and delete modes, and a footer holds a select-all icon
 * and one action button. Selection lives in the beans themselves: each shop's chera flag and each
 * item's checked flag, which the adapter reports back through OnClickSe so that the footer count
 * and select-all icon follow. The action button either gathers the checked items into a
 * JieSuanBean and opens CloseAnAccountActivity, or posts their ids for deletion and reloads. Otto
 * events reload the cart or reset the button label.
 */
package com.melvirio.guxiangshangcheng.ui.second;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.SecondAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.JieSuanBean;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;
import com.melvirio.guxiangshangcheng.event.CloseAnAccountEvent;
import com.melvirio.guxiangshangcheng.event.GoodsCartEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.ui.second.activity.CloseAnAccountActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 购物车
 */
public class SecondFragment extends BaseRecyclerFragment<ShoppingTrolleyBean> implements View.OnClickListener, SecondAdapter.SecondOnClick {


    private ImageView iv_second_selected;   // 全选
    private LinearLayout ll_second;
    private TextView tv_second_bianji;      // 编辑
    private TextView tv_text;
    private TextView tv_text_info;
    private TextView tv_second_close;        // 结算/删除

    View topView;    // 头部
    View bottomView;   //底部

    /**
     * True when every item is checked. It is set by the footer icon and by OnClickSe, and reset to
     * false after mode switches, deletes and cart events.
     */
    public boolean quanxuan;   // 全选
    /**
     * Chooses what the footer button does and shows: delete when true, checkout when false.
     */
    public boolean deleteMode=false;
    private boolean isVisible=false;

    /**
     * Checked-item count as last computed by OnClickSe.
     */
    public int quantity = 0;  // 选中的数量

    /**
     * Reused buffer of shops trimmed down to their checked items. getShopping clears and refills
     * it before each checkout.
     */
    public List<ShoppingTrolleyBean> list; // 结算用的数据

    /**
     * The hosting activity as an IBaseView, set in getDelete to show and hide the loading state.
     */
    private IBaseView mView;

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<ShoppingTrolleyBean, BaseViewHolder> initAdapter() {
        SecondAdapter secondAdapter = new SecondAdapter(0, dataList);
        secondAdapter.setSecondOnClick(SecondFragment.this);
        return secondAdapter;
    }

    @Override
    public Map<String, String> setParams() {
        // The cart belongs to the member from API.getUserId(); pages follow the inherited
        // pageindex with a pageSize of 10.
        Map<String,String> params = API.getParams("memberId", API.getUserId());
        params.put("pageNo", pageindex+"");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public void initData() {
        super.initData();
        list = new ArrayList<>();
    }

    @Override
    public void initTopView() {
        // Removing the old header first keeps repeated calls from stacking copies in topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
        }
        topView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_second_topview, null);
        tv_second_bianji = topView.findViewById(R.id.tv_second_bianji);
        tv_second_bianji.setOnClickListener(this);
        tv_text = topView.findViewById(R.id.tv_text);
        tv_text.setOnClickListener(this);
        tv_text_info = topView.findViewById(R.id.tv_text_info);
        topLayout.addView(topView);
    }


    @Override
    public void initBottomView() {
        super.initBottomView();
        // Removing the old footer first keeps repeated calls from stacking copies in bottomLayout.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
        }
        bottomView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_second_bootview, null);
        ll_second = bottomView.findViewById(R.id.ll_second);
        iv_second_selected = bottomView.findViewById(R.id.iv_second_selected);
        tv_second_close = bottomView.findViewById(R.id.tv_second_close);
        iv_second_selected.setOnClickListener(this);
        ll_second.setOnClickListener(this);
        tv_second_close.setOnClickListener(this);
        bottomLayout.addView(bottomView);
    }

    @Override
    public List<ShoppingTrolleyBean> filterResponse(String json) {
        if (API.filterJson(json)) {
            return API.parseJson(json, ShoppingTrolleyBean.class);
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_second_selected:    // 全选点击事件
                // Select-all rebuilds every shop's item list from fresh beans that carry the same
                // fields, with checked set to quanxuan. It sets chera to match, then hands
                // dataList back to the adapter.
                quanxuan = !quanxuan;   // 全选是否打开
                iv_second_selected.setImageResource(quanxuan ? R.drawable.ic_selected : R.drawable.ic_selected_no);   // 全选状态的切换
                // This local count covers every item in every shop and shows on the button only
                // when selecting all. Example: shops with 3 and 2 items give 结算（5) in checkout
                // mode.
                int quantity = 0;
                for (int i = 0; i < dataList.size(); i++) {   // 循环遍历所有数据
                    ShoppingTrolleyBean otherData = dataList.get(i); // 得到当前数据
                    quantity += otherData.cartItems.size();     // 加上当前数据list
                    otherData.chera = quanxuan;
                    List<ShoppingTrolleyBean.CartItemsBean> beanlist = new ArrayList<>();
                    for (int y = 0; y < otherData.cartItems.size(); y++) {
                        ShoppingTrolleyBean.CartItemsBean otherJieSuanBean = otherData.cartItems.get(y);
                        // Only the fields listed below are copied, so a field added to
                        // CartItemsBean must be copied here too or it is lost on select-all.
                        ShoppingTrolleyBean.CartItemsBean bean = new ShoppingTrolleyBean.CartItemsBean();
                        bean.checked = quanxuan;
                        bean.specValues=otherJieSuanBean.specValues;
                        bean.goodsPrice=otherJieSuanBean.goodsPrice;
                        bean.goodsMainImage=otherJieSuanBean.goodsMainImage;
                        bean.goodsName=otherJieSuanBean.goodsName;
                        bean.goodsCount=otherJieSuanBean.goodsCount;
                        bean.cartItemId=otherJieSuanBean.cartItemId;
                        bean.agentsRatio=otherJieSuanBean.agentsRatio;
                        bean.goodsId=otherJieSuanBean.goodsId;
                        bean.goodsPriceVip=otherJieSuanBean.goodsPriceVip;
                        beanlist.add(bean);

                    }
                    otherData.cartItems = beanlist;
                    dataList.set(i, otherData);
                }
                // The adapter gets back the same list object, now holding the updated item lists.
                adapter.setNewData(dataList);
                if (deleteMode) {   // 删除模式
                    if (quanxuan) {
                        tv_second_close.setText("删除（" + quantity + ")");
                    } else {
                        tv_second_close.setText("删除");
                    }
                } else {   // 结算模式
                    if (quanxuan) {
                        tv_second_close.setText("结算（" + quantity + ")");
                    } else {
                        tv_second_close.setText("结算");
                    }
                }
                break;

            case R.id.tv_second_bianji:     // 编辑点击事件
                // Switching mode clears every selection in the same way, so a checkout selection
                // never carries over into delete mode or back. The button label drops its count.
                deleteMode = !deleteMode;
                tv_second_bianji.setText(deleteMode ? "完成" : "编辑");
                tv_second_close.setBackgroundResource(deleteMode?R.color.colorRed:R.color.colorPrimary);
                tv_second_close.setText(deleteMode ? "删除" : "结算");
                tv_second_close.setTextColor(getResources().getColor(deleteMode?R.color.colorWhite:R.color.colorText));
                quanxuan=false;
                iv_second_selected.setImageResource(quanxuan ? R.drawable.ic_selected : R.drawable.ic_selected_no);
                for (int i = 0; i < dataList.size(); i++) {   // 循环遍历所有数据
                    ShoppingTrolleyBean otherData = dataList.get(i); // 得到当前数据
                    otherData.chera = false;
                    List<ShoppingTrolleyBean.CartItemsBean> beanlist = new ArrayList<>();
                    for (int y = 0; y < otherData.cartItems.size(); y++) {
                        ShoppingTrolleyBean.CartItemsBean otherJieSuanBean = otherData.cartItems.get(y);
                        ShoppingTrolleyBean.CartItemsBean bean = new ShoppingTrolleyBean.CartItemsBean();
                        bean.checked = quanxuan;
                        bean.specValues=otherJieSuanBean.specValues;
                        bean.goodsPrice=otherJieSuanBean.goodsPrice;
                        bean.goodsMainImage=otherJieSuanBean.goodsMainImage;
                        bean.goodsName=otherJieSuanBean.goodsName;
                        bean.goodsCount=otherJieSuanBean.goodsCount;
                        bean.cartItemId=otherJieSuanBean.cartItemId;
                        bean.agentsRatio=otherJieSuanBean.agentsRatio;
                        bean.goodsId=otherJieSuanBean.goodsId;
                        bean.goodsPriceVip=otherJieSuanBean.goodsPriceVip;
                        beanlist.add(bean);
                    }
                    otherData.cartItems = beanlist;
                    dataList.set(i, otherData);
                }
                adapter.setNewData(dataList);
                break;
            case R.id.tv_second_close:  // 结算/删除点击事件
                // In delete mode the select-all state is reset as soon as getDelete returns,
                // without waiting for the request to finish.
                if (deleteMode) {    // 删除模式
                    getDelete();
                    quanxuan = false;   // 没打开
                    iv_second_selected.setImageResource(quanxuan ? R.drawable.ic_selected : R.drawable.ic_selected_no);   // 全选状态的切换
                } else {     // 结算模式
                    getShopping();
                }
                break;
            case R.id.tv_text:     // 说明文字展开/收起
                // Toggles the info text and its arrow, then re-applies the button background for
                // the current mode.
                isVisible = !isVisible;
                if(isVisible){
                    tv_text_info.setVisibility(View.VISIBLE);
                    tv_text.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_cart_text_up), null);
                }else{
                    tv_text_info.setVisibility(View.GONE);
                    tv_text.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_cart_text_down), null);
                }
                tv_second_close.setBackgroundResource(deleteMode?R.color.colorRed:R.color.colorPrimary);
                break;
        }
    }
    
    
    /**
     * Collects only items whose checked flag is set, whatever chera says, into new shop beans that
     * copy shopLogoUrl, shopName, cartId and shopId. Shops with nothing checked are left out.
     * Example: shop A with items 1 and 2, where only item 2 is checked, yields one bean for A
     * holding item 2.
     */
    public void getShopping() {
        list.clear();

        for (int i = 0; i < dataList.size(); i++) {   // 循环遍历所有数据
            ShoppingTrolleyBean otherData = dataList.get(i); // 得到当前数据
            List<ShoppingTrolleyBean.CartItemsBean> beanlist = new ArrayList();
            for (int y = 0; y < otherData.cartItems.size(); y++) {   // 详情数据
                if (otherData.cartItems.get(y).checked) {
                    beanlist.add(otherData.cartItems.get(y));
                }
            }
            if (beanlist.size() > 0) {
                ShoppingTrolleyBean data = new ShoppingTrolleyBean();
                data.shopLogoUrl = otherData.shopLogoUrl;
                data.shopName = otherData.shopName;
                data.cartId = otherData.cartId;
                data.shopId = otherData.shopId;
                data.cartItems = beanlist;
                list.add(data);
            }
        }
        getJieSuan(list);
    }
    
    
    private  void  getJieSuan(List<ShoppingTrolleyBean> list) {
        // An empty selection stays on this screen and shows a prompt instead of opening checkout.
        if (list.size() > 0) {
        	JieSuanBean jieSuanBean=new JieSuanBean();
        	jieSuanBean.list=list;
        	// The selection travels to CloseAnAccountActivity under the extra key jiesuan.
        	startActivity(new Intent(mActivity, CloseAnAccountActivity.class).putExtra("jiesuan",jieSuanBean));

        } else {
        	AtyUtils.showShort(mActivity, "请选择要结算的商品", false);
        }
    }
    
    
    
    @Override
    public void OnClickSe() {
        // Called through the adapter after a selection change. It recomputes the checked count,
        // and from it the select-all icon and the button label.
        quantity = 0;  // 初始化
        for (int i = 0; i < dataList.size(); i++) {   // 循环遍历所有数据
            ShoppingTrolleyBean pickGoods = dataList.get(i);     // 产生多少组数据
            // A shop with chera set counts all its items without reading their checked flags.
            if (pickGoods.chera) { // 全选店铺类型
                quantity += pickGoods.cartItems.size();  // 加上当前有多少商品
            }else{
                for (int y = 0; y < pickGoods.cartItems.size(); y++) { // 商品详情的循环
                    if (pickGoods.cartItems.get(y).checked) {
                        quantity++;
                    }
                }
            }
        }

        int num = 0;   //统计商品总数
        for (int i = 0; i < dataList.size(); i++) {   // 循环遍历所有数据
            ShoppingTrolleyBean pickGoods = dataList.get(i);     // 产生多少组数据
            num += pickGoods.cartItems.size();  // 加上当前有多少商品
        }
        // Example: shops of 3 and 2 items, with the first shop's chera set and one item of the
        // second shop checked, give 4 against 5, so select-all turns off. An empty cart gives 0
        // against 0, which marks select-all on.
        quanxuan = quantity == num;
        if (quanxuan) {   // 商品是否全选
            iv_second_selected.setImageResource(R.drawable.ic_selected);
        } else {
            iv_second_selected.setImageResource(R.drawable.ic_selected_no);
        }

        // The label shows the count only when at least one item is checked.
        if (!deleteMode) {   // 当为结算模式的时候
            if (quantity>0) {
                tv_second_close.setText("结算（" + quantity + ")");
            } else {
                tv_second_close.setText("结算");
            }
        } else {     // 当为删除模式的时候
            if (quantity>0) {
                tv_second_close.setText("删除（" + quantity + ")");
            } else
                tv_second_close.setText("删除");
        }
    }


    //接收购物车事件后刷新
    @Subscribe
    public void setGoodsCartEvent(GoodsCartEvent event) {
        // Otto calls this when a GoodsCartEvent is posted to a bus this fragment is registered
        // with. The selection is reset before the list reloads.
        quanxuan = false;   // 全选是否打开
        iv_second_selected.setImageResource(quanxuan ? R.drawable.ic_selected : R.drawable.ic_selected_no);   // 全选状态的切换
        refresh();
    }

    /**
     * Joins the ids of checked items with commas and posts them, with memberId, to the delete
     * endpoint. Example: checked ids 11 and 12 build "11,12,", and the substring step drops the
     * last comma to give "11,12".
     */
    public void getDelete() {
        String cartItemIds ="";
        for (int i = 0; i <dataList.size(); i++) {
            List<ShoppingTrolleyBean.CartItemsBean> data= dataList.get(i).cartItems;
            for (int j = 0; j < data.size(); j++) {
                ShoppingTrolleyBean.CartItemsBean cartItemsBean=data.get(j);
                if(cartItemsBean.checked){
                    cartItemIds =cartItemIds+cartItemsBean.cartItemId+",";
                }
            }
        }
        // When nothing is checked, it shows a prompt and returns before any request or loading
        // indicator.
        if (TextUtils.isEmpty(cartItemIds)){
        	AtyUtils.showShort(mActivity, "请选择要删除的商品", false);
            return;
        }
        cartItemIds =cartItemIds.substring(0,cartItemIds.length()-1);
        // The hosting activity must implement IBaseView, or this cast throws ClassCastException.
        mView = (IBaseView) mActivity;
        mView.showLoading("正在删除.....");
        
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("cartItemIds", cartItemIds);
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://admin.mall.example/rest/deleteCarts", params, new VolleySuccessListener(mView, "正在删除", 3) {
            @Override
            public void onSuccessResponse(String result) {
                // On success the loading indicator is dismissed, select-all and the button label
                // are reset, and the cart reloads so the deleted items drop out.
                mView.dismissLoading();
                quanxuan = false;   // 全选是否打开
                tv_second_close.setText("删除");
                iv_second_selected.setImageResource(quanxuan ? R.drawable.ic_selected : R.drawable.ic_selected_no);   // 全选状态的切换
                refresh();
            }

            @Override
            public void onResponse(String result) {
                super.onResponse(result);
            }
        }, new VolleyErrorListener(mView));
        ZmVolley.request(zmStringRequest);
    }


    @Override
    public String setUrl() {
        // Endpoint that the query built by setParams is sent to for the cart list.
        return "https://admin.mall.example/rest/goodsCartList";
    }


    @Subscribe
    public void setCloseAnAccountEvent(CloseAnAccountEvent event) {
        // When a CloseAnAccountEvent is posted, the button returns to its plain checkout label;
        // the list itself is not reloaded here.
        tv_second_close.setText("结算");

    }
}
