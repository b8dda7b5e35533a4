/*
 * Binds the goods of a single order into rows of item_user_order_goods, showing image, name, spec
 * values, unit VIP price and count. Taps on a row's ll_user_goods area go to one optional listener
 * supplied by the enclosing order adapter.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.UserOrderListBean;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserOrderListAdapter extends BaseQuickAdapter<UserOrderListBean, BaseViewHolder> {
    private OnClickUserOrderList onClickUserOrderList;

    public UserOrderListAdapter(@LayoutRes int layoutResId, @Nullable List<UserOrderListBean> data) {
        super(R.layout.item_user_order_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrderListBean item) {
        ImageUtil.setImagePhone(item.goodsMainImg, helper.getView(R.id.iv_user_order_img));
        helper.setText(R.id.tv_user_order_name, item.goodsName);
        helper.setText(R.id.tv_user_order_spcename, item.SpecValues);
        helper.setText(R.id.tv_user_order_price, "¥" + item.goodsPriceVip);
        // The count is prefixed with x, so goodsCount 2 shows x2; the price is prefixed with ¥ and
        // not reformatted.
        helper.setText(R.id.tv_user_order_amount, "x" + item.goodsCount);

        View ll_user_goods = helper.getView(R.id.ll_user_goods);

        ll_user_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback takes no arguments, so the listener has to know which order it
                // belongs to. With no listener set, the tap is ignored.
                if (onClickUserOrderList != null){
                    onClickUserOrderList.onClick();
                }
            }
        });

    }

    public interface OnClickUserOrderList {
        void onClick();
    }

    public void setonClickUserOrderList(OnClickUserOrderList onClickUserOrderList) {
        this.onClickUserOrderList = onClickUserOrderList;
    }
}
