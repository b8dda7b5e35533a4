/*
 * Renders orders as rows showing the shop name and logo, a nested list of the order's goods, the
 * points earned and the creation time. Each row has fixed buttons labelled to view logistics and
 * to confirm receipt. Tapping a nested goods row opens UserOrderInfoActivity for that order id.
 * The two buttons hand the whole UserOrderBean to separately registered left and right callbacks,
 * and a button whose callback is unset does nothing.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.content.Intent;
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

public class LogisticsAdapter extends BaseQuickAdapter<UserOrderBean, BaseViewHolder> {

    private UserOrderOnClickLeft userOrderOnClickLeft;
    private UserOrderOnClickRight userOrderOnClickRight;

    public LogisticsAdapter(int layoutResId, @Nullable List<UserOrderBean> data) {
        super(R.layout.item_user_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserOrderBean item) {
        helper.setText(R.id.tv_user_order_shopname, item.shopName);
        ImageUtil.setImagePhone(item.shopLogoUrl, helper.getView(R.id.iv_user_order_shopimg));
        TextView order_left = helper.getView(R.id.tv_user_order_left);
        TextView order_right = helper.getView(R.id.tv_user_order_right);
        RecyclerView order_recy = helper.getView(R.id.rv_user_order_goods);
        // A new layout manager and a new UserOrderListAdapter are made on every bind, so a
        // recycled row never keeps the goods of the order it showed before.
        order_recy.setLayoutManager(new LinearLayoutManager(mContext));
        order_left.setText("查看物流");
        order_right.setText("立即收货");
        // The nested click callback takes no arguments, so the order id comes from the outer item
        // captured by this closure.
        UserOrderListAdapter order_adapter = new UserOrderListAdapter(0, item.goodsList);
        order_recy.setAdapter(order_adapter);
        order_adapter.setonClickUserOrderList(new UserOrderListAdapter.OnClickUserOrderList() {
            @Override
            public void onClick() {
                mContext.startActivity(new Intent(mContext, UserOrderInfoActivity.class).putExtra("id",item.orderId));
            }
        });
        // The label is joined with totalGoodsPoint by plain concatenation; for example 12 gives
        // "获得福气值12".
        helper.setText(R.id.tv_user_order_drumbeat, "获得福气值" + item.totalGoodsPoint);
        helper.setText(R.id.tv_user_order_time, item.createDate);

        order_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userOrderOnClickLeft != null) {
                    userOrderOnClickLeft.onClickLeft(item);
                }
            }
        });
        order_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userOrderOnClickRight != null) {
                    userOrderOnClickRight.onClickRight(item);
                }

            }
        });
    }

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
