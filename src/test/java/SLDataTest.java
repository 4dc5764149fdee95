/*
 * Exercises the board model without a panel. It checks how drawing and erasing edges joins, merges
 * and splits numbered line pieces, and how it keeps their end points and the piece and loop
 * counts. It also checks which point and cell errors follow the drawn edges, and which text and
 * CSV inputs are refused. Counts are read from static fields of SLContinueLine, and each test
 * first formats a board to a set size.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class SLDataTest {
	@Rule
	public Timeout timeout = Timeout.seconds(10);

	/**
	 * Built with a null owner. JUnit makes a new test instance for each method, so each test gets
	 * its own model.
	 */
	SLData data = new SLData(null);

	/**
	 * Sets the edge leaving point (x,y) in direction dir. The tests use 1 for a line, -1 for a
	 * cross and 0 to erase.
	 */
	void draw(int x, int y, int dir, int value) {
		data.setLineByPoint(x, y, dir, value);
	}

	/**
	 * Copies the end points into a set so comparisons ignore their order.
	 */
	HashSet<Point> terminals(int lineNum) {
		return new HashSet<Point>(data.contLines[lineNum].terminalPoints);
	}

	static HashSet<Point> points(Point... p) {
		return new HashSet<Point>(Arrays.asList(p));
	}

	/**
	 * Scans the whole error list for a matching position and type.
	 */
	boolean hasError(int x, int y, int type) {
		for (SLError e : data.errors) {
			if (e.posX == x && e.posY == y && e.type == type) return true;
		}
		return false;
	}

	@Test
	public void drawingJoinsAndMergesPiecesAndRemovingSplitsThem() {
		data.formatAll(3, 3);
		// Edges (0,0)-(1,0) and (2,0)-(3,0) share no point, so they form two pieces with different
		// numbers.
		draw(0, 0, SLData.DIR_RIGHT, 1);
		draw(2, 0, SLData.DIR_RIGHT, 1);
		assertEquals(2, SLContinueLine.lineSum);
		assertNotEquals(data.lineNumHor[0][0], data.lineNumHor[2][0]);

		draw(3, 0, SLData.DIR_DOWN, 1); // join: extends the right piece
		assertEquals(data.lineNumHor[2][0], data.lineNumVer[3][0]);
		draw(1, 0, SLData.DIR_RIGHT, 1); // merge: the lower number wins
		int merged = data.lineNumHor[0][0];
		assertEquals(1, SLContinueLine.lineSum);
		assertEquals(merged, data.lineNumHor[1][0]);
		assertEquals(merged, data.lineNumVer[3][0]);
		// The merged piece ends at the free left point (0,0) and at (3,1), the bottom of the
		// vertical edge.
		assertEquals(points(new Point(0, 0), new Point(3, 1)), terminals(merged));

		draw(1, 0, SLData.DIR_RIGHT, 0); // split
		assertEquals(2, SLContinueLine.lineSum);
		assertEquals(0, data.lineNumHor[1][0]);
		// Erasing the middle edge leaves its points (1,0) and (2,0) as new ends, one on each
		// piece.
		assertEquals(points(new Point(0, 0), new Point(1, 0)), terminals(data.lineNumHor[0][0]));
		assertEquals(points(new Point(2, 0), new Point(3, 1)), terminals(data.lineNumVer[3][0]));
	}

	@Test
	public void closingALoopCountsItAndOpeningItGivesBackTheEnds() {
		// The four edges around cell (0,0) form a loop only once the fourth is drawn.
		data.formatAll(2, 2);
		draw(0, 0, SLData.DIR_RIGHT, 1);
		draw(1, 0, SLData.DIR_DOWN, 1);
		draw(1, 1, SLData.DIR_LEFT, 1);
		assertEquals(0, SLContinueLine.loopSum);
		draw(0, 1, SLData.DIR_UP, 1);
		assertEquals(1, SLContinueLine.lineSum);
		assertEquals(1, SLContinueLine.loopSum);
		assertTrue(data.contLines[data.lineNumHor[0][0]].loopFlag);

		// Removing one side opens the loop but keeps it one piece, now ending at the two points of
		// the removed edge.
		draw(1, 0, SLData.DIR_DOWN, 0);
		assertEquals(1, SLContinueLine.lineSum);
		assertEquals(0, SLContinueLine.loopSum);
		assertEquals(points(new Point(1, 0), new Point(1, 1)), terminals(data.lineNumHor[0][0]));
	}

	@Test
	public void everyPieceGetsItsOwnNumberEvenOnSmallBoards() {
		// These four edges share no point on a 2x2 board, so each must get a distinct number.
		data.formatAll(2, 2);
		draw(0, 0, SLData.DIR_RIGHT, 1);
		draw(2, 0, SLData.DIR_DOWN, 1);
		draw(0, 1, SLData.DIR_DOWN, 1);
		draw(1, 2, SLData.DIR_RIGHT, 1);
		assertEquals(4, SLContinueLine.lineSum);
		assertEquals(4, new HashSet<Integer>(Arrays.asList(data.lineNumHor[0][0], data.lineNumVer[2][0],
				data.lineNumVer[0][1], data.lineNumHor[1][2])).size());
		// A 0 in the number arrays marks an undrawn edge, as the split above shows, and entry 0 of
		// contLines holds no end points.
		assertEquals(0, data.contLines[0].terminalPoints.size());
	}

	@Test
	public void pointAndCellErrorsFollowTheLines() {
		data.formatAll(3, 3);
		// Three lines meeting at (1,1) give a branch error there, and erasing one of them clears
		// it.
		draw(1, 1, SLData.DIR_UP, 1);
		draw(1, 1, SLData.DIR_LEFT, 1);
		draw(1, 1, SLData.DIR_RIGHT, 1);
		assertTrue(hasError(1, 1, SLError.ER_POINT_TREE));
		draw(1, 1, SLData.DIR_RIGHT, 0);
		assertFalse(hasError(1, 1, SLError.ER_POINT_TREE));

		draw(3, 3, SLData.DIR_LEFT, 1); // corner point: the border is no way on
		// With its other two ways crossed and the bottom border beyond, the line's end at (2,3)
		// has nowhere to go.
		draw(2, 3, SLData.DIR_LEFT, -1);
		draw(2, 3, SLData.DIR_UP, -1);
		assertTrue(hasError(2, 3, SLError.ER_POINT_STOP));

		data.setCell(new Point(0, 0), 1); // its right and bottom are drawn
		assertTrue(hasError(0, 0, SLError.ER_CELL_OVER));
		data.setCell(new Point(2, 0), 3);
		// One cross leaves the 3 with three open sides, which is still enough, so no shortage
		// error yet.
		draw(2, 0, SLData.DIR_RIGHT, -1);
		assertFalse(hasError(2, 0, SLError.ER_CELL_LESS));
		draw(3, 0, SLData.DIR_DOWN, -1); // two crosses leave a 3 too few sides
		assertTrue(hasError(2, 0, SLError.ER_CELL_LESS));
	}

	@Test
	public void setLoadStringRefusesMalformedTextAndLeavesTheBoard() {
		data.formatAll(3, 2);
		// Each entry is wrong in one way: no text, no height, a non-number size, a missing row, a
		// short row, a bad cell symbol, a line row too long, and a non-number line value. The 3x2
		// board must survive every refusal.
		String[][] bad = { null, { "2" }, { "x", "2" }, { "2", "2", "1 1" }, { "2", "2", "1 1", "1" },
				{ "2", "2", "1 x", "1 1" }, { "1", "1", ".", "1", "1", "1 1 1" }, { "1", "1", ".", "1", "x", "1 1" } };
		for (String[] lines : bad) {
			assertFalse(Arrays.toString(lines), data.setLoadString(lines));
			assertEquals(3, data.width);
			assertEquals(2, data.height);
		}
	}

	@Test
	public void setLoadStringSwapsWidthAndHeightWhenTheFirstRowDoesNotMatch() {
		// Read one way, the header asks for rows of three values, but the first row has two. The
		// other order is therefore used, giving width 2 and height 3, with cells indexed [x][y].
		assertTrue(data.setLoadString(new String[] { "2", "3", "1 2", "3 0", ". ." }));
		assertEquals(2, data.width);
		assertEquals(3, data.height);
		assertEquals(2, data.cellNum[1][0]);
		assertEquals(3, data.cellNum[0][1]);
		assertEquals(SLData.CELL_NONE, data.cellNum[1][2]);
	}

	@Test
	public void setCSVStringAcceptsOnlyKnownValuesAndFullRows() {
		data.formatAll(3, 2);
		// Refused: no rows, a lone value, rows of different length, a non-number, and the values 4
		// and -2.
		String[][] bad = { {}, { "1" }, { "1,2,]", "1,]" }, { "a,]" }, { "4,]" }, { "-2,]" } };
		for (String[] lines : bad) {
			assertFalse(Arrays.toString(lines), data.setCSVString(lines));
			assertEquals(3, data.width);
		}
		// Accepted: 5 reads as CELL_ANY and an empty field as CELL_NONE, giving a 2x2 board.
		assertTrue(data.setCSVString(new String[] { "-1,5,", "0,,3" }));
		assertEquals(2, data.width);
		assertEquals(2, data.height);
		assertEquals(SLData.CELL_ANY, data.cellNum[1][0]);
		assertEquals(SLData.CELL_NONE, data.cellNum[1][1]);
	}
}
