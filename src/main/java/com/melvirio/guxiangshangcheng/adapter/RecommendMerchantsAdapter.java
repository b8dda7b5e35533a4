/*
 * Binds recommended shops into item_merchants_list cards showing a cover image, the name, the
 * goods count and the price range. Tapping a card opens RecommendMerchantsDrtailsActivity with
 * that shop's id.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.RecommendMerchantsBean;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendMerchantsDrtailsActivity;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendMerchantsAdapter extends BaseQuickAdapter<RecommendMerchantsBean, BaseViewHolder> {


    public RecommendMerchantsAdapter(int layoutResId, @Nullable List<RecommendMerchantsBean> data) {
        super(R.layout.item_merchants_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecommendMerchantsBean item) {
        ImageUtil.setImagePhone(item.shopShowUrl,helper.getView(R.id.iv_merchants_cover));
        helper.setText(R.id.tv_merchants_name,item.shopName);
        helper.setText(R.id.tv_merchants_volume,"商品数量  "+item.totalCount);
        // The range is built by string concatenation, so goodsPriceMin 9.9 and goodsPriceMax 99
        // show as "¥9.9—99".
        helper.setText(R.id.tv_merchants_price,"¥"+item.goodsPriceMin+"—"+item.goodsPriceMax);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is final and captured by the listener, so each card opens the shop it
                // was last bound to.
                mContext.startActivity(new Intent(mContext, RecommendMerchantsDrtailsActivity.class).putExtra("id",item.id));
            }
        });
    }

}
