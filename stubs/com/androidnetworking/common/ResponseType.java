// Stand-in for the Fast Android Networking response type (ResponseType).
package com.androidnetworking.common;

public enum ResponseType {
    JSON_OBJECT
}
