/*
 * Subclassing keeps UserResponse as the type that getType() returns to Gson.
 */
package app.common;

import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import com.google.gson.reflect.TypeToken;

public final class UserResponseTypeToken extends TypeToken<UserResponse> {
}
