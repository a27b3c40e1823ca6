/*
 * Gives each list row a bottom gap chosen by its view type, looked up in a SparseArray of Spacing
 * values built with spacing().
 */
package com.belbera.sim.game.cash.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class MultiTypeDecoration extends RecyclerView.ItemDecoration {
    public static class Spacing {
        final int px;

        Spacing(int px) { this.px = px; }
    }

    private final SparseArray<Spacing> spacings;

    public MultiTypeDecoration(SparseArray<Spacing> spacings) { this.spacings = spacings; }
    public static Spacing spacing(int px) { return new Spacing(px); }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Spacing spacing = spacings.get(parent.getChildViewHolder(view).getItemViewType());
        // Only the bottom edge gets space, and a type with no entry gets 0. For example, with {1:
        // 8px}, type-1 rows sit 8px apart and other rows touch.
        outRect.set(0, 0, 0, spacing == null ? 0 : spacing.px);
    }
}
