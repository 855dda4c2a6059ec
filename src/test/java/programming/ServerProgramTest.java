package programming;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ejs.Simulation;
import lab.ScorbotExample;
import labserver.LabServer;
import robot.LabScorbot;

/** Robot programs saved, compiled and deleted by the lab-server stand-in. */
public class ServerProgramTest {

	private static LabServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The codebase is the working directory, which is on the tests' class path
		File codebase = new File("").getAbsoluteFile();
		// The server's folder is a sibling of the working directory, and the library class path is
		// the one the local tests use.
		server = new LabServer(0, null, new File(codebase.getParentFile(), "labserver"), codebase, Programs.library());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * Each test gets a fresh client in applet mode pointed at the running server. getPort supplies
	 * the port the server listens on.
	 */
	private static CompilationAndExecution client() {
		CompilationAndExecution ce = new CompilationAndExecution("robot.Robot");
		ce.setApplet(true);
		ce.setServer("http://localhost:" + server.getPort() + "/");
		return ce;
	}

	@Test
	public void programIsCompiledOnTheServerRunAndDeleted() throws Exception {
		CompilationAndExecution ce = client();
		assertTrue(ce.compilation(Programs.PROGRAM));
		Simulation sim = new Simulation();
		ce.execute(ScorbotExample.scorbot(sim));
		LabScorbot.waitPaused(sim);
		assertArrayEquals(Programs.LAST_TARGET, LabScorbot.joints(sim), 0.5);

		assertTrue(ce.deteleTextProgram("program"));
		assertTrue(ce.deteleCompileProgram("program"));
		// Only the text delete is repeated here; a second delete must report false.
		assertFalse(ce.deteleTextProgram("program"));
		// Every call names the class after its package
		for (Map<String, String> request : server.getReceived())
			assertEquals("Robot", request.get("APPLET"));
	}

	@Test
	public void javaErrorIsAnsweredWithTheDiagnostics() {
		CompilationAndExecution ce = client();
		// Unlike a local compilation, a server compile error comes back as false. The program's
		// text is still saved, so its delete succeeds.
		assertFalse(ce.compilation(Programs.WRONG));
		assertTrue(ce.deteleTextProgram("program"));
	}
}
