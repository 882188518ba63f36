package app.util;

import com.google.gson.Gson;
import com.landevex.strangerchat.randomchat.network.ApiError;

import retrofit2.Response;

/**
 * Reads the back end's error body {"status":n,"message":"..."}; what the body does not give is
 * taken from the HTTP code, and the message is empty rather than null.
 */
public final class ApiErrorParser {

    public static ApiError parseError(Response<?> response) {
        int status = response.code();
        // For example, a 404 with body {"message":"x"} gives (404, "x").
        String message = "";
        if (response.errorBody() != null) {
            try {
                // string() consumes the body; it cannot be read again afterwards.
                ApiError body = new Gson().fromJson(response.errorBody().string(), ApiError.class);
                // A status of 0 in the body counts as absent, so the HTTP code stays.
                if (body != null && body.status() != 0) {
                    status = body.status();
                }
                if (body != null && body.message() != null) {
                    message = body.message();
                }
            } catch (Exception e) {
                // An unreadable body keeps the HTTP code and an empty message.
            }
        }
        return new ApiError(status, message);
    }
}
