/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class CarEvent {
    public int type;

    public CarEvent() {
    }

    public CarEvent(int type) {
        this.type = type;
    }
}
