/*
 * Unchecked exception carrying an Int count and a msg string for callers.
 */
package com.soldania.kds.data.login

class LoginIncorrectCodeException(val count: Int, val msg: String) : RuntimeException() {
}
