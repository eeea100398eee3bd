/*
 * Collects device, app and display facts for an Android app through one stateless object, whose
 * methods all read platform APIs directly. The main path is isTv, which adds up weighted hints
 * into a score and calls getProperty, is8K and hasSimFeature along the way; getDeviceType turns
 * that result into a label. getDeviceInfoStr and generateDeviceInfo pack Build fields into a JSON
 * string or a plain concatenated string. Nothing is cached, so each call reads the system again,
 * and no call depends on another having run first.
 */
package com.obrevo.utils

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebView

import androidx.core.content.pm.PackageInfoCompat

import com.obrevo.utils.log.WLLog

import java.util.Collections
import java.util.LinkedList
import java.util.Locale

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

object WLCGDeviceUtil {

    /**
     * Class name looked up by reflection in getProperty so that system properties can be read
     * without a compile-time reference to that class.
     */
    const val CLASS_NAME: String = "android.os.SystemProperties"

    /**
     * app 包名
     * @return app 包名
     */
    fun getAppPackageName(context: Context): String {
        return context.packageName
    }

    /**
     * app 版本号
     * @return app 版本号
     */
    fun getAppVersionCode(context: Context): String? {
        // The long version code is returned as a decimal string, so a value above Int range is
        // kept whole; if the package lookup fails the caller gets null rather than an exception.
        return try {
            PackageInfoCompat.getLongVersionCode(
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_CONFIGURATIONS
                )
            ).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return null
        }
    }
    /**
     * app 版本名字
     * @return app 版本名字
     */
    fun getAppVersionName(context: Context): String? {
        return try {
            // The same package lookup as getAppVersionCode; versionName may itself be null when
            // the manifest sets none.
            context.packageManager.getPackageInfo(context.packageName,PackageManager.GET_CONFIGURATIONS).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return null
        }
    }

    @SuppressLint("HardwareIds")
    fun generateDeviceInfo(): String {
        // Returned unchanged if reading any Build field throws, so callers always get a non-empty
        // string that starts with "obrevo".
        var deviceInfo = "obrevo"
        try {
            // Fields are joined with no separator, so different combinations of values can produce
            // the same string.
            deviceInfo = "obrevo" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MODEL +
                    Build.ID + Build.PRODUCT + Build.VERSION.RELEASE + Build.SERIAL
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deviceInfo
    }

    /**
     * Sums weighted hints into a score and reports TV when the score reaches 20. A single strong
     * hint, such as the leanback feature, is enough on its own. Weaker hints need company, so a
     * device without telephony (10) whose model contains "tv" (10) also counts as TV. A phone with
     * telephony and no other hint scores 0 and returns false.
     */
    fun isTv(context: Context):Boolean{
        var score = 0
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Records each check and its score step as text; the result depends only on score.
        var logUIMODE = ""
        logUIMODE += "\n UI_MODE : "
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            logUIMODE += "TYPE_TELEVISION"
            logUIMODE += " \n score += 20"
            score += 20
        }
        val packageManager = context.packageManager
        // Feature list read once and walked by the three loops below.
        val featureInfos = packageManager.systemAvailableFeatures
        logUIMODE += " \n FEATURE_LEANBACK : "
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            logUIMODE += " true "
            score += 20
            logUIMODE += " \n score += 20"
        }

        logUIMODE += " \n FEATURE_LEANBACK_ONLY : "
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK_ONLY)) {
            logUIMODE += " true "
            score += 20
            logUIMODE += " \n score += 20"
        }

        logUIMODE += " \n FEATURE_TELEVISION : "
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
            logUIMODE += " true "
            score += 20
            logUIMODE += " \n score += 20"
        }
        for (featureInfo in featureInfos) {
            if (featureInfo.name != null) {
                WLLog.v(javaClass.simpleName, featureInfo.toString())
            }
        }
        // Hints are tested separately, so one name can score more than once: a name containing
        // "hdmi.cec" also contains "hdmi" and adds 10 + 20 = 30.
        for (featureInfo in featureInfos) {
            if (featureInfo.name != null) {
                if (featureInfo.name.lowercase(Locale.getDefault()).contains("hdmi")) {
                    logUIMODE += "FEATURE_HDMI = ${(featureInfo.name)}"
                    score += 10
                    logUIMODE += " \n score += 10"
                }
                if (featureInfo.name.lowercase(Locale.getDefault()).contains("hdmi.cec")
                    ||featureInfo.name.lowercase(Locale.getDefault()).contains("hdmi-cec")
                    ||featureInfo.name.lowercase(Locale.getDefault()).contains("hdmi_cec")
                    ||featureInfo.name.lowercase(Locale.getDefault()).contains("hdmicec")) {
                    logUIMODE += " \n FEATURE_HDMI_CEC = true "
                    score += 20
                    logUIMODE += " \n score += 20"
                }
                if (featureInfo.name.lowercase(Locale.getDefault()).contains("freesync")) {
                    logUIMODE += "freesync = ${(featureInfo.name)}"
                    score += 10
                    logUIMODE += " \n score += 10"
                }
            }
        }

        // The break stops at the first matching feature, so this hint adds 20 at most once.
        for (featureInfo in featureInfos) {
            if (featureInfo.name != null
                && (featureInfo.name.lowercase(Locale.getDefault()).startsWith("mitv")
                        || featureInfo.name.lowercase(Locale.getDefault()).contains("mitv"))
            ) {
                logUIMODE += "FEATURE_START_WITH_TV : true " + featureInfo.name
               score += 20
                logUIMODE += " \n score += 20"
                break
            }
        }
        val BRAND = Build.BRAND
        logUIMODE += "Build.BRAND =  $BRAND"

        // Brand substrings are compared after lowercasing, so case in Build.BRAND does not matter;
        // together they add 10 once at most.
        if (BRAND.lowercase(Locale.getDefault()).contains("skyworth")
            || BRAND.lowercase(Locale.getDefault()).contains("hisense")
            || BRAND.lowercase(Locale.getDefault()).contains("tcl")
            || BRAND.lowercase(Locale.getDefault()).contains("changhong")
            || BRAND.lowercase(Locale.getDefault()).contains("leiniaoos")
            || BRAND.lowercase(Locale.getDefault()).contains("konka")
            || BRAND.lowercase(Locale.getDefault()).contains("coocaa")
            || BRAND.lowercase(Locale.getDefault()).contains("aoc")
            || BRAND.lowercase(Locale.getDefault()).contains("panasonic")
            || BRAND.lowercase(Locale.getDefault()).contains("toshiba") ) {
            score += 10
            logUIMODE += " \n score += 10"
            logUIMODE += " \n"
        }
        val MODEL = Build.MODEL
        logUIMODE += "Build.MODEL =  $MODEL"

        if (MODEL.lowercase(Locale.getDefault()).contains("mitv")
            || MODEL.lowercase(Locale.getDefault()).contains("tv")
        ) {
            score += 10
            logUIMODE += " \n score += 10"
        }

        // Falls back to an empty string when the property cannot be read, which contains no "tv"
        // and adds nothing.
        val value = getProperty("ro.build.characteristics", "")
        logUIMODE += " \n ro.build.characteristics : $value"
        if (value.lowercase(Locale.getDefault()).contains("tv")) {
            score += 10
            logUIMODE += " \n score += 10"
        }
        if (is8K(context)) {
            logUIMODE += "8K屏幕 : true"
            score += 20
            logUIMODE += " \n score += 20"
        }
        // No telephony feature counts toward TV.
        if(!hasSimFeature(context)){
            logUIMODE += "打电话的能力 : false"
            score += 10
            logUIMODE += " \n score += 10"
        }

        logUIMODE += " \n score =  $score"
        val tv = score >= 20
        return tv
    }
    /**
     * 判断设备是否支持打电话的能力 不支持打电话的能力的设备 大概率是TV
     * （TV大概率是不会有sim卡槽的）
     * @return true 支持打电话的能力  false 不支持打电话的能力
     */
    private fun hasSimFeature(context: Context): Boolean {
        // Reports whether the telephony feature is present; isTv scores its absence.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
    }

    /**
     * 判断设备是否8K屏幕 大部分具备8K的屏幕属于TV
     */
    fun is8K(context: Context): Boolean {
        // Tests whether the display reaches 8K resolution, which isTv treats as a TV hint.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        // getRealSize gives the full panel size; getSize, used on older releases, can leave out
        // system decoration.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size)
        } else {
            display.getSize(size)
        }
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        // Comparing the shorter side with 4000 and the longer with 7000 makes the test the same in
        // either orientation: 7680x4320 passes, while 3840x2160 fails on both sides.
        return size.x.coerceAtMost(size.y) > 4000 && size.x.coerceAtLeast(size.y) > 7000
    }

    @SuppressLint("HardwareIds")
    fun getDeviceInfoStr(context: Context, oaid: String, ua: String = "", deviceType: Int = -1): String {
        val deviceInfo = JSONObject()
        try {
            deviceInfo.put("manufacturer", Build.MANUFACTURER)
            deviceInfo.put("model", Build.MODEL)
            deviceInfo.put("product", Build.PRODUCT)
            deviceInfo.put("buildid", Build.ID)
            deviceInfo.put("android_id", getAndroidID(context))
            deviceInfo.put("board", Build.BOARD)
            deviceInfo.put("oaid", oaid)
            deviceInfo.put("brand", Build.BRAND)
            deviceInfo.put("ua", ua)
            deviceInfo.put("display", Build.DISPLAY)
            deviceInfo.put("product", Build.PRODUCT)
            deviceInfo.put("device", Build.DEVICE)
            deviceInfo.put("hardware", Build.HARDWARE)
            deviceInfo.put("serial", Build.SERIAL)
            if(deviceType >= 0) {
                deviceInfo.put("deviceType", deviceType)
            }
        } catch (e: JSONException) {
            // JSONException is a checked exception in org.json; wrapping it means the caller sees
            // an unchecked failure instead of a partial string.
            throw RuntimeException(e)
        }
        return deviceInfo.toString()
    }

    fun getDeviceType(context: Context): String = if (isTv(context)) "TV" else "Phone"

    /**
     * getMetrics reports the area available to the app, which can be smaller than the physical
     * panel; getScreenRealSize gives the full size.
     */
    fun getScreenHeight(context: Context): Int {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }

    @Suppress("DEPRECATION")
    fun getScreenRealSize(context: Context): Point {
        // The display comes from WLCGScreenUtils instead of a WindowManager lookup here.
        val display = WLCGScreenUtils.getDisplay(context)
        val size = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size)
        } else {
            display.getSize(size)
        }
        return size
    }

    /**
     * 是否支持cpu 架构
     */
    @Suppress("DEPRECATION")
    fun isSupportCpuAbi(abi: String): Boolean {
        val supportedAbiList = HashSet<String>()
        // From API 21 the platform lists every supported ABI itself.
        if (Build.VERSION.SDK_INT >= 21) { // 5.0 以后
            val supportedAbis = Build.SUPPORTED_ABIS
            supportedAbiList.addAll(supportedAbis.asIterable())
        } else { // 5.0 以前
            // Older releases expose one primary ABI, so the set is filled with that ABI plus the
            // ones it can also run; an ABI not listed in the when leaves the set empty, and the
            // method returns false.
            val count = Build.CPU_ABI
            when {
                "arm64-v8a" == count -> {
                    supportedAbiList.add("arm64-v8a")
                    supportedAbiList.add("armeabi-v7a")
                    supportedAbiList.add("armeabi")
                }
                "armeabi-v7a" == count -> {
                    supportedAbiList.add("armeabi-v7a")
                    supportedAbiList.add("armeabi")
                }
                "armeabi" == count -> {
                    supportedAbiList.add("armeabi")
                }
                "x86_64" == count -> {
                    supportedAbiList.add("x86_64")
                    supportedAbiList.add("x86")
                    supportedAbiList.add("armeabi")
                    supportedAbiList.add("armeabi-v7a")
                }
                "x86" == count -> {
                    supportedAbiList.add("x86")
                    supportedAbiList.add("armeabi")
                    supportedAbiList.add("armeabi-v7a")
                }
                "mips_64" == count -> {
                    supportedAbiList.add("mips_64")
                    supportedAbiList.add("mips")
                }
                "mips" == count -> {
                    supportedAbiList.add("mips")
                }
            }
        }
        return supportedAbiList.contains(abi)
    }

    fun getAbiRuntime(): String {
        // Reads the native library search path, or "/system/lib" when the property is missing, and
        // guesses the runtime from which system lib folders appear in it.
        val execLibraryPath = System.getProperty("java.library.path", "/system/lib")
        if (execLibraryPath != null) {
            val paths = execLibraryPath.split(":").toTypedArray()
            val pathSet = HashSet(paths.toList())
            // With "/system/lib64:/vendor/lib64" the set holds lib64 but not lib, so the result is
            // "arm64". Any path that matches neither test gives "arm".
            if (pathSet.contains("/system/lib64") && !pathSet.contains("/system/lib")) {
                return "arm64"
            }
            if (pathSet.contains("/system/lib") && isSupportCpuAbi("armeabi-v7a")) {
                return "arm_v7a"
            }
        }
        return "arm"
    }

    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context?): String? {
        // A null context gives an empty string instead of a null return.
        if (context == null) return ""
        // Settings.Secure.getString can return null, and that null is passed on as is.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // One fixed value is mapped to an empty string; any other value, including null, is
        // returned unchanged.
        return if("9774d56d682e549c" != androidId) {
            androidId
        } else ""
    }

    fun getUA(context: Context):String{
        // A throwaway WebView is built only to read its default user-agent string, so this must
        // run on the UI thread, as WebView requires.
        val webSettings =  WebView(context).settings
        return webSettings.userAgentString
    }

    fun getRefreshRate(context: Context?): Int {
        // Stays 60 below API 23, or when any lookup below throws, because the assignment only
        // happens after a rate has been read.
        var refreshRate = 60
        if (context != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val windowManager = context.getSystemService(WindowManager::class.java)
                    refreshRate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // From API 30 the rate comes from the context's own display; a context
                        // with no display object gives 0.
                        context.display?.refreshRate?.toInt() ?: 0
                    } else {
                        windowManager!!.defaultDisplay.refreshRate.toInt()
                    }
                    WLLog.e(
                        WLCGTAGUtils.buildLogTAG("getRefreshRate"),
                        "当前设备的刷新率是 --->>>> $refreshRate"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return refreshRate
    }

    /* 判断该设备是否支持H265 解码 */
    fun isCanUseH265Codec(): Boolean {
        // True as soon as any decoder lists the HEVC MIME type from WLCGMediacodecUtils; any
        // exception while listing codecs gives false.
        try {
            val codecInfos = LinkedList<MediaCodecInfo>()
            if (Build.VERSION.SDK_INT >= 21) {
                // REGULAR_CODECS lists the codecs meant for normal playback.
                val mediaCodecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
                Collections.addAll(codecInfos, *mediaCodecList.codecInfos)
            } else {
                val numCodecs = MediaCodecList.getCodecCount()
                for (i in 0 until numCodecs) {
                    val codecInfo = MediaCodecList.getCodecInfoAt(i)
                    codecInfos.add(codecInfo)
                }
            }
            if (codecInfos.size > 0) {
                var selectCodecInfo: MediaCodecInfo
                for (codecInfo in codecInfos) {
                    // Encoders are skipped, so only decoding support is checked.
                    if (codecInfo.isEncoder) continue
                    selectCodecInfo = codecInfo
                    val types = selectCodecInfo.supportedTypes
                    for (type in types) {
                        // MIME types are compared without regard to case.
                        if (type.equals(
                                WLCGMediacodecUtils.getHevcMimeType(), ignoreCase = true)
                        ) {
                            WLLog.i("selectCodec", "SelectCodec : ${selectCodecInfo.name}")
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    @SuppressLint("PrivateApi")
    fun getProperty( key: String?, defaultValue: String): String {
        return try {
            var value = defaultValue
            try {
                val c = Class.forName(CLASS_NAME)
                val get = c.getMethod("get", String::class.java, String::class.java)
                // SystemProperties.get is static, so the receiver passed to invoke is ignored.
                value = get.invoke(c, key, defaultValue) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
            value
        } catch (e: Throwable) {
            defaultValue
        }
    }

    /**
     * Returns the characters of s1 that are left after each is matched against, and removes, one
     * occurrence in s2, in the order they appear in s1. Because list2 loses each matched
     * character, repeats are counted: s1 = "aab", s2 = "ab" removes 'a', finds no second 'a' and
     * adds it to diff, then removes 'b', giving "a".
     */
    fun getDiffString(s1: String, s2: String): String {
        val diff = arrayListOf<Char>()
        val list1 = arrayListOf<Char>()
        val array = s1.toCharArray()
        list1.addAll(array.asList())
        val list2 = arrayListOf<Char>()
        val array2 = s2.toCharArray()
        list2.addAll(array2.asList())
        val iterator = list1.iterator()
        while (iterator.hasNext()){
            val char = iterator.next()
            if(list2.contains(char)){
                // Removing only one occurrence is what makes the count matter; a plain contains
                // test would let every repeat of a character match.
                list2.remove(char)
            }else{
                diff.add(char) //差异部分结果集
            }
        }
        return String(diff.toCharArray())
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val strMin = "11112588885555558888555558888888855696666666"
        val strMax = "111125888855555588885555588888888556966666666"
        getDiffString(
            strMin, strMax
        )
    }


}
