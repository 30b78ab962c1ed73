/*
 * Holds the token state as a string flow that starts as valid; apiErrorHandler sets it to invalid
 * on HTTP 401, and collectors observe each change.
 */
package com.fensaren.project_common.net

import kotlinx.coroutines.flow.MutableStateFlow

object TokenValidity {

    fun setInvalid() {
        tokenState.value = "invalid"
    }

    fun setValid() {
        tokenState.value = "valid"
    }


    private val tokenState = MutableStateFlow("valid")

    fun getTokenState(): MutableStateFlow<String> {
        return tokenState
    }

}
