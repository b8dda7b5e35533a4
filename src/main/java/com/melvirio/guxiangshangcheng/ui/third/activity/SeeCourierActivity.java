/*
 * Shows one order's shipment: goods picture, order status, carrier name, tracking number and
 * service phone, all taken from intent extras. It then queries a parcel-tracking service for the
 * tracking events and lists them. initView and initData both read the fields that initIntent
 * fills, so it must run first. initData signs the query and sends it through ZmVolley, and the
 * overridden onResponse parses the reply and passes the event list to onDatasResponse, which
 * installs the RecyclerView adapter. A status other than "200" shows the service's message as a
 * toast instead.
 */
package com.melvirio.guxiangshangcheng.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.aframework.utils.SpannableStringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.CourierMsgListAdapter;
import com.melvirio.guxiangshangcheng.base.BaseActivity;
import com.melvirio.guxiangshangcheng.bean.CourierBean;
import com.melvirio.guxiangshangcheng.bean.CourierMsgList;
import com.melvirio.guxiangshangcheng.utils.ImageUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SeeCourierActivity extends BaseActivity {
    private ImageView iv_goods_img;
    private TextView tv_order_status;
    private TextView tv_courier_name;
    private TextView tv_courier_postid;
    private TextView tv_courier_phone;
    private RecyclerView rv_courier;

    private String goods_image;//商品图片
    /**
     * Held one-based, 1 to 6 as listed in initView's switch, because initIntent adds 1 to the
     * number it reads.
     */
    private int order_status;//订单状态
    private String courier_name;//快递公司名称
    private String courier_type;//快递公司编号
    private String courier_postid;//快递编号
    private String courier_phone;//快递公司客服电话

    @Override
    public void initIntent(Intent intent) {
        goods_image = intent.getStringExtra("goods_image");
        // The callers pass the order's goodsOrderStatus string, "0" (待付款) to "5", which is one less
        // than the status numbered in initView.
        order_status = Integer.parseInt(intent.getStringExtra("order_status")) + 1;
        courier_name = intent.getStringExtra("courier_name");
        courier_type = intent.getStringExtra("courier_type");
        courier_postid = intent.getStringExtra("courier_postid");
        courier_phone = intent.getStringExtra("courier_phone");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("查看物流")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_see_courier);
    }

    @Override
    public void initView() {
        super.initView();
        iv_goods_img = findViewById(R.id.iv_goods_img);
        tv_order_status = findViewById(R.id.tv_order_status);
        tv_courier_name = findViewById(R.id.tv_courier_name);
        tv_courier_postid = findViewById(R.id.tv_courier_postid);
        tv_courier_phone = findViewById(R.id.tv_courier_phone);
        rv_courier = findViewById(R.id.rv_courier);
        rv_courier.setLayoutManager(new LinearLayoutManager(mActivity));
        ImageUtil.setImagePhone(goods_image, iv_goods_img);
        // Any value outside 1 to 6 sets the label to empty.
        switch (order_status) {//状态（1待支付 2待发货 3待收货 4待评价 5已完成 6交易关闭）
            case 1:
                tv_order_status.setText("待支付");
                break;
            case 2:
                tv_order_status.setText("待发货");
                break;
            case 3:
                tv_order_status.setText("待收货");
                break;
            case 4:
                tv_order_status.setText("待评价");
                break;
            case 5:
                tv_order_status.setText("已完成");
                break;
            case 6:
                tv_order_status.setText("交易关闭");
                break;
            default:
                tv_order_status.setText(null);
                break;
        }
        // Each of these three lines shows a label in colorTextLighterGray followed by the extra's
        // value in colorText. The colour set after each append is the one chained to that part.
        tv_courier_name.setText(SpannableStringUtils.getBuilder("")
                .append("承运公司：").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                .append(courier_name).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .create());
        tv_courier_postid.setText(SpannableStringUtils.getBuilder("")
                .append("物流编号：").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                .append(courier_postid).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .create());
        tv_courier_phone.setText(SpannableStringUtils.getBuilder("")
                .append("客服电话：").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                .append(courier_phone).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .create());

    }

    private static final String URL_KUAI_DI = "https://www.kuaidi100.com/poll/query.do";

    @Override
    public void initData() {
        showLoading("正在查询物流信息...");
        Map<String, String> param = new HashMap<>();
        param.put("customer", "YOUR_KUAIDI100_CUSTOMER");//customer值区分用户身份
        //com 和 num，即快递公司编码和快递单号
        CourierBean courierBean = new CourierBean();
        courierBean.com = courier_type;//快递公司编码
        courierBean.num = courier_postid;//快递单号
        // The query body is the JSON of com and num. The same string is both signed and sent as
        // "param", so it must not be rebuilt between the two steps or the signature would not
        // match what is sent.
        String json = new Gson().toJson(courierBean);
        //sign，加密签名：MD5(param+授权码+customer)并转大写
        String sign = Md5Utils.GetMD5Code32(json + "YOUR_KUAIDI100_KEY" + "YOUR_KUAIDI100_CUSTOMER").toUpperCase();
        Log.e("tag", "initData: ===>" + sign);
        param.put("sign", sign);
        param.put("param", json);//json格式的查询参数
        showLoading("正在查询物流信息...");
        // The listener is built with CourierMsgList.class, but onResponse is overridden below, so
        // the reply is parsed in this anonymous class.
        ZmStringRequest request = new ZmStringRequest(URL_KUAI_DI, param, new VolleyDatasListener<CourierMsgList>(this, "查询物流信息", CourierMsgList.class) {
            @Override
            public void onDatasResponse(List<CourierMsgList> datas) {
                rv_courier.setAdapter(new CourierMsgListAdapter(0, datas));
            }

            @Override
            public void onResponse(String json) {
                AtyUtils.i("查询物流信息", json);
                // Dismissed before any parsing, so the loading dialog closes on both the success
                // and the message branch.
                dismissLoading();
                JSONObject jsonObject = JSON.parseObject(json);
                // Only a status equal to the text "200" counts as success. The data array is then
                // re-serialised and parsed into CourierMsgList objects, which onDatasResponse
                // turns into the adapter.
                if (TextUtils.equals(jsonObject.getString("status"), "200")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    List<CourierMsgList> courierMsgLists = JSON.parseArray(data.toString(), CourierMsgList.class);
                    onDatasResponse(courierMsgLists);
                } else {
                    String message = jsonObject.getString("message");
                    // Any other status shows the reply's message field as a short toast, and no
                    // adapter is set.
                    AtyUtils.showShort(mActivity, message, false);
                }
            }

        }, new VolleyErrorListener(this, "查询物流信息", "查询物流信息失败，请稍后再试！"));
        // Queued under REQUEST_TAG, the tag inherited from BaseActivity.
        ZmVolley.request(request, REQUEST_TAG);
    }
}
