/*
 * Handles the second step of phone login. It takes the phone number passed in by LoginActivity and
 * lets the user submit or resend the verification code through AuthViewModel. Once registerDone
 * fires, it opens MainActivity. While a request is loading, the verify button is hidden and a
 * progress bar is shown. Errors from the ViewModel appear as toasts.
 */
package ir.solteren.followkade.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.ids.ViewIds
import app.viewmodel.AuthViewModel
import com.ariana.followkade.R
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity

class ConfirmActivity : AppCompatActivity() {

    private lateinit var viewModel: AuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm)

        // The phone number comes only from the "phone" extra that LoginActivity sets. Without it,
        // onCreate returns here before the ViewModel exists, so no listener or observer is
        // attached.
        val phone = intent.getStringExtra("phone") ?: return
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(AuthViewModel::class.java)

        findViewById<AppCompatTextView>(ViewIds.verifyButton).setOnClickListener {
            val code =  findViewById<AppCompatEditText>(ViewIds.codeInput).text.toString()
            // Only a fully empty field is rejected here, with a toast. Any other text, including
            // spaces, is passed to verifyCode as it is.
            if (code != "") {
                viewModel.verifyCode(phone, code)
            } else {
                Toast.makeText(this, "لطفا کد تایید را وارد نمایید.", Toast.LENGTH_LONG).show()
            }
        }

        findViewById<AppCompatButton>(ViewIds.resendButton).setOnClickListener {
            viewModel.resendCode(phone)
        }

        viewModel.loading.observe(this) {
            if (it) {
                findViewById<DilatingDotsProgressBar>(ViewIds.progressBar).showNow()
                // INVISIBLE rather than GONE keeps the button's space in the layout while it is
                // hidden, and the button cannot be tapped again during the request.
                findViewById<AppCompatTextView>(ViewIds.verifyButton).visibility = View.INVISIBLE
            } else {
                findViewById<DilatingDotsProgressBar>(ViewIds.progressBar).hideNow()
                findViewById<AppCompatTextView>(ViewIds.verifyButton).visibility = View.VISIBLE
            }
        }
        viewModel.errorMessage.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }
        viewModel.registerDone.observe(this) {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing removes the confirm screen, so Back from MainActivity does not return to
            // code entry.
            finish()
        }
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return AuthViewModel(App.instance) as T
        }
    }
}
