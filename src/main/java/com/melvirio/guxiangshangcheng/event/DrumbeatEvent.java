/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class DrumbeatEvent {
    public int type;

    public DrumbeatEvent() {
    }

    public DrumbeatEvent(int type) {
        this.type = type;
    }
}
