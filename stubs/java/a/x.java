/* Stand-in for the shipped build's request (Request): hands on to okhttp3. */
package a;

/**
 * Wraps an okhttp3 Request; unlike OkHttp's builder, this one cannot set headers.
 */
public final class x {
    final okhttp3.Request request;

    x(okhttp3.Request request) {
        this.request = request;
    }

    public static final class a_2 {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public final a_2 a(r url) {
            builder.url(url.url);
            return this;
        }

        public final a_2 a(String method, o body) {
            builder.method(method, body.body);
            return this;
        }

        public final x a() {
            return new x(builder.build());
        }
    }
}
