/*
 * Checks with Robolectric that VersionUtil.display shows a version label in a popup window and
 * that VersionUtil.instance can restyle that label afterwards. Each test starts with the static
 * util field cleared, calls display, then reads the label back from the latest PopupWindow.
 */
package com.valralor.versiondisplay

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VersionUtilTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun clearInstance() {
        // Nulls the static util field before every test, so a label shown by an earlier test
        // cannot make a later display call get ignored.
        VersionUtil::class.java.getDeclaredField("util").apply { isAccessible = true }.set(null, null)
    }

    private fun shownLabel(): TextView {
        // Runs pending main-looper tasks so the popup is showing before it is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val pw = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(pw.isShowing)
        return pw.contentView.findViewById<TextView>(R.id.tv_version)!!
    }

    @Test
    fun displayShowsTextOnlyOnce() {
        VersionUtil.display(activity, Gravity.BOTTOM or Gravity.END, "v1")
        // This second call must leave the first label's text and gravity unchanged.
        VersionUtil.display(activity, Gravity.TOP, "v2")
        val label = shownLabel()
        assertEquals("v1", label.text.toString())
        assertEquals(Gravity.BOTTOM or Gravity.END, label.gravity)
        assertSame(activity.application, label.context)
    }

    @Test
    fun displayColoursLabel() {
        // Text colour is passed as a colour value, background as a colour resource id.
        VersionUtil.display(activity, Gravity.BOTTOM, "v1", Color.RED, android.R.color.black)
        val label = shownLabel()
        assertEquals(Color.RED, label.currentTextColor)
        assertEquals(Color.BLACK, (label.background as ColorDrawable).color)
    }

    @Test
    fun instanceChangesShownLabel() {
        // Stays null until display first runs.
        assertNull(VersionUtil.instance)
        VersionUtil.display(activity, Gravity.BOTTOM, "v1")
        VersionUtil.instance!!.setText("v2").setTextColor(Color.BLUE)
        val label = shownLabel()
        assertEquals("v2", label.text.toString())
        assertEquals(Color.BLUE, label.currentTextColor)
    }
}
