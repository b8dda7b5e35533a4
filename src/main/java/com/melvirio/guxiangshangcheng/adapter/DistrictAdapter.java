/*
 * Lists district names, colouring each by its checked flag, and reports taps by position to a
 * listener that the caller registers through setDistrictOnClick.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.DistrictList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DistrictAdapter extends BaseQuickAdapter<DistrictList, BaseViewHolder> {


    public DistrictAdapter(int layoutResId, @Nullable List<DistrictList> data) {
        super(R.layout.item_textview, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, DistrictList item) {
        helper.setText(R.id.tv_text, item.area_name);
        ((TextView) helper.getView(R.id.tv_text)).setTextColor(mContext.getResources().getColor(item.checked ? R.color.colorText : R.color.colorTextLighterGray));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    // The position is read when the tap happens, so the listener receives the
                    // row's current index.
                    int adapterPosition = helper.getAdapterPosition();
                    onClick.districtOnclick(adapterPosition);
                }
            }
        });
    }

    /**
     * Null until setDistrictOnClick is called; until then taps are ignored.
     */
    private DistrictOnClick onClick;

    public void setDistrictOnClick(DistrictOnClick onClick) {
        this.onClick = onClick;
    }

    public interface DistrictOnClick {
        void districtOnclick(int position);
    }

}
