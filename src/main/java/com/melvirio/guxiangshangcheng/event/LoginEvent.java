/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class LoginEvent {
    public int type;

    public LoginEvent() {
    }

    public LoginEvent(int type) {
        this.type = type;
    }
}
