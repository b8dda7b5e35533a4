/*
 * Inflates item_first_recommend_shop cells, each holding one ImageView, for an endless strip over
 * the shop list. The context and list are stored as given and only read. The list decides only
 * whether the count is zero or effectively unbounded.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.RecommendShopBean;

import java.util.List;

public class RecommendShopAdapter extends RecyclerView.Adapter<RecommendShopAdapter.BaseViewHolder> {
    private final Context mContext;
    private final List<RecommendShopBean> mData;

    public RecommendShopAdapter(Context context, List<RecommendShopBean> datas) {
        mContext = context;
        mData = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // It is inflated against the parent with attachToRoot false, so the parent's layout params
        // apply while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_first_recommend_shop, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // endless loop over the data; nothing to show when there is no data
        return mData == null || mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder{
        ImageView content;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // It is looked up once per holder, so rebinding does not repeat the view search.
            content = itemView.findViewById(R.id.iv_recommend_shop);
        }

    }

}
