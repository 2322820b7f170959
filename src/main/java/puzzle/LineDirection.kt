package puzzle

/**
 * Which way a connection may be drawn: both ways, or only from its stored first point.
 */
enum class LineDirection { BOTH_WAYS, ONE_DIRECTION_ONLY }
