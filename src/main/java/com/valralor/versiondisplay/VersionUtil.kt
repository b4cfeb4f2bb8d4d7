/*
 * Shows a text label in a PopupWindow over an activity, at most once while the companion's stored
 * instance is set. The constructor inflates the popup layout into a full-width window that takes
 * no touches or focus. Each setter finds the same TextView, changes it and returns the instance so
 * calls chain. display builds the instance, applies the setters, then posts show, and keeps the
 * result in a static field.
 */
package com.valralor.versiondisplay

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

class VersionUtil(activity: Activity) {

    private var pw: PopupWindow? = null

    init {
        val layoutInflater =
            activity.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating against the content view with attachToRoot false resolves the root's layout
        // params without adding the view to that parent.
        val customView: View =
            layoutInflater.inflate(
                R.layout.popup,
                activity.findViewById<ViewGroup>(android.R.id.content),
                false
            )
        pw = PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A non-touchable popup lets taps reach the activity underneath.
        this.pw?.isTouchable = false
        this.pw?.isOutsideTouchable = true
        this.pw?.isFocusable = false
    }

    /**
     * Aligns text inside the TextView, whereas show's gravity places the whole window.
     */
    fun setGravity(gravity: Int): VersionUtil {
        pw?.contentView?.findViewById<TextView>(R.id.tv_version)?.let {
            it.gravity = gravity
        }
        return this
    }

    fun setText(version: String): VersionUtil {
        pw?.contentView?.findViewById<TextView>(R.id.tv_version)?.text = version
        return this
    }

    fun setTextColor(color: Int): VersionUtil {
        pw?.contentView?.findViewById<TextView>(R.id.tv_version)?.setTextColor(color)
        return this
    }

    fun setTextBackgroundResource(backgroundRes: Int): VersionUtil {
        pw?.contentView?.findViewById<TextView>(R.id.tv_version)?.setBackgroundResource(backgroundRes)
        return this
    }

    private fun show(activity: Activity, gravity: Int): VersionUtil {
        // Posted, as the activity's window has no token yet while onCreate runs.
        val parent = activity.window.decorView
        // Zero offsets put the window flush against the edge that gravity picks.
        parent.post { pw?.showAtLocation(parent, gravity, 0, 0) }
        return this
    }

    companion object {

        private var util: VersionUtil? = null
        val instance: VersionUtil?
            get() = util

        fun display(activity: Activity, gravity: Int, text: String) {
            // A second call is ignored, even with different text or gravity.
            if (util == null) {
                util = VersionUtil(activity).setGravity(gravity).setText(text)
                    .show(activity, gravity)
            }
        }

        fun display(
            activity: Activity,
            gravity: Int,
            text: String,
            textColor: Int,
            backgroundRes: Int
        ) {
            if (util == null) {
                util = VersionUtil(activity).setGravity(gravity).setText(text)
                    .setTextColor(textColor)
                    .setTextBackgroundResource(backgroundRes)
                    .show(activity, gravity)
            }
        }
    }


}
