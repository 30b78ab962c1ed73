package loginapi

import com.fensaren.project_common.net.RetrofitClients
import com.soldania.kds.data.login.request.LoginApi

/**
 * Provides the sign-in API over the app's API Retrofit client.
 */
class LoginApiModule {
    fun provideLoginApi(): LoginApi = RetrofitClients.apiRetrofit.create(LoginApi::class.java)
}

object LoginApiFactory {
    @JvmStatic
    fun provideLoginApi(module: LoginApiModule): LoginApi = module.provideLoginApi()
}
