/*
 * Supplies trust managers for TLS connections from the platform's default trust manager factory.
 */
package app.http

import com.obrevo.utils.WLCGTAGUtils
import java.security.KeyStore
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

/**
 * TrustManager 集合的提供者。
 */
internal object UnsafeTrustHolder {

    private val TAG = WLCGTAGUtils.buildHttpLogTAG("SocketFactory")

    /**
     * 返回 TrustManager 数组集合
     */
    fun getTrustManagers(): Array<TrustManager> {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init(null as KeyStore?)
        return factory.trustManagers
    }

}
