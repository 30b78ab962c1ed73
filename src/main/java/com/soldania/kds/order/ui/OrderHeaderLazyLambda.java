/*
 * Holds an order, a MutableState, display settings, a view model and some flags and an index, and
 * on each invoke applies them to the supplied LazyListScope through
 * OrderViewKt.orderHeaderLazyEntry. The MutableState is stored as the holder object, not as its
 * current value. orderHeaderLazyEntry therefore works with the live state that the creator and
 * anyone else holding it also see.
 */
package com.soldania.kds.order.ui;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import com.soldania.kds.data.order.model.OrderModel;
import com.soldania.kds.order.OrderViewModel;
import com.soldania.kds.setting.DisplaySettings;

import j3.l_2;

public final class OrderHeaderLazyLambda implements l_2 {
    public final boolean expanded;
    public final OrderModel order;
    public final MutableState state;
    public final int index;
    public final boolean enabled;
    public final DisplaySettings settings;
    public final OrderViewModel viewModel;

    /**
     * No argument is checked or copied. A null state or view model is passed through as it is.
     */
    public OrderHeaderLazyLambda(
            final boolean expanded,
            final OrderModel order,
            final MutableState state,
            final int index,
            final boolean enabled,
            final DisplaySettings settings,
            final TiledLayoutStability layoutStability,
            final OrderViewModel viewModel) {
        this.expanded = expanded;
        this.order = order;
        this.state = state;
        this.index = index;
        this.enabled = enabled;
        this.settings = settings;
        this.viewModel = viewModel;
    }

    /**
     * The LazyListScope comes last. An argument of any other type throws ClassCastException before
     * the callee is reached.
     */
    @Override
    public Object invoke(Object arg0) {
        return OrderViewKt.orderHeaderLazyEntry(
            this.expanded,
            this.order,
            this.state,
            this.index,
            this.enabled,
            this.settings,
            null,
            this.viewModel,
            (LazyListScope) arg0
        );
    }
}
