/*
 * Tests the questions list inside the support tab of the main activity. setUp keeps the supportTab
 * NavHostFragment. openQuestions() clicks the bottom tab and then the questions row, idling after
 * each, and returns the list's view. screen() always reads the host's current destination. One
 * test reads the shared backend's three questions and goes back; the other points Retrofit at a
 * mock server that fails first and succeeds second, covering the error state and retry.
 */
package ir.solteren.followkade.support.questions.view

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.ariana.followkade.R
import ir.solteren.followkade.App
import ir.solteren.followkade.MainActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppTest

@RunWith(RobolectricTestRunner::class)
class QuestionsListFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun startBackend() { AppTest.backend }
    }

    private lateinit var activity: MainActivity
    private lateinit var host: NavHostFragment

    @Before fun setUp() {
        AppTest.createProviders()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Looked up once, since the host outlives the navigation inside it while its destinations
        // change.
        host = activity.supportFragmentManager.findFragmentById(R.id.supportTab) as NavHostFragment
    }

    /** Opens the support tab and its questions row, as the user does. */
    private fun openQuestions(): View {
        activity.findViewById<View>(R.id.navigation_tab_support).performClick()
        AppTest.idleUntil { true }
        screen().findViewById<View>(R.id.questionsButton).performClick()
        AppTest.idleUntil { true }
        return screen()
    }

    private fun screen() = host.childFragmentManager.primaryNavigationFragment!!.requireView()

    /**
     * Question and answer text of one row, in that order.
     */
    private fun texts(row: View) =
        listOf(R.id.question, R.id.answer).map { row.findViewById<TextView>(it).text.toString() }

    @Test fun showsTheQuestionsAndAnswersAndBackReturns() {
        val rows = openQuestions().findViewById<RecyclerView>(R.id.questions_list)
        // Waits for all three items and at least one laid-out row before reading the first.
        AppTest.idleUntil { rows.adapter!!.itemCount == 3 && rows.childCount > 0 }
        assertEquals(listOf("سفارش من کی شروع می\u200cشود؟", "بیشتر سفارش\u200cها تا ۲۴ ساعت پس از پرداخت شروع می\u200cشوند."),
            texts(rows.getChildAt(0)))

        screen().findViewById<View>(R.id.back).performClick()
        AppTest.idleUntil { true }
        // Back pops the list, leaving the support screen as the current destination.
        assertEquals(R.id.supportFragment, host.navController.currentDestination!!.id)
    }

    @Test fun aFailureShowsTheErrorStateAndRetryLoadsTheList() {
        val server = MockWebServer()
        // MockWebServer serves queued responses in order: the first load gets 500, and the retry
        // gets a one-item list.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"question_list":[{"question":"q","answer":"a"}]}"""))
        // Swapped before the tab opens, so the first questions request already goes to the mock
        // server.
        App.instance.retrofit = App.instance.retrofit.newBuilder().baseUrl(server.url("/api/v1/")).build()
        try {
            val screen = openQuestions()
            val errorState = screen.findViewById<View>(R.id.errorState)
            AppTest.idleUntil { errorState.visibility == View.VISIBLE }

            screen.findViewById<View>(R.id.retry).performClick()
            val rows = screen.findViewById<RecyclerView>(R.id.questions_list)
            // One child, because the retry's list holds a single question.
            AppTest.idleUntil { rows.childCount == 1 }
            assertEquals(View.GONE, errorState.visibility)
            assertEquals(listOf("q", "a"), texts(rows.getChildAt(0)))
        } finally {
            // Runs even when an assertion fails, so the server is always shut down.
            server.shutdown()
        }
    }
}
