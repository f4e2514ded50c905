package d5

// The renamed OkHttp client builder (ConfigProvider kinds 4 and 19 build their clients with it).
typealias w_2 = okhttp3.OkHttpClient.Builder
