/*
 * Lists cancel reasons, each with a selected or unselected icon chosen from its bo flag. A row tap
 * is reported through OnClickCankCel with the row's position. The adapter never changes bo itself,
 * so the icon changes only when the data is bound again.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.CancelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CanCelAdapter extends BaseQuickAdapter<CancelBean,BaseViewHolder> {
    private OnClickCankCel onClickCankCel;
    public CanCelAdapter(int layoutResId, @Nullable List<CancelBean> data) {
        super(R.layout.item_cance_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CancelBean item) {
        helper.setText(R.id.tv_cance_type,item.name);
        ImageView iv_cance = helper.getView(R.id.iv_cance_click);
        iv_cance.setImageResource(item.bo?R.drawable.ic_selected:R.drawable.ic_selected_no);
        helper.getView(R.id.ll_cance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCankCel != null) {
                    // getAdapterPosition is read at click time, so it follows items that have
                    // moved; it can be -1 (NO_POSITION) for a row that is being removed.
                    onClickCankCel.OnClickCel(helper.getAdapterPosition());
                }
            }
        });
    }

    public void setOnClickCankCel(OnClickCankCel onClickCankCel) {
        this.onClickCankCel = onClickCankCel;
    }

    public interface OnClickCankCel {
        void OnClickCel(int position);
    }
}
