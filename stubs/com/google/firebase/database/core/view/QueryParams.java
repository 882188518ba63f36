// Stand-in for the Realtime Database client's QueryParams.
package com.google.firebase.database.core.view;

public final class QueryParams {
}
