/*
 * Shows first-level goods types as text rows in item_goods_type: a row with onclic set gets the
 * light gray background, and the others get white. A tap only reports the row's adapter position
 * to the registered GoodType1OnClick. The caller decides which entry is selected, updates the
 * flags and refreshes.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.GoodsType1Bean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsType1Adapter extends BaseQuickAdapter<GoodsType1Bean, BaseViewHolder> {
    private GoodType1OnClick onClick;


    public GoodsType1Adapter(int layoutResId, @Nullable List<GoodsType1Bean> data) {
        super(R.layout.item_goods_type, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsType1Bean item) {
        final TextView textView = helper.getView(R.id.tv_goods_type);
        textView.setText(item.name);
        textView.setBackgroundColor(item.onclic ? mContext.getResources().getColor(R.color.colorBgLighterGray) :
                mContext.getResources().getColor(R.color.colorWhite));
        // The index is fetched when clicked rather than captured on bind, so recycled or shifted
        // rows report their current place; nothing happens until setGoodType1OnClick is called.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.Type1OnClick(helper.getAdapterPosition());
                }
            }
        });
    }

    public interface GoodType1OnClick {
        void Type1OnClick(int position);
    }

    public void setGoodType1OnClick(GoodType1OnClick onClick) {
        this.onClick = onClick;
    }
}
