package ui

/**
 * Ad sizes, smallest first: SMALL is the banner, MEDIUM and above cover the screen.
 */
enum class ButtonSize { SMALL, MEDIUM }
