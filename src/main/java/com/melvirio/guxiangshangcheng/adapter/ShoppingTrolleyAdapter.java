/*
 * Shows the editable rows of one shop's cart: price, spec, name, image, a check box and count
 * controls. A tap on the row does not change the bean. It reports the adapter position, the
 * flipped flag and the bean to ShoppingOnClick, so the parent adapter stores the new state. The
 * minus and plus buttons send the new count to the server. On success they post a GoodsCartEvent
 * on the bus instead of updating the row, so the shown count changes only when the cart data is
 * bound again.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;
import com.melvirio.guxiangshangcheng.event.GoodsCartEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShoppingTrolleyAdapter extends BaseQuickAdapter<ShoppingTrolleyBean.CartItemsBean,BaseViewHolder> {
    public ShoppingTrolleyAdapter(int layoutResId, @Nullable List<ShoppingTrolleyBean.CartItemsBean> data) {
        super(R.layout.item_shopping_trolle, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShoppingTrolleyBean.CartItemsBean item) {
        helper.setText(R.id.tv_shopping_price,"¥"+item.goodsPriceVip);
        helper.setText(R.id.tv_sopping_spcename,item.specValues);
        helper.setText(R.id.tv_shopping_title,item.goodsName);

        ImageUtil.setImagePhone(item.goodsMainImage,helper.getView(R.id.iv_goods_img));
        ImageView iv_shopping=helper.getView(R.id.iv_shopping);
        LinearLayout ll_shopping=helper.getView(R.id.ll_shopping);
        iv_shopping.setImageResource(item.checked? R.drawable.ic_selected:R.drawable.ic_selected_no);
        ll_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chera is the wanted new state, the opposite of the current flag;
                // getAdapterPosition gives the current index, which is NO_POSITION (-1) while the
                // row is being removed.
                boolean chera=!item.checked;
                if (onClick!=null){
                    onClick.OnClickShopping(helper.getAdapterPosition(),chera,item);
                }
            }
        });

        helper.setText(R.id.tv_goods_count, item.goodsCount + "");
        helper.getView(R.id.iv_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = item.goodsCount;
                count--;
                // Counts below 1 are refused locally with a toast, so a tap at count 1 sends no
                // request, while a tap at count 3 sends 2.
                if (count >= 1) {
                    getCount(item.cartItemId,count);
                } else {
                    AtyUtils.showShort(mContext, "商品不能再少了哦", false);
                }
            }
        });
        helper.getView(R.id.iv_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = item.goodsCount;
                count++;
                // Plus sends the count plus one, with no upper check in this class.
                getCount(item.cartItemId,count);
            }
        });
    }

    /**
     * mContext must implement IBaseView, or the cast throws ClassCastException. The request
     * carries memberId from API.getUserId, the cart item id and the new count as text. The loading
     * shown here is dismissed in the success callback, and the error listener gets the same view.
     */
    private void getCount(String id,int count) {
        IBaseView baseView=(IBaseView)mContext;
        Map<String,String> map=API.getParams("memberId",API.getUserId());
        map.put("cartItemId",id);
        map.put("goodsCount",count+"");
        baseView.showLoading("正在修改....");
        ZmVolley.request(new ZmStringRequest("https://admin.mall.example/rest/updateGoodsCart", map, new VolleySuccessListener(baseView){
            @Override
            public void onSuccessResponse(String response) {
                mView.dismissLoading();
                BusProvider.getInstance().post(new GoodsCartEvent(1));
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }
        },new VolleyErrorListener(baseView)));
    }


    /**
     * Listener for check box taps; when it is null, a tap on the row does nothing.
     */
    private ShoppingOnClick onClick;
    public void setShoppingOnClick(ShoppingOnClick onClick){
        this.onClick=onClick;
    }

    public interface ShoppingOnClick{
        void OnClickShopping(int pos, boolean chera, ShoppingTrolleyBean.CartItemsBean bean);
    }
}
