/*
 * Starts the main activity under Robolectric and checks that its first screen shows at least one
 * text.
 */
package ru.lanbeto.app

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsTheFirstScreen() {
        // setup() runs the activity through create, start and resume before the screen is read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val texts = Screen(activity).texts()
        assertTrue(texts.toString(), texts.isNotEmpty())
    }
}
