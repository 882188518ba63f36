// Stand-in for the event transport runtime's callback marker type, under the name the code uses.
package core;

public interface Callback {
}
