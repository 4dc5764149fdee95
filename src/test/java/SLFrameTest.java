/*
 * Drives the whole application through a visible frame. Each test clicks menu items on the event
 * thread, sends mouse and key events straight to the puzzle panel, and reads back the board model,
 * panel fields and frame title. A job that ends in a modal dialog is set up with a DialogAnswer
 * first, whose own thread answers the dialog once it shows. Only then is the item clicked, and
 * text() then waits for and returns what the dialog said. Files go to a temporary folder, and the
 * frame starts in Japanese, so expected texts are Japanese unless a test switches language.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** One test a job, each through the frame's own menu items, panel and dialogs. */
public class SLFrameTest {
	/** One answer; level 5 solves it, level 3 does not. */
	static final String[] SAMPLE = { "4", "4", ". . 1 .", "1 0 0 .", ". . . 1", "1 . . 2" };
	/**
	 * After the header and four cell rows come five rows of four horizontal edges, then four rows
	 * of five vertical edges; 1 marks a line.
	 */
	static final String[] SOLVED = { "4", "4", ". . 1 .", "1 0 0 .", ". . . 1", "1 . . 2",
			"1 1 1 1", "0 0 0 0", "0 0 0 0", "1 1 0 0", "0 0 1 1",
			"1 0 0 0 1", "1 0 0 0 1", "1 0 0 0 1", "0 0 1 0 1" };

	@Rule
	public Timeout timeout = Timeout.seconds(60);
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	SLFrame frame;

	@Before
	public void start() throws Exception {
		edt(() -> {
			frame = new SLFrame();
			// Keeps the frame open if the window system asks to close it during a test.
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.setVisible(true);
			frame.setLocationRelativeTo(null);
		});
	}

	@After
	public void close() throws Exception {
		edt(() -> {
			// The panel's analysis dialog is its own window, so it is disposed as well as the
			// frame.
			frame.puzzleField.analyzeDialog.dispose();
			frame.dispose();
		});
	}

	static void edt(Runnable job) throws Exception {
		// Blocks until the job has run. A failed assertion inside comes back wrapped in
		// InvocationTargetException, so the test still fails.
		SwingUtilities.invokeAndWait(job);
	}

	SLData data() {
		return frame.puzzleField.puzzleData;
	}

	void load(String... lines) throws Exception {
		// Loads through the panel rather than the model, and fails at once if the text is refused.
		edt(() -> assertTrue(frame.puzzleField.setLoadString(lines)));
	}

	/** Clicks the menu item and returns the text of the option box it opens, answered OK. */
	String message(JMenuItem item) throws Exception {
		// The answerer must start before the click, because the click blocks inside invokeAndWait
		// until the modal box is closed.
		DialogAnswer box = DialogAnswer.option(JOptionPane.OK_OPTION);
		edt(item::doClick);
		return box.text();
	}

	/** Clicks the menu item and picks the file in the chooser it opens. */
	void pick(JMenuItem item, File file) throws Exception {
		DialogAnswer chooser = DialogAnswer.file(file);
		edt(item::doClick);
		// Only waits until the chooser has been answered; its text is not needed.
		chooser.text();
	}

