// Stand-in for the Fast Android Networking error (ANError): the cause of a failed request.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable throwable) {
        super(throwable);
    }
}
