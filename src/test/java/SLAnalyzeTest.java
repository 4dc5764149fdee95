import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class SLAnalyzeTest {
	@Rule
	public Timeout timeout = Timeout.seconds(30);

	SLPanel panel;
	SLData data;

	@Before
	public void start() throws Exception {
		LST.SelectStringTable(LST.D_JAPANESE);
		SLFrameTest.edt(() -> panel = new SLPanel(null));
		data = new SLData(panel);
	}

	@After
	public void close() throws Exception {
		SLFrameTest.edt(() -> panel.analyzeDialog.dispose());
	}

	boolean level1(String... lines) throws Exception {
		assertTrue(data.setLoadString(lines));
		boolean[] done = new boolean[1];
		SLFrameTest.edt(() -> done[0] = new SLAnalyze(panel).analyze(data, 1, true));
		return done[0];
	}

	@Test
	public void levelOnePatternsAroundZerosAndThrees() throws Exception {
		level1("3", "3", ". . .", ". 0 .", ". . .");
		assertEquals(-1, data.lineHor[1][1]);
		assertEquals(-1, data.lineHor[1][2]);
		assertEquals(-1, data.lineVer[1][1]);
		assertEquals(-1, data.lineVer[2][1]);

		// a 3 below a 0: its other three sides, the sides that go on from its top corners, and
		// crosses below its bottom corners
		level1("3", "3", ". 0 .", ". 3 .", ". . .");
		assertEquals(1, data.lineVer[1][1]);
		assertEquals(1, data.lineVer[2][1]);
		assertEquals(1, data.lineHor[1][2]);
		assertEquals(1, data.lineHor[0][1]);
		assertEquals(1, data.lineHor[2][1]);
		assertEquals(-1, data.lineVer[1][2]);
		assertEquals(-1, data.lineHor[0][2]);
		assertEquals(-1, data.lineVer[2][2]);
		assertEquals(-1, data.lineHor[2][2]);

		// two 3s side by side: the three parallel sides, with crosses where the middle one goes on
		level1("3", "3", ". . .", "3 3 .", ". . .");
		assertEquals(1, data.lineVer[0][1]);
		assertEquals(1, data.lineVer[1][1]);
		assertEquals(1, data.lineVer[2][1]);
		assertEquals(-1, data.lineVer[1][0]);
		assertEquals(-1, data.lineVer[1][2]);
	}

	@Test
	public void analysisReportsAContradictionAndAnExistingError() throws Exception {
		DialogAnswer box = DialogAnswer.option(JOptionPane.OK_OPTION);
		assertTrue(level1("2", "1", "0", "3")); // the 3's top corner needs a line off the board
		assertEquals("エラー\n矛盾\n横 線（右：0,下：2）", box.text());

		box = DialogAnswer.option(JOptionPane.OK_OPTION);
		assertTrue(level1("1", "2", ". .", "1 1", "0 0", "0 1 0")); // three lines at one point
		assertEquals("エラー\n線が分岐または交差している\n（右：2,下：1）", box.text());
	}
}
