/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class ShopPriceEvent {
    public int type;

    public ShopPriceEvent() {
    }

    public ShopPriceEvent(int type) {
        this.type = type;
    }
}
