/*
 * Checks the label table: the English message builders' output forms, and how a language file's
 * lines override labels. Each test starts from the English table.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class LSTTest {
	@Rule
	public Timeout timeout = Timeout.seconds(10);

	@Before
	public void english() {
		LST.SelectStringTable(LST.D_ENGLISH);
	}

	@Test
	public void makeErrorMessageForms() {
		assertEquals("Error(Right 3,Down 5 - Correct)", LST.makeErrorMessage(LST.ERROR, 3, 5, LST.CORRECT));
		assertEquals("Single(Right 3,Down 5)", LST.makeErrorMessage("Single", 3, 5));
		assertEquals("Multiple(Right 3,Down 5)", LST.makeErrorMessage(LST.MULTIPLE, 3, 5));
		assertEquals("Error(Line is not closed.)", LST.makeErrorMessage(LST.ER_02));
		assertEquals("Error(Right 3,Down 5)", LST.makeErrorMessage(3, 5));
	}

	@Test
	public void setStringTableOverridesExactLabelsSkipsBadLinesAndLaterLineWins() {
		// Text after the closing bracket is ignored, so ok becomes Yes. Empty brackets, a missing
		// name or bracket, or a capitalised or unknown name change nothing. Of the two save lines,
		// the later one wins.
		LST.setStringTable(new String[] { "ok(Yes) x", "cancel()", "(No)", "help", "exit(", "Exit(Quit)",
				"unknown(X)", "save(A)", "save(B)" });
		assertEquals("Yes", LST.V[LST.OK]);
		assertEquals("Cancel", LST.V[LST.CANCEL]);
		assertEquals("Help", LST.V[LST.HELP]);
		assertEquals("Exit", LST.V[LST.EXIT]);
		assertEquals("B", LST.V[LST.SAVE]);

		// Selecting the Japanese table afterwards replaces the overridden OK label.
		LST.SelectStringTable(LST.D_JAPANESE);
		assertEquals("了解", LST.V[LST.OK]);
	}
}
