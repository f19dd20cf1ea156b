// Stand-in for SClick, which no registry here serves: a tap throttle keyed by a string, on the
// system's uptime clock (the one Robolectric's tests move).
package hk.ids.gws.android.sclick;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SClick {

    private static final Map<String, Long> lastPassed = new HashMap<>();

    /** True unless the same key passed within the last millis; a pass starts a new window. */
    public static synchronized boolean check(String key, long millis) {
        long now = SystemClock.uptimeMillis();
        Long last = lastPassed.get(key);
        if (last != null && now >= last && now - last < millis) {
            return false;
        }
        lastPassed.put(key, now);
        return true;
    }
}
