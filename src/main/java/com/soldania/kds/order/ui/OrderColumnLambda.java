/*
 * Keeps a ColumnScope, an order, display settings and several flags and sizes, and turns a later
 * two-argument invoke into a call to OrderViewKt.orderColumnEntry, with the arguments cast to
 * Composer and Integer. The stored values never change after construction, so every call renders
 * from the same inputs. The ColumnScope and DisplaySettings are kept as the references the creator
 * supplied, so the callee works with those exact objects rather than copies.
 */
package com.soldania.kds.order.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import com.soldania.kds.data.order.model.OrderModel;
import com.soldania.kds.setting.DisplaySettings;

import j3.p_2;

public final class OrderColumnLambda implements p_2 {
    public final ColumnScope scope;
    public final OrderModel order;
    public final boolean expanded;
    public final int index;
    public final boolean enabled;
    public final boolean selected;
    public final TiledOrderPart state;
    public final DisplaySettings settings;
    public final int width;
    public final int height;

    /**
     * The scope is stored as given, so orderColumnEntry always receives the ColumnScope that was
     * current when this object was built, even if invoke runs later.
     */
    public OrderColumnLambda(
            final ColumnScope scope,
            final OrderModel order,
            final boolean expanded,
            final int index,
            final boolean enabled,
            final TiledLayoutStability layoutStability,
            final boolean selected,
            final TiledOrderPart state,
            final DisplaySettings settings,
            final int width,
            final int height) {
        this.scope = scope;
        this.order = order;
        this.expanded = expanded;
        this.index = index;
        this.enabled = enabled;
        this.selected = selected;
        this.state = state;
        this.settings = settings;
        this.width = width;
        this.height = height;
    }

    /**
     * index, width and height are all int, so their order here has to follow orderColumnEntry's
     * parameters by hand; a swap compiles and sends the wrong value.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderColumnEntry(
            this.scope,
            this.order,
            this.expanded,
            this.index,
            this.enabled,
            null,
            this.selected,
            this.state,
            this.settings,
            this.width,
            this.height,
            (Composer) arg0,
            (Integer) arg1
        );
    }
}
