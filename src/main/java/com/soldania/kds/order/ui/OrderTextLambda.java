/*
 * Stores a checked flag, an order, a label list and a start/end pair, and on each invoke passes
 * them to OrderViewKt.orderTextEntry with the incoming arguments cast to Composer and Integer.
 */
package com.soldania.kds.order.ui;

import androidx.compose.runtime.Composer;

import com.soldania.kds.data.order.model.OrderModel;

import j3.p_2;

import java.util.List;

public final class OrderTextLambda implements p_2 {
    public final boolean checked;
    public final OrderModel order;
    public final List labels;
    public final int start;
    public final int end;

    public OrderTextLambda(final boolean checked, final OrderModel order, final List labels, final TiledLayoutStability layoutStability, final int start, final int end) {
        this.checked = checked;
        this.order = order;
        this.labels = labels;
        this.start = start;
        this.end = end;
    }

    /**
     * start is always passed before end. Because both are int, swapping them still compiles. A
     * first argument that is not a Composer throws ClassCastException before the callee is
     * reached.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderTextEntry(this.checked, this.order, this.labels, null, this.start, this.end, (Composer) arg0, (Integer) arg1);
    }
}
