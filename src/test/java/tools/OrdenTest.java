/*
 * Checks that Orden parses a command with an optional bracketed array of doubles and an array of
 * longs, and writes it back in a fixed form. Well-formed orders round-trip through toString, and
 * copies keep their own arrays. Malformed input replaces the command with an error text, a
 * three-digit code and the token in error.
 */
package tools;

import static org.junit.Assert.*;

import org.junit.Test;

/** Command strings parsed and written back. */
public class OrdenTest {

	@Test
	public void moveOrderGoesThroughToStringAndBack() {
		Orden o = new Orden("MOVE [ 1.5 2 ] [ 100 200 ]");
		assertEquals("MOVE", o.getComando());
		assertArrayEquals(new double[] { 1.5, 2 }, o.getVectorQ(), 0);
		assertArrayEquals(new long[] { 100, 200 }, o.getVectorT());
		// Doubles are written with a fractional part and at most four decimals: 2 becomes 2.0, and
		// 0.12345 becomes 0.1235 below.
		assertEquals("MOVE [ 1.5 2.0 ] [ 100 200 ]", o.toString());
		assertEquals(o.toString(), new Orden(o.toString()).toString());

		Orden copy = new Orden(o);
		assertEquals(o.toString(), copy.toString());
		copy.set("MOVE", new double[] { 0.12345 }, new long[] { 7 });
		assertEquals("MOVE [ 0.1235 ] [ 7 ]", copy.toString());
		// Changing the copy must leave the original's arrays untouched.
		assertEquals("MOVE [ 1.5 2.0 ] [ 100 200 ]", o.toString());
	}

	@Test
	public void commandAloneAndAclLinesKeepNoArrays() {
		Orden home = new Orden("HOME");
		assertEquals("HOME", home.toString());
		assertNull(home.getVectorQ());
		Orden copy = new Orden(home);
		assertEquals("HOME", copy.getComando());
		assertNull(copy.getVectorQ());
		assertNull(copy.getVectorT());
		// Without a following bracket, every word stays in the command and no arrays are kept.
		Orden acl = new Orden("ACL MOVE P1");
		assertEquals("ACL MOVE P1", acl.getComando());
		assertNull(acl.getVectorT());
		// The int constructor with 2 is expected to give the SERVER_PROBE command.
		assertEquals(Orden.SERVER_PROBE, new Orden(2).getComando());
	}

	@Test
	public void malformedOrdersGiveNumberedErrors() {
		String error = "ERROR en composicion de orden";
		// Codes: 000 empty, 001 first array not opened by '[', 002 bad double, 003 second array
		// missing or not opened by '[', 004 bad long.
		assertEquals(error + " 000", new Orden("").getComando());
		assertEquals(error + " 001(", new Orden("MOVE ( 1 )").getComando());
		assertTrue(new Orden("MOVE [ a ] [ 1 ]").getComando().startsWith(error + " 002a"));
		assertEquals(error + " 003(", new Orden("MOVE [ 1 ] ( 1 )").getComando());
		assertEquals(error + " 003", new Orden("MOVE [ 1 2 ]").getComando());
		assertEquals(error + " 004x", new Orden("MOVE [ 1 ] [ x ]").getComando());
		// After an error, no partial q array is kept.
		assertNull(new Orden("MOVE [ 1 ] [ x ]").getVectorQ());
	}
}
