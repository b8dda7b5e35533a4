/*
 * Lists the current member's orders that match a fixed goodsOrderStatus value and handles the two
 * buttons on each row. The adapter reports the left button and the right button back to this
 * fragment. The left button opens SeeCourierActivity with the order's logistics details. The right
 * button asks for confirmation and then sends a confirm-receipt request, and a successful reply
 * reloads the list. When there are no rows, a custom empty view offers a shortcut back to
 * MainActivity.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.MainActivity;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.LogisticsAdapter;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.UserOrderBean;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.ui.third.activity.SeeCourierActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LogisticsFragment extends BaseRecyclerFragment<UserOrderBean> implements LogisticsAdapter.UserOrderOnClickLeft,LogisticsAdapter.UserOrderOnClickRight {


    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserOrderBean, BaseViewHolder> initAdapter() {
        // The fragment registers itself for both row callbacks before the adapter is returned, so
        // onClickLeft and onClickRight receive taps from the rows.
        LogisticsAdapter adapter = new LogisticsAdapter(0,dataList);
        adapter.setUserOrderOnClickLeft(this);
        adapter.setUserOrderOnClickRight(this);
        return adapter;
    }

    @Override
    public View setEmptyView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_logistics,null);
        view.findViewById(R.id.tv_logistics_visitthe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra "index" is 1, which MainActivity reads when it opens.
                startActivity(new Intent(mActivity, MainActivity.class).putExtra("index",1));
            }
        });
        return view;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("pageNo",pageindex+"");
        params.put("pageSize","10");
        // A fixed status value is added to every page request, so only orders with that status are
        // requested.
        params.put("goodsOrderStatus","2");
        return params;
    }

    @Override
    public List<UserOrderBean> filterResponse(String result) {
        if (API.filterJson(result)) {
            return API.parseJson(result, UserOrderBean.class);
        }
        return null;
    }


    @Override
    public String setUrl() {
        return "https://admin.mall.example/rest/goodsOrderList";
    }

    //查看物流详情
    @Override
    public void onClickLeft(UserOrderBean bean) {
        // Only the first goods item supplies the image, so each order needs a non-empty goodsList.
        // The courier name, code, number and phone are passed under separate extras for the next
        // screen.
        startActivity(new Intent(mActivity, SeeCourierActivity.class).putExtra("goods_image",bean.goodsList.get(0).goodsMainImg).putExtra("order_status",bean.goodsOrderStatus)
                .putExtra("courier_name",bean.logisticsName).putExtra("courier_type",bean.logisticsCode).putExtra("courier_postid",bean.logisticsNo).putExtra("courier_phone",bean.logisticsPhone));
    }

    //确认收货
    @Override
    public void onClickRight(final UserOrderBean bean) {
        // Nothing happens on cancel. The request is sent only from clickConfirmButton, using the
        // orderId captured from the final bean.
        new DefaultHintDialog(mActivity).showHintDialog2("是否确认收货", new DefaultHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                getConfirmreceipt(bean.orderId);
            }

            @Override
            public void clickCancelButton() {

            }
        });
    }

    /**
     * 网络请求
     * 确认收货
     */
    private void getConfirmreceipt(String orderId){
        // The hosting activity has to implement IBaseView, because the cast is unchecked and the
        // same object shows the loading state and is handed to both listeners.
        IBaseView iBaseView = (IBaseView) mActivity;
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("orderId",orderId);
        iBaseView.showLoading("正在确认收货....");
        ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/receiveOrder",
                params, new VolleySuccessListener(iBaseView, "正在确认收货", 3) {
            @Override
            public void onSuccessResponse(String result) {

                // The loading shown before the request is dismissed, and the list is then
                // refreshed so it reflects the server's state after the order has been received.
                // The error path is left entirely to VolleyErrorListener.
                mView.dismissLoading();
                refresh();
            }
        },new VolleyErrorListener(iBaseView));
        // The request is handed to ZmVolley and runs asynchronously, so this method returns before
        // any reply arrives.
        ZmVolley.request(request);
    }




}
