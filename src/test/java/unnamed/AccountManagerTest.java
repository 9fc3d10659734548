package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // what the account request's callback got: the code, or -2 for success
    static int login(String apiRoot) throws InterruptedException {
        AccountManager.getInstance().setChannel(apiRoot);
        int[] code = {Integer.MIN_VALUE};
        CountDownLatch done = new CountDownLatch(1);
        AccountManager.getInstance().loginWithPassword("user", "secret", new ResultCallback() {
            @Override
            public void onSuccess() {
                code[0] = -2;
                done.countDown();
            }

            @Override
            public void onFailure(int failure, String message) {
                code[0] = failure;
                done.countDown();
            }
        });
        assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
        return code[0];
    }

    @Test
    public void loginReplyFromBackendReachesCallback() throws Exception {
        // the stand-in's reply holds no code the app accepts: handleLoginResponse hands on code -1
        assertEquals(-1, login(backend.url()));
        assertTrue(backend.requests.get(0).startsWith("POST /"));
    }

    @Test
    public void unreachableApiRootReachesFailureCallback() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(2, login("http://127.0.0.1:" + closedPort + "/"));
        // a root the request can't even be built for fails before anything is sent
        assertEquals(2, login("127.0.0.1:" + closedPort));
        assertEquals(0, backend.requests.size());
    }
}
