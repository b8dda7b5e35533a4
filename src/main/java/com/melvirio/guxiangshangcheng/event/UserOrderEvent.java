/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class UserOrderEvent {
    public int type;

    public UserOrderEvent() {
    }

    public UserOrderEvent(int type) {
        this.type = type;
    }
}
