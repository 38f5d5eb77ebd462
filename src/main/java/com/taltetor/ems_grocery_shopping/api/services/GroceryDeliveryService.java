/*
 * Asks the backend which delivery partners serve a zip code and caches the results in static
 * lookup tables. Each recognized vendor in the reply becomes a partner, its details and its public
 * retailer info. The caches are keyed by lower-cased identifier and display name. The lookup
 * methods first defer to the retailer currently selected in GroceryDeliveryAPI, then fall back to
 * these caches, so they only find other retailers after checkAvailability has run. validatePartner
 * asks the backend whether the selected partner's data has a newer version and hands any reply to
 * GroceryDeliveryAPI.
 */
package com.taltetor.ems_grocery_shopping.api.services;

import android.util.Log;

import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;
import com.taltetor.ems_grocery_shopping.datasource.network.async.BossArgs;
import com.taltetor.ems_grocery_shopping.datasource.network.boss.Mentos;
import com.taltetor.ems_grocery_shopping.public_api.EMSException;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.utility.JSON;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GroceryDeliveryService {
    /**
     * Details for every recognized vendor from the last successful availability check, in reply
     * order.
     */
    private static final ArrayList<DeliveryPartnerDetails> partnerDetails = new ArrayList<>();
    /**
     * Each map holds two keys per vendor, the lower-cased identifier and the lower-cased display
     * name; when two vendors share a key, the later one in the reply wins.
     */
    private static final Map<String, DeliveryPartner> retailerIdOrNameToPartnerMap = new HashMap<>();
    private static final Map<String, EMSRetailerInfo> retailerIdOrNameToInfoMap = new HashMap<>();
    private static final Map<String, DeliveryPartnerDetails> retailerIdOrNameToDetailsMap = new HashMap<>();

    /**
     * Appends to the caller's list without clearing it, so pass an empty list to get only this zip
     * code's results.
     */
    public static void checkAvailability(String zipCode, ArrayList<EMSRetailerInfo> deliveryPartnerInfos) throws EMSException {
        Log.v("checkAvailability", "checkAvailability");
            // Runs the request synchronously on the calling thread.
            BossArgs res = new Mentos(false).checkAvailabilitySync(zipCode);

            // Throwing here happens before the caches are cleared, so a failed request leaves the
            // previous results in place.
            if (res.getErrorMessage() != null)
                throw new EMSException(res.getErrorMessage());

            partnerDetails.clear();
            retailerIdOrNameToPartnerMap.clear();
            retailerIdOrNameToInfoMap.clear();
            retailerIdOrNameToDetailsMap.clear();

            int statusCode = res.getStatusCode();

            // Any other status leaves the caches empty and the caller's list untouched, with no
            // exception.
            if(statusCode == HttpURLConnection.HTTP_OK) {
                JSON deliveryResults = res.getJsonResults();
                Log.v("checkAvailability", "deliveryResults == " + deliveryResults.toString());
                ArrayList<JSON> vendors = deliveryResults.getArray("data");

                for(JSON vendorJSON: vendors) {
                    Log.v("checkAvailability", "vendorJSON == " + vendorJSON.toString());
                    // Prefer the fulfilling vendor; fall back to the retailer name
                    String vendor = vendorJSON.has("fulfilledBy") ? vendorJSON.getString("fulfilledBy") : null;
                    // A non-empty fulfilledBy wins even if it is unrecognized, in which case the
                    // vendor is skipped rather than retried with its name.
                    if (vendor == null || vendor.trim().isEmpty()) {
                        vendor = vendorJSON.has("name") ? vendorJSON.getString("name") : "";
                    }
                    DeliveryPartner partner;
                    // Matching is exact and case-sensitive, e.g. "amazonFresh" maps to
                    // AmazonFresh, but "amazonfresh" falls to None.
                    switch (vendor) {
                        case "picknsave":
                            partner = DeliveryPartner.PickNSave;
                            break;
                        case "shipt":
                            partner = DeliveryPartner.Shipt;
                            break;
                        case "instacart":
                            partner = DeliveryPartner.Instacart;
                            break;
                        case "amazonFresh":
                            partner = DeliveryPartner.AmazonFresh;
                            break;
                        case "walmartGrocery":
                            partner = DeliveryPartner.Walmart;
                            break;
                        case "safeway":
                            partner = DeliveryPartner.Safeway;
                            break;
                        case "kroger":
                            partner = DeliveryPartner.Kroger;
                            break;
                        case "ralphs":
                            partner = DeliveryPartner.Ralphs;
                            break;
                        case "frys":
                            partner = DeliveryPartner.Frys;
                            break;
                        case "smiths":
                            partner = DeliveryPartner.Smiths;
                            break;
                        case "fredMeyer":
                            partner = DeliveryPartner.FredMeyer;
                            break;
                        case "kingSoopers":
                            partner = DeliveryPartner.KingSoopers;
                            break;
                        case "albertsons":
                            partner = DeliveryPartner.Albertsons;
                            break;
                        case "heb":
                            partner = DeliveryPartner.HEB;
                            break;
                        default:
                            partner = DeliveryPartner.None;
                    }

                    // Unrecognized vendors are neither cached nor returned to the caller.
                    if(partner == DeliveryPartner.None) continue;

                    DeliveryPartnerDetails details = DeliveryPartnerDetails.fromJSON(partner, vendorJSON);
                    partnerDetails.add(details);
                    EMSRetailerInfo info = EMSRetailerInfo.fromJSON(partner, vendorJSON);
                    deliveryPartnerInfos.add(info);
                    retailerIdOrNameToPartnerMap.put(info.identifier.toLowerCase(), partner);
                    retailerIdOrNameToPartnerMap.put(info.displayName.toLowerCase(), partner);
                    retailerIdOrNameToInfoMap.put(info.identifier.toLowerCase(), info);
                    retailerIdOrNameToInfoMap.put(info.displayName.toLowerCase(), info);
                    retailerIdOrNameToDetailsMap.put(info.identifier.toLowerCase(), details);
                    retailerIdOrNameToDetailsMap.put(info.displayName.toLowerCase(), details);
                }

                // Sorting uses EMSRetailerInfo's own ordering and covers anything the caller's
                // list already held.
                Collections.sort(deliveryPartnerInfos);
            }


    }

    /**
     * The selected retailer is matched exactly and case-sensitively; any other name is lower-cased
     * for the cache lookup, so a null name that does not match the selection throws
     * NullPointerException.
     */
    public static DeliveryPartnerDetails getDeliveryPartnerDetailsFromId(String name) {
        if (GroceryDeliveryAPI.getEMSRetailerInfo() != null && GroceryDeliveryAPI.getEMSRetailerInfo().identifier.equals(name)) {
            return GroceryDeliveryAPI.getDeliveryPartnerDetails();
        }
        // Returns null for names not seen in the last availability check.
        return retailerIdOrNameToDetailsMap.get(name.toLowerCase());
    }

    /**
     * Same lookup order as getDeliveryPartnerDetailsFromId, returning the partner type instead.
     */
    public static DeliveryPartner getDeliveryPartnerFromId(String name) {
        if (GroceryDeliveryAPI.getEMSRetailerInfo() != null && GroceryDeliveryAPI.getEMSRetailerInfo().identifier.equals(name)) {
            return GroceryDeliveryAPI.getDeliveryOption();
        }
        return retailerIdOrNameToPartnerMap.get(name.toLowerCase());
    }

    /**
     * Same lookup order, returning the public retailer info.
     */
    public static EMSRetailerInfo getDeliveryPartnerInfoFromId(String name) {
        if (GroceryDeliveryAPI.getEMSRetailerInfo() != null && GroceryDeliveryAPI.getEMSRetailerInfo().identifier.equals(name)) {
            return GroceryDeliveryAPI.getEMSRetailerInfo();
        }
        return retailerIdOrNameToInfoMap.get(name.toLowerCase());
    }

    /**
     * Returns a new list each call, so callers can't add or remove cached entries, though the
     * details objects themselves are shared.
     */
    public static ArrayList<DeliveryPartnerDetails> getPartnerDetails() { return new ArrayList<>(partnerDetails); }

    /**
     * None and any other value without a case here yield null.
     */
    public static String getVendorDisplayName(DeliveryPartner vendor) {
        switch (vendor) {
            case Kroger:
                return "Kroger";
            case Instacart:
                return "Instacart";
            case KingSoopers:
                return "King Soopers";
            case HEB:
                return "H-E-B";
            case Shipt:
                return "Shipt";
            case Smiths:
                return "Smith's";
            case PickNSave:
                return "Pick 'N Save";
            case Ralphs:
                return "Ralph's";
            case AmazonFresh:
                return "Amazon Fresh";
            case Frys:
                return "Fry's";
            case Walmart:
                return "Walmart";
            case FredMeyer:
                return "Fred Meyer";
            case Albertsons:
                return "Albertsons";
            case Safeway:
                return "Safeway";
            default:
                return null;
        }
    }

    /**
     * Lower-cases the enum constant's name, e.g. FredMeyer becomes "fredmeyer" and Walmart becomes
     * "walmart".
     */
    private static String getVendorName(DeliveryPartner vendor) {
        return vendor.name().toLowerCase();
    }

    /**
     * Throws only when the request reports an error message; non-200 statuses and empty data
     * arrays return quietly.
     */
    public static void validatePartner(DeliveryPartner p) throws EMSException {
        DeliveryPartnerDetails curDetails = GroceryDeliveryAPI.getDeliveryPartnerDetails();
        // Sends version 0 when no partner is selected.
        BossArgs res = new Mentos(false).validatePartnerSync(getVendorName(p), curDetails != null ? curDetails.getVersion() : 0);

        if (res.getErrorMessage() != null)
            throw new EMSException(res.getErrorMessage());

        if (res.getStatusCode() == HttpURLConnection.HTTP_OK) {
            JSON deliveryResults = res.getJsonResults();

            ArrayList<JSON> vendors = deliveryResults.getArray("data");

            // An empty data array leaves the current partner data unchanged; otherwise only the
            // first entry is used.
            if(!vendors.isEmpty()){
                JSON vendorJSON = vendors.get(0);
                Log.d("GroceryDeliveryService", "Found a new version of the partner data. Updating the current one");
                // When a partner is already selected its own type is kept, even if it differs from
                // p.
                GroceryDeliveryAPI.updateDeliveryOptionData(curDetails != null ? curDetails.getPartner() : p, vendorJSON, true);
            }
        }
    }

}
