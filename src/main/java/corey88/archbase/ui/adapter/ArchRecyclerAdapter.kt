/*
 * Binds a list of items to RecyclerView holders: subclasses give the item layout and the holder,
 * and each bound holder gets its item plus the shared click callback.
 */
package corey88.archbase.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import corey88.archbase.ui.holder.ArchRecyclerHolder
import corey88.archbase.util.inflate

abstract class ArchRecyclerAdapter<T, VH: ArchRecyclerHolder<T>>(private val onItemClick: (T) -> Unit) : RecyclerView.Adapter<VH>() {

    var dataSource: List<T> = emptyList()
        set(value) { field = value; notifyDataSetChanged() }

    override fun getItemCount() = dataSource.size

    abstract fun getItemViewId(): Int

    abstract fun loadViewHolder(view: View?): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = loadViewHolder(parent.inflate(getItemViewId(), false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        // position indexes dataSource directly, so it always matches the list last assigned.
        holder.bind(dataSource[position], onItemClick)
    }

}
