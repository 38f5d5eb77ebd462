/*
 * Performs one HTTP request for the integrated shopping API and keeps the response and its
 * JSON-parsed text on the instance for the caller to read afterwards. The endpoint type chosen at
 * construction decides whether signed JSON headers are added. No connectivity, an unknown method
 * name, a -1 status or a failure while building, sending or parsing the request are all reported
 * as an EMSException carrying the SERVER_NOT_REACHABLE message.
 */
package com.taltetor.ems_grocery_shopping.api;

import com.taltetor.ems_grocery_shopping.constants.ErrorConstants;
import com.taltetor.ems_grocery_shopping.datasource.network.boss.Boss;
import com.taltetor.ems_grocery_shopping.datasource.network.http.HttpRequest;
import com.taltetor.ems_grocery_shopping.datasource.network.http.HttpResponse;
import com.taltetor.ems_grocery_shopping.public_api.EMSException;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSMessage;
import com.taltetor.utility.JSON;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class EMSIntegratedShoppingAPIHandler {
    
    HttpResponse response;
    private final EndpointType endpointType;
    JSON data;
    
    public EMSIntegratedShoppingAPIHandler(EndpointType endpointType) {
        this.endpointType = endpointType;
    }
    
    private EMSMessage getMessage(int code) {
        ErrorConstants errorConstants = new ErrorConstants();
        return errorConstants.getMessage(code);
    }
    
    @SuppressWarnings("HardCodedStringLiteral")
    private void setHeadersForRequest(HttpRequest request) {
        String date;
        Date today = new Date();
        // Locale.US keeps day and month names in English whatever the device locale; the one
        // formatted string is both sent as the Date header and signed, so the two always match.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZZ", Locale.US);
        sdf.setCalendar(Calendar.getInstance());
        date = sdf.format(today);
        
        switch (endpointType) {
            case SERVERLESS_API_ENDPOINT:
                request.setContentType("application/json");
                request.setHeader("Content-Type", "application/json");
                request.setHeader("Date", date);
                // The header value is the configured API key, a colon, then the Boss signature
                // computed over the date string.
                request.setHeader("Authorization", EMSGroceryConnect.getConfiguration().getApiKey() + ":" + Boss.getBossSignatureV2(date));
                break;
            // Requests for this type go out with no headers set here.
            case GENERIC_ENDPOINT:
                // do nothing
                break;
        }
        
    }
    
    public void callApiEndpointWithUrl(String urlString, String requestMethod, String body) throws EMSException {
        // error code 3: connection problem
        if (!EMSAPI.isInternetConnected()) {
            throw new EMSException(getMessage(ErrorConstants.SERVER_NOT_REACHABLE));
        }
        
        try {
            
            // valueOf throws for a method name not in Type, which the catch below also turns into
            // SERVER_NOT_REACHABLE.
            HttpRequest request = new HttpRequest(HttpRequest.Type.valueOf(requestMethod), urlString);
            
            setHeadersForRequest(request);
            
            request.setBody(body);
            
            response = request.execute();
            
            // Only a status of -1 counts as unreachable; any other status, error codes included,
            // still has its body parsed into data.
            if (response.getStatusCode() == -1) {
                throw new EMSException(getMessage(ErrorConstants.SERVER_NOT_REACHABLE));
            }
            
            String resp = response.getContentAsString();
            
            data = new JSON(resp);
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new EMSException(getMessage(ErrorConstants.SERVER_NOT_REACHABLE));
        }
        
    }
    
    public enum EndpointType {
        GENERIC_ENDPOINT,
        SERVERLESS_API_ENDPOINT,
    }
    
}
