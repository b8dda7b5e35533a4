/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class UpDateAddressEvent {
    public int type;

    public UpDateAddressEvent() {
    }

    public UpDateAddressEvent(int type) {
        this.type = type;
    }
}
