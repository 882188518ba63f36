// Stand-in for the event transport runtime's transport context (the backend events go to).
package com.google.android.datatransport.runtime;

public final class TransportContext {
}
