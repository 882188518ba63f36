// Stand-in for the push SDK's (OneSignal) application service interface, under the name the code uses.
package sb;

import android.content.Context;

public interface f_2 {
    Context getAppContext();
}
