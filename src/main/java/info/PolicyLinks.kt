/*
 * Fixed texts and page addresses for the store, share, more-games and privacy actions. It also
 * holds the credits tree: one root entry whose team lists one credit per role.
 */
package info

import data.Credit
import data.Credit.Role

/**
 * The game's name, author, pages and credits.
 */
object PolicyLinks {
    /**
     * Built once; every call to credits returns the same tree.
     */
    private val credits = Credit(
        "CREDITS", Role.DESIGN, Credit.Team(
            Credit("Level design", Role.DESIGN),
            Credit("Programming", Role.CODE),
            Credit("Artwork", Role.ART),
            Credit("Sound", Role.SOUND)
        )
    )

    fun name(): String = "ONE STROKE"

    fun author(): String = "One Stroke Team"

    /** The maker's page. */
    fun website(): String = "https://example.com/"

    fun privacy(): String = "https://example.com/privacy"

    /** The game's store page. */
    fun store(): String = "https://example.com/one-stroke"

    fun credits(): Credit = credits
}
