/*
 * A placeholder view for lists that inflates one icon and one text, fills them for the empty,
 * network-error or loading case, and toggles its own visibility. Filling and showing are separate
 * steps, so a caller picks the content first and then shows it. The short aliases below map onto
 * those same two steps.
 */
package com.brimemex.zennorio.client_core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brimemex.zennorio.client_core.R

/**
 * 列表显示无数据或网络异常占位View
 */
class DataEmptyLayout @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var ivDataEmpty: ImageView
    private lateinit var tvDataEmpty: TextView

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_list_data_empty, this, true)?.let {
            ivDataEmpty = findViewById(R.id.iv_empty_data)
            tvDataEmpty = findViewById(R.id.tv_empty_data)
        }
    }

    fun showEmpty() {
        ivDataEmpty.setImageResource(R.drawable.cg_ic_empty_data)
        tvDataEmpty.text = resources.getString(R.string.cg_list_empty_data)
    }

    fun showNetworkError() {
        ivDataEmpty.setImageResource(R.drawable.cg_ic_network_error)
        tvDataEmpty.text = resources.getString(R.string.cg_list_network_error)
    }

    fun show() {
        this.visibility = View.VISIBLE
    }

    /**
     * GONE, not INVISIBLE, so the hidden placeholder takes no layout space.
     */
    fun hide() {
        this.visibility = View.GONE
    }

    /**
     * While a list loads the placeholder is blank (the refresh header shows the progress).
     */
    fun showLoading() {
        // Clearing both the drawable and the text leaves a blank area of the same size while it
        // stays visible.
        ivDataEmpty.setImageDrawable(null)
        tvDataEmpty.text = ""
    }

    fun showTip() = show()

    fun showContent() = hide()

    // Callers set the tip, then show it (empty(); loadError()), as MessageActivity does with
    // showEmpty(); showTip().
    fun loading() = showLoading()

    fun empty() = showEmpty()

    /**
     * This only changes visibility; the icon and text are whatever the last fill call set.
     */
    fun loadError() = show()

    fun loadSuccess() = hide()
}
