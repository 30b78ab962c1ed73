/*
 * Stores a view model and an order, and passes them with the String argument of each invoke to
 * OrderViewKt.orderViewModelEntry.
 */
package com.soldania.kds.order.ui;

import com.soldania.kds.data.order.model.OrderModel;
import com.soldania.kds.order.OrderViewModel;

import j3.l_2;

public final class OrderViewModelLambda implements l_2 {
    public final OrderViewModel viewModel;
    public final OrderModel order;

    public OrderViewModelLambda(final TiledLayoutStability layoutStability, final OrderViewModel viewModel, final OrderModel order) {
        this.viewModel = viewModel;
        this.order = order;
    }

    /**
     * A non-String argument throws ClassCastException. A null argument reaches orderViewModelEntry
     * as null.
     */
    @Override
    public Object invoke(Object arg0) {
        return OrderViewKt.orderViewModelEntry(null, this.viewModel, this.order, (String) arg0);
    }
}
