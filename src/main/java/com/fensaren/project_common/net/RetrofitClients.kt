/*
 * Builds the Retrofit instances for API, payment and local calls. Each one has its own
 * OkHttpClient with a 60-second connect timeout, 120-second read and write timeouts, and Gson
 * conversion. The base URL is read from AppEnvironment when an instance is created, and the lazy
 * properties build each instance on first access, so a later environment change does not affect an
 * instance already built.
 */
package com.fensaren.project_common.net

import env.AppEnvironment
import interceptor.CommonInterceptor
import interceptor.ServiceInterceptor
import interceptor.XidInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClients {



    /**
     * One logging interceptor is shared by all three clients; each builder sets its level to NONE
     * before adding it.
     */
    private val loggingInterceptor = HttpLoggingInterceptor()


    /**
     * OkHttp runs interceptors in the order they are added: ServiceInterceptor, then
     * CommonInterceptor, then logging.
     */
    private fun createPayRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(getPayBaseUrl())
        .client(
            OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)

                .addInterceptor(ServiceInterceptor())
                .addInterceptor(CommonInterceptor())
                .addInterceptor(loggingInterceptor.apply{
                    level=HttpLoggingInterceptor.Level.NONE
                }).build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Same setup as the payment client, with XidInterceptor added before logging; apiErrorHandler
     * reads XidInterceptor.getXid() when it logs.
     */
    private fun createApiRetrofit() : Retrofit = Retrofit.Builder()
        .baseUrl(getApiBaseUrl())
        .client(
            OkHttpClient.Builder()

                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)

                .addInterceptor(ServiceInterceptor())
                .addInterceptor(CommonInterceptor())
                .addInterceptor(XidInterceptor())
                .addInterceptor(loggingInterceptor.apply{
                level=HttpLoggingInterceptor.Level.NONE
            }).build()
                )
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Uses a fixed base URL and only CommonInterceptor, without ServiceInterceptor or
     * XidInterceptor.
     */
    private fun createLocalRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl("http://10.1.150.112:8080/")
        .client(OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(CommonInterceptor())
            .addInterceptor(loggingInterceptor.apply{
            level=HttpLoggingInterceptor.Level.NONE
        }).build()
        ).addConverterFactory(GsonConverterFactory.create())
        .build()


    /**
     * In dev, this and getPayBaseUrl return the same host; outside dev, they return different
     * hosts.
     */
    fun getApiBaseUrl(): String {
        return if (AppEnvironment.isDev()) {
            "https://dev-us.api.service.example/"
        } else {
            "https://api.us.service.example/"
        }
    }


    fun getPayBaseUrl(): String {
        return if (AppEnvironment.isDev()) {
            "https://dev-us.api.service.example/"
        } else {
            "https://pay.us.service.example/"

        }
    }

    val apiRetrofit: Retrofit by lazy { createApiRetrofit() }

    private val payRetrofit: Retrofit by lazy { createPayRetrofit() }

    private val localRetrofit: Retrofit by lazy { createLocalRetrofit() }


}
