/*
 * Declares an empty class with no members or behavior.
 */
package com.soldania.kds.order.ui

class OrderUiStability
