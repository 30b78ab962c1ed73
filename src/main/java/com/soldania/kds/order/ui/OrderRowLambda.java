/*
 * Carries the same values as OrderScrollLambda, namely a ColumnScope, a LazyListState, an order,
 * flags, an index, settings and a size, but passes them to OrderViewKt.orderRowEntry. As there,
 * the LazyListState is shared by reference with the creator, so the callee works on that object
 * rather than a copy. invoke supplies the Composer and Integer arguments.
 */
package com.soldania.kds.order.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;

import com.soldania.kds.data.order.model.OrderModel;
import com.soldania.kds.setting.DisplaySettings;

import j3.p_2;

public final class OrderRowLambda implements p_2 {
    public final ColumnScope scope;
    public final LazyListState listState;
    public final OrderModel order;
    public final boolean enabled;
    public final int index;
    public final boolean selected;
    public final DisplaySettings settings;
    public final int width;
    public final int height;

    /**
     * The constructor stores its arguments directly and never copies them.
     */
    public OrderRowLambda(
            final ColumnScope scope,
            final LazyListState listState,
            final OrderModel order,
            final boolean enabled,
            final int index,
            final boolean selected,
            final TiledLayoutStability layoutStability,
            final DisplaySettings settings,
            final int width,
            final int height) {
        this.scope = scope;
        this.listState = listState;
        this.order = order;
        this.enabled = enabled;
        this.index = index;
        this.selected = selected;
        this.settings = settings;
        this.width = width;
        this.height = height;
    }

    /**
     * The order is enabled, then index, then selected. Swapping the two booleans, or width with
     * height, compiles and passes wrong values to orderRowEntry.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderRowEntry(
            this.scope,
            this.listState,
            this.order,
            this.enabled,
            this.index,
            this.selected,
            null,
            this.settings,
            this.width,
            this.height,
            (Composer) arg0,
            (Integer) arg1
        );
    }
}
