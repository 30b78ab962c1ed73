/*
 * Holds the login screen's state and runs code-based login and logout. The screen fills six digit
 * states, and login joins them; only a complete six-character code reaches the repository. On
 * success the token is marked valid, the login is stored and the app switches to MainActivity,
 * while on failure the exception type chooses the toast. The loading state is raised before the
 * call and cleared on both outcomes.
 */
package com.soldania.kds.login

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import com.soldania.kds.MainActivity
import com.soldania.kds.R
import com.soldania.kds.data.login.DeviceLockedException
import com.soldania.kds.data.login.LoginIncorrectCodeException
import com.soldania.kds.data.login.repository.LoginRepository
import com.soldania.kds.model.EventModel
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.TokenValidity
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.DecimalFormat
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import strings.StringProvider
import toast.Toaster

@HiltViewModel
class LoginViewModel @Inject constructor(private val loginRepository: LoginRepository) : ViewModel() {
    val loading = mutableStateOf(false)
    /**
     * Any non-empty stored token counts as logged in.
     */
    suspend fun isLogin(): Boolean {
        return loginRepository.getLoginToken().isNotEmpty()
    }

    val eventFlow = MutableStateFlow<EventModel?>(null)

    /**
     * One state per code digit, in display order; login reads them from first to last.
     */
    val codeDigits =
        listOf(mutableStateOf(""), mutableStateOf(""), mutableStateOf(""), mutableStateOf(""), mutableStateOf(""), mutableStateOf(""))


    private suspend fun loginWithCode(activity: Activity, code: String) {
        withContext(Dispatchers.IO) {
            // If login succeeds with a null result, loading is cleared but nothing is saved and no
            // navigation happens.
            loginRepository.login(code).onSuccess { loginBean ->
                loading.value = false
                loginBean?.let {
                    // The token is marked valid and the login saved before MainActivity starts.
                    // The login activity is then finished so it leaves the back stack.
                    TokenValidity.setValid()
                    loginRepository.saveLogin(loginBean)
                    ActivityUtils.startActivity(MainActivity::class.java)
                    ActivityUtils.finishActivity(activity)
                }

            }.onFailure { exception ->
                loading.value = false
                when (exception) {

                    is CommonApiException -> {
                        Toaster.showMessage(exception.msg ?: StringProvider.getString(R.string.common_fail))
                    }

                    is DeviceLockedException -> {
                        Toaster.showMessage(
                            StringProvider.getFormattedString(
                                R.string.login_device_lock,
                                DecimalFormat("#.##").format(exception.lock_ttl / (60 * 60f))
                            )
                        )
                    }


                    is LoginIncorrectCodeException -> {
                        // From the third wrong attempt on, a long lock warning replaces the server
                        // message.
                        if (exception.count >= 3) {
                            Toaster.showLong(R.string.login_device_lock_tip)
                        } else {
                            Toaster.showMessage(exception.msg)
                        }
                    }

                    else -> {

                        Toaster.showShort(R.string.common_fail)
                    }
                }

            }
        }
    }

    fun login(activity: Activity) {
        viewModelScope.launch {
            var code = ""
            // Spaces are stripped from each digit before joining. For example, the fields
            // "1","2","3","4","5","" give "12345", which is too short, so no request is sent.
            codeDigits.forEach { code = "$code${it.value.replace(" ", "")}" }
            if (code.length == 6) {
                loading.value = true
                loginWithCode(activity, code)
            }

        }
    }

    fun logout(clearLoginInfo:Boolean) {
        viewModelScope.launch {
            // Navigation happens only when the repository returns true. The new login screen is
            // started before all activities are finished.
            if(loginRepository.logout(clearLoginInfo)) {
                ActivityUtils.startActivity(LoginActivity::class.java)
                ActivityUtils.finishAllActivities()
            }

        }
    }

}
