/*
 * Shows a dialog of order-cancellation reasons loaded from the server, lets the user pick one, and
 * passes the choice to the callback listener. initDialog builds the views and starts the request.
 * The response fills list and the adapter. OnClickCel marks one reason as selected and unlocks the
 * text box only for the last reason. The confirm button then sends either the typed text (code 1)
 * or the chosen reason's name (code 2), based on the shared list, position and isShow fields.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.CanCelAdapter;
import com.melvirio.guxiangshangcheng.bean.CancelBean;
import com.melvirio.guxiangshangcheng.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CancelOrderDialog extends BaseDialog implements CanCelAdapter.OnClickCankCel {
    private RecyclerView rv_cance;
    private EditText et_cance_context;//其他原因
    private TextView tv_cance_quxiao;//取消
    private TextView tv_cance_queren;//确认
    private CanCelAdapter adapter;
    List<CancelBean> list;
    /**
     * Index of the selected reason within list; it starts at 0 before any row is clicked.
     */
    int position = 0;
    /**
     * Set to true on the first row click and never reset. Confirm closes the dialog only once it
     * is true.
     */
    private boolean isShow = false;

    public CancelOrderDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cance_order, null);
        rv_cance = view.findViewById(R.id.rv_cance);
        rv_cance.setLayoutManager(new LinearLayoutManager(context));
        et_cance_context = view.findViewById(R.id.et_cance_context);
        tv_cance_quxiao = view.findViewById(R.id.tv_cance_quxiao);
        tv_cance_queren = view.findViewById(R.id.tv_cance_queren);
        tv_cance_quxiao.setOnClickListener(this);
        tv_cance_queren.setOnClickListener(this);
        // The input box starts locked. Only selecting the last row in OnClickCel makes it
        // editable.
        et_cance_context.setFocusable(false);
        et_cance_context.setFocusableInTouchMode(false);
        // The request runs while the dialog is being built, so list stays null until the response
        // arrives.
        getDate();
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cance_quxiao:
                dismissDialog();
                break;
            case R.id.tv_cance_queren:
                // Until the reasons have come (or when none came) there is nothing to choose.
                if (list == null || list.isEmpty()) {
                    AtyUtils.showShort(context, "请选择或输入取消原因", false);
                    break;
                }
                if (onCallbackListener != null) {
                    // Nothing selected still leaves position at 0. With a one-item list, 0 is also
                    // the last index, so the text from the input box is sent.
                    if (position == list.size() - 1) {
                        onCallbackListener.onCallback(1, et_cance_context.getText().toString());
                    } else {
                        onCallbackListener.onCallback(2, list.get(position).name, isShow);
                    }
                }
                // The callback has already fired at this point. If the last reason is chosen with
                // an empty box, the listener gets an empty string while the dialog stays open and
                // shows the hint.
                if (isShow) {
                    if (position == list.size() - 1) {
                        if (!TextUtils.isEmpty(et_cance_context.getText().toString())) {
                            dismissDialog();
                        } else {
                            AtyUtils.showShort(context, "请选择或输入取消原因", false);
                        }
                    } else dismissDialog();
                }
                break;
        }
    }

    /**
     * 从服务器获取原因列表
     */
    public void getDate() {
        // The dialog's context must implement IBaseView. The cast throws ClassCastException
        // otherwise, and the loading indicator and error handling go through it.
        IBaseView mView = (IBaseView) context;
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        mView.showLoading("正在获取....");
        ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/sysReasonsList", params, new VolleyDatasListener<CancelBean>
                (mView, CancelBean.class) {
            @Override
            public void onDatasResponse(List<CancelBean> reasons) {
                mView.dismissLoading();
                // A null response leaves the list unset; confirm then only asks for a reason.
                if (reasons != null) {
                    getCancle(reasons);
                }
            }

            @Override
            public void onResponse(String result) {
                super.onResponse(result);
            }
        }, new VolleyErrorListener(mView));
        // Tagging with the view's request tag ties this request to the hosting screen's other
        // requests.
        ZmVolley.request(request, mView.getRequestTag());
    }

    /**
     * The same List object backs both list and the adapter, so OnClickCel can replace its elements
     * in place and then refresh.
     */
    private void getCancle(List<CancelBean> reasons) {
        list = reasons;
        adapter = new CanCelAdapter(0, reasons);
        adapter.setOnClickCankCel(this);
        rv_cance.setAdapter(adapter);

    }


    @Override
    public void OnClickCel(int position) {
        this.position = position;
        isShow = true;
        // Each entry is rebuilt as a new CancelBean, with the flag true only at the clicked index.
        // For example, with 4 reasons, clicking index 1 leaves one selected entry at 1.
        for (int i = 0; i < list.size(); i++) {
            CancelBean reason = list.get(i);
            if (position == i) {
                list.set(i, new CancelBean(reason.name, true));
            } else {
                list.set(i, new CancelBean(reason.name, false));
            }
        }
        adapter.setNewData(list);
        // The last reason stands for a typed reason. With 4 reasons, clicking index 3 unlocks the
        // box. Clicking index 0 to 2 locks it and clears any text, so stale input is never sent
        // later.
        if (position == list.size() - 1) {
            et_cance_context.setFocusable(true);
            et_cance_context.setFocusableInTouchMode(true);
        } else {
            et_cance_context.setFocusable(false);
            et_cance_context.setFocusableInTouchMode(false);
            et_cance_context.setText("");
        }
    }
}
