/*
 * Logs a kitchen display tablet in and out and keeps its session in two places: SessionStore and
 * the persisted AppCache, written under matching string keys. Getters read SessionStore first and
 * fall back to AppCache when the value there is empty. login only reports the server's answer as a
 * Result, so a caller must pass the returned model to saveLogin before deviceDetail can build its
 * request from the cached login. Every request goes through apiCall, which runs on IO and turns
 * thrown errors into an error BaseModel, so callers only ever branch on response.code.
 */
package com.soldania.kds.data.login.repository

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.soldania.kds.data.login.DeviceLockedException
import com.soldania.kds.data.login.LoginIncorrectCodeException
import com.soldania.kds.data.login.model.LoginModel
import com.soldania.kds.data.login.request.LoginApi
import com.fensaren.project_common.cache.AppCache
import com.fensaren.project_common.cache.SessionStore
import com.fensaren.project_common.log.MBLogUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.TokenValidity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import interceptor.XidInterceptor

class LoginRepository(
    private val context: Context,
    private val loginApi: LoginApi
) {
    suspend fun getDeviceId(): String {
        // Falls back to the persisted "device_id" only when SessionStore holds an empty value; the
        // other string getters follow the same pattern.
        return SessionStore.deviceId.ifEmpty { AppCache.getString(context, "device_id", "") }
    }

    suspend fun getDeviceName(): String {
        return SessionStore.deviceName.ifEmpty { AppCache.getString(context, "device_name", "") }
    }

    suspend fun getLoginModel(): LoginModel? {
        val loginJson = AppCache.getString(context, "login", "")
        return if (StringUtils.isEmpty(loginJson)) {
            null
        } else {
            // A malformed stored JSON is swallowed and treated like a missing login, so callers
            // see null in both cases.
            try {
                GsonUtils.fromJson(loginJson, LoginModel::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    suspend fun getLoginToken(): String {
        return SessionStore.loginToken.ifEmpty { AppCache.getString(context, "login_token", "") }
    }

    suspend fun getOrderTypeList(): List<String>? {
        val orderTypeListJson = AppCache.getString(context, "order_type_list", "")
        return if (StringUtils.isEmpty(orderTypeListJson)) {
            null
        } else {
            try {
                // Gson parses against the raw List type, so any parse exception gives null, the
                // same result as a missing entry.
                GsonUtils.fromJson(orderTypeListJson, List::class.java) as List<String>
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Nothing is saved here; on success the caller gets the model and decides whether to call
     * saveLogin.
     */
    suspend fun login(loginCode: String): Result<LoginModel?> {
        val params = mapOf<String, Any>(
            "login_code" to loginCode,
            "ip" to NetworkUtils.getIPAddress(true),
            "device_type" to "tablet",
            "device_model" to DeviceUtils.getModel()
        )
        val response = apiCall {
            loginApi.login(params)
        }
        // Code 0 means success even when data is null, which is why the Result type is nullable.
        if (response.code == 0) {
            return Result.success(response.data)
        }
        // Error responses may still carry data, which supplies the failed-attempt count and lock
        // time below.
        val data = response.data
        return when (response.code) {
            // Wrong login code: a missing failed_count becomes 0 and a null reason becomes an
            // empty string.
            60001 -> Result.failure(
                LoginIncorrectCodeException(
                    count = data?.failed_count ?: 0,
                    msg = response.reason.orEmpty()
                )
            )

            // Device locked: a missing lock_ttl becomes 0L.
            60002 -> Result.failure(
                DeviceLockedException(lock_ttl = data?.lock_ttl ?: 0L)
            )

            else -> Result.failure(
                CommonApiException(reason = response.reason)
            )
        }
    }

    /**
     * userId is filled from the device id, so the user_id and device_id keys always hold the same
     * value.
     */
    suspend fun saveLogin(loginModel: LoginModel) {
        SessionStore.update(
            token = loginModel.token,
            deviceId = loginModel.kds_device_info.id,
            deviceName = loginModel.kds_device_info.name,
            userId = loginModel.kds_device_info.id,
            shopName = loginModel.kds_device_info.shop_name
        )
        // These keys must stay in step with the getters above and with the removals in
        // clearSession.
        AppCache.edit(context) {
            it[stringPreferencesKey("login_token")] = loginModel.token
            it[stringPreferencesKey("device_name")] = loginModel.kds_device_info.name
            it[stringPreferencesKey("device_id")] = loginModel.kds_device_info.id
            // The whole model is stored as JSON so getLoginModel can rebuild it later.
            it[stringPreferencesKey("login")] = GsonUtils.toJson(loginModel)
            it[stringPreferencesKey("current_shop_name")] = loginModel.kds_device_info.shop_name
            it[stringPreferencesKey("user_id")] = loginModel.kds_device_info.id
        }
    }

    suspend fun deviceDetail(): Result<Boolean> {
        val loginModel = getLoginModel()
        // Without a saved login, both ids fall back to empty strings and the request is still
        // sent.
        val kdsDeviceId = loginModel?.kds_device_info?.id.orEmpty()
        val shopId = loginModel?.kds_device_info?.shop_id.orEmpty()
        val params = mapOf<String, Any>(
            "kds_device_id" to kdsDeviceId,
            "shop_id" to shopId
        )
        val response = apiCall {
            loginApi.deviceDetail(params)
        }
        // A server error, or an exception converted by apiCall, yields success(false) rather than
        // a failure, and leaves the cached name and order types untouched.
        if (response.code != 0) {
            return Result.success(false)
        }
        val deviceName = response.data?.name.orEmpty()
        val currentLoginModel = loginModel
        if (currentLoginModel != null) {
            // The cached model is changed in place and saved again, so both stores get the
            // server's current device name.
            currentLoginModel.kds_device_info.name = deviceName
            saveLogin(currentLoginModel)
        }
        val deviceInfo = response.data
        // The list is always saved, even when empty; with no display_setting, "[]" is stored and
        // getOrderTypeList then returns an empty list instead of null.
        val orderTypeList = mutableListOf<String>()
        deviceInfo?.display_setting?.let { displaySetting ->
            if (displaySetting.order_display.order_type_display.isNotEmpty()) {
                displaySetting.order_display.order_type_display.forEach { orderTypeDisplay ->
                    if (orderTypeDisplay.is_display) {
                        orderTypeList.add(orderTypeDisplay.type)
                    }
                }
            }
        }
        saveOrderTypeList(orderTypeList)
        return Result.success(true)
    }

    suspend fun saveOrderTypeList(orderTypeList: List<String>) {
        AppCache.saveString(
            context,
            "order_type_list",
            GsonUtils.toJson(orderTypeList)
        )
    }

    /**
     * The logout call's result is ignored, and the local session is cleared whether or not the API
     * is called, so this always returns true.
     */
    suspend fun logout(isApiLogout: Boolean): Boolean {
        // The token is read before clearSession runs, because afterwards it would be gone.
        val params = mapOf<String, Any>("authorizationHeader" to getLoginToken())
        if (isApiLogout) {
            apiCall {
                loginApi.logout(params)
            }
        }
        clearSession()
        return true
    }

    suspend fun clearSession() {
        SessionStore.clear()
        AppCache.edit(context) {
            // The "order_type_list" entry is not removed here, so it is still stored after logout.
            it.remove(stringPreferencesKey("login"))
            it.remove(stringPreferencesKey("login_token"))
            it.remove(stringPreferencesKey("device_name"))
            it.remove(stringPreferencesKey("device_id"))
            it.remove(stringPreferencesKey("current_shop_name"))
            it.remove(stringPreferencesKey("user_id"))
        }
    }

    // Runs the request on IO, logs non-zero codes and turns failures into an error response.
    private suspend fun <T> apiCall(
        call: suspend () -> BaseModel<T>
    ): BaseModel<T> {
        // The stack is captured before switching to IO so it shows the caller; stackTrace2 is
        // taken later, where the log is written.
        val stackTrace1 = MBLogUtils.getCallStack()
        return withContext(Dispatchers.IO) {
            val response = try {
                call()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                val isHttp401 = throwable is HttpException && throwable.code() == 401
                // An HTTP 401 marks the token invalid for the whole app before the error is
                // converted.
                if (isHttp401) TokenValidity.setInvalid()
                val exception = ApiException.fromThrowable(throwable)
                // The throwable becomes an ordinary BaseModel, so callers see a non-zero code
                // instead of an exception.
                val errorResponse = exception.toResponse<T>()
                MBLogUtils.log(
                    "apiErrorHandler",
                    data = mapOf(
                        "phase" to 1,
                        "exception" to throwable.javaClass.simpleName,
                        "e.code" to if (throwable is HttpException) throwable.code() else "",
                        "code" to errorResponse.code,
                        "msg" to errorResponse.msg,
                        "type" to exception.type.name,
                        "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"),
                        "xid" to XidInterceptor.getXid(),
                        "stackTrace1" to stackTrace1,
                        "stackTrace2" to MBLogUtils.getCallStack()
                    ),
                    toNet = true
                )
                // Returning early skips logIfFailed, so each thrown failure is logged once, as
                // phase 1.
                return@withContext errorResponse
            }
            // Phase 2 covers responses the server did return but with a non-zero code.
            logIfFailed(response, stackTrace1)
            response
        }
    }

    private fun <T> logIfFailed(response: BaseModel<T>, stackTrace1: String) {
        // Successful responses produce no log entry.
        if (response.code != 0) {
            MBLogUtils.log(
                "apiErrorHandler",
                data = mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to XidInterceptor.getXid(),
                    "stackTrace1" to stackTrace1,
                    "stackTrace2" to MBLogUtils.getCallStack()
                ),
                toNet = true
            )
        }
    }
}
