/*
 * Kind 0 checks identity with the held TimerState; any other kind timestamps it, registers it once
 * with FrameScheduler and schedules a frame.
 */
package app.ui2

import android.os.SystemClock

class PortalRegistrar(@JvmField val emphasisSignal:TimerState,@JvmField val kind:Int):(Any?)->Any?{
override fun invoke(p1:Any?):Any?{when(kind){
0->{return p1 as TimerState===emphasisSignal}
else->{emphasisSignal.timestamp=SystemClock.uptimeMillis();emphasisSignal.state.update(emphasisSignal.timestamp);if(FrameScheduler.callbacks.none{it===emphasisSignal}){FrameScheduler.callbacks.add(emphasisSignal)};FrameScheduler.scheduleFrame();return B1.b_2(15,emphasisSignal)}
}}
}
