package puzzle

/**
 * One level: point coordinates, and connections as point index pairs with an optional type
 * (2 special, 3 one-way, 4 both).
 */
class LevelData(val points: List<IntArray>, val lines: List<IntArray>)
