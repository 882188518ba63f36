// Stand-in for the ads SDK's app-event listener binder interface, under the name the code uses.
package client;

import android.os.IInterface;

public interface BinderListener extends IInterface {
}
