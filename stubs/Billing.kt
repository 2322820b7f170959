// Stand-in for the store's billing service, which this desktop build cannot reach. It offers
// the products the game asks for and answers every purchase unpaid; only a test's own call
// sets `paid` or takes the store offline.
package stubs

import com.badlogic.gdx.Gdx

class Billing {
    val isAvailable = true
    var isOnline = true
    var paid = false

    fun products(ids: List<String>): List<String> = if (isOnline) ids else emptyList()

    fun purchase(id: String): Boolean {
        Gdx.app.log("Billing", "purchase $id: ${if (paid) "paid" else "unpaid"}")
        return paid
    }
}
