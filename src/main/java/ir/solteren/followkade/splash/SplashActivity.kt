package ir.solteren.followkade.splash

import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import ir.solteren.followkade.intro.view.IntroActivity

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val nextIntent = Intent(this@SplashActivity, IntroActivity::class.java)
        // With no transition animation, the hand-off to the intro screen is not seen.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(nextIntent)
        // Finishing means back from the intro screen does not return here.
        finish()
    }
}
