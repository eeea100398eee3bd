package com.brimemex.zennorio.client_core.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space dp between the rows of a list: below every row but the last; with columns > 1 also
 * between the columns.
 */
class SpaceItemDecoration(private val space: Int, private val columns: Int = 1) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val px = (space * view.resources.displayMetrics.density).toInt()
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position < 0) return
        if (position / columns < (count - 1) / columns) outRect.bottom = px
        if (columns > 1 && position % columns < columns - 1) outRect.right = px
    }
}
