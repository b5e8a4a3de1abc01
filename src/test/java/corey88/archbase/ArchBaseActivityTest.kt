package corey88.archbase

import android.arch.lifecycle.ViewModel
import android.os.Bundle
import android.widget.TextView
import corey88.archbase.ui.activity.ArchLifecycleActivity
import corey88.archbase.util.ActivityConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class TestModel : ViewModel()

@ActivityConfig(contentView = R.layout.test_activity, toolbarId = R.id.toolbar)
class TestActivity : ArchLifecycleActivity<TestModel>() {
    override val modelClass = TestModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_AppCompat_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

@RunWith(RobolectricTestRunner::class)
class ArchBaseActivityTest {
    @Test
    fun annotatedActivityShowsAppNameAsToolbarTitle() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        assertEquals("ArchBase", activity.findViewById<TextView>(R.id.toolbarTitle).text)
    }
}
