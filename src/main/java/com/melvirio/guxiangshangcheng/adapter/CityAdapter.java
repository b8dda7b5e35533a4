/*
 * Lists areas by area_name, with the text dark when the item's checked flag is set and light gray
 * otherwise. Row taps are reported through CityOnClick; the adapter leaves checked and any refresh
 * to the listener.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.CityList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<CityList,BaseViewHolder> {
    private CityOnClick onClick;
    public CityAdapter(int layoutResId, @Nullable List<CityList> data) {
        super(R.layout.item_textview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityList item) {
        helper.setText(R.id.tv_text,item.area_name);
        TextView textView=helper.getView(R.id.tv_text);
        // The color is chosen on every bind, so a recycled row never keeps the previous item's
        // color.
        textView.setTextColor(mContext.getResources().getColor(item.checked?R.color.colorText:R.color.colorTextLighterGray));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than bind time, so the position is current after
                // inserts or removals.
                int position = helper.getAdapterPosition();
                if (onClick != null) {
                    onClick.cityOnclick(position);
                }
            }
        });
    }

    public void setCityOnClick(CityOnClick onClick) {
        this.onClick = onClick;
    }

    public interface CityOnClick {
        void cityOnclick(int position);
    }
}
