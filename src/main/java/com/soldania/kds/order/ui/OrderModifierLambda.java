/*
 * Adds a Modifier to the usual set of item, key, range, color, label, count, flag, action and size
 * values, and on each invoke passes them all to OrderViewKt.orderModifierEntry with the arguments
 * cast to Composer and Integer. The fields are fixed once in the constructor. The collections and
 * the a_2 action are kept by reference, so the callee receives the creator's own objects. invoke
 * itself does no work besides the casts and the call.
 */
package com.soldania.kds.order.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import j3.a_2;
import j3.p_2;

import java.util.List;
import java.util.Map;

public final class OrderModifierLambda implements p_2 {
    public final Modifier modifier;
    public final boolean expanded;
    public final List items;
    public final long key;
    public final int start;
    public final int end;
    public final Map colors;
    public final List labels;
    public final int count;
    public final boolean selected;
    public final a_2 action;
    public final int width;
    public final int height;
    public final int padding;

    /**
     * Every value is stored exactly as passed, in the same order it is later forwarded, apart from
     * the extra argument between selected and action.
     */
    public OrderModifierLambda(
            final Modifier modifier,
            final boolean expanded,
            final List items,
            final long key,
            final int start,
            final int end,
            final Map colors,
            final List labels,
            final int count,
            final boolean selected,
            final TiledLayoutStability layoutStability,
            final a_2 action,
            final int width,
            final int height,
            final int padding) {
        this.modifier = modifier;
        this.expanded = expanded;
        this.items = items;
        this.key = key;
        this.start = start;
        this.end = end;
        this.colors = colors;
        this.labels = labels;
        this.count = count;
        this.selected = selected;
        this.action = action;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * modifier leads and padding trails. The int arguments (start, end, count, width, height,
     * padding) must stay in orderModifierEntry's order, because a swap among them compiles. A
     * wrong type for either argument throws ClassCastException.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderModifierEntry(
            this.modifier,
            this.expanded,
            this.items,
            this.key,
            this.start,
            this.end,
            this.colors,
            this.labels,
            this.count,
            this.selected,
            null,
            this.action,
            this.width,
            this.height,
            this.padding,
            (Composer) arg0,
            (Integer) arg1
        );
    }
}
