/*
 * Pairs a device for test pushes, returning a Retrofit Call that has not yet been run.
 */
package com.zendesk.connect;

import retrofit2.Call;

interface TestSendProvider {

    Call<Void> pairDevice(String platform, PairDevice body);
}
