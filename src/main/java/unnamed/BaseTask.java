package unnamed;

import com.meldanix.main.LoopApplication;

/**
 * Abstract task base holding an owner and network info, with helpers that read the current network
 * type and the front activity.
 */
public abstract class BaseTask {
    public Object owner;
    public NetworkInfo networkInfo;

    public NetworkInfo loadNetworkInfo() {
        return new NetworkInfo(NetworkUtils.getNetworkType(LoopApplication.getAppContext()));
    }

    public Object resolveOwner() {
        return AppContext.getActivity();
    }
}
