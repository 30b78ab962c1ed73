/*
 * Stores an order, flags, an index, display settings and a view model, then waits for a
 * LazyListScope. invoke casts its argument to that scope and passes it last to
 * OrderViewKt.orderLazyListEntry, so the same stored values are applied to whichever scope is
 * supplied.
 */
package com.soldania.kds.order.ui;

import androidx.compose.foundation.lazy.LazyListScope;

import com.soldania.kds.data.order.model.OrderModel;
import com.soldania.kds.order.OrderViewModel;
import com.soldania.kds.setting.DisplaySettings;

import j3.l_2;

public final class OrderLazyListLambda implements l_2 {
    public final OrderModel order;
    public final boolean expanded;
    public final int index;
    public final boolean enabled;
    public final DisplaySettings settings;
    public final OrderViewModel viewModel;

    public OrderLazyListLambda(final OrderModel order, final boolean expanded, final int index, final boolean enabled, final DisplaySettings settings, final TiledLayoutStability layoutStability, final OrderViewModel viewModel) {
        this.order = order;
        this.expanded = expanded;
        this.index = index;
        this.enabled = enabled;
        this.settings = settings;
        this.viewModel = viewModel;
    }

    /**
     * The argument has to be a LazyListScope, or the cast throws ClassCastException. The return
     * value is passed back exactly as orderLazyListEntry produced it.
     */
    @Override
    public Object invoke(Object arg0) {
        return OrderViewKt.orderLazyListEntry(this.order, this.expanded, this.index, this.enabled, this.settings, null, this.viewModel, (LazyListScope) arg0);
    }
}
