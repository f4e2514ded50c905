/*
 * Provides its own sequence helpers: a wrapper that lets an iterator be walked only once,
 * first-element lookup, null filtering, a seeded generator and a list copy.
 */
package app.ui.handlers

fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence { this }.constrainOnce()

fun <T> Sequence<T>.firstOrNull(): T? = iterator().run {
	if (!hasNext()) null else next()
}

@Suppress("UNCHECKED_CAST")
fun <T, R : Any> Sequence<T>.mapNotNull(transform: (T) -> R?): Sequence<R> =
	map(transform).filterNot { it == null } as Sequence<R>

@Suppress("UNCHECKED_CAST")
fun <T : Any> generateSequence(nextFunction: (T) -> T?, seed: T?): Sequence<T> {
	// A null seed gives an empty sequence; otherwise DispatchLambda kind 0 returns the seed as the
	// first element.
	return if (seed == null) emptySequence()
	else kotlin.sequences.generateSequence(DispatchLambda(0, seed) as () -> T?, nextFunction)
}

fun <T> Sequence<T>.toList(): List<T> =
	with(iterator()) {
		if (!hasNext()) emptyList()
		else next().let { first ->
			if (!hasNext()) listOf(first)
			else ArrayList<T>().apply {
				add(first)
				while (this@with.hasNext()) add(this@with.next())
			}
		}
	}
