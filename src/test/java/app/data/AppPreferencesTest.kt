/*
 * Robolectric tests of AppPreferences on the test application: the token, where empty counts as
 * none, the open counter, two last-seen ids that default to -1, and a publisher. Reads often go
 * through a fresh instance, so each check shows the value was stored, not just kept in one object.
 */
package app.data

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {

    private fun prefs() = AppPreferences(RuntimeEnvironment.getApplication())

    /**
     * Clears the io scheduler override set by the publisher test so it cannot affect other tests.
     */
    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun tokenIsKeptAndAnEmptyOneCountsAsNone() {
        assertFalse(prefs().hasToken())
        assertEquals("", prefs().getToken())
        prefs().setToken("abc")
        assertTrue(prefs().hasToken())
        assertEquals("abc", prefs().getToken())
        prefs().setToken("")
        assertFalse(prefs().hasToken())
    }

    @Test
    fun eachOpenAddsOneStartingFromOne() {
        val prefs = prefs()
        assertEquals(0, prefs.getOpenCount().blockingGet())
        prefs.trackAppOpen().blockingAwait()
        assertEquals(1, prefs.getOpenCount().blockingGet())
        prefs.trackAppOpen().blockingAwait()
        assertEquals(2, prefs().getOpenCount().blockingGet())
    }

    @Test
    fun lastIdsAreMinusOneUntilSetAndKeptApart() {
        val prefs = prefs()
        assertEquals(-1, prefs.getLastNotifId().blockingGet())
        assertEquals(-1, prefs.getLastPromotionId().blockingGet())
        prefs.setLastNotifId(12).blockingAwait()
        assertEquals(12, prefs().getLastNotifId().blockingGet())
        // Setting the notification id left the promotion id at -1, so the two use separate keys.
        assertEquals(-1, prefs().getLastPromotionId().blockingGet())
        prefs.setLastPromotionId(5).blockingAwait()
        assertEquals(5, prefs().getLastPromotionId().blockingGet())
        assertEquals(12, prefs().getLastNotifId().blockingGet())
    }

    @Test
    fun emitReachesTheSubscribersOfThePublisher() {
        // Trampoline runs io work at once on the test thread, so both emits are delivered before
        // the count is checked.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val prefs = prefs()
        val observer = prefs.getPublisher().test()
        prefs.emit()
        prefs.emit()
        observer.assertValueCount(2)
    }
}
