/*
 * Supplies the notifications view model to ViewModelProviders and builds it with the application
 * instance; CategoryFragment scopes it to the host activity.
 */
package ir.solteren.followkade.category.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ids.NotificationsViewModel
import ir.solteren.followkade.App

class ActivityViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored; this factory always builds NotificationsViewModel.
        return NotificationsViewModel(App.instance) as T
    }
}
