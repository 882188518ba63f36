// Stand-in for the event transport runtime's transport context (the backend events go to), under the name the code uses.
package transport;

public final class DeliveryContext {
}
