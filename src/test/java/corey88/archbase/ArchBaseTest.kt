/*
 * Robolectric tests that run the activity, fragment, recycler adapter and inflate helpers through
 * real lifecycles and check what they produce. JUnit makes a new instance of the test class for
 * each test, so the field initializers give each test a fresh TestActivity already set up to the
 * resumed state. The small activity and fragment subclasses record what they see inside onInit,
 * which lets the tests check when onInit runs relative to content, toolbar and view setup. Logs,
 * pending transitions, the lifecycle and the main looper are read back through Robolectric
 * shadows.
 */
package corey88.archbase

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModel
import android.os.Bundle
import android.os.Looper
import android.support.v7.app.ActionBar
import android.support.v7.widget.*
import android.util.Log
import android.view.*
import android.widget.FrameLayout
import android.widget.TextView
import corey88.archbase.ui.activity.*
import corey88.archbase.ui.activity.ArchBaseActivity.ToolbarGravity
import corey88.archbase.ui.adapter.ArchRecyclerAdapter
import corey88.archbase.ui.fragment.ArchBaseFragment
import corey88.archbase.ui.holder.ArchRecyclerHolder
import corey88.archbase.util.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class TestModel : ViewModel()

@ActivityConfig(contentView = R.layout.test_activity, toolbarId = R.id.toolbar)
class TestActivity : ArchLifecycleActivity<TestModel>() {
    override val modelClass = TestModel::class.java
    val model get() = viewModel
    var initSawTitle: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it already applies when the base class builds
        // the content and toolbar; AppCompat rejects a Toolbar as support action bar if the window
        // theme already provides one.
        setTheme(R.style.Theme_AppCompat_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun onInit() {
        // Captures the title as it stands during onInit; the first test expects "ArchBase" here,
        // which holds only if the toolbar was set up before onInit.
        initSawTitle = supportActionBar?.customView?.findViewById<TextView>(R.id.toolbarTitle)?.text
    }
}

/**
 * An annotation with no arguments, used to check that onInit still runs with the default
 * configuration.
 */
@ActivityConfig
class PlainActivity : ArchBaseActivity() {
    var inited = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_AppCompat_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun onInit() {
        inited = true
    }
}

@FragmentConfig(R.layout.test_row)
open class TestFragment : ArchBaseFragment<TestModel>() {
    var initedWithoutView = false
    val models get() = viewModel to sharedViewModel

    override fun getModelClass() = TestModel::class.java

    override fun onInit() {
        // True only when onInit runs before this fragment's view exists.
        initedWithoutView = view == null
    }
}

/**
 * Has no annotation of its own; the fragment test expects it to end up with no view.
 */
class NoLayoutFragment : TestFragment()

@RunWith(RobolectricTestRunner::class)
class ArchBaseTest {
    private val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
    private val activity = controller.get()
    private val content get() = activity.findViewById<ViewGroup>(android.R.id.content)
    /**
     * A getter, so each read sees the current custom view after the toolbar is re-initialised.
     */
    private val titleView get() = activity.supportActionBar!!.customView.findViewById<TextView>(R.id.toolbarTitle)

    @Test
    fun annotatedActivitySetsContentAndToolbarBeforeOnInit() {
        assertEquals("ArchBase", activity.initSawTitle)
        assertTrue(Robolectric.buildActivity(PlainActivity::class.java).setup().get().inited)
    }

    @Test
    fun toolbarInitAndSetToolbarTitle() {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        activity.setToolbarTitle("New")
        assertEquals("New", titleView.text)

        with(activity) { toolbar.init("Centred", ToolbarGravity.CENTER) }
        assertEquals("Centred", titleView.text)
        val gravity = (titleView.layoutParams as ActionBar.LayoutParams).gravity
        // Masking drops the vertical bits, so a gravity of CENTER (CENTER_HORIZONTAL or
        // CENTER_VERTICAL) still compares equal to CENTER_HORIZONTAL.
        assertEquals(Gravity.CENTER_HORIZONTAL, gravity and Gravity.HORIZONTAL_GRAVITY_MASK)

        with(activity) { toolbar.init("Row", layout = R.layout.test_row) }
        val row = activity.supportActionBar!!.customView as TextView
        // With a custom layout the title "Row" is not written into it, so the row keeps its empty
        // text.
        assertEquals("", row.text.toString())
        activity.setToolbarTitle("Ignored")
        assertSame(row, activity.supportActionBar!!.customView)
        val children = toolbar.childCount
        // A layout of -1 is expected to add no child to the toolbar.
        with(activity) { toolbar.init("None", layout = -1) }
        assertEquals(children, toolbar.childCount)
    }

