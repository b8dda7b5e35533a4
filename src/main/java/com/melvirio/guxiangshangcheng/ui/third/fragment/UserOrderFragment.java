/*
 * Shows one tab of the signed-in member's goods orders as a paged list and runs the actions
 * offered by each order's two buttons. The tab type picks the order-status filter sent with each
 * list request. The list reloads on resume, on a UserOrderEvent, and after each cancel, delete,
 * receipt or payment outcome. Button clicks branch on the order's status string: the left button
 * cancels, shows tracking or deletes, and the right button pays, confirms receipt, opens
 * evaluation or reorders. The clicked order is kept in orderBean, and the status field, set to 1
 * only when the pay-type dialog opens, gates addPayOrder so the later payment step acts on that
 * order.
 */
package com.melvirio.guxiangshangcheng.ui.third.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.adapter.UserOrderAdapter;
import com.melvirio.guxiangshangcheng.base.BasePayRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.JieSuanBean;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;
import com.melvirio.guxiangshangcheng.bean.UserOrderBean;
import com.melvirio.guxiangshangcheng.dialog.CancelOrderDialog;
import com.melvirio.guxiangshangcheng.dialog.InputPayPwdDialog;
import com.melvirio.guxiangshangcheng.event.GoodsCartEvent;
import com.melvirio.guxiangshangcheng.event.UserOrderEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.net.APIUtils;
import com.melvirio.guxiangshangcheng.ui.second.activity.CloseAnAccountActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.AddUserOrderEvaluateActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.SeeCourierActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.VerifyPhoneActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Built through the int constructor, which also keeps the tab type in the fragment arguments, so a
 * fragment the system restores through the no-arg constructor gets it back in onCreate; the lint
 * check for a non-default constructor is suppressed for that reason.
 */
