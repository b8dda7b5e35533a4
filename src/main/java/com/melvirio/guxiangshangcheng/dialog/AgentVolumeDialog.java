/*
 * Bottom dialog where the user enters how much of a stored agent balance to apply to one order,
 * capped by a maximum passed in. showAgentVolune reads the saved balance from preferences, shows
 * it, sets the cap hint and opens the dialog. The confirm button checks the amount and reports it
 * through AgentVolumeOnClick, while the close icon reports an empty amount. Both paths dismiss the
 * dialog afterwards.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;

import com.melvirio.guxiangshangcheng.R;

public class AgentVolumeDialog extends BaseDialog{

	private ImageView iv_agent_eliminate;
	private TextView tv_agent_money;
	private EditText et_agent_maximummoney;
	private TextView tv_agent_affirm;

	private AgentVolumeOnClick onClick;
	public AgentVolumeDialog(Context context) {
		super(context);
	}

	/**
	 * Upper limit for the entered amount, kept as text; showAgentVolune sets it and confirm parses
	 * it.
	 */
	public String maxMoney;
	@Override
	public Dialog initDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_agent_volume, null);
		iv_agent_eliminate = view.findViewById(R.id.iv_agent_eliminate);
		tv_agent_money = view.findViewById(R.id.tv_agent_money);
		et_agent_maximummoney = view.findViewById(R.id.et_agent_maximummoney);
		tv_agent_affirm = view.findViewById(R.id.tv_agent_affirm);

		tv_agent_affirm.setOnClickListener(this);
		iv_agent_eliminate.setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}
	
	public void showAgentVolune(String maxmoney) {
		this.maxMoney = maxmoney;

		String agents = (String) SpUtils.getData(context,"agents","");
		tv_agent_money.setText("¥"+agents);
		// Only the hint is cut to five characters; confirm still checks against the full value, so
		// "123.456" shows as ¥123.4 but caps at 123.456.
		if (maxmoney.length()>5){
			et_agent_maximummoney.setHint("本单最多可用¥"+maxMoney.substring(0,5));
		}else {
			et_agent_maximummoney.setHint("本单最多可用¥"+maxMoney);
		}

		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_agent_eliminate:
				if (onClick != null){
					onClick.OnClickAgent(1,"");
				}
				dismissDialog();

				break;
			case R.id.tv_agent_affirm:
				// An empty or non-numeric amount is refused. An amount equal to the maximum is
				// accepted; only a larger one is rejected.
				Double maxAmount = Double.valueOf(maxMoney);
				String input = et_agent_maximummoney.getText().toString();
				Double amount;
				try {
					amount = Double.valueOf(input);
				} catch (NumberFormatException e) {
					AtyUtils.showShort(context,"请输入金额",false);
					return;
				}
				double remaining = maxAmount - amount;
				if (remaining < 0){
					AtyUtils.showShort(context,"输入金额大于最大使用金额",false);
					return;
				}
				if (onClick != null){
					// The raw input text is passed on, not the parsed number, so the listener
					// receives it exactly as typed, such as "05".
					onClick.OnClickAgent(1,input);
				}
				dismissDialog();

				break;
		}
	}

	public void setAgentVolumeOnClick(AgentVolumeOnClick onClick) {
		this.onClick = onClick;
	}

	public interface AgentVolumeOnClick{
		void OnClickAgent(int positon,String money);
	}
}
