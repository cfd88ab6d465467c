/*
 * Builds a QuestionListViewModel from the app instance and returns it for whatever class is
 * requested, through an unchecked cast.
 */
package ir.solteren.followkade.support.questions.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.solteren.followkade.App
import app.support.questions.QuestionListViewModel

class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        QuestionListViewModel(App.instance) as T
}
