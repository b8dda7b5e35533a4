/*
 * Holds one public phone string, left null by the no-argument constructor.
 */
package com.melvirio.guxiangshangcheng.event;

public class SelectTeammateEvent {
    public String  phone;

    public SelectTeammateEvent() {
    }

    public SelectTeammateEvent(String phone) {
        this.phone = phone;
    }
}
