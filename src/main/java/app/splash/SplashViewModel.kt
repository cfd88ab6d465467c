/*
 * Decides where the splash screen goes next and reports loading and navigation through LiveData.
 * With a stored token it goes straight to main. Otherwise it requests the intro, and the reply
 * leads to auth, login, or a registration request that stores a new token. All callbacks run on
 * the main looper, and every subscription is held in one CompositeDisposable that is disposed when
 * the ViewModel is cleared.
 */
package app.splash

import android.app.Application
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.MemberRemoteDataSource
import app.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import ir.solteren.followkade.App
import ir.solteren.followkade.member.entity.IntroResponse
import ir.solteren.followkade.member.entity.RegisterResponse
import java.util.TimeZone

class SplashViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()

    private val memberRemoteDataSource = MemberRemoteDataSource()

    /**
     * SingleLiveEvent is used for navigation, so each event is delivered once and not replayed to
     * a new observer.
     */
    private val mainEvent = SingleLiveEvent<Unit>()

    val mainNavigation: LiveData<Unit> = mainEvent

    private val authEvent = SingleLiveEvent<Unit>()

    val authNavigation: LiveData<Unit> = authEvent

    private val loginEvent = SingleLiveEvent<Unit>()

    val loginNavigation: LiveData<Unit> = loginEvent

    private val isLoading = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean> = isLoading

    private val messageEvent = SingleLiveEvent<String>()

    val messages: LiveData<String> = messageEvent

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun checkLoginStatus() {
        if (App.instance.memberDataSource.hasToken()) {
            mainEvent.call()
        } else {
            isLoading.value = true
            memberRemoteDataSource.getIntro()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
                // Before the result is handled, so it does not end the registration's loading.
                .doOnEvent { _, _ ->
                    onIntroFinished()
                }
                .subscribe({ introResponse ->
                    onIntroResponse(introResponse)
                }, { error ->
                    onIntroError(error)
                }).addTo(disposables)
        }
    }

    private fun onIntroFinished() {
        isLoading.value = false
    }

    private fun onIntroResponse(introResponse: IntroResponse) {
        // needToAuth is checked first, so a reply with both flags set leads to auth, not login.
        if (introResponse.needToAuth) {
            authEvent.call()
        } else if (introResponse.forceToLogin) {
            loginEvent.call()
        } else {
            fetchRegistration()
        }
    }

    private fun onIntroError(error: Throwable) {
        // The outcome of an intro failure depends on the device's default time zone. Any zone id
        // other than "Asia/Tehran" leads to auth. That exact id leads to main.
        if (TimeZone.getDefault().id != "Asia/Tehran") {
            authEvent.call()
        } else {
            mainEvent.call()
        }
    }

    private fun fetchRegistration() {
        // Sets loading to true again, because the intro's doOnEvent has already cleared it by the
        // time this runs.
        isLoading.value = true
        memberRemoteDataSource.getRegistration()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
            .doFinally {
                onRegistrationFinished()
            }
            .subscribe({ response ->
                onRegistrationSuccess(response)
            }, { error ->
                onRegistrationError(error)
            }).addTo(disposables)
    }

    private fun onRegistrationFinished() {
        isLoading.value = false
    }

    private fun onRegistrationSuccess(response: RegisterResponse) {
        // Storing the token makes the next checkLoginStatus skip the network and go straight to
        // main.
        App.instance.memberDataSource.setToken(response.token)
        mainEvent.call()
    }

    private fun onRegistrationError(error: Throwable) {
        // A registration failure also leads to main, just without a stored token.
        mainEvent.call()
    }
}
