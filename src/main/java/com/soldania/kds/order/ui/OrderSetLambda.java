/*
 * Like the list-and-map holders nearby, but it also carries a Set of ids. On each invoke it passes
 * the Set and the other stored values to OrderViewKt.orderSetEntry, together with the Composer and
 * Integer arguments. The Set, List and Map fields are the caller's own references, so changes made
 * to them after construction are seen when orderSetEntry runs. The a_2 action is only forwarded,
 * not called.
 */
package com.soldania.kds.order.ui;

import androidx.compose.runtime.Composer;

import j3.a_2;
import j3.p_2;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OrderSetLambda implements p_2 {
    public final boolean checked;
    public final List items;
    public final Set ids;
    public final long key;
    public final int start;
    public final int end;
    public final Map colors;
    public final List labels;
    public final int count;
    public final boolean selected;
    public final a_2 action;
    public final int width;
    public final int height;
    public final int padding;

    /**
     * ids sits between items and key. The constructor keeps it as given, without copying, so later
     * additions or removals are visible.
     */
    public OrderSetLambda(
            final boolean checked,
            final List items,
            final Set ids,
            final long key,
            final int start,
            final int end,
            final Map colors,
            final List labels,
            final int count,
            final boolean selected,
            final TiledLayoutStability layoutStability,
            final a_2 action,
            final int width,
            final int height,
            final int padding) {
        this.checked = checked;
        this.items = items;
        this.ids = ids;
        this.key = key;
        this.start = start;
        this.end = end;
        this.colors = colors;
        this.labels = labels;
        this.count = count;
        this.selected = selected;
        this.action = action;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * The argument order tracks orderSetEntry's parameters one by one. The int parameters (start,
     * end, count, width, height, padding) can be swapped without a compile error, so any edit here
     * must be checked by hand.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderSetEntry(
            this.checked,
            this.items,
            this.ids,
            this.key,
            this.start,
            this.end,
            this.colors,
            this.labels,
            this.count,
            this.selected,
            null,
            this.action,
            this.width,
            this.height,
            this.padding,
            (Composer) arg0,
            (Integer) arg1
        );
    }
}
