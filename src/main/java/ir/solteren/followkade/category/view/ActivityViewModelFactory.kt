package ir.solteren.followkade.category.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.support.questions.QuestionListViewModel
import ir.solteren.followkade.App

class ActivityViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored; this factory always builds QuestionListViewModel.
        return QuestionListViewModel(App.instance) as T
    }
}
