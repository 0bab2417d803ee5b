/*
 * Sends each request on one shared OkHttp client and answers later on OkHttp's thread, so callers
 * must move to the UI thread themselves. All calls but the code image go through send, which
 * passes a plain call the body text, or null on failure, and a data call the body parsed as
 * ReturnData.
 */
package cn.lrapps.services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The server's calls. Each answers through its callback, also when the request fails. */
public class CallApiService {
    /**
     * Static, so every instance shares one client with its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public void get(String url, HttpThirdApiResponseCallback callback) {
        send(new Request.Builder().url(url).build(), false, callback);
    }

    public void getSmsImCodeImage(Callback callback) {
        // The caller's Callback gets the raw Response, body unread, without going through send.
        client.newCall(new Request.Builder().url(ApiConfig.getApiUrl("imcode")).build()).enqueue(callback);
    }

    /** Answers with the plain body: a number of 0 or more for success, else an error code or text. */
    public void findPwd(String number, String imCode, HttpThirdApiResponseCallback callback) {
        post("findpwd", false, callback, "number", number, "imcode", imCode);
    }

    public void login(String number, String password, HttpThirdApiResponseCallback callback) {
        // A data call: the answer arrives as ReturnData, unlike findPwd's plain text.
        post("login", true, callback, "number", number, "password", password);
    }

    public void queryBalance(String token, HttpThirdApiResponseCallback callback) {
        post("balance", true, callback, "token", token);
    }

    public void changePwd(String token, String oldPwd, String newPwd, HttpThirdApiResponseCallback callback) {
        post("changepwd", true, callback, "token", token, "oldpwd", oldPwd, "newpwd", newPwd);
    }

    public void unregister(String token, HttpThirdApiResponseCallback callback) {
        post("unregister", true, callback, "token", token);
    }

    public void getUpdateInfo(HttpThirdApiResponseCallback callback) {
        post("update", true, callback);
    }

    /**
     * params must come as name, value pairs, so their count is even; for example ("token", t) adds
     * one form field token=t.
     */
    private void post(String api, boolean data, HttpThirdApiResponseCallback callback, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        send(new Request.Builder().url(ApiConfig.getApiUrl(api)).post(form.build()).build(), data, callback);
    }

    private void send(Request request, final boolean data, final HttpThirdApiResponseCallback callback) {
        // Taken before sending so either outcome can report which request it answers.
        final String url = request.url().toString();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    answer(response.body().string());
                } catch (IOException e) {
                    answer(null);
                }
            }

            private void answer(String body) {
                if (!data) {
                    callback.apiResponse(url, body);
                    return;
                }
                ReturnData result = GsonTools.fromJson(body, ReturnData.class);
                // A failed request or an unparsable body becomes a ReturnData with only a fixed
                // message; its status stays 0, so callers testing for 1 treat it as a failure, and
                // the callback never gets null.
                callback.apiResponse(url, result != null ? result : new ReturnData("网络请求失败"));
            }
        });
    }
}
