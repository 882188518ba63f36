// Stand-in for the push SDK's (OneSignal) database interface, under the name the code uses.
package vb;

public interface b_2 {
}
