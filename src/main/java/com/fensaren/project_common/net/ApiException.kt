/*
 * Wraps any failure from a network call in one exception that carries an ApiError category and a
 * numeric code. fromThrowable picks the category from the throwable's class, and toResponse turns
 * the exception into a BaseModel, so callers get an error response instead of a throw.
 */
package com.fensaren.project_common.net

import com.google.gson.JsonParseException
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import retrofit2.HttpException

class ApiException(
    val type: ApiError,
    val code: Int,
    override val message: String?,
    override val cause: Throwable?
): RuntimeException(message, cause){

    /**
     * Only code and msg are set; the code is 401 or -1, never the 0 that callers treat as success.
     */
    fun <T> toResponse(): BaseModel<T> {
        return BaseModel(code = code, msg = message)
    }

    override fun toString(): String {
        return "ApiException(type=$type, code=$code, message='$message', cause=$cause)"
    }

    companion object{
        fun fromThrowable(e: Throwable?): ApiException{
            return when{

                // This branch must stay before the general HttpException branch, because when
                // takes the first match; only here is the HTTP status kept as code, and every
                // other case uses -1.
                e is HttpException && e.code() ==401-> ApiException(ApiError.TokenInvalid, 401, "token invalid: ${e.message()}", e)

                e is HttpException-> ApiException(ApiError.HttpError, -1, "net work error: ${e.message()}", e)

                e is JsonParseException-> ApiException(ApiError.JsonParseError, -1, "json parse error: ${e.message}", e)

                e is UnknownHostException-> ApiException(ApiError.HttpError, -1, "unknown host error: ${e.message}", e)

                e is ConnectException-> ApiException(ApiError.TimeOut, -1, "connect error: ${e.message}", e)

                e is SSLException-> ApiException(ApiError.HttpError, -1, "SSL error: ${e.message}", e)

                e is SocketTimeoutException-> ApiException(ApiError.TimeOut, -1, "socket timeout error: ${e.message}", e)

                else -> {

                    ApiException(ApiError.Unknown, -1, "unknown error: ${e?.message}", e)

                }

            }
        }
    }

}
