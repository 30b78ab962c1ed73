/*
 * Stores the inputs for OrderViewKt.orderStateEntry, namely items, key, range, colors, labels,
 * count, flags, a LazyListState and a size, and passes them along with the Composer and Integer
 * that invoke receives. The LazyListState is kept by reference, so the callee uses the same state
 * object the creator holds. The List and Map fields are also shared references and are not copied.
 */
package com.soldania.kds.order.ui;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;

import j3.p_2;

import java.util.List;
import java.util.Map;

public final class OrderStateLambda implements p_2 {
    public final boolean checked;
    public final List items;
    public final long key;
    public final int start;
    public final int end;
    public final Map colors;
    public final List labels;
    public final int count;
    public final boolean selected;
    public final LazyListState listState;
    public final int width;
    public final int height;

    /**
     * All thirteen arguments are stored as passed, with no validation.
     */
    public OrderStateLambda(
            final boolean checked,
            final List items,
            final long key,
            final int start,
            final int end,
            final Map colors,
            final List labels,
            final int count,
            final boolean selected,
            final TiledLayoutStability layoutStability,
            final LazyListState listState,
            final int width,
            final int height) {
        this.checked = checked;
        this.items = items;
        this.key = key;
        this.start = start;
        this.end = end;
        this.colors = colors;
        this.labels = labels;
        this.count = count;
        this.selected = selected;
        this.listState = listState;
        this.width = width;
        this.height = height;
    }

    /**
     * The five int values (start, end, count, width, height) and the long key must stay in
     * orderStateEntry's order. Swapped ints compile and go unnoticed, so any change to the
     * callee's signature needs a matching edit here.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderStateEntry(
            this.checked,
            this.items,
            this.key,
            this.start,
            this.end,
            this.colors,
            this.labels,
            this.count,
            this.selected,
            null,
            this.listState,
            this.width,
            this.height,
            (Composer) arg0,
            (Integer) arg1
        );
    }
}
