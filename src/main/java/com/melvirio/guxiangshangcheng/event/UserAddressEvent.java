/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class UserAddressEvent {
    public int type;

    public UserAddressEvent() {
    }

    public UserAddressEvent(int type) {
        this.type = type;
    }
}
