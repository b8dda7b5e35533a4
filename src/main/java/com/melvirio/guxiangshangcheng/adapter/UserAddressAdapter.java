/*
 * Lists the member's shipping addresses as one card: the first row also shows a header block, and
 * the last row gets a rounded bottom and a bottom margin. Each row shows the name, the phone and
 * the joined address, marks the default with a filled icon, and offers edit, add, delete and
 * set-default actions. Delete and set-default send the address id to the server. On success they
 * post UserAddressEvent on the bus, and delete also posts UpDateAddressEvent, so listening screens
 * can reload. A tap on the card body passes the address to AddressOnClick.
 */
package com.melvirio.guxiangshangcheng.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.UserAddressBean;
import com.melvirio.guxiangshangcheng.event.UpDateAddressEvent;
import com.melvirio.guxiangshangcheng.event.UserAddressEvent;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.ui.third.activity.AddAddressActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserAddressAdapter extends BaseQuickAdapter<UserAddressBean, BaseViewHolder> {
	List<UserAddressBean> beans;
	public UserAddressAdapter(int layoutResId, @Nullable List<UserAddressBean> data) {
		super(R.layout.item_user_address_list, data);
		this.beans=data;
	}
	@Override
	protected void convert(BaseViewHolder holder, final UserAddressBean item) {
		holder.setText(R.id.tv_address_name,item.shren);
		holder.setText(R.id.tv_address_phon,item.shdh);
		// The four parts are joined with no separator between them, and a null part prints as
		// "null".
		holder.setText(R.id.tv_address_silt,item.province+item.city+item.country+item.shdz);
		ImageView iv_address_yes_no = holder.getView(R.id.iv_address_yes_no);
		String status = item.defaultFlag;
		// Only "0" and "1" set the icon; a null defaultFlag throws NullPointerException in the
		// string switch.
		switch (status){
			case "0":
				iv_address_yes_no.setImageResource(R.drawable.ic_selected_no);
				break;
			case "1":
				iv_address_yes_no.setImageResource(R.drawable.ic_selected);
				break;
		}
		// Position decides the card shape: position 0 shows the header block, and the others hide
		// it and get 12dp side margins.
		int adapterPosition = holder.getAdapterPosition();
		if (adapterPosition==0){
			holder.getView(R.id.ll_address_list).setVisibility(View.VISIBLE);
		}else {//第二个item内容以后的样式
			holder.getView(R.id.ll_address_list).setVisibility(View.GONE);
			LinearLayout ll_address = holder.getView(R.id.ll_address);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(AtyUtils.dip2px(mContext,12),0,AtyUtils.dip2px(mContext,12),0);
			ll_address.setLayoutParams(params);
		}
		//底部背景
		if (adapterPosition+1 == mData.size()){
			// Reached only for the last position: with 3 addresses, position 2 is last (2 + 1 ==
			// 3), and a single address is both first and last.
			LinearLayout ll_address = holder.getView(R.id.ll_address);
			LinearLayout ll_address_con = holder.getView(R.id.ll_address_con);
			ll_address_con.setBackgroundResource(R.drawable.shape_solid_button_white_8dp);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(AtyUtils.dip2px(mContext,12),0,AtyUtils.dip2px(mContext,12),AtyUtils.dip2px(mContext,12));
			ll_address.setLayoutParams(params);
		}else {//a recycled row drops the last row's rounded bottom and margin
			holder.getView(R.id.ll_address_con).setBackgroundResource(R.color.colorWhite);
			((ViewGroup.MarginLayoutParams) holder.getView(R.id.ll_address).getLayoutParams()).bottomMargin = 0;
		}
		holder.getView(R.id.tv_address_compile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit opens AddAddressActivity with the whole bean under the "address" extra, so
				// UserAddressBean must be Serializable or Parcelable for putExtra to accept it.
				mContext.startActivity(new Intent(mContext,AddAddressActivity.class).putExtra("address",item));
			}
		});
		holder.getView(R.id.ll_address_con).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClick!=null){
					onClick.onClickAddress(item);
				}
			}
		});
		holder.getView(R.id.tv_address_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Add opens the same screen with no extra.
				mContext.startActivity(new Intent(mContext,AddAddressActivity.class));
			}
		});
		holder.getView(R.id.tv_address_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request is sent only after the user confirms the dialog.
				new DefaultHintDialog(mContext).showHintDialog2("是否删除", new ConfirmHintDialogListener() {
					@Override
					public void clickConfirmButton() {
						getDelete(item.id);
					}
				});
			}
		});
		//更改为默认地址
		holder.getView(R.id.ll_address_moren).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mContext must implement IBaseView; the request is tagged with the view's request
				// tag.
				final IBaseView baseView = (IBaseView) mContext;
				baseView.showLoading("正在改为默认地址.....");
				Map<String,String> map=API.getParams("addrId",item.id);
				ZmVolley.request(new ZmStringRequest("https://admin.mall.example/rest/setAddrDefault", map,
						new VolleySuccessListener(baseView,"正在设置",3) {
							@Override
							public void onSuccessResponse(String response) {
								BusProvider.getInstance().post(new UserAddressEvent(1));
								mView.dismissLoading();
							}
							@Override
							public void onResponse(String response) {
								super.onResponse(response);
							}
						}, new VolleyErrorListener(baseView)),
						baseView.getRequestTag());
			}
		});
	}
	/**
	 * Sends the address id to the delete endpoint; on success it posts both events and then hides
	 * the loading.
	 */
	private void getDelete(String addressId) {
		final IBaseView baseView = (IBaseView)mContext;
		baseView.showLoading("正在删除.....");
		Map<String,String> map=API.getParams("addrId",addressId);
		ZmVolley.request(new ZmStringRequest("https://admin.mall.example/rest/memberAddrDel", map,
				new VolleySuccessListener(baseView,"删除地址",3) {
					@Override
					public void onSuccessResponse(String response) {
						BusProvider.getInstance().post(new UpDateAddressEvent(1));
						BusProvider.getInstance().post(new UserAddressEvent(1));
						mView.dismissLoading();
					}
				}, new VolleyErrorListener(baseView)),
				baseView.getRequestTag());
	}
	/**
	 * Receives the address whose card body was tapped; with none set, the tap does nothing.
	 */
	private AddressOnClick onClick;
	public void setAddressOnClick(AddressOnClick onClick){
		this.onClick=onClick;
	}
	public interface AddressOnClick{
		void onClickAddress(UserAddressBean item);
	}
}
