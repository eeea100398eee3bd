/*
 * Home-screen ViewModel that sends network requests through ApiService and hands each result to
 * the UI through its own LiveData. Every load method queues an asynchronous call and uses
 * postValue, so results can come from a background callback thread. loadNodeList and startGame
 * show loading before they send. For the node list, NodeListCallback posts the data and hides
 * loading through the companion hideLoading. startGame hides loading itself on success,
 * non-success and request error. loadUserInfo stores the user in ClientStateManager before posting
 * its flag, so observers of that flag can read the stored user.
 */
package com.brimemex.zennorio.client_core.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets
import androidx.lifecycle.MutableLiveData
import com.evdavan.sdk.EvdavanPlatform
import com.one.networksdk.ApiServiceManager
import com.brimemex.zennorio.client_core.ClientStateManager
import com.brimemex.zennorio.client_core.bean.InitConfig
import com.brimemex.zennorio.client_core.bean.NodeBean
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.bean.StartGameInfo
import com.brimemex.zennorio.client_core.bean.UntreatedCountInfo
import com.brimemex.zennorio.client_core.bean.UserInfo
import com.brimemex.zennorio.client_core.util.GameConfigStore
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls
import com.brimemex.zennorio.client_core.net.ApiParams
import com.brimemex.zennorio.client_core.net.ApiService
import com.brimemex.zennorio.client_core.net.ResponseCallback
import com.brimemex.zennorio.common.base.BaseViewModel
import com.brimemex.zennorio.common.util.DebugLog
import com.brimemex.zennorio.common.util.DisplayUtils
import com.brimemex.zennorio.common.util.JsonUtils
import com.eldanex.gamesdk.WLCGConfig
import org.json.JSONException
import org.json.JSONObject

class HomeViewModel : BaseViewModel() {

    private val tag: String = "HomeViewModel"

