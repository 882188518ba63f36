// Stand-in for the Fast Android Networking request (ANRequest) and its GET builder (GetRequestBuilder).
package com.androidnetworking.common;

import java.util.concurrent.Future;

import com.androidnetworking.interfaces.JSONObjectRequestListener;

public class ANRequest<T extends ANRequest> {
    public Priority priority;
    /** URL fetched by InternalRunnable. */
    public String url;
    public int sequenceNumber;
    public ResponseType responseType;
    /** The running fetch. */
    public Future future;
    public JSONObjectRequestListener jsonObjectRequestListener;

    public ANRequest(GetRequestBuilder builder) {
        this.priority = builder.priority;
        this.url = builder.url;
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> {
        public Priority priority;
        public String url;
    }
}
