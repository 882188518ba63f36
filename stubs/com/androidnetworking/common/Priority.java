// Stand-in for the Fast Android Networking request priority (Priority).
package com.androidnetworking.common;

public enum Priority {
    HIGH,
    IMMEDIATE
}
