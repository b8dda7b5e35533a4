/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class MoneyEvent {
    public int type;

    public MoneyEvent() {
    }

    public MoneyEvent(int type) {
        this.type = type;
    }
}
