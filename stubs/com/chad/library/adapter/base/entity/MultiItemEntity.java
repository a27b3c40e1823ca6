// Stand-in for the list adapter library.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
