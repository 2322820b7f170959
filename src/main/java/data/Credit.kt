/*
 * A named credit with a role and, optionally, a team of further credits, for the about screen.
 */
package data

/**
 * A name on the about screen; the role names the atlas region of its icon.
 */
class Credit(val name: String, private val role: Role, val team: Team = Team()) {
    fun role(): Role = role

    enum class Role { DESIGN, CODE, ART, SOUND }

    /**
     * The team defaults to empty; members returns a new list on each call.
     */
    class Team(private vararg val members: Credit) {
        fun members(): List<Credit> = members.toList()
    }
}
