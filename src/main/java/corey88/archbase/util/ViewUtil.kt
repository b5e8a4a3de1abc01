/*
 * Inflates a layout with this group as parent, by default without attaching it.
 */
package corey88.archbase.util

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * When attachToRoot is true, LayoutInflater returns this group rather than the inflated layout.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
