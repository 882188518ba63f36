// Stand-in for Play Billing's Purchase (its JSON and signature), under the member names the code uses.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final String originalJson;
    public final String signature;
    /** The parsed JSON. */
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.originalJson = json;
        this.signature = signature;
        this.c = new JSONObject(json);
    }

    /** The JSON as received. */
    public String a() {
        return originalJson;
    }

    /** The product ids: the "productIds" array, else the single "productId". */
    public List<String> b() {
        List<String> ids = new ArrayList<>();
        JSONArray array = c.optJSONArray("productIds");
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        if (array == null && c.has("productId")) {
            ids.add(c.optString("productId"));
        }
        return ids;
    }

    public List<String> c() {
        return b();
    }
}
