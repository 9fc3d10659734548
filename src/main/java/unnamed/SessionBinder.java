package unnamed;

import android.content.ServiceConnection;
import android.os.Messenger;

public interface SessionBinder {
    void bind(Messenger messenger, ServiceConnection serviceConnection);

    public static final class Factory {

        public static final Factory INSTANCE = new Factory();

        public final SessionBinder getSessionBinder() {
            return FirebaseExtensions.getApp(FirebaseEntry.INSTANCE).get(SessionBinder.class);
        }
    }

    Factory Companion = Factory.INSTANCE;
}
