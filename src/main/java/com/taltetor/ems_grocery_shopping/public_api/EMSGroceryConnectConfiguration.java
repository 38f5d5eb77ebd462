package com.taltetor.ems_grocery_shopping.public_api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The partner app's settings for the SDK. The partner key both names the partner to the grocery
 * servers and signs its requests (Boss.getBossSignatureV2). Development mode selects the staging
 * servers. The member id and email are those EMSGroceryConnect.setCustomerId was last given.
 */
public class EMSGroceryConnectConfiguration {
    /**
     * The SDK's own Segment project; its key is not part of this source.
     */
    private static final String SEGMENT_WRITE_KEY = "SEGMENT_WRITE_KEY_PLACEHOLDER";

    private final String partnerName;
    private final String apiKey;
    private final boolean developmentMode;
    private String memberId;
    private String memberEmail;

    private EMSGroceryConnectConfiguration(String partnerName, String apiKey, boolean developmentMode) {
        this.partnerName = partnerName;
        this.apiKey = apiKey;
        this.developmentMode = developmentMode;
    }

    public static EMSGroceryConnectConfiguration configurationWithPartnerName(String partnerName, String apiKey, boolean developmentMode) {
        return new EMSGroceryConnectConfiguration(partnerName, apiKey, developmentMode);
    }

    public String getPartnerName() { return partnerName; }

    public String getPartnerNameURLEncoded() {
        try {
            return URLEncoder.encode(partnerName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return partnerName;
        }
    }

    public String getApiKey() { return apiKey; }
    public String getApiSecret() { return apiKey; }
    public String getSegmentWriteKey() { return SEGMENT_WRITE_KEY; }
    public String getMemberId() { return memberId; }
    public String getMemberEmail() { return memberEmail; }
    public boolean isDevelopmentMode() { return developmentMode; }

    /**
     * No setting turns integrated shopping off for a partner app: retailers that offer it use it.
     */
    public boolean isForceClassicShoppingMode() { return false; }

    void setMember(String memberId, String memberEmail) {
        this.memberId = memberId;
        this.memberEmail = memberEmail;
    }
}
