package compose.vector

import android.graphics.PathMeasure
import kotlin.jvm.internal.Lambda

// Kind 0 creates a path measure wrapper, any other kind does nothing
class PathMeasureFactory(arity: Int, val kind: Int) : Lambda<Any>(arity), Function0<Any> {
	
	/**
	 * Each call builds a new PathMeasure wrapper.
	 */
	override fun invoke(): Any = when (kind) {
		0 -> L0.m_2(PathMeasure())
		else -> Unit
	}
	
	/**
	 * Both take no arguments, hence arity 0.
	 */
	companion object {
		@JvmField
		val CREATE_MEASURE = PathMeasureFactory(0, 0)
		
		@JvmField
		val NO_OP = PathMeasureFactory(0, 1)
	}
}
