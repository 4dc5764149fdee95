/*
 * Solves a grid puzzle in which each line segment runs between two points, a loop is built from
 * segments, and a number in a cell (0 to 3) fixes how many of its four sides carry a line. analyze
 * picks a level, and each level first runs the level below it: level 0 reports errors or
 * completion, level 1 applies fixed 0 and 3 patterns, and levels 2 to 4 apply counting and corner
 * rules to every cell and point. Levels 5 and 6 extend lines on cloned boards and mark a segment
 * empty when the trial ends in a contradiction. Every write goes through setLineByPoint or
 * setLineByCell into changeHorLine or changeVerLine. These return a RES_ code and leave the
 * written coordinate in the tmpChange and tmpError fields, which checkExitLevel1 and
 * checkExitLevel2to4 read at once to re-analyze neighbours or show a dialog. The static
 * SLContinueLine.lineSum and loopSum counters and the message flags are shared state, so the trial
 * levels save and restore them around each pass.
 */
import java.awt.Point;

import javax.swing.JOptionPane;

/**
 * 解答をするクラス
 *
 */
public class SLAnalyze {

	/**
	 * Result codes returned by every line write. RES_CHANGE means a blank segment was filled with
	 * no error and no finished loop, RES_SAME means nothing changed, and the other codes end the
	 * analysis through the checkExit methods.
	 */
	static final int RES_CHANGE = 0;
	static final int RES_SAME = 1;
	static final int RES_FINISH = 2;
	static final int RES_ERROR = 3;
	static final int RES_LINELESS_NUMBER = 4;

	/**
	 * Stored in tmpErrorLine and tmpChangeLine to say whether the recorded coordinate indexes
	 * lineHor or lineVer. checkExitLevel2to4 compares tmpChangeLine with the literals 0 and 1,
	 * which match these two values.
	 */
	static final int ANA_DIR_HOR = 0;
	static final int ANA_DIR_VER = 1;

	/**
	 * Returned by the checkCornerIn*Cell methods. COR_UNKNOWN makes analyzeCellCorner do nothing
	 * for that corner, while COR_OPEN and COR_CLOSE select which group of writes it applies.
	 */
	static final int COR_UNKNOWN = 0;
	static final int COR_OPEN = 1;
	static final int COR_CLOSE = 2;

	/**
	 * Serves as the parent of every dialog and is repainted before one opens; its changeFlag is
	 * raised on each write while masterMessageFlag is true.
	 */
	SLPanel puzzle;  //パズルのパネル

	/**
	 * Set once per analyze call and read deep inside the recursion: level 3 and above turns on
	 * corner rules, and level 4 and above turns on small-loop detection. The trial levels leave it
	 * at 5 or 6, so their nested level 2 to 4 runs use every one of those rules.
	 */
	int analyzeLevel;
	/**
	 * Cleared while levels 5 and 6 run trials, so the show methods still return true but open no
	 * dialog. It is set back to true once the pass ends.
	 */
	boolean messageFlag;
	/**
	 * A dialog appears only when both flags are true; this one alone also decides whether writes
	 * raise puzzle.changeFlag.
	 */
	boolean masterMessageFlag;  //メッセージフラグ（一括管理用）

	//分析用のミスポイント
	int tmpErrorX, tmpErrorY, tmpErrorLine;
	//分析用の変化ポイントと例外座標
	int tmpChangeX, tmpChangeY, tmpChangeLine, tmpChangeExcept;

	//分析中止フラグ
	boolean stopFlag;
	//小さいループ発生フラグ(レベル4以上の方法を使うフラグ)
	boolean smallLoopFlag;



	/**
	 * コンストラクタ
	 */
	public SLAnalyze(SLPanel parentPuzzle) {
		puzzle = parentPuzzle;
		// Both flags start on, so every result is shown until a caller clears one of them.
		messageFlag = true;
		masterMessageFlag = true;
		smallLoopFlag = false;
	}



	/**
	 * 分析レベルに応じた分析をする
	 * @param ignoreFlag true=目に見えないエラーのチェックをしない
	 * @return フィニッシュフラグ
	 */
	public boolean analyze(SLData data, int level, boolean ignoreFlag) {
		// Stored before dispatch because the nested methods read the field rather than a
		// parameter. stopFlag is reset here so that an earlier aborted run does not end this one
		// at once.
		analyzeLevel = level;
		stopFlag = false;
		// Levels 0 and 1, and any lower value, go to level 1. Levels 2, 3 and 4 share one method,
		// and every value above 5 falls into the level-6 branch. A true result means the run
		// stopped on a message, an error, a finish or stopFlag; false means the deductions ran
		// out.
		if (analyzeLevel <= 1) {
			return analyzeLevel1(data, ignoreFlag);
		} else if (analyzeLevel <= 4) {
			return analyzeLevel2to4(data, ignoreFlag);
		} else if (analyzeLevel == 5) {
			return analyzeLevel5(data, ignoreFlag);
		} else { //level=6
			return analyzeLevel6(data, ignoreFlag);
		}
	}



	/**
	 * レベル0分析（既存のエラーチェック）
	 * @return エラー有り=true
	 */
	private boolean analyzeLevel0(SLData data, boolean ignoreFlag) {

		//目に見えないエラーチェック
		if (!ignoreFlag) {
			// When ignoreFlag is false, a cell holding 5 is reported with 1-based
			// coordinates.
			for (int h=0;h<data.height;h++) {
				// Rows are scanned top to bottom and left to right within a row, and the method
				// returns on the first hit, so only one such cell is reported.
				for (int w=0;w<data.width;w++) {
					if (data.cellNum[w][h]==SLData.CELL_ANY)
						return showErrorMessage(LST.V[LST.ER_05]+"\n"+
												"（"+LST.V[LST.RIGHT]+"："+(w+1)+","+LST.V[LST.DOWN]+"："+(h+1)+"）");
				}
			}
		}

		//目に見えるエラーチェック
		if (data.errors.size()!=0) {
			// Only the first entry of data.errors is shown. An error type not listed in the switch
			// falls through to the loop-count checks below.
			SLError error = data.errors.get(0);
			switch (error.type) {
			case SLError.ER_POINT_TREE:
				// Coordinates are stored 0-based and shown 1-based, so cell (0,0) is reported as
				// 1,1.
				return showErrorMessage(LST.V[LST.ER_01]+"\n（"+LST.V[LST.RIGHT]+"："+(error.posX+1)+","+LST.V[LST.DOWN]+"："+(error.posY+1)+"）");
			case SLError.ER_POINT_STOP:
				return showErrorMessage(LST.V[LST.ER_09]+"\n（"+LST.V[LST.RIGHT]+"："+(error.posX+1)+","+LST.V[LST.DOWN]+"："+(error.posY+1)+"）");
			case SLError.ER_CELL_LESS:
				return showErrorMessage(LST.V[LST.ER_03]+"\n（"+LST.V[LST.RIGHT]+"："+(error.posX+1)+","+LST.V[LST.DOWN]+"："+(error.posY+1)+"）");
			case SLError.ER_CELL_OVER:
				return showErrorMessage(LST.V[LST.ER_04]+"\n（"+LST.V[LST.RIGHT]+"："+(error.posX+1)+","+LST.V[LST.DOWN]+"："+(error.posY+1)+"）");
			}
		}

		// These counters are static on SLContinueLine, so they are shared by every SLData
		// instance; this is why levels 5 and 6 save and restore them around trials.
		if (SLContinueLine.loopSum>1) {  //ループ複数の場合
			return showErrorMessage(LST.V[LST.ER_10]);
		} else if (SLContinueLine.loopSum==1) {
			// With exactly one loop, a lineSum above 1 is an error; a lineSum of exactly 1 goes on
			// to the lineless-number check.
			if (SLContinueLine.lineSum>1) {  //ループ以外の線が複数ある場合
				return showErrorMessage(LST.V[LST.ER_11]);
			} else {
				// The completion text also goes through showErrorMessage, which returns true, so a
				// solved board stops the analysis just as an error does.
				if (data.checkLinelessNumber())  //線が足りない数字ある場合
					return showErrorMessage(LST.V[LST.ER_08]);
				else  //エラーなし・正解の場合
					return showErrorMessage(LST.V[LST.ALREADY]+" "+LST.V[LST.COMPLETED]);
			}
		} else {
			// No loop yet and no error found, so false lets the deduction levels run.
			return false;
		}
	}



