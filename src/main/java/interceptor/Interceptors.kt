/*
 * The API clients' interceptors: ServiceInterceptor sends a request to the domain its url_key
 * header names (UrlManager), CommonInterceptor adds the session token, XidInterceptor gives each
 * request a trace id that the error logs quote.
 */
package interceptor

import com.fensaren.project_common.cache.SessionStore
import com.fensaren.project_common.net.UrlManager
import java.util.UUID
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class ServiceInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlKey = request.header("url_key") ?: return chain.proceed(request)
        val builder = request.newBuilder().removeHeader("url_key")
        val domain = UrlManager.getDomain(urlKey).toHttpUrlOrNull()
        if (domain != null) {
            builder.url(request.url.newBuilder().scheme(domain.scheme).host(domain.host).port(domain.port).build())
        }
        return chain.proceed(builder.build())
    }
}

class CommonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if (SessionStore.loginToken.isNotEmpty()) builder.header("Authorization", SessionStore.loginToken)
        return chain.proceed(builder.build())
    }
}

class XidInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val id = UUID.randomUUID().toString()
        xid = id
        return chain.proceed(chain.request().newBuilder().header("xid", id).build())
    }

    companion object {
        @Volatile
        private var xid: String = ""

        /** The trace id of the latest request. */
        fun getXid(): String = xid
    }
}
