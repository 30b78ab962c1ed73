/*
 * The only value supplied at call time is a String, cast from invoke's argument and passed last to
 * orderNameEntry, after the stored view model, TiledDishBlock and order.
 */
package com.soldania.kds.order.ui;

import com.soldania.kds.data.order.model.OrderModel;
import com.soldania.kds.order.OrderViewModel;

import j3.l_2;

public final class OrderNameLambda implements l_2 {
    public final OrderViewModel viewModel;
    public final TiledDishBlock state;
    public final OrderModel order;

    public OrderNameLambda(final TiledLayoutStability layoutStability, final OrderViewModel viewModel, final TiledDishBlock state, final OrderModel order) {
        this.viewModel = viewModel;
        this.state = state;
        this.order = order;
    }

    /**
     * A non-String argument throws ClassCastException before the call. A null argument passes the
     * cast and reaches orderNameEntry as null.
     */
    @Override
    public Object invoke(Object arg0) {
        return OrderViewKt.orderNameEntry(null, this.viewModel, this.state, this.order, (String) arg0);
    }
}
