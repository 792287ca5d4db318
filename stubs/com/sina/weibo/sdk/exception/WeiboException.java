/*
 * Plain stand-in for the Weibo sign-in SDK (com.sina.weibo.sdk): the error of an authorisation.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
