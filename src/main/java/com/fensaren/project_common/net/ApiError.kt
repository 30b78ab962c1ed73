/*
 * Categories that ApiException.fromThrowable assigns to failed network calls.
 */
package com.fensaren.project_common.net

enum class ApiError{

    HttpError,

    TimeOut,

    TokenInvalid,

    JsonParseError,

    Unknown

}
