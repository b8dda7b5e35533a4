/*
 * Shows a two-level goods category picker in a drop-down popup and reports the choice through
 * onCallbackListener with a numeric code. initPop calls getDate, which asks the server for the
 * category tree through ZmVolley. On success, getGoodsType fills the top-level column and the
 * first category's children. A top-level click marks that category and swaps its children into the
 * second column. A second-level click marks that child across the whole tree, reports it with code
 * 1 and closes the popup. The two "all" views report code 3 for the current top-level category or
 * code 4 with no category.
 */
package com.melvirio.guxiangshangcheng.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.GoodsType1Adapter;
import com.melvirio.guxiangshangcheng.adapter.GoodsType2Adapter;
import com.melvirio.guxiangshangcheng.bean.GoodsType1Bean;
import com.melvirio.guxiangshangcheng.bean.GoodsType2Bean;
import com.melvirio.guxiangshangcheng.net.API;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GoodsTypePop extends BasePopWin implements GoodsType1Adapter.GoodType1OnClick, GoodsType2Adapter.GoodType2OnClick {

    private View view;
    private RecyclerView rv_goods_type1;
    private RecyclerView rv_goods_type2;
    private GoodsType1Adapter type1Adapter;
    private GoodsType2Adapter type2Adapter;
    private List<GoodsType1Bean> list;
    /**
     * Toggles flipped by the two "all" views; each picks between a light grey and a white
     * background for its view.
     */
    public boolean allSubcategoriesOn;
    public boolean allCategoriesOn;
    private TextView tv_erji_all;
    /**
     * position1 and position2 index into list and list.get(position1).child.
     */
    public int position1=0;
    public int position2=0;
    private TextView tv_yiji_all;
    public GoodsTypePop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.pop_goods_type, null);
        rv_goods_type1 = view.findViewById(R.id.rv_goods_type1);
        rv_goods_type1.setLayoutManager(new LinearLayoutManager(context));
        rv_goods_type2 = view.findViewById(R.id.rv_goods_type2);
        rv_goods_type2.setLayoutManager(new LinearLayoutManager(context));
        tv_yiji_all = view.findViewById(R.id.tv_yiji_all);
        tv_erji_all = view.findViewById(R.id.tv_erji_all);
        tv_erji_all.setOnClickListener(this);
        tv_yiji_all.setOnClickListener(this);
        getDate();
        pop = initMatchWrapPop(view);
        pop.setAnimationStyle(R.style.PopAnimTopIn);
        return pop;
    }

    public void showGoodsType(View view) {
        if (pop != null && !pop.isShowing()) {
            pop.showAsDropDown(view,0,0);
        }
    }

    public void getDate() {
        // The popup's context must be an IBaseView, which shows and hides the loading message and
        // supplies the request tag; any other context fails this cast.
        final IBaseView mView = (IBaseView) context;
        mView.showLoading("正在加载....");
        Map<String, String> params = API.getParams();
        ZmStringRequest request = new ZmStringRequest("https://admin.mall.example/rest/allClassList", params, new VolleyDatasListener<GoodsType1Bean>(mView, GoodsType1Bean.class) {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
            }

            @Override
            public void onDatasResponse(List<GoodsType1Bean> datas) {
                // Hides the loading message, then builds the adapters from the parsed list.
                mView.dismissLoading();
                getGoodsType(datas);
            }
        }, new VolleyErrorListener(mView));
        ZmVolley.request(request, mView.getRequestTag());
    }

    private void getGoodsType(List<GoodsType1Bean> datas) {
        // Copies the entries into a new list. The bean objects are shared with datas, so setting
        // their flags changes both.
        list = new ArrayList<>();
        list.addAll(datas);
        type1Adapter = new GoodsType1Adapter(0, list);
        type1Adapter.setGoodType1OnClick(this);
        // Assumes at least one top-level category; an empty response throws here. The second
        // column starts with the first category's children, matching position1 = 0.
        type2Adapter = new GoodsType2Adapter(0, list.get(0).child);
        type2Adapter.setGoodType2OnClick(this);
        rv_goods_type1.setAdapter(type1Adapter);
        rv_goods_type2.setAdapter(type2Adapter);
    }


    @Override
    public void Type1OnClick(int position) {
        // Only position1 changes; position2 keeps its old value until the next second-level click.
        position1 = position;
        for (int i = 0; i < list.size(); i++) {
            GoodsType1Bean goodsType1Bean = list.get(i);
            if (i == position) {
                // Flags are set on the existing beans in place, so after the loop only the clicked
                // category has onclic true.
                goodsType1Bean.onclic = true;
            } else {
                goodsType1Bean.onclic = false;
            }
            list.set(i, goodsType1Bean);
        }
        type1Adapter.setNewData(list);
        type2Adapter.setNewData(list.get(position).child);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Callback code 3 sends the current top-level name and id, meaning all of its
            // subcategories. The background toggle happens right before the popup closes. Before
            // the categories have come, nothing happens and the popup stays open.
            case R.id.tv_erji_all:
                if (list == null) {
                    break;
                }
                allSubcategoriesOn = !allSubcategoriesOn;
                tv_erji_all.setBackgroundColor(context.getResources().getColor(allSubcategoriesOn?R.color.colorBgLighterGray:R.color.colorWhite));
                if (onCallbackListener!=null){
                    onCallbackListener.onCallback(3,list.get(position1).name,list.get(position1).id);
                }
                dismissPop();
                break;
            case R.id.tv_yiji_all:
                // The toggle and the background change happen before the emptiness check, so with
                // list null or empty only the background changes and the popup stays open.
                allCategoriesOn=!allCategoriesOn;
                tv_yiji_all.setBackgroundColor(context.getResources().getColor(allCategoriesOn?R.color.colorBgLighterGray:R.color.colorWhite));
                if (list!=null&&list.size()>0){
                    for (int i = 0; i < list.size(); i++) {
                        GoodsType1Bean goodsType1Bean = list.get(i);
                        // Clears onclic on every top-level category and on every child, then
                        // reports code 4 with no names.
                        goodsType1Bean.onclic =false;
                        List<GoodsType2Bean> child = goodsType1Bean.child;
                        for (int j = 0; j < child.size(); j++) {
                            GoodsType2Bean goodsType2Bean = child.get(j);
                            goodsType2Bean.onclic=false;
                            child.set(j,goodsType2Bean);
                        }
                        goodsType1Bean.child =child;
                        list.set(i,goodsType1Bean);
                    }
                    if (onCallbackListener!=null){
                        onCallbackListener.onCallback(4);
                    }
                    dismissPop();
                }
                break;
        }
    }

    @Override
    public void Type2OnClick(int position) {
        // Marks the clicked child of category position1 and clears the flag on every other child
        // in every category, so at most one child in the whole tree stays marked.
        position2 = position;
        for (int i = 0; i < list.size(); i++) {
            GoodsType1Bean goodsType1Bean = list.get(i);
            List<GoodsType2Bean> child = goodsType1Bean.child;
            for (int j = 0; j < child.size(); j++) {
                GoodsType2Bean goodsType2Bean = child.get(j);
                // With position1 = 2 and position = 1, only list.get(2).child.get(1) ends with
                // onclic true, and the children of categories 0 and 1 are all cleared.
                if (i == position1) {
                    if (j == position2) {
                        goodsType2Bean.onclic = true;
                    } else {
                        goodsType2Bean.onclic = false;
                    }
                }else {
                    goodsType2Bean.onclic = false;
                }
                child.set(j, goodsType2Bean);
            }
            goodsType1Bean.child = child;
            list.set(i, goodsType1Bean);
        }
        type2Adapter.setNewData(list.get(position1).child);
        //有返回值的类型返回一个名和ID
        if (onCallbackListener!=null){
            onCallbackListener.onCallback(1,list.get(position1).name,list.get(position1).child.get(position2).name,list.get(position1).child.get(position2).id);
        }
        // The popup closes whether or not a listener is set.
        pop.dismiss();
    }
}
