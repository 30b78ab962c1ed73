/*
 * Stores an order, an item list, display settings, two flags and two ints, and on each invoke
 * passes them to OrderViewKt.orderListEntry with the Composer and Integer arguments. The item list
 * is the caller's own reference, so changes to it after construction show up in later calls.
 */
package com.soldania.kds.order.ui;

import androidx.compose.runtime.Composer;

import com.soldania.kds.data.order.model.OrderModel;
import com.soldania.kds.setting.DisplaySettings;

import j3.p_2;

import java.util.List;

public final class OrderListLambda implements p_2 {
    public final OrderModel order;
    public final List items;
    public final boolean checked;
    public final int index;
    public final boolean enabled;
    public final DisplaySettings settings;
    public final int count;

    /**
     * index and count are separate int parameters, so swapping them at a construction site
     * compiles.
     */
    public OrderListLambda(final OrderModel order, final List items, final boolean checked, final int index, final boolean enabled, final TiledLayoutStability layoutStability, final DisplaySettings settings, final int count) {
        this.order = order;
        this.items = items;
        this.checked = checked;
        this.index = index;
        this.enabled = enabled;
        this.settings = settings;
        this.count = count;
    }

    /**
     * The casts run before orderListEntry. A wrong argument type fails with ClassCastException,
     * and nothing is rendered.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderListEntry(this.order, this.items, this.checked, this.index, this.enabled, null, this.settings, this.count, (Composer) arg0, (Integer) arg1);
    }
}
