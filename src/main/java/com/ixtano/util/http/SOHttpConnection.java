/*
 * Posts a URL-encoded form on a shared cached thread pool and reports the outcome on the main
 * thread. The worker records at most one of a body, a status error or an exception, and always
 * disconnects. It then posts one runnable that calls onHttpError, onCodeError or onSuccess,
 * followed by onFinished. obtainDatas reads the response body as UTF-8 text.
 */
package com.ixtano.util.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求: 子线程 POST 表单, 主线程回调
 */
public class SOHttpConnection {
    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent requests do not
     * queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * POST params 的表单到 params.getUrl(); 200 时 onSuccess(body), 其它状态码 onCodeError,
     * 网络异常 onHttpError, 最后 onFinished
     */
    public static void get(Activity activity, final SORequestParams params, final SOCallBack.SOCommonCallBack<String> callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                SOCallBack.CodeErrorException codeError = null;
                Throwable httpError = null;
                HttpURLConnection conn = null;
                try {
                    // A malformed URL, a refused connection or a timeout throws from here or below
                    // and ends up in httpError.
                    conn = (HttpURLConnection) new URL(params.getUrl()).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    // Both connecting and waiting for data are limited to 8 seconds.
                    conn.setConnectTimeout(8000);
                    conn.setReadTimeout(8000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    // The body is params.getParamsStr() encoded as UTF-8, which matches the
                    // charset in the Content-Type header.
                    out.write(params.getParamsStr().getBytes(StandardCharsets.UTF_8));
                    out.close();
                    // getResponseCode sends the request and blocks until the status line arrives.
                    int code = conn.getResponseCode();
                    // Only 200 counts as success; every other status, including other 2xx codes,
                    // becomes a CodeErrorException whose message reads like "HTTP 404 Not Found".
                    if (code == 200) {
                        body = obtainDatas(conn).toString();
                    } else {
                        codeError = new SOCallBack.CodeErrorException("HTTP " + code + " " + conn.getResponseMessage());
                    }
                } catch (Exception e) {
                    Log.e("HCSDK >>>>", "SOHttpConnection " + params.getUrl() + " : " + e);
                    httpError = e;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Copied into final locals so the main-thread runnable can capture them.
                final String result = body;
                final SOCallBack.CodeErrorException ce = codeError;
                final Throwable ex = httpError;
                // Posting to the main looper lets callbacks touch views directly. An exception
                // takes precedence over a status error, and onFinished runs after whichever
                // callback fired.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ex != null) {
                            callBack.onHttpError(ex, false);
                        } else if (ce != null) {
                            callBack.onCodeError(ce);
                        } else {
                            callBack.onSuccess(result);
                        }
                        callBack.onFinished();
                    }
                });
            }
        });
    }

    /**
     * 读取返回内容 (UTF-8, 行之间以 \n 连接)
     */
    public static StringBuilder obtainDatas(HttpURLConnection conn) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
        try {
            String line;
            String separator = "";
            while ((line = reader.readLine()) != null) {
                // Putting the separator before each line joins lines with "\n" and leaves no
                // trailing newline; readLine drops the original line endings, so a "\r\n" body
                // comes back with "\n".
                sb.append(separator).append(line);
                separator = "\n";
            }
        } finally {
            // Closing in finally releases the stream even when reading fails, and the IOException
            // still reaches the caller.
            reader.close();
        }
        return sb;
    }
}
