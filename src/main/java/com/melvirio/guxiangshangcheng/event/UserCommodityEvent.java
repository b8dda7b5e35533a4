/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class UserCommodityEvent {
    public int type;

    public UserCommodityEvent() {
    }

    public UserCommodityEvent(int type) {
        this.type = type;
    }
}
