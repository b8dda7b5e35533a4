/*
 * Bottom dialog with three linked wheels for choosing province, city and district from the area
 * tree returned by API.getProviceList. Building the dialog loads that tree and fills the wheels.
 * Each wheel change updates the stored code and name for its level and rebuilds every wheel below
 * it, starting each lower level at its first entry. Confirm hands the three selected names to
 * OnGetAddressAreaListener and then, like cancel, closes the dialog.
 */
package com.melvirio.guxiangshangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;

import com.melvirio.guxiangshangcheng.R;
import com.melvirio.guxiangshangcheng.bean.CityList;
import com.melvirio.guxiangshangcheng.bean.DistrictList;
import com.melvirio.guxiangshangcheng.bean.ProviceList;
import com.melvirio.guxiangshangcheng.net.API;

import java.util.ArrayList;
import java.util.List;

public class AreaWheelDialog3 extends BaseDialog implements OnWheelChangedListener {

	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;
	private TextView tv_dialog_title;
	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private WheelView mWheelView3;

	/**
	 * Current index on each wheel; a lower index only means something inside the sub-list chosen
	 * by the levels above, so it is reset to 0 whenever a parent changes.
	 */
	private int position1 = 0;
	private int position2 = 0;
	private int position3 = 0;
	private String id1;
	private String name1;
	private String id2;
	private String name2;
	private String id3;
	private String name3;
	/**
	 * Whole province tree; the city and district lists are read from its nested sub lists, not
	 * stored separately.
	 */
	private List<ProviceList> provices;
	private OnGetAddressAreaListener listener;
	
	public AreaWheelDialog3(Context context) {
		super(context);
	}
	
	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_area_whee2, null);
		tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
		mWheelView1 = view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		mWheelView3 = view.findViewById(R.id.mWheelView3);
		mWheelView3.addChangingListener(this);
		// Fills all three wheels now, so name1 to name3 already hold the first province, city and
		// district before the user touches anything.
		getDataList();
		return initBottomInputMethodDialog(view, context);
	}
	
	public void showAreaWheelDialog(CharSequence title) {
		// Writes to views created in initDialog, so the dialog must already be built.
		tv_dialog_title.setText(title);
		showDialog();
	}
	
	public void showAreaWheelDialog(CharSequence title, CharSequence confirm) {
		tv_dialog_title.setText(title);
		tv_dialog_confirm.setText(confirm);
		showDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				// A name is "" for any level whose list is empty, because initAdapter clears it
				// and only sets it again when items exist.
				listener.onGetAddressArea(name1, name2, name3);
			}
			// $FALL-THROUGH$
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			// Picking a province rebuilds the city wheel, which in turn resets and rebuilds the
			// district wheel; moving from index 0 to 1 sets name1 to the second province and name2
			// to its first city.
			id1 = provices.get(position1).area_code;
			name1 = provices.get(position1).area_name;
			initCityAdapter(provices.get(position1).sub);
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			// Indexes the city list of the chosen province, which holds because that list is what
			// the second wheel was last filled with.
			id2 = provices.get(position1).sub.get(position2).area_code;
			name2 = provices.get(position1).sub.get(position2).area_name;
			initDistrictAdapter(provices.get(position1).sub.get(position2).sub);
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			id3 = provices.get(position1).sub.get(position2).sub.get(position3).area_code;
			name3 = provices.get(position1).sub.get(position2).sub.get(position3).area_name;
			break;
		}
	}
	
	private void getDataList() {
		provices = API.getProviceList(context);
		initProviceAdapter(provices);
	}
	
	/**
	 * 显示省份列表
	 */
	private void initProviceAdapter(List<ProviceList> provices) {
		List<String> list = new ArrayList<String>();
		if (provices != null && provices.size() > 0) {
			for (int i = 0; i < provices.size(); i++) {
				list.add(provices.get(i).area_name);
			}
		}
		String[] items = list.toArray(new String[list.size()]);
		initAdapter(1, items, mWheelView1);
	}
	
	/**
	 * 显示城市列表
	 */
	private void initCityAdapter(List<CityList> citys) {
		List<String> list = new ArrayList<String>();
		if (citys != null && citys.size() > 0) {
			for (int i = 0; i < citys.size(); i++) {
				list.add(citys.get(i).area_name);
			}
		}
		String[] items = list.toArray(new String[list.size()]);
		initAdapter(2, items, mWheelView2);
	}
	
	/**
	 * 显示地区列表
	 */
	private void initDistrictAdapter(List<DistrictList> districts) {
		List<String> list = new ArrayList<String>();
		if (districts != null && districts.size() > 0) {
			for (int i = 0; i < districts.size(); i++) {
				list.add(districts.get(i).area_name);
			}
		}
		String[] items = list.toArray(new String[list.size()]);
		initAdapter(3, items, mWheelView3);
	}
	
	/**
	 * 初始化显示
	 */
	private void initAdapter(int level, String[] items, WheelView mWheelView) {
		// Starts from an empty adapter so a null or empty items array still clears the wheel.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[]{});
		switch (level) {
		case 1:
			// Clearing cascades downward: level 1 empties the city wheel, which through level 2
			// empties the district wheel, before anything is refilled.
			position1 = 0;
			id1 = "";
			name1 = "";
			initCityAdapter(null);
			break;
		case 2:
			position2 = 0;
			id2 = "";
			name2 = "";
			initDistrictAdapter(null);
			break;
		case 3:
			position3 = 0;
			id3 = "";
			name3 = "";
			break;
		}
		// With entries present, the first entry of this level is selected and the level below is
		// built from its sub list, which in turn sets up every lower level.
		if (items != null && items.length > 0) {
			adapter = new ArrayWheelAdapter<String>(context, items);
			switch (level) {
			case 1:
				id1 = provices.get(position1).area_code;
				name1 = provices.get(position1).area_name;
				initCityAdapter(provices.get(position1).sub);
				break;
			case 2:
				id2 = provices.get(position1).sub.get(position2).area_code;
				name2 = provices.get(position1).sub.get(position2).area_name;
				initDistrictAdapter(provices.get(position1).sub.get(position2).sub);
				break;
			case 3:
				id3 = provices.get(position1).sub.get(position2).sub.get(position3).area_code;
				name3 = provices.get(position1).sub.get(position2).sub.get(position3).area_name;
				break;
			}
		}
		mWheelView.setAdapter(adapter);
		mWheelView.setCurrentItem(0);
	}
	
	public void setOnAddressAreaListener(OnGetAddressAreaListener listener) {
		this.listener = listener;
	}
	
	public interface OnGetAddressAreaListener {
		/**
		 * 得到选择的省市区地址
		 * 
		 * @param proviceName
		 * @param cityName
		 * @param districtName
		 */
		public void onGetAddressArea(String proviceName, String cityName, String districtName);
	}
	
}
