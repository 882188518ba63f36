// Stand-in for the Fast Android Networking request (ANRequest) and its GET builder (GetRequestBuilder).
package e3;

import java.util.concurrent.Future;

import callbacks.ActivityCallback;

public class c_2<T extends c_2> {
    /** Priority. */
    public g a;
    /** URL fetched by j3.c_2. */
    public String b;
    /** Sequence number. */
    public int c;
    /** Response type. */
    public h_2 d;
    /** The running fetch. */
    public Future h;
    /** The JSON listener. */
    public ActivityCallback k;

    public c_2(b_2 builder) {
        this.a = builder.a;
        this.b = builder.c;
    }

    public static class b_2<T extends b_2> {
        /** Priority. */
        public g a;
        /** URL. */
        public String c;
    }
}
