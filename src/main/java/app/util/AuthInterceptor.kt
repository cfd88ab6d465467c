package app.util

import ir.solteren.followkade.App
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor { // Adds the stored access token as the x-access-token header when one is present
    override fun intercept(chain: Interceptor.Chain): Response {
        var token: String = App.instance.memberDataSource.getToken()!!
        // With an empty token the original request is sent unchanged, with no empty header.
        if (token.length == 0) {
            return chain.proceed(chain.request())
        }
        val request = chain.request().newBuilder()
            .addHeader("x-access-token", token)
            .build()
        return chain.proceed(request)
    }
}
