/*
 * One ArrayList<Any> named commands serves three uses: a max-heap of Ints through insertSorted and
 * pollMin, alternating header names and values through addAttribute, removeAttribute and build,
 * and Compose PathNode objects through the drawing methods. The heap methods cast elements to
 * Number and the header methods cast them to String, so mixing roles in one instance makes those
 * casts throw. The constructor argument only picks the initial capacity.
 */
package compose.vector

import androidx.compose.ui.graphics.vector.PathNode.Close
import androidx.compose.ui.graphics.vector.PathNode.CurveTo as CubicTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeCurveTo as RelativeCubicTo
import androidx.compose.ui.graphics.vector.PathNode.HorizontalTo
import androidx.compose.ui.graphics.vector.PathNode.VerticalTo
import androidx.compose.ui.graphics.vector.PathNode.MoveTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeMoveTo
import androidx.compose.ui.graphics.vector.PathNode.LineTo
import androidx.compose.ui.graphics.vector.PathNode.QuadTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeHorizontalTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeVerticalTo
import androidx.compose.ui.graphics.vector.PathNode.ReflectiveCurveTo as SmoothQuadTo

class PathBuilder(i: Int) {
	
	val commands = when (i) {
		1 -> ArrayList<Any>(20)
		2 -> ArrayList<Any>()
		3 -> ArrayList<Any>()
		else -> ArrayList<Any>(32)
	}
	
	fun insertSorted(message: Int) {
		val stack = commands
		// Only the root and the last slot are checked, so a duplicate sitting anywhere else in the
		// heap is still added.
		if (stack.isNotEmpty() && ((stack[0] as Number).toInt() == message || (stack[stack.size - 1] as Number).toInt() == message)) return
		
		var root = stack.size
		stack.add(message)
		
		// Sift up: bubble the new value up to its position
		while (root > 0) {
			// The parent of index r is (r - 1) / 2: for r = 4, (5 ushr 1) - 1 = 1, and for r = 2
			// it is 0.
			val parent = ((root + 1) ushr 1) - 1
			val target = (stack[parent] as Number).toInt()
			
			// Stop once the parent is not smaller (max-heap order holds)
			if (message <= target) break
			
			// Move parent down and continue up
			stack[root] = target
			root = parent
		}
		// The new value lands in the last hole left after the smaller parents moved down.
		stack[root] = message
	}
	
	fun addAttribute(name: String, value: String) {
		// Names and values alternate, so removeAttribute steps by two and build passes the list
		// straight on.
		commands.add(name)
		commands.add(value.trim())
	}
	
	/**
	 * okhttp's headersOf takes alternating names and values and rejects an odd count, so every
	 * entry must be a String added in pairs.
	 */
	@Suppress("UNCHECKED_CAST")
	fun build() = okhttp3.Headers.headersOf(*(commands as List<String>).toTypedArray())
	fun close() {
		commands.add(Close)
	}
	
	/**
	 * CubicTo and RelativeCubicTo are import aliases for PathNode.CurveTo and RelativeCurveTo, and
	 * SmoothQuadTo aliases ReflectiveCurveTo.
	 */
	fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
		commands.add(
			CubicTo(x1, y1, x2, y2, x3, y3),
		)
	}
	
	fun relativeCubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
		commands.add(
			RelativeCubicTo(x1, y1, x2, y2, x3, y3),
		)
	}
	
	fun horizontalTo(x: Float) {
		commands.add(HorizontalTo(x))
	}
	
	fun verticalTo(y: Float) {
		commands.add(VerticalTo(y))
	}
	
	fun moveTo(x: Float, y: Float) {
		commands.add(MoveTo(x, y))
	}
	
	fun relativeMoveTo(x: Float, y: Float) {
		commands.add(RelativeMoveTo(x, y))
	}
	
	fun lineTo(x: Float, y: Float) {
		commands.add(LineTo(x, y))
	}
	
	fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
		commands.add(QuadTo(x1, y1, x2, y2))
	}
	
	fun smoothQuadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
		commands.add(SmoothQuadTo(x1, y1, x2, y2))
	}
	
	fun removeAttribute(s: String) {
		var i = 0
		while (i < commands.size) {
			// The name match ignores case. Removing at the same index twice drops the name and
			// then its value, and stepping back two rechecks the slot that the next pair moved
			// into: [A,1,a,2,B,3] with "a" leaves [B,3].
			if (s.equals(commands[i] as String, ignoreCase = true)) {
				commands.removeAt(i)
				commands.removeAt(i)
				i -= 2
			}
			i += 2
		}
	}
	
	/**
	 * Returns the root of the max-heap kept by insertSorted, which is its largest value, and
	 * throws IllegalStateException when the heap is empty.
	 */
	fun pollMin(): Int {
		val heap = commands
		if (heap.size <= 0) error("Set is empty")
		
		val minVal = (heap[0] as Number).toInt()
		
		// Remove every copy of the root value
		while (heap.isNotEmpty() && (heap[0] as Number).toInt() == minVal) {
			// Move the last element to the root
			heap[0] = heap.last()
			// With one element left, the root is copied onto itself and then removed, and the
			// empty heap ends the outer loop.
			heap.removeAt(heap.lastIndex)
			
			// Sift down; the size doesn't change during this pass
			val size = heap.size
			
			var parent = 0
			// Only indices below size / 2 have a left child: with size 5, parents 0 and 1 are
			// checked.
			val limit = heap.size ushr 1
			while (parent < limit) {
				val pVal = (heap[parent] as Number).toInt()
				// The children of p are 2p + 1 and 2p + 2, so p = 1 gives 3 and 4.
				val rightIdx = (parent + 1) * 2
				val childIdx = rightIdx - 1
				val left = (heap[childIdx] as Number).toInt()
				
				// Prefer the right child when it is the larger one
				if (rightIdx < size) {
					val right = (heap[rightIdx] as Number).toInt()
					if (right > left) {
						if (right > pVal) {
							heap[parent] = right
							heap[rightIdx] = pVal
							parent = rightIdx
							continue
						}
						// A right child that is larger than the left but not above the parent
						// means the parent already outranks both children.
						break
					}
				}
				
				// Max-heap order holds once the parent is not smaller than the child
				if (left <= pVal) break
				
				heap[parent] = left
				heap[childIdx] = pVal
				parent = childIdx
			}
		}
		
		return minVal
	}
	
	fun relativeHorizontalTo(horizontalSmall: Float) {
		commands.add(
			RelativeHorizontalTo(horizontalSmall),
		)
	}
	
	fun relativeVerticalTo(dy: Float) {
		commands.add(
			RelativeVerticalTo(dy),
		)
	}
}
