/*
 * Receives a single Uri through onUriSelected.
 */
package app.common;

import android.net.Uri;

public interface UriCallback {
    void onUriSelected(Uri uri);
}
