/*
 * Submits an order and reports its progress to the UI through LiveData. submit blanks the title
 * and sets loading, runs a validation Single on the io scheduler, turns a passing result into a
 * repository createOrder call and observes the outcome on the main looper. A failed validation
 * becomes an IllegalArgumentException that carries its message, so it reaches onSubmitError just
 * like a network failure. On every outcome onSubmitFinally restores the button title and clears
 * loading. Success emits the payment URL, and errors go to the error event or, for a 403, to the
 * dialog event.
 */
package orderviewmodel

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.order.datasource.OrderDataSource
import app.rx.SchedulerProvider
import app.util.SingleLiveEvent
import com.ariana.followkade.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ir.solteren.followkade.App
import ir.solteren.followkade.member.entity.ErrorResponse
import ir.solteren.followkade.order.entity.SubmitOrderResponse
import retrofit2.HttpException
import io.reactivex.rxkotlin.addTo

class OrderViewModel(application: Application) : AndroidViewModel(application) {
    private val mutableTitle = MutableLiveData<String>()
    val title: LiveData<String> = mutableTitle
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading
    private val mutableErrorMessage = SingleLiveEvent<String?>()
    val errorMessage: LiveData<String?> = mutableErrorMessage
    private val mutableDialogMessage = SingleLiveEvent<String>()
    val dialogMessage: LiveData<String> = mutableDialogMessage
    private val mutablePaymentUrl = SingleLiveEvent<String>()
    val paymentUrl: LiveData<String> = mutablePaymentUrl
    private val disposables = CompositeDisposable()
    private val orderRepository = OrderDataSource()

    override fun onCleared() {
        // Disposing the pending submits stops their callbacks from writing LiveData after the
        // ViewModel is gone.
        disposables.dispose()
        super.onCleared()
    }

    private fun invalidLinkResult(): Pair<Boolean, String> {
        return Pair(false, "لینک پست وارد شده معتبر نمیباشد.لطفا راهنمای کپی کردن لینک را ملاحظه کنید.")
    }

    private fun validResult(): Pair<Boolean, String> {
        return Pair(true, "")
    }

    private fun submitOrder(
        type: Int,
        categoryId: Int,
        serviceId: Int,
        packageId: Int,
        link: String,
        result: Pair<Boolean, String>
    ): Single<SubmitOrderResponse> {
        // When result.first is false, validation failed, and its message in result.second becomes
        // the error that onSubmitError shows unchanged.
        return if (result.first) {
            orderRepository.createOrder(
                type,
                categoryId,
                serviceId,
                packageId,
                link
            )
        } else Single.error(
            IllegalArgumentException(
                result.second
            )
        )
    }

    private fun onSubmitFinally() {
        mutableTitle.value = getApplication<Application>().getString(R.string.order_button_text)
        mutableLoading.value = false
    }

    private fun onSubmitSuccess(response: SubmitOrderResponse) {
        mutablePaymentUrl.value = response.url
    }

    private fun onSubmitError(error: Throwable) {
        val bundle = Bundle()
        // The raw throwable message is logged before it is mapped to user text, so analytics sees
        // the real cause.
        bundle.putString("payment_exception", error.message)
        App.instance.analytics?.logEvent("payment_exception", bundle)

        var errorMessage = getApplication<Application>().getString(R.string.general_error_text)

        if (error is HttpException) {
            // A 403 body is parsed as ErrorResponse, and its message goes to the dialog rather
            // than the error event. A null message, or a missing or unreadable body, falls back to
            // the general error text.
            if (error.code() == 403) {
                val errorType = object : TypeToken<ErrorResponse>() {}.type
                errorMessage = runCatching {
                    Gson().fromJson<ErrorResponse>(
                        error.response()?.errorBody()?.string(),
                        errorType
                    )
                }.getOrNull()?.message ?: errorMessage
                mutableDialogMessage.value = errorMessage
                return
            }
        }

        // Validation failures arrive here as IllegalArgumentException and show their own text.
        // Every other error, including HTTP codes other than 403, shows the general error text.
        if (error is IllegalArgumentException) {
            mutableErrorMessage.value = error.message
            return
        }

        mutableErrorMessage.value = errorMessage
    }

    private fun validation(appId: Int, isPost: Boolean, link: String): Single<Pair<Boolean, String>> {
        // Only app 2 needs a post link that starts with http
        return if (appId == 2) {
            if (isPost) {
                // With appId 2 and a post, a link that begins with http or https passes, while one
                // that begins with www fails with the invalid-link message.
                if (link.startsWith("http")) Single.fromCallable { validLinkResult() }
                else Single.fromCallable { invalidLinkResult() }
            } else Single.fromCallable { validResult() }
        } else Single.fromCallable { passedValidationResult() }
    }

    private fun passedValidationResult(): Pair<Boolean, String> {
        return Pair(
            true, ""
        )
    }

    private fun validLinkResult(): Pair<Boolean, String> {
        return Pair(true, "")
    }

    fun submit(
        type: Int,
        appId: Int,
        categoryId: Int,
        serviceId: Int,
        packageId: Int,
        isPost: Boolean,
        link: String
    ) {
        // The title is blanked while the request runs, and onSubmitFinally puts back the button
        // text.
        mutableTitle.value = ""
        mutableLoading.value = true
        // subscribeOn here also covers the createOrder Single subscribed inside flatMap, so the
        // network call runs on io. observeOn with async true posts the results to the main looper
        // as asynchronous messages.
        validation(appId, isPost, link)
            .subscribeOn(SchedulerProvider.io())
            .flatMap {
                submitOrder(
                    type, categoryId, serviceId, packageId, link, it
                )
            }
            .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
            .doFinally(::onSubmitFinally)
            .subscribe(::onSubmitSuccess, ::onSubmitError)
            .addTo(disposables)
    }
}
