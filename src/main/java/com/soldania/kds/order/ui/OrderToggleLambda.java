/*
 * Stores a checked flag, a view model and an order. invoke takes no arguments and passes those
 * values to OrderViewKt.orderToggleEntry, so every call sends exactly the same inputs.
 */
package com.soldania.kds.order.ui;

import com.soldania.kds.data.order.model.OrderModel;
import com.soldania.kds.order.OrderViewModel;

import j3.a_2;

public final class OrderToggleLambda implements a_2 {
    public final boolean checked;
    public final OrderViewModel viewModel;
    public final OrderModel order;

    public OrderToggleLambda(final boolean checked, final TiledLayoutStability layoutStability, final OrderViewModel viewModel, final OrderModel order) {
        this.checked = checked;
        this.viewModel = viewModel;
        this.order = order;
    }

    /**
     * The checked value is the one fixed at construction, not one read at call time.
     */
    @Override
    public Object invoke() {
        return OrderViewKt.orderToggleEntry(this.checked, null, this.viewModel, this.order);
    }
}
