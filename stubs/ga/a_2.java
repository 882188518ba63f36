// Stand-in for Firebase Dynamic Links' link builder (DynamicLink.Builder), under the name the code uses.
package ga;

import android.os.Bundle;

public final class a_2 {
    /** The links service that shortens the built link. */
    public final ha.e_2 a;
    /** Builder parameters: "apiKey", "domain", "domainUriPrefix", "dynamicLink", and "parameters" (= c). */
    public final Bundle b = new Bundle();
    /** The link's query parameters ("link", "apn", "afl", ...). */
    public final Bundle c = new Bundle();

    public a_2(ha.e_2 links) {
        this.a = links;
        b.putString("apiKey", ha.e_2.API_KEY);
        b.putBundle("parameters", c);
    }
}
