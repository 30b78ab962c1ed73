/*
 * Unchecked exception that carries a Long lock_ttl value for its catcher.
 */
package com.soldania.kds.data.login

class DeviceLockedException(val lock_ttl: Long) : RuntimeException() {

}
