/*
 * A list row for the com.chad.library multi-item adapter: getItemType returns itemType so the
 * adapter can pick the row's layout, and the no-argument constructor leaves it 0.
 */
package com.melvirio.guxiangshangcheng.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class GoodsDetailsContent implements Serializable, MultiItemEntity {
    public int itemType;

    public GoodsDetailsContent(int itemType) {
        this.itemType = itemType;
    }

    public GoodsDetailsContent() {
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
