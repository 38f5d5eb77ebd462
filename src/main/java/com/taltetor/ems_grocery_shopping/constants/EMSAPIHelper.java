/*
 * Builds the full URLs the grocery SDK calls. Each method picks the staging or production host
 * from the configuration's development-mode flag, but a taltetor.server system property, when set,
 * replaces that host outright. The vendor, receipt and zip-code endpoints format a path template
 * and append it to getServerURL. The integrated-shopping endpoint instead joins a separate
 * serverless domain with a path read from the delivery partner details. Nothing is cached, so
 * every call re-reads the property and the configuration.
 */
package com.taltetor.ems_grocery_shopping.constants;

import com.taltetor.ems_grocery_shopping.api.GroceryDeliveryAPI;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;

public interface EMSAPIHelper {
  static String getIntegratedShoppingAPIEndpoint() {
    // The same taltetor.server property also overrides getServerURL, so setting it sends both the
    // serverless and the SDK calls to one host.
    final var serverlessDomain = System.getProperty("taltetor.server", EMSGroceryConnect.getConfiguration().isDevelopmentMode() ? INTEGRATED_SHOPPING_SERVERLESS_DOMAIN_STAGE : INTEGRATED_SHOPPING_SERVERLESS_DOMAIN_PROD);
    final var deliveryPartnerDetails = GroceryDeliveryAPI.getDeliveryPartnerDetails();
    final var checkoutEndpoint = deliveryPartnerDetails.getIntegratedShoppingShopRecipePath();
    // Plain concatenation: any slash between domain and path must come from the partner path
    // itself.
    return serverlessDomain + checkoutEndpoint;
  }
  static String getServerURL() {
    if (EMSGroceryConnect.getConfiguration().isDevelopmentMode()) {
      return System.getProperty("taltetor.server", STAGING_SERVER);
    } else {
      return System.getProperty("taltetor.server", PRODUCTION_SERVER);
    }
  }
  static String getGSDKVendorAvailabilityAPIEndpoint(String deliveryPartnerName, String version) {
    return getServerURL() + String.format(GSDK_VENDOR_AVAILABILITY_ENDPOINT, deliveryPartnerName, version);
  }
  static String getGSDKReceiptUploadURLAPIEndpoint(String deliveryPartnerName, String fileName) {
    return getServerURL() + String.format(GSDK_RECEIPT_UPLOAD_URL_ENDPOINT, deliveryPartnerName, fileName);
  }
  static String getGSDKZipcodeLookupAPIEndpoint(String zipCode) {
    return getServerURL() + String.format(GSDK_ZIPCODE_LOOKUP_ENDPOINT, zipCode);
  }
  String INTEGRATED_SHOPPING_SERVERLESS_DOMAIN_PROD = "https://serverless.api.mealplanner.example";
  String INTEGRATED_SHOPPING_SERVERLESS_DOMAIN_STAGE = "https://serverless.api-stage.mealplanner.example";
  String GSDK_VENDOR_AVAILABILITY_ENDPOINT = "/latest-vendor-version?name=%s&version=%s";
  String GSDK_RECEIPT_UPLOAD_URL_ENDPOINT = "/cart-upload-url?partner=%s&filename=%s";
  String GSDK_ZIPCODE_LOOKUP_ENDPOINT = "/v3/vendor-availability?postalcode=%s";
  String PRODUCTION_SERVER = "https://grocery-sdk.mealplanner.example";
  String STAGING_SERVER = "https://grocery-sdk-staging.mealplanner.example";
  String ZIP_CODE_FOR_LOOKUP_ALL_RETAILERS = "99999";
}
