/*
 * Draws a path built from sourceData, trimmed to the first progress fraction of its length. draw()
 * reparses sourceData into sourcePath when rebuildPending is set, or only retrims when
 * repaintPending is set. It then clears both flags and fills renderPath with the brush; a null
 * brush draws nothing.
 */
package compose.vector

import android.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope

class TrimmedPathDrawable : VectorNode() {
	
	val sourcePath: Path = Path()
	var sourceData: Any = emptyList<Any>()
	
	val measureHolder = lazy(PathMeasureFactory.CREATE_MEASURE)
	
	var progress = 1f
	var repaintPending = false
	
	var renderPath: Path = sourcePath
	
	var rebuildPending = true
	
	var brush: SolidColor? = null
	
	override fun draw(drawContext: DrawScope) {
		when {
			rebuildPending -> {
				Android.parseInto(sourceData as List<*>, sourcePath)
				updateRenderPath()
			}
			
			repaintPending -> updateRenderPath()
		}
		repaintPending = false
		// repaintPending was just set false, so this clears rebuildPending too.
		rebuildPending = repaintPending
		
		brush?.let {
			drawContext.drawPath(renderPath, it, 1.0f)
		}
	}
	
	fun updateRenderPath() {
		// At full progress the source path is drawn as it is, without using the measure.
		if (progress == 1f) {
			renderPath = sourcePath
			return
		}
		// Start from an empty render path that keeps its fill type
		if (renderPath == sourcePath) renderPath = Path()
		else {
			// Only EVEN_ODD is kept across the rewind; any other fill type comes back as WINDING.
			val wasEvenOdd = renderPath.fillType == Path.FillType.EVEN_ODD
			renderPath.rewind()
			renderPath.fillType = if (wasEvenOdd) Path.FillType.EVEN_ODD else Path.FillType.WINDING
		}
		
		// Point the measure at the source path
		(measureHolder.value as L0.m_2).a.setPath(sourcePath, false)
		
		// Calculate distances
		val pathLength = (measureHolder.value as L0.m_2).a.length
		val rawStart = 0f // the trim start is fixed at 0
		
		val distanceStart = rawStart * pathLength
		// With the start fixed at 0, the end is progress times length: progress 0.25 on length 200
		// gives 50, so one segment from 0 to 50 is extracted.
		val distanceEnd = (progress + rawStart) % 1f * pathLength
		
		// Extract segments
		if (distanceStart > distanceEnd) {
			(measureHolder.value as L0.m_2).a(distanceStart, pathLength, renderPath)
			(measureHolder.value as L0.m_2).a(0f, distanceEnd, renderPath)
		} else {
			(measureHolder.value as L0.m_2).a(distanceStart, distanceEnd, renderPath)
		}
	}
	
	override fun toString(): String {
		return sourcePath.toString()
	}
}
