package com.ixtano.util.http;

/**
 * 服务器返回 errcode 非 0, message 为服务器的 msg
 */
public class SOServertReturnErrorException extends Exception {
    public SOServertReturnErrorException(String msg) {
        super(msg);
    }
}
