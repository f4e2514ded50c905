// Stand-in for MapLibre Android (org.maplibre.android.module.http.HttpRequestUtil), written for this project.
package org.maplibre.android.module.http;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Holds the HTTP client that map resources (style documents) are fetched with. */
public class HttpRequestUtil {
    private static Call.Factory client;

    public static synchronized void setOkHttpClient(Call.Factory client) {
        HttpRequestUtil.client = client;
    }

    /** Stand-in helper: the client set by the app, or a plain one. */
    public static synchronized Call.Factory callFactory() {
        if (client == null) client = new OkHttpClient();
        return client;
    }
}
