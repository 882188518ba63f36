// Stand-in for the Fast Android Networking response type (ResponseType).
package e3;

public enum h_2 {
    JSON_OBJECT
}
