/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class BankCardEvent {
    public int type;

    public BankCardEvent() {
    }

    public BankCardEvent(int type) {
        this.type = type;
    }
}
