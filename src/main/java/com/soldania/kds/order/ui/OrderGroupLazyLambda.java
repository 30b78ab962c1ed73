/*
 * Stores an item list, a key, a start/end range, a color map, labels, a count and two flags, and
 * applies them to the LazyListScope passed to invoke by calling OrderViewKt.orderGroupLazyEntry.
 * The collections are the caller's references, not copies, so their contents are read as they
 * stand when invoke runs, not when the object was built.
 */
package com.soldania.kds.order.ui;

import androidx.compose.foundation.lazy.LazyListScope;

import j3.l_2;

import java.util.List;
import java.util.Map;

public final class OrderGroupLazyLambda implements l_2 {
    public final List items;
    public final boolean expanded;
    public final long key;
    public final int start;
    public final int end;
    public final Map colors;
    public final List labels;
    public final int count;
    public final boolean selected;

    /**
     * key is a long, while start, end and count are int. An int passed for key widens without a
     * compile error, but a long passed for an int parameter is rejected.
     */
    public OrderGroupLazyLambda(
            final List items,
            final boolean expanded,
            final long key,
            final int start,
            final int end,
            final Map colors,
            final List labels,
            final int count,
            final boolean selected,
            final TiledLayoutStability layoutStability) {
        this.items = items;
        this.expanded = expanded;
        this.key = key;
        this.start = start;
        this.end = end;
        this.colors = colors;
        this.labels = labels;
        this.count = count;
        this.selected = selected;
    }

    /**
     * The scope arrives last and must be a LazyListScope, or the cast throws ClassCastException.
     */
    @Override
    public Object invoke(Object arg0) {
        return OrderViewKt.orderGroupLazyEntry(
            this.items,
            this.expanded,
            this.key,
            this.start,
            this.end,
            this.colors,
            this.labels,
            this.count,
            this.selected,
            null,
            (LazyListScope) arg0
        );
    }
}
