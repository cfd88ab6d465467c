/*
 * Builds MainCategoryViewModel from the application instance for any requested class;
 * CategoryFragment obtains it scoped to the activity.
 */
package ir.solteren.followkade.category.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.category.MainCategoryViewModel
import ir.solteren.followkade.App

class CategoryViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return MainCategoryViewModel(App.instance) as T
    }
}
