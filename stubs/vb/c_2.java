// Stand-in for the push SDK's (OneSignal) database provider interface, under the name the code uses.
package vb;

public interface c_2 {
    b_2 getOs();
}
