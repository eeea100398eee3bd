/*
 * Runs one purchase, from picking a pay type to confirming the order. onViewCreated loads the pay
 * types into PayTypeAdapter. The pay button calls placeOrder, which creates the order, stores its
 * id in orderId and passes the order's pay info to startPay. As the payers' PayStatusListener,
 * this fragment receives their result in onSuccess, onCancel or onError. onSuccess queries the
 * stored orderId, and only a successful query posts PaySuccessEvent and leaves the page. The pay
 * button is disabled when an order is placed and re-enabled by showResult or by a failed order
 * request.
 */
package com.brimemex.zennorio.client_core.ui.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.one.networksdk.ApiServiceManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.adapter.PayTypeAdapter
import com.brimemex.zennorio.client_core.bean.OrderInfo
import com.brimemex.zennorio.client_core.bean.PayTypeInfo
import com.brimemex.zennorio.client_core.bean.ProductInfo
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.bean.event.PaySuccessEvent
import com.brimemex.zennorio.client_core.biz.pay.MobileSecurePayer
import com.brimemex.zennorio.client_core.biz.pay.PayStatusListener
import com.brimemex.zennorio.client_core.biz.pay.WeChatPaySecurePayer
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls
import com.brimemex.zennorio.client_core.databinding.FragmentCloudPayTypeBinding
import com.brimemex.zennorio.client_core.net.ApiParams
import com.brimemex.zennorio.client_core.net.ApiService
import com.brimemex.zennorio.client_core.net.ResponseCallback

/**
 * The pay-type page of the pay screen for one product (argument "DATA"): the backend's pay types
 * (GET queryPaymentOptionConfig, in PayTypeAdapter's order), the order (GET recharge) handed to
 * Alipay (6) or WeChat (9), and the order query after a reported success. Only a paid order posts
 * PaySuccessEvent, which reloads the products; any other result leaves the user's time as it was.
 */
class CloudPayTypeFragment : Fragment(), PayStatusListener {

