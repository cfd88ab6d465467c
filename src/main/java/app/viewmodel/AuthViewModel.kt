/*
 * Drives phone sign-in: requestCode asks the server to send a code, verifyCode confirms it and
 * stores the returned token, and resendCode repeats the send request. Each flow sets loading to
 * true, runs its call on the io scheduler, handles the outcome on the main looper, clears loading
 * in doFinally and adds its subscription to disposables, which onCleared clears. Outcomes reach
 * the screen through phoneSent, registerDone and errorMessage, and errorMessage also carries the
 * resend confirmation.
 */
package app.viewmodel

import android.app.Application
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.MemberRemoteDataSource
import app.util.SingleLiveEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import ir.solteren.followkade.App
import ir.solteren.followkade.member.entity.ErrorResponse
import ir.solteren.followkade.member.entity.RegisterResponse

class AuthViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()
    private val memberRemoteDataSource = MemberRemoteDataSource()

    private val onRegisterDone = SingleLiveEvent<Unit>()
    val registerDone: LiveData<Unit> = onRegisterDone

    private val onPhoneSentDone = SingleLiveEvent<String>()
    val phoneSent: LiveData<String> = onPhoneSentDone

    /**
     * All three flows share this one flag, so when requests overlap, the first one to finish turns
     * it off.
     */
    private val onLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = onLoading

    private val onErrorMessage = SingleLiveEvent<String>()
    val errorMessage: LiveData<String> = onErrorMessage


    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    //login
    fun requestCode(phone: String) {
        // setValue needs the main thread, so the public request methods must be called from it.
        onLoading.setValue(true)
        // Results are observed on the main looper as asynchronous messages; doFinally comes after
        // observeOn, so on success or error it clears loading on the main thread, as setValue
        // requires, and it also runs when the subscription is disposed.
        memberRemoteDataSource.requestLogin(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
            .doFinally { hideLoginLoading() }
            .subscribe({ onLoginSuccess(phone) }, { e -> onLoginError(e) })
            .addTo(disposables)
    }

    private fun hideLoginLoading() {
        onLoading.setValue(false)
    }

    private fun onLoginSuccess(phone: String) {
        onPhoneSentDone.setValue(phone)
    }

    private fun onLoginError(e: Throwable) {
        onErrorMessage.setValue("خطا در برقراری ارتباط با سرور")
        Log.e("error", e.message.orEmpty())
    }

    //verify

    fun verifyCode(phone: String, code: String) {
        onLoading.setValue(true)
        memberRemoteDataSource.confirmCode(phone, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
            .doFinally { hideVerifyLoading() }
            .subscribe({ response -> onVerifySuccess(response) }, { e -> onVerifyError(e) })
            .addTo(disposables)
    }

    private fun hideVerifyLoading() {
        onLoading.setValue(false)
    }

    private fun onVerifySuccess(response: RegisterResponse) {
        // The token is handed to setToken before registerDone fires.
        App.instance.memberDataSource.setToken(response.token)
        onRegisterDone.call()
    }

    private fun onVerifyError(e: Throwable) {

        // Retrofit raises HttpException for non-2xx replies; their error body is read as JSON into
        // ErrorResponse.
        if (e is retrofit2.HttpException) {
            Log.e("message", e.message())
            Log.e("message", e.code().toString())

            val type = object : TypeToken<ErrorResponse?>() {}.type
            val error = Gson().fromJson<ErrorResponse?>(
                e.response()?.errorBody()!!.string(),
                type
            )

            // Falls back to a fixed text when Gson yields null or the message is null.
            val errorMessage = error?.message ?: "خطا در برقراری ارتباط"
            onErrorMessage.setValue(errorMessage)

        } else {
            Log.e("message", e.message.orEmpty())
            //error message
            Log.e("message", "خطا در برقراری ارتباط")
            onErrorMessage.setValue("خطا در برقراری ارتباط")
        }
    }


    //resend

    fun resendCode(phone: String) {
        onLoading.setValue(true)
        // Resending reuses the login request but reports success through errorMessage, leaving
        // phoneSent untouched so its observers do not fire again.
        memberRemoteDataSource.requestLogin(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
            .doFinally { hideResendLoading() }
            .subscribe({ onResendSuccess() }, { e -> onResendError(e) })
            .addTo(disposables)
    }

    private fun hideResendLoading() {
        onLoading.setValue(false)
    }

    private fun onResendSuccess() {
        onErrorMessage.setValue("کد تایید مجددا ارسال شد.")
    }

    private fun onResendError(e: Throwable) {
        onErrorMessage.setValue("خطا در برقراری ارتباط با سرور")
        Log.e("error", e.message.orEmpty())
    }

}
