/*
 * Stores a checked flag, an item list and a start/end pair, and on each invoke passes them to
 * OrderViewKt.orderCountEntry with the arguments cast to Composer and Integer.
 */
package com.soldania.kds.order.ui;

import androidx.compose.runtime.Composer;

import j3.p_2;

import java.util.List;

public final class OrderCountLambda implements p_2 {
    public final boolean checked;
    public final List items;
    public final int start;
    public final int end;

    public OrderCountLambda(final boolean checked, final List items, final TiledLayoutStability layoutStability, final int start, final int end) {
        this.checked = checked;
        this.items = items;
        this.start = start;
        this.end = end;
    }

    /**
     * start goes before end. Both are int, so the compiler cannot catch a swap.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderCountEntry(this.checked, this.items, null, this.start, this.end, (Composer) arg0, (Integer) arg1);
    }
}
