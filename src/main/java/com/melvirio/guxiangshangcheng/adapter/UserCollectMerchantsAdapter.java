/*
 * Binds a list of shops into rows of item_merchants_list, showing the cover image, name, goods
 * count and price range of each RecommendMerchantsBean.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.RecommendMerchantsBean;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendMerchantsDrtailsActivity;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserCollectMerchantsAdapter extends BaseQuickAdapter<RecommendMerchantsBean, BaseViewHolder> {

    public UserCollectMerchantsAdapter(@LayoutRes int layoutResId, @Nullable List<RecommendMerchantsBean> data) {
        super(R.layout.item_merchants_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendMerchantsBean item) {
        ImageUtil.setImagePhone(item.shopShowUrl, helper.getView(R.id.iv_merchants_cover));
        helper.setText(R.id.tv_merchants_name, item.shopName);
        helper.setText(R.id.tv_merchants_volume, "商品数量  " + item.totalCount);
        // The price range reads as ¥, then the minimum, a dash, then the maximum; with
        // goodsPriceMin 10 and goodsPriceMax 99 the row shows ¥10—99.
        helper.setText(R.id.tv_merchants_price, "¥" + item.goodsPriceMin + "—" + item.goodsPriceMax);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row opens RecommendMerchantsDrtailsActivity with the shop's shopId
                // under the extra key "id". The listener is replaced on every bind, so a recycled
                // row opens the shop it currently shows.
                mContext.startActivity(new Intent(mContext, RecommendMerchantsDrtailsActivity.class)
                .putExtra("id",item.shopId));
            }
        });
    }
}
