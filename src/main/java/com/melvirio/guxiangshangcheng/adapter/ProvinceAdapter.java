/*
 * Shows area names as text rows in item_textview, drawing a checked entry in the normal text color
 * and the rest in light gray. A tap anywhere on the row reports its adapter position to
 * ProvinceOnClick. The adapter never changes checked, so the highlight moves only when the caller
 * updates the data and refreshes.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.ProviceList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<ProviceList, BaseViewHolder> {

    private ProvinceOnClick onClick;

    public ProvinceAdapter(int layoutResId, @Nullable List<ProviceList> data) {
        super(R.layout.item_textview, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ProviceList item) {
        helper.setText(R.id.tv_text, item.area_name);
        ((TextView) helper.getView(R.id.tv_text)).setTextColor(item.checked ? mContext.getResources().getColor(R.color.colorText) :
                mContext.getResources().getColor(R.color.colorTextLighterGray));

        // The listener covers the whole itemView rather than only the text, and reads the position
        // when clicked.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = helper.getAdapterPosition();
                if (onClick != null) {
                    onClick.province(position);
                }
            }
        });

    }

    public interface ProvinceOnClick {
        void province(int position);
    }

    public void setProvinceOnClick(ProvinceOnClick onClick) {
        this.onClick = onClick;
    }

}
