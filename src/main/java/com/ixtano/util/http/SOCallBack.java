/*
 * Holds the callback contract that SOHttpConnection reports through: one generic listener with
 * success, HTTP-status-error and network-error paths, plus the exception type for the status
 * error.
 */
package com.ixtano.util.http;

/**
 * SOHttpConnection 的回调 (都在主线程)
 */
public interface SOCallBack {

    /**
     * 服务器返回了非 200 的 HTTP 状态码
     */
    class CodeErrorException extends Exception {
        public CodeErrorException(String message) {
            super(message);
        }
    }

    interface SOCommonCallBack<T> {
        void onSuccess(T result);

        void onCodeError(CodeErrorException ce);

        /**
         * SOHttpConnection.get always passes false for isOnCallback.
         */
        void onHttpError(Throwable ex, boolean isOnCallback);

        void onFinished();
    }
}
