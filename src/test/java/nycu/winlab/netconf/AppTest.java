/*
 * Tests the interactive menu program by feeding scripted answers to App.main through System.in and
 * checking the text it prints to System.out. Before each test, files in the directory named by
 * ONOS_STUB_DIR are deleted so devices uploaded in one test do not leak into the next.
 */
package nycu.winlab.netconf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.util.Collections;
import java.util.stream.Stream;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives App.main as a user does, against the ONOS stand-in in stubs/ that the pom puts on PATH.
class AppTest {
	static final String DEVICES = "src/test/resources/devices.json";
	static final String EDIT = "src/test/resources/edit.xml";
	static final String DEVICE = "netconf:127.0.0.1:830";

	@BeforeEach
	void newOnos() {
		// listFiles gives null when the directory is missing, so the loop is skipped; only entries
		// directly inside it are deleted.
		File[] state = new File(System.getenv("ONOS_STUB_DIR")).listFiles();
		if (state != null) for (File f : state) f.delete();
	}

	// Hands the answers over one line per read, as a terminal does, and returns the screen.
	static String run(String... answers) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		// Each answer is its own stream, and SequenceInputStream reads from only one of them per
		// call, so a buffered reader cannot pull in later answers early.
		System.setIn(new SequenceInputStream(Collections.enumeration(Stream.of(answers)
				.map(a -> new ByteArrayInputStream((a + "\n").getBytes())).toList())));
		System.setOut(new PrintStream(screen, true));
		try {
			App.main(new String[0]);
		} finally {
			// Restoring in finally keeps the real console for later tests even when main throws.
			System.setIn(in);
			System.setOut(out);
		}
		return screen.toString();
	}

	@Test
	void uploadedDevicesShowInListing() {
		String screen = run("1", DEVICES, "2", "exit", "5");
		assertTrue(screen.contains("id=netconf:127.0.0.1:830, available=true"));
		assertTrue(screen.contains("id=netconf:127.0.0.2:830, available=true"));
	}

	@Test
	void chooseDeviceRefusesUnknownIdsAndLeavesOnExit() {
		String screen = run("1", DEVICES, "2", "", "netconf:127.0.0.9:830", DEVICE, "2", "exit", "5");
		// Three pieces means the refusal appears exactly twice, once for the empty id and once for
		// the unknown one.
		assertEquals(3, screen.split("Can not find the device id on ONOS").length);
		// The refused id is printed straight after the message, with no separator.
		assertTrue(screen.contains("Can not find the device id on ONOSnetconf:127.0.0.9:830"));
		assertTrue(screen.contains("The Device ID is:" + DEVICE));
	}

	@Test
	void netconfOperationsOnChosenDevice() {
		// an id refused later, and "exit", keep the device chosen before
		String screen = run("1", DEVICES, "2", DEVICE, "2", "netconf:127.0.0.9:830", "exit",
				"3", "1", "3", EDIT, "2", "4", "5");
		assertTrue(screen.contains("<capability>urn:ietf:params:netconf:base:1.1</capability>"));
		assertTrue(screen.contains("<rpc-reply><ok/></rpc-reply>"));
		// (?s) lets .* span the line breaks in the pretty-printed reply.
		assertTrue(screen.matches("(?s).*<data>\\s*<interfaces[^<]*>\\s*<interface><name>eth0</name>.*</data>.*"));
		assertTrue(screen.contains("Previous Page\n\nNETCONF Application Menu:"));
	}

	@Test
	void helpExitAndUnsupportedAnswers() {
		String screen = run("4", "9", "5");
		int upload = screen.indexOf("1. Upload network configuration file to ONOS:");
		// upload > 0 means the help text appears after the menu's opening output.
		assertTrue(upload > 0 && upload < screen.indexOf("2. Show ONOS Devices:"));
		assertTrue(screen.contains("Not supported, please use help command."));
		assertTrue(screen.endsWith("Exit NETCONF command line application\n"));
	}
}