    /**
     * Obtained once per ViewModel instance and used by every request method below.
     */
    private val apiService: ApiService =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)

    private val initConfigLiveData: MutableLiveData<InitConfig> = MutableLiveData()

    /**
     * Holds the flag passed to loadUserInfo, posted only after the user info has been stored.
     */
    private val userInfoLoaded = MutableLiveData<Boolean>()

    private val startGameLiveData: MutableLiveData<StartGameInfo> = MutableLiveData()

    private val untreatedCountLiveData = MutableLiveData<UntreatedCountInfo>()

    private val nodeListLiveData = MutableLiveData<MutableList<NodeBean>>()

    /**
     * Receives the whole response of a start call that was not a success; it may be null because
     * onNonSuccess accepts null.
     */
    private val startGameResultLiveData = MutableLiveData<ResponseCommon<*>>()

    companion object {
        // Lets the node list callback end the loading state
        @JvmStatic
        fun hideLoading(model: HomeViewModel) {
            model.hideLoading()
        }
    }

    fun getUserInfoLoaded(): MutableLiveData<Boolean> {
        return userInfoLoaded
    }

    fun getInitConfigLiveData(): MutableLiveData<InitConfig> {
        return initConfigLiveData
    }

    fun getNodeListLiveData(): MutableLiveData<MutableList<NodeBean>> {
        return nodeListLiveData
    }

    /**
     * nodeBeanList is the caller's local node list; NodeListCallback updates matching entries in
     * place and posts only those the server returns.
     */
    fun loadNodeList(context: Context, nodeBeanList: List<NodeBean>) {
        showLoading()
        apiService.nodeList(ZennoRioUrls.nodeListUrl, ApiParams.buildAuthParamsAlt(context))
            .enqueue(NodeListCallback(nodeBeanList, this))
    }

    fun getStartGameResultLiveData(): MutableLiveData<ResponseCommon<*>> {
        return startGameResultLiveData
    }

    fun getStartGameLiveData(): MutableLiveData<StartGameInfo> {
        return startGameLiveData
    }

    /**
     * No loading indicator here; only success posts, so a failed call leaves the last posted count
     * unchanged.
     */
    fun loadUntreatedCount(context: Context) {
        apiService.untreatedCount(
            ZennoRioUrls.untreatedGiveCountUrl,
            ApiParams.buildDefaultParams(context)
        ).enqueue(object : ResponseCallback<UntreatedCountInfo>() {
            override fun onSuccess(responseCommon: ResponseCommon<UntreatedCountInfo>) {
                getUntreatedCountLiveData().postValue(responseCommon.result)
            }
        })
    }

    fun getUntreatedCountLiveData(): MutableLiveData<UntreatedCountInfo> {
        return untreatedCountLiveData
    }

    /**
     * loaded is not sent to the server; it is echoed back through userInfoLoaded once the request
     * succeeds.
     */
    fun loadUserInfo(context: Context, loaded: Boolean) {
        apiService.getUserInfo(
            ZennoRioUrls.userInfoUrl,
            ApiParams.buildAuthParams(context)
        ).enqueue(object : ResponseCallback<UserInfo>() {
            override fun onSuccess(responseCommon: ResponseCommon<UserInfo>) {
                // Stored before the flag is posted, so an observer that reacts to the flag already
                // sees the new user info.
                ClientStateManager.getInstance().setUserInfo(responseCommon.result)
                getUserInfoLoaded().postValue(loaded)
            }
        })
    }

    /**
     * Only success posts; on failure initConfigLiveData keeps whatever it held before.
     */
    fun loadInitConfig(context: Context) {
        apiService.initConfig(
            ZennoRioUrls.initConfigUrl,
            ApiParams.buildCommonParams(context)
        ).enqueue(object : ResponseCallback<InitConfig>() {
            override fun onSuccess(responseCommon: ResponseCommon<InitConfig>) {
                getInitConfigLiveData().postValue(responseCommon.result)
            }
        })
    }

    /**
     * context must be an Activity: the cast below is not covered by the JSONException handler.
     */
    fun startGame(context: Context, nodeBean: NodeBean, insets: WindowInsets?) {
        showLoading()
        // Request body: node id, the clientSubmit JSON string, the clientExt JSON string, then
        // auth params added in place.
        val map: HashMap<String, String?> = HashMap()
        map["node"] = nodeBean.nodeId
        val json = JSONObject()
        // If any put throws, the keys after it are skipped and the partly filled JSON is still
        // sent.
        try {
            // 业务数据
            val bizData: String = WLCGConfig.getBizData()
            json.put("bizData", bizData)
            val realSize = DisplayUtils.getRealScreenSize(context as Activity)
            // The 720p setting overrides the device size; otherwise the short side comes first,
            // e.g. a 2400x1080 screen gives "1080x2400".
            if (GameConfigStore.isGameConfig720pStart(context)) {
                json.put("resolution", "1280x720")
            } else {
                json.put("resolution", "" + realSize.shortSide + "x" + realSize.longSide)
            }
            // 编解码器
            val mediaCodecType: Int = WLCGConfig.getMediaCodecType()
            json.put("codecType", mediaCodecType.toString())
            // 码率值
            val userId = EvdavanPlatform.getInstance().getCurrentAccount(context)?.userId ?: 0L
            val bitRateId = GameConfigStore.getBitrateId(context, userId)
            // The stored id is turned into the actual bit rate value by ClientStateManager.
            val bitRate: Int = ClientStateManager.getInstance().getBitRate(bitRateId)
            json.put("bitRate", bitRate.toString())
            // 帧率值
            val frameRate: Int = ClientStateManager.getInstance().getResolutionId()
            json.put("fps", frameRate.toString())
        } catch (e: JSONException) {
            DebugLog.error(tag, "startGame JSONException", e)
        }
        DebugLog.info(tag, "startGame clientSubmitParams = ${JsonUtils.toJson(json)}")
        // The JSON object is nested as a plain string value, not as a JSON object.
        map["clientSubmit"] = json.toString()
        val clientExt: HashMap<String?, String?> = HashMap()
        // Paddings stay 0 when insets are null, the API level is below P (28, where DisplayCutout
        // was added), or there is no cutout.
        var safeInsetLeft = 0
        var safeInsetRight = 0
        var safeInsetTop = 0
        var safeInsetBottom = 0
        if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val cutout: DisplayCutout? = insets.displayCutout
            if (cutout != null) {
                safeInsetLeft = cutout.safeInsetLeft
                safeInsetRight = cutout.safeInsetRight
                safeInsetTop = cutout.safeInsetTop
                safeInsetBottom = cutout.safeInsetBottom
            }
        }
        // Example: a cutout with safe top 80 gives "-SafeZonePaddingLeft=0 -SafeZonePaddingRight=0
        // -SafeZonePaddingTop=80 -SafeZonePaddingBottom=0".
        val cmdStr = StringBuilder()
        cmdStr.append("-SafeZonePaddingLeft=$safeInsetLeft")
        cmdStr.append(" -SafeZonePaddingRight=$safeInsetRight")
        cmdStr.append(" -SafeZonePaddingTop=$safeInsetTop")
        cmdStr.append(" -SafeZonePaddingBottom=$safeInsetBottom")
        clientExt["cmdLine"] = cmdStr.toString()
        // Serialized as a JSON object with the single key cmdLine.
        map["clientExt"] = JsonUtils.toJson(clientExt)
        // Auth params go into the same map last, next to the keys set above.
        ApiParams.appendAuthParams(context, map)
        apiService.start(ZennoRioUrls.startUrl, map)
            .enqueue(object : ResponseCallback<StartGameInfo>() {

                override fun onSuccess(responseCommon: ResponseCommon<StartGameInfo>) {
                    // The start info is posted before loading is hidden.
                    getStartGameLiveData().postValue(responseCommon.result)
                    hideLoading()
                }

                // Loading is hidden first, then the failed response is posted so an observer can
                // show the server's answer.
                override fun onNonSuccess(responseCommon: ResponseCommon<StartGameInfo>?) {
                    super.onNonSuccess(responseCommon)
                    hideLoading()
                    getStartGameResultLiveData().postValue(responseCommon)
                }

                // A request error only hides loading; nothing is posted to either start LiveData.
                override fun onRequestError(errorCode: String?, e: java.lang.Exception?) {
                    super.onRequestError(errorCode, e)
                    hideLoading()
                }
            })
    }
}
