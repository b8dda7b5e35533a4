/*
 * Holds one public int type; the no-argument constructor leaves it zero.
 */
package com.melvirio.guxiangshangcheng.event;

public class GoodsCartEvent {
    public int type;

    public GoodsCartEvent() {
    }

    public GoodsCartEvent(int type) {
        this.type = type;
    }
}
