// Stand-in for the system share sheet, which a desktop has not got: it records and logs what
// the game hands it.
package stubs

import com.badlogic.gdx.Gdx

class ShareSheet {
    val shared = ArrayList<String>()

    fun share(title: String, url: String) {
        shared.add("$title $url")
        Gdx.app.log("Share", "$title $url")
    }
}
