/*
 * Moves money out of the user's balances in one of three ways: into the prepaid account, into the
 * wallet from either of two sources, or to a teammate with a payment password. Each request method
 * follows the same pattern. It returns if no ShiftToView is attached, shows a loading message, and
 * builds parameters seeded with the current member id. It then hands a ZmStringRequest to
 * ZmVolley, tagged with the view's request tag. All three report success through the same
 * setShiftToMessage call, so the callback alone does not tell the view which transfer finished.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.view.ShiftToView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShiftToPresenter extends BasePresenter {

    /**
     * Set by onAttach and cleared by onDetach, and read again inside each success callback when
     * the response arrives.
     */
    ShiftToView shiftToView;

    @Override
    public void onAttach(IBaseView view) {
        if (view != null) {
            // A view of another type throws ClassCastException, and a null argument keeps whatever
            // view was stored before.
            this.shiftToView = (ShiftToView) view;
        }
    }

    @Override
    public void onDetach() {
        if (shiftToView != null) {
            // Once cleared, every transfer method returns immediately without sending anything.
            shiftToView = null;
        }
    }

    public void getGotoAdvance(String money) {
        if (shiftToView == null) return;
        shiftToView.showLoading("转到预付.....");
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        // The amount is forwarded as the caller's string, with no parsing or range check in this
        // class.
        params.put("money", money);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/walletToAccount", params,
                new VolleySuccessListener(shiftToView, "转到预付", 3) {

                    @Override
                    public void onSuccessResponse(String response) {
                        shiftToView.setShiftToMessage();
                    }
                }, new VolleyErrorListener(shiftToView));
        ZmVolley.request(request, shiftToView.getRequestTag());
    }

    public void getGotoWallet(String money, boolean fromAgents) {
        if (shiftToView == null) return;
        shiftToView.showLoading("转到钱包.....");
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("money", money);
        // fromAgents chooses which of two source endpoints is called, and the parameters sent are
        // identical for both.
        String url = fromAgents ? "https://api.shop.example/rest/agentsToWallet"
                : "https://api.shop.example/rest/accountToWallet";
        ZmStringRequest request = new ZmStringRequest(url, params,
                new VolleySuccessListener(shiftToView, "转到钱包", 3) {

                    @Override
                    public void onSuccessResponse(String response) {
                        shiftToView.setShiftToMessage();
                    }
                }, new VolleyErrorListener(shiftToView));
        ZmVolley.request(request, shiftToView.getRequestTag());
    }

    public void getGotoTeammate(String money, String payPassword, String teamId) {
        if (shiftToView == null) return;
        shiftToView.showLoading("转给队友....");
        Map<String, String> params = API.getParams("memberId", API.getUserId());
        params.put("money", money);
        // The payment password is sent under the key "code" and the teammate id under "friendId".
        params.put("code", payPassword);
        params.put("friendId", teamId);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/rest/agentsToFriend", params,
                new VolleySuccessListener(shiftToView, "转给队友", 3) {

                    @Override
                    public void onSuccessResponse(String response) {
                        shiftToView.setShiftToMessage();
                    }
                }, new VolleyErrorListener(shiftToView));
        ZmVolley.request(request, shiftToView.getRequestTag());
    }
}
