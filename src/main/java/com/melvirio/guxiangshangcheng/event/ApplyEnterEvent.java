/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class ApplyEnterEvent {
    public int type;

    public ApplyEnterEvent() {
    }

    public ApplyEnterEvent(int type) {
        this.type = type;
    }
}
