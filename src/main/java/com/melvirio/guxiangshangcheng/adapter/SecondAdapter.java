/*
 * Binds each shop group of a shopping cart to a row with the shop logo, name, a shop-level check
 * box and a nested list of that shop's cart items shown by ShoppingTrolleyAdapter. A tap on an
 * item in the nested list replaces that CartItemsBean with a copy carrying the new checked flag.
 * It then recomputes whether every item in the shop is checked and sets the shop's chera flag to
 * match. A tap on the shop box flips chera and copies every item with that flag. Both paths end by
 * calling the registered SecondOnClick so the owner can react to the changed selection.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.ShoppingTrolleyBean;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SecondAdapter extends BaseQuickAdapter<ShoppingTrolleyBean,BaseViewHolder> {
    public SecondAdapter(int layoutResId, @Nullable List<ShoppingTrolleyBean> data) {
        super(R.layout.item_second_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShoppingTrolleyBean item) {
        ImageUtil.setImagePhone(item.shopLogoUrl,holder.getView(R.id.iv_second_img));
        holder.setText(R.id.tv_second_name,item.shopName);
        RecyclerView rv_second=holder.getView(R.id.rv_second);
        // A new layout manager and a new ShoppingTrolleyAdapter are made on each bind, so a
        // recycled row never keeps the item list of the shop it showed before.
        rv_second.setLayoutManager(new LinearLayoutManager(mContext));
        final ShoppingTrolleyAdapter adapter=new ShoppingTrolleyAdapter(0,item.cartItems);
        rv_second.setAdapter(adapter);
        final ImageView iv_second_shop=holder.getView(R.id.iv_second_shop);
        iv_second_shop.setImageResource(item.chera?R.drawable.ic_selected:R.drawable.ic_selected_no);
        adapter.setShoppingOnClick(new ShoppingTrolleyAdapter.ShoppingOnClick() {
            @Override
            public void OnClickShopping(int pos,boolean chera, ShoppingTrolleyBean.CartItemsBean bean) {
                // With no SecondOnClick set, an item tap changes nothing, not even the stored
                // checked flag.
                if (onClick!=null){
                    // The bean at pos is replaced by a new one instead of being edited in place;
                    // it keeps every field but takes the flag passed up from the item row, so a
                    // tap on an unchecked item stores checked = true.
                    item.cartItems.set(pos,new ShoppingTrolleyBean.CartItemsBean(bean.cartItemId,bean.goodsId,bean.goodsMainImage,
                            bean.agentsRatio,bean.goodsName,bean.goodsCount,bean.specValues,bean.goodsPrice,bean.goodsPriceVip,chera));
                    adapter.setNewData(item.cartItems );
                    int checkedCount=0;
                    for (int i=0;i<item.cartItems.size();i++){
                        if (item.cartItems.get(i).checked){
                            checkedCount+=1;
                        }
                    }
                    // Example: with 3 items all checked, checkedCount equals size and the shop box
                    // shows selected; with 2 of 3 checked it is cleared. An empty item list counts
                    // as all checked, since 0 equals 0.
                    if (checkedCount==item.cartItems.size()){
                        item.chera=true;
                        iv_second_shop.setImageResource(item.chera? R.drawable.ic_selected:R.drawable.ic_selected_no);
                    }else {
                        item.chera=false;
                        iv_second_shop.setImageResource(item.chera? R.drawable.ic_selected:R.drawable.ic_selected_no);
                    }

                    onClick.OnClickSe();
                }
            }
        });
        iv_second_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped once and every copied item takes it, so tapping a partly
                // checked shop whose chera is false checks all of its items.
                boolean chera = !item.chera;
                iv_second_shop.setImageResource(chera?R.drawable.ic_selected:R.drawable.ic_selected_no);
                item.chera=chera;
                List<ShoppingTrolleyBean.CartItemsBean> list=new ArrayList<>();
                for (int i=0;i<item.cartItems.size();i++){
                    ShoppingTrolleyBean.CartItemsBean bean=item.cartItems.get(i);
                    ShoppingTrolleyBean.CartItemsBean itemsBean=new ShoppingTrolleyBean.CartItemsBean();
                        itemsBean.checked=item.chera;
                        itemsBean.specValues=bean.specValues;
                        itemsBean.goodsPrice=bean.goodsPrice;
                        itemsBean.goodsMainImage=bean.goodsMainImage;
                        itemsBean.goodsName=bean.goodsName;
                        itemsBean.goodsCount=bean.goodsCount;
                        itemsBean.cartItemId=bean.cartItemId;
                        itemsBean.agentsRatio=bean.agentsRatio;
                        itemsBean.goodsId=bean.goodsId;
                        itemsBean.goodsPriceVip=bean.goodsPriceVip;
                    list.add(itemsBean);
                }
                // The new list replaces item.cartItems as a whole, and the nested adapter gets
                // that same list reference, so later item taps edit the list the shop now holds.
                item.cartItems=list;
                adapter.setNewData(item.cartItems);
                onClick.OnClickSe();
            }
        });

    }

    /**
     * Listener told after any change to the checked state of this shop or its items; it is set
     * through setSecondOnClick.
     */
    private SecondOnClick onClick;
    public void setSecondOnClick(SecondOnClick onClick){
        this.onClick=onClick;
    }

    public interface SecondOnClick{
        void OnClickSe();
    }
}
