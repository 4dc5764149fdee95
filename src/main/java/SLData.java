/*
 * Holds the state of a grid puzzle in which numbered cells limit how many of their four sides
 * carry a line. It keeps three derived views in step with the raw cell and edge arrays: an id per
 * existing edge naming the connected piece it belongs to, a table of those pieces with their end
 * points and loop state, and a list of rule errors. setCell re-checks one cell, while
 * setLineByPoint stores an edge and then patches errors and piece ids only around that edge
 * instead of renumbering the whole grid. Loading from text rebuilds the ids with a flood fill from
 * every unnumbered line. Saving and CSV export write the raw arrays back out as text.
 */
import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class SLData implements Cloneable{
	/**
	 * Cell value for no number; getCell also returns it for positions outside the grid.
	 */
	static final int CELL_NONE = -1;
	/**
	 * Number of sides of a cell; the error checks only test values from 0 up to but not including
	 * this, so 4 and above are skipped.
	 */
	static final int CELL_ALL = 4;
	/**
	 * A cell value setCSVString accepts besides -1 and 0 to 3; the error checks skip it because it
	 * is not below CELL_ALL.
	 */
	static final int CELL_ANY = 5;
	/**
	 * Edge marked as having no line; getLineByPoint also returns it for edges off the grid, so the
	 * border counts as a blocked side in every count.
	 */
	static final int LINE_NONE = -1;
	static final int LINE_BLANK = 0;
	static final int LINE_EXIST = 1;
	/**
	 * Direction codes index the four sides of a cell or the four edges meeting at a point; the
	 * loops run d from 0 to DIR_ALL-1.
	 */
	static final int DIR_UP = 0;
	static final int DIR_DOWN = 1;
	static final int DIR_RIGHT = 2;
	static final int DIR_LEFT = 3;
	static final int DIR_ALL = 4;
	static final int POINT_RIGHT_UP = 0;
	static final int POINT_RIGHT_DOWN = 1;
	static final int POINT_ALL = 2;
	int width, height;
	/**
	 * Cell numbers indexed [column][row].
	 */
	int[][] cellNum;
	/**
	 * lineHor[w][h] is the edge from point (w,h) to (w+1,h) and lineVer[w][h] the edge from (w,h)
	 * to (w,h+1), giving width*(height+1) and (width+1)*height edges; values are LINE_NONE,
	 * LINE_BLANK or LINE_EXIST.
	 */
	int[][] lineHor, lineVer;
	/**
	 * Id of the connected piece each existing edge belongs to, with 0 meaning no piece; existing
	 * edges meeting at one point are expected to carry the same id.
	 */
	int[][] lineNumHor, lineNumVer;
	/**
	 * Pieces indexed by the ids above; slot 0 holds a placeholder so a 0 id still resolves to a
	 * color, and a null slot is free.
	 */
	SLContinueLine[] contLines;
	/**
	 * Current rule errors; the delete helpers remove only the first entry matching a position, so
	 * they rely on one entry per position and kind.
	 */
	ArrayList<SLError> errors;
	boolean[][][] pointDir;
	boolean unvisibleErrorFlag;
	SLPanel puzzle;
	
	public SLData(SLPanel panel){
		// A new puzzle starts as a 10 by 10 grid with no numbers and no lines.
		formatAll(10,10);
		this.unvisibleErrorFlag = false;
		this.puzzle = panel;
	}
	
	/**
	 * Replaces the grid with an empty one of the given size; every line array and all derived
	 * state are reallocated, so earlier edges, ids and errors are dropped.
	 */
	public void formatAll(int wd, int ht){
		this.width = wd;
		this.height = ht;
		this.cellNum = new int[this.width][this.height];
		
		for(int w = 0; w < this.width; w++){
			for(int h = 0; h < this.height; h++){
				this.cellNum[w][h] = SLData.CELL_NONE;
			}
		}
		
		this.formatLine();
	}
	
	public void formatLine(){
		// Fresh int arrays are all zero, which is LINE_BLANK.
		this.lineHor = new int[this.width][this.height+1];
		this.lineVer = new int[this.width+1][this.height];
		this.formatLineNum();
	}
	
	public void formatLineNum(){
		this.lineNumHor = new int[this.width][this.height+1];
		this.lineNumVer = new int[this.width+1][this.height];
		// One slot per grid point bounds the number of pieces; the placeholder at 0 is created
		// here because getEmptyContLineNum would otherwise hand out 0, the value meaning no piece.
		this.contLines = new SLContinueLine[(this.width+1)*(this.height+1)];
		this.contLines[0] = new SLContinueLine(0);
		this.errors = new ArrayList<SLError>();
		this.pointDir = new boolean[this.width+1][this.height+1][SLData.POINT_ALL];
	}
	
	/**
	 * Turns every LINE_NONE edge back into LINE_BLANK through setLineByPoint, so errors and ids
	 * are updated too; each point handles only its DOWN and RIGHT edges, which reaches each edge
	 * once, and off-grid directions read as LINE_NONE but the setter ignores them.
	 */
	public void clearCross(){
		for(int w = 0; w < this.width+1; w++){
			for(int h = 0; h < this.height+1; h++){
				if(this.getLineByPoint(w, h, SLData.DIR_DOWN) == SLData.LINE_NONE){
					this.setLineByPoint(w, h, SLData.DIR_DOWN, SLData.LINE_BLANK);
				}
				if(this.getLineByPoint(w, h, SLData.DIR_RIGHT) == SLData.LINE_NONE){
					this.setLineByPoint(w, h, SLData.DIR_RIGHT, SLData.LINE_BLANK);
				}
			}
		}
	}
	
	//コピーコンストラクタ
	private SLData(SLData data){
		// formatAll allocates arrays of the right shape plus the placeholder piece and an empty
		// error list; the row loops then replace the arrays with copies, and the last vertical
		// column is copied separately because lineVer has width+1 columns.
		this.width = data.width;
		this.height = data.height;
		
		this.formatAll(this.width, this.height);
		
		for(int w = 0; w < this.width; w++){
			this.cellNum[w] = data.cellNum[w].clone();
			this.lineHor[w] = data.lineHor[w].clone();
			this.lineVer[w] = data.lineVer[w].clone();
			this.lineNumHor[w] = data.lineNumHor[w].clone();
			this.lineNumVer[w] = data.lineNumVer[w].clone();
		}
		
		this.lineVer[this.width] = data.lineVer[this.width].clone(); 
		this.lineNumVer[this.width] = data.lineNumVer[this.width].clone();
		
		for(int w = 0; w < this.width+1; w++){
			for(int h = 0; h < this.height+1; h++){
				this.pointDir[w][h] = data.pointDir[w][h].clone(); 
			}
		}
		
		// Starts at 1 because slot 0 already holds the placeholder; free slots stay null in the
		// copy.
		for(int c = 1; c < this.contLines.length; c++){
			if(data.contLines[c] != null) this.contLines[c] = data.contLines[c].clone();
		}
		
		this.unvisibleErrorFlag = false;
		this.puzzle = data.puzzle;
	}
	
	/**
	 * Goes through the private copy constructor, so the copy shares the panel reference and starts
	 * with an empty error list.
	 */
	public SLData clone(){
		return new SLData(this);
	}
	
	
	/**
	 * Out-of-range positions yield CELL_NONE, which lets the edge update code check the cells on
	 * both sides of a border edge without bounds tests.
	 */
	public int getCell(int x, int y){
		if(x < 0 || x >= this.width || y < 0 || y >= this.height) return SLData.CELL_NONE;
		return this.cellNum[x][y];
	}
	
	/**
	 * Reads one side of cell (x,y) with no bounds check, so x and y must be inside the grid; for
	 * cell (2,3), DOWN is lineHor[2][4] and RIGHT is lineVer[3][3].
	 */
	public int getLineByCell(int x, int y, int d){
		switch(d){
			case SLData.DIR_UP:
				return this.lineHor[x][y]; 
			case SLData.DIR_DOWN:
				return this.lineHor[x][y+1]; 
			case SLData.DIR_RIGHT:
				return this.lineVer[x+1][y]; 
			case SLData.DIR_LEFT:
				return this.lineVer[x][y]; 
			default:
				return SLData.LINE_NONE;
		}
	}
	
	/**
	 * Reads the edge leaving point (x,y), with x in 0..width and y in 0..height; edges running off
	 * the grid return LINE_NONE. For point (0,2), LEFT gives LINE_NONE and RIGHT gives
	 * lineHor[0][2].
	 */
	public int getLineByPoint(int x, int y, int d){
		switch(d){
			case SLData.DIR_UP:
				if(y > 0) return this.lineVer[x][y-1];
				return SLData.LINE_NONE;
			case SLData.DIR_DOWN:
				if(y < this.height) return this.lineVer[x][y];
				return SLData.LINE_NONE;
			case SLData.DIR_RIGHT:
				if(x < this.width) return this.lineHor[x][y];
				return SLData.LINE_NONE;
			case SLData.DIR_LEFT:
				if(x > 0) return this.lineHor[x-1][y];
				return SLData.LINE_NONE;
			default:
				return SLData.LINE_NONE;
		}
	}
	
	
	/**
	 * An edge without a piece has id 0 and so takes the placeholder's color.
	 */
	public Color getHorLineColor(int w, int h){
		return this.contLines[this.lineNumHor[w][h]].paintColor;
	}
	
	public Color getVerLineColor(int w, int h){
		return this.contLines[this.lineNumVer[w][h]].paintColor;
	}

	
	/**
	 * Positions outside the grid are ignored; otherwise only this cell's error entry is refreshed.
	 */
	public void setCell(Point p, int v){
		if(p.x < 0 || p.x >= this.width || p.y < 0 || p.y >= this.height) return;
		this.cellNum[p.x][p.y] = v;
		this.checkCellError(p.x, p.y);
	}
	
	/**
	 * Stores the new value first and then passes the old one to setNew*LineNum, which needs both
	 * the updated array and the previous value to tell whether a line was added, removed or
	 * neither; directions leading off the grid do nothing.
	 */
	public void setLineByPoint(int x, int y, int d, int v){
		int before;
		switch(d){
			case SLData.DIR_UP:
				if(y > 0){
					before = this.lineVer[x][y-1];
					this.lineVer[x][y-1] = v;
					this.setNewVerLineNum(x, y-1, before, v);
				}
				break;
			case SLData.DIR_DOWN:
				if(y < height){
					before = this.lineVer[x][y];
					this.lineVer[x][y] = v;
					this.setNewVerLineNum(x, y, before, v);
				}
				break;
			case SLData.DIR_RIGHT:
				if(x < width){
					before = this.lineHor[x][y];
					this.lineHor[x][y] = v;
					this.setNewHorLineNum(x, y, before, v);
				}
				break;
			case SLData.DIR_LEFT:
				if(x > 0){
					before = this.lineHor[x-1][y];
					this.lineHor[x-1][y] = v;
					this.setNewHorLineNum(x-1, y, before, v);
				}
				break;
		}
	}
	
	
	/**
	 * Called only from setAllLineNum right after formatLineNum emptied the list, so it adds
	 * without deleting. A cell is over when it has more lines than its number, and short when
	 * blocked sides leave too few: a 3 with two blocked sides has 2 > 4-3, so ER_CELL_LESS.
	 */
	private void checkAllCellError(){
		int line, cross;
		for(int w = 0; w < this.width; w++){
			for(int h = 0; h < this.height; h++){
				if(this.cellNum[w][h] > SLData.CELL_NONE && this.cellNum[w][h] < SLData.CELL_ALL){
					line = 0;
					cross = 0;
					for(int d = 0; d < SLData.DIR_ALL; d++){
						switch(this.getLineByCell(w, h, d)){
							case SLData.LINE_NONE:
								cross++;
								break;
							case SLData.LINE_EXIST:
								line++;
								break;
						}
					}
					if(line > this.cellNum[w][h]) {
						this.errors.add(new SLError(w, h, SLError.ER_CELL_OVER));
					}else if(cross > SLData.CELL_ALL - this.cellNum[w][h]){
						this.errors.add(new SLError(w, h, SLError.ER_CELL_LESS));
					}
				}
			}
		}
	}
	
	/**
	 * Same test as checkAllCellError for one cell, after first removing that cell's old entry;
	 * blank cells, out-of-range positions and values outside 0 to 3 end with no entry.
	 */
	private void checkCellError(int w, int h){
		int line = 0, cross = 0, cell = this.getCell(w, h);
		this.deleteCellError(w, h);
		if(cell > SLData.CELL_NONE && cell < SLData.CELL_ALL){
			for(int d = 0; d < SLData.DIR_ALL; d++){
				switch(this.getLineByCell(w, h, d)){
					case SLData.LINE_NONE:
						cross++;
						break;
					case SLData.LINE_EXIST:
						line++;
						break;
				}
			}
			if(line > cell) {
				this.errors.add(new SLError(w, h, SLError.ER_CELL_OVER));
			}else if(cross > SLData.CELL_ALL - cell){
				this.errors.add(new SLError(w, h, SLError.ER_CELL_LESS));
			}
		}
	}
	
	/**
	 * Counts lines and blank edges at a point; crossed and off-grid edges count as neither. One
	 * line with no blank edge left is a dead end (ER_POINT_STOP), three or four lines are a branch
	 * (ER_POINT_TREE), and 0 or 2 lines give no error.
	 */
	private void checkPointError(int w, int h){
		int line = 0, blank = 0;
		for(int d = 0; d < SLData.DIR_ALL; d++){
			switch(this.getLineByPoint(w, h, d)){
				case SLData.LINE_BLANK:
					blank++;
					break;
				case SLData.LINE_EXIST:
					line++;
					break;
			}
		}
		this.deletePointError(w, h);
		switch(line){
			case 1:
				if(blank == 0) this.errors.add(new SLError(w, h, SLError.ER_POINT_STOP));
				break;
			case 3:
			case 4:
				this.errors.add(new SLError(w, h, SLError.ER_POINT_TREE));
				break;
		}
	}
	
	/**
	 * Removes the first entry whose cell position matches and stops, so a second entry at the same
	 * cell would stay.
	 */
	private void deleteCellError(int w, int h){
		for(int e = 0; e < this.errors.size(); e++){
			if(this.errors.get(e).agreeCellErrorPos(w, h)){
				this.errors.remove(e);
				return;
			}
		}
	}
	
	private void deletePointError(int w, int h){
		for(int e = 0; e < this.errors.size(); e++){
			if(this.errors.get(e).agreePointErrorPos(w, h)){
				this.errors.remove(e);
				return;
			}
		}
	}
	
	/**
	 * Numbers every piece from scratch in column order: each existing edge with no id yet opens a
	 * new piece and the floods spread that id over everything connected, so later edges of that
	 * piece are skipped. The extra calls reach the bottom row of horizontal edges and the
	 * rightmost column of vertical ones.
	 */
	private void setAllLineNum(){//すべての線に連続する線番号をつける。
		int lineNum = 1;
		for(int w = 0; w < this.width; w++){
			for(int h = 0; h < this.height; h++){
				lineNum = this.setHorLineNum(w, h, lineNum);
				lineNum = this.setVerLineNum(w, h, lineNum);
			}
			lineNum = this.setHorLineNum(w, this.height, lineNum);
		}
		for(int h = 0; h < this.height; h++){
			lineNum = this.setVerLineNum(this.width, h, lineNum);
		}
		
		this.checkAllCellError();
	}
	
	/**
	 * Returns the next free id, advanced only when this edge opened a new piece; flooding from
	 * both ends with error checking on also records the piece's point errors.
	 */
	private int setHorLineNum(int w, int h, int lineNum){
		if(this.lineHor[w][h] == SLData.LINE_EXIST && this.lineNumHor[w][h] == 0){
			this.contLines[lineNum] = new SLContinueLine();
			this.lineNumHor[w][h] = lineNum;
			this.setOneLineNumByPoint(w, h, SLData.DIR_RIGHT, lineNum, true);
			this.setOneLineNumByPoint(w+1, h, SLData.DIR_LEFT, lineNum, true);
			lineNum++;
		}
		return lineNum;
	}
	private int setVerLineNum(int w, int h, int lineNum){
		if(this.lineVer[w][h] == SLData.LINE_EXIST && this.lineNumVer[w][h] == 0){
			this.contLines[lineNum] = new SLContinueLine();
			this.lineNumVer[w][h] = lineNum;
			this.setOneLineNumByPoint(w, h, SLData.DIR_DOWN, lineNum, true);
			this.setOneLineNumByPoint(w, h+1, SLData.DIR_UP, lineNum, true);
			lineNum++;
		}
		return lineNum;
	}
	
	/**
	 * Runs the recursive flood and catches StackOverflowError, since recursion depth grows with
	 * the length of the line; on overflow it shows an error dialog and the ids stay as far as the
	 * flood got.
	 */
	private void setOneLineNumByPoint(int x, int y, int fromDir, int lineNum, boolean errorCheckFlag){
		
		try{
			setOneLineNumByPointThrow(x, y, fromDir, lineNum, errorCheckFlag);
		}catch(StackOverflowError e){
			JOptionPane.showMessageDialog(puzzle, "環境の限界（StackOverflowError）\n一部の機能が正常に働かない恐れあり", "エラー", JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	/**
	 * Spreads lineNum from point (x,y) over every existing edge except the arrival edge fromDir,
	 * recursing into the far point of each edge whose id differs. Meeting an edge that already has
	 * lineNum means the walk came round to a visited part, so the piece is marked as a loop. exit
	 * counts other existing edges, stop counts blocked ones.
	 */
	private void setOneLineNumByPointThrow(int x, int y, int fromDir, int lineNum, boolean errorCheckFlag)throws StackOverflowError{//ひとつの点を起点に線番号を塗る。
		int exit = 0, stop = 0;
		
		if(fromDir != SLData.DIR_UP){
			switch(this.getLineByPoint(x, y, SLData.DIR_UP)){
				case SLData.LINE_NONE:
					stop++;
					break;
				case SLData.LINE_EXIST:
					// Writing the id before recursing is what keeps the walk from circling a cycle
					// forever.
					if(this.lineNumVer[x][y-1] != lineNum){
						this.lineNumVer[x][y-1] = lineNum;
						this.setOneLineNumByPointThrow(x, y-1, SLData.DIR_DOWN, lineNum, errorCheckFlag);
					}else{
						this.contLines[lineNum].changeLoop(true, this);
					}
					exit++;
					break;
			}
		}
		if(fromDir != SLData.DIR_DOWN){
			switch(this.getLineByPoint(x, y, SLData.DIR_DOWN)){
				case SLData.LINE_NONE:
					stop++;
					break;
				case SLData.LINE_EXIST:
					if(this.lineNumVer[x][y] != lineNum){
						this.lineNumVer[x][y] = lineNum;
						this.setOneLineNumByPointThrow(x, y+1, SLData.DIR_UP, lineNum, errorCheckFlag);
					}else{
						this.contLines[lineNum].changeLoop(true, this);
					}
					exit++;
					break;
			}
		}
		if(fromDir != SLData.DIR_RIGHT){
			switch(this.getLineByPoint(x, y, SLData.DIR_RIGHT)){
				case SLData.LINE_NONE:
					stop++;
					break;
				case SLData.LINE_EXIST:
					if(this.lineNumHor[x][y] != lineNum){
						this.lineNumHor[x][y] = lineNum;
						this.setOneLineNumByPointThrow(x+1, y, SLData.DIR_LEFT, lineNum, errorCheckFlag);
					}else{
						this.contLines[lineNum].changeLoop(true, this);
					}
					exit++;
					break;
			}
		}
		if(fromDir != SLData.DIR_LEFT){
			switch(this.getLineByPoint(x, y, SLData.DIR_LEFT)){
				case SLData.LINE_NONE:
					stop++;
					break;
				case SLData.LINE_EXIST:
					if(this.lineNumHor[x-1][y] != lineNum){
						this.lineNumHor[x-1][y] = lineNum;
						this.setOneLineNumByPointThrow(x-1, y, SLData.DIR_RIGHT, lineNum, errorCheckFlag);
					}else{
						this.contLines[lineNum].changeLoop(true, this);
					}
					exit++;
					break;
			}
		}
		
		
		// No way on from here, so this point is an end of the piece.
		if(exit == 0) this.contLines[lineNum].terminalPoints.add(new Point(x,y));
		
		// exit above 1 means at least three lines including the arrival edge; stop of 3 means
		// every other side is blocked, so the line dead-ends here.
		if(errorCheckFlag){
			if(exit > 1){
				this.errors.add(new SLError(x, y, SLError.ER_POINT_TREE));
			}else if(stop == 3){
				this.errors.add(new SLError(x, y, SLError.ER_POINT_STOP));
			}
		}
	}
	
	/**
	 * Updates errors and ids after the horizontal edge from (x,y) to (x+1,y) changed from before
	 * to after; lineHor already holds after. left and right are the pieces at each end found
	 * ignoring this edge; returns the id that grew or absorbed another piece, else 0.
	 */
	public int setNewHorLineNum(int x, int y, int before, int after){
		int changedLineNum = 0;
		
		// The cells above and below the edge and its two end points are the only places whose
		// counts can change; getCell makes the out-of-grid cell on a border harmless.
		this.checkCellError(x, y-1);
		this.checkCellError(x, y);
		this.checkPointError(x, y);
		this.checkPointError(x+1, y);
		
		// Changes that do not involve LINE_EXIST, such as BLANK to NONE, fall through both
		// branches and only refresh errors.
		if(before != SLData.LINE_EXIST){//0
			if(after == SLData.LINE_EXIST){//1 新規
				int left = this.getContLineNumByPoint(x, y, SLData.DIR_RIGHT);
				int right = this.getContLineNumByPoint(x+1, y, SLData.DIR_LEFT);
				if(left > 0){
					// Only the left side has a piece, so it is extended: if (x,y) had exactly one
					// other line it stops being an end, and (x+1,y) becomes the new end.
					if(right == 0){
						this.lineNumHor[x][y] = left;
						if(this.checkTerminal(x, y, SLData.DIR_RIGHT)) this.contLines[left].terminalPoints.remove(new Point(x, y));
						this.contLines[left].terminalPoints.add(new Point(x+1, y));
						changedLineNum = left;	
					}else if(left < right){
						if(this.checkTerminal(x, y, SLData.DIR_RIGHT)) this.contLines[left].terminalPoints.remove(new Point(x, y));
						changedLineNum = left;	
						this.lineNumHor[x][y] = left;
						this.setOneLineNumByPoint(x+1, y, SLData.DIR_LEFT, left, false);
						this.contLines[right] = null;
						SLContinueLine.lineSum--;
					}else if(left > right){
						if(this.checkTerminal(x+1, y, SLData.DIR_LEFT)) this.contLines[right].terminalPoints.remove(new Point(x+1, y));
						changedLineNum = right;
						this.lineNumHor[x][y] = right;
						this.setOneLineNumByPoint(x, y, SLData.DIR_RIGHT, right, false);
						this.contLines[left] = null;
						SLContinueLine.lineSum--;
					}else{
						if(this.checkTerminal(x, y, SLData.DIR_RIGHT)) this.contLines[left].terminalPoints.remove(new Point(x, y));
						if(this.checkTerminal(x+1, y, SLData.DIR_LEFT)) this.contLines[right].terminalPoints.remove(new Point(x+1, y));
						this.lineNumHor[x][y] = left;
						this.contLines[left].changeLoop(true, this);
					}
				}else if(right > 0){
					this.lineNumHor[x][y] = right;
					if(this.checkTerminal(x+1, y, SLData.DIR_LEFT)) this.contLines[right].terminalPoints.remove(new Point(x+1, y));
					this.contLines[right].terminalPoints.add(new Point(x, y));
					changedLineNum = right;
				}else{
					this.lineNumHor[x][y] = this.getEmptyContLineNum();
					contLines[this.lineNumHor[x][y]] = new SLContinueLine(new Point(x,y), new Point(x+1,y));
				}
			}
		}else{//1
			// The edge is already gone from lineHor, but lineNumHor[x][y] still holds its old id,
			// which the last case uses to free the slot.
			if(after != SLData.LINE_EXIST){//0
				int left = this.getContLineNumByPoint(x, y, SLData.DIR_RIGHT);
				int right = this.getContLineNumByPoint(x+1, y, SLData.DIR_LEFT);
				if(left > 0){
					// The right end had no other line, so it is no longer an end; the left end
					// becomes one if exactly one line remains there.
					if(right == 0){
						this.lineNumHor[x][y] = 0;
						this.contLines[left].terminalPoints.remove(new Point(x+1,y));
						if(this.checkTerminal(x, y, SLData.DIR_RIGHT)) this.contLines[left].terminalPoints.add(new Point(x,y));
					}else if(!this.contLines[left].loopFlag){//ループ皆無
						this.lineNumHor[x][y] = 0;
						int lineNum = this.getEmptyContLineNum();
						this.contLines[lineNum] = new SLContinueLine();
						this.setOneLineNumByPoint(x+1, y, SLData.DIR_LEFT, lineNum, false);
						this.contLines[left].deleteTerminals(this.contLines[lineNum].terminalPoints);
						if(this.checkTerminal(x, y, SLData.DIR_RIGHT)) this.contLines[left].terminalPoints.add(new Point(x,y));
						if(this.checkTerminal(x+1, y, SLData.DIR_LEFT)) this.contLines[lineNum].terminalPoints.add(new Point(x+1,y));
					}else{//ループ一つだけある！
						this.lineNumHor[x][y] = 0;
						this.contLines[left].changeLoop(false, this);
						int lineNum = this.getEmptyContLineNum();
						this.contLines[lineNum] = new SLContinueLine();
						this.setOneLineNumByPoint(x+1, y, SLData.DIR_LEFT, lineNum, false);
						if(this.getContLineNumByPoint(x, y, SLData.DIR_RIGHT) == lineNum){
							this.contLines[left].terminalPoints.clear();
							this.setOneLineNumByPoint(x+1, y, SLData.DIR_LEFT, left, false);
							this.contLines[lineNum].changeLoop(false, this);
							this.contLines[lineNum] = null;
							SLContinueLine.lineSum--;
							if(this.checkTerminal(x+1, y, SLData.DIR_LEFT)) this.contLines[left].terminalPoints.add(new Point(x+1, y));
						}else{
							if(this.checkTerminal(x+1, y, SLData.DIR_LEFT)) this.contLines[lineNum].terminalPoints.add(new Point(x+1, y));
							int lineNum2 = this.getEmptyContLineNum();
							this.contLines[lineNum2] = new SLContinueLine();
							this.setOneLineNumByPoint(x, y, SLData.DIR_RIGHT, lineNum2, false);
							this.contLines[left].terminalPoints.clear();
							this.setOneLineNumByPoint(x, y, SLData.DIR_RIGHT, left, false);
							this.contLines[lineNum2].changeLoop(false, this);
							this.contLines[lineNum2] = null;
							SLContinueLine.lineSum--;
							if(this.checkTerminal(x, y, SLData.DIR_RIGHT)) this.contLines[left].terminalPoints.add(new Point(x,y));
						}
					}
				}else if(right > 0){
					this.lineNumHor[x][y] = 0;
					this.contLines[right].terminalPoints.remove(new Point(x,y));
					if(this.checkTerminal(x+1, y, SLData.DIR_LEFT)) this.contLines[right].terminalPoints.add(new Point(x+1,y));
				}else{
					this.contLines[this.lineNumHor[x][y]] = null;
					SLContinueLine.lineSum--;
					this.lineNumHor[x][y] = 0;
				}
			}
		}
		
		return changedLineNum;
	}
	/**
	 * Mirror of setNewHorLineNum for the vertical edge from (x,y) to (x,y+1): up plays the part of
	 * left, down that of right, and the cells to the left and right of the edge are re-checked.
	 */
	public int setNewVerLineNum(int x, int y, int before, int after){
		int changedLineNum = 0;
		
		this.checkCellError(x-1, y);
		this.checkCellError(x, y);
		this.checkPointError(x, y);
		this.checkPointError(x, y+1);
		if(before != SLData.LINE_EXIST){//0
			if(after == SLData.LINE_EXIST){//1 新規
				int up = this.getContLineNumByPoint(x, y, SLData.DIR_DOWN);
				int down = this.getContLineNumByPoint(x, y+1, SLData.DIR_UP);
				if(up > 0){
					if(down == 0){
						this.lineNumVer[x][y] = up;
						if(this.checkTerminal(x, y, SLData.DIR_DOWN)) this.contLines[up].terminalPoints.remove(new Point(x, y));
						this.contLines[up].terminalPoints.add(new Point(x, y+1));
						changedLineNum = up;
					}else if(up < down){
						if(this.checkTerminal(x, y, SLData.DIR_DOWN)) this.contLines[up].terminalPoints.remove(new Point(x, y));
						changedLineNum = up;
						this.lineNumVer[x][y] = up;
						this.setOneLineNumByPoint(x, y+1, SLData.DIR_UP, up, false);
						this.contLines[down] = null;
						SLContinueLine.lineSum--;
					}else if(up > down){
						if(this.checkTerminal(x, y+1, SLData.DIR_UP)) this.contLines[down].terminalPoints.remove(new Point(x, y+1));
						changedLineNum = down;
						this.lineNumVer[x][y] = down;
						this.setOneLineNumByPoint(x, y, SLData.DIR_DOWN, down, false);
						this.contLines[up] = null;
						SLContinueLine.lineSum--;
					}else{
						if(this.checkTerminal(x, y, SLData.DIR_DOWN)) this.contLines[up].terminalPoints.remove(new Point(x, y));
						if(this.checkTerminal(x, y+1, SLData.DIR_UP)) this.contLines[down].terminalPoints.remove(new Point(x, y+1));
						this.lineNumVer[x][y] = up;
						this.contLines[up].changeLoop(true, this);
					}
				}else if(down > 0){
					this.lineNumVer[x][y] = down;
					if(this.checkTerminal(x, y+1, SLData.DIR_UP)) this.contLines[down].terminalPoints.remove(new Point(x, y+1));
					this.contLines[down].terminalPoints.add(new Point(x, y));
					changedLineNum = down;
				}else{
					this.lineNumVer[x][y] = this.getEmptyContLineNum();
					contLines[this.lineNumVer[x][y]] = new SLContinueLine(new Point(x,y), new Point(x,y+1));
				}
			}
		}else{//1
			if(after != SLData.LINE_EXIST){//0
				int up = this.getContLineNumByPoint(x, y, SLData.DIR_DOWN);
				int down = this.getContLineNumByPoint(x, y+1, SLData.DIR_UP);
				if(up > 0){
					if(down == 0){
						this.lineNumVer[x][y] = 0;
						this.contLines[up].terminalPoints.remove(new Point(x, y+1));
						if(this.checkTerminal(x, y, SLData.DIR_DOWN)) this.contLines[up].terminalPoints.add(new Point(x, y));
					}else if(!this.contLines[up].loopFlag){//ループ皆無
						this.lineNumVer[x][y] = 0;
						int lineNum = this.getEmptyContLineNum();
						this.contLines[lineNum] = new SLContinueLine();
						this.setOneLineNumByPoint(x, y+1, SLData.DIR_UP, lineNum, false);
						this.contLines[up].deleteTerminals(this.contLines[lineNum].terminalPoints);
						if(this.checkTerminal(x, y, SLData.DIR_DOWN)) this.contLines[up].terminalPoints.add(new Point(x, y));
						if(this.checkTerminal(x, y+1, SLData.DIR_UP)) this.contLines[lineNum].terminalPoints.add(new Point(x, y+1));
					}else{//ループ一つだけある！
						this.lineNumVer[x][y] = 0;
						this.contLines[up].changeLoop(false, this);
						int lineNum = this.getEmptyContLineNum();
						this.contLines[lineNum] = new SLContinueLine();
						this.setOneLineNumByPoint(x, y+1, SLData.DIR_UP, lineNum, false);
						if(this.getContLineNumByPoint(x, y, SLData.DIR_DOWN) == lineNum){
							this.contLines[up].terminalPoints.clear();
							this.setOneLineNumByPoint(x, y+1, SLData.DIR_UP, up, false);
							this.contLines[lineNum].changeLoop(false, this);
							this.contLines[lineNum] = null;
							SLContinueLine.lineSum--;
							if(this.checkTerminal(x, y+1, SLData.DIR_UP)) this.contLines[up].terminalPoints.add(new Point(x, y+1));
						}else{
							if(this.checkTerminal(x, y+1, SLData.DIR_UP)) this.contLines[lineNum].terminalPoints.add(new Point(x, y+1));
							int lineNum2 = this.getEmptyContLineNum();
							this.contLines[lineNum2] = new SLContinueLine();
							this.setOneLineNumByPoint(x, y, SLData.DIR_DOWN, lineNum2, false);
							this.contLines[up].terminalPoints.clear();
							this.setOneLineNumByPoint(x, y, SLData.DIR_DOWN, up, false);
							this.contLines[lineNum2].changeLoop(false, this);
							this.contLines[lineNum2] = null;
							SLContinueLine.lineSum--;
							if(this.checkTerminal(x, y, SLData.DIR_DOWN)) this.contLines[up].terminalPoints.add(new Point(x, y));
						}
					}
				}else if(down > 0){
					this.lineNumVer[x][y] = 0;
					this.contLines[down].terminalPoints.remove(new Point(x, y));
					if(this.checkTerminal(x, y+1, SLData.DIR_UP)) this.contLines[down].terminalPoints.add(new Point(x, y+1));
				}else{
					this.contLines[this.lineNumVer[x][y]] = null;
					SLContinueLine.lineSum--;
					this.lineNumVer[x][y] = 0;
				}
			}
		}
		
		return changedLineNum;
	}
	
	/**
	 * Returns the id of the first numbered edge at the point, trying up, down, right, left and
	 * skipping fromDir, or 0 when no other edge has a piece; edges at a point are expected to
	 * share one id, so any match names the point's piece.
	 */
	private int getContLineNumByPoint(int x, int y, int fromDir){
		if(fromDir != SLData.DIR_UP && y > 0 && this.lineNumVer[x][y-1] > 0){
			return this.lineNumVer[x][y-1];
		}else if(fromDir != SLData.DIR_DOWN && y < this.height && this.lineNumVer[x][y] > 0){
			return this.lineNumVer[x][y];
		}else if(fromDir != SLData.DIR_RIGHT && x < this.width && this.lineNumHor[x][y] > 0){
			return this.lineNumHor[x][y];
		}else if(fromDir != SLData.DIR_LEFT && x > 0 && this.lineNumHor[x-1][y] > 0){
			return this.lineNumHor[x-1][y];
		}
		return 0;
	}
	
	/**
	 * True when exactly one line meets the point besides fromDir. With fromDir as an edge being
	 * added it tells whether the point was an end before; after a removal, whether it has become
	 * one.
	 */
	private boolean checkTerminal(int x, int y, int fromDir){
		int exist = 0;
		for(int d = 0; d < SLData.DIR_ALL; d++){
			if(d != fromDir && this.getLineByPoint(x, y, d) == SLData.LINE_EXIST) exist++;
		}
		if(exist == 1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Index 0 is always filled by formatLineNum, so a free slot found here is 1 or higher. 0 comes
	 * back only when all slots are taken.
	 */
	private int getEmptyContLineNum(){
		for(int c = 0; c < this.contLines.length; c++){
			if(this.contLines[c] == null) return c;
		}
		return 0;
	}
	
	/**
	 * Parses the format getSaveString writes: height, width, height rows of cell tokens with . for
	 * blank, then optionally height+1 rows of horizontal edges and height rows of vertical edges.
	 * Any parse or count mismatch returns false with the object unchanged.
	 */
	public boolean setLoadString(String[] ld){
		int tmpHeight, tmpWidth;
		int[][] tmpNumber, tmpLineHor, tmpLineVer;
		StringTokenizer st;
		ArrayList<String> array;
		if(ld == null || ld.length < 2) return false;
		
		try{
			tmpHeight = Integer.parseInt(ld[0]);
			tmpWidth = Integer.parseInt(ld[1]);
		}catch(NumberFormatException e){
			return false;
		}
		// If the first cell row lacks width tokens, the two size lines are taken as swapped: for 5
		// and 7 with a first row of 5 tokens, width becomes 5 and height 7.
		if(ld.length >= 3){
			st = new StringTokenizer(ld[2]," ");
			if(st.countTokens() != tmpWidth){
				//1行目の数が幅と合わなければ縦横を入れ替える
				int tmp = tmpWidth;
				tmpWidth = tmpHeight;
				tmpHeight = tmp;
			}
		}
		
		tmpNumber = new int[tmpWidth][tmpHeight];
		tmpLineHor = new int[tmpWidth][tmpHeight+1];
		tmpLineVer = new int[tmpWidth+1][tmpHeight];
		
		for(int w = 0; w < tmpWidth; w++){
			for(int h = 0; h < tmpHeight; h++){
				tmpNumber[w][h] = SLData.CELL_NONE;
			}
		}
		
		// Enough lines for every cell row are required; the edge sections are optional.
		if(ld.length < 2+tmpHeight) return false;
		for(int h = 0; h < tmpHeight; h++){
			st = new StringTokenizer(ld[2+h]," ");
			array = new ArrayList<String>();
			while(st.hasMoreTokens()) array.add(st.nextToken());
			
			if(array.size() != tmpWidth) return false;
			for(int w = 0; w < tmpWidth; w++){
				if(array.get(w).equals(".")){
					tmpNumber[w][h] = SLData.CELL_NONE;
				}else{
					try{
						tmpNumber[w][h] = Integer.parseInt(array.get(w));
					}catch(NumberFormatException e){
						return false;
					}
				}
			}
		}
		
		// Edges are read only when all 3+3*height lines are present (2 size lines, height cell
		// rows, height+1 horizontal rows, height vertical rows); otherwise every edge stays
		// LINE_BLANK.
		if(ld.length >= 3+tmpHeight*3){
			for(int h = 0; h < tmpHeight+1; h++){
				st = new StringTokenizer(ld[2+tmpHeight+h]," ");
				array = new ArrayList<String>();
				while(st.hasMoreTokens()) array.add(st.nextToken());
				
				if(array.size() != tmpWidth) return false;
				for(int w = 0; w < tmpWidth; w++){
					try{
						tmpLineHor[w][h] = Integer.parseInt(array.get(w));
					}catch(NumberFormatException e){
						return false;
					}
				}
			}
			
			for(int h = 0; h < tmpHeight; h++){
				st = new StringTokenizer(ld[3+tmpHeight*2+h]," ");
				array = new ArrayList<String>();
				while(st.hasMoreTokens()) array.add(st.nextToken());
				
				if(array.size() != tmpWidth+1) return false;
				for(int w = 0; w < tmpWidth+1; w++){
					try{
						tmpLineVer[w][h] = Integer.parseInt(array.get(w));
					}catch(NumberFormatException e){
						return false;
					}
				}
			}
		}
		
		//ここまで来たのなら読み込み完
		this.width = tmpWidth;
		this.height = tmpHeight;
		this.cellNum = tmpNumber;
		this.lineHor = tmpLineHor;
		this.lineVer = tmpLineVer;
		// State is replaced only after every check passed; formatLineNum clears ids and errors and
		// setAllLineNum rebuilds both from the loaded edges.
		this.formatLineNum();
		this.setAllLineNum();
		
		return true;
	}
	
	/**
	 * Reads comma-separated cell numbers, one row per line, with no edge data. Width is the comma
	 * count of the first line, matching getCSVString, which ends every cell with a comma: "1,,3,]"
	 * gives width 3. Each row needs at least that many commas, and only -1, 0 to 3 and CELL_ANY
	 * are accepted.
	 */
	public boolean setCSVString(String[] ld){
		int tmpHeight, tmpWidth;
		int[][] tmpNumber, tmpLineHor, tmpLineVer;
		int commaIndex, tmpW, nextComma, prevComma;
		if(ld == null || ld.length <= 0) return false;
		
		commaIndex = -1;
		tmpWidth = -1;
		// The count starts at -1 and is raised once more on the final failed search, so it ends
		// equal to the number of commas.
		do{
			tmpWidth++;
			commaIndex = ld[0].indexOf(",", commaIndex+1);
		}while(commaIndex != -1);
		if(tmpWidth <= 0) return false;
		tmpHeight = ld.length;
		
		tmpNumber = new int[tmpWidth][tmpHeight];
		tmpLineHor = new int[tmpWidth][tmpHeight+1];
		tmpLineVer = new int[tmpWidth+1][tmpHeight];
		
		for(int w = 0; w < tmpWidth; w++){
			for(int h = 0; h < tmpHeight; h++){
				tmpNumber[w][h] = SLData.CELL_NONE;
			}
		}
		
		for(int h = 0; h < tmpHeight; h++){
			commaIndex = -1;
			tmpW = -1;
			do{
				tmpW++;
				commaIndex = ld[h].indexOf(",", commaIndex+1);
			}while(commaIndex != -1);
			if(tmpW < tmpWidth) return false;
			
			prevComma = -1;
			nextComma = -1;
			for(int w = 0; w < tmpWidth; w++){
				prevComma = nextComma;
				nextComma = ld[h].indexOf(",", prevComma+1);
				// A field is the text between consecutive commas; adjacent commas leave the cell
				// at CELL_NONE. Text after the last comma used, such as the closing ], is ignored.
				if(nextComma > prevComma+1){
					try{
						tmpNumber[w][h] = Integer.parseInt(ld[h].substring(prevComma+1, nextComma));
						
						switch(tmpNumber[w][h]){
							case SLData.CELL_NONE:
							case 0:
							case 1:
							case 2:
							case 3:
							case SLData.CELL_ANY:
								break;
							default:
								return false;
						}
					}catch(NumberFormatException e){
						return false;
					}
				}
			}
		}
		
		//ここまで来たのなら読み込み完
		this.width = tmpWidth;
		this.height = tmpHeight;
		this.cellNum = tmpNumber;
		this.lineHor = tmpLineHor;
		this.lineVer = tmpLineVer;//この2つは何もしない。初期化されるだけ
		// No setAllLineNum here: every edge is LINE_BLANK, so there are no pieces to number and no
		// cell or point errors to find.
		this.formatLineNum();
		
		return true;
	}
	
	/**
	 * Writes the format setLoadString reads, each token followed by a space and each row ended by
	 * the platform line separator. Edge values of LINE_EXIST or more are written as 1 and others
	 * as their own value, so LINE_NONE edges are kept as -1.
	 */
	public String getSaveString(){
		String br = System.getProperty("line.separator");
		StringBuffer ret = new StringBuffer();
		
		ret.append(this.height).append(br);
		ret.append(this.width).append(br);
		
		for(int h = 0; h < this.height; h++){
			for(int w = 0; w < this.width; w++){
				if(this.cellNum[w][h] == SLData.CELL_NONE){
					ret.append(". ");
				}else{
					ret.append(this.cellNum[w][h]).append(" ");
				}
			}
			ret.append(br);
		}
		for(int h = 0; h < this.height+1; h++){
			for(int w = 0; w < this.width; w++){
				if(this.lineHor[w][h] >= SLData.LINE_EXIST){
					ret.append("1 ");
				}else{
					ret.append(this.lineHor[w][h]).append(" ");
				}
			}
			ret.append(br);
		}
		for(int h = 0; h < this.height; h++){
			for(int w = 0; w < this.width+1; w++){
				if(this.lineVer[w][h] >= SLData.LINE_EXIST){
					ret.append("1 ");
				}else{
					ret.append(this.lineVer[w][h]).append(" ");
				}
			}
			ret.append(br);
		}
		
		return ret.toString();
	}
	
	/**
	 * Exports cell numbers only, each followed by a comma and each row closed by ], so a blank
	 * cell becomes an empty field.
	 */
	public String getCSVString(){
		String br = System.getProperty("line.separator");
		StringBuffer ret = new StringBuffer();
		
		for(int h = 0; h < this.height; h++){
			for(int w = 0; w < this.width; w++){
				if(this.cellNum[w][h] != SLData.CELL_NONE){
					ret.append(this.cellNum[w][h]);
				}
				ret.append(",");
			}
			ret.append("]").append(br);
		}
		
		return ret.toString();
	}

	/**
	 * Gives every occupied slot, the placeholder at 0 included, a color from
	 * SLContinueLine.makeColor.
	 */
	public void changeAllLineColor(){
		for(int c = 0; c < this.contLines.length; c++){
			if(this.contLines[c] != null) this.contLines[c].paintColor = SLContinueLine.makeColor();
		}
	}
	
	/**
	 * True as soon as any cell numbered 0 to 3 has fewer lines around it than its number, such as
	 * a 2 with one line; blocked sides are not considered, unlike the error checks.
	 */
	public boolean checkLinelessNumber(){
		int line;
		for(int w = 0; w < this.width; w++){
			for(int h = 0; h < this.height; h++){
				if(this.cellNum[w][h] > SLData.CELL_NONE && this.cellNum[w][h] < SLData.CELL_ALL){
					line = 0;
					for(int d = 0; d < SLData.DIR_ALL; d++){
						if(this.getLineByCell(w, h, d) == SLData.LINE_EXIST) line++;
					}
					if(line < this.cellNum[w][h]){
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
}
