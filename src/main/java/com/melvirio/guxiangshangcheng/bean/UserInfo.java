/*
 * Holds a user's profile, balances, card and invite data, income statistics and token, all as
 * strings except the int showFlag. saveUserInfo copies ten of these fields into SpUtils storage
 * under fixed keys and writes no others.
 */
package com.melvirio.guxiangshangcheng.bean;

import android.content.Context;

import cn.melvirio.aframework.utils.SpUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public String id; // 用户id
	public String loginPhone; // 用户手机号码
	public String headImg; // 用户头像
	public String nickName; // 用户昵称
	public String account; // 余额
	public String wallet; // 金库
	public String payPassword; // 支付密码
	public String cardImg1;
	public String cardImg2;
	public String inviteCodeImg;
	public String inviteCode;
	public String cardNo; // 用户银行卡号
	public String operationCenter; // 事业部
	public String agents; // 代理商
	public String licenceFlag; // 是否绑定银行卡，1：是、0:否
	public String country; // 区
	public String city; // 城市
	public String province; // 省份
	/**
	 * Int flag, 0 unless set, unlike the string flags around it.
	 */
	public int showFlag; // 是否显示所有图标
	public String trueName; // 用户名称
	public String token; // 用户token
	public String memberIncome; // 个人总收益
	public String memberPerformance; // 个人总业绩
	public String memberIncomeOne; // 推广收益
	public String memberIncomeTwo; // 会员升级收益
	public String memberLevelOne; // 推广数
	public String memberLevelTwo; // 会员升级数
	public String scShopCount; // 收藏店铺
	public String scGoodsCount; // 收藏商品
	public String scPointCount; // 收藏酒点
	public String memberSign; // 是否签到
	public String levelName; // 等级

	/** 保存用户信息 */
	public void saveUserInfo(Context mContext) {
		// Writes each field under its own key, storing whatever the field holds at call time, so
		// call this after the fields are filled; changing a key string leaves values saved under
		// the old key unread by code asking for the new one.
		SpUtils.putData(mContext, "user_id", id);
		SpUtils.putData(mContext, "user_phone", loginPhone);
		SpUtils.putData(mContext, "inviteCodeImg", inviteCodeImg);
		SpUtils.putData(mContext, "inviteCode", inviteCode);
		SpUtils.putData(mContext, "user_nick_name", nickName);
		SpUtils.putData(mContext, "agents", agents);
		SpUtils.putData(mContext, "account", account);
		SpUtils.putData(mContext, "payPassword", payPassword);
		SpUtils.putData(mContext, "licenceFlag", licenceFlag);
		// The token goes under login_token, while keys such as inviteCode reuse the field name.
		SpUtils.putData(mContext, "login_token", token);
	}
}
