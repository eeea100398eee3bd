/*
 * A status overlay that shows latency, bandwidth, FPS and packet loss in either a compact or a
 * detailed layout. The netModel property picks the layout: setting it toggles the two sections,
 * and setNetworkInfo then routes each latency reading to the matching one. NONE hides both
 * sections and ignores latency. The bandwidth, FPS and packet-loss setters write their views
 * regardless of mode. Latency is colored green up to 60 ms, yellow up to 200 ms and red above
 * that.
 */
package com.brimemex.zennorio.client_core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.databinding.ViewNetworkStatusBarBinding
import java.text.DecimalFormat
import java.util.Locale

class NetworkStatusBar @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private lateinit var binding: ViewNetworkStatusBarBinding

    /**
     * The initial SIMPLE value is stored without running the setter. Until netModel is assigned,
     * the two sections keep the visibility from the layout XML, while setNetworkInfo already takes
     * the simple path.
     */
    var netModel = NetModel.SIMPLE
        set(value) {
            field = value
            // Each branch sets both sections, so exactly one is visible in DETAIL or SIMPLE and
            // none in NONE.
            when (value) {
                NetModel.DETAIL -> {
                    binding.apply {
                        floatSettingLayoutSample.visibility = View.GONE
                        floatSettingLayoutDetailed.visibility = View.VISIBLE
                    }
                }
                NetModel.SIMPLE -> {
                    binding.apply {
                        floatSettingLayoutSample.visibility = View.VISIBLE
                        floatSettingLayoutDetailed.visibility = View.GONE
                    }
                }
                else -> {
                    binding.apply {
                        floatSettingLayoutSample.visibility = View.GONE
                        floatSettingLayoutDetailed.visibility = View.GONE
                    }
                }
            }
        }

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = ViewNetworkStatusBarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun setNetworkInfoDetailed(delay: Int) {
        var delay = delay
        // Negative readings are shown as 0 ms and colored green.
        if (delay < 0) {
            delay = 0
        }
        binding.floatSettingNetwork.text =
            String.format(Locale.getDefault(), "延迟: %dms", delay)
        // The bands are 0–60 green, 61–200 yellow, and 201 and up red; for example, 150 gives
        // yellow and 201 gives red.
        if (delay <= 60) {
            binding.floatSettingNetwork.setTextColor(resources.getColor(R.color.cg_net_delay_green_color))
            binding.floatSettingNetwork.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.cg_ic_net_delay_green),
                null, null, null
            )
        } else if (delay <= 200) {
            binding.floatSettingNetwork.setTextColor(resources.getColor(R.color.cg_net_delay_yellow_color))
            binding.floatSettingNetwork.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.cg_ic_net_delay_yellow),
                null, null, null
            )
        } else {
            binding.floatSettingNetwork.setTextColor(resources.getColor(R.color.cg_net_delay_red_color))
            binding.floatSettingNetwork.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.cg_ic_net_delay_red),
                null, null, null
            )
        }
    }

    private fun setNetworkInfoSimple(delay: Int) {
        var delay = delay
        if (delay < 0) {
            delay = 0
        }
        // This uses the same clamping and bands as the detailed view, but shows only the number,
        // with the icon in a separate ImageView.
        binding.tvNetworkSimple.text = String.format(Locale.getDefault(), "%dms", delay)
        if (delay <= 60) {
            binding.tvNetworkSimple.setTextColor(resources.getColor(R.color.cg_net_delay_green_color))
            binding.ivNetworkSimple.setImageResource(R.drawable.cg_ic_net_delay_green)
        } else if (delay <= 200) {
            binding.tvNetworkSimple.setTextColor(resources.getColor(R.color.cg_net_delay_yellow_color))
            binding.ivNetworkSimple.setImageResource(R.drawable.cg_ic_net_delay_yellow)
        } else {
            binding.tvNetworkSimple.setTextColor(resources.getColor(R.color.cg_net_delay_red_color))
            binding.ivNetworkSimple.setImageResource(R.drawable.cg_ic_net_delay_red)
        }
    }

    fun setBandWidth(bandWidth: Int) {
        // Integer division by 1024 drops the fractional kilobytes before the float division. For
        // example, 1,500,000 becomes 1464, then 1.4296875, shown as "1.43".
        val mb: Float = bandWidth / 1024 / 1024f
        val decimalFormat = DecimalFormat("0.00")
        binding.floatSettingBandwidth.text = String.format(
            Locale.getDefault(),
            "带宽: %sMB/s",
            decimalFormat.format(mb)
        )
    }

    fun setBitrate(bitrate: Int) {
    }

    fun setFps(fps: String) {
        // The string is shown as given, with no formatting of its own.
        binding.floatSettingFps.text = String.format(Locale.getDefault(), "FPS:%s", fps)
    }

    fun setNetworkInfo(delay: Int) {
        // In NONE mode the reading is dropped and no view changes.
        when(netModel) {
            NetModel.DETAIL -> setNetworkInfoDetailed(delay)
            NetModel.SIMPLE -> setNetworkInfoSimple(delay)
            else -> {
            }
        }
    }

    fun setPacketLoss(packetLossRate: Float) {
        // The value gets two decimals and a percent sign without any scaling, so 1.5 shows as
        // 1.50%.
        val decimalFormat = DecimalFormat("0.00")
        binding.floatSettingPacketLoss.text = String.format(
            Locale.getDefault(),
            "丢包率: %s%%",
            decimalFormat.format(packetLossRate)
        )
    }

    enum class NetModel {
        DETAIL, SIMPLE, NONE
    }
}
