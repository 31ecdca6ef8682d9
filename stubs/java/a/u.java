/* Stand-in for the shipped build's HTTP client (OkHttpClient): hands on to okhttp3. */
package a;

import java.io.IOException;

public final class u {
    private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    public final Call a(x request) {
        return new Call(client.newCall(request.request));
    }

    /** A call: a() executes it. */
    public static final class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public final okhttp3.Response a() throws IOException {
            return call.execute();
        }
    }
}