@SuppressLint("ValidFragment")
public class UserOrderFragment extends BasePayRecyclerFragment<UserOrderBean>
        implements UserOrderAdapter.UserOrderOnClickLeft, UserOrderAdapter.UserOrderOnClickRight {
    /**
     * Tab index that setParams maps to a goodsOrderStatus filter: 0 all, 1 awaiting payment, 2
     * awaiting shipment, 3 awaiting receipt, 4 completed; any other value sends no filter at all.
     */
    public int type;
    /**
     * Order whose button was clicked last; addPayOrder reads its orderId and totalPrice, so it
     * must be set before the pay-type dialog is shown.
     */
    UserOrderBean orderBean;
    /**
     * 0 until a right-side click, 1 after "pay now" opens the pay-type dialog, 2 after a reorder
     * is confirmed; only 1 lets addPayOrder proceed.
     */
    int status = 0;

    public UserOrderFragment() {
    }

    public UserOrderFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserOrderBean, BaseViewHolder> initAdapter() {
        // Wraps the inherited dataList and registers this fragment for both order buttons.
        UserOrderAdapter adapter = new UserOrderAdapter(0, dataList);
        adapter.setUserOrderOnClickLeft(this);
        adapter.setUserOrderOnClickRight(this);
        return adapter;
    }

    @Override
    public Map<String, String> setParams() {
        // Paging uses the inherited pageindex with a fixed page size of 10; memberId is the
        // signed-in user's id.
        Map<String, String> map = API.getParams("memberId", API.getUserId());
        map.put("pageNo", pageindex + "");
        map.put("pageSize", "10");

        // The tab index is one higher than the server status, except tab 0, which sends -1 for all
        // orders; for example, type 3 sends "2", the orders awaiting receipt.
        switch (type) {
            case 0:
                map.put("goodsOrderStatus", "-1");//全部订单
                break;
            case 1:
                map.put("goodsOrderStatus", "0");//待付款
                break;
            case 2:
                map.put("goodsOrderStatus", "1");//待发货
                break;
            case 3:
                map.put("goodsOrderStatus", "2");//待收货
                break;
            case 4:
                map.put("goodsOrderStatus", "3");//已完成
                break;
        }
        return map;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground, so an order changed on the
        // courier, evaluation, checkout or payment screens shows its new state on return.
        refresh();
    }

    @Override
    public List<UserOrderBean> filterResponse(String json) {
        // Yields null when APIUtils.filterJson rejects the response, otherwise the parsed orders.
        return APIUtils.filterJson(json) ? API.parseJson(json, UserOrderBean.class) : null;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Subscribe
    public void setUserOrderEvent(UserOrderEvent event) {
        refresh();
    }

    // 订单左边  取消订单    查看快递   删除订单
    @Override
    public void onClickLeft(final UserOrderBean bean) {
        orderBean = bean;
        // Handled statuses are "0" cancel, "2" view tracking, and "4" and "5" delete; any other
        // status, such as "1" or "3", does nothing on this side.
        switch (bean.goodsOrderStatus) {
            case "0":// 取消订单
                new CancelOrderDialog(mActivity, new OnCallbackListener() {

                    @Override
                    public void onCallback(int position, Object... obj) {
                        // obj[0] is the chosen or typed reason. When the dialog reports position
                        // 2, obj[1] must also be true before the cancel is sent; otherwise a
                        // non-empty reason is enough. An empty reason only shows a toast.
                        String reson = (String) obj[0];
                        if (position == 2) {
                            if ((boolean) obj[1] && !TextUtils.isEmpty(reson)) {
                                getCancel(bean.orderId, reson);
                            } else {
                                AtyUtils.showShort(mActivity, "请选择或输入取消原因", false);
                            }
                        } else {
                            if (!TextUtils.isEmpty(reson)) {
                                getCancel(bean.orderId, reson);
                            } else {
                                AtyUtils.showShort(mActivity, "请选择或输入取消原因", false);
                            }
                        }
                    }
                }).showDialog();
                break;
            case "2":// 查看快递
                // Passes the shop logo, the status and the logistics name, code, number and phone
                // from the order to the tracking screen.
                startActivity(new Intent(mActivity, SeeCourierActivity.class)
                        .putExtra("goods_image", bean.shopLogoUrl)
                        .putExtra("order_status", bean.goodsOrderStatus)
                        .putExtra("courier_name", bean.logisticsName)
                        .putExtra("courier_type", bean.logisticsCode)
                        .putExtra("courier_postid", bean.logisticsNo)
                        .putExtra("courier_phone", bean.logisticsPhone));
                break;
            case "4":
            case "5":// 删除订单
                new DefaultHintDialog(mActivity).showHintDialog2("是否确认删除订单", new DefaultHintDialogListener() {

                    @Override
                    public void clickConfirmButton() {
                        // Deletion runs only after the user confirms; the cancel button does
                        // nothing.
                        getDelete(bean.orderId);
                    }

                    @Override
                    public void clickCancelButton() {
                    }
                });
                break;
        }
    }


    private void getDelete(String orderId) {
        // The host activity must implement IBaseView or this cast throws ClassCastException; it
        // supplies the loading dialog and the request tag.
        IBaseView mBaseView = (IBaseView) mActivity;
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("orderId", orderId);
        mBaseView.showLoading("正在删除....");
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://admin.shop.example/rest/removeOrder", params, new VolleySuccessListener(mBaseView, "正在删除", 3) {
            @Override
            public void onSuccessResponse(String result) {
                // Success hides the loading dialog and reloads the list so it reflects the
                // deletion; failures go to VolleyErrorListener.
                mView.dismissLoading();
                refresh();
            }
        }, new VolleyErrorListener(mBaseView));
        ZmVolley.request(zmStringRequest, mBaseView.getRequestTag());
    }


    private void getCancel(String orderId, String orderCancelReason) {
        IBaseView mBaseView = (IBaseView) mActivity;
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("orderId", orderId);
        // The reason taken from the cancel dialog goes to the server unchanged.
        params.put("orderCancelReason", orderCancelReason);
        mBaseView.showLoading("正在取消....");
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://admin.shop.example/rest/cancelOrder", params, new VolleySuccessListener(mBaseView, "取消订单", 3) {
            @Override
            public void onSuccessResponse(String result) {
                mView.dismissLoading();
                // Reloads so the current tab reflects the cancelled order.
                refresh();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        }, new VolleyErrorListener(mBaseView));
        ZmVolley.request(zmStringRequest, mBaseView.getRequestTag());
    }


    // 订单右边  立即付款    收货     立即评价    重新下单
    @Override
    public void onClickRight(final UserOrderBean bean) {
        orderBean = bean;
        // Handled statuses are "0" pay now, "2" confirm receipt, "3" evaluate, and "4" and "5"
        // reorder; "1" has no right-side action.
        switch (bean.goodsOrderStatus) {
            case "0":// 立即付款
                // totalPrice must parse as a decimal, for example "25.80" becomes 25.8, or
                // Double.valueOf throws NumberFormatException. Setting status to 1 lets the
                // following addPayOrder act on this order.
                dialogPay.showPayTypeDialog(true, Double.valueOf(bean.totalPrice));
                status = 1;
                break;
            case "2":
                new DefaultHintDialog(mActivity).showHintDialog2("是否确认收货", new DefaultHintDialogListener() {

                    @Override
                    public void clickConfirmButton() {
                        getConfirmreceipt(bean.orderId);
                    }

                    @Override
                    public void clickCancelButton() {
                    }
                });
                break;
            case "3":// 立即评价
                // The whole order is passed as the "item" extra to the evaluation screen.
                startActivity(new Intent(mActivity, AddUserOrderEvaluateActivity.class).putExtra("item", bean));
                break;
            case "4":
            case "5":// 重新下单
                new DefaultHintDialog(mActivity).showHintDialog2("是要重新下单", new DefaultHintDialogListener() {

                    @Override
                    public void clickConfirmButton() {
                        // Setting 2 makes addPayOrder ignore payment calls until "pay now" is
                        // pressed again.
                        status = 2;
                        getReorder(bean.orderId);
                    }

                    @Override
                    public void clickCancelButton() {
                    }
                });
                break;
        }
    }

    private void getReorder(String orderId) {
        IBaseView mBaseView = (IBaseView) mActivity;
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("orderId", orderId);
        mBaseView.showLoading("正在重新下单....");
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://admin.shop.example/rest/goodsOrderBuy", params, new VolleyDatasListener<ShoppingTrolleyBean>(mBaseView, "正在重新下单", 3, ShoppingTrolleyBean.class) {
            @Override
            public void onDatasResponse(List<ShoppingTrolleyBean> datas) {

                // The returned cart items are sent to checkout first, and the loading dialog is
                // hidden afterwards.
                getReorderPay(datas);
                mView.dismissLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

            }
        }, new VolleyErrorListener(mBaseView));
        ZmVolley.request(zmStringRequest, mBaseView.getRequestTag());
    }


    private void getReorderPay(List<ShoppingTrolleyBean> list) {
        // Posts GoodsCartEvent(1) on the bus, then wraps the items in a JieSuanBean and passes it
        // as the "jiesuan" extra to the checkout screen.
        BusProvider.getInstance().post(new GoodsCartEvent(1));
        JieSuanBean jieSuan = new JieSuanBean();
        jieSuan.list = list;
        startActivity(new Intent(mActivity, CloseAnAccountActivity.class).putExtra("jiesuan", jieSuan));
    }

    private void getConfirmreceipt(String orderId) {
        IBaseView mBaseView = (IBaseView) mActivity;
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("orderId", orderId);
        mBaseView.showLoading("正在确认收货....");
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://admin.shop.example/rest/receiveOrder", params, new VolleySuccessListener(mBaseView, "正在收货", 3) {
            @Override
            public void onSuccessResponse(String result) {
                mView.dismissLoading();
                // Reloads so the list shows the order's state after receipt is confirmed.
                refresh();
            }
        }, new VolleyErrorListener(mBaseView));
        ZmVolley.request(zmStringRequest, mBaseView.getRequestTag());
    }


    @Override
    public void addPayOrder(final int payType, String payInfo) {
        // Acts only when the last right-side action was "pay now" (status 1); a confirmed reorder,
        // or no click yet, leaves payment untouched.
        if (status == 1) {
            // Pay type 1 needs a payment password. If one is stored under "payPassword", the user
            // types it into InputPayPwdDialog; if none is stored, the user is sent to
            // VerifyPhoneActivity and nothing is paid.
            if (payType == 1) {
                String payPwd = (String) SpUtils.getData(mActivity, "payPassword", "");
                if (!TextUtils.isEmpty(payPwd)) {
                    new InputPayPwdDialog(mActivity, new OnCallbackListener() {

                        @Override
                        public void onCallback(int position, Object... obj) {
                            String password = (String) obj[0];
                            // obj[0] holds the typed password; orderBean is read here, when the
                            // dialog returns.
                            setPayOrder(orderBean.orderId, payType, password);
                        }
                    }).showInputPaPwd(orderBean.totalPrice);
                } else {
                    startActivity(new Intent(mActivity, VerifyPhoneActivity.class));
                }
            } else {
                // Any other pay type goes straight to setPayOrder with an empty password.
                setPayOrder(orderBean.orderId, payType, "");
            }
        }
    }

    @Override
    public void paySuccess() {
        // Success, failure and finish each only reload the list, so the order's payment state is
        // current.
        refresh();
    }

    @Override
    public void payFailed() {
        refresh();
    }

    @Override
    public void payFinish() {
        refresh();
    }

    @Override
    public String setUrl() {
        // Endpoint for the paged order list; setParams adds the status filter and paging.
        return "https://admin.shop.example/rest/goodsOrderList";
    }
}
