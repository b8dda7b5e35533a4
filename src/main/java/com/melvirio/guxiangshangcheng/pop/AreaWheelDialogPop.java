/*
 * Shows a province, city and district picker in a drop-down popup and reports the choice through
 * onCallbackListener with a numeric code. getData fills the province and city columns from
 * API.getProviceList. A province click marks that province and swaps in its cities. A city click
 * marks that city and attaches its districts. A district click reports all three names.
 * provincePosition and cityPosition are the state every handler reads; both start at 0, so
 * handlers that run before any click read the first province and its first city.
 */
package com.melvirio.guxiangshangcheng.pop;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.adapter.CityAdapter;
import com.melvirio.guxiangshangcheng.adapter.DistrictAdapter;
import com.melvirio.guxiangshangcheng.adapter.ProvinceAdapter;
import com.melvirio.guxiangshangcheng.bean.CityList;
import com.melvirio.guxiangshangcheng.bean.DistrictList;
import com.melvirio.guxiangshangcheng.bean.ProviceList;
import com.melvirio.guxiangshangcheng.net.API;

import java.util.ArrayList;
import java.util.List;

/**
 * The three OnClick interfaces deliver row clicks from the adapters, while onClick handles the
 * three "unlimited" text views registered in initPop.
 */
public class AreaWheelDialogPop extends BasePopWin implements ProvinceAdapter.ProvinceOnClick, CityAdapter.CityOnClick,DistrictAdapter.DistrictOnClick {

