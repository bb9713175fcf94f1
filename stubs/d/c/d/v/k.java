// Stand-in for Firebase Cloud Messaging's topic continuation, which is not served here: it
// subscribes the messaging instance it is handed to its topic.
package d.c.d.v;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

public class k implements SuccessContinuation<FirebaseMessaging, Void> {

    private final String topic;

    public k(String topic) {
        this.topic = topic;
    }

    @Override
    public Task<Void> then(FirebaseMessaging messaging) {
        messaging.topics.add(topic);
        return Tasks.forResult(null);
    }
}
