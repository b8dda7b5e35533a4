/*
 * Shows a list of teammates with nickname, login phone and avatar, and passes the bound
 * TeammateBean of a tapped row to the registered TeannateOnClick.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.aframework.app.AfApplication;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.TeammateBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectTeammateAdapter extends BaseQuickAdapter<TeammateBean,BaseViewHolder> {
    public SelectTeammateAdapter(int layoutResId, @Nullable List<TeammateBean> data) {
        super(R.layout.item_teammate_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final TeammateBean item) {
        holder.setText(R.id.tv_teammate_name,item.nickName);
        holder.setText(R.id.tv_teammate_phone,item.loginPhone);
        // The avatar is loaded through the app-wide image loader held on AfApplication.
        AfApplication.imageLoader.loadImage(item.headImg,holder.getView(R.id.iv_user_avatar));
        holder.getView(R.id.ll_teammate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the row does nothing.
                if (onClick!=null){
                    onClick.OnClickTeannate(item);
                }
            }
        });
    }

    /**
     * Receives the TeammateBean of the tapped row; it is set through setTeannateOnClick and may
     * stay null.
     */
    private TeannateOnClick onClick;
    public void setTeannateOnClick(TeannateOnClick onClick){
        this.onClick=onClick;
    }


    public interface TeannateOnClick{
        void OnClickTeannate(TeammateBean item);
    }
}
