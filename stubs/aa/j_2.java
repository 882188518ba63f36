// Stand-in for the Realtime Database client's QueryParams, under the name the code uses.
package aa;

public final class j_2 {
}
