package com.fensaren.project_common.net

/**
 * A request that failed with no more specific error: msg is shown when there is one, else the
 * generic failure text.
 */
class CommonApiException(val msg: String? = null, val reason: String? = null) : RuntimeException(msg ?: reason)
