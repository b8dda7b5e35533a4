/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class UserInfoEvent {
    public int type;

    public UserInfoEvent() {
    }

    public UserInfoEvent(int type) {
        this.type = type;
    }
}
