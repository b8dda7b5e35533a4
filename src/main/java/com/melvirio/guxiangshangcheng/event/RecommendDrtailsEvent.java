/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class RecommendDrtailsEvent {
    public int type;

    public RecommendDrtailsEvent() {
    }

    public RecommendDrtailsEvent(int type) {
        this.type = type;
    }
}
