// Stand-in for the analytics service: it records and logs each event with its parameters.
package stubs

import com.badlogic.gdx.Gdx

class Analytics {
    val events = ArrayList<List<String>>()

    fun log(name: String, vararg params: String) {
        events.add(listOf(name, *params))
        Gdx.app.log("Analytics", events.last().joinToString(" "))
    }
}