	/**
	 * Level1 基本的な解き方
	 * @return 発見フラグ　false=ループ開始
	 */
	public boolean analyzeLevel1(SLData data, boolean ignoreFlag) {

		// Level 0 runs first; if it already reported something, no line is written.
		if (analyzeLevel0(data, ignoreFlag))
			return true;


		// Cells holding 0 get all four sides marked empty. Cells holding 3 get patterns based on
		// their neighbours, and every other value is skipped.
		for (int h=0;h<data.height;h++) {
			for (int w=0;w<data.width;w++) {
				switch (data.cellNum[w][h]) {
				case 0:
					// setLineByCell returns RES_SAME when the side is already empty, and
					// checkExitLevel1 turns that into false so the scan goes on.
					if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_UP, SLData.LINE_NONE))) return true;
					if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_DOWN, SLData.LINE_NONE))) return true;
					if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_RIGHT, SLData.LINE_NONE))) return true;
					if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_LEFT, SLData.LINE_NONE))) return true;
					break;

				case 3:
					//左上のセル
					if (data.getCell(w-1, h-1)==0) {
						// The 3's top and left sides meet at the corner it shares with the
						// diagonal 0, so both sides are drawn.
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_UP, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_LEFT, SLData.LINE_EXIST))) return true;
					}
					//上のセル
					if (data.getCell(w, h-1)==0) {
						// With a 0 above, the 3's top side is empty, so its other three sides are
						// drawn. The line is extended left from the top-left point and right from
						// the top-right point. Both bottom corners then carry two lines each, so
						// their outward segments are marked empty.
						if (checkExitLevel1(setLineByPoint(data, w, h, SLData.DIR_LEFT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_LEFT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h+1, SLData.DIR_DOWN, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h+1, SLData.DIR_LEFT, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h+1, SLData.DIR_DOWN, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h+1, SLData.DIR_RIGHT, SLData.LINE_NONE))) return true;
					}
					//右上のセル
					if (data.getCell(w+1, h-1)==0) {
						// Mirror of the upper-left case: the top and right sides meet at the
						// corner shared with the 0.
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_UP, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
					}
					//左のセル
					if (data.getCell(w-1, h)==0) {
						// Left neighbour 0: the left side is empty, so the other three sides are
						// drawn. The line continues up from the top-left point and down from the
						// bottom-left point, and the right-hand corners' outward segments are
						// marked empty.
						if (checkExitLevel1(setLineByPoint(data, w, h, SLData.DIR_UP, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_UP, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h+1, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_UP, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_RIGHT, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h+1, SLData.DIR_DOWN, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h+1, SLData.DIR_RIGHT, SLData.LINE_NONE))) return true;
					}
					//右のセル
					switch(data.getCell(w+1, h)) {
					// A right neighbour of 0 mirrors the left-neighbour case. Two side-by-side 3s
					// draw the shared side and both outer sides, and mark empty the shared side's
					// extensions above and below. 3-3 pairs are only checked toward the right,
					// below and the two lower diagonals, so each pair is handled once, from its
					// upper cell or, side by side, from its left cell.
					case 0:
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_UP, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_UP, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_LEFT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h+1, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h, SLData.DIR_UP, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h, SLData.DIR_LEFT, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h+1, SLData.DIR_DOWN, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h+1, SLData.DIR_LEFT, SLData.LINE_NONE))) return true;
						break;
					case 3:
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_LEFT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w+1, h, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_UP, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h+1, SLData.DIR_DOWN, SLData.LINE_NONE))) return true;
						break;
					}
					//左下のセル
					switch (data.getCell(w-1, h+1)) {
					// Diagonal 3s draw the two sides at each cell's far corner and mark the other
					// two segments of that corner empty. Here that is the top-right point (w+1,h)
					// of this cell and the bottom-left point (w-1,h+2) of the other cell.
					case 0:
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_LEFT, SLData.LINE_EXIST))) return true;
						break;
					case 3:
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_LEFT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_UP, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_RIGHT, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w-1, h+2, SLData.DIR_UP, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w-1, h+2, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w-1, h+2, SLData.DIR_DOWN, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w-1, h+2, SLData.DIR_LEFT, SLData.LINE_NONE))) return true;
						break;
					}
					//下のセル
					switch (data.getCell(w, h+1)) {
					// Below-neighbour cases mirror the right-neighbour ones, turned a quarter: a 0
					// below draws the other three sides, and a 3 below draws both horizontal outer
					// sides and the shared side.
					case 0:
						if (checkExitLevel1(setLineByPoint(data, w, h+1, SLData.DIR_LEFT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_LEFT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_UP, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h+1, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h, SLData.DIR_UP, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h, SLData.DIR_LEFT, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_UP, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h, SLData.DIR_RIGHT, SLData.LINE_NONE))) return true;
						break;
					case 3:
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_UP, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h+1, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h+1, SLData.DIR_LEFT, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+1, h+1, SLData.DIR_RIGHT, SLData.LINE_NONE))) return true;
						break;
					}
					//右下のセル
					switch (data.getCell(w+1, h+1)) {
					// For the lower-right 3, the far corners are this cell's top-left point (w,h)
					// and the other cell's bottom-right point (w+2,h+2).
					case 0:
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByCell(data, w, h, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
						break;
					case 3:
						if (checkExitLevel1(setLineByPoint(data, w, h, SLData.DIR_DOWN, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h, SLData.DIR_RIGHT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h, SLData.DIR_UP, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w, h, SLData.DIR_LEFT, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+2, h+2, SLData.DIR_UP, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+2, h+2, SLData.DIR_LEFT, SLData.LINE_EXIST))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+2, h+2, SLData.DIR_DOWN, SLData.LINE_NONE))) return true;
						if (checkExitLevel1(setLineByPoint(data, w+2, h+2, SLData.DIR_RIGHT, SLData.LINE_NONE))) return true;
						break;
					}
					break;
				}
			}
		}
		// Level 1 makes a single pass with no re-analysis of neighbours, and false means it
		// reached the end without stopping.
		return false;
	}



	/**
	 * レベル１の分析が終了するかどうかをチェックする
	 * @param res 分析結果の状態
	 * @return 分析終了フラグ
	 */
	private boolean checkExitLevel1(int res) {
		// At level 1, RES_CHANGE and RES_SAME both continue the scan, and any stop code returns
		// true through a show method.
		switch (res) {
		case RES_CHANGE:
			return false;
		case RES_SAME:
			return false;
		case RES_FINISH:
			return showFinishMessage();
		case RES_ERROR:
			return showErrorMessage();
		case RES_LINELESS_NUMBER:
			// This text is a literal, not one taken from LST.
			return showErrorMessage("線が足りない数字がある");
		}
		// Any code not listed above also stops the analysis.
		return true;
	}



	/**
	 * Level2-4 盤面全体を調べる解き方
	 * @return 発見フラグ　false=ループ開始
	 */
	public boolean analyzeLevel2to4(SLData data, boolean ignoreFlag) {

		// stopFlag is raised by checkErrorOnPoint when a line walk overflows the stack, and this
		// check unwinds every nested trial run.
		if (stopFlag) return true;
		if (analyzeLevel1(data, ignoreFlag))
			return true;


		int w, h;

		// Each call at level 3 or above allocates a fresh, all-false flag array with one entry per
		// point and diagonal, so corner flags from earlier runs are dropped.
		if (analyzeLevel>=3)
			data.pointDir = new boolean[data.width+1][data.height+1][SLData.POINT_ALL];

		do{
			// Cleared at the top of each pass; only changeHorLine and changeVerLine at level 4 or
			// above raise it again, so below level 4 the body runs exactly once.
			smallLoopFlag = false;

			//小さいループの端点を見つけたときの処理
			if (analyzeLevel>=4) {
				// Entry 0 is skipped and null entries are holes, so only lines stored from index 1
				// up are checked.
				for (int c=1;c<data.contLines.length;c++) {
					if (data.contLines[c]==null) continue;
					if (changeTerminalNear(data, c)) return true;
				}
			}

			for (w=0;w<data.width ;w++) {
				for (h=0;h<data.height ;h++) {
					// Only cells whose value lies strictly between CELL_NONE and CELL_ALL are
					// analyzed.
					if (data.cellNum[w][h]<=SLData.CELL_NONE || data.cellNum[w][h]>=SLData.CELL_ALL) continue;
					if (analyzeCell(data, w, h)) return true;
				}
			}

			// Points run from 0 to width and from 0 to height inclusive, one more than the cells
			// in each direction.
			for (w=0;w<(data.width+1) ;w++) {
				for (h=0;h<(data.height+1) ;h++) {
					if (analyzePoint(data, w, h)) return true;
				}
			}

		}while (smallLoopFlag);

		// A full pass found nothing that stops the analysis.
		return false;
	}



	/**
	 * セル周辺の線の判定
	 * @return 発見フラグ　false=ループ開始
	 */
	private boolean analyzeCell(SLData data, int w, int h) {

		int d;
		int exist=0, none=0;
		// analyzeCell is also called with neighbour coordinates that may lie outside the board,
		// and the value comes from getCell rather than straight from cellNum.
		int cellNum = data.getCell(w, h);

		// Cells below 1 have no counting rule here; 0 cells are handled by level 1.
		if (cellNum<1) return false;

		// Blank sides are counted in neither tally, so with exist plus none below 4 the difference
		// is the number of blanks.
		for (d=0;d<SLData.DIR_ALL;d++) {
			switch (data.getLineByCell(w, h, d)) {
			case SLData.LINE_EXIST:
				exist++;
				break;
			case SLData.LINE_NONE:
				none++;
				break;
			}
		}
		switch (cellNum) {
		// For a number n, once n sides exist every blank becomes empty (-1); once 4-n sides are
		// empty, the blanks become lines (1). For a 1: none==3 draws the last side, and exist==1
		// marks the rest empty. Any exist at or above n takes the else branch.
		case 1:
			if (exist==0) {
				if (none==3)
					if (changeBlankByCell(data, w, h, 1)) return true;
			} else {
				if(changeBlankByCell(data, w, h, -1)) return true;
			}
			break;
		case 2:
			// Example for a 2: exist 0 and none 2 draws both blanks, while exist 2 marks the two
			// blanks empty.
			if (exist<2) {
				if (none==2)
					if (changeBlankByCell(data, w, h, 1)) return true;
			} else {
				if(changeBlankByCell(data, w, h, -1)) return true;
			}
			break;
		case 3:
			if (exist<3) {
				if (none==1)
					if (changeBlankByCell(data, w, h, 1)) return true;
			} else {
				if(changeBlankByCell(data, w, h, -1)) return true;
			}
			break;
		}

		// Corner rules run after the counting rule, so they see the sides it just wrote.
		if (analyzeLevel>=3)
			if (analyzeCellCorner(data, w, h, cellNum)) return true;


		return false;
	}



	/**
	 * 指定したセルの周りの空きを指定値に自動変換する
	 * @param w 横方向の座標
	 * @param h 縦方向の座標
	 * @param value 変化後の値
	 * @return 結果
	 */
	private boolean changeBlankByCell(SLData data, int w, int h, int value) {

		int d;

		// Each side is re-read from data on every turn because the cascade from an earlier write
		// can fill later sides; those are then no longer blank and are skipped.
		for (d=0;d<SLData.DIR_ALL;d++) {
			if (data.getLineByCell(w, h, d)==SLData.LINE_BLANK) {
				// A write that changes a segment goes through checkExitLevel2to4, which
				// re-analyzes the points and cells next to it, so this call can recurse deeply.
				if (checkExitLevel2to4(data, setLineByCell(data, w, h, d, value))) return true;
			}
		}
		return false;
	}



	/**
	 * 点周辺の線の判定
	 * @return 発見フラグ　false=ループ開始
	 */
	private boolean analyzePoint(SLData data, int w, int h) {

		// The four states are kept in an array and passed on, so changeBlankByPoint works from
		// this snapshot rather than re-reading the board.
		int[] lines = new int[4];
		int d;
		int exist=0, none=0;

		for (d=0;d<SLData.DIR_ALL;d++) {
			lines[d] = data.getLineByPoint(w, h, d);
			switch (lines[d]) {
			case SLData.LINE_EXIST:
				exist++;
				break;
			case SLData.LINE_NONE:
				none++;
				break;
			}
		}
		// A point carries zero or two lines. exist 0 with none 3 marks the last blank empty, since
		// a single line cannot end there. exist 1 with none 2 draws the last blank to continue the
		// line. exist 2 marks every blank empty, and 3 or 4 lines are left alone here.
		switch (exist) {
		case 0:
			if (none==3)
				if (changeBlankByPoint(data, w, h, -1, lines)) return true;
			break;
		case 1:  //1つ線が引いている時
			if (none==2)
				if (changeBlankByPoint(data, w, h, 1, lines)) return true;
			break;
		case 2:
			if (changeBlankByPoint(data, w, h, -1, lines)) return true;
			break;
		}
		return false;
	}



	/**
	 * 点の周りの空きを指定値に自動変換する
	 * @param w 横方向の座標
	 * @param h 縦方向の座標
	 * @param value 変化後の値
	 * @return 結果
	 */
	private boolean changeBlankByPoint(SLData data, int w, int h, int value, int[] lines) {

		int d;

		for (d=0; d<SLData.DIR_ALL; d++) {
			// Uses the snapshot, so a blank filled by an earlier cascade is written again. That
			// gives RES_SAME if the value agrees and RES_ERROR if it conflicts.
			if (lines[d]==SLData.LINE_BLANK) {
				if (checkExitLevel2to4(data, setLineByPoint(data, w, h, d, value))) return true;
			}
		}
		return false;
	}



	/**
	 * セルの角の点の状態からの分析
	 *
	 */
	private boolean analyzeCellCorner(SLData data, int w, int h, int cellNum) {

		int d, pointX, pointY, pointD;
		int dh, dv;  //direction horizontal
		int dirHor, dirVer, antiDirHor, antiDirVer;
		int lineV, lineH, antiLineV, antiLineH;

		// Visits the cell's corners in order: top-right, bottom-right, bottom-left, top-left.
		// (dh,dv) leads to the diagonal neighbour cell across that corner, and (pointX-dh,
		// pointY-dv) is the opposite corner of this cell. For example, d=0 gives point (w+1,h) and
		// opposite point (w,h+1). pointD names the diagonal through the corner, and opposite
		// corners share it.
		for (d=0; d<4; d++) {
			switch (d) {
			case 0:
				pointX = w+1;
				pointY = h;
				pointD = SLData.POINT_RIGHT_UP;
				dh = 1;
				dv = -1;
				dirHor = SLData.DIR_UP;
				dirVer = SLData.DIR_RIGHT;
				antiDirHor = SLData.DIR_DOWN;
				antiDirVer = SLData.DIR_LEFT;
				break;
			case 1:
				pointX = w+1;
				pointY = h+1;
				pointD = SLData.POINT_RIGHT_DOWN;
				dh = 1;
				dv = 1;
				dirHor = SLData.DIR_DOWN;
				dirVer = SLData.DIR_RIGHT;
				antiDirHor = SLData.DIR_UP;
				antiDirVer = SLData.DIR_LEFT;
				break;
			case 2:
				pointX = w;
				pointY = h+1;
				pointD = SLData.POINT_RIGHT_UP;
				dh = -1;
				dv = 1;
				dirHor = SLData.DIR_DOWN;
				dirVer = SLData.DIR_LEFT;
				antiDirHor = SLData.DIR_UP;
				antiDirVer = SLData.DIR_RIGHT;
				break;
			default:
				pointX = w;
				pointY = h;
				pointD = SLData.POINT_RIGHT_DOWN;
				dh = -1;
				dv = -1;
				dirHor = SLData.DIR_UP;
				dirVer = SLData.DIR_LEFT;
				antiDirHor = SLData.DIR_DOWN;
				antiDirVer = SLData.DIR_RIGHT;
				break;
			}

			// lineH and lineV are the two segments leaving the corner away from the cell,
			// horizontal and vertical. antiLineH and antiLineV are the cell's own two sides that
			// meet at the corner.
			lineH = data.getLineByPoint(pointX, pointY, dirVer);
			lineV = data.getLineByPoint(pointX, pointY, dirHor);
			antiLineH = data.getLineByPoint(pointX, pointY, antiDirVer);
			antiLineV = data.getLineByPoint(pointX, pointY, antiDirHor);

			switch (cellNum) {
			case 1:
				// For a 1, the open case flags this corner, re-analyzing both cells on its
				// diagonal, and settles its outward pair. It then marks the opposite corner's two
				// cell sides empty and makes that corner's outward segments equal. The close case
				// does the reverse, starting from the opposite corner.
				switch (checkCornerIn1Cell(lineV, lineH, antiLineV, antiLineH, data.pointDir[pointX][pointY][pointD])) {
				case COR_OPEN:  //open cornerの処理
					if (setPointDirFlag(data, pointX, pointY, pointD, w, h, w+dh, h+dv)) return true;
					if (fitLineByOpenPointDir(data, pointX, pointY, dirVer, dirHor, antiDirVer, antiDirHor)) return true;
					if (changeLineByClosePointDir(data, pointX-dh, pointY-dv, dirHor, dirVer, -1)) return true;
					if (fitLineByClosePointDir(data, pointX-dh, pointY-dv, antiDirHor, antiDirVer)) return true;
					break;
				case COR_CLOSE:
					if (setPointDirFlag(data, pointX-dh, pointY-dv, pointD, w, h, w-dh, h-dv)) return true;
					if (fitLineByOpenPointDir(data, pointX-dh, pointY-dv, dirVer, dirHor, antiDirVer, antiDirHor)) return true;
					if (changeLineByClosePointDir(data, pointX, pointY, antiDirHor, antiDirVer, -1)) return true;
					if (fitLineByClosePointDir(data, pointX, pointY, dirHor, dirVer)) return true;
					break;
				}
				break;
			case 2:
				// For a 2, the open case flags both corners on this diagonal. The close case flags
				// the other two corners on the reversed diagonal, then picks a group of writes by
				// the first segment found to exist: a cell side at this corner, outward at the
				// opposite corner, outward at this corner, or a cell side at the opposite corner.
				switch (checkCornerIn2Cell(lineV, lineH, antiLineV, antiLineH, data.pointDir[pointX][pointY][pointD])) {
				case COR_OPEN:
					if (setPointDirFlag(data, pointX, pointY, pointD, w, h, w+dh, h+dv)) return true;
					if (fitLineByOpenPointDir(data, pointX, pointY, dirVer, dirHor, antiDirVer, antiDirHor)) return true;
					if (setPointDirFlag(data, pointX-dh, pointY-dv, pointD, w, h, w-dh, h-dv)) return true;
					if (fitLineByOpenPointDir(data, pointX-dh, pointY-dv, dirVer, dirHor, antiDirVer, antiDirHor)) return true;
					break;
				case COR_CLOSE:
					if (setPointDirFlag(data, pointX-dh, pointY, reversePointDir(pointD), w, h, w-dh, h+dv)) return true;
					if (fitLineByOpenPointDir(data, pointX-dh, pointY, antiDirVer, dirHor, dirVer, antiDirHor)) return true;
					if (setPointDirFlag(data, pointX, pointY-dv, reversePointDir(pointD), w, h, w+dh, h-dv)) return true;
					if (fitLineByOpenPointDir(data, pointX, pointY-dv, dirVer, antiDirHor, antiDirVer, dirHor)) return true;
					if (checkLineExistByPointDir(data, pointX, pointY, dirHor, dirVer)) {  //direction
						if (fitLineByClosePointDir(data, pointX, pointY, dirHor, dirVer)) return true;
						if (changeLineByClosePointDir(data, pointX, pointY, antiDirHor, antiDirVer, -1)) return true;
						if (changeLineByClosePointDir(data, pointX-dh, pointY-dv, dirHor, dirVer, 1)) return true;
						if (changeLineByClosePointDir(data, pointX-dh, pointY-dv, antiDirHor, antiDirVer, -1)) return true;
					} else if (checkLineExistByPointDir(data, pointX-dh, pointY-dv, antiDirHor, antiDirVer)) { //anti-direction
						if (changeLineByClosePointDir(data, pointX, pointY, dirHor, dirVer, -1)) return true;
						if (changeLineByClosePointDir(data, pointX, pointY, antiDirHor, antiDirVer, 1)) return true;
						if (changeLineByClosePointDir(data, pointX-dh, pointY-dv, dirHor, dirVer, -1)) return true;
						if (fitLineByClosePointDir(data, pointX-dh, pointY-dv, antiDirHor, antiDirVer)) return true;
					} else if (checkLineExistByPointDir(data, pointX, pointY, antiDirHor, antiDirVer)) {  //direction
						if (changeLineByClosePointDir(data, pointX, pointY, dirHor, dirVer, -1)) return true;
						if (fitLineByClosePointDir(data, pointX, pointY, antiDirHor, antiDirVer)) return true;
						if (changeLineByClosePointDir(data, pointX-dh, pointY-dv, dirHor, dirVer, -1)) return true;
						if (fitLineByClosePointDir(data, pointX-dh, pointY-dv, antiDirHor, antiDirVer)) return true;
					} else if (checkLineExistByPointDir(data, pointX-dh, pointY-dv, dirHor, dirVer)) {  //anti-direction
						if (fitLineByClosePointDir(data, pointX, pointY, dirHor, dirVer)) return true;
						if (changeLineByClosePointDir(data, pointX, pointY, antiDirHor, antiDirVer, -1)) return true;
						if (fitLineByClosePointDir(data, pointX-dh, pointY-dv, dirHor, dirVer)) return true;
						if (changeLineByClosePointDir(data, pointX-dh, pointY-dv, antiDirHor, antiDirVer, -1)) return true;
					}
					break;
				}
				break;
			case 3:
				// For a 3, the open case draws the opposite corner's cell sides and empties its
				// outward pair. The close case empties this corner's cell sides and draws its
				// outward pair.
				switch (checkCornerIn3Cell(lineV, lineH, antiLineV, antiLineH, data.pointDir[pointX][pointY][pointD])) {
				case COR_OPEN:
					if (setPointDirFlag(data, pointX, pointY, pointD, w, h, w+dh, h+dv)) return true;
					if (fitLineByOpenPointDir(data, pointX, pointY, dirVer, dirHor, antiDirVer, antiDirHor)) return true;
					if (changeLineByClosePointDir(data, pointX-dh, pointY-dv, dirHor, dirVer, 1)) return true;
					if (changeLineByClosePointDir(data, pointX-dh, pointY-dv, antiDirHor, antiDirVer, -1)) return true;
					break;
				case COR_CLOSE:
					if (setPointDirFlag(data, pointX-dh, pointY-dv, pointD, w, h, w-dh, h-dv)) return true;
					if (fitLineByOpenPointDir(data, pointX-dh, pointY-dv, dirVer, dirHor, antiDirVer, antiDirHor)) return true;
					if (changeLineByClosePointDir(data, pointX, pointY, dirHor, dirVer, -1)) return true;
					if (changeLineByClosePointDir(data, pointX, pointY, antiDirHor, antiDirVer, 1)) return true;
					break;
				}

				break;
			}

		}
		return false;
	}



	/**
	 * フラグ状態の変更の処理
	 * @return 分析終了フラグ
	 */
	private boolean setPointDirFlag(SLData data, int pointX, int pointY, int pointD, int cellX1, int cellY1, int cellX2, int cellY2) {
		// The flag is set before the re-analysis, so nested analyzeCell calls that come back to
		// this corner find it set and do not recurse again. The second cell may lie off the board.
		if (!data.pointDir[pointX][pointY][pointD]) {
			data.pointDir[pointX][pointY][pointD] = true;
			if (analyzeCell(data, cellX1, cellY1)) return true;
			if (analyzeCell(data, cellX2, cellY2)) return true;
		}
		return false;
	}



	/**
	 * フラグが開いたときの処理
	 * @return 分析終了フラグ
	 */
	private boolean fitLineByOpenPointDir(SLData data, int x, int y, int dirHE, int dirVE, int dirHO, int dirVO) {
		// Makes exactly one of the two segments a line. If dirHE exists, dirVE becomes empty; if
		// dirHE is empty, dirVE is drawn. If dirHE is blank, the known state of dirVE decides, and
		// two blanks leave both unchanged. The last two parameters are not read.
		switch(data.getLineByPoint(x, y, dirHE)) {
		case SLData.LINE_EXIST:
			if (checkExitLevel2to4(data, setLineByPoint(data, x, y, dirVE, SLData.LINE_NONE))) return true;
			break;
		case SLData.LINE_BLANK:
			switch(data.getLineByPoint(x, y, dirVE)) {
			case SLData.LINE_EXIST:
				if (checkExitLevel2to4(data, setLineByPoint(data, x, y, dirHE, SLData.LINE_NONE))) return true;
				break;
			case SLData.LINE_NONE:
				if (checkExitLevel2to4(data, setLineByPoint(data, x, y, dirHE, SLData.LINE_EXIST))) return true;
				break;
			}
			break;
		case SLData.LINE_NONE:
			if (checkExitLevel2to4(data, setLineByPoint(data, x, y, dirVE, SLData.LINE_EXIST))) return true;
		}
		return false;
	}



	/**
	 * フラグが閉じたときの空き座標を合わせる処理
	 * @return 分析終了フラグ
	 */
	private boolean fitLineByClosePointDir(SLData data, int x, int y, int dirH, int dirV) {
		int lineH = data.getLineByPoint(x, y, dirH);
		int lineV = data.getLineByPoint(x, y, dirV);
		// Makes the two segments equal by copying the first known state onto the other. If both
		// are known and differ, the write returns RES_ERROR; if both are blank, nothing happens.
		if (lineH!=SLData.LINE_BLANK) {
			if (checkExitLevel2to4(data, setLineByPoint(data, x, y, dirV, lineH))) return true;
		} else if (lineV!=SLData.LINE_BLANK) {
			if (checkExitLevel2to4(data, setLineByPoint(data, x, y, dirH, lineV))) return true;
		}
		return false;
	}



	/**
	 * フラグが閉じたときの線を反対向きに変える処理
	 * @return 分析終了フラグ
	 */
	private boolean changeLineByClosePointDir(SLData data, int x, int y, int dirH, int dirV, int value) {
		// The second write is skipped when the first one stops the analysis.
		if (checkExitLevel2to4(data, setLineByPoint(data, x, y, dirH, value))) return true;
		if (checkExitLevel2to4(data, setLineByPoint(data, x, y, dirV, value))) return true;
		return false;
	}



	/**
	 * 問題の方向の線があるかを調べる
	 * @return 線がある＝true
	 */
	private boolean checkLineExistByPointDir(SLData data, int x, int y, int dirH, int dirV) {
		if (data.getLineByPoint(x, y, dirH)==SLData.LINE_EXIST) return true;
		if (data.getLineByPoint(x, y, dirV)==SLData.LINE_EXIST) return true;
		return false;
	}



	/**
	 * Swaps the two diagonals; any value other than POINT_RIGHT_UP yields POINT_RIGHT_UP.
	 */
	private int reversePointDir(int dir) {
		if (dir==SLData.POINT_RIGHT_UP)
			return SLData.POINT_RIGHT_DOWN;
		else
			return SLData.POINT_RIGHT_UP;
	}



	/**
	 * 1数字での角の点の状態をチェックする
	 *
	 */
	private int checkCornerIn1Cell(int lineV, int lineH, int antiLineV, int antiLineH, boolean pointDirFlag) {

		// A corner that is already flagged is always treated as open.
		if (pointDirFlag) return COR_OPEN;

		// Outward segments in the same known state give close, and segments in different known
		// states give open. If either is blank, the cell sides are checked instead: an existing
		// vertical side gives open, and an empty vertical side gives open or close as the
		// horizontal side exists or is empty.
		if (lineV==SLData.LINE_EXIST) {
			if (lineH==SLData.LINE_EXIST)
				return COR_CLOSE;
			else if (lineH==SLData.LINE_NONE)
				return COR_OPEN;
		} else if (lineV==SLData.LINE_NONE) {
			if (lineH==SLData.LINE_EXIST)
				return COR_OPEN;
			else if (lineH==SLData.LINE_NONE)
				return COR_CLOSE;
		}
		if (antiLineV==SLData.LINE_EXIST)
			return COR_OPEN;
		else if (antiLineV==SLData.LINE_NONE) {
			if (antiLineH==SLData.LINE_EXIST)
				return COR_OPEN;
			else if (antiLineH==SLData.LINE_NONE)
				return COR_CLOSE;
		}
		return COR_UNKNOWN;
	}



	/**
	 * 2数字での角の点の状態をチェックする
	 *
	 */
	private int checkCornerIn2Cell(int lineV, int lineH, int antiLineV, int antiLineH, boolean pointDirFlag) {

		// Same outward test as for a 1, but the cell sides here follow the same rule: equal known
		// states give close and different ones give open.
		if (pointDirFlag) return COR_OPEN;

		if (lineV==SLData.LINE_EXIST) {
			if (lineH==SLData.LINE_EXIST)
				return COR_CLOSE;
			else if (lineH==SLData.LINE_NONE)
				return COR_OPEN;
		} else if (lineV==SLData.LINE_NONE) {
			if (lineH==SLData.LINE_EXIST)
				return COR_OPEN;
			else if (lineH==SLData.LINE_NONE)
				return COR_CLOSE;
		}
		if (antiLineV==SLData.LINE_EXIST) {
			if (antiLineH==SLData.LINE_EXIST)
				return COR_CLOSE;
			else if (antiLineH==SLData.LINE_NONE)
				return COR_OPEN;
		} else if (antiLineV==SLData.LINE_NONE) {
			if (antiLineH==SLData.LINE_EXIST)
				return COR_OPEN;
			else if (antiLineH==SLData.LINE_NONE)
				return COR_CLOSE;
		}
		return COR_UNKNOWN;
	}



	/**
	 * 3数字での角の点の状態をチェックする
	 *
	 */
	private int checkCornerIn3Cell(int lineV, int lineH, int antiLineV, int antiLineH, boolean pointDirFlag) {

		if (pointDirFlag) return COR_OPEN;

		// An existing vertical outward segment is enough for open. Two empty outward segments give
		// close, and an existing horizontal one gives open unless the vertical one is empty.
		if (lineV==SLData.LINE_EXIST)
			return COR_OPEN;
		else if (lineV==SLData.LINE_NONE) {
			if(lineH==SLData.LINE_EXIST)
				return COR_OPEN;
			else if (lineH==SLData.LINE_NONE)
				return COR_CLOSE;
		} else {
			if (lineH==SLData.LINE_EXIST)
				return COR_OPEN;
		}
		// When the outward pair settles nothing, both cell sides drawn gives close.
		if (antiLineV==SLData.LINE_EXIST && antiLineH==SLData.LINE_EXIST)
			return COR_CLOSE;
		return COR_UNKNOWN;
	}



	/**
	 * 変化箇所が含まれているループの両端を調べる
	 * @return Flag　true=変化あり
	 */
	private boolean changeTerminalNear(SLData data, int changeNum) {
		// A return value other than 4 is used as a direction at the line's first terminal point,
		// and that segment is marked empty.
		int dir = data.contLines[changeNum].checkTerminalNear(data);
		if (dir!=4) {
			// DIR_ALL makes the RES_CHANGE handling re-analyze both points and both cells beside
			// the segment rather than skipping one side.
			tmpChangeExcept = SLData.DIR_ALL;
			Point p = data.contLines[changeNum].terminalPoints.get(0);
			return checkExitLevel2to4(data, setLineByPoint(data, p.x, p.y, dir, SLData.LINE_NONE));
		}
		return false;
	}



	/**
	 * レベル2-4分析が終了するかどうかをチェックする
	 * @param res 分析結果の状態
	 * @return 分析終了フラグ
	 */
	private boolean checkExitLevel2to4(SLData data, int res) {
		switch (res) {
		case RES_CHANGE: {
			//変化のあった座標周辺の分析
			int changeX = tmpChangeX;
			int changeY = tmpChangeY;
			// tmpChangeExcept holds the side the write came from, and the neighbour on that side
			// is skipped. Example: setLineByCell with DIR_DOWN on cell (x,y) writes
			// lineHor[x][y+1] with except DIR_UP, so both end points and cell (x,y+1) below are
			// analyzed, but not cell (x,y).
			if (tmpChangeLine==0) {
				switch (tmpChangeExcept) {
				case SLData.DIR_UP:
					if (analyzePoint(data, changeX, changeY)) return true;
					if (analyzePoint(data, changeX+1, changeY)) return true;
					if (analyzeCell(data, changeX, changeY)) return true;
					break;
				case SLData.DIR_DOWN:
					if (analyzePoint(data, changeX, changeY)) return true;
					if (analyzePoint(data, changeX+1, changeY)) return true;
					if (analyzeCell(data, changeX, changeY-1)) return true;
					break;
				case SLData.DIR_RIGHT:
					if (analyzePoint(data, changeX, changeY)) return true;
					if (analyzeCell(data, changeX, changeY-1)) return true;
					if (analyzeCell(data, changeX, changeY)) return true;
					break;
				case SLData.DIR_LEFT:
					if (analyzePoint(data, changeX+1, changeY)) return true;
					if (analyzeCell(data, changeX, changeY-1)) return true;
					if (analyzeCell(data, changeX, changeY)) return true;
					break;
				case SLData.DIR_ALL:
					if (analyzePoint(data, changeX, changeY)) return true;
					if (analyzePoint(data, changeX+1, changeY)) return true;
					if (analyzeCell(data, changeX, changeY-1)) return true;
					if (analyzeCell(data, changeX, changeY)) return true;
					break;
				}

				// Corner rules also involve the cells diagonal to the segment's end points, so
				// level 3 and above analyzes the four cells that lie left and right of the
				// horizontal segment, above and below it.
				if (analyzeLevel>=3) {
					if (analyzeCell(data, changeX+1, changeY-1)) return true;
					if (analyzeCell(data, changeX+1, changeY)) return true;
					if (analyzeCell(data, changeX-1, changeY-1)) return true;
					if (analyzeCell(data, changeX-1, changeY)) return true;
				}
			} else if (tmpChangeLine==1) {
				// For a vertical segment lineVer[x][y], the end points are (x,y) and (x,y+1), and
				// the cells beside it are (x-1,y) and (x,y).
				switch (tmpChangeExcept) {
				case SLData.DIR_UP:
					if (analyzePoint(data, changeX, changeY+1)) return true;
					if (analyzeCell(data, changeX-1, changeY)) return true;
					if (analyzeCell(data, changeX, changeY)) return true;
					break;
				case SLData.DIR_DOWN:
					if (analyzePoint(data, changeX, changeY)) return true;
					if (analyzeCell(data, changeX-1, changeY)) return true;
					if (analyzeCell(data, changeX, changeY)) return true;
					break;
				case SLData.DIR_RIGHT:
					if (analyzePoint(data, changeX, changeY)) return true;
					if (analyzePoint(data, changeX, changeY+1)) return true;
					if (analyzeCell(data, changeX-1, changeY)) return true;
					break;
				case SLData.DIR_LEFT:
					if (analyzePoint(data, changeX, changeY)) return true;
					if (analyzePoint(data, changeX, changeY+1)) return true;
					if (analyzeCell(data, changeX, changeY)) return true;
					break;
				case SLData.DIR_ALL:
					if (analyzePoint(data, changeX, changeY)) return true;
					if (analyzePoint(data, changeX, changeY+1)) return true;
					if (analyzeCell(data, changeX-1, changeY)) return true;
					if (analyzeCell(data, changeX, changeY)) return true;
					break;
				}
				// At level 3 and above, the four cells above and below the vertical segment, on
				// both sides, are also analyzed.
				if (analyzeLevel>=3) {
					if (analyzeCell(data, changeX-1, changeY-1)) return true;
					if (analyzeCell(data, changeX, changeY-1)) return true;
					if (analyzeCell(data, changeX-1, changeY+1)) return true;
					if (analyzeCell(data, changeX, changeY+1)) return true;
				}
			}
			// A change only ends the analysis when one of the nested re-analyses stopped it.
			return false;
		}

		case RES_SAME:
			return false;

		case RES_FINISH:
			return showFinishMessage();

		case RES_ERROR:
			// Marks the board so checkErrorOnTmpData can see the contradiction even when
			// data.errors is empty; showErrorMessage returns true in either case.
			data.unvisibleErrorFlag = true;
			return showErrorMessage();

		case RES_LINELESS_NUMBER:
			data.unvisibleErrorFlag = true;
			return showErrorMessage(LST.V[LST.ER_08]);
		}

		// Any unlisted code stops the analysis.
		return true;
	}



	/**
	 * Level5の分析をする
	 * @return 発見フラグ　false=ループ開始
	 */
	private boolean analyzeLevel5(SLData data, boolean ignoreFlag) {

		// Levels 2 to 4 run on the real board first, so trials start from every direct deduction.
		if (analyzeLevel2to4(data, ignoreFlag))
			return true;


		// Records whether any segment was marked empty in this pass, which decides the rerun at
		// the end.
		boolean mistakeFlag = false;
		messageFlag = false;
		// Trial runs on clones change the static counters, so they are saved here and restored
		// after the pass.
		int tmpLineSum = SLContinueLine.lineSum;
		int tmpLoopSum = SLContinueLine.loopSum;


		// When open lines exist, only their ends are extended. Otherwise every segment is tried:
		// lineHor[x][y] as RIGHT from (x,y) and lineVer[x][y] as DOWN from (x,y), with the bottom
		// row and right column covered by the two loops after the main scan.
		if (tmpLineSum>0){
			//途中線の上下左右に線を引いたと仮定したTmpDataを作成
			contLoop:
			for (int c=1;c<data.contLines.length ;c++) {
				if (data.contLines[c]!=null) {
					// Each line is expected to have two terminal points, indices 0 and 1.
					for (int t=0;t<2;t++) {
						if (stopFlag) break contLoop;
						Point p = data.contLines[c].terminalPoints.get(t);
						for (int d=0;d<SLData.DIR_ALL ;d++) {
							if (data.getLineByPoint(p.x, p.y, d)==SLData.LINE_BLANK) {
								// The clone takes the trial line, so the real board only changes
								// when the trial fails. The write goes straight through SLData,
								// without this class's result handling.
								SLData tmpData = data.clone();
								tmpData.setLineByPoint(p.x, p.y, d, SLData.LINE_EXIST);
								//TmpDataを分析して、エラーになったらその線を無しにする
								if (analyzeLevel2to4(tmpData, ignoreFlag)) {
									// A trial run returning true means it stopped. Only a stop
									// that checkErrorOnTmpData judges an error marks the segment
									// empty; a clean single loop or a stopFlag abort leaves it
									// blank.
									if (checkErrorOnTmpData(tmpData)) {
										mistakeFlag = true;
										// Written directly, with no cascade; the deductions it
										// enables are made by the rerun below.
										data.setLineByPoint(p.x, p.y, d, SLData.LINE_NONE);
									}
								}
							}
						}
					}
				}
			}
		} else {
			//ヨコ
			yokoLoop:
			for (int x=0; x<data.width; x++) {
				//タテ
				for (int y=0; y<data.height; y++) {
					// Set when a line walk in level 6 overflows, and it ends every remaining
					// trial.
					if (stopFlag) break yokoLoop;
					SLData tmpData = data.clone();
					tmpData.setLineByPoint(x, y, SLData.DIR_RIGHT, SLData.LINE_EXIST);
					if (analyzeLevel2to4(tmpData, ignoreFlag)) {
						if (checkErrorOnTmpData(tmpData)) {
							mistakeFlag = true;
							data.setLineByPoint(x, y, SLData.DIR_RIGHT, SLData.LINE_NONE);
						}
					}
					tmpData = data.clone();
					tmpData.setLineByPoint(x, y, SLData.DIR_DOWN, SLData.LINE_EXIST);
					if (analyzeLevel2to4(tmpData, ignoreFlag)) {
						if (checkErrorOnTmpData(tmpData)) {
							mistakeFlag = true;
							data.setLineByPoint(x, y, SLData.DIR_DOWN, SLData.LINE_NONE);
						}
					}
				}
			}
			//下端・右端
			for (int x=0; x<data.width; x++) {
				if (stopFlag) break;
				SLData tmpData = data.clone();
				tmpData.setLineByPoint(x, data.height, SLData.DIR_RIGHT, SLData.LINE_EXIST);
				if (analyzeLevel2to4(tmpData, ignoreFlag)) {
					if (checkErrorOnTmpData(tmpData)) {
						mistakeFlag = true;
						data.setLineByPoint(x, data.height, SLData.DIR_RIGHT, SLData.LINE_NONE);
					}
				}
			}
			for (int y=0; y<data.height; y++) {
				if (stopFlag) break;
				SLData tmpData = data.clone();
				tmpData.setLineByPoint(data.width, y, SLData.DIR_DOWN, SLData.LINE_EXIST);
				if (analyzeLevel2to4(tmpData, ignoreFlag)) {
					if (checkErrorOnTmpData(tmpData)) {
						mistakeFlag = true;
						data.setLineByPoint(data.width, y, SLData.DIR_DOWN, SLData.LINE_NONE);
					}
				}
			}
		}
		// Restores the counters to their values before the trials, as the last real-board analysis
		// left them.
		SLContinueLine.lineSum = tmpLineSum;
		SLContinueLine.loopSum = tmpLoopSum;
		messageFlag = true;
		// Any segment marked empty triggers a fresh full level-5 pass, which starts with levels 2
		// to 4 again. The recursion continues until a pass marks nothing.
		if (mistakeFlag)
			if (analyzeLevel5(data, ignoreFlag)) return true;



		return false;
	}



	/**
	 * 分析をしたデータのエラー発生有無を確認する
	 * @return true＝エラー、答え発生
	 */
	private boolean checkErrorOnTmpData(SLData data) {

		// Applies the same tests as analyzeLevel0 and checkResult, plus the hidden-error flag. A
		// board with no loop and no recorded error returns false.
		if (data.errors.size()!=0) return true;

		if (SLContinueLine.loopSum>1) {  //ループ複数の場合
			return true;
		} else if (SLContinueLine.loopSum==1) {
			if (SLContinueLine.lineSum>1) {  //ループ以外の線が複数ある場合
				return true;
			} else {
				if (data.checkLinelessNumber())  //線が足りない数字ある場合
					return true;
			}
		}

		if (data.unvisibleErrorFlag) return true;  //目に見えないミスがあるかないか

		return false;

	}



	/**
	 * Level6の分析をする
	 * @return 発見フラグ　false=ループ開始
	 */
	private boolean analyzeLevel6(SLData data, boolean ignoreFlag) {

		// Level 5 runs in full first, so these trials only see boards that level 5 could not
		// advance.
		if (analyzeLevel5(data, ignoreFlag))
			return true;


		// Same save, suppress and restore as level 5, but trials start only from line ends; there
		// is no branch for a board without lines.
		boolean mistakeFlag = false;
		messageFlag = false;
		int tmpLineSum = SLContinueLine.lineSum;
		int tmpLoopSum = SLContinueLine.loopSum;


		//途中線の上下左右に線を引いたと仮定したTmpDataを作成
		contLoop:
		for (int c=1;c<data.contLines.length ;c++) {
			if (data.contLines[c]!=null) {
				for (int t=0;t<2;t++) {
					if (stopFlag) break contLoop;
					Point p = data.contLines[c].terminalPoints.get(t);
					for (int d=0;d<SLData.DIR_ALL ;d++) {
						if (data.getLineByPoint(p.x, p.y, d)==SLData.LINE_BLANK) {
							// Unlike level 5, a trial that does not stop is also tested further.
							// The extended line is followed to its new free end, and the segment
							// is marked empty when no continuation from that end survives.
							SLData tmpData = data.clone();
							tmpData.setLineByPoint(p.x, p.y, d, SLData.LINE_EXIST);
							//TmpDataを分析して、エラーになったらその線を無しにする
							if (analyzeLevel2to4(tmpData, ignoreFlag)) {  //答えが出た時
								if (checkErrorOnTmpData(tmpData)) {
									mistakeFlag = true;
									data.setLineByPoint(p.x, p.y, d, SLData.LINE_NONE);
								}
							} else {  //仮定して線を引いても答えが出なかった時
								// searchNextPoint returns null after a stack overflow;
								// checkErrorOnPoint then returns false and sets stopFlag, so the
								// segment is not marked.
								if (checkErrorOnPoint(tmpData, searchNextPoint(tmpData, p, d), ignoreFlag)) {
									mistakeFlag = true;
									data.setLineByPoint(p.x, p.y, d, SLData.LINE_NONE);
								}
							}
						}
					}
				}
			}
		}


		SLContinueLine.lineSum = tmpLineSum;
		SLContinueLine.loopSum = tmpLoopSum;
		messageFlag = true;

		// Reruns level 6, and with it level 5, until a pass marks nothing.
		if (mistakeFlag)
			if (analyzeLevel6(data, ignoreFlag)) return true;


		return false;
	}



	/**
	 * 点からループして引ける線が無いことを検知するメソッド
	 * @return true=引ける線が無い
	 */
	private boolean checkErrorOnPoint(SLData data, Point p, boolean ignoreFlag) {

		// A null point comes from searchNextPoint's stack overflow. The dialog is shown whatever
		// messageFlag says, and stopFlag makes every enclosing trial loop break.
		if(p==null) {
			JOptionPane.showMessageDialog(puzzle, "StackOverflowError\n"+LST.V[LST.ER_00], LST.V[LST.ERROR], JOptionPane.ERROR_MESSAGE);
			stopFlag = true;
			return false;
		}
		// Becomes true as soon as one direction from the point can be continued without
		// contradiction.
		boolean ableFlag = false;
		int tmpLineSum = SLContinueLine.lineSum;
		int tmpLoopSum = SLContinueLine.loopSum;

		// Depth-first search. Each blank direction is drawn on a clone, and a trial that stops
		// counts only if it is not an error. A trial that does not stop is followed to the line's
		// next free end and searched again from there. A point with no blank direction tries
		// nothing and returns true.
		for (int d=0;d<SLData.DIR_ALL ;d++) {
			if (data.getLineByPoint(p.x, p.y, d)==SLData.LINE_BLANK) {
				SLData tmpData = data.clone();
				tmpData.setLineByPoint(p.x, p.y, d, SLData.LINE_EXIST);
				if (analyzeLevel2to4(tmpData, ignoreFlag)) {
					if (!checkErrorOnTmpData(tmpData)) {
						ableFlag = true;
						break;
					}
				} else {
					if (!checkErrorOnPoint(tmpData, searchNextPoint(tmpData, p, d), ignoreFlag)) {
						ableFlag = true;
						break;
					}
				}
			}
		}
		// Restored before returning so the caller's counters match the board it is working on.
		SLContinueLine.lineSum = tmpLineSum;
		SLContinueLine.loopSum = tmpLoopSum;

		// True means no direction from the point can be continued, which lets level 6 mark the
		// trial segment empty.
		if (ableFlag) return false;


		return true;
	}



	/**
	 * 次の点の座標を見つけるメソッド
	 * @param p 現在の点
	 * @param toDir 引いた線の方向
	 * @return 次の点の座標
	 */
	private Point searchNextPoint(SLData data, Point p, int toDir) {

		// Steps one point in toDir, then follows any existing line at the new point other than the
		// one just arrived by, and repeats until it reaches a point with no further line. That end
		// point is returned. For any other toDir the step is zero and no direction is excluded.
		int dx=0, dy=0;
		int fromDir;

		switch(toDir) {
		case SLData.DIR_UP:
			dy--;
			fromDir = SLData.DIR_DOWN;
			break;
		case SLData.DIR_DOWN:
			dy++;
			fromDir = SLData.DIR_UP;
			break;
		case SLData.DIR_RIGHT:
			dx++;
			fromDir = SLData.DIR_LEFT;
			break;
		case SLData.DIR_LEFT:
			dx--;
			fromDir = SLData.DIR_RIGHT;
			break;
		default:
			fromDir = SLData.DIR_ALL;
			break;
		}

		// A line that closes on itself is followed without end. The resulting StackOverflowError
		// is caught in the nearest frame, and that frame's null is passed back up by every caller.
		try {
			for (int d=0; d<SLData.DIR_ALL; d++) {
				if (d==fromDir)
					continue;
				// When a point has more than one onward line, the first in direction order is
				// followed.
				if (data.getLineByPoint(p.x+dx, p.y+dy, d)==SLData.LINE_EXIST) {
					return searchNextPoint(data, new Point(p.x+dx, p.y+dy), d);
				}
			}
		} catch (StackOverflowError e) {
			return null;
		}
		return new Point(p.x+dx, p.y+dy);
	}



	//以下は線を引くための調整メソッド（変えたところの引数を保存）


	/**
	 * 点の周りに線を引いたり消したりするメソッド
	 * @param x 点のx座標
	 * @param y 点のy座標
	 * @param value -1＝消す／１＝引く
	 * @return 変化があった／答えが出た／エラー発生
	 */
	private int setLineByPoint(SLData data, int x, int y, int dir, int value) {

		// Point (x,y) reaches lineVer[x][y-1] going up, lineVer[x][y] down, lineHor[x][y] right
		// and lineHor[x-1][y] left. tmpChangeExcept is set before the write so checkExitLevel2to4
		// knows which side the write came from.
		switch (dir) {
		case SLData.DIR_UP:
			if (y>0) {
				tmpChangeExcept = SLData.DIR_DOWN;
				return changeVerLine(data, x, y-1, data.lineVer[x][y-1], value);
			} else {	//エラーチェック＞＞線があるのにこのままの盤面では外側に線を引けない場合
				// Drawing off the edge is a contradiction, and the would-be segment is recorded.
				// For example, LEFT from x=0 gives tmpErrorX -1, shown as 0. Marking an off-board
				// segment empty changes nothing.
				if (value==SLData.LINE_EXIST) {
					tmpErrorX = x;
					tmpErrorY = y-1;
					tmpErrorLine = ANA_DIR_VER;
					return RES_ERROR;
				}
			}
			break;
		case SLData.DIR_DOWN:
			if (y<data.height) {
				tmpChangeExcept = SLData.DIR_UP;
				return changeVerLine(data, x, y, data.lineVer[x][y], value);
			} else {
				if (value==SLData.LINE_EXIST) {
					tmpErrorX = x;
					tmpErrorY = y;
					tmpErrorLine = ANA_DIR_VER;
					return RES_ERROR;
				}
			}
			break;
		case SLData.DIR_RIGHT:
			if (x<data.width) {
				tmpChangeExcept = SLData.DIR_LEFT;
				return changeHorLine(data, x, y, data.lineHor[x][y], value);
			} else {
				if (value==SLData.LINE_EXIST) {
					tmpErrorX = x;
					tmpErrorY = y;
					tmpErrorLine = ANA_DIR_HOR;
					return RES_ERROR;
				}
			}
			break;
		case SLData.DIR_LEFT:
			if (x>0) {
				tmpChangeExcept = SLData.DIR_RIGHT;
				return changeHorLine(data, x-1, y, data.lineHor[x-1][y], value);
			} else {
				if (value==SLData.LINE_EXIST) {
					tmpErrorX = x - 1;
					tmpErrorY = y;
					tmpErrorLine = ANA_DIR_HOR;
					return RES_ERROR;
				}
			}
			break;
		}
		// Also returned for a direction value outside the four cases.
		return RES_SAME;
	}



	/**
	 * セルの情報から指定した方向に線を引いたり、消したりする
	 * @param dir 方向　0＝上／1＝下／2＝右／3＝左
	 * @param value -1＝消す／１＝引く
	 * @return 変化があった／答えが出た／エラー発生
	 */
	private int setLineByCell(SLData data, int x, int y, int dir, int value) {

		// Cell (x,y) has top side lineHor[x][y], bottom lineHor[x][y+1], left lineVer[x][y] and
		// right lineVer[x+1][y]. There is no bounds check, so x and y must be a cell on the board.
		switch (dir) {
		case SLData.DIR_UP:
			tmpChangeExcept = SLData.DIR_DOWN;
			return changeHorLine(data, x, y, data.lineHor[x][y], value);
		case SLData.DIR_DOWN:
			tmpChangeExcept = SLData.DIR_UP;
			return changeHorLine(data, x, y+1, data.lineHor[x][y+1], value);
		case SLData.DIR_RIGHT:
			tmpChangeExcept = SLData.DIR_LEFT;
			return changeVerLine(data, x+1, y, data.lineVer[x+1][y], value);
		case SLData.DIR_LEFT:
			tmpChangeExcept = SLData.DIR_RIGHT;
			return changeVerLine(data, x, y, data.lineVer[x][y], value);
		}
		return RES_SAME;
	}



	/**
	 * 線を書き込む
	 * @param x  横方向の線の配列
	 * @param before 変化前の線の状態
	 * @param after 変化後の線の状態
	 * @return 変化があった／答えが出た／エラー発生
	 */
	private int changeHorLine(SLData data, int x, int y, int before, int after) {

		// Only a blank segment is written. Asking for its current value gives RES_SAME, and asking
		// for the opposite value, such as drawing a segment already marked empty, gives RES_ERROR
		// with that segment recorded.
		if (before == SLData.LINE_BLANK) {	//変化前が空きなら
			data.lineHor[x][y] = after;
			if (masterMessageFlag) puzzle.changeFlag = true;
			// At level 4 and above, the line that absorbed the new segment is checked with
			// checkTerminalNear. A value other than 4 raises smallLoopFlag, so analyzeLevel2to4
			// makes another pass.
			if (analyzeLevel>=4) {
				int changedLineNum = data.setNewHorLineNum(x, y, before, after);
				if (changedLineNum!=0)
					if (data.contLines[changedLineNum].checkTerminalNear(data)!=4) smallLoopFlag = true;
			} else {
				data.setNewHorLineNum(x, y, before, after);
			}
			// The result is checked after the segment and its line number are updated, so a
			// finished loop or a new error is seen at once.
			int result = checkResult(data);
			if (result==RES_ERROR) {
				tmpErrorX = x;
				tmpErrorY = y;
				tmpErrorLine = ANA_DIR_HOR;
			} else if (result==RES_CHANGE) {
				tmpChangeX = x;
				tmpChangeY = y;
				tmpChangeLine = ANA_DIR_HOR;
			}
			return result;
		} else if (before==after) {	//変化前と変化後の値が同じ場合
			return RES_SAME;
		} else {	//＞＞＞＞＞＞エラーチェック
			tmpErrorX = x;
			tmpErrorY = y;
			tmpErrorLine = ANA_DIR_HOR;
			return RES_ERROR;
		}
	}



	/**
	 * 線を書き込む
	 * @param x  縦方向の線の配列
	 * @param before 変化前の線の状態
	 * @param after 変化後の線の状態
	 * @return 変化があった／答えが出た／エラー発生
	 */
	private int changeVerLine(SLData data, int x, int y, int before, int after) {

		// Same rules as changeHorLine, applied to lineVer and recording ANA_DIR_VER.
		if (before == SLData.LINE_BLANK) {
			data.lineVer[x][y] = after;
			if (masterMessageFlag) puzzle.changeFlag = true;
			if (analyzeLevel>=4) {
				int changedLineNum = data.setNewVerLineNum(x, y, before, after);
				if (changedLineNum!=0)
					if (data.contLines[changedLineNum].checkTerminalNear(data)!=4) smallLoopFlag = true;
			} else {
				data.setNewVerLineNum(x, y, before, after);
			}
			int result = checkResult(data);
			if (result==RES_ERROR) {
				tmpErrorX = x;
				tmpErrorY = y;
				tmpErrorLine = ANA_DIR_VER;
			} else if (result==RES_CHANGE) {
				tmpChangeX = x;
				tmpChangeY = y;
				tmpChangeLine = ANA_DIR_VER;
			}
			return result;
		} else if (before == after) {
			return RES_SAME;
		} else {	//＞＞＞＞＞＞エラーチェック
			tmpErrorX = x;
			tmpErrorY = y;
			tmpErrorLine = ANA_DIR_VER;
			return RES_ERROR;

		}
	}



	/**
	 * 分析の結果を判断する
	 * @return 変化があった／答えが出た／エラー発生（SLAnalyze.RES_****）
	 */
	private int checkResult(SLData data) {

		// Recorded errors take priority over any loop state.
		if (data.errors.size()!=0)
			return RES_ERROR;
		// Exactly one loop ends the analysis: extra lines make it an error, and otherwise the
		// lineless-number check decides between RES_LINELESS_NUMBER and RES_FINISH. Any other loop
		// count, including zero, reports RES_CHANGE.
		if (SLContinueLine.loopSum==1) {  //分析の結果答えが出た場合
			if (SLContinueLine.lineSum>1)
				return RES_ERROR;
			else {
				if (data.checkLinelessNumber())
					return RES_LINELESS_NUMBER;
				else
					return RES_FINISH;
			}
		} else {
			return RES_CHANGE;
		}
	}



	//--メッセージ表示



	/**
	 * ミスの場所を求めてメッセージを表示するメソッド
	 * @param message メッセージ内容
	 */
	private boolean showErrorMessage(String message) {
		// Always returns true, so callers can stop by returning its result. During trials both
		// flags are needed for a dialog, so the trial analysis stops silently.
		if (messageFlag && masterMessageFlag) {
			// Repainted before the modal dialog so the board shows the lines written up to the
			// error.
			puzzle.repaint();
			JOptionPane.showMessageDialog(puzzle,  message, LST.V[LST.ERROR], JOptionPane.ERROR_MESSAGE);
		}
		return true;
	}



	/**
	 * ミスの場所を求めてメッセージを表示するメソッド
	 */
	private boolean showErrorMessage() {
		if (messageFlag && masterMessageFlag) {
			puzzle.repaint();
			// Uses the coordinates left by the last failing write, shown 1-based. A tmpErrorLine
			// other than the two direction values opens no dialog.
			switch (tmpErrorLine) {
			case ANA_DIR_HOR:
				JOptionPane.showMessageDialog(puzzle, LST.V[LST.CONTRADICTION]+"\n"+LST.V[LST.HORIZONTAL]+" "+LST.V[LST.LINE]+
												"（"+LST.V[LST.RIGHT]+"："+(tmpErrorX+1)+","+LST.V[LST.DOWN]+"："+(tmpErrorY+1)+"）", LST.V[LST.ERROR], JOptionPane.ERROR_MESSAGE);
				break;
			case ANA_DIR_VER:
				JOptionPane.showMessageDialog(puzzle, LST.V[LST.CONTRADICTION]+"\n"+LST.V[LST.VERTICAL]+" "+LST.V[LST.LINE]+
												"（"+LST.V[LST.RIGHT]+"："+(tmpErrorX+1)+","+LST.V[LST.DOWN]+"："+(tmpErrorY+1)+"）", LST.V[LST.ERROR], JOptionPane.ERROR_MESSAGE);
				break;
			}
		}
		return true;
	}



	/**
	 * 完成メッセージを表示するメソッド
	 */
	private boolean showFinishMessage() {
		// Returns true whether or not the dialog is shown, and that ends the analysis.
		if (messageFlag && masterMessageFlag) {
			puzzle.repaint();
			JOptionPane.showMessageDialog(puzzle, LST.V[LST.COMPLETED], LST.V[LST.ANALYZE], JOptionPane.INFORMATION_MESSAGE);
		}
		return true;
	}



}
