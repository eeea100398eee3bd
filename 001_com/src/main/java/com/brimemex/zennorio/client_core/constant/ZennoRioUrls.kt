/*
 * Builds every endpoint URL from one base host and lets callers switch that host between two
 * domains. The init block calls initUrls when the object is first accessed, so every lateinit
 * property is set before any read. Each later initUrls call rebuilds all URLs against the other
 * base host. Both hosts come from system properties and fall back to fixed defaults when the
 * properties are not set.
 */
package com.brimemex.zennorio.client_core.constant

object ZennoRioUrls {

    /**
     * This starts as true, so the first build uses the user domain. initUrls flips it after
     * choosing, so the hosts alternate: user, then sapi, then user again.
     */
    private var useUserDomain = true
    lateinit var initConfigUrl: String
        private set
    lateinit var userInfoUrl: String
        private set
    lateinit var startUrl: String
        private set
    lateinit var productInfoUrl: String
        private set
    lateinit var earnBillingUrl: String
        private set
    lateinit var consumeBillingUrl: String
        private set
    lateinit var paymentOptionConfigUrl: String
        private set
    lateinit var rechargeUrl: String
        private set

    /**
     * 查询赠送时长
     */
    lateinit var giveUrl: String
        private set

    /**
     * 查询未处理赠送数量
     */
    lateinit var untreatedGiveCountUrl: String
        private set

    /**
     * 领取赠送时长
     */
    lateinit var receiveGiveUrl: String
        private set

    /**
     * 查询充值结果
     */
    lateinit var orderQueryUrl: String
        private set

    /**
     * 查询服务器节点
     */
    lateinit var nodeListUrl: String
        private set

    /**
     * 排队退出
     */
    lateinit var queueQuitUrl: String
        private set

    /**
     * Without this call, reading any URL before initUrls would throw
     * UninitializedPropertyAccessException.
     */
    init {
        initUrls()
    }

    // Each call switches the base host, alternating between the two domains
    fun initUrls() {
        val baseUrl = if (useUserDomain) System.getProperty("url.user.service.example", "https://user.service.example")
            else System.getProperty("url.sapi.service.example", "https://sapi.service.example")
        useUserDomain = !useUserDomain
        // Paths are joined to the base as plain strings, so a base host ending in a slash would
        // produce a double slash.
        initConfigUrl = baseUrl.plus("/cloud/game/initConfig")
        userInfoUrl = baseUrl.plus("/cloud/game/getUserInfo")
        startUrl = baseUrl.plus("/cloud/game/start")
        productInfoUrl = baseUrl.plus("/cloud/game/query/duration/productInfo")
        earnBillingUrl = baseUrl.plus("/cloud/game/query/duration/earnBilling")

        consumeBillingUrl = baseUrl.plus("/cloud/game/query/duration/consumeBilling")
        paymentOptionConfigUrl = baseUrl.plus("/m/cashier/queryPaymentOptionConfig")
        rechargeUrl = baseUrl.plus("/m/cashier/cloud/game/duration/recharge")
        giveUrl = baseUrl.plus("/cloud/game/query/duration/give")
        untreatedGiveCountUrl = baseUrl.plus("/cloud/game/query/duration/give/untreatedCount")
        receiveGiveUrl = baseUrl.plus("/cloud/game/receive/duration/give")
        orderQueryUrl = baseUrl.plus("/m/newCharge/order/query")
        nodeListUrl = baseUrl.plus("/cloud/game/query/nodeList")
        queueQuitUrl = baseUrl.plus("/cloud/game/queue/quit")
    }
}
