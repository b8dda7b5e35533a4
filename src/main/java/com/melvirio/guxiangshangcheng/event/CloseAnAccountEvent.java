/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class CloseAnAccountEvent {
    public int type;

    public CloseAnAccountEvent() {
    }

    public CloseAnAccountEvent(int type) {
        this.type = type;
    }
}
