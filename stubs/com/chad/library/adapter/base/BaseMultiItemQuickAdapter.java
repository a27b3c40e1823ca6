// Stand-in for the list adapter library.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected LayoutInflater mLayoutInflater;
    private final SparseIntArray layouts = new SparseIntArray();
    private List<T> mData;

    public BaseMultiItemQuickAdapter(List<T> data) { setNewData(data); }
    protected void addItemType(int type, int layoutResId) { layouts.put(type, layoutResId); }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * This is abstract here, so subclasses must inflate the layout themselves, while the library's
     * adapter inflates it for them.
     */
    protected abstract View getItemView(int layoutResId, ViewGroup parent);

    protected abstract void convert(K helper, T item);

    @Override
    public int getItemCount() { return mData.size(); }

    @Override
    public int getItemViewType(int position) { return mData.get(position).getItemType(); }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        return (K) new BaseViewHolder(getItemView(layouts.get(viewType), parent));
    }

    @Override
    public void onBindViewHolder(K holder, int position) { convert(holder, mData.get(position)); }
}
