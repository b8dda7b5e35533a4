/*
 * Binds courier tracking messages: each row shows a date part and a time part cut from the time
 * string, the message text, and a status dot that is highlighted only on the first row.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.CourierMsgList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CourierMsgListAdapter extends BaseQuickAdapter<CourierMsgList, BaseViewHolder> {

    public CourierMsgListAdapter(int layoutResId, @Nullable List<CourierMsgList> data) {
        super(R.layout.item_courier_msg_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourierMsgList item) {
        // Characters 5–9 and 11–15 of the time string are shown; for a "yyyy-MM-dd HH:mm:ss"
        // layout those are MM-dd and HH:mm. A shorter string throws
        // StringIndexOutOfBoundsException.
        helper.setText(R.id.tv_time1, item.time.substring(5, 10));
        helper.setText(R.id.tv_time2, item.time.substring(11, 16));
        helper.setText(R.id.tv_title, item.context);

        // Layout position 0 gets the selected dot and every later row a gray one, marking the
        // first message.
        helper.setImageResource(R.id.iv_dian, (helper.getLayoutPosition() == 0) ? R.drawable.ic_selected : R.drawable.point_gray_16dp);
    }
}
