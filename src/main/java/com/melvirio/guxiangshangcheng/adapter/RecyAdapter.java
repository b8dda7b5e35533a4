/*
 * Drives an endlessly scrolling strip of recommended shop images. The reported count is
 * effectively unbounded, and each adapter position wraps onto the shop list by remainder. Each
 * cell's image is forced to a square of the width passed to the constructor and loaded from the
 * shop's shopShowUrl. Taps report the wrapped RecommendShopBean to OnItemClickListener.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.RecommendShopBean;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;

import java.util.List;

public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> {

    private List<RecommendShopBean> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;
    int width;


    public RecyAdapter(Context context, List<RecommendShopBean> datas,int width) {
        this.context = context;
        this.datas = datas;
        this.width = width;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_first_recommend_shop, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // This wraps the position onto the data: with 3 shops, position 7 maps to 7 % 3 = 1, the
        // second shop. The list must be non-empty here, which matches getItemCount returning 0 for
        // an empty list.
        final int newPos = position % datas.size();
        // The cast needs the image's parent in item_first_recommend_shop to be a LinearLayout;
        // width sets both sides, so each cell is a square.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        holder.img.setLayoutParams(layoutParams);
        ImageUtil.setImagePhone(datas.get(newPos).shopShowUrl,holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(datas.get(newPos));
                }
            }
        });
        // The tag holds the raw, unwrapped position, not newPos.
        holder.itemView.setTag(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // endless loop over the data; nothing to show when there is no data
        return datas == null || datas.isEmpty() ? 0 : Integer.MAX_VALUE;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.iv_recommend_shop);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(RecommendShopBean item);
    }

}
