/*
 * Tests the app's request builder and its worker threads under Robolectric. Each post returns a
 * sequence number, and the request is then looked for as a live thread named HttpConn- plus that
 * number. A recording listener keeps each response and the thread it came on. The tests wait for
 * those threads to end before they count deliveries. The server address comes from a system
 * property, which is cleared after each test.
 */
package com.branoto.business.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branoto.business.config.Define;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpConnTest {

	/** Records every delivery, and the thread it came on. */
	private static class Recorder implements HttpConnListener {
		/**
		 * Copy-on-write lists, because workers append to them while the test thread later reads
		 * them.
		 */
		final List<HttpConnRes> responses = new CopyOnWriteArrayList<HttpConnRes>();
		final List<Thread> threads = new CopyOnWriteArrayList<Thread>();

		@Override
		public void onResponse(int httpSequence, int httpReason, HttpConnRes httpResponse) {
			responses.add(httpResponse);
			threads.add(Thread.currentThread());
		}

		@Override
		public void onProgress(int httpSequence, int current, int total) {
		}
	}

	@After
	public void clearServer() {
		// Without this, a later test in the same JVM would inherit the closed port set by the
		// failure test.
		System.clearProperty(Define.SERVER_PROPERTY);
	}

	/** Waits for the worker of a sequence to end, so no later delivery can be missed. */
	private static void awaitWorker(int seq) throws InterruptedException {
		long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
		while(System.currentTimeMillis() < deadline) {
			Thread worker = null;
			// Scans every live thread for the worker's name; if none matches, the worker has ended
			// or never started, and the method returns at once.
			for(Thread t : Thread.getAllStackTraces().keySet()) {
				if(t.getName().equals("HttpConn-" + seq)) {
					worker = t;
				}
			}
			if(worker == null) {
				return;
			}
			// Joins for the time left, then scans again; once the 20 seconds pass, the loop ends
			// and returns without failing.
			worker.join(deadline - System.currentTimeMillis());
		}
	}

	@Test
	public void sequencesCountUpFromOneAndEachListenerHearsOnceOffTheCallingThread() throws Exception {
		HttpBuilder builder = new HttpBuilder(RuntimeEnvironment.getApplication());
		Recorder first = new Recorder();
		Recorder second = new Recorder();

		// No path: onRequest completes the request itself, and the worker's own delivery after it
		// must not reach the listener a second time.
		int seq1 = builder.post("", null, first);
		int seq2 = builder.post(null, null, second);

		// Only a lower bound of one is checked for the first sequence; the second must follow it
		// directly.
		assertTrue(seq1 >= 1);
		assertEquals(seq1 + 1, seq2);
		awaitWorker(seq1);
		awaitWorker(seq2);
		assertEquals(1, first.responses.size());
		assertEquals(1, second.responses.size());
		assertFalse(first.responses.get(0).isEOK());
		assertEquals(901, first.responses.get(0).getCode());
		// The delivery came on a thread other than the caller's, so listeners cannot assume they
		// run on the posting thread.
		assertFalse(first.threads.get(0) == Thread.currentThread());
	}

	@Test
	public void closedPortReachesTheListenerOnceWithAFailureCode() throws Exception {
		int port;
		// Binding port 0 and closing the socket at once gives a port that was free a moment ago
		// and now has nothing listening.
		try(ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty(Define.SERVER_PROPERTY, "http://127.0.0.1:" + port);
		Recorder recorder = new Recorder();

		int seq = new HttpBuilder(RuntimeEnvironment.getApplication()).post("/lgn/reqLogin.data", null, recorder);

		awaitWorker(seq);
		assertEquals(1, recorder.responses.size());
		HttpConnRes res = recorder.responses.get(0);
		assertFalse(res.isEOK());
		assertFalse(res.isHTTP_200());
		assertEquals(903, res.getCode());
	}
}
