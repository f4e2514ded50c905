package c0

/** The renamed grab-bag c0.c_2, kept as the receiver of its BoxWithConstraints call (ItemRowJoins, c0.c_2.a). */
object c_2
