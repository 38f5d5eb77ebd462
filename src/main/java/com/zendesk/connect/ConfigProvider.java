package com.zendesk.connect;

import retrofit2.Call;

/**
 * Returns an unexecuted Call, so the caller chooses to run it synchronously or enqueue it.
 */
interface ConfigProvider {

  /**
   * Configuration provider.
   *
   * @param platform mobile platform.
   * @param sdkVersion SDK version.
   * @return {@link Call} for fetching data.
   */
  Call<Config> config(String platform, String sdkVersion);
}
