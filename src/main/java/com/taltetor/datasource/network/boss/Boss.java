/*
 * Builds signed HTTP requests for the backend and runs downloader and uploader jobs either on a
 * thread or inline, as chosen by the constructor flag. An inline download copies its result into
 * bossArgs, which getBossArgs and the subclasses' sync wrappers read. The static builders stamp a
 * Date header, derive a Base64 HMAC-SHA256 over the date (plus the body for the first scheme) and
 * put it into an Authorization header after a decrypted prefix. A single Cryptographer is created
 * on first use and shared by all decrypt calls.
 */
package com.taltetor.datasource.network.boss;

import android.util.Base64;

import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.async.BossDownloader;
import com.taltetor.datasource.network.async.BossUploader;
import com.taltetor.datasource.network.http.HttpGet;
import com.taltetor.datasource.network.http.HttpPost;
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
    private static Cryptographer cryptographer;
    /**
     * True runs jobs on a thread; false runs them on the calling thread, which the sync wrappers
     * rely on.
     */
    protected boolean runInThread;
    /**
     * Result of the last inline download; threaded runs leave it unchanged.
     */
    protected BossArgs bossArgs;

    public void execute(BossDownloader bossDownloader) {
        if (runInThread) {
            bossDownloader.runThread();
        } else {
            bossDownloader.runWithoutThread();

            // Only the inline branch stores the result; after a threaded run bossArgs keeps its
            // previous value.
            bossArgs = bossDownloader.getBossArgs();
        }
    }

    /**
     * Unlike the download overload, neither branch stores a result in bossArgs.
     */
    public void execute(BossUploader bossUploader) {
        if (runInThread) {
            bossUploader.runThread();
        } else {
            bossUploader.runWithoutThread();
        }
    }

    public Boss(boolean async)
    {
        runInThread = async;
    }

    public static String decrypt(String ciphertext) {
        // Created on first use and reused by every later call.
        if (cryptographer == null) {
            cryptographer = new Cryptographer();
        }

        return cryptographer.decrypt(
                ciphertext,
                "YOUR_CRYPTOGRAPHER_KEY"
        );
    }

    private static String generateHMac(String signingKey, String stringToSign, String algorithm) {
        String hmac;

        // Key and message bytes use the platform default charset.
        SecretKeySpec key = new SecretKeySpec(signingKey.getBytes(), algorithm);

        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(key);

            // NO_WRAP keeps the Base64 text on one line so it fits in a header value.
            hmac = new String(Base64.encode(mac.doFinal(stringToSign.getBytes()), Base64.NO_WRAP));
        } catch (InvalidKeyException e) {
            // The key is left out of the message so it does not appear in logs or traces.
            throw new IllegalArgumentException("invalid secret key provided (key not printed for security reasons!)");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("the system doesn't support algorithm " +
                    algorithm, e);
        }

        return hmac;
    }

    private static String getBossSignature(String date, String content) {

        // Escaped slashes in the body are unescaped before signing, then the date is appended; for
        // example body a\/b with date text D signs a/bD.
        String sigData = content.replace("\\/","/") + date;
        return generateHMac(
                Boss.decrypt("n0LQ1XgdGKc=]fNsXYXi6NgdfTwR3Iyez7w==]aWk9r7++gyRx/B+8EDG949SJ2q424GJ/1XzHYnqg5bg="),
                sigData,
                "HmacSHA256"
        );
    }

    public static String getBossSignatureApiHash(String value) {
        return generateHMac(
                "YOUR_API_HASH_SECRET",
                value,
                "HmacSHA256"
        );
    }

    /**
     * Signs the given text alone; the GET builder passes only the date string.
     */
    private static String getBossSignatureV2(String content) {
        return generateHMac(
                Boss.decrypt("n0LQ1XgdGKc=]fNsXYXi6NgdfTwR3Iyez7w==]aWk9r7++gyRx/B+8EDG949SJ2q424GJ/1XzHYnqg5bg="),
                content,
                "HmacSHA256"
        );
    }

    public static HttpGet getHttpGetBossRequest(String url, String queryString, boolean gzip, boolean useSig2) {

        HttpGet httpGet = new HttpGet(url);

        // Date uses the default time zone with a numeric offset (ZZZZ), unlike the POST builder
        // which formats in GMT with a zone name; the same string goes into both the header and the
        // signature.
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZZ", Locale.US);
        df.setCalendar(Calendar.getInstance());
        String restfulDate = df.format(date);

        httpGet.setContentType("application/json");
        httpGet.setHeader("Content-Type", "application/json");
        httpGet.setHeader("Date", restfulDate);

        // The second scheme signs only the date and sends no body; the first signs body plus date
        // and writes the body.
        if (useSig2) {
            httpGet.setHeader("Authorization", Boss.decrypt("3xbBmLIOkiM=]gKBnOHkvMQewINKa+oIDpQ==]KPXaoKL5xsC2kR3NO1B3JA==") + ":" +
                    getBossSignatureV2(restfulDate));
        } else {
            httpGet.setHeader("Authorization", Boss.decrypt("3xbBmLIOkiM=]gKBnOHkvMQewINKa+oIDpQ==]KPXaoKL5xsC2kR3NO1B3JA==") + ":" +
                    getBossSignature(restfulDate, queryString));
        }

        // Comes after the headers, since writing the body opens the connection and request
        // properties can no longer be set after that.
        if (!useSig2) httpGet.setBody(queryString);

        return httpGet;
    }

    public static HttpPost getHttpPostBossRequest(String url, String queryString, boolean gzip) {
        HttpPost httpPost = new HttpPost(url);

        Date date = new Date();
        DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        // Calendar in GMT so the Date header carries the GMT zone name.
        df.setCalendar(Calendar.getInstance(new SimpleTimeZone(0, "GMT")));
        String restfulDate = df.format(date);

        httpPost.setContentType("application/json");
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("Date", restfulDate);
        httpPost.setHeader("Authorization", Boss.decrypt("3xbBmLIOkiM=]gKBnOHkvMQewINKa+oIDpQ==]KPXaoKL5xsC2kR3NO1B3JA==") + ":" +
                getBossSignature(restfulDate, queryString));

        // Asks for a compressed reply; HttpResponse unzips it when the server marks the content as
        // gzip.
        if (gzip) {
            httpPost.setHeader("Accept-Encoding", "gzip");
        }

        // Must stay last for the same reason as in the GET builder: writing the body opens the
        // connection.
        httpPost.setBody(queryString);

        return httpPost;
    }

    public BossArgs getBossArgs() {
        return bossArgs;
    }
}
