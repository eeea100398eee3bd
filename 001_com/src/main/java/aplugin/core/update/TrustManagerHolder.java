/*
 * Lazily creates one shared holder whose SystemTrustManager forwards every client and server
 * certificate check to the platform's default X509TrustManager, and builds SSL socket factories on
 * top of it. getInstance returns the singleton, and createSocketFactory makes a new SSLContext on
 * each call.
 */
package aplugin.core.update;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustManagerHolder
{
    public TrustManager trustManager;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built holder.
     */
    public static volatile TrustManagerHolder instance;

    public TrustManagerHolder()
    {
        trustManager = new SystemTrustManager();
    }

    public static TrustManagerHolder getInstance()
    {
        // The unlocked check lets later calls skip synchronization; the second check inside the
        // lock stops two threads from each creating a holder.
        if (instance == null)
        {
            synchronized (TrustManagerHolder.class)
            {
                if (instance == null)
                {
                    instance = new TrustManagerHolder();
                }
            }
        }
        return instance;
    }

    public SSLSocketFactory createSocketFactory()
    {
        final TrustManager[] managers = new TrustManager[]{this.trustManager};
        SSLContext context = null;
        try
        {
            context = SSLContext.getInstance("SSL");
            // A null key manager array lets the installed providers supply the default, and a
            // fresh SecureRandom seeds this context.
            context.init(null, managers, new SecureRandom());
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return context.getSocketFactory();
    }

    public static class SystemTrustManager implements X509TrustManager
    {
        // 证书校验交给系统默认的信任管理器
        private static X509TrustManager platformTrustManager() throws CertificateException
        {
            try
            {
                // Runs on every check call: a fresh factory is built and initialised with a null
                // KeyStore, which selects the system's default trust store.
                final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // The first X509TrustManager wins; if there is none, the CertificateException
                // below makes the check fail.
                for (TrustManager manager : factory.getTrustManagers())
                {
                    if (manager instanceof X509TrustManager)
                    {
                        return (X509TrustManager) manager;
                    }
                }
            }
            catch (GeneralSecurityException e)
            {
                // Wrapping keeps the checked type that the check methods declare, so a lookup
                // failure rejects the certificate.
                throw new CertificateException(e);
            }
            throw new CertificateException("no default X509TrustManager");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException
        {
            platformTrustManager().checkClientTrusted(xcs, string);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException
        {
            platformTrustManager().checkServerTrusted(xcs, string);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            // Returns an empty array; acceptance is decided only by the two check methods.
            return new X509Certificate[0];
        }
    }
}
