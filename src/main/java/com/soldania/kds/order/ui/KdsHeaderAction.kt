/*
 * Declares the public set of header actions, including a NONE value.
 */
package com.soldania.kds.order.ui

enum class KdsHeaderAction {
    COMPLETE,
    RECALL,
    NONE
}
