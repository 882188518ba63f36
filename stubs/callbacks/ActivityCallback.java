// Stand-in for the Fast Android Networking JSON listener (JSONObjectRequestListener).
package callbacks;

import org.json.JSONObject;

public interface ActivityCallback {
    void onResponse(JSONObject response);

    void onError(Exception error);
}
