package puzzle

/**
 * How far a connection is drawn. Each pass steps one back: a special line takes two passes, a
 * normal one, and NONE is drawn.
 */
enum class LineStatus { NONE, NORMAL, SPECIAL }
