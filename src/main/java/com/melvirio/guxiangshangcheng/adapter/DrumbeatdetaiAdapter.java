/*
 * Fills a detail row with four text fields taken directly from the bean: source, point value,
 * title and creation date.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.DrumbeatdetaiBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DrumbeatdetaiAdapter extends BaseQuickAdapter<DrumbeatdetaiBean, BaseViewHolder> {


    /**
     * layoutResId is ignored; rows always use item_drumbeat_detai_list.
     */
    public DrumbeatdetaiAdapter(int layoutResId, @Nullable List<DrumbeatdetaiBean> data) {
        super(R.layout.item_drumbeat_detai_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrumbeatdetaiBean item) {
        helper.setText(R.id.tv_detai_account, item.pointFrom);
        helper.setText(R.id.tv_detai_price, item.point);
        helper.setText(R.id.tv_detai_type, item.title);
        helper.setText(R.id.tv_detai_time, item.createDate);
    }
}
