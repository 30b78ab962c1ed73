package orderapi

import com.fensaren.project_common.net.RetrofitClients
import com.soldania.kds.data.order.request.OrderApi

/**
 * Provides the order API over the app's API Retrofit client.
 */
class OrderApiModule {
    fun provideOrderApi(): OrderApi = RetrofitClients.apiRetrofit.create(OrderApi::class.java)
}

object OrderApiFactory {
    @JvmStatic
    fun provideOrderApi(module: OrderApiModule): OrderApi = module.provideOrderApi()
}
