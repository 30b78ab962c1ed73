/*
 * Runs a suspending API call and always returns a BaseModel. A thrown exception is converted into
 * an error model and logged as phase 1, while a reply with a non-zero code is logged as phase 2
 * and returned unchanged. An HTTP 401 also sets TokenValidity to invalid, so collectors of its
 * flow see that the token is no longer valid.
 */
package com.fensaren.project_common.net

import com.fensaren.project_common.log.MBLogUtils
import com.fensaren.project_common.model.BaseModel
import interceptor.XidInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException

/**
 * stackTrace comes from the caller and is logged beside MBLogUtils.getCallStack(), so each log
 * entry holds both stacks.
 */
suspend fun apiErrorHandler(call: suspend CoroutineScope.() -> BaseModel<Any>, stackTrace: String): BaseModel<Any> {

    return coroutineScope {
        val model = try {
            call()
        }catch (e: Throwable){
           e.printStackTrace()

            if (e is HttpException && e.code() ==401) {
                TokenValidity.setInvalid()
            }

            val apiException = ApiException.fromThrowable(e)
            val response = apiException.toResponse<Any>()
            MBLogUtils.log(
                "apiErrorHandler", data = mapOf(
                    "phase" to 1,
                    "exception" to e.javaClass.simpleName,
                    "e.code" to (if (e is HttpException) e.code() else ""),
                    "code" to response.code,
                    "msg" to response.msg,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to XidInterceptor.getXid(),
                    "stackTrace1" to stackTrace,
                    "stackTrace2" to MBLogUtils.getCallStack()
                ), toNet = true)
            // Returning from the catch skips the non-zero check below, so a converted exception is
            // logged once, as phase 1.
            return@coroutineScope response
        }

        // A non-zero code is a business error reported by the server
        if (model.code != 0) {
            MBLogUtils.log(
                "apiErrorHandler", data = mapOf(
                    "phase" to 2,
                    "code" to model.code,
                    "msg" to model.msg,
                    "reason" to model.reason,
                    "data" to model.data,
                    "xid" to XidInterceptor.getXid(),
                    "stackTrace1" to stackTrace,
                    "stackTrace2" to MBLogUtils.getCallStack()
                ), toNet = true)
        }
        model
    }

}
