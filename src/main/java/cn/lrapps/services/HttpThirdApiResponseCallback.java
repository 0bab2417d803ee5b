package cn.lrapps.services;

/**
 * Answer of a CallApiService call, on OkHttp's thread. A plain call answers with the body, or null
 * when the request failed; a data call answers with the parsed ReturnData.
 */
public interface HttpThirdApiResponseCallback {
    void apiResponse(String requestUrl, String result);

    void apiResponse(String requestUrl, ReturnData result);
}
