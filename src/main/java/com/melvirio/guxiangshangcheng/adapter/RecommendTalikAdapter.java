/*
 * Shows user reviews in item_evaluate_list rows: the reviewer's nickname and avatar, the review
 * text and date, a four-column grid of the review's photos, and a one-to-five star rating. Photos
 * go to a nested ImageAdapter, so tapping one opens the full-screen pager over that review's
 * images, starting at the tapped one. Every visible part, stars included, is set again on each
 * bind, so a recycled row shows only the current review.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.RecommendTaliBean;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendTalikAdapter extends BaseQuickAdapter<RecommendTaliBean, BaseViewHolder> {


    public RecommendTalikAdapter(int layoutResId, @Nullable List<RecommendTaliBean> data) {
        super(R.layout.item_evaluate_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendTaliBean item) {
        helper.setText(R.id.tv_evaluate_name, item.nickName);
        helper.setText(R.id.tv_evaluate_title, item.evaluateInfo);
        helper.setText(R.id.tv_evaluate_time, item.evaluateDate);
        ImageUtil.setImagePhone(item.headImg, helper.getView(R.id.iv_evaluate_avatar));

        // The grid gets a fresh GridLayoutManager and ImageAdapter on each bind; keeping the old
        // adapter would show the previous review's photos in a recycled row.
        RecyclerView evaluate_recy = helper.getView(R.id.rv_evaluate_img);

        evaluate_recy.setLayoutManager(new GridLayoutManager(mContext, 4));
        // evaluateImgs goes straight to ImageAdapter, which casts it to ArrayList, so it has to be
        // an ArrayList.
        ImageAdapter adapter = new ImageAdapter(0, item.evaluateImgs);
        evaluate_recy.setAdapter(adapter);

        // All stars start empty, then those up to evaluateVal are set to the filled drawable; other
        // values leave all stars empty.
        helper.setImageResource(R.id.iv_star1, R.drawable.evaluate_star_levei_no);
        helper.setImageResource(R.id.iv_star2, R.drawable.evaluate_star_levei_no);
        helper.setImageResource(R.id.iv_star3, R.drawable.evaluate_star_levei_no);
        helper.setImageResource(R.id.iv_star4, R.drawable.evaluate_star_levei_no);
        helper.setImageResource(R.id.iv_star5, R.drawable.evaluate_star_levei_no);
        // For example, evaluateVal 3 fills stars one to three and leaves four and five empty. Each
        // case names all its stars and ends in break, so no case relies on falling through to the
        // next.
        switch (item.evaluateVal) {
            case 1:
                helper.setImageResource(R.id.iv_star1, R.drawable.evaluate_star_levei_yes);
                break;
            case 2:
                helper.setImageResource(R.id.iv_star1, R.drawable.evaluate_star_levei_yes);
                helper.setImageResource(R.id.iv_star2, R.drawable.evaluate_star_levei_yes);
                break;
            case 3:
                helper.setImageResource(R.id.iv_star1, R.drawable.evaluate_star_levei_yes);
                helper.setImageResource(R.id.iv_star2, R.drawable.evaluate_star_levei_yes);
                helper.setImageResource(R.id.iv_star3, R.drawable.evaluate_star_levei_yes);
                break;
            case 4:
                helper.setImageResource(R.id.iv_star1, R.drawable.evaluate_star_levei_yes);
                helper.setImageResource(R.id.iv_star2, R.drawable.evaluate_star_levei_yes);
                helper.setImageResource(R.id.iv_star3, R.drawable.evaluate_star_levei_yes);
                helper.setImageResource(R.id.iv_star4, R.drawable.evaluate_star_levei_yes);
                break;
            case 5:
                helper.setImageResource(R.id.iv_star1, R.drawable.evaluate_star_levei_yes);
                helper.setImageResource(R.id.iv_star2, R.drawable.evaluate_star_levei_yes);
                helper.setImageResource(R.id.iv_star3, R.drawable.evaluate_star_levei_yes);
                helper.setImageResource(R.id.iv_star4, R.drawable.evaluate_star_levei_yes);
                helper.setImageResource(R.id.iv_star5, R.drawable.evaluate_star_levei_yes);
                break;
        }

    }

}
