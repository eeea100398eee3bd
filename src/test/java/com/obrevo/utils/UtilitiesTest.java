/*
 * Checks the storage classes and request helpers under Robolectric. The first test runs the same
 * save-and-read sequence through SpStorage and then MmkvStorage via the StorageProtol interface.
 * It writes with one instance and reads with a second instance of the same name, to prove the
 * values persist. The second test covers URL building, MD5 request signing, the format of a JSON
 * signature and an AES round trip. The third covers splitting an auth-data string into a map.
 */
package com.obrevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.obrevo.solid.entity._enum.Base64ModeEnum;
import com.obrevo.solid.entity._enum.EncryptModeEnum;
import com.obrevo.storage.StorageProtol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import app.http.UrlBuilder;
import app.storage.MmkvStorage;
import app.storage.SpStorage;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void bothStoragesKeepWhatTheySaveAcrossInstances() {
        for (int i = 0; i < 2; i++) {
            // Pass 0 uses SpStorage and pass 1 uses MmkvStorage, both under the name store_test.
            StorageProtol writer = i == 0 ? new SpStorage("store_test") : new MmkvStorage("store_test");
            writer.init(context);
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("s", "text");
            values.put("i", 7);
            values.put("l", 1L << 40);
            values.put("b", true);
            values.put("set", new HashSet<>(Arrays.asList("a", "b")));
            values.put("d", 2.5);
            // One map save covers string, int, long, boolean, set and double; the float and a
            // second double are saved by key.
            writer.save(values);
            writer.save("f", 1.5f);
            writer.save("e", 3.5);

            // A fresh instance proves the values were persisted and are not held only in the
            // writer object.
            StorageProtol reader = i == 0 ? new SpStorage("store_test") : new MmkvStorage("store_test");
            reader.init(context);
            assertEquals("text", reader.getString("s"));
            assertEquals(7, reader.getInt("i"));
            // 1L << 40 is 1099511627776, which is beyond int range, so any narrowing to int would
            // fail here.
            assertEquals(1L << 40, reader.getLong("l"));
            assertTrue(reader.getBoolean("b"));
            assertEquals(1.5f, reader.getFloat("f"), 0f);
            assertEquals(2.5, reader.getDouble("d"), 0);
            assertEquals(3.5, reader.getDouble("e"), 0);
            assertEquals(new HashSet<>(Arrays.asList("a", "b")), reader.getSet("set"));
            assertEquals("none", reader.getString("missing", "none"));
            reader.remove("s");
            // A key removed through the reader is gone for the writer too, and getString with no
            // default then gives "".
            assertEquals("", writer.getString("s"));
        }
    }

    @Test
    public void requestsAreBuiltAndSigned() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // The query keeps the map's insertion order, b then a, without sorting; null params leave
        // the base URL unchanged.
        assertEquals("https://h.example/p?b=2&a=1", UrlBuilder.INSTANCE.buildUrl("https://h.example/p", params));
        assertEquals("https://h.example/p", UrlBuilder.INSTANCE.buildUrl("https://h.example/p", null));

        // md5 signs secret + sorted key/value pairs + secret, upper-case hex
        String expected = MD5Utils.byteArrayToHexString(MessageDigest.getInstance("MD5")
                .digest("sa1b2s".getBytes("UTF-8"))).toUpperCase();
        // With secret "s" the sorted pairs a=1 and b=2 give "s" + "a1b2" + "s", which is "sa1b2s",
        // hashed with MD5 and upper-cased.
        assertEquals(expected, WLCGSignUtils.signRequest(params, "s", WLCGSignUtils.SIGN_METHOD_MD5));

        String sign = WLCGSignUtils.signRequest("{\"k\":1}");
        // The expected JSON signature is 32 lower-case hex digits followed by 13 decimal digits.
        assertTrue(sign.matches("[0-9a-f]{32}\\d{13}"));

        String secret = ENCUtils.encryptByAES("payload", "key", EncryptModeEnum.ONLY_METHODKEY,
                Base64ModeEnum.SEND_PARAMS_TO_PAAS);
        // The ciphertext must not contain the plain text, and decrypting it with the same key and
        // modes must restore it.
        assertFalse(secret.contains("payload"));
        assertEquals("payload", ENCUtils.decryptByAES(secret, "key", EncryptModeEnum.ONLY_METHODKEY,
                Base64ModeEnum.SEND_PARAMS_TO_PAAS));
    }

    @Test
    public void authDataParsesIntoAMap() {
        Map<String, String> map = WLCGCommonUtils.getDataToMap("r=1&l=https://a.example/?x=1&n");
        assertEquals("1", map.get("r"));
        assertEquals("https://a.example/?x=1", map.get("l"));
        assertTrue(map.containsKey("n"));
        assertNull(map.get("n"));
    }
}
