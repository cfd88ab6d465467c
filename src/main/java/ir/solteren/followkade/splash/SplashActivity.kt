package ir.solteren.followkade.splash

import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import ir.solteren.followkade.App
import ir.solteren.followkade.intro.view.IntroActivity
import ir.solteren.followkade.onboarding.OnboardingActivity

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An app never opened yet starts with onboarding, whose start button goes on to the intro.
        val firstOpen = App.instance.memberDataSource.getOpenCount().blockingGet() == 0
        val nextIntent = Intent(this@SplashActivity, if (firstOpen) OnboardingActivity::class.java else IntroActivity::class.java)
        // With no transition animation, the hand-off to the next screen is not seen.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(nextIntent)
        // Finishing means back from the intro screen does not return here.
        finish()
    }
}
