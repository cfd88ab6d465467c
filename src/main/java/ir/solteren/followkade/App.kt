package ir.solteren.followkade

import app.data.AppPreferences
import app.util.AuthInterceptor
import app.util.DimenUtils
import app.util.OperatorHeaderInterceptor
import com.google.firebase.analytics.FirebaseAnalytics
import g7.x_2
import j4.d_2
import j4.g_2
import o0.b_2
import r7.a_2
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class App : b_2() {

    var enabled = true
    var configured = false
    private var tag = ""
    var analytics : FirebaseAnalytics? = null
        private set

    lateinit var retrofit: Retrofit
    lateinit var memberDataSource: AppPreferences


    private fun initRetrofit() {

        val gson = g_2()
            .d(d_2.LOWER_CASE_WITH_UNDERSCORES)
            .c("yyyy-MM-dd HH:mm:ss")
            .e()
            .b()

        val logging = a_2().e(a_2.a_3.NONE)

        val client = x_2().A()
            .e(30, TimeUnit.SECONDS)
            .f(30, TimeUnit.SECONDS)
            .a(AuthInterceptor())
            .a(OperatorHeaderInterceptor())
            .a(logging)
            .b()

        // Retrofit requires the base URL to end with "/"; "order/list" then resolves to
        // ".../api/v1/order/list".
        retrofit = Retrofit.Builder()
            .baseUrl("https://backend.example/api/v1/")
            .g(client)
            .b(w7.a_2.f(gson))
            .a(v7.g_2.d())
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        // instance is set first because AppPreferences is built from it, and other classes read
        // App.instance.
        instance = this

        DimenUtils.init(this)

        memberDataSource = AppPreferences(instance)

        // Retrofit is built after memberDataSource, so both exist before onCreate returns.
        initRetrofit()
        analytics = FirebaseAnalytics.getInstance(this)
    }

    companion object {
        lateinit var instance: App
            private set

    }

}
