/*
 * Enumerates the block kinds used for tiled layout, from TICKET_START through DIVIDER.
 */
package com.soldania.kds.order.ui

enum class TiledBlockType { TICKET_START, SEAT, DISH_HEADER, GAP, OPTION_TITLE, OPTIONS, PORTION, COMBO, REMARK, TAKEAWAY, DIVIDER }
