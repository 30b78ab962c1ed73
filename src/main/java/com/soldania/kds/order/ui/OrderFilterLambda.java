/*
 * Stores list, map, range, flag and size values plus an a_2 value, and on each invoke passes them
 * to OrderViewKt.orderFilterEntry with the arguments cast to Composer and Integer. The a_2 value
 * is only stored and forwarded, never called here; whether and when it runs is up to
 * orderFilterEntry. Every field is final and set once, so each call passes the same references.
 */
package com.soldania.kds.order.ui;

import androidx.compose.runtime.Composer;

import j3.a_2;
import j3.p_2;

import java.util.List;
import java.util.Map;

public final class OrderFilterLambda implements p_2 {
    public final boolean checked;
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
     * action is kept as the exact object supplied, so orderFilterEntry receives the creator's
     * instance itself.
     */
    public OrderFilterLambda(
            final boolean checked,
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
        this.checked = checked;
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
     * width, height and padding come after action, and start and end come before the colors map.
     * Moving any of these int values compiles without complaint. A first argument that is not a
     * Composer throws ClassCastException.
     */
    @Override
    public Object invoke(Object arg0, Object arg1) {
        return OrderViewKt.orderFilterEntry(
            this.checked,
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
