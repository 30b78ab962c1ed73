/*
 * Declares five header tone constants, visible only within this module.
 */
package com.soldania.kds.order.ui

internal enum class KdsHeaderTone {
    NORMAL,
    WARNING,
    OVERDUE,
    COMPLETED,
    CANCELLED
}
