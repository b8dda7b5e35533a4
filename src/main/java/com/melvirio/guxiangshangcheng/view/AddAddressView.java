/*
 * IBaseView with two argument-free callbacks, one for an added address and one for an updated
 * address.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

public interface AddAddressView extends IBaseView {

    void setAddAddressMessage();

    void setUpdateAddressMessage();
}
