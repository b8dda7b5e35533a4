/*
 * Shows second-level goods types in the same item_goods_type row as the first level, but with a
 * darker scheme. A row with onclic set uses colorTextLighterGray as its background, and the others
 * use colorBgLighterGray. Taps pass on by adapter position to GoodType2OnClick, which leaves
 * selection state and refresh to the caller.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.GoodsType2Bean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsType2Adapter extends BaseQuickAdapter<GoodsType2Bean, BaseViewHolder> {

    private GoodType2OnClick onClick;

    public GoodsType2Adapter(int layoutResId, @Nullable List<GoodsType2Bean> data) {
        super(R.layout.item_goods_type, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsType2Bean item) {
        final TextView textView = helper.getView(R.id.tv_goods_type);
        textView.setText(item.name);
        textView.setBackgroundColor(item.onclic ? mContext.getResources().getColor(R.color.colorTextLighterGray) :
                mContext.getResources().getColor(R.color.colorBgLighterGray));
        // Without a registered callback the tap is dropped; the index is read at click time, so it
        // matches the row's current place in the data.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.Type2OnClick(helper.getAdapterPosition());
                }
            }
        });
    }

    public interface GoodType2OnClick {
        void Type2OnClick(int position);
    }

    public void setGoodType2OnClick(GoodType2OnClick onClick) {
        this.onClick = onClick;
    }
}
