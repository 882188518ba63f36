// Stand-in for the Fast Android Networking request priority (Priority).
package e3;

public enum g {
    HIGH,
    IMMEDIATE
}
