package app.ui2

/** An entry of a results list; [EmptyHolder] stands in for an empty list. */
abstract class Holder
