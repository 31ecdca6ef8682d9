/* Stand-in for the support library's ArrayMap: a java.util map. */
package android.support.v4.h;

import java.util.HashMap;

public class a_2<K, V> extends HashMap<K, V> {
}