    private RecyclerView rv_city;
    private RecyclerView rv_province;
    /**
     * Province tree from API.getProviceList. province() replaces its entries with copies, while
     * cityOnclick edits the selected province's sub list in place.
     */
    private List<ProviceList> provinces;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private TextView tv_unlimited;
    /**
     * province, city and distrct hold the last names read from the lists for a callback.
     */
    private String city;
    private String province;
    private RecyclerView rv_distrct;
    private DistrictAdapter districtAdapter;
    private String distrct;
    private TextView tv_city_unlimited;
    private TextView tv_distrct_unlimited;
    public AreaWheelDialogPop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.dialog_area_wheel, null);
        rv_province = view.findViewById(R.id.rv_province);
        rv_city = view.findViewById(R.id.rv_city);
        rv_distrct = view.findViewById(R.id.rv_distrct);
        rv_province.setLayoutManager(new LinearLayoutManager(context));
        rv_city.setLayoutManager(new LinearLayoutManager(context));
        tv_unlimited = view.findViewById(R.id.tv_unlimited);
        tv_city_unlimited = view.findViewById(R.id.tv_city_unlimited);
        tv_distrct_unlimited = view.findViewById(R.id.tv_distrct_unlimited);
        tv_unlimited.setOnClickListener(this);
        tv_city_unlimited.setOnClickListener(this);
        tv_distrct_unlimited.setOnClickListener(this);
        rv_distrct.setLayoutManager(new LinearLayoutManager(context));
        // getData receives the province list as a direct return value, so both columns have
        // adapters before the popup is built.
        getData();
        pop = initMatchWrapPop(view);
        pop.setAnimationStyle(R.style.PopAnimTopIn);
        return pop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Code 2 carries no names.
            case R.id.tv_unlimited:
                if (onCallbackListener!=null){
                    onCallbackListener.onCallback(2);
                }
                dismissPop();
                break;
            case R.id.tv_city_unlimited:

                // Code 3 sends only the province at provincePosition, which is 0 until a province
                // is clicked.
                province = provinces.get(provincePosition).area_name;
                if (onCallbackListener!=null){
                    onCallbackListener.onCallback(3,province);
                }
                dismissPop();
                break;
            case R.id.tv_distrct_unlimited:
                province = provinces.get(provincePosition).area_name;
                // If province 3 was picked and no city was clicked since, cityPosition is still 0
                // from province(), so code 4 sends province 3 and its first city.
                city = provinces.get(provincePosition).sub.get(cityPosition).area_name;
                if (onCallbackListener!=null){
                    onCallbackListener.onCallback(4,province,city);
                }
                dismissPop();
                break;
        }
    }

    /**
     * 获取所有的地区
     */
    public void getData() {
        provinces = API.getProviceList(context);
        // Assumes a non-empty province list; an empty one throws here. Marking index 0 matches the
        // start value of provincePosition.
        provinces.get(0).checked=true;
        provinceAdapter = new ProvinceAdapter(0,provinces);
        // The district column gets no adapter here; it stays empty until cityOnclick attaches one.
        cityAdapter = new CityAdapter(0, provinces.get(0).sub);
        cityAdapter.setCityOnClick(this);
        provinceAdapter.setProvinceOnClick(this);
        rv_city.setAdapter(cityAdapter);
        rv_province.setAdapter(provinceAdapter);
    }


    public void showPopSilt(View view) {
        // Shows only when initPop has built the popup and it is not already showing; it drops
        // below the anchor with no offset.
        if (pop != null && !pop.isShowing()) {
            if (Build.VERSION.SDK_INT >= 24) {
                pop.showAsDropDown(view, 0, 0);
            } else {
                pop.showAsDropDown(view, 0, 0);
            }
        }
    }

    /**
     * Positions are indexes into provinces and its nested sub lists. They stay valid only while
     * those lists keep their order.
     */
    private int provincePosition=0;
    private int cityPosition=0;
    private int distrctPosition=0;
    @Override
    public void cityOnclick(int position) {
        // Records the city index, then rebuilds the city list of the province at provincePosition
        // before refreshing the city and district columns.
        cityPosition = position;
        for (int i = 0; i < provinces.size(); i++) {
            List<CityList> sub = provinces.get(provincePosition).sub;
            ProviceList selectedProvince = provinces.get(provincePosition);
            // Each city is replaced by a new CityList copying code, name, type and sub list, with
            // checked true only at position. The copies keep the same sub list objects, so
            // district data is shared, not duplicated.
            for (int j = 0; j < sub.size(); j++) {
                 CityList oldCity = sub.get(j);
                if (j == position) {
                    CityList newCity = new CityList();
                    newCity.area_code =oldCity.area_code;
                    newCity.area_name = oldCity.area_name;
                    newCity.area_type = oldCity.area_type;
                    newCity.sub = oldCity.sub;
                    newCity.checked=true;
                    sub.set(j, newCity);
                } else {
                    CityList newCity = new CityList();
                    newCity.area_code =oldCity.area_code;
                    newCity.area_name = oldCity.area_name;
                    newCity.area_type = oldCity.area_type;
                    newCity.sub = oldCity.sub;
                    newCity.checked=false;
                    sub.set(j, newCity);
                }
            }
            selectedProvince.sub = sub;
            provinces.set(provincePosition, selectedProvince);
        }
        cityAdapter.setNewData(provinces.get(provincePosition).sub);
        if (cityAdapter != null) {
            // Each city click builds a new DistrictAdapter over the chosen city's districts and
            // attaches it, so the district column first appears after a city click.
            districtAdapter = new DistrictAdapter(0, provinces.get(provincePosition).sub.get(cityPosition).sub);
            districtAdapter.setDistrictOnClick(this);
            rv_distrct.setAdapter(districtAdapter);
        } else {
            districtAdapter.setNewData(provinces.get(provincePosition).sub.get(cityPosition).sub);
        }
    }

    @Override
    public void districtOnclick(int position) {
        // Reads the names through provincePosition, cityPosition and this index and reports all
        // three with code 1.
        distrctPosition = position;
                province = provinces.get(provincePosition).area_name;
                city = provinces.get(provincePosition).sub.get(cityPosition).area_name;
                distrct = provinces.get(provincePosition).sub.get(cityPosition).sub.get(distrctPosition).area_name;
                if (onCallbackListener!=null){
                    onCallbackListener.onCallback(1,province,city,distrct);
                    // The popup closes only inside the listener check; with no listener set it
                    // stays open.
                    dismissPop();
                }
    }

    @Override
    public void province(int position) {
        provincePosition = position;
        // cityPosition returns to 0 because the old index may not exist in the new province's city
        // list.
        cityPosition = 0;
        for (int i = 0; i < provinces.size(); i++) {
            ProviceList provice = provinces.get(i);
            if (i == provincePosition) {
                // Each province is replaced by a new ProviceList with the same fields, checked
                // true only at the chosen index, so one entry is checked after the loop.
                ProviceList provice1 =new ProviceList();
                provice1.sub = provice.sub;
                provice1.area_code = provice.area_code;
                provice1.area_name =provice.area_name;
                provice1.area_type = provice.area_type;
                provice1.checked = true;
                provinces.set(i, provice1);
            } else {
                ProviceList provice1 =new ProviceList();
                provice1.sub = provice.sub;
                provice1.area_code = provice.area_code;
                provice1.area_name =provice.area_name;
                provice1.area_type = provice.area_type;
                provice1.checked = false;
                provinces.set(i, provice1);
            }
        }
        provinceAdapter.setNewData(provinces);
        cityAdapter.setNewData(provinces.get(provincePosition).sub);
        // The district column is emptied because its entries belong to the previously chosen city.
        if (districtAdapter!=null){

            List<DistrictList> districtLists = new ArrayList<>();
            districtAdapter.setNewData(districtLists);
        }
    }
}
