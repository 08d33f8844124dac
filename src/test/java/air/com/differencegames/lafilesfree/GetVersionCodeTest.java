/*
 * Captures standard output while GetVersionCode.main runs with no arguments, and checks that the
 * trimmed output is 1.0.1. The finally block restores System.out even if main throws.
 */
package air.com.differencegames.lafilesfree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class GetVersionCodeTest {
	@Test
	public void printsTheVersion() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("1.0.1", printed.toString().trim());
	}
}
