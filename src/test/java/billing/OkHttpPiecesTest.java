/*
 * Checks two small OkHttp helpers: an event-listener factory that returns one fixed listener, and
 * a thread factory that names its threads and can mark them daemon.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

public class OkHttpPiecesTest {
    @Test
    public void constantProviderHandsEveryCallTheSameListener() {
        EventListener listener = new EventListener() {
        };
        OkHttpClient client = new OkHttpClient.Builder().eventListenerFactory(new ConstantConnectorProvider(listener)).build();
        Request request = new Request.Builder().url("http://127.0.0.1/").build();
        // Two separate calls get the identical listener, so any state in it is shared across
        // calls.
        assertSame(listener, client.eventListenerFactory().create(client.newCall(request)));
        assertSame(listener, client.eventListenerFactory().create(client.newCall(request)));
    }

    @Test
    public void threadFactoryNamesThreadsAndSetsDaemon() {
        Runnable task = () -> { };
        // The thread is only created, never started; name and daemon flag are set by the factory.
        Thread thread = new NamedThreadFactory("OkHttp Dispatcher", true).newThread(task);
        assertEquals("OkHttp Dispatcher", thread.getName());
        assertTrue(thread.isDaemon());
    }
}
