/* Stand-in for the shipped build's form body (FormBody): hands on to okhttp3. */
package a;

import java.util.ArrayList;
import java.util.List;

public final class o {
    final okhttp3.FormBody body;

    /** The names and values, already encoded. */
    public o(List<String> names, List<String> values, byte unused) {
        okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
        for (int i = 0; i < names.size(); i++) {
            builder.addEncoded(names.get(i), values.get(i));
        }
        body = builder.build();
    }

    /** The form's builder: a, the names; b, the values. */
    public static final class a_2 {
        public final List<String> a = new ArrayList<String>();
        public final List<String> b = new ArrayList<String>();
    }
}
