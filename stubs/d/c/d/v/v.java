// Stand-in for Firebase Cloud Messaging's message (RemoteMessage), which is not served here; o()
// gives its data map.
package d.c.d.v;

import java.util.Map;

public class v {

    private final Map<String, String> data;

    public v(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> o() {
        return data;
    }
}
