/*
 * Decides which screen the app opens on. It asks SplashViewModel to check the login status, then
 * waits for one of three navigation LiveData to fire and opens MainActivity, PostActivity or
 * LoginActivity. While the check runs, a progress bar follows the loading flag.
 */
package ir.solteren.followkade.intro.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.ids.ViewIds
import app.splash.SplashViewModel
import com.ariana.followkade.R
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity
import ir.solteren.followkade.hashtag.pro.post.PostActivity
import ir.solteren.followkade.login.LoginActivity

class IntroActivity : AppCompatActivity() {
    private lateinit var viewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(SplashViewModel::class.java)
        // The check starts before the observers are attached. LiveData still gives its latest
        // value to an observer once the activity is started, so a result set early is not lost.
        viewModel.checkLoginStatus()
        // Every navigation branch finishes this activity, so Back does not return to the intro.
        viewModel.mainNavigation.observe(this) {
            startActivity(Intent(applicationContext, MainActivity::class.java))
            finish()
        }
        viewModel.authNavigation.observe(this) {
            startActivity(Intent(applicationContext, PostActivity::class.java))
            finish()
        }
        viewModel.loginNavigation.observe(this) {
            startActivity(Intent(applicationContext, LoginActivity::class.java))
            finish()
        }
        viewModel.loading.observe(this) {
            if (it)
                findViewById<DilatingDotsProgressBar>(ViewIds.progressBar).showNow()
            else
                findViewById<DilatingDotsProgressBar>(ViewIds.progressBar).hideNow()
        }
        viewModel.messages.observe(this) {
        }
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Ignores modelClass and always returns a SplashViewModel built on App.instance.
            return SplashViewModel(App.instance) as T
        }
    }
}