    /**
     * Assigned in onCreateView; every network and payer callback writes to it.
     */
    private lateinit var binding: FragmentCloudPayTypeBinding
    private val apiService: ApiService = ApiServiceManager.getInstance().obtainService(ApiService::class.java)
    private val payTypeAdapter = PayTypeAdapter()
    /**
     * Written by placeOrder when an order is created and read by onSuccess for the order query; it
     * stays 0 until an order succeeds.
     */
    private var orderId = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCloudPayTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a product the page stays bare: no click listeners are set and no pay types are
        // requested.
        val product = requireArguments().getParcelable<ProductInfo>("DATA") ?: return
        binding.ivBack.setOnClickListener { parentFragmentManager.popBackStack() }
        // This uses integer division by 100, so an amount of 1990 shows as 19 and any remainder is
        // dropped.
        binding.tvAmount.text = (product.amount / 100).toString()
        binding.tvAmountUnit.setText(R.string.cg_pay_amount_unit)
        binding.rvPayType.layoutManager = LinearLayoutManager(context)
        binding.rvPayType.adapter = payTypeAdapter
        binding.btnPay.setOnClickListener { placeOrder(product) }
        // The empty layout is put into its loading state before the request; onSuccess switches it
        // to loadSuccess.
        binding.dataEmptyLayout.loading()
        binding.dataEmptyLayout.loadError()
        apiService.paymentOptionConfig(ZennoRioUrls.paymentOptionConfigUrl, ApiParams.buildDefaultParams(requireContext()))
            .enqueue(object : ResponseCallback<List<PayTypeInfo>>() {
                override fun onSuccess(data: ResponseCommon<List<PayTypeInfo>>) {
                    binding.dataEmptyLayout.loadSuccess()
                    payTypeAdapter.setPayTypes(data.result)
                }

                override fun onNonSuccess(response: ResponseCommon<List<PayTypeInfo>>?) {
                    // A non-success response and a request error both show the network-error
                    // state.
                    binding.dataEmptyLayout.showNetworkError()
                    binding.dataEmptyLayout.loadError()
                }

                override fun onRequestError(msg: String?, exception: Exception?) {
                    super.onRequestError(msg, exception)
                    binding.dataEmptyLayout.showNetworkError()
                    binding.dataEmptyLayout.loadError()
                }
            })
    }

    private fun placeOrder(product: ProductInfo) {
        // With no selected pay type, nothing is ordered and the button stays enabled.
        val payType = payTypeAdapter.getSelectedPayType()?.optionPayType ?: return
        // Disabled so that one tap places one order; showResult or onRequestError turns it back
        // on.
        binding.btnPay.isEnabled = false
        apiService.recharge(ZennoRioUrls.rechargeUrl, ApiParams.buildPaymentParams(requireContext(), product, payType, true))
            .enqueue(object : ResponseCallback<OrderInfo>() {
                override fun onSuccess(data: ResponseCommon<OrderInfo>) {
                    // A success with no order is handled as a non-success, so it is reported
                    // through onError.
                    val order = data.result ?: return onNonSuccess(data)
                    // Kept for the order query that onSuccess runs once the payer reports success.
                    orderId = order.orderId.toLong()
                    startPay(payType, order.payInfo)
                }

                override fun onNonSuccess(response: ResponseCommon<OrderInfo>?) {
                    // A missing response reports code -1 and a null message, so onError shows the
                    // default failure text.
                    onError(payType, response?.code ?: -1, response?.message)
                }

                override fun onRequestError(msg: String?, exception: Exception?) {
                    super.onRequestError(msg, exception)
                    // On a request error only the button is restored; no hint text is set here.
                    binding.btnPay.isEnabled = true
                }
            })
    }

    private fun startPay(payType: Int, payInfo: String) {
        // Pay type 9 goes to WeChat; every other value, 6 included, goes to MobileSecurePayer.
        if (payType == 9) {
            val payer = WeChatPaySecurePayer(requireContext())
            // When WeChat cannot pay, the error goes through onError, which re-enables the button
            // and shows the reason.
            if (!payer.isSupported()) {
                return onError(payType, -1, getString(R.string.cg_pay_wechat_unsupported))
            }
            // The listener is registered before the payment starts, so the result can reach this
            // fragment.
            payer.registerOnPayStatusListener(requireActivity(), this)
            payer.startPay(payInfo)
        } else {
            MobileSecurePayer().pay2(requireActivity(), payInfo, this)
        }
    }

    /**
     * Both payers call this method; it depends on placeOrder having stored the current order's id.
     */
    override fun onSuccess(payType: Int) {
        // The payer's word is checked against the backend before the products are reloaded.
        apiService.orderQuery(ZennoRioUrls.orderQueryUrl, ApiParams.buildOrderQueryParams(requireContext(), orderId))
            .enqueue(object : ResponseCallback<Void>() {
                override fun onSuccess(data: ResponseCommon<Void>) {
                    // The event tells the product list to reload; the page then leaves with the
                    // button still disabled.
                    LiveEventBus.get(PaySuccessEvent::class.java).post(PaySuccessEvent())
                    parentFragmentManager.popBackStack()
                }

                override fun onNonSuccess(response: ResponseCommon<Void>?) {
                    // A failed query goes through onError and showResult, re-enabling the button
                    // for another try.
                    onError(payType, response?.code ?: -1, response?.message)
                }
            })
    }

    override fun onCancel(payType: Int) {
        // A cancel re-enables the button and shows the cancel text; no order query is made.
        showResult(getString(R.string.cg_pay_canceled))
    }

    override fun onError(payType: Int, errorCode: Int, message: String?) {
        // Only the message is shown, and a null message falls back to the generic failure text.
        showResult(message ?: getString(R.string.cg_pay_failed))
    }

    private fun showResult(text: String) {
        // The hint and the toast always show the same text, and every result shown here re-enables
        // paying.
        binding.btnPay.isEnabled = true
        binding.tvHint.text = text
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }
}
