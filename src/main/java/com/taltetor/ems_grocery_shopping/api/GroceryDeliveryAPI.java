/*
 * Tracks which grocery delivery partner the user is connected to, and answers questions about
 * partner web pages. A single static ConnectedRetailerCache holds the current partner's details
 * and retailer info, a persisted flag and a one-step undo snapshot. It is restored from
 * PreferencesAPI when the class loads, and the static selection getters and setters go through it.
 * Most page checks match partner-supplied token lists, login URLs or cookies against page HTML,
 * and two rely on the details' page-type classification. Cart and checkout content is uploaded by
 * S3FileUploader, which first asks a Boss endpoint for an upload URL and then hands the content to
 * FileUploader, reporting outcomes only through logs and analytics.
 */
package com.taltetor.ems_grocery_shopping.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.taltetor.ems_grocery_shopping.R;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerPageType;
import com.taltetor.ems_grocery_shopping.api.services.GroceryDeliveryService;
import com.taltetor.ems_grocery_shopping.api.tasks.GroceryDeliveryTask;
import com.taltetor.ems_grocery_shopping.constants.EMSAPIHelper;
import com.taltetor.ems_grocery_shopping.datasource.network.async.BossDownloader;
import com.taltetor.ems_grocery_shopping.datasource.network.async.FileUploader;
import com.taltetor.ems_grocery_shopping.datasource.network.boss.Boss;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSMessage;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerAvailabilityListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.ems_grocery_shopping.utility.Async;
import com.taltetor.ems_grocery_shopping.utility.DateUtility;
import com.taltetor.utility.JSON;
import com.taltetor.utility.LogWrapper;
import com.taltetor.ems_grocery_shopping.utility.StringUtility;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class GroceryDeliveryAPI {

    /**
     * Holds the current delivery partner selection in memory together with the retailer info
     * derived from it. The persisted flag is true after the selection was written to or read back
     * from preferences, and false after an unsaved change. The mutators are private and reached
     * only through the static wrappers below, so outside code changes this state only via
     * GroceryDeliveryAPI.
     */
    public static class ConnectedRetailerCache {
        private DeliveryPartnerDetails deliveryPartnerDetails;
        private EMSRetailerInfo emsRetailerInfo;
        private boolean persisted;

        /**
         * canUndo is true only while a snapshot taken from a persisted selection is available;
         * persistDeliveryOption and a completed undo both clear it.
         */
        private boolean canUndo;
        private DeliveryPartnerDetails undoDeliveryPartnerDetails;
        private EMSRetailerInfo undoEmsRetailerInfo;

        private ConnectedRetailerCache() {
            deliveryPartnerDetails = null;
            emsRetailerInfo = null;
            canUndo = false;
        }

        static public void loadCache(ConnectedRetailerCache cache, DeliveryPartner partner, JSON json, boolean persist) { cache.loadFromJSON(partner, json, persist); }
        static public void restoreCache(ConnectedRetailerCache cache) { cache.restoreFromStorage(); }
        static public void setCacheDeliveryOption(ConnectedRetailerCache cache, DeliveryPartnerDetails details) { cache.setDeliveryOption(details); }
        static public void undoCacheDeliveryOption(ConnectedRetailerCache cache) { cache.undoSetDeliveryOption(); }

        /**
         * Both objects are rebuilt from the same JSON for the given partner. With persist true the
         * new selection is also written to preferences through persistDeliveryOption, which sets
         * persisted and drops any undo snapshot. With persist false the persisted flag is left as
         * it was.
         */
        private synchronized void loadFromJSON(DeliveryPartner partner, JSON json, boolean persist) {
            deliveryPartnerDetails = DeliveryPartnerDetails.fromJSON(partner, json);
            emsRetailerInfo = EMSRetailerInfo.fromJSON(partner, json);

            if (persist)
                persistDeliveryOption();
        }

        /**
         * Preferences store the partner as an enum ordinal, with -1 meaning none, and the ordinal
         * indexes DeliveryPartner.values(), so reordering the enum changes which partner a stored
         * value restores. If an ordinal is stored but its JSON is missing, the ordinal is reset to
         * -1 so the two preferences stay consistent.
         */
        private synchronized void restoreFromStorage() {
            long optionId = PreferencesAPI.getDeliveryOption();
            if (optionId != -1) {
                DeliveryPartner partner = DeliveryPartner.values()[((int) optionId)];
                String rawJSON = PreferencesAPI.getDeliveryOptionData();

                if (rawJSON != null) {
                    loadFromJSON(partner, new JSON(rawJSON), false);
                    // persisted is set here because loadFromJSON was called with persist false and
                    // leaves the flag untouched.
                    persisted = true;
                } else {
                    PreferencesAPI.setDeliveryOption(-1);
                    deliveryPartnerDetails = null;
                    emsRetailerInfo = null;
                    persisted = false;
                }
            } else {
                deliveryPartnerDetails = null;
                emsRetailerInfo = null;
                persisted = false;
            }
        }

        /**
         * Only a persisted selection is snapshotted, so undo always returns to a saved choice; an
         * unsaved selection that gets replaced is simply lost.
         */
        private synchronized void saveUndoData() {
            if (persisted) {
                undoDeliveryPartnerDetails = deliveryPartnerDetails;
                undoEmsRetailerInfo = emsRetailerInfo;
                canUndo = true;
            }
        }

        private synchronized void setDeliveryOption(DeliveryPartnerDetails details) {
            if (details != null) {
                // Changing partner, or choosing one when none is set, snapshots the current saved
                // choice, installs the new details and marks the selection unsaved until
                // persistDeliveryOption runs.
                if (deliveryPartnerDetails == null ||
                        deliveryPartnerDetails.getPartner() != details.getPartner()) {

                    saveUndoData();
                    deliveryPartnerDetails = details;
                    emsRetailerInfo = EMSRetailerInfo.fromJSON(details.getPartner(), details.getSourceJSON());
                    persisted = false;
                }

                // This block also runs after the one above, since deliveryPartnerDetails is
                // non-null by now. After a partner change persisted is already false, so its
                // saveUndoData keeps the earlier snapshot. For the same partner it refreshes the
                // details and retailer info, snapshots if persisted, and leaves persisted as it
                // was.
                if (deliveryPartnerDetails != null) {
                    saveUndoData();
                    deliveryPartnerDetails = details;
                    emsRetailerInfo = EMSRetailerInfo.fromJSON(details.getPartner(), details.getSourceJSON());
                }
            } else {
                // Clearing is written to preferences at once, which sets persisted false and
                // resets canUndo, so the snapshot just taken cannot be restored.
                saveUndoData();
                deliveryPartnerDetails = null;
                emsRetailerInfo = null;

                persistDeliveryOption();
            }
        }

        /**
         * Restores the snapshot in memory only and marks it persisted without writing preferences;
         * a second call does nothing because canUndo is cleared.
         */
        private synchronized void undoSetDeliveryOption() {
            if (canUndo) {
                deliveryPartnerDetails = undoDeliveryPartnerDetails;
                emsRetailerInfo = undoEmsRetailerInfo;
                persisted = true;

                canUndo = false;
            }
        }

        /**
         * Returns DeliveryPartner.None rather than null when nothing is selected, so callers can
         * compare partners with ==.
         */
        public synchronized DeliveryPartner getDeliveryPartner() {
            if (deliveryPartnerDetails != null)
                return deliveryPartnerDetails.getPartner();
            return DeliveryPartner.None;
        }

        public synchronized DeliveryPartnerDetails getDeliveryPartnerDetails() { return deliveryPartnerDetails; }
        public synchronized EMSRetailerInfo getEmsRetailerInfo() { return emsRetailerInfo; }

        public String getPreselectedRetailer() { return PreferencesAPI.getPreselectedRetailer(); }
        public boolean isPersisted() { return persisted; }

        /**
         * Writes the partner ordinal and its source JSON, or -1 and no data when nothing is
         * selected; these are the two preferences that restoreFromStorage reads back. Either way
         * the undo snapshot is discarded.
         */
        public synchronized void persistDeliveryOption() {
            if (deliveryPartnerDetails != null) {
                PreferencesAPI.setDeliveryOption(deliveryPartnerDetails.getPartner().ordinal());
                PreferencesAPI.setDeliveryOptionData(deliveryPartnerDetails.getSourceJSON().toString());

                persisted = true;
            } else {
                PreferencesAPI.setDeliveryOption(-1);
                PreferencesAPI.removeDeliveryOptionData();

                persisted = false;
            }

            canUndo = false;
        }

        /**
         * Replaces the selection with the lookup result even when that result is null. persisted
         * is cleared only when the resulting partner differs, so re-selecting the already saved
         * partner keeps persisted true. The raw id is stored whatever the lookup returns.
         */
        public synchronized void setPreselectedRetailer(String retailerId) {
            DeliveryPartner previousPartner = getDeliveryPartner();
            deliveryPartnerDetails = GroceryDeliveryService.getDeliveryPartnerDetailsFromId(retailerId);
            emsRetailerInfo = deliveryPartnerDetails != null ? EMSRetailerInfo.fromJSON(deliveryPartnerDetails.getPartner(), deliveryPartnerDetails.getSourceJSON()) : null;
            if (getDeliveryPartner() != previousPartner)
                persisted = false;
            PreferencesAPI.setPreselectedRetailer(retailerId);
        }
    }

    /**
     * Uploads one piece of content in two calls. execute asks the Boss receipt-upload endpoint,
     * keyed by partner name and target filename, for an upload URL, and onBossDownloadSuccess
     * passes that URL to FileUploader with the content and content type. Every outcome ends in a
     * log line plus an analytics event; nothing is returned to the caller.
     */
    public static class S3FileUploader extends Boss implements BossDownloader.Callback, FileUploader.Callback {
        String retailerName;
        String contentType;
        String filename;
        String contents;
        String bossService;

        /**
         * Sent as the Boss request body; nothing fills it, so it stays an empty JSON object.
         */
        JSON requestJSON = new JSON();

        public S3FileUploader(DeliveryPartnerDetails details, String contents, String contentType, String ext) {
            super(true);

            this.contentType = contentType;

            this.retailerName = details.getDisplayName();
            // The filename, timestamp included, is fixed at construction, so the name in the
            // endpoint URL and the one reported to analytics after upload are the same.
            filename = getS3FileName(details, ext);
            this.contents = contents;

            bossService = EMSAPIHelper.getGSDKReceiptUploadURLAPIEndpoint(EMSGroceryConnect.getConfiguration().getPartnerName(), filename);
        }

        public void execute() {
            execute(new BossDownloader(bossService, requestJSON, this));
        }

        @Override
        public void onBossDownloadFailure(EMSMessage error, Exception exception) {
            LogWrapper.d("S3FileUploader", "Unable to retrieve the S3 upload URL from Boss. Message: " + exception.getMessage());

            AnalyticsAPI.trackGroceryCheckoutError("Unable to retrieve the S3 upload URL from Boss", exception.getMessage());
        }

        @Override
        public void onBossDownloadProcess(int totalProgress, JSON progress) {
            // nothing to do
        }

        /**
         * The upload starts only when the status is 200, message equals "ok" ignoring case, and
         * data holds a URL. Every other case builds a message that is logged and tracked as a
         * checkout error below.
         */
        @Override
        public void onBossDownloadSuccess(int code, JSON json) {
            LogWrapper.d("S3FileUploader", "Got response from Boss (S3 bucket info). Status: " + code);

            String message = null;
            if (code == HttpURLConnection.HTTP_OK) {
                String messageString = json.getString("message");
                LogWrapper.d("S3FileUploader", "Message: " + messageString);
                if (messageString.equalsIgnoreCase("ok")) {
                    String s3UrlEndPoint = json.getString("data");
                    // the upload URL itself is not logged
                    LogWrapper.d("S3FileUploader", "Data: " + (s3UrlEndPoint != null ? "received" : "null"));
                    if (s3UrlEndPoint != null) {
                        FileUploader fup = new FileUploader(s3UrlEndPoint, contents, contentType, this);
                        fup.execute();
                    } else {
                        message = "Empty or null \"data\" field from boss server response";
                    }
                } else {
                    message = "Unexpected value \"" + messageString + "\" in \"message\" field from boss server response";
                }
            } else {
                message = "Unexpected status code " + code + " from boss server response";
            }

            if (message != null) {
                LogWrapper.d("S3FileUploader", "Failed to upload Receipt file. " + message);
                AnalyticsAPI.trackGroceryCheckoutError("Failed to upload Receipt file", message);
            }
        }

        @Override
        public void onUploadFailure(Exception exception) {
            LogWrapper.d("S3FileUploader", "Unable to upload receipt file to S3. Message: " + exception.getMessage());
            AnalyticsAPI.trackGroceryCheckoutError("Failed to upload Receipt file", exception.getMessage());
        }

        @Override
        public void onUploadSuccess(String receiptFilename) {
            LogWrapper.d("S3FileUploader", "Receipt file successfully uploaded to S3");
            // Reports the filename chosen at construction, not the receiptFilename argument.
            AnalyticsAPI.trackUploadedGroceryReceipt(retailerName, filename);
        }
    }

    // Holds a reference to the partner/retailer that the user has set for the
    // current grocery session.
    // populated from API call to GroceryDeliveryService
    // or restored from cached data from a previous session
    static private final ConnectedRetailerCache connectedRetailerCache;
    static {
        // Created and restored once, when the class is first used, so the saved selection is in
        // place before any static getter runs.
        connectedRetailerCache = new ConnectedRetailerCache();

        ConnectedRetailerCache.restoreCache(connectedRetailerCache);
    }

    /**
     * For the currently selected partner the cached object is returned, so changes made through
     * setDeliveryOption or updateDeliveryOptionData are seen; other partners are looked up by enum
     * name. With nothing selected, passing DeliveryPartner.None returns null from the cache.
     */
    static public DeliveryPartnerDetails getGroceryVendor(DeliveryPartner vendor) {
        // the current retailer's details are taken from the cache
        if (vendor == GroceryDeliveryAPI.getDeliveryOption()) {
            return GroceryDeliveryAPI.getDeliveryPartnerDetails();
        }

        return GroceryDeliveryService.getDeliveryPartnerDetailsFromId(vendor.name());
    }

    static public DeliveryPartnerDetails getGroceryVendor(String vendorName) {
        // valueOf needs the exact constant name and throws IllegalArgumentException otherwise, so
        // "Instacart" works but "instacart" does not.
        return GroceryDeliveryAPI.getGroceryVendor(DeliveryPartner.valueOf(vendorName));
    }
    static public String getS3FileName(DeliveryPartnerDetails details, String ext) {
        return getTargetS3Filename(details, ext);
    }

    /**
     * Returns true as soon as any non-empty token occurs in sourceHTML. A null list, an empty
     * list, or one holding only empty tokens gives false.
     */
    static private boolean containsToken(ArrayList<String> tokenList, String sourceHTML) {
        boolean bResult = false;

        if (tokenList != null) {
            if (tokenList.size() > 0) {
                for (String token : tokenList) {
                    if (!TextUtils.isEmpty(token)) {
                        if (sourceHTML.contains(token)) {
                            bResult = true;
                            break;
                        }
                    }
                }
            }
        }

        return bResult;
    }

    static public DeliveryPartner getDeliveryOption() { return connectedRetailerCache.getDeliveryPartner(); }
    static public DeliveryPartnerDetails getDeliveryPartnerDetails() { return connectedRetailerCache.getDeliveryPartnerDetails(); }
    static public EMSRetailerInfo getEMSRetailerInfo() { return connectedRetailerCache.getEmsRetailerInfo(); }

    /**
     * Only the exact lowercase form of the Instacart enum name maps to the banner: "instacart"
     * matches, while "Instacart", null or an empty string return -1.
     */
    static public int getFulfilledByLogo(String fulFilledBy) {
        int drawableId = -1;

        if (fulFilledBy != null && !fulFilledBy.isEmpty()) {
            if (fulFilledBy.equals(DeliveryPartner.Instacart.name().toLowerCase())) {
                drawableId = R.drawable.instacart_banner_24;
            }
        }

        return drawableId;
    }

    static public String getPreselectedRetailer() { return connectedRetailerCache.getPreselectedRetailer(); }

    /**
     * Returns -1 for any partner without a case here, such as None.
     */
    static public int getRetailerLogoFromDrawable(DeliveryPartner partner) {
        int drawable = -1;

        switch (partner) {
            case Instacart:
                drawable = R.drawable.ic_instacart;
                break;

            case AmazonFresh:
                drawable = R.drawable.ic_amazon_fresh;
                break;

            case Walmart:
                drawable = R.drawable.ic_walmart;
                break;

            case Shipt:
                drawable = R.drawable.ic_shipt;
                break;

            case Kroger:
                drawable = R.drawable.ic_kroger;
                break;

            case FredMeyer:
                drawable = R.drawable.ic_fred_meyer;
                break;

            case Frys:
                drawable = R.drawable.ic_fry_food_store;
                break;

            case Smiths:
                drawable = R.drawable.ic_smiths;
                break;

            case Ralphs:
                drawable = R.drawable.ic_ralphs;
                break;

            case PickNSave:
                drawable = R.drawable.ic_pick_n_save;
                break;

            case KingSoopers:
                drawable = R.drawable.ic_king_soopers;
                break;

            case Albertsons:
                drawable = R.drawable.ic_albertsons;
                break;

            case Safeway:
                drawable = R.drawable.ic_safeway;
                break;

            case HEB:
                drawable = R.drawable.ic_heb;
                break;
        }

        return drawable;
    }

    /**
     * Needs a selected retailer, since getEmsRetailerInfo returns null when nothing is selected.
     */
    static public String getRetailerLogoUrl() { return connectedRetailerCache.getEmsRetailerInfo().logoUrl; }

    /**
     * Builds the name from the member id, "-android-", fulfilledBy (or the partner's name when
     * fulfilledBy is null), a timestamp and the extension. For example, member "m1", null
     * fulfilledBy, name "Kroger", timestamp 1234 and ext "htm" give "m1-android-Kroger-1234.htm".
     * Retailer info is rebuilt from the details passed in, not taken from the cache.
     */
    private static String getTargetS3Filename(DeliveryPartnerDetails details, String ext) {
        String memberId = EMSAPI.getMemberIdForShopping();
        EMSRetailerInfo retailerInfo = EMSRetailerInfo.fromJSON(details.getPartner(), details.getSourceJSON());
        long timestamp = DateUtility.getTimestamp();
        String unknownName = (retailerInfo.fulfilledBy == null ? details.getName() : retailerInfo.fulfilledBy);

        return memberId + "-android-" + unknownName + "-" + timestamp + "." + ext;
    }

    /**
     * Lowercasing first makes the hash independent of case, so "Bob" and "bob" give the same
     * value; null is returned for an invalid username.
     */
    static public String getUserTrackingHash() {
        String trackingHash = null;

        String username = EMSAPI.getUsername();
        if (StringUtility.isValidString(username)) {
            trackingHash = StringUtility.md5(username.toLowerCase());
        }

        return trackingHash;
    }

    /**
     * Prefers the details' display name and falls back to the service's name for the partner when
     * no details are found.
     */
    static public String getVendorName() {
        DeliveryPartner partner = GroceryDeliveryAPI.getDeliveryOption();
        DeliveryPartnerDetails details = GroceryDeliveryAPI.getGroceryVendor(partner);
        if (details != null)
            return details.getDisplayName();
        else
            return GroceryDeliveryService.getVendorDisplayName(partner);
    }

    /**
     * The task runs through Async, and its result is delivered on the activity's UI thread; if the
     * callback or the activity is null, nothing is reported. On success the zip code is saved as
     * the member's shopping zip code before the callback receives the partners. Both paths record
     * an analytics event with a success flag.
     */
    static public void getZipCodeAvailability(String zipcode, Activity callingActivity, EMSRetailerAvailabilityListener callback) {
        GroceryDeliveryTask task = new GroceryDeliveryTask(zipcode);
        Async.runSingleTask(task, (error, completedTask) -> {
                    if (callback != null && callingActivity != null) {
                        try {
                            callingActivity.runOnUiThread(()-> {
                              if (error != null) {
                                  AnalyticsAPI.trackSearchedForDeliveryOptions(zipcode, false);
                                  callback.retailerAvailabilityError(error);
                              } else {
                                  EMSAPI.setMemberZipcodeForShopping(zipcode);

                                  AnalyticsAPI.trackSearchedForDeliveryOptions(zipcode, true);
                                  callback.retailerAvailabilityCompleted(task.getPartners());
                              }
                           });
                        } catch (Exception e) {
                            // Exceptions thrown while posting to the UI thread are only printed,
                            // and the callback then receives nothing.
                            e.printStackTrace();
                        }
                    }
                });
    }

    static public boolean isCheckoutPage(DeliveryPartnerDetails details, String html) {
        return containsToken(details.getCheckoutTokens(), html);
    }

    static public boolean isChooseStorePage(DeliveryPartnerDetails details, String html) {
        return DeliveryPartnerPageType.ChooseStorePage == details.getPageType(html);
    }

    static public boolean isConnectedToDeliveryOption() { return connectedRetailerCache.isPersisted(); }

    /**
     * Returns true when the partner's login page URL appears anywhere in the HTML; null details or
     * an invalid or empty login URL give false.
     */
    static public boolean isLogInPage(DeliveryPartnerDetails details, String html) {
        boolean isLoginUrl = false;

        if (details != null) {
            String loginUrl = details.getLoginPage();
            if (StringUtility.isValidString(loginUrl)) {
                if (!TextUtils.isEmpty(loginUrl)) {
                    isLoginUrl = html.contains(loginUrl);
                }
            }
        }

        return isLoginUrl;
    }

    /**
     * Each login token is checked first in the cookies WebView holds for the partner's base URL,
     * then in the HTML. isLoggedIn is overwritten by each check but the loop stops on the first
     * true, so the result is true exactly when some token is found in either place. details must
     * not be null.
     */
    static public boolean isLoggedIn(DeliveryPartnerDetails details, String html) {
        boolean isLoggedIn = false;

        ArrayList<String> loginClues = details.getLoginTokens();
        if (loginClues != null) {
            String cookieJar = CookieManager.getInstance().getCookie(details.getBaseUrl());

            for (String cookie : loginClues) {
                if (cookieJar != null) {
                    isLoggedIn = cookieJar.contains(cookie);
                    if (isLoggedIn)
                        break;
                }

                if (html != null) {
                    isLoggedIn = html.contains(cookie);
                    if (isLoggedIn)
                        break;
                }
            }
        }

        return isLoggedIn;
    }

    static public boolean isOrderComplete(DeliveryPartnerDetails details, String html) {
        return containsToken(details.getOrderCompleteTokens(), html);
    }

    static public boolean isOrderReviewPage(DeliveryPartnerDetails details, String html) {
        return containsToken(details.getOrderDetailsTokens(), html);
    }

    static public boolean isOrderWizard(DeliveryPartnerDetails details, String html) {
        return containsToken(details.getOrderWizardBeginTokens(), html);
    }

    static public boolean isPreCheckoutPage(DeliveryPartnerDetails details, String html) {
        return containsToken(details.getPreCheckoutTokens(), html);
    }

    static public boolean isSearchPage(DeliveryPartnerDetails details, String html) {
        DeliveryPartnerPageType pageType = details.getPageType(html);
        // A search page and a search query result both count.
        return (DeliveryPartnerPageType.SearchPage == pageType || DeliveryPartnerPageType.SearchQuery == pageType);
    }

    static public void sendCartJson(DeliveryPartnerDetails details, String jsonString) {
        // Cart data is sent as JSON and checkout pages as HTML with extension "htm"; the extension
        // also ends the S3 filename.
        sendFileToS3(details, jsonString, "application/json", "json");
    }

    static public void sendCheckoutList(DeliveryPartnerDetails vendor, String fullHtml) {
        sendFileToS3(vendor, fullHtml, "text/html", "htm");
    }

    /**
     * The upload runs entirely through S3FileUploader's callbacks, and the caller learns nothing
     * of its outcome.
     */
    static public void sendFileToS3(DeliveryPartnerDetails vendor, String content, String contentType, String extension) {
        S3FileUploader uploader = new S3FileUploader(vendor, content, contentType, extension);
        uploader.execute();
    }

    /**
     * Saves the current selection, which sets the persisted flag that isConnectedToDeliveryOption
     * reports.
     */
    static public void setConnectedToDeliveryOption() { connectedRetailerCache.persistDeliveryOption(); }

    static public void setDeliveryOption(DeliveryPartnerDetails details) { ConnectedRetailerCache.setCacheDeliveryOption(connectedRetailerCache, details); }

    static public void setPreselectedRetailer(String retailer) { connectedRetailerCache.setPreselectedRetailer(retailer); }

    static public void undoSetDeliveryOption() { ConnectedRetailerCache.undoCacheDeliveryOption(connectedRetailerCache); }

    /**
     * Replaces the selection from partner JSON without taking an undo snapshot; persist true also
     * saves it and discards any earlier snapshot.
     */
    static public void updateDeliveryOptionData(DeliveryPartner partner, JSON json, boolean persist) {  ConnectedRetailerCache.loadCache(connectedRetailerCache, partner, json, persist); }
}
