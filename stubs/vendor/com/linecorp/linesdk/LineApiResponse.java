// Stand-in for the LINE SDK's LineApiResponse: a result or an error code.
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final LineApiResponseCode responseCode;
    private final R responseData;

    private LineApiResponse(LineApiResponseCode responseCode, R responseData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
    }

    public static <T> LineApiResponse<T> createAsSuccess(T responseData) {
        return new LineApiResponse<>(LineApiResponseCode.SUCCESS, responseData);
    }

    /**
     * This takes no LineApiError, unlike the LINE SDK's createAsError, so an error carries only
     * its code.
     */
    public static <T> LineApiResponse<T> createAsError(LineApiResponseCode responseCode) {
        return new LineApiResponse<>(responseCode, null);
    }

    public boolean isSuccess() { return responseCode == LineApiResponseCode.SUCCESS; }

    public LineApiResponseCode getResponseCode() { return responseCode; }

    public R getResponseData() { return responseData; }
}
