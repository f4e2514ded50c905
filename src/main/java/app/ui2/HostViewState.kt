/*
 * Mutable holder pairing a View with an optional runner, null until assigned.
 */
package app.ui2

import android.view.View

class HostViewState(val host: View) {
    var controller: FrameAnimationRunner? = null
}
