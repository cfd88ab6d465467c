/*
 * Loads the support question list once, turns each question into a list item for the menu adapter,
 * and exposes loading and error flags for the screen. The request runs on the io scheduler, and
 * results arrive on the main looper. The subscription is cleared in onCleared.
 */
package app.support.questions

import android.app.Application
import android.os.Looper
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.menu.holder.MenuItemViewHolderFactory
import app.rx.SchedulerProvider
import app.support.data.QuestionRepository
import app.support.questionwidget.QuestionWidgetItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ir.solteren.followkade.support.questions.entity.QuestionListResponse
import io.reactivex.rxkotlin.addTo

class QuestionListViewModel(application: Application) : AndroidViewModel(application) {


    private val mutableQuestions = MutableLiveData<List<MenuItemViewHolderFactory>>()
    val questions: LiveData<List<MenuItemViewHolderFactory>> = mutableQuestions

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableError = MutableLiveData<Boolean>()
    val error: LiveData<Boolean> = mutableError


    private val disposables = CompositeDisposable()
    private val questionListDataSource = QuestionRepository()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun loadQuestions() {
        // Loads only while nothing is stored; a failed load, or a response whose questionList is
        // null, leaves the value null, so the next call retries.
        if (mutableQuestions.value == null) {
            mutableError.value = false
            // The error flag is set directly and so needs a main-thread caller, while loading goes
            // through postValue.
            mutableLoading.postValue(true)

            questionListDataSource.loadQuestions()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))
                .doFinally { onLoadingFinished() }
                .subscribe(::onQuestionsLoaded, ::onQuestionsError)
                .addTo(disposables)
        }
    }

    private fun onQuestionsLoaded(response: QuestionListResponse) {
        // Each QuestionItem becomes one QuestionWidgetItem, keeping the response order.
        mutableQuestions.value = response.questionList?.map { QuestionWidgetItem(it) }
        mutableError.value = false
    }

    /**
     * Leaves the questions as they were and logs the message, or an empty string when there is
     * none.
     */
    private fun onQuestionsError(e: Throwable) {
        mutableError.value = true
        Log.e("error", e.message ?: "")
    }

    private fun onLoadingFinished() {
        mutableLoading.postValue(false)
    }


}
