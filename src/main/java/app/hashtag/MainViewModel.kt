/*
 * A ViewModel that holds no state or logic of its own.
 */
package app.hashtag

import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel()