    @Test
    fun backFinishesWithSlideTransitionOrTheSubclassOne() {
        // Presses back and returns the enter and exit animation ids the shadow recorded for the
        // pending transition.
        fun back() = activity.onBackPressed().let {
            shadowOf(activity).run { pendingTransitionEnterAnimationResourceId to pendingTransitionExitAnimationResourceId }
        }
        val (slideIn, slideOut) = R.anim.activity_slide_pop_vertical_open_in to R.anim.activity_slide_pop_vertical_open_out
        assertEquals(slideIn to slideOut, back())
        assertTrue(activity.isFinishing)
        // The slide ids are swapped, so the next check passes only if the subclass values are used
        // and not the defaults.
        activity.enterAnim = slideOut
        activity.exitAnim = slideIn
        assertEquals(slideOut to slideIn, back())
    }

    @Test
    fun logsUnderClassName() {
        activity.run { logError("e"); logInfo("i") }
        TestFragment().run { logError("e"); logInfo("i") }
        for (tag in listOf(TestActivity::class.java, TestFragment::class.java)) {
            // Pairs of priority and message per tag; the comparison also checks the order in which
            // they were logged.
            val logs = ShadowLog.getLogsForTag(tag.name).map { it.type to it.msg }
            assertEquals(listOf(Log.ERROR to "e", Log.INFO to "i"), logs)
        }
    }

    @Test
    fun viewModelIsKeptAndLifecycleFollowsActivity() {
        val model = activity.model
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        controller.recreate()
        assertSame(model, controller.get().model)
        // The lifecycle is captured before destroy so the check reads the state of that instance
        // after it is torn down.
        val lifecycle = controller.get().lifecycle
        controller.destroy()
        assertEquals(Lifecycle.State.DESTROYED, lifecycle.currentState)
    }

    @Test
    fun fragmentInflatesConfiguredLayoutAndSharesActivityModel() {
        val (first, second) = listOf(TestFragment(), NoLayoutFragment()).onEach {
            // commitNow runs the transaction at once, so the fragment's onInit has already run
            // when the assertion follows.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
            assertTrue(it.initedWithoutView)
        }
        assertSame(content, first.view!!.parent)
        assertEquals(R.id.row, first.view!!.id)
        assertNull(second.view)
        // The first element is the fragment's own model and the second the model shared through
        // the activity.
        assertNotSame(activity.model, first.models.first)
        assertSame(activity.model, first.models.second)
        assertSame(activity.model, second.models.second)
    }

    @Test
    fun adapterDrawsDataSourceAndHandsClickedItem() {
        var clicked: String? = null
        val adapter = object : ArchRecyclerAdapter<String, ArchRecyclerHolder<String>>({ clicked = it }) {
            override fun getItemViewId() = R.layout.test_row

            override fun loadViewHolder(view: View?) = object : ArchRecyclerHolder<String>(view) {
                override fun bind(item: String, onItemClick: (String) -> Unit) {
                    (itemView as TextView).text = item
                    itemView.setOnClickListener { onItemClick(item) }
                }
            }
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        content.addView(list)
        fun rows(): List<String> {
            // Idling the main looper lets the pending layout pass run, so the child views match
            // the current data source.
            shadowOf(Looper.getMainLooper()).idle()
            return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        }

        adapter.dataSource = listOf("a", "b")
        assertEquals(listOf("a", "b"), rows())
        list.getChildAt(1).performClick()
        assertEquals("b", clicked)
        // A shorter list must replace the old rows, not add to them.
        adapter.dataSource = listOf("c")
        assertEquals(listOf("c"), rows())
    }

    @Test
    fun inflateLeavesViewUnattachedUnlessAskedTo() {
        val parent = FrameLayout(activity)
        // Without attaching, the view has no parent, yet its FrameLayout layout params show the
        // parent was used to build them.
        val view = parent.inflate(R.layout.test_row)
        assertNull(view.parent)
        assertTrue(view.layoutParams is FrameLayout.LayoutParams)
        parent.inflate(R.layout.test_row, attachToRoot = true)
        assertEquals(R.id.row, parent.getChildAt(0).id)
    }
}
