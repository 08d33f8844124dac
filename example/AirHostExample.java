/*
 * Reads a script of calls and replays it against an AirHost. Each line that is not blank and does
 * not start with # is split into words: the first word is the function name and the rest become
 * typed arguments. A name the context does not know is reported and skipped. Otherwise the call's
 * result and the status events it caused are printed.
 */
import com.adobe.fre.FREObject;
import com.sysafen.airconnector.AirHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does the AIR runtime's part for a file of calls (the system property "calls", by default
 * example/calls.txt), one a line: a function name, then its arguments. Prints each call, what it
 * returned and the status events it caused.
 *
 *     mvn -B test -Dtest=AirHostExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
	/**
	 * Group 1 is the inside of a quoted run, so quotes let one argument hold spaces; group 2 is
	 * any run of non-space characters.
	 */
	private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	/** true/false, a whole number, another number, null, "quoted text" or any other word. */
	static Object argument(Matcher word) {
		// A quoted word always stays text, even when it reads like a number or keyword: "42" gives
		// the String 42, while 42 gives the Integer 42.
		String text = word.group(2);
		if (text == null) {
			return word.group(1);
		}
		if (text.equals("true") || text.equals("false")) {
			return Boolean.valueOf(text);
		}
		if (text.equals("null")) {
			return null;
		}
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException notInt) {
			try {
				// This is reached when the word is too large for int or is not whole. For example,
				// 2147483648 becomes the Double 2.147483648E9 and 1.5 becomes 1.5. Double also
				// accepts forms such as 1e3 and NaN.
				return Double.valueOf(text);
			} catch (NumberFormatException notNumber) {
				return text;
			}
		}
	}

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output to the console, so the SDK's log lines appear between the
		// printed calls.
		ShadowLog.stream = System.out;
		AirHost host = new AirHost();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			Matcher word = WORD.matcher(line);
			word.find();
			// The trimmed line is not blank, so this first find always matches. A quoted name
			// keeps its quotes here, because group() is the whole match.
			String name = word.group();
			List<Object> args = new ArrayList<Object>();
			while (word.find()) {
				args.add(argument(word));
			}
			System.out.println("> " + line);
			if (!host.context.getFunctions().containsKey(name)) {
				System.out.println("  unknown function: " + name);
				continue;
			}
			FREObject result = host.call(name, args.toArray());
			System.out.println("  returned: " + result);
			for (String event : host.events()) {
				System.out.println("  status event: " + event);
			}
		}
	}
}
