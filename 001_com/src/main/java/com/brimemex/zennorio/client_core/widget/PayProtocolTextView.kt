/*
 * A TextView that shows a prefix string followed by an agreement string. Only the agreement part
 * is clickable, and it is drawn in its own color without underline. All constructors chain to the
 * three-argument one, which stores the context and builds the text once. A click on the agreement
 * span goes to the listener from setProtocolClickListener, which may be set after construction
 * because the span reads the field at click time.
 */
package com.brimemex.zennorio.client_core.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.brimemex.zennorio.client_core.R

class PayProtocolTextView : TextView {
    private val context: Context
    private var protocolClickListener: ProtocolClickListener? = null

    constructor(mContext: Context) : this(mContext, null, -1)
    constructor(mContext: Context, set: AttributeSet?) : this(mContext, set, -1)
    constructor(
        mContext: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(mContext, attrs, defStyleAttr) {
        // context must be assigned before setupTextStyle, because the protocolContent getter reads
        // it to load both strings and the span color.
        context = mContext
        setupTextStyle()
    }

    private fun setupTextStyle() {
        setLineSpacing(8f, 1.0f)
        includeFontPadding = false
        highlightColor = Color.TRANSPARENT
        // LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
        // highlight color keeps a pressed span from being shaded.
        movementMethod = LinkMovementMethod.getInstance()
        text = protocolContent
    }

    private val protocolContent: SpannableStringBuilder
        private get() {
            val content1 = context.getString(R.string.cg_pay_protocol_prefix)
            val content2 = context.getString(R.string.cg_pay_protocol_pay_agreement)
            val ssb = SpannableStringBuilder()
            ssb.append(content1)
            // startPosition is the prefix length, so the span covers exactly the appended
            // agreement text; e.g. a 10-char prefix and 6-char agreement give a span over indexes
            // 10 to 16.
            val startPosition = ssb.length
            ssb.append(content2)
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // With no listener set, a click on the agreement does nothing.
                    if (protocolClickListener != null) {
                        protocolClickListener!!.onProtocolClick()
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = context.resources.getColor(R.color.cg_pay_protocol_agreement_text_color)
                }
            }, startPosition, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return ssb
        }

    fun setProtocolClickListener(listener: ProtocolClickListener?) {
        protocolClickListener = listener
    }

    interface ProtocolClickListener {
        fun onProtocolClick()
    }

}
