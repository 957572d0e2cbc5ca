// A small working replacement of xUtils 2's ResponseInfo: the successful reply handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /**
     * Only the result is kept, while xUtils 2's ResponseInfo also carries the status code and
     * headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
