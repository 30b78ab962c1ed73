/*
 * Holds fifteen values fixed at construction and, on every call to invoke, passes them to
 * OrderViewKt.orderCardEntry together with invoke's two arguments, cast to Composer and Integer.
 * Nothing is computed here: the fields are written once by the constructor and only read
 * afterwards, so repeated calls send the callee identical inputs. The Map and List fields keep the
 * caller's own references, so any change made to those collections after construction is what
 * orderCardEntry sees.
 */
package com.soldania.kds.order.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.soldania.kds.data.order.model.OrderModel;

import j3.p_2;

import java.util.List;
import java.util.Map;

public final class OrderCardLambda implements p_2 {
    public final Modifier modifier;
    public final boolean expanded;
    public final OrderModel order;
    public final long rowKey;
    public final int index;
    public final int count;
    public final Map colors;
    public final List items;
    public final int columns;
    public final boolean enabled;
    public final boolean selected;
    public final TiledOrderPart state;
    public final int width;
    public final int height;
    public final int padding;

    /**
     * Each reference is stored exactly as given, with no copying and no null checks, so a null
     * order or collection reaches orderCardEntry unchanged.
     */
    public OrderCardLambda(
            final Modifier modifier,
            final boolean expanded,
            final OrderModel order,
            final long rowKey,
            final int index,
            final int count,
            final Map colors,
            final List items,
            final int columns,
            final boolean enabled,
            final TiledLayoutStability layoutStability,
            final boolean selected,
            final TiledOrderPart state,
            final int width,
            final int height,
            final int padding) {
        this.modifier = modifier;
        this.expanded = expanded;
        this.order = order;
        this.rowKey = rowKey;
        this.index = index;
        this.count = count;
        this.colors = colors;
        this.items = items;
        this.columns = columns;
        this.enabled = enabled;
        this.selected = selected;
        this.state = state;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * The argument order must match orderCardEntry exactly. Swapping index, count, columns, width,
     * height or padding still compiles, since all are int, and silently sends the wrong number. An
     * int can also widen into the long rowKey slot, but rowKey cannot land in an int slot without
     * a compile error. If the first argument is not a Composer, the cast throws ClassCastException
     * before orderCardEntry runs.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderCardEntry(
            this.modifier,
            this.expanded,
            this.order,
            this.rowKey,
            this.index,
            this.count,
            this.colors,
            this.items,
            this.columns,
            this.enabled,
            null,
            this.selected,
            this.state,
            this.width,
            this.height,
            this.padding,
            (Composer) arg0,
            (Integer) arg1
        );
    }
}
