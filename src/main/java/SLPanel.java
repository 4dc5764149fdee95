/*
 * Draws a puzzle grid of numbered cells, the line segments between grid points and cross marks,
 * and turns mouse and key input into edits of the shared SLData model. The same paintField routine
 * draws to the screen, to any Graphics and to a printed page; only the origin, cell size and
 * radius passed in differ. cellSize, paintRadius, aroundFlag and the panel size decide
 * baseX/baseY, which both painting and mouse hit-testing depend on, so setPreferredPanelSize and
 * setPaintBasePoint must run after any of them change. setScrollEdge must be called before
 * adjustPanelSize or getSizeDifference, which both dereference scrollEdge and edgeMargin.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

//--------------------------------------------------------------------
// スリザーリンクを表示・入力・印刷するパネルを扱うクラスです。
//--------------------------------------------------------------------

public class SLPanel extends JPanel
	implements MouseListener, MouseMotionListener, KeyListener, ComponentListener, Printable {

	// 解答モード
	static final int MODE_ANSWER = 0;
	// 編集モード
	static final int MODE_EDIT = 1;
	
	// スクロールエッジ
	JScrollPane scrollEdge;
	// スクロールエッジとパネルのサイズの差
	Dimension edgeMargin;
	
	// 背景色
	Color backColor;
	// 数字の色
	Color numberColor;
	// グリッド（点）の色
	Color gridColor;
	// 線の色
	Color lineColor;
	// バツ印の色
	Color crossColor;
	// 間違いを示す色
	Color errorColor;
	
	// スリザーリンクのデータ
	SLData puzzleData;
	
	// スリザーリンクの解析ダイアログ
	SLAnalyzeDialog analyzeDialog;
	
	// エディットモード
	int puzzleMode;
	
	// 選択中のセル座標（エディットモードのときのみ有効）
	Point selectedCell;
	
	// ドラッグ中の区画座標
	Point draggedPointArea;
	
	// 周囲に余白を描くか
	boolean aroundFlag;
	
	// エラー表示を行うか
	boolean errorViewFlag;
	
	// 線の色の異なりを表示するか
	boolean paintLineFlag;
	
	// グリッドを表示するか
	boolean gridFlag;
	
	// 区画のサイズ
	int cellSize;
	
	// 盤面描画の微調整値
	int paintRadius;
	
	// 盤面全体の基点（交点(0,0)の中心位置）
	int baseX, baseY;
	
	// データに変更があったか
	boolean changeFlag;
	
	// 盤面を持つフレーム
	SLFrame frame;

	// コンストラクタ
	public SLPanel(SLFrame frm) {
		
		formatColor();
		// The data model is handed a reference back to this panel.
		puzzleData = new SLData(this);
		analyzeDialog = new SLAnalyzeDialog(this);
		puzzleMode = MODE_ANSWER;	// モード
		selectedCell = new Point(0, 0);
		draggedPointArea = null;
		aroundFlag = false;
		errorViewFlag = false;
		paintLineFlag = false;
		gridFlag = true;
		cellSize = 26;
		// With the default cell of 26 this gives 26/10 = 2, so lines are drawn 4 px thick and grid
		// dots 4 px wide.
		paintRadius = calcPaintRadius(cellSize);
		// This also fixes baseX/baseY; the panel has no width yet here, so both fall to the
		// uncentered value of one cell (26).
		setPreferredPanelSize();	// エッジ生成後再調整されるが初期化は必要
		// Assigned directly rather than through setChanged, because setChanged calls
		// frame.setTitleString() and frame is still null until the next statement.
		changeFlag = false;
		
		frame = frm;

		// リスナ登録
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addComponentListener(this);
	}
	
	//-----------------------------------------------
	// データ保持系
	//-----------------------------------------------
	// 問題を初期化する
	public void formatPuzzle(int w, int h) {
		// The cursor goes back to (0,0) so it cannot point outside a smaller new grid, and the
		// focus request lets edit-mode keys reach keyPressed.
		puzzleData.formatAll(w, h);
		selectedCell.move(0, 0);
		setPreferredPanelSize();
		setChanged(false);
		requestFocus();
	}
	
	// 答えを初期化する
	public void formatAnswer() {
		puzzleData.formatLine();
		setChanged(true);
		repaint();
	}
	
	// バツ印を初期化する
	public void clearCross() {
		puzzleData.clearCross();
		setChanged(true);
		repaint();
	}

	// 色をデフォルトに設定する
	public void formatColor() {
		backColor = Color.WHITE;
		numberColor = Color.BLACK;
		gridColor = Color.BLACK;
		lineColor = Color.BLUE;
		crossColor = Color.MAGENTA;
		errorColor = Color.RED;
		
		repaint();
	}
	
	//-----------------------------------------------
	// セットアップ系
	//-----------------------------------------------
	public void setScrollEdge(JScrollPane scroll){
		// edgeMargin is how much larger the scroll pane is than this panel; adjustPanelSize
		// subtracts it to get the space the panel may fill. For example, a 400x300 pane around a
		// 397x297 panel gives 3x3.
		scrollEdge = scroll;
		edgeMargin = new Dimension(
			scrollEdge.getWidth() - getWidth(),
			scrollEdge.getHeight() - getHeight());
		
		// 初回に0を取得することがあるので補正
		if(edgeMargin.width==0 || edgeMargin.height==0){
			edgeMargin = new Dimension(3, 3);
		}
	}
	
	// 言語を設定する
	public void setLanguageText() {
		analyzeDialog.setLanguageText();
	}
	
	//-----------------------------------------------
	// 問題操作系
	//-----------------------------------------------
	// エディットモードを切り替えます
	public void changePuzzleMode(int mode) {
		// The mode is not checked; any value other than MODE_EDIT behaves like answer mode in
		// painting and in keyPressed.
		puzzleMode = mode;
		requestFocus();
		repaint();
	}
	
	// 周囲に余白をつけるか変えます
	public void changeAroundFlag(boolean flag) {
		aroundFlag = flag;
		// The side margin changes both the preferred size and the drawing origin, and
		// setPreferredPanelSize updates both and repaints.
		setPreferredPanelSize();
	}
	
	// エラー表示を行うか変えます
	public void changeErrorViewFlag(boolean flag) {
		errorViewFlag = flag;
		repaint();
	}
	
	// 線の色の異なりを表示するか変えます
	public void changePaintLineFlag(boolean flag) {
		paintLineFlag = flag;
		repaint();
	}
	
	// グリッドを表示するか変えます
	public void changeGridFlag(boolean flag) {
		gridFlag = flag;
		repaint();
	}
	
	// 線の色を変更します
	public void changeLineColor() {
		puzzleData.changeAllLineColor();
		repaint();
	}
	
	//-----------------------------------------------
	// 色操作系
	//-----------------------------------------------
	// 背景色を変更します
	public void changeColorBack() {
		// showDialog returns null when the user cancels, and the old color is then kept.
		Color c = JColorChooser.showDialog(
			this, LST.V[LST.BACKGROUND], backColor);
		if(c != null){
			backColor = c;
			repaint();
		}
	}
	
	// 数字色を変更します
	public void changeColorNumber() {
		Color c = JColorChooser.showDialog(
			this, LST.V[LST.NUMBER], numberColor);
		if(c != null){
			numberColor = c;
			repaint();
		}
	}

	// グリッド色を変更します
	public void changeColorGrid() {
		Color c = JColorChooser.showDialog(
			this, LST.V[LST.GRID], gridColor);
		if(c != null){
			gridColor = c;
			repaint();
		}
	}

	// 線の色を変更します
	public void changeColorLine() {
		Color c = JColorChooser.showDialog(
			this, LST.V[LST.LINE], lineColor);
		if(c != null){
			lineColor = c;
			repaint();
		}
	}

	// バツ印の色を変更します
	public void changeColorCross() {
		Color c = JColorChooser.showDialog(
			this, "X", crossColor);
		if(c != null){
			crossColor = c;
			repaint();
		}
	}

	//-----------------------------------------------
	// 盤面の情報を取得します
	//-----------------------------------------------
	// データが変更されたか尋ねられるとき返します
	public boolean checkChanged() {
		return changeFlag;
	}
	
	// データが変更されたかセットするとき変更します
	public void setChanged(boolean flag) {
		// Every call refreshes the frame title, so frame must already be set.
		changeFlag = flag;
		frame.setTitleString();
	}
	
	// 幅を尋ねられるとき返します
	public int getPuzzleWidth() {
		return puzzleData.width;
	}

	// 高さを尋ねられるとき返します
	public int getPuzzleHeight() {
		return puzzleData.height;
	}
	
	//-----------------------------------------------
	// 解析メソッド
	//-----------------------------------------------
	// 無視フラグを変更します
	public void changeIgnoreFlag(boolean ignore) {
		analyzeDialog.setIgnoreFlag(ignore);
	}
	
	// 問題の解析を行います
	public void analyzePuzzle(int level){
		// The data is marked changed whatever the analysis found.
		analyzeDialog.analyzePuzzle(puzzleData, level);
		setChanged(true);
		repaint();
	}
	
	// 問題文のチェックを行います
	public void checkQuestion(){
		analyzeDialog.checkQuestion(puzzleData);
	}
	
	// 答えのチェックを行います
	// エラーがあればその一覧を表示します
	public void checkAnswerSimple(){
		String message = makeErrorString();
		// makeErrorString returns an empty string only when no check failed.
		if(message.length()==0){
			JOptionPane.showMessageDialog(this, LST.V[LST.CORRECT], LST.V[LST.ANSWER]+" "+LST.V[LST.CHECK], JOptionPane.INFORMATION_MESSAGE);
		}else{
			JOptionPane.showMessageDialog(this, message, LST.V[LST.ANSWER]+" "+LST.V[LST.CHECK], JOptionPane.ERROR_MESSAGE);
		}
	}
	
	// 答えのチェックを行います
	// エラーがなければ解析ダイアログでチェックします
	public void checkAnswerStrict(){
		String message = makeErrorString();
		if(message.length()==0){
			analyzeDialog.checkAnswerStrict(puzzleData);
		}else{
			JOptionPane.showMessageDialog(this, message, LST.V[LST.ANSWER]+" "+LST.V[LST.QUESTION]+" "+LST.V[LST.CHECK], JOptionPane.ERROR_MESSAGE);
		}
	}
	
	// パズルのエラーを調べてエラーメッセージを返す（エラーがなければ空文字列）
	private String makeErrorString(){
		// エラーリスト
		boolean[] error = {false, false, false, false,
			false, false, false, false};
		// Index i of this array is the message for error[i], so the order of both arrays must stay
		// in step with the flags set below.
		String[] errorMessage = {
			LST.V[LST.ER_01],
			LST.V[LST.ER_02],
			LST.V[LST.ER_03],
			LST.V[LST.ER_04],
			
			LST.V[LST.ER_05],
			LST.V[LST.ER_06],
			LST.V[LST.ER_07],
			LST.V[LST.ER_08]
		};
		
		// 値5のマスがあるか
		for(int h=0;h<puzzleData.height;h++){
			for(int w=0;w<puzzleData.width;w++){
				// The break leaves only the inner loop; later rows are still scanned, but the flag
				// is already set.
				if(puzzleData.cellNum[w][h]==SLData.CELL_ANY){
					error[4] = true;
					break;
				}
			}
		}
		
		// パズルエラーがあるか
		for(int e=0;e<puzzleData.errors.size();e++){
			// Error types other than these four are ignored here.
			switch(puzzleData.errors.get(e).type){
				case SLError.ER_POINT_TREE:
					error[0] = true;
					break;
				case SLError.ER_POINT_STOP:
					error[1] = true;
					break;
				case SLError.ER_CELL_LESS:
					error[2] = true;
					break;
				case SLError.ER_CELL_OVER:
					error[3] = true;
					break;
			}
		}
		
		// 連結判定
		if(SLContinueLine.lineSum==0){
			error[6] = true;
		}else if(SLContinueLine.lineSum>1){
			error[5] = true;
		}
		
		// ループになっていない線があるか
		if(SLContinueLine.lineSum>SLContinueLine.loopSum){
			// More lines than loops means at least one line is not closed; this shares error[1]
			// with the stop-point error, so that message is listed once.
			error[1] = true;
		}
		
		// ループが1つのとき線に接していない数字があるか
		if(SLContinueLine.lineSum==1 && SLContinueLine.loopSum==1 && puzzleData.checkLinelessNumber()){
			error[7] = true;
		}
		
		// エラーリスト文字列を構築する
		StringBuffer message = new StringBuffer();
		
		// Messages follow the index order, one per line, and each message appears at most once.
		for(int e=0;e<8;e++){
			if(error[e]){
				message.append(errorMessage[e]+"\n");
			}
		}
		
		return message.toString();
	}
	
	//-----------------------------------------------
	// 入出力系
	//-----------------------------------------------
	// データテキストを読み込んで問題をセットします
	public boolean setLoadString(String[] ld){
		// On failure the cursor, size and change flag are left untouched, but focus is still
		// requested.
		boolean ret = puzzleData.setLoadString(ld);
		if(ret){
			selectedCell.move(0, 0);
			setPreferredPanelSize();
			setChanged(false);
		}
		requestFocus();
		return ret;
	}
	
	// 盤面のデータを保存用テキストにします
	public String getSaveString(boolean saveFlag){
		requestFocus();
		if(saveFlag){
			// Only a real save clears the change flag; other callers get the text without
			// resetting it.
			setChanged(false);
		}
		return puzzleData.getSaveString();
	}
	
	// データCSVを読み込んで問題をセットします
	public boolean setCSVString(String[] ld){
		boolean ret = puzzleData.setCSVString(ld);
		if(ret){
			selectedCell.move(0, 0);
			setPreferredPanelSize();
			setChanged(false);
		}
		requestFocus();
		return ret;
	}
	
	// 盤面のデータをCSVテキストにします
	public String getCSVString(){
		requestFocus();
		return puzzleData.getCSVString();
	}

	//-----------------------------------------------
	// 大きさ系
	//-----------------------------------------------
	// セルのサイズを取得します
	public int getCellSize(){
		return cellSize;
	}
	
	// セルのサイズをセットします
	public void setCellSize(int size){
		cellSize = size;
		// The radius has to be recomputed before the layout so the new size and line thickness
		// take effect together.
		paintRadius = calcPaintRadius(cellSize);
		setPreferredPanelSize();
	}
	
	// 微調整値を返します
	private int calcPaintRadius(int cell){
		// For example, a cell of 26 gives 2 and 35 gives 3, while 15 gives 1 and any cell of 10 or
		// less gives 1 directly.
		if(cell>10){
			return cell/10;
		}else{
			return 1;
		}
	}
	
	//-----------------------------------------------
	// サイズ自動調整を行います
	//-----------------------------------------------
	public void adjustPanelSize(){
		// The panel fills the space inside the scroll pane but never shrinks below its preferred
		// size, so a board larger than the viewport makes the panel larger than the view.
		int w = Math.max(scrollEdge.getWidth() - edgeMargin.width, getPreferredSize().width);
		int h = Math.max(scrollEdge.getHeight() - edgeMargin.height, getPreferredSize().height);
		setSize(w, h);
	}
	
	// パネルの推奨サイズを設定します
	private void setPreferredPanelSize(){
		// The board spans width+1 cells from half a cell before the first grid point, and the
		// extra allowance leaves half a cell around it, or a full cell on the labelled side with
		// the margin on. For example, cell 26 and width 10 give 26*12 = 312, or 26*12.5 = 325 with
		// the margin.
		int preferredWidth = (int)(cellSize*(puzzleData.width +(aroundFlag?2.5:2)));
		int preferredHeight = (int)(cellSize*(puzzleData.height+(aroundFlag?2.5:2)));
		setPreferredSize(new Dimension(preferredWidth, preferredHeight));
		setPaintBasePoint();
	}

	// 描画の基点をセットします
	private void setPaintBasePoint() {
		Dimension d = getPreferredSize();
		// If the panel is no wider than its preferred size the board is anchored at the left;
		// otherwise half of the surplus is added to center it. For example, width 400, preferred
		// 312 and cell 26 give 88/2+26 = 70.
		if(getWidth()<=d.width){
			baseX = cellSize+(aroundFlag?(cellSize>>1):0);
		}else{
			baseX = (getWidth()-d.width)/2+cellSize+(aroundFlag?(cellSize>>1):0);
		}
		if(getHeight()<=d.height){
			baseY = cellSize+(aroundFlag?(cellSize>>1):0);
		}else{
			baseY = (getHeight()-d.height)/2+cellSize+(aroundFlag?(cellSize>>1):0);
		}
		// The origin has moved, so the board must be redrawn.
		repaint();
	}
	
	// 理想のサイズとの相違
	public Dimension getSizeDifference(){
		// A negative result means the visible area is smaller than the board in that direction;
		// the smaller of the panel and viewport sizes counts as visible.
		int w = Math.min(getWidth(), scrollEdge.getWidth() - edgeMargin.width) - getPreferredSize().width;
		int h = Math.min(getHeight(), scrollEdge.getHeight() - edgeMargin.height) - getPreferredSize().height;
		return new Dimension(w, h);
	}

	// 盤面の出力基点を返します
	private Dimension getOutputBasePoint(int cell) {
		// Unlike baseX/baseY, this origin has no centering offset, so exported and printed boards
		// start at a fixed offset from the top left.
		return new Dimension(cell+(aroundFlag?(cell>>1):0), cell+(aroundFlag?(cell>>1):0));
	}
	
	//-----------------------------------------------
	// 盤面の描画を行います
	//-----------------------------------------------
	// パネルに盤面の描画
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintField(g, baseX, baseY, cellSize, paintRadius);
	}
	// 任意のグラフィックに盤面の描画
	public void paintGraphic(Graphics g) {
		Dimension base = getOutputBasePoint(cellSize);
		paintField(g, base.width, base.height, cellSize, paintRadius);
	}
	// 印刷
	public int print(Graphics g, PageFormat fmt, int index) throws PrinterException {

		// The whole board fits on one page, so only index 0 exists.
		if(index>0){
			// 印刷データは1ページのみ
			return Printable.NO_SUCH_PAGE;
		}
		
		// 印刷可能領域の取得
		int x = (int)fmt.getImageableX();
		int y = (int)fmt.getImageableY();
		
		// 位置の調整
		g.translate(x, y);
		
		// 印刷可能領域のサイズの取得
		double pageW = fmt.getImageableWidth();
		double pageH = fmt.getImageableHeight();
		
		// パネルのサイズの取得
		int fieldW = getPreferredSize().width;
		int fieldH = getPreferredSize().height;
		
		// 縮尺計算
		double ratioW = pageW / fieldW;
		double ratioH = pageH / fieldH;
		double ratio = 1;
		int cell, radius;
		
		// The board is only scaled down, never up, and the smaller ratio is used so both
		// directions fit. For example, a 650 px board on a 468 px page gives ratio 0.72, a cell of
		// int(26*0.72) = 18 and a radius of 1.
		if(ratioW<1 || ratioH<1){
			ratio = (ratioW<ratioH)?ratioW:ratioH;
			cell = (int)(cellSize*ratio);
			radius = calcPaintRadius(cell);
		}else{
			cell = cellSize;
			radius = paintRadius;
		}

		// 盤面の印刷
		Dimension base = getOutputBasePoint(cell);
		paintField(g, base.width, base.height, cell, radius);
		
		return Printable.PAGE_EXISTS;
	}
	// 盤面の描画
	private void paintField(Graphics g, int bx, int by, int cell, int radius){
		
		// 背景
		g.setColor(backColor);
		// The background spans width+1 cells starting half a cell before the first grid point, and
		// checkContain uses the same bounds.
		g.fillRect(bx-(cell>>1), by-(cell>>1), cell*(puzzleData.width+1), cell*(puzzleData.height+1));
		
		g.setColor(Color.BLACK);
		g.drawRect(bx-(cell>>1), by-(cell>>1), cell*(puzzleData.width+1), cell*(puzzleData.height+1));
		// The second rectangle, inset by one pixel, doubles the black frame to 2 px.
		g.drawRect(bx-(cell>>1)+1, by-(cell>>1)+1, cell*(puzzleData.width+1)-2, cell*(puzzleData.height+1)-2);
		
		if(aroundFlag){
			g.setFont(new Font(null, Font.ITALIC, (cell>>1)));
			// Labels number the grid points, height+1 rows and width+1 columns, from 1. A
			// two-digit label (index 9 or more) is moved further left so it stays clear of the
			// board.
			for(int h=0;h<puzzleData.height+1;h++){
				g.drawString(String.valueOf(h+1),
					bx-(cell*3/4)-((h>=9)?(cell>>1):(cell>>2)),
					by+(cell/4)+cell*h);
			}
			for(int w=0;w<puzzleData.width+1;w++){
				g.drawString(String.valueOf(w+1),
					bx-((w>=9)?(cell>>2):(cell>>3))+cell*w,
					by-(cell*3/4));
			}
		}
		
		// 数字
		g.setColor(numberColor);
		// The font is three quarters of a cell, for example 26-6 = 20.
		g.setFont(new Font(null, Font.BOLD, cell-(cell>>2)));
		for(int h=0;h<puzzleData.height;h++){
			for(int w=0;w<puzzleData.width;w++){
				// cellNum is indexed column first, then row; cell (w,h) lies between grid points
				// (w,h) and (w+1,h+1).
				switch(puzzleData.cellNum[w][h]){
				case SLData.CELL_ANY:	// ○を描く
					g.drawString("\u25cb",
						bx+(cell>>3)+cell*w,
						by-(cell>>2)+cell*(h+1));
					break;
				case SLData.CELL_NONE:	// 数字無し
					break;
				default:	// 数字あり
					g.drawString(String.valueOf(puzzleData.cellNum[w][h]),
						bx+(cell>>2)+cell*w,
						by-(cell>>2)+cell*(h+1));
					break;
				}
			}
		}
		
		// 線
		for(int w=0;w<puzzleData.width;w++){
			for(int h=0;h<puzzleData.height;h++){
				paintLineHor(w, h, g, bx, by, cell, radius);
				paintLineVer(w, h, g, bx, by, cell, radius);
			}
			paintLineHor(w, puzzleData.height, g, bx, by, cell, radius);
		}
		for(int h=0;h<puzzleData.height;h++){
			paintLineVer(puzzleData.width, h, g, bx, by, cell, radius);
		}
		
		// エラー表示
		if(errorViewFlag){
			g.setColor(errorColor);
			SLError error;
			for(int e=0;e<puzzleData.errors.size();e++){
				error = puzzleData.errors.get(e);
				if(error.agreeCellError()){
					g.drawString(String.valueOf(puzzleData.cellNum[error.posX][error.posY]),
						bx+(cell>>2)+cell*(error.posX  ),
						by-(cell>>2)+cell*(error.posY+1));
				}else{
					// 上
					if(puzzleData.getLineByPoint(error.posX, error.posY, SLData.DIR_UP)==SLData.LINE_EXIST){
						g.fillRect(bx-radius+cell*(error.posX  ), by+cell*(error.posY-1), radius*2, cell);
					}
					// 下
					if(puzzleData.getLineByPoint(error.posX, error.posY, SLData.DIR_DOWN)==SLData.LINE_EXIST){
						g.fillRect(bx-radius+cell*(error.posX  ), by+cell*(error.posY  ), radius*2, cell);
					}
					// 左
					if(puzzleData.getLineByPoint(error.posX, error.posY, SLData.DIR_LEFT)==SLData.LINE_EXIST){
						g.fillRect(bx+cell*(error.posX-1), by-radius+cell*(error.posY  ), cell, radius*2);
					}
					// 右
					if(puzzleData.getLineByPoint(error.posX, error.posY, SLData.DIR_RIGHT)==SLData.LINE_EXIST){
						g.fillRect(bx+cell*(error.posX  ), by-radius+cell*(error.posY  ), cell, radius*2);
					}
				}
			}
		}
		
		// グリッド
		if(gridFlag){
			g.setColor(gridColor);
			for(int h=0;h<puzzleData.height+1;h++){
				for(int w=0;w<puzzleData.width+1;w++){
					g.fillOval(bx-radius+cell*w, by-radius+cell*h, radius*2, radius*2);
				}
			}
		}
		
		// エディットモード
		if(puzzleMode==MODE_EDIT){
			// 入力中のセル
			g.setColor(Color.RED);
			// The selected cell spans from grid point (x,y) to (x+1,y+1); the inner rectangle
			// makes the outline 2 px.
			g.drawRect(bx+cell*(selectedCell.x), by+cell*(selectedCell.y), cell, cell);
			g.drawRect(bx+cell*(selectedCell.x)+1, by+cell*(selectedCell.y)+1, cell-2, cell-2);
		}
	}
	private void paintLineHor(int w, int h, Graphics g, int bx, int by, int cell, int radius){
		// 横線のペイント
		switch(puzzleData.lineHor[w][h]){
		case SLData.LINE_EXIST:	// 線
			if(paintLineFlag){
				g.setColor(puzzleData.getHorLineColor(w, h));
			}else{
				g.setColor(lineColor);
			}
			g.fillRect(bx+cell*(w-0), by-radius+cell*h, cell, radius*2);
			break;
		case SLData.LINE_NONE:	// バツ
			g.setColor(crossColor);
			paintCross(bx+(cell>>1)+cell*w, by+cell*h, g, radius);
			break;
		}
	}
	private void paintLineVer(int w, int h, Graphics g, int bx, int by, int cell, int radius){
		// 縦線のペイント
		switch(puzzleData.lineVer[w][h]){
		case SLData.LINE_EXIST:	// 線
			if(paintLineFlag){
				g.setColor(puzzleData.getVerLineColor(w, h));
			}else{
				g.setColor(lineColor);
			}
			g.fillRect(bx-radius+cell*w, by+cell*(h-0), radius*2, cell);
			break;
		case SLData.LINE_NONE:	// バツ
			g.setColor(crossColor);
			paintCross(bx+cell*w, by+(cell>>1)+cell*h, g, radius);
			break;
		}
	}
	// バツをペイントします
	private void paintCross(int x, int y, Graphics g, int radius){
		// Each diagonal is drawn twice, one pixel apart, for thickness; its half-length is
		// 2*radius, so radius 2 gives an arm of 4 px each way.
		g.drawLine(x-(radius<<1), y-(radius<<1), x+(radius<<1),   y+(radius<<1));
		g.drawLine(x-(radius<<1)-1, y-(radius<<1), x+(radius<<1)-1, y+(radius<<1));
		g.drawLine(x+(radius<<1), y-(radius<<1), x-(radius<<1),   y+(radius<<1));
		g.drawLine(x+(radius<<1)-1, y-(radius<<1), x-(radius<<1)-1, y+(radius<<1));
	}

	//-----------------------------------------------
	// マウス操作ハンドラ
	//-----------------------------------------------
	// マウスをクリック
	public void mouseClicked(MouseEvent e){
		// The click is snapped to its nearest grid point, and the offset from that point picks
		// which of its four segments is toggled.
		Point containPointArea = getContainPointArea(e.getX(), e.getY());
		if(containPointArea == null){
			return;
		}
		// 範囲差を取得
		int dx = e.getX()-(baseX+cellSize*(containPointArea.x));
		int dy = e.getY()-(baseY+cellSize*(containPointArea.y));
		int dir = getDirection(dx, dy);
		changeLine(containPointArea, dir, e);
	}
	// マウスが入った
	public void mouseEntered(MouseEvent e){}
	// マウスが出た
	public void mouseExited(MouseEvent e){
		// Clearing the anchor stops a drag that leaves and re-enters the panel from joining
		// distant points.
		draggedPointArea = null;
	}
	// マウスを押した
	public void mousePressed(MouseEvent e){
		// The anchor is null when the press lands outside the board.
		draggedPointArea = getContainPointArea(e.getX(), e.getY());
	}
	// マウスを離した
	public void mouseReleased(MouseEvent e){
		draggedPointArea = null;
	}
	// マウスをドラッグ
	public void mouseDragged(MouseEvent e){
		Point containPointArea = getContainPointArea(e.getX(), e.getY());
		// Entering the board mid-drag only sets the anchor; nothing is toggled until the pointer
		// reaches a second point area.
		if(containPointArea == null || draggedPointArea == null){
			draggedPointArea = containPointArea;
			return;
		}
		// The x comparison comes first, so a diagonal move counts as horizontal. Only one segment
		// from the anchor is toggled even if the pointer skipped points; for example, moving from
		// (2,3) to (3,3) toggles DIR_RIGHT of (2,3).
		if(!containPointArea.equals(draggedPointArea)){
			int dir;
			if(containPointArea.x>draggedPointArea.x){
				dir = SLData.DIR_RIGHT;
			}else if(containPointArea.x<draggedPointArea.x){
				dir = SLData.DIR_LEFT;
			}else if(containPointArea.y>draggedPointArea.y){
				dir = SLData.DIR_DOWN;
			}else{
				dir = SLData.DIR_UP;
			}
			changeLine(draggedPointArea, dir, e);
			draggedPointArea = containPointArea;
		}
	}
	// マウスが動いた（何もしない）
	public void mouseMoved(MouseEvent e){}
	// 線を変更
	private void changeLine(Point area, int dir, MouseEvent e){
		// The modifier test is an exact match, so the right button with another modifier (other
		// than shift) takes the line branch. Crosses cycle between LINE_NONE and LINE_BLANK and
		// lines between LINE_EXIST and LINE_BLANK, so a left click on a cross replaces it with a
		// line.
		if(e.getModifiers()==InputEvent.BUTTON3_MASK || e.isShiftDown()){
			// 右ボタンかシフト：バツ
			if(puzzleData.getLineByPoint(area.x, area.y, dir) == SLData.LINE_NONE){
				puzzleData.setLineByPoint(area.x, area.y, dir, SLData.LINE_BLANK);
			}else{
				puzzleData.setLineByPoint(area.x, area.y, dir, SLData.LINE_NONE);
			}
		}else{
			// 左ボタン：線
			if(puzzleData.getLineByPoint(area.x, area.y, dir) == SLData.LINE_EXIST){
				puzzleData.setLineByPoint(area.x, area.y, dir, SLData.LINE_BLANK);
			}else{
				puzzleData.setLineByPoint(area.x, area.y, dir, SLData.LINE_EXIST);
			}
		}
		setChanged(true);
		repaint();
	}
	// 差分から方向を得る（0:上 1:下 2:右 3:左）
	private int getDirection(int dx, int dy){
		// Ties with |dx| equal to |dy| go horizontal, dx of 0 counts as right and dy of 0 as down.
		// For example, dx=3 and dy=-5 gives DIR_UP.
		if(dx>=0){										// 右側あるいは真ん中
			if(dy>=0){									// 下側
				if(Math.abs(dx)>=Math.abs(dy)){			// 右側
					return SLData.DIR_RIGHT;
				}else{									// 下側
					return SLData.DIR_DOWN;
				}
			}else{										// 上側
				if(Math.abs(dx)>=Math.abs(dy)){			// 右側
					return SLData.DIR_RIGHT;
				}else{									// 上側
					return SLData.DIR_UP;
				}
			}
		}else{											// 左側
			if(dy>=0){									// 下側
				if(Math.abs(dx)>=Math.abs(dy)){			// 左側
					return SLData.DIR_LEFT;
				}else{									// 下側
					return SLData.DIR_DOWN;
				}
			}else{										// 上側
				if(Math.abs(dx)>=Math.abs(dy)){			// 左側
					return SLData.DIR_LEFT;
				}else{									// 上側
					return SLData.DIR_UP;
				}
			}
		}
	}
	// 属する交点を返す
	private Point getContainPointArea(int x, int y){
		if(checkContain(x, y)){
			Point ret = new Point();
			// Each grid point owns a cell-sized square centered on it. For example, with cell 26
			// and baseX 26, x=40 gives (40-13)/26 = 1, and point 1 lies at x=52.
			ret.x = (x-(baseX-(cellSize>>1)))/cellSize;
			ret.y = (y-(baseY-(cellSize>>1)))/cellSize;
			return ret;
		}
		return null;
	}
	// 盤面に含まれるかチェック
	private boolean checkContain(int x, int y){
		// Coordinates before the half-cell edge are rejected first; integer division rounds toward
		// zero, so without this check small negative offsets would map to point 0. Accepted points
		// range over 0..width and 0..height.
		if(x<(baseX-(cellSize>>1)) || x>=(baseX-(cellSize>>1)+cellSize*(puzzleData.width+1)) ||
			y<(baseY-(cellSize>>1)) || y>=(baseY-(cellSize>>1)+cellSize*(puzzleData.height+1))){
			return false;
		}else{
			return true;
		}
	}
	
	//-----------------------------------------------
	// キー操作ハンドラ
	//-----------------------------------------------
	// キーを離した（何もしない）
	public void keyReleased(KeyEvent e){}
	// キーをタイプした（何もしない）
	public void keyTyped(KeyEvent e){}
	
	// キーを押した
	public void keyPressed(KeyEvent e){
		// 編集モードでないときは終了
		if(puzzleMode!=MODE_EDIT){
			return;
		}
		// The cursor is kept within 0..width-1 and 0..height-1. Digits 0 to 3 set a number, minus
		// sets CELL_ANY, space clears the cell, and other keys are ignored.
		switch(e.getKeyCode()){
		case KeyEvent.VK_UP:
			if(selectedCell.y>0){
				selectedCell.y--;
				repaint();
			}
			break;
		case KeyEvent.VK_DOWN:
			if(selectedCell.y<puzzleData.height-1){
				selectedCell.y++;
				repaint();
			}
			break;
		case KeyEvent.VK_LEFT:
			if(selectedCell.x>0){
				selectedCell.x--;
				repaint();
			}
			break;
		case KeyEvent.VK_RIGHT:
			if(selectedCell.x<puzzleData.width-1){
				selectedCell.x++;
				repaint();
			}
			break;
		case KeyEvent.VK_0:			// 0
		case KeyEvent.VK_NUMPAD0:
			changeCell(selectedCell, 0);
			break;
		case KeyEvent.VK_1:			// 1
		case KeyEvent.VK_NUMPAD1:
			changeCell(selectedCell, 1);
			break;
		case KeyEvent.VK_2:			// 2
		case KeyEvent.VK_NUMPAD2:
			changeCell(selectedCell, 2);
			break;
		case KeyEvent.VK_3:			// 3
		case KeyEvent.VK_NUMPAD3:
			changeCell(selectedCell, 3);
			break;
		case KeyEvent.VK_MINUS:		// -
		case KeyEvent.VK_SUBTRACT:
			changeCell(selectedCell, SLData.CELL_ANY);
			break;
		case KeyEvent.VK_SPACE:
			changeCell(selectedCell, SLData.CELL_NONE);
			break;
		}
	}
	// マスを変更します
	private void changeCell(Point p, int v){
		// Every key that reaches here marks the data changed, even if the cell already held that
		// value.
		puzzleData.setCell(p, v);
		setChanged(true);
		repaint();
	}
	
	//-----------------------------------------------
	// コンポーネントリスナー
	//-----------------------------------------------
	public void componentHidden(ComponentEvent e){}
	public void componentMoved(ComponentEvent e){}
	public void componentResized(ComponentEvent e){
		// A resize can change the surplus space, so the board is centered again.
		setPaintBasePoint();
	}
	public void componentShown(ComponentEvent e){}
}
