/*
 * Shared base for request classes that talk to the signed API. It builds HttpGet and HttpPost
 * requests whose Authorization header is an API key joined by a colon to a base64 HMAC-SHA256
 * signature. It also runs a BossDownloader or BossUploader either on the thread pool or inline,
 * depending on the runInThread flag set at construction. In the inline download path, the
 * downloader's BossArgs is copied into bossArgs so subclasses can return it. Credentials come from
 * the EMSGroceryConnect configuration, and the POST-style signing passes the key and secret
 * through decrypt first.
 */
package com.taltetor.ems_grocery_shopping.datasource.network.boss;

import android.util.Base64;

import com.taltetor.ems_grocery_shopping.datasource.network.async.BossArgs;
import com.taltetor.ems_grocery_shopping.datasource.network.async.BossDownloader;
import com.taltetor.ems_grocery_shopping.datasource.network.async.BossUploader;
import com.taltetor.ems_grocery_shopping.datasource.network.http.HttpGet;
import com.taltetor.ems_grocery_shopping.datasource.network.http.HttpPost;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.utility.Cryptographer;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class Boss {

    protected BossArgs bossArgs;
    protected boolean runInThread;

    /**
     * Created by decrypt on first use and reused for every later call.
     */
    private static Cryptographer cryptographer;

    /**
     * In threaded mode bossArgs is left unchanged, because results arrive later through the
     * downloader callback.
     */
    public void execute(BossDownloader downloader) {
        if(runInThread) {
            downloader.runThread();
        }
        else {
            downloader.runWithoutThread();
            bossArgs = downloader.getBossArgs();
        }
    }

    /**
     * In both modes uploader results reach only the uploader callback; bossArgs is not touched.
     */
    public void execute(BossUploader uploader) {
        if (runInThread)
            uploader.runThread();
        else
            uploader.runWithoutThread();
    }

    public Boss(boolean runInThread) {
        this.runInThread = runInThread;
    }

    public static String decrypt(String encryptedText) {
        if (cryptographer == null)
            cryptographer = new Cryptographer();

        String companyIdAB = "DECRYPTION_KEY_PLACEHOLDER";

        return cryptographer.decrypt(encryptedText, companyIdAB);
    }

    /**
     * Key and data are turned into bytes with the platform default charset; the raw MAC is
     * base64-encoded without line breaks so it fits in one header value.
     */
    private static String generateHMac(String accessKey, String dataToSign, String algorithm)
    {
        SecretKeySpec signKey = new SecretKeySpec(accessKey.getBytes(), algorithm);
        Mac mac;
        try {
            mac = Mac.getInstance(algorithm);
            mac.init(signKey);
            byte[] rawHmac = mac.doFinal(dataToSign.getBytes());
            return new String(Base64.encode(rawHmac, Base64.NO_WRAP));
        }
        catch (InvalidKeyException e) {
            throw new IllegalArgumentException("invalid secret key provided (key not printed for security reasons!)");
        }
        catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("the system doesn't support algorithm "+algorithm, e);
        }
    }

    private static String getBossSignature(String currentDate, String body) {
        // Each backslash-slash pair is reduced to a slash before signing, so a body containing
        // a\/b is signed as a/b while the request still carries the unchanged body.
        String signedPayload = body.replace("\\/", "/");

        // The date is appended after the payload, so the signature changes with every second of
        // the timestamp.
        String value = signedPayload + currentDate;

        String apiSecret = decrypt(EMSGroceryConnect.getConfiguration().getApiSecret());

        return generateHMac(apiSecret, value, "HmacSHA256");
    }

    /**
     * Signs with the API secret as configured, without decrypting it.
     */
    public static String getBossSignatureV2(String body) {
        return generateHMac(
                EMSGroceryConnect.getConfiguration().getApiSecret(),
                body,
                "HmacSHA256"
        );
    }

    public static HttpGet getHttpGetBossRequest(
            String endPoint,
            String body,
            boolean gzip,
            boolean isServerLessEndPoint) {

        HttpGet httpRequest = new HttpGet(endPoint);

        Date date = new Date();
        // This builder formats the date in the device's default time zone with the ZZZZ zone
        // pattern, while the POST builder formats it in GMT.
        DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZZ", Locale.US);

        formatter.setCalendar(Calendar.getInstance());

        String currentDate = formatter.format(date);

        httpRequest.setContentType("application/json");
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("Date", currentDate);

        // Serverless requests use the configured key as is with the V2 signature over the date
        // string; other requests use the decrypted key with a signature over body plus date.
        if (isServerLessEndPoint) {
            httpRequest.setHeader(
                    "Authorization",
                    EMSGroceryConnect.getConfiguration().getApiKey() + ":" +
                            getBossSignatureV2(currentDate)
            );
        } else {
            httpRequest.setHeader(
                    "Authorization",
                    decrypt(EMSGroceryConnect.getConfiguration().getApiKey()) + ":" +
                            getBossSignature(currentDate, body)
            );
        }

        // Only the non-serverless GET carries a body.
        if (!isServerLessEndPoint) {
            httpRequest.setBody(body);
        }

        return httpRequest;
    }

    public static HttpPost getHttpPostBossRequest(String endPoint, String body, boolean gzip) {
        HttpPost httpRequest = new HttpPost(endPoint);

        Date date = new Date();
        DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

        formatter.setCalendar(Calendar.getInstance(new SimpleTimeZone(0, "GMT")));
        String currentDate = formatter.format(date);

        httpRequest.setContentType("application/json");
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("Date", currentDate);
        // The same currentDate string goes into the Date header and the signature, so the two
        // always match.
        httpRequest.setHeader("Authorization", decrypt(EMSGroceryConnect.getConfiguration().getApiKey()) + ":" + getBossSignature(currentDate, body));

        if (gzip) {
            httpRequest.setHeader("Accept-Encoding", "gzip");
        }

        httpRequest.setBody(body);

        return httpRequest;
    }

    public BossArgs getBossArgs() {
        return bossArgs;
    }
}
