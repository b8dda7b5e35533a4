/*
 * Binds each spec entry to a tappable label in item_goods_spec_list, drawn with the filled
 * background when its bo flag is true and the normal spec background otherwise. The adapter never
 * changes bo itself: taps go by adapter position to the OnClickSpec callback, so the caller owns
 * selection state and must refresh the list to move the highlight.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.GoodsDetailsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsDetailsAdapter extends BaseQuickAdapter<GoodsDetailsBean, BaseViewHolder> {

    private OnClickSpec onClickSpec;

    public GoodsDetailsAdapter(int layoutResId, @Nullable List<GoodsDetailsBean> data) {
        super(R.layout.item_goods_spec_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsDetailsBean item) {
        helper.setText(R.id.tv_spec_name, item.name);
        ((TextView) helper.getView(R.id.tv_spec_name)).setBackgroundResource(item.bo ? R.drawable.shape_solid_prinary_10dp :
                        R.drawable.shape_goods_spec_normal);

        // The position is read at click time, not at bind time, so it stays right after rows
        // shift; with no callback set the tap is ignored.
        helper.getView(R.id.tv_spec_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSpec != null){
                    onClickSpec.SpecOnClick(helper.getAdapterPosition());
                }
            }
        });

    }

    public interface OnClickSpec{
        void SpecOnClick(int position);
    }

    public void setOnClickSpec(OnClickSpec onClickSpec){
        this.onClickSpec = onClickSpec;
    }
}
