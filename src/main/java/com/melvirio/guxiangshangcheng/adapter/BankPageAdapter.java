/*
 * Shows a list of bank cards in a ViewPager, inflating one page per entry. An entry whose bank
 * name and card number are both empty shows an add-card panel that opens AddBankCardActivity.
 * Otherwise the name and number are shown, and a long press opens BankCardDialog to edit the card
 * or delete it. A successful delete posts BankCardEvent(1) on the bus so that listeners can
 * reload. The inflated view itself is the page key, so isViewFromObject compares by identity and
 * destroyItem removes that view.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.BankListBean;
import com.melvirio.guxiangshangcheng.dialog.BankCardDialog;
import com.melvirio.guxiangshangcheng.event.BankCardEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.ui.third.activity.AddBankCardActivity;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BankPageAdapter extends PagerAdapter {
    /**
     * Read on every call, so getCount and the edit and delete handlers see its current contents.
     */
    List<BankListBean> list;
    Context context;

    public BankPageAdapter(List<BankListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container manually before returning.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_page_bank, null);
        TextView tv_bank_type = inflate.findViewById(R.id.tv_bank_type);
        TextView tv_bank_hao = inflate.findViewById(R.id.tv_bank_hao);
        LinearLayout ll_bank = inflate.findViewById(R.id.ll_bank);
        RelativeLayout rl_withdraw_addbankcard = inflate.findViewById(R.id.rl_withdraw_addbankcard);
        BankListBean bankListBean = list.get(position);
        // Both fields must be empty for the add-card state; an entry with only one of them set is
        // shown as a card.
        if (TextUtils.isEmpty(bankListBean.bankName)&&TextUtils.isEmpty(bankListBean.cardNo)){//没有银行卡
            rl_withdraw_addbankcard.setVisibility(View.VISIBLE);
            ll_bank.setVisibility(View.GONE);
        }else {//有银行卡
            rl_withdraw_addbankcard.setVisibility(View.GONE);
            ll_bank.setVisibility(View.VISIBLE);
            tv_bank_type.setText(bankListBean.bankName);
            tv_bank_hao.setText(bankListBean.cardNo);
        }
        // Both listeners are set on every page, but only the visible view of the pair can be
        // tapped.
        rl_withdraw_addbankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AddBankCardActivity.class));
            }
        });
        ll_bank.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final BankCardDialog mBankCardDialog = new BankCardDialog(context);
                mBankCardDialog.showDialog();
                mBankCardDialog.setOnClickBankCard(new BankCardDialog.OnClickBankCard() {
                    @Override
                    public void OnUpdateClick() {
                        // The position captured when the page was built is used to read the list
                        // when the tap happens.
                        context.startActivity(new Intent(context, AddBankCardActivity.class).putExtra("bank",list.get(position)));
                    }

                    @Override
                    public void OnDeleteClick() {
                        getDelete(list.get(position).id);
                    }
                });
                return false;
            }
        });
        container.addView(inflate);
        //返回当前的页面
        return inflate;
    }

    private void getDelete(String cardId) {
        // The context must implement IBaseView; otherwise this cast throws ClassCastException.
        IBaseView iBaseView= (IBaseView) context;
        Map<String, String> params = API.getParams("cardId", cardId);
        ZmVolley.request(new ZmStringRequest("https://admin.example/rest/memberCardDel", params, new VolleySuccessListener(iBaseView,"删除银行卡",3) {

            @Override
            public void onSuccessResponse(String response) {
                // Only a successful reply posts the event; failures go to VolleyErrorListener.
                BusProvider.getInstance().post(new BankCardEvent(1));
            }
        },new VolleyErrorListener(iBaseView)));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
