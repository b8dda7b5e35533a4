/*
 * Builds the order confirmation rows, one per shop, each with a logo, a name, a read-only list of
 * its cart items through ShopListAdapter, shipping text, an item count, a price total and a buyer
 * note field. Binding also writes derived values back into the ShoppingTrolleyBean. total is the
 * VIP price times count summed over items, ids is the cart item ids joined with commas, and
 * remarks is the note typed so far. Choosing an agent voucher stores the picked amount in
 * proxyMoney, shows it, and posts a ShopPriceEvent on the bus so the page can recompute its
 * totals.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.app.AfApplication;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;
import com.melvirio.guxiangshangcheng.dialog.AgentVolumeDialog;
import com.melvirio.guxiangshangcheng.event.ShopPriceEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zm.bus.event.BusProvider;

public class ShopAdapter extends BaseQuickAdapter<ShoppingTrolleyBean,BaseViewHolder> {
    public ShopAdapter(int layoutResId, @Nullable List<ShoppingTrolleyBean> data) {
        super(R.layout.item_shop_car_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShoppingTrolleyBean item) {
        //显示店铺logo
        AfApplication.imageLoader.loadImage(item.shopLogoUrl,helper.getView(R.id.iv_second_img));


        helper.setText(R.id.tv_second_name,item.shopName);
        RecyclerView rv_second=helper.getView(R.id.rv_second);
        final EditText et_closean_message=helper.getView(R.id.et_closean_message);//留言

        rv_second.setLayoutManager(new LinearLayoutManager(mContext));
        rv_second.setAdapter(new ShopListAdapter(0,item.cartItems));

        //选择代理券
        RelativeLayout rl_closean_agency=helper.getView(R.id.rl_closean_agency);
        rl_closean_agency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount offered in the dialog is the sum of VIP price times agents ratio
                // times count; for example, price "100" with ratio "0.1" and count 2 gives 20.0.
                // Both strings go through Double.valueOf, so a non-numeric value throws
                // NumberFormatException.
                double voucherSum=0;
                //可用代理券金额
                for (int i=0;i<item.cartItems.size();i++){
                    ShoppingTrolleyBean.CartItemsBean itemsBean=item.cartItems.get(i);
                    voucherSum+=Double.valueOf(itemsBean.goodsPriceVip)*Double.valueOf(itemsBean.agentsRatio)* itemsBean.goodsCount;
                }

                final AgentVolumeDialog volumeDialog=new AgentVolumeDialog(mContext);
                volumeDialog.showAgentVolune(""+voucherSum);
                volumeDialog.setAgentVolumeOnClick(new AgentVolumeDialog.AgentVolumeOnClick() {
                    @Override
                    public void OnClickAgent(int pos, String data) {
                        // The picked amount overwrites both the coupon line and this shop's price
                        // line.
                        item.proxyMoney=data;
                        helper.setText(R.id.tv_closean_couponprice,"¥"+data);
                        helper.setText(R.id.tv_closean_price,"¥"+data);
                        BusProvider.getInstance().post(new ShopPriceEvent(1));
                    }
                });
            }
        });

        //算出快递费
        int  count=0;
        Double shippingSum=0.0;
        double price=0;
        String ids="";

        // One pass gathers the piece count, price sum, id list and shipping sum; items whose
        // shiftFee is null or empty add no shipping, since TextUtils.isEmpty covers both.
        for (int i=0;i<item.cartItems.size();i++){
            ShoppingTrolleyBean.CartItemsBean bean=item.cartItems.get(i);
            count+=bean.goodsCount;
            //价格
            price+= Double.valueOf(bean.goodsPriceVip)* bean.goodsCount;
            ids+=item.cartItems.get(i).cartItemId+",";
            if (!TextUtils.isEmpty(bean.shiftFee)) {
                double shiftFee = Double.valueOf(bean.shiftFee);
                shippingSum += shiftFee;
            }
        }
        // A zero shipping sum shows a fixed label instead of the number; otherwise the sum prints
        // as a double such as 12.0.
        if (shippingSum==0){
            helper.setText(R.id.tv_closean_distribution,"快递  免邮" );
        }else {
            helper.setText(R.id.tv_closean_distribution,shippingSum+"" );
        }

        // total is stored as the text form of a double; for example, 2 pieces at "9.5" give
        // "19.0".
        item.total=price+"";
        //监听买家留言
        // A recycled row drops the watcher of the shop it showed before and shows this shop's note.
        if (et_closean_message.getTag(R.id.et_closean_message) instanceof TextWatcher) {
            et_closean_message.removeTextChangedListener((TextWatcher) et_closean_message.getTag(R.id.et_closean_message));
        }
        // setText runs before the new watcher is added, so restoring the saved remarks does not
        // fire a text change into this shop's bean.
        et_closean_message.setText(item.remarks);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.remarks=s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_closean_message.addTextChangedListener(watcher);
        // The watcher is kept in the view's tag under the field's own id, so the next bind of this
        // recycled row can find it and remove it.
        et_closean_message.setTag(R.id.et_closean_message, watcher);
        // Drops the trailing comma, so "12,15," becomes "12,15".
        item.ids=ids.substring(0,ids.length()-1);
        //显示购物车商品数量
        helper.setText(R.id.tv_closean_quantity,"共" + count + "件商品， ");
        // The price line shows the item sum without shipping and overwrites any voucher amount
        // shown earlier in this row.
        helper.setText(R.id.tv_closean_price,"¥"+price);
    }
}
