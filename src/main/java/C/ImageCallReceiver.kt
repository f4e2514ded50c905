package C

/** The renamed grab-bag C.p_2, kept as the receiver of its Image call (ProfilePhotoJoins, C.p_2.c). */
object p_2
