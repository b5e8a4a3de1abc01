/*
 * Gives activities a shared setup: onCreate reads an ActivityConfig annotation on the concrete
 * class to set the content view and wire a toolbar, then calls the onInit hook. Toolbar.init
 * installs the toolbar as the support action bar with a custom title view, saving the layout and
 * params that setToolbarTitle later reuses. Back presses finish the activity and apply the
 * enterAnim/exitAnim transition.
 */
package corey88.archbase.ui.activity

import android.os.Bundle
import android.support.annotation.AnimRes
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import corey88.archbase.R
import corey88.archbase.util.ActivityConfig

abstract class ArchBaseActivity : AppCompatActivity() {

    /**
     * Layout of the current custom toolbar view; setToolbarTitle only acts while it is still the
     * default title layout.
     */
    private var layoutId: Int = R.layout.toolbar_custom_content
    private var toolbarText: String = "ArchBase"
    private lateinit var params: ActionBar.LayoutParams

    var enterAnim: Int = R.anim.activity_slide_pop_vertical_open_in
    var exitAnim: Int = R.anim.activity_slide_pop_vertical_open_out

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // javaClass is the runtime subclass, so its annotation is the one read; -1 in either field
        // skips that step, and with no annotation only onInit runs.
        val actConfig = javaClass.getAnnotation(ActivityConfig::class.java)
        if (actConfig != null) {
            if (actConfig.contentView != -1) setContentView(actConfig.contentView)
            if (actConfig.toolbarId != -1) findViewById<Toolbar>(actConfig.toolbarId).init()
        }

        onInit()
    }

    open fun onInit() {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        transitionAnimation()
    }

    fun logError(message: String) = Log.e(javaClass.name, message)

    fun logInfo(message: String) = Log.i(javaClass.name, message)

    @JvmOverloads
    fun Toolbar.init(title: String = getString(R.string.app_name),
             gravity: ToolbarGravity = ToolbarGravity.LEFT,
             layout: Int = R.layout.toolbar_custom_content) {
        setSupportActionBar(this)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowCustomEnabled(true)

        // Passing -1 as layout still installs the toolbar as action bar but adds no custom view.
        if (layout != -1) {
            val view = layoutInflater.inflate(layout, null)
            params = ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT)
            // Clears the horizontal gravity bits and ORs in the chosen one, so the other bits of
            // the default gravity stay; e.g. CENTER leaves CENTER_HORIZONTAL as the only
            // horizontal bits.
            params.gravity = params.gravity and Gravity.HORIZONTAL_GRAVITY_MASK.inv() or gravity.id

            if (layout == R.layout.toolbar_custom_content) {
                val textView = view.findViewById<AppCompatTextView>(R.id.toolbarTitle)
                textView.text = title
            }

            layoutId = layout
            toolbarText = title
            supportActionBar?.setCustomView(view, params)
            // The mask limits the change to the DISPLAY_SHOW_CUSTOM bit, copying its current value
            // from displayOptions.
            supportActionBar?.setDisplayOptions(supportActionBar!!.displayOptions, ActionBar.DISPLAY_SHOW_CUSTOM)
        }
    }

    fun setToolbarTitle(title: String) {
        if (layoutId == R.layout.toolbar_custom_content) {
            // Inflates a fresh title view and replaces the whole custom view, reusing the params
            // saved by init.
            val view = layoutInflater.inflate(layoutId, null)
            val textView = view.findViewById<TextView>(R.id.toolbarTitle)
            textView.text = title

            toolbarText = title
            supportActionBar?.setCustomView(view, params)
        }
    }

    /**
     * Defaults read enterAnim and exitAnim at call time, so values a subclass sets before leaving
     * are used.
     */
    private fun transitionAnimation(@AnimRes enter: Int = enterAnim, @AnimRes exit: Int = exitAnim) {
        overridePendingTransition(enter, exit)
    }

    enum class ToolbarGravity(val id: Int) {
        LEFT(Gravity.START),
        CENTER(Gravity.CENTER_HORIZONTAL),
        RIGHT(Gravity.END)
    }

}
