// Stand-in for Firebase Cloud Messaging's app object (FirebaseApp), which is not served here; b()
// gives the default app, the one the app's service asks for.
package d.c.d;

public class c_2 {

    private static final c_2 DEFAULT_APP = new c_2();

    public static c_2 b() {
        return DEFAULT_APP;
    }
}
