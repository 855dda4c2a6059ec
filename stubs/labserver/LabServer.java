/*
 * Stand-in for the lab's servers, which cannot be had here: the lab server that saves, compiles
 * and deletes the robot programs of programming.CompilationAndExecution (programApp.php,
 * compileApp.php, deleteProgramApp.php, deleteCompileApp.php), and the robot server (DBROBOT)
 * that tools.PetitionHTTP sends orders to, with its login session. A small HTTP server on
 * localhost, over HTTPS when it is given a keystore; it does not command any robot: it answers
 * what it did with each order and keeps the requests it received.
 *
 * Start: java -cp <library>:<test classes> labserver.LabServer <port> <folder> [<keystore>]
 */
package labserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class LabServer {

	/** Password of the stand-in's own keystore. */
	public static final String KEYSTORE_PASSWORD = "labserver";
	/** Name of the session cookie of the robot server. */
	private static final String SESSION = "ROBOTSESSION";

	private final ServerSocket socket;
	private final File programs; // one folder for each applet's program sources
	private final File codebase; // compiled programs, on the clients' class path
	private final String library; // class path the programs are compiled against
	private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
	private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/**
	 * @param port     port on localhost, 0 for any free one
	 * @param keystore keystore of the certificate for HTTPS, or null for HTTP
	 */
	public LabServer(int port, File keystore, File programs, File codebase, String library) throws Exception {
		InetAddress localhost = InetAddress.getLoopbackAddress();
		if (keystore == null) {
			socket = new ServerSocket(port, 50, localhost);
		} else {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(keystore);
			ks.load(in, KEYSTORE_PASSWORD.toCharArray());
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			socket = ssl.getServerSocketFactory().createServerSocket(port, 50, localhost);
		}
		this.programs = programs;
		this.codebase = codebase;
		this.library = library;
		Thread accept = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	/** Makes, with the JDK's keytool, a keystore holding a certificate for localhost. */
	public static File makeKeystore(File keystore) throws IOException, InterruptedException {
		if (!keystore.exists()) {
			keystore.getParentFile().mkdirs();
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext",
					"SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
					"-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD).inheritIO().start();
			if (p.waitFor() != 0)
				throw new IOException("keytool failed");
		}
		return keystore;
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** The parameters of every request received, in order. */
	public List<Map<String, String>> getReceived() {
		return received;
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				try {
					handle(client);
				} finally {
					client.close();
				}
			} catch (Exception e) {
				if (!socket.isClosed())
					e.printStackTrace();
			}
		}
	}

	private void handle(Socket client) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
		String line = in.readLine(); // GET /path?query HTTP/1.1
		if (line == null)
			return;
		for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine())
			;
		String target = line.split(" ")[1];
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> params = new HashMap<String, String>();
		if (q >= 0) {
			for (String pair : target.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		received.add(params);

		String cookie = null;
		String answer;
		String applet = params.get("APPLET");
		String name = params.get("NAME");
		if (path.endsWith("/programApp.php")) {
			File folder = new File(programs, applet);
			folder.mkdirs();
			Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, name + ".java")), StandardCharsets.UTF_8);
			out.write(params.get("PROGRAM"));
			out.close();
			answer = "OK";
		} else if (path.endsWith("/compileApp.php")) {
			answer = compile(new File(new File(programs, applet), name + ".java"));
		} else if (path.endsWith("/deleteProgramApp.php")) {
			answer = delete(new File(new File(programs, applet), name + ".java"));
		} else if (path.endsWith("/deleteCompileApp.php")) {
			answer = delete(new File(codebase, name + ".class"));
		} else if (params.containsKey(SESSION) && sessions.contains(params.get(SESSION))) {
			answer = "OK: order " + params.get("order") + " done";
		} else if (params.containsKey("user") && params.containsKey("password")) {
			String id = UUID.randomUUID().toString();
			sessions.add(id);
			cookie = SESSION + "=" + id + "; path=/";
			answer = "OK: session opened for " + params.get("user") + ", order " + params.get("order") + " done";
		} else {
			answer = "Error: no session, log in with user and password";
		}

		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		StringBuilder head = new StringBuilder("HTTP/1.1 200 OK\r\n");
		head.append("Content-Type: text/plain; charset=UTF-8\r\n");
		head.append("Connection: close\r\n");
		head.append("Content-Length: ").append(body.length).append("\r\n");
		if (cookie != null)
			head.append("Set-Cookie: ").append(cookie).append("\r\n"); // the fourth header
		head.append("\r\n");
		OutputStream out = client.getOutputStream();
		out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private static String delete(File file) {
		return file.delete() ? "OK" : "Error: there is no " + file.getName();
	}

	/**
	 * Compiles a program with the JDK's compiler into the codebase. The answer is "OK", javac's
	 * notes after a "Note" head of 61 characters, or the errors as records split by "^", each with a
	 * head of 55 characters, and last the count line ending in "OK".
	 */
	private String compile(File source) throws IOException {
		if (!source.exists())
			return "Error: there is no " + source.getName();
		codebase.mkdirs();
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
		StandardJavaFileManager files = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8);
		List<String> options = new ArrayList<String>();
		Collections.addAll(options, "-classpath", library, "-d", codebase.getPath());
		boolean ok = javac.getTask(null, files, diagnostics, options, null, files.getJavaFileObjects(source)).call();
		files.close();

		StringBuilder errors = new StringBuilder();
		StringBuilder notes = new StringBuilder();
		int count = 0;
		for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
			String message = d.getMessage(Locale.ENGLISH).replace('\n', ' ').replace('^', ' ');
			if (d.getKind() == Diagnostic.Kind.ERROR) {
				errors.append(String.format("%-55s", source.getName() + ":" + d.getLineNumber() + ": error:")).append(message).append('^');
				count++;
			} else {
				notes.append(message).append(' ');
			}
		}
		if (!ok)
			return errors.toString() + count + (count == 1 ? " error" : " errors") + "OK";
		if (notes.length() > 0)
			return String.format("%-61s", "Note: " + source.getName() + ":") + notes.toString().trim();
		return "OK";
	}

	public static void main(String[] args) throws Exception {
		File folder = new File(args[1]);
		File keystore = args.length > 2 ? makeKeystore(new File(args[2])) : null;
		LabServer server = new LabServer(Integer.parseInt(args[0]), keystore, new File(folder, "programs"),
				new File(folder, "codebase"), System.getProperty("java.class.path"));
		System.out.println("Lab server stand-in on port " + server.getPort());
		Thread.sleep(Long.MAX_VALUE);
	}
}
