/*
 * Holds one public int type, which the no-argument constructor leaves at zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class UserCollectMerchantsEvent {
    public int type;

    public UserCollectMerchantsEvent() {
    }

    public UserCollectMerchantsEvent(int type) {
        this.type = type;
    }
}
