/*
 * Base RecyclerView holder; subclasses bind one item of type T and receive its click callback.
 */
package corey88.archbase.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class ArchRecyclerHolder<T>(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T, onItemClick: (T) -> Unit)
}
