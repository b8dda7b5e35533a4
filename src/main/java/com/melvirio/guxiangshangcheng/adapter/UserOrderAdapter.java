/*
 * Renders one card per order: shop name and logo, a status label, two action buttons whose text
 * and visibility depend on goodsOrderStatus, a nested list of the order's goods, the points earned
 * and the creation date. A tap on a goods row opens UserOrderInfoActivity for that order. The two
 * buttons hand the order to listeners registered from outside, so the host decides what each
 * action does.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.UserOrderBean;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserOrderInfoActivity;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserOrderAdapter extends BaseQuickAdapter<UserOrderBean, BaseViewHolder> {
    /**
     * These listeners are shared by every row and read at click time. They can therefore be set
     * before or after binding, and a null listener makes the button do nothing.
     */
    private UserOrderOnClickLeft userOrderOnClickLeft;
    private UserOrderOnClickRight userOrderOnClickRight;

    public UserOrderAdapter(@LayoutRes int layoutResId, @Nullable List<UserOrderBean> data) {
        super(R.layout.item_user_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserOrderBean item) {
        helper.setText(R.id.tv_user_order_shopname, item.shopName);
        ImageUtil.setImagePhone(item.shopLogoUrl, helper.getView(R.id.iv_user_order_shopimg));
        TextView tv_user_order_left = helper.getView(R.id.tv_user_order_left);
        TextView tv_user_order_right = helper.getView(R.id.tv_user_order_right);
        RecyclerView rv_user_order_goods = helper.getView(R.id.rv_user_order_goods);
        // A new layout manager and a new nested UserOrderListAdapter are built on each bind, so a
        // recycled row always shows the current order's goods.
        rv_user_order_goods.setLayoutManager(new LinearLayoutManager(mContext));
        // Both buttons are hidden first because rows are recycled; each status branch then shows
        // only what it needs.
        tv_user_order_left.setVisibility(View.GONE);
        tv_user_order_right.setVisibility(View.GONE);
        // goodsOrderStatus must be non-null, or equals throws. Codes "0" to "5" each set a label:
        // "1" shows no buttons, "3" shows only the right one, and "4" and "5" share the same pair.
        // Any other code leaves both buttons hidden.
        if (item.goodsOrderStatus.equals("0")) {
            helper.setText(R.id.tv_user_order_type, "待付款");
            tv_user_order_left.setText("取消订单");
            tv_user_order_right.setText("立即支付");
            tv_user_order_left.setVisibility(View.VISIBLE);
            tv_user_order_right.setVisibility(View.VISIBLE);
        } else if (item.goodsOrderStatus.equals("1")) {
            helper.setText(R.id.tv_user_order_type, "待发货");
            tv_user_order_left.setVisibility(View.GONE);
            tv_user_order_right.setVisibility(View.GONE);
        } else if (item.goodsOrderStatus.equals("2")) {
            helper.setText(R.id.tv_user_order_type, "待收货");
            tv_user_order_left.setText("查看物流");
            tv_user_order_right.setText("立即收货");
            tv_user_order_left.setVisibility(View.VISIBLE);
            tv_user_order_right.setVisibility(View.VISIBLE);
        } else if (item.goodsOrderStatus.equals("3")) {
            helper.setText(R.id.tv_user_order_type, "待评价");
            tv_user_order_left.setVisibility(View.GONE);
            tv_user_order_right.setText("立即评价");
            tv_user_order_right.setVisibility(View.VISIBLE);
        } else if (item.goodsOrderStatus.equals("4")) {
            helper.setText(R.id.tv_user_order_type, "已完成");
            tv_user_order_left.setText("删除订单");
            tv_user_order_right.setText("重新下单");
            tv_user_order_left.setVisibility(View.VISIBLE);
            tv_user_order_right.setVisibility(View.VISIBLE);
        } else if (item.goodsOrderStatus.equals("5")) {
            helper.setText(R.id.tv_user_order_type, "已取消");
            tv_user_order_left.setText("删除订单");
            tv_user_order_right.setText("重新下单");
            tv_user_order_left.setVisibility(View.VISIBLE);
            tv_user_order_right.setVisibility(View.VISIBLE);
        }

        UserOrderListAdapter userOrderListAdapter = new UserOrderListAdapter(0, item.goodsList);
        rv_user_order_goods.setAdapter(userOrderListAdapter);
        // Clicking any goods row opens the order's detail screen with orderId as "id". The nested
        // callback carries no item, so the captured order supplies the id.
        userOrderListAdapter.setonClickUserOrderList(new UserOrderListAdapter.OnClickUserOrderList() {
            @Override
            public void onClick() {
                mContext.startActivity(new Intent(mContext,UserOrderInfoActivity.class)
                .putExtra("id",item.orderId));
            }
        });

        helper.setText(R.id.tv_user_order_drumbeat, "获得福气值" + item.totalGoodsPoint);
        helper.setText(R.id.tv_user_order_time, item.createDate);

        // Button taps pass the whole order to the host but not the button label. The host must
        // check item.goodsOrderStatus to know which action was shown.
        tv_user_order_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userOrderOnClickLeft != null) {
                    userOrderOnClickLeft.onClickLeft(item);
                }
            }
        });

        tv_user_order_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userOrderOnClickRight != null) {
                    userOrderOnClickRight.onClickRight(item);
                }
            }
        });

    }

    /**
     * Receives the order whose left button was tapped.
     */
    public interface UserOrderOnClickLeft {
        void onClickLeft(UserOrderBean item);
    }

    public void setUserOrderOnClickLeft(UserOrderOnClickLeft userOrderOnClickLeft) {
        this.userOrderOnClickLeft = userOrderOnClickLeft;
    }

    public interface UserOrderOnClickRight {
        void onClickRight(UserOrderBean item);
    }

    public void setUserOrderOnClickRight(UserOrderOnClickRight userOrderOnClickRight) {
        this.userOrderOnClickRight = userOrderOnClickRight;
    }
}
