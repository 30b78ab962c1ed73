/*
 * Keeps a ColumnScope, a LazyListState, an order, display settings, flags and sizes, and forwards
 * them to OrderViewKt.orderScrollEntry whenever invoke is called with a Composer and an Integer.
 * The LazyListState is stored as a reference, not as a snapshot of its contents. orderScrollEntry
 * therefore works on the same state object the creator holds, so whatever state that object
 * carries is shared between them. All other fields are also fixed once in the constructor.
 */
package com.soldania.kds.order.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;

import com.soldania.kds.data.order.model.OrderModel;
import com.soldania.kds.setting.DisplaySettings;

import j3.p_2;

public final class OrderScrollLambda implements p_2 {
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
     * Arguments are stored as given, without checks or copies.
     */
    public OrderScrollLambda(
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
     * enabled comes before index and selected after it, and width and height come last; this order
     * mirrors orderScrollEntry's parameters. Reordering the ints compiles, and reordering the
     * booleans compiles too.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderScrollEntry(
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
