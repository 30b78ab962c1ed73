/*
 * invoke takes no arguments, so everything orderActionEntry receives, the view model, the
 * TiledDishBlock, the order and an index, is fixed at construction and identical on every call.
 */
package com.soldania.kds.order.ui;

import com.soldania.kds.data.order.model.OrderModel;
import com.soldania.kds.order.OrderViewModel;

import j3.a_2;

public final class OrderActionLambda implements a_2 {
    public final OrderViewModel viewModel;
    public final TiledDishBlock state;
    public final OrderModel order;
    public final int index;

    public OrderActionLambda(final TiledLayoutStability layoutStability, final OrderViewModel viewModel, final TiledDishBlock state, final OrderModel order, final int index) {
        this.viewModel = viewModel;
        this.state = state;
        this.order = order;
        this.index = index;
    }

    /**
     * Returns whatever orderActionEntry returns, unchanged.
     */
    @Override
    public Object invoke() {
        return OrderViewKt.orderActionEntry(null, this.viewModel, this.state, this.order, this.index);
    }
}
