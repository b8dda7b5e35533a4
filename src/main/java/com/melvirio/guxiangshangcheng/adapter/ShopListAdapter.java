/*
 * Shows one cart item per row, read-only, with VIP price, spec text, name, main image and the
 * count after an x. It has no click handling and backs the nested list inside each ShopAdapter
 * row.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<ShoppingTrolleyBean.CartItemsBean,BaseViewHolder> {
    public ShopListAdapter(int layoutResId, @Nullable List<ShoppingTrolleyBean.CartItemsBean> data) {
        super(R.layout.item_shopping_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingTrolleyBean.CartItemsBean item) {
        // The price is the raw goodsPriceVip string after the currency sign, with no number
        // formatting.
        helper.setText(R.id.tv_shopping_price,"¥"+item.goodsPriceVip);
        helper.setText(R.id.tv_sopping_spcename,item.specValues);
        helper.setText(R.id.tv_shopping_title,item.goodsName);

        ImageUtil.setImagePhone(item.goodsMainImage,helper.getView(R.id.iv_goods_img));

        helper.setText(R.id.tv_shopping_quantity,"x"+item.goodsCount);

    }
}
