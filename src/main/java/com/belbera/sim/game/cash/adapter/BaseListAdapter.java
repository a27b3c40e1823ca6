/*
 * Base for RecyclerView adapters with several row types, each pairing a layout with a spacing
 * decoration. The constructor calls the subclass's registerLayouts, which registers each type
 * through addLayout. createItemDecoration then builds one MultiTypeDecoration from the collected
 * map of type to spacing.
 */
package com.belbera.sim.game.cash.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belbera.sim.game.cash.adapter.decoration.MultiTypeDecoration;
import com.belbera.sim.game.cash.res.R;
import com.belbera.sim.game.cash.util.Utility;

public abstract class BaseListAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    protected MultiTypeDecoration.Spacing itemDecoration;
    /**
     * Always null, so types registered with it are stored with a null spacing in the map.
     */
    protected final MultiTypeDecoration.Spacing defaultDecoration = null;

    public interface ItemClickListener<K extends BaseViewHolder> {
        void onItemClick(K item);
    }

    private BaseListAdapter.ItemClickListener itemClickListener;

    private SparseArray<MultiTypeDecoration.Spacing> layoutMap;
    private String category = "";
    protected Context context;

    public BaseListAdapter(Context context, String category) {
        super(null);
        init(context, category);
    }

    private void init(Context context, String category) {
        this.context = context;
        this.category = category;
        layoutMap = new SparseArray<>();
        // Set before registerLayouts runs so subclasses can pass it to addLayout. It is 10 dp
        // converted to pixels.
        itemDecoration = MultiTypeDecoration.spacing(Utility.dip2px(context, 10));
        // Runs inside the superclass constructor, so subclass field initialisers have not run yet
        // and registerLayouts must not depend on them.
        registerLayouts();
    }

    protected abstract void registerLayouts();

    protected void addLayout(int type, int layoutId, MultiTypeDecoration.Spacing decorator) {
        super.addItemType(type, layoutId);
        layoutMap.put(type, decorator);
    }

    /**
     * Final so that subclasses register through addLayout, which keeps layoutMap in step with the
     * registered types.
     */
    @Override
    protected final void addItemType(int type, int layoutId) {
        super.addItemType(type, layoutId);
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new MultiTypeDecoration(layoutMap);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup viewGroup) {
        View view;
        try {
            view = mLayoutInflater.inflate(layoutResId, viewGroup, false);
        } catch (Exception e) {
            // If inflating the requested layout throws, the item_empty layout is used instead, so
            // binding still gets a view.
            view = mLayoutInflater.inflate(R.layout.item_empty, viewGroup, false);
        }

        return view;

    }

    @Override
    public void onBindViewHolder(K baseViewHolder, int position) {
        super.onBindViewHolder(baseViewHolder, position);
        // Holders of view type 273 call notifyItemClick on every bind, not on a tap.
        switch (baseViewHolder.getItemViewType()) {
            case 273:
                notifyItemClick(baseViewHolder);
                break;
            default:
                break;
        }
    }

    protected void notifyItemClick(BaseViewHolder baseViewHolder) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(baseViewHolder);
        }

    }
}
