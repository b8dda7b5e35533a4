/*
 * Holds the MainView between onAttach and onDetach and issues no requests of its own; attaching a
 * non-null view of another type throws ClassCastException.
 */
package com.melvirio.guxiangshangcheng.presenter;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.view.MainView;

public class MainPresenter extends BasePresenter {
	
	MainView mainView;

	@Override
	public void onAttach(IBaseView iView) {
		if(iView!=null){
			mainView = (MainView) iView;
		}
		
	}

	@Override
	public void onDetach() {
		if(mainView!=null){
			mainView=null;
		}
		
	}

}
