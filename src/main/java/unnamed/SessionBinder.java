package unnamed;

import android.content.ServiceConnection;
import android.os.Messenger;

public interface SessionBinder {
    void bind(Messenger messenger, ServiceConnection serviceConnection);

    public static final class Factory {

        public static final Factory INSTANCE = new Factory();

        public final SessionBinder getSessionBinder() {
            Object service = FirebaseExtensions.getApp(FirebaseEntry.INSTANCE).get(SessionBinder.class);
            return (SessionBinder) service;
        }
    }

    Factory Companion = Factory.INSTANCE;
}
