/*
 * Pairs one data object with an integer view type, so a multi-type list adapter can pick a layout
 * for each row from getItemType; both values are fixed at construction.
 */
package com.belbera.sim.game.cash.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ListItem<T> implements MultiItemEntity {
    private final int itemType;
    private final T data;

    public ListItem(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() { return itemType; }
    public T getData() { return data; }
}
