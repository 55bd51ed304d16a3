/*
 * Launches the app's launcher activity in Robolectric and prints every shown TextView's text,
 * depth-first; with no assertions it fails only when launching throws.
 */
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.selrania.AppTest

import org.junit.Test
import org.robolectric.Robolectric

class Start : AppTest() {

    @Test
    fun start() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() drives the activity to resumed and visible, so isShown can be true.
        show(Robolectric.buildActivity(screen, launch).setup().get().window.decorView)
    }

    private fun show(view: View) {
        if (view is TextView && view.isShown) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
