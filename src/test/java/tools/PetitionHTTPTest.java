/*
 * Sends orders through PetitionHTTP's four GET variants to a LabServer on a free localhost port
 * over HTTPS, then checks what the server received or answered. The server opens a ROBOTSESSION
 * when an order carries a user and password. Afterwards it accepts orders that carry a known
 * session and refuses the rest with an Error answer. PetitionHTTP keeps one session in static
 * state, so each test starts by resetting it. The server and its list of received requests are
 * shared by every test in the class.
 */
package tools;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import labserver.LabServer;

/** PetitionHTTP against the robot-server stand-in, over HTTPS. */
public class PetitionHTTPTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static LabServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// keytool writes a PKCS12 keystore holding a certificate for localhost, unless the file
		// already exists.
		File keystore = LabServer.makeKeystore(new File(folder.getRoot(), "localhost.p12"));
		// The client trusts the stand-in's certificate; set before PetitionHTTP is first used
		System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", LabServer.KEYSTORE_PASSWORD);
		// Port 0 lets the system pick a free port, read back through getPort.
		server = new LabServer(0, keystore, folder.newFolder("programs"), folder.newFolder("codebase"), "");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void noSession() {
		PetitionHTTP.resetSession();
	}

	/** An order to the robot server, with a user and a password when login is true. */
	private static DataSend order(String order, boolean login) {
		return order("https://localhost:" + server.getPort() + "/robot?", order, login);
	}

	/**
	 * Builds the parameters DataSend carries: host, order and, for a login, user and password.
	 */
	private static DataSend order(String host, String order, boolean login) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("host", host);
		map.put("order", order);
		if (login) {
			map.put("user", "student");
			map.put("password", "secret");
		}
		return new DataSend(map);
	}

	@Test
	public void petitionGetDeliversTheOrder() {
		PetitionHTTP.petitionGet(order("MOVE [ 10 20 ] [ 100 100 ]", false));
		// The last request received holds the order, decoded from the query.
		assertEquals("MOVE [ 10 20 ] [ 100 100 ]", server.getReceived().get(server.getReceived().size() - 1).get("order"));
	}

	@Test
	public void petitionGetStringReturnsTheAnswer() throws Exception {
		assertEquals("OK: session opened for student, order home done", PetitionHTTP.petitionGetString(order("home", true)));
		// petitionGetString keeps no session from the login's answer.
		assertNull(PetitionHTTP.getSession());

		// Opening and closing a socket on port 0 gives a port with no listener, so the request
		// fails and an Error answer is expected.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		assertTrue(PetitionHTTP.petitionGetString(order("https://localhost:" + port + "/robot?", "home", false)).startsWith("Error"));
	}

	@Test
	public void petitionGetSessionKeepsTheSessionUntilReset() {
		assertTrue(PetitionHTTP.petitionGetSession(order("home", true)).startsWith("OK"));
		String session = PetitionHTTP.getSession();
		// Only the name=value part of the cookie is kept, without '; path=/'.
		assertTrue(session, session.startsWith("ROBOTSESSION="));
		assertFalse(session.contains(";"));

		assertEquals("OK: order OPEN done", PetitionHTTP.petitionGetSession(order("OPEN", false)));
		// Later orders send the stored session without replacing it.
		assertEquals(session, PetitionHTTP.getSession());

		PetitionHTTP.resetSession();
		assertNull(PetitionHTTP.getSession());
		// After the reset, an order without a login is refused, and the refusal stores no session.
		assertTrue(PetitionHTTP.petitionGetSession(order("CLOSE", false)).startsWith("Error"));
		assertNull(PetitionHTTP.getSession());
	}

	@Test
	public void petitionGetBufferSessionReadsTheAnswerOrTellsTheError() throws Exception {
		PetitionHTTP.petitionGetSession(order("home", true));
		BufferedReader answer = PetitionHTTP.petitionGetBufferSession(order("STOP", false));
		assertEquals("OK: order STOP done", answer.readLine());
		// The answer is one line, then end of stream.
		assertNull(answer.readLine());

		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		BufferedReader error = PetitionHTTP.petitionGetBufferSession(order("https://localhost:" + port + "/robot?", "STOP", false));
		// On a connection failure, a reader is still returned, holding an error line instead of
		// the server's answer.
		assertTrue(error.readLine().startsWith("ERROR: En conexion con servidor"));
	}
}
