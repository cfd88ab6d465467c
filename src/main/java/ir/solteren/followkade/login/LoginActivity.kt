/*
 * Handles the first step of phone login. It checks the typed number, asks AuthViewModel to send a
 * code, and on phoneSent passes the number to ConfirmActivity and closes itself. While loading,
 * the submit button is swapped for a progress bar. ViewModel errors are shown as toasts, and a
 * help button opens a hint bottom sheet.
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
import app.hint.HintBottomSheetDialog
import app.ids.ViewIds
import app.util.isIranMobileNumber
import app.viewmodel.AuthViewModel
import com.ariana.followkade.R
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import ir.solteren.followkade.App

class LoginActivity : AppCompatActivity() {

    private lateinit var viewModel: AuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // This AuthViewModel is scoped to this activity. ConfirmActivity gets its own instance, so
        // the number reaches it only through the intent extra.
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(AuthViewModel::class.java)

        findViewById<AppCompatTextView>(ViewIds.submitButton).setOnClickListener {
            val phone =  findViewById<AppCompatEditText>(ViewIds.phoneInput).text.toString()
            // Numbers that fail this check never reach the ViewModel; the user only sees a toast.
            if (phone.isIranMobileNumber()) {
                viewModel.requestCode(phone)
            } else {
                Toast.makeText(this, "شماره موبایل معتبر نمی\u200cباشد.", Toast.LENGTH_LONG).show()
            }
        }

        findViewById<AppCompatButton>(ViewIds.helpButton).setOnClickListener {
            HintBottomSheetDialog(this).show()
        }

        viewModel.loading.observe(this) {
            if (it) {
                findViewById<DilatingDotsProgressBar>(ViewIds.progressBar).showNow()
                findViewById<AppCompatTextView>(ViewIds.submitButton).visibility = View.INVISIBLE
            } else {
                findViewById<DilatingDotsProgressBar>(ViewIds.progressBar).hideNow()
                findViewById<AppCompatTextView>(ViewIds.submitButton).visibility = View.VISIBLE
            }
        }
        viewModel.errorMessage.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }
        viewModel.phoneSent.observe(this) {
            Toast.makeText(this, "کد تایید به موبایل شما ارسال شد.", Toast.LENGTH_LONG).show()
            val intent = Intent(this, ConfirmActivity::class.java)
            // The key must match the "phone" extra that ConfirmActivity reads. The value is the
            // one phoneSent emits, not the raw text from the field.
            intent.putExtra("phone", it)
            startActivity(intent)
            // Finishing here means Back from ConfirmActivity does not reopen this form.
            finish()
        }
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds an AuthViewModel on App.instance.
            return AuthViewModel(App.instance) as T
        }
    }
}
