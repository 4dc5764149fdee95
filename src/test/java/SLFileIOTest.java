/*
 * Checks how a chosen file gets its extension. The name is kept when it already ends with one of
 * the given extensions; otherwise the first one is appended.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class SLFileIOTest {
	@Rule
	public Timeout timeout = Timeout.seconds(10);

	@Test
	public void addExtensionKeepsAMatchingExtensionAndAppendsTheFirstOtherwise() {
		assertEquals(new File("board.txt"), SLFileIO.addExtension(new File("board"), "txt"));
		assertEquals(new File("board.txt"), SLFileIO.addExtension(new File("board.txt"), "txt"));
		assertEquals(new File("a.csv"), SLFileIO.addExtension(new File("a.csv"), "txt", "csv"));
		assertEquals(new File("a.csv.txt"), SLFileIO.addExtension(new File("a.csv"), "txt"));
		// The match is case-sensitive, so .TXT still gets .txt added.
		assertEquals(new File("a.TXT.txt"), SLFileIO.addExtension(new File("a.TXT"), "txt"));
	}
}
