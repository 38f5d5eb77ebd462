/*
 * Builds a JSON request from a list of shopping items plus user and SDK metadata, posts it to the
 * integrated shopping endpoint, and returns the shopping preview page URL from the reply. Each
 * item becomes one ingredient object, and an item with no usable name is skipped after an
 * analytics event is logged. The request goes through an EMSIntegratedShoppingAPIHandler, whose
 * data field holds the parsed reply once callApiEndpointWithUrl returns. Server-reported errors
 * and replies missing the expected fields surface as ServerErrorException.
 */
package com.taltetor.ems_grocery_shopping.api;

import android.util.Log;

import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;
import com.taltetor.ems_grocery_shopping.constants.EMSAPIHelper;
import com.taltetor.ems_grocery_shopping.public_api.EMSException;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSItem;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.ems_grocery_shopping.public_api.ServerErrorException;
import com.taltetor.utility.JSON;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API to build an integrated shopping url by making api call to serverless_api integrated_shopping_url service
 */
public class EMSIntegratedShoppingAPI {
    
    /**
     *
     * @param ingredients - The list of EMSItem objects that will be sent to the shopping page via the integrated URL
     * @param membershipID - The membershipID of the user
     * @param email - The user's email
     * @param zipcode - The user's zip code
     * @param deliveryPartnerDetails - Delivery partner details
     * @return The generated integratedShoppingUrl that can be navigated to by any web browser
     */
    @SuppressWarnings({"HardCodedStringLiteral", "ConstantConditions"})
    public static String getWalmartShoppingPreviewUrl(List<EMSItem> ingredients, String membershipID, String email, String zipcode, final DeliveryPartnerDetails deliveryPartnerDetails) throws EMSException, ServerErrorException, JSONException {
        
        JSONObject requestData = new JSONObject();
        JSONObject shoppingData = new JSONObject();
        JSONObject metaData = new JSONObject();
        JSONArray ingredientData = new JSONArray();
        
        for (EMSItem item : ingredients) {
            JSONObject ingredient = new JSONObject();
            
            ingredient.put("taltetorItemId", item.getItemId());
            
            // The parsed name wins over the raw item name, and an empty string counts as missing,
            // so an item with parsed name "" and item name "milk" is sent as "milk".
            if (item.getParsedItemName() != null && !item.getParsedItemName().isEmpty()) {
                ingredient.put("name", item.getParsedItemName());
            } else if (item.getItemName() != null && !item.getItemName().isEmpty()) {
                ingredient.put("name", item.getItemName());
            } else {
                // With neither name present, the ingredient is dropped before any other field is
                // added, so the request can hold fewer ingredients than the input list, possibly
                // none.
                AnalyticsAPI.trackIntegratedShoppingError("Item skipped - missing itemName and parsedItemName.");
                continue;
            }
            
            ingredient.put("isStaple", item.getIsStaple());
            
            if (item.getItemDetailString() != null && !item.getItemDetailString().isEmpty()) {
                ingredient.put("description", item.getItemDetailString().trim());
            }
            
            // Math.ceil makes any positive fraction count: 0.25 rounds up to 1 and is sent as
            // 0.25, while a total of 0 or below omits quantity and only the singular unit name is
            // used as presentation.
            if (Math.ceil(item.getQuantityTotal()) > 0) {
                ingredient.put("quantity", item.getQuantityTotal());
                // A total up to 1 takes the singular unit name; a total of 2 takes the plural
                // name, falling back to the singular name when no plural exists.
                if (item.getQuantityTotal() <= 1) {
                    if (item.getUnitName() != null && !item.getUnitName().isEmpty()) {
                        ingredient.put("presentation", item.getUnitName());
                    }
                } else {
                    if (item.getUnitNamePlural() != null && !item.getUnitNamePlural().isEmpty()) {
                        ingredient.put("presentation", item.getUnitNamePlural());
                    } else if (item.getUnitName() != null && !item.getUnitName().isEmpty()) {
                        ingredient.put("presentation", item.getUnitName());
                    }
                }
            } else if (item.getUnitName() != null && !item.getUnitName().isEmpty()) {
                ingredient.put("presentation", item.getUnitName());
            }
            
            if (item.getSizeUnits() != null && !item.getSizeUnits().isEmpty()) {
                ingredient.put("unit", item.getSizeUnits());
            } else {
                // unit is present in every ingredient that is sent, as an empty string when the
                // item has no size units, whereas unitValue below is added only when set.
                ingredient.put("unit", "");
            }
            
            if (item.getSizeValue() != null && !item.getSizeValue().isEmpty()) {
                ingredient.put("unitValue", item.getSizeValue());
            }
            
            ingredientData.put(ingredient);
        }
        
        shoppingData.put("ingredients", ingredientData);
        // The membership ID is sent twice, as userId here and as memberid in the metadata.
        shoppingData.put("userId", membershipID);
        
        metaData.put("partnerName", EMSGroceryConnect.getConfiguration().getPartnerName());
        metaData.put("email", email);
        metaData.put("memberid", membershipID);
        metaData.put("platform", "android");
        metaData.put("version", EMSGroceryConnect.getSdkVersionName());
        // A null or empty zip code leaves the key out rather than sending an empty value.
        if (zipcode != null && !zipcode.isEmpty()) {
            metaData.put("zipcode", zipcode);
        }
        
        requestData.put("sourceFormat", "taltetorApps");
        requestData.put("data", shoppingData);
        requestData.put("metadata", metaData);
        
        // The retailer identifier is sent only when the connected retailer has a fulfilledBy
        // value; otherwise the request has no retailer key.
        if (EMSGroceryConnect.getConnectedRetailer().fulfilledBy != null) {
            requestData.put("retailer", EMSGroceryConnect.getConnectedRetailer().identifier);
        }
        
        EMSIntegratedShoppingAPIHandler handler = new EMSIntegratedShoppingAPIHandler(EMSIntegratedShoppingAPIHandler.EndpointType.SERVERLESS_API_ENDPOINT);
        String urlString = EMSAPIHelper.getIntegratedShoppingAPIEndpoint();
        Log.d("EMSIntegratedShoppingAPI", "Making request for integrated shopping URL to " + urlString);
        Log.d("EMSIntegratedShoppingAPI", requestData.toString());
        // This call must finish before handler.data is read; on a connection, request or parsing
        // failure it throws EMSException, so the lines below run only with a parsed reply.
        handler.callApiEndpointWithUrl(urlString, "POST", requestData.toString());
        JSON dataJSON = handler.data;
        
        // An errorMessage key takes precedence: its text becomes the exception message and the
        // body is not examined.
        if (dataJSON.has("errorMessage")) {
            throw new ServerErrorException(urlString, dataJSON.getString("errorMessage"));
        } else {
            
            String responseBody = dataJSON.getString("body");
            if (responseBody == null) {
                throw new ServerErrorException(urlString, "Unknown server response format:\n" + dataJSON);
            }
            
            // The body comes as a string inside the outer reply; every backslash is removed before
            // it is parsed as a second JSON document, and the returned URL is stripped the same
            // way below.
            responseBody = responseBody.replace("\\", "");
            JSON bodyJSON = new JSON(responseBody);
            
            String url = bodyJSON.getString("shoppingPreviewPageUrl");
            if (url == null) {
                throw new ServerErrorException(urlString, "Unknown server response format:\n" + responseBody);
            }
            
            url = url.replace("\\", "");
            
            Log.d("EMSIntegratedShoppingAPI", "Returned: " + url);
            return url;
        }
    }
    
}
