package binder

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

/**
 * A local binder object that answers for the interface [descriptor] (the renamed base of the Play
 * services wrappers); [kind] is a slot of the renamed form that the wrappers pass as 0.
 */
open class BinderStub(descriptor: String, @Suppress("UNUSED_PARAMETER") kind: Int) : Binder(), IInterface {
    init {
        attachInterface(this, descriptor)
    }

    override fun asBinder(): IBinder = this
}