	/** Opens a file of the given text through the menu item and returns the error box it gives. */
	String refused(JMenuItem item, String name, String text) throws Exception {
		File bad = tmp.newFile(name);
		Files.write(bad.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// This watcher looks for a dialog holding a JOptionPane, so it passes over the file
		// chooser and catches the box shown after the file is read.
		DialogAnswer error = DialogAnswer.option(JOptionPane.OK_OPTION);
		pick(item, bad);
		return error.text();
	}

	boolean solvedAsAnswer() {
		// Rows from index 6 on are the edge rows, after the two size rows and four cell rows.
		// Crosses (-1) count as 0 because SOLVED has none.
		String[] rows = data().getSaveString().split(System.getProperty("line.separator"));
		for (int r = 6; r < SOLVED.length; r++) {
			if (!rows[r].trim().replace("-1", "0").equals(SOLVED[r])) return false;
		}
		return true;
	}

	/** Sends a mouse event at (dx,dy) from point (0,0) of the board, placed when it is sent. */
	void mouse(int id, int dx, int dy, int modifiers, int button) throws Exception {
		SLPanel p = frame.puzzleField;
		// Dispatched straight to the panel with a click count of 1 and no popup trigger.
		edt(() -> p.dispatchEvent(new MouseEvent(p, id, 0, modifiers, p.baseX + dx, p.baseY + dy, 1, false, button)));
	}

	/** Clicks a quarter cell right of point (w,h), on the horizontal edge lineHor[w][h]. */
	void clickHor(int w, int h, int modifiers, int button) throws Exception {
		int cell = frame.puzzleField.cellSize;
		// With cells of 26, clickHor(1,0) lands at (32,0) from the board's origin, a quarter of
		// the way along the edge.
		mouse(MouseEvent.MOUSE_CLICKED, cell * w + cell / 4, cell * h, modifiers, button);
	}

	/** Clicks a quarter cell below point (w,h), on the vertical edge lineVer[w][h]. */
	void clickVer(int w, int h, int modifiers, int button) throws Exception {
		int cell = frame.puzzleField.cellSize;
		mouse(MouseEvent.MOUSE_CLICKED, cell * w, cell * h + cell / 4, modifiers, button);
	}

	void key(int code) throws Exception {
		SLPanel p = frame.puzzleField;
		edt(() -> {
			// Listeners are called directly rather than through the event queue, so keyboard focus
			// does not matter.
			for (KeyListener l : p.getKeyListeners()) {
				l.keyPressed(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	@Test
	public void startBuildsTenByTenBoardWithJapaneseLabelsAndUntitledTitle() {
		assertEquals(10, frame.puzzleField.getPuzzleWidth());
		assertEquals(10, frame.puzzleField.getPuzzleHeight());
		assertEquals("ファイル(F)", frame.menuFile.getText());
		assertEquals("解析(A)", frame.menuAnalyze.getText());
		assertEquals("無題 - SlitherLinkPlayer", frame.getTitle());
	}

	@Test
	public void languageItemsRelabelMenusAndDialogsAndLanguageFileOverridesNamedLabels() throws Exception {
		edt(frame.menuItemLanguageENG::doClick);
		assertEquals("File(F)", frame.menuFile.getText());
		assertEquals("untitled - SlitherLinkPlayer", frame.getTitle());
		assertEquals("New", frame.newDialog.getTitle());
		assertEquals("Square Size", frame.sizeDialog.getTitle());
		assertEquals("Cancel", frame.puzzleField.analyzeDialog.cancelButton.getText());

		edt(frame.menuItemLanguageJPN::doClick);
		assertEquals("ファイル(F)", frame.menuFile.getText());
		assertEquals("新規", frame.newDialog.getTitle());

		File file = tmp.newFile("lang.txt");
		Files.write(file.toPath(), "file(Fichier)\nno label here\nnew(Nouveau)\n".getBytes(StandardCharsets.UTF_8));
		pick(frame.menuItemLanguage, file);
		assertEquals("Fichier(F)", frame.menuFile.getText());
		assertEquals("Nouveau", frame.newDialog.getTitle());
		assertEquals("編集(E)", frame.menuEdit.getText());
	}

	@Test
	public void newDialogGivesBoardOneSmallerThanSpinnersAndCancelKeepsBoard() throws Exception {
		DialogAnswer ok = DialogAnswer.await(SLNewDialog.class, d -> {
			SLNewDialog n = (SLNewDialog) d;
			n.spinnerHor.setValue(5);
			n.spinnerVer.setValue(4);
			n.buttonOk.doClick();
		});
		edt(frame.menuItemNew::doClick);
		ok.text();
		assertEquals(4, data().width);
		assertEquals(3, data().height);

		DialogAnswer cancel = DialogAnswer.await(SLNewDialog.class, d -> {
			((SLNewDialog) d).spinnerHor.setValue(9);
			((SLNewDialog) d).buttonCancel.doClick();
		});
		edt(frame.menuItemNew::doClick);
		cancel.text();
		assertEquals(4, data().width);
	}

	@Test
	public void questionInputKeysSetCellsInEditModeOnly() throws Exception {
		edt(frame.menuItemEdit::doClick);
		// The cursor starts at cell (0,0), where 3 goes. Right moves to (1,0), where minus sets 5.
		// Down moves to (1,1), where 0 is set and space then gives -1.
		key(KeyEvent.VK_3);
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_MINUS);
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_0);
		assertEquals(3, data().getCell(0, 0));
		assertEquals(5, data().getCell(1, 0));
		assertEquals(0, data().getCell(1, 1));
		key(KeyEvent.VK_SPACE);
		assertEquals(-1, data().getCell(1, 1));
		assertTrue(frame.getTitle().startsWith("*"));

		// In answer mode the same keys leave both cells as they were.
		edt(frame.menuItemAnswer::doClick);
		key(KeyEvent.VK_2);
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_1);
		assertEquals(-1, data().getCell(1, 1));
		assertEquals(5, data().getCell(1, 0));
	}

	@Test
	public void answerInputClickDrawsRightClickOrShiftCrossesAndDragDrawsAlong() throws Exception {
		assertFalse(frame.getTitle().startsWith("*"));
		// Left click draws, right click crosses, and shift with left click also crosses.
		clickHor(0, 0, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		clickVer(0, 0, InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3);
		clickVer(3, 0, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK, MouseEvent.BUTTON1);
		assertEquals(1, data().lineHor[0][0]);
		assertEquals(-1, data().lineVer[0][0]);
		assertEquals(-1, data().lineVer[3][0]);
		assertTrue(frame.getTitle().startsWith("*"));

		int cell = frame.puzzleField.cellSize;
		// Pressing at point (0,2) and dragging through (1,2) to (2,2) draws the two edges passed
		// over. The release draws nothing more, so [2][2] stays 0.
		mouse(MouseEvent.MOUSE_PRESSED, 0, cell * 2, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, cell, cell * 2, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, cell * 2, cell * 2, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, cell * 2, cell * 2, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		assertEquals(1, data().lineHor[0][2]);
		assertEquals(1, data().lineHor[1][2]);
		assertEquals(0, data().lineHor[2][2]);
	}

	@Test
	public void clearCrossKeepsLinesAndClearAnswerRemovesAll() throws Exception {
		clickHor(0, 0, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		clickHor(1, 0, InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3);
		// Clear cross removes only the crossed edge and keeps the drawn one.
		edt(frame.menuItemClearCross::doClick);
		assertEquals(1, data().lineHor[0][0]);
		assertEquals(0, data().lineHor[1][0]);

		clickHor(1, 0, InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3);
		edt(frame.menuItemClear::doClick);
		assertEquals(0, data().lineHor[0][0]);
		assertEquals(0, data().lineHor[1][0]);
		assertEquals(0, SLContinueLine.lineSum);
	}

	@Test
	public void simpleAnswerCheckListsErrorsOrSaysCorrect() throws Exception {
		load(SAMPLE);
		clickHor(0, 0, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		String open = message(frame.menuItemAnswerCheckSimple);
		// One drawn edge gives the line-not-closed label from the table, followed by a newline.
		assertEquals("解答 判定\n" + LST.V[LST.ER_02] + "\n", open);

		load(SOLVED);
		assertEquals("解答 判定\n正解", message(frame.menuItemAnswerCheckSimple));
	}

	@Test
	public void strictAnswerCheckTellsSingleOrMultipleAnswers() throws Exception {
		load(SOLVED);
		assertEquals("解答 問題 判定\n正解\nかつ 単独 解答", message(frame.menuItemAnswerCheckStrict));

		// A 1x1 board with no number and all four edges drawn is judged correct but reported as
		// having more than one answer.
		load("1", "1", ".", "1", "1", "1 1");
		assertEquals("解答 問題 判定\n正解\nしかし 複数 解答", message(frame.menuItemAnswerCheckStrict));
	}

	@Test
	public void questionCheckTellsSingleOrMultipleAnswers() throws Exception {
		load(SAMPLE);
		assertEquals("問題 判定\n単独 解答", message(frame.menuItemQuestionCheck));
		// The question check leaves the board's edges undrawn.
		assertEquals(0, data().lineHor[0][0]);

		load("1", "1", ".");
		assertEquals("問題 判定\n複数 解答", message(frame.menuItemQuestionCheck));
	}

	@Test
	public void analysisLevelsUpToFourRunInPlaceAndFiveAndSixThroughProgressDialog() throws Exception {
		load(SAMPLE);
		// Levels up to four run inside the click with no dialog, so no answerer is set. Level 3
		// leaves SAMPLE without a closed loop.
		edt(frame.menuItemAnalyze3::doClick);
		assertEquals(0, SLContinueLine.loopSum);
		assertFalse(solvedAsAnswer());

		assertEquals("解析\n完成", message(frame.menuItemAnalyze5));
		// The progress dialog keeps its last message after closing, which tells the single from
		// the multiple assumption search.
		assertEquals("単独 仮定...", frame.puzzleField.analyzeDialog.messageLabel.getText());
		assertTrue(solvedAsAnswer());

		load(SAMPLE);
		assertEquals("解析\n完成", message(frame.menuItemAnalyze6));
		assertEquals("複数 仮定...", frame.puzzleField.analyzeDialog.messageLabel.getText());
		assertTrue(solvedAsAnswer());

		// A circle cell is passed over while O-ignore is on, and reported once it is off.
		load("2", "2", "5 .", ". .");
		// The first run uses the default setting and shows no box; the toggle then turns O-ignore
		// off.
		edt(frame.menuItemAnalyze1::doClick);
		edt(frame.menuItemAnalyzeIgnore::doClick);
		assertEquals("エラー\n未確定の数字がある\n（右：1,下：1）", message(frame.menuItemAnalyze1));
	}

	@Test
	public void saveAsAddsExtensionSaveWritesAndLoadReadsBackAndBadFileIsRefused() throws Exception {
		load(SAMPLE);
		// A name without an extension is saved with .txt, and the title follows the file name.
		pick(frame.menuItemSaveAs, new File(tmp.getRoot(), "board"));
		File saved = new File(tmp.getRoot(), "board.txt");
		assertTrue(saved.exists());
		assertEquals("board.txt - SlitherLinkPlayer", frame.getTitle());

		clickHor(0, 0, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		assertEquals("*board.txt - SlitherLinkPlayer", frame.getTitle());
		edt(frame.menuItemSave::doClick);
		assertEquals("board.txt - SlitherLinkPlayer", frame.getTitle());
		assertEquals(Arrays.asList(data().getSaveString().split(System.getProperty("line.separator"))),
				Files.readAllLines(saved.toPath()));

		// The board is replaced before opening, so the loaded size, cell and line show the file
		// was read back.
		edt(() -> frame.newPuzzle(2, 2));
		pick(frame.menuItemOpen, saved);
		assertEquals(4, data().width);
		assertEquals(1, data().cellNum[2][0]);
		assertEquals(1, data().lineHor[0][0]);
		assertEquals("board.txt - SlitherLinkPlayer", frame.getTitle());

		// A malformed file is refused with the input error, leaving the board and title as they
		// were.
		assertEquals("エラー\n失敗(データ 入力)", refused(frame.menuItemOpen, "bad.txt", "4\n4\n. x . .\n"));
		assertEquals(1, data().lineHor[0][0]);
		assertEquals("board.txt - SlitherLinkPlayer", frame.getTitle());

		// Closing the overwrite box keeps the file, and a failed Save keeps the change unsaved.
		List<String> kept = Files.readAllLines(saved.toPath());
		clickHor(1, 0, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		// CLOSED_OPTION answers the overwrite question as if its box were closed.
		DialogAnswer overwrite = DialogAnswer.option(JOptionPane.CLOSED_OPTION);
		pick(frame.menuItemSaveAs, saved);
		assertEquals("重複\nboard.txt 重複\n上書き保存 ？", overwrite.text());
		assertEquals(kept, Files.readAllLines(saved.toPath()));
		// Save As into a new folder, then deleting the file and folder, leaves the next Save
		// nowhere to write.
		File gone = tmp.newFolder("gone");
		pick(frame.menuItemSaveAs, new File(gone, "board"));
		assertTrue(new File(gone, "board.txt").delete() && gone.delete());
		clickHor(2, 0, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		assertEquals("エラー\n失敗(ファイル 出力)", message(frame.menuItemSave));
		assertEquals("*board.txt - SlitherLinkPlayer", frame.getTitle());
	}

	@Test
	public void csvOutputAndInputAndOutOfRangeValueIsRefused() throws Exception {
		load(SAMPLE);
		pick(frame.menuItemCSVOut, new File(tmp.getRoot(), "q"));
		File csv = new File(tmp.getRoot(), "q.csv");
		// Each row holds the four cell values, empty where there is no number, followed by ].
		assertEquals(Arrays.asList(",,1,,]", "1,0,0,,]", ",,,1,]", "1,,,2,]"), Files.readAllLines(csv.toPath()));

		edt(() -> frame.newPuzzle(2, 2));
		pick(frame.menuItemCSVIn, csv);
		assertEquals(4, data().width);
		assertEquals(2, data().cellNum[3][3]);

		// 4 is outside the accepted cell values, so the file is refused and the board keeps its
		// width.
		assertEquals("エラー\n失敗(データ 入力)", refused(frame.menuItemCSVIn, "bad.csv", "1,4,]\n"));
		assertEquals(4, data().width);
	}

	@Test
	public void imageOutputWritesPngOfPanelPreferredSize() throws Exception {
		pick(frame.menuItemGraphicOut, new File(tmp.getRoot(), "pic"));
		// The written image should match the panel's preferred size exactly.
		BufferedImage image = ImageIO.read(new File(tmp.getRoot(), "pic.png"));
		assertEquals(frame.puzzleField.getPreferredSize().width, image.getWidth());
		assertEquals(frame.puzzleField.getPreferredSize().height, image.getHeight());
	}

	@Test
	public void printRendersTheBoardOnPageZeroOnly() throws Exception {
		clickHor(0, 0, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		// 612 by 792 is the paper size in points of a default PageFormat.
		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		PageFormat format = new PageFormat();
		assertEquals(Printable.PAGE_EXISTS, frame.puzzleField.print(page.getGraphics(), format, 0));
		int cell = frame.puzzleField.cellSize;
		// This point is half a cell along edge (0,0), one cell in from the imageable corner. It
		// should show the default blue line colour.
		int x = (int) format.getImageableX() + cell + cell / 2;
		int y = (int) format.getImageableY() + cell;
		assertEquals(Color.BLUE.getRGB(), page.getRGB(x, y));
		assertEquals(Printable.NO_SUCH_PAGE, frame.puzzleField.print(page.getGraphics(), format, 1));
	}

	Color choose(JMenuItem item, Color color) throws Exception {
		// With no colour the dialog is disposed as if closed; otherwise the colour is set and the
		// default button is clicked.
		DialogAnswer chooser = DialogAnswer.await(JColorChooser.class, d -> {
			if (color == null) {
				d.dispose();
			} else {
				DialogAnswer.find(d, JColorChooser.class).setColor(color);
				d.getRootPane().getDefaultButton().doClick();
			}
		});
		edt(item::doClick);
		chooser.text();
		return color;
	}

	@Test
	public void colourChoosersSetTheirColourCancelKeepsAndFormatRestores() throws Exception {
		SLPanel p = frame.puzzleField;
		// choose returns the colour it set, so each assertion compares the panel field with that
		// choice.
		assertEquals(choose(frame.menuItemColorBack, Color.YELLOW), p.backColor);
		assertEquals(choose(frame.menuItemColorGrid, Color.GRAY), p.gridColor);
		assertEquals(choose(frame.menuItemColorNumber, Color.ORANGE), p.numberColor);
		assertEquals(choose(frame.menuItemColorLine, Color.GREEN), p.lineColor);
		assertEquals(choose(frame.menuItemColorCross, Color.CYAN), p.crossColor);
		// Closing the chooser without a choice keeps the earlier line colour.
		choose(frame.menuItemColorLine, null);
		assertEquals(Color.GREEN, p.lineColor);

		edt(frame.menuItemColorFormat::doClick);
		assertEquals(Color.WHITE, p.backColor);
		assertEquals(Color.BLACK, p.gridColor);
		assertEquals(Color.BLACK, p.numberColor);
		assertEquals(Color.BLUE, p.lineColor);
		assertEquals(Color.MAGENTA, p.crossColor);
	}

	@Test
	public void squareSizeDialogChangesLiveCancelRestoresOkKeepsAndFitMatchesFrame() throws Exception {
		int[] live = new int[1];
		DialogAnswer cancel = DialogAnswer.await(SLSizeDialog.class, d -> {
			((SLSizeDialog) d).spinnerSize.setValue(40);
			live[0] = frame.puzzleField.getCellSize();
			((SLSizeDialog) d).buttonCancel.doClick();
		});
		edt(frame.menuItemSize::doClick);
		cancel.text();
		assertEquals(40, live[0]);
		assertEquals(26, frame.puzzleField.getCellSize());

		int before = frame.getWidth();
		DialogAnswer ok = DialogAnswer.await(SLSizeDialog.class, d -> {
			((SLSizeDialog) d).sliderSize.setValue(40);
			((SLSizeDialog) d).buttonOk.doClick();
		});
		edt(frame.menuItemSize::doClick);
		ok.text();
		assertEquals(40, frame.puzzleField.getCellSize());
		assertTrue(frame.getWidth() > before);

		// Fit is run at size 20, and validate lays the frame out again before the difference is
		// read.
		edt(() -> frame.changeSquareSize(20));
		edt(frame.menuItemSizeFit::doClick);
		edt(frame::validate);
		assertEquals(0, frame.puzzleField.getSizeDifference().width);
		assertEquals(0, frame.puzzleField.getSizeDifference().height);
	}

	@Test
	public void viewTogglesSwitchPanelFlagsAndColourRefreshRecoloursLines() throws Exception {
		SLPanel p = frame.puzzleField;
		edt(frame.menuItemAroundNumber::doClick);
		assertTrue(p.aroundFlag);
		// Numbers shown around the board widen the preferred width to 325 at the start cell size.
		assertEquals(325, p.getPreferredSize().width);
		edt(frame.menuItemGrid::doClick);
		assertFalse(p.gridFlag);
		edt(frame.menuItemErrorView::doClick);
		assertTrue(p.errorViewFlag);
		edt(frame.menuItemLinePaint::doClick);
		assertTrue(p.paintLineFlag);

		clickHor(0, 0, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		Color old = data().getHorLineColor(0, 0);
		edt(frame.menuItemColorChange::doClick);
		// The colour change must give the drawn piece a different Color object.
		assertNotSame(old, data().getHorLineColor(0, 0));
	}

	@Test
	public void aboutBoxShowsVersion() throws Exception {
		assertTrue(message(frame.menuItemAbout).startsWith("情報\nSlitherLinkPlayer version 2.0"));
	}

	@Test
	public void exitWithUnsavedChangesAsksAndCancelClosingOrCancelledSaveKeepsPuzzle() throws Exception {
		clickHor(0, 0, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		assertTrue(frame.puzzleField.checkChanged()); // else Exit would end the test run
		// Cancel on the save question must leave the frame displayable.
		DialogAnswer confirm = DialogAnswer.option(JOptionPane.CANCEL_OPTION);
		edt(frame.menuItemExit::doClick);
		assertEquals("情報\nデータ 上書き保存？", confirm.text());
		assertTrue(frame.isDisplayable());

		// Closing the box, or Yes and then cancelling the save, keeps the puzzle too. Open asks
		// the same, and would show its chooser where Exit would end the run.
		DialogAnswer closed = DialogAnswer.option(JOptionPane.CLOSED_OPTION);
		// With an unsaved change, Open asks the same question; closing the box returns with
		// nothing opened.
		edt(frame.menuItemOpen::doClick);
		closed.text();
		DialogAnswer yes = DialogAnswer.option(JOptionPane.YES_OPTION);
		// Yes leads on to a save, whose chooser pick cancels with null, so nothing is saved or
		// opened and the change stays.
		pick(frame.menuItemOpen, null);
		yes.text();
		assertTrue(frame.puzzleField.checkChanged());
	}
}
