package app.common;

import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import reflect.TypeCapture;

/**
 * Subclassing captures UserResponse as a generic Type for JSON reading and writing.
 */
public final class UserResponseTypeToken extends TypeCapture<UserResponse> {
}
