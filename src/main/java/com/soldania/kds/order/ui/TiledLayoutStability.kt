/*
 * Declares an empty class with no members.
 */
package com.soldania.kds.order.ui

class TiledLayoutStability
