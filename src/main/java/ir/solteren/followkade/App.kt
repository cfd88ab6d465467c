/*
 * Application class that builds the process-wide objects: the preferences store, the Retrofit
 * client and the analytics handle. onCreate publishes the instance in the companion first, then
 * creates preferences and Retrofit. Any code that reaches these through App.instance must
 * therefore run after onCreate.
 */
package ir.solteren.followkade

import app.data.AppPreferences
import app.system.SystemProperties
import app.util.AuthInterceptor
import app.util.DimenUtils
import app.util.OperatorHeaderInterceptor
import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class App : Application() {

    var enabled = true
    var configured = false
    private var tag = ""
    var analytics : FirebaseAnalytics? = null
        private set

    lateinit var retrofit: Retrofit
    lateinit var memberDataSource: AppPreferences


    private fun initRetrofit() {

        // Field names map from camelCase to snake_case JSON keys, for example buttonText to
        // button_text. Dates are parsed in the given pattern.
        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .setLenient()
            .create()

        val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

        // Interceptors run in the order added, so the changes from AuthInterceptor and
        // OperatorHeaderInterceptor are already in place when the logging interceptor sees the
        // request. Level NONE makes logging record nothing.
        val client = OkHttpClient().newBuilder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor())
            .addInterceptor(OperatorHeaderInterceptor())
            .addInterceptor(logging)
            .build()

        // The followkade.baseUrl system property overrides the default base URL; Retrofit requires
        // the base URL to end with a slash.
        retrofit = Retrofit.Builder()
            .baseUrl(SystemProperties.getSystemProperty("followkade.baseUrl") ?: "https://backend.example/api/v1/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        DimenUtils.init(this)

        memberDataSource = AppPreferences(instance)

        initRetrofit()
        analytics = FirebaseAnalytics.getInstance(this)
    }

    companion object {
        lateinit var instance: App
            private set

    }

}
