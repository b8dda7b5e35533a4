/*
 * Binds shop entries (name, update time, total points, image). Each row has two buttons that open
 * the examples screen or the detail screen, and they pass different ids.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.DrumbeatBean;
import com.melvirio.guxiangshangcheng.ui.third.activity.DrumbeatExamplesofActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.DrumbeatdetailActivity;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DrumbeatAdapter extends BaseQuickAdapter<DrumbeatBean, BaseViewHolder> {

    public DrumbeatAdapter(int layoutResId, @Nullable List<DrumbeatBean> data) {
        super(R.layout.item_drumbwat_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DrumbeatBean item) {
        helper.setText(R.id.tv_drumbwat_title, item.shopName);
        helper.setText(R.id.tv_drumbwat_time, item.updateDate);
        helper.setText(R.id.tv_drumbwat_quantity, item.totalPoint);
        ImageUtil.setImagePhone(item.shopShowUrl, helper.getView(R.id.iv_drumbwat_img));
        helper.getView(R.id.tv_drumbwat_examplesof).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry's totalPoint as "quantity" and the entry's own id as "id".
                mContext.startActivity(new Intent(mContext, DrumbeatExamplesofActivity.class).putExtra("quantity",item.totalPoint).putExtra("id",item.id));
            }
        });
        helper.getView(R.id.tv_drumbwat_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets shopId under "id", not the entry id used by the examples
                // button.
                mContext.startActivity(new Intent(mContext, DrumbeatdetailActivity.class).putExtra("id",item.shopId));
            }
        });
    }
}
