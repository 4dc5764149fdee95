/**
 *
 * 用語関係クラス
 *
 *
 */

public class LST {
	/**
	 * Indices into the two-element array from getStringTableData: LABEL picks the text before the
	 * parenthesis, VALUE the text inside it.
	 */
	static final int LABEL = 0;
	static final int VALUE = 1;
	
	/**
	 * Column indices into each row of D; D_ENGLISH or D_JAPANESE is the argument SelectStringTable
	 * expects, and D_LABEL would fill V with the bare labels.
	 */
	static final int D_LABEL = 0;
	static final int D_ENGLISH = 1;
	static final int D_JAPANESE = 2;
	
	/**
	 * Every constant from here through ER_11 is a row index into both D and V, so its value must
	 * equal the position of its row in D; the rows run 0 to 90 with no gaps, and adding or
	 * reordering a row means renumbering every constant after it.
	 */
	static final int FILE = 0;
	static final int NEW = 1;
	static final int LOAD = 2;
	static final int SAVE = 3;
	static final int SAVEAS = 4;
	static final int IMAGE = 5;
	static final int PRINT = 6;
	static final int EXIT = 7;
	
	static final int EDIT = 8;
	static final int MODE = 9;
	static final int QUESTION = 10;
	static final int ANSWER = 11;
	static final int DELETE = 12;
	static final int REFLECT = 13;
	static final int CHECK = 14;
	
	static final int VIEW = 15;
	static final int COLOR = 16;
	static final int BACKGROUND = 17;
	static final int GRID = 18;
	static final int LINE = 19;
	static final int FORMAT = 20;
	static final int SIZE = 21;
	
	static final int SQUARE = 22;
	static final int FRAME = 23;
	static final int REGULATE = 24;
	static final int COLUMN = 25;
	static final int NUMBER = 26;
	static final int CURSOR = 27;
	static final int ERROR = 28;
	static final int COLORCODING = 29;
	static final int REFRESH = 30;
	static final int HIGHLIGHT = 31;
	
	static final int INNABLE = 32;
	static final int CHART = 33;
	
	static final int COMBINATION = 34;
	static final int NOTE = 35;
	static final int INPUT = 36;
	static final int OUTPUT = 37;
	static final int ANALYZE = 38;
	static final int LOOP = 39;
	static final int SIMPLE = 40;
	static final int NORMAL = 41;
	static final int CUSTOMIZE = 42;
	static final int ASSUMPTION = 43;
	static final int IGNORE = 44;

	static final int HELP = 45;
	static final int INFOMATION = 46;

	static final int RIGHT = 47;
	static final int DOWN = 48;
	
	static final int HORIZONTAL = 49;
	static final int VERTICAL = 50;

	static final int UNTITLED = 51;
	static final int DATA = 52;
	static final int OK = 53;
	static final int CANCEL = 54;
	static final int FAILURE = 55;
	
	static final int OVERLAP = 56;
	static final int BLANK = 57;
	static final int CONTRADICTION = 58;
	static final int DISAGREE = 59;
	static final int OVERLIMIT = 60;
	static final int FRAGMENTATION = 61;

	static final int SINGLE = 62;
	static final int MULTIPLE = 63;
	static final int STRUCTURE = 64;
	static final int BASIC = 65;
	static final int ADVANCED = 66;
	static final int BLOCK = 67;
	static final int DIAGONAL = 68;
	static final int EITHER = 69;
	static final int RESERVE = 70;
	static final int NUMBERSIGN = 71;
	static final int STEP = 72;
	static final int CORRECT = 73;
	static final int COMPLETED = 74;
	static final int ALREADY = 75;
	static final int AND = 76;
	static final int BUT = 77;
	static final int OR = 78;
	
	/**
	 * The message rows er_00 to er_11 sit at 79 to 90, so ER_05 for example reads row 84.
	 */
	static final int ER_00 = 79;
	static final int ER_01 = 80;
	static final int ER_02 = 81;
	static final int ER_03 = 82;
	static final int ER_04 = 83;
	static final int ER_05 = 84;
	static final int ER_06 = 85;
	static final int ER_07 = 86;
	static final int ER_08 = 87;
	static final int ER_09 = 88;
	static final int ER_10 = 89;
	static final int ER_11 = 90;
	

	// label, English, Japanese
	static final String[][] D ={
		{"file","File","ファイル"},
		{"new","New","新規"},
		{"load","Load","開く"},
		{"save","Save","上書き保存"},
		{"saveas","Save as","保存"},
		{"image","Image","画像"},
		{"print","Print","印刷"},
		{"exit","Exit","終了"},

		{"edit","Edit","編集"},
		{"mode","Mode","モード"},
		{"question","Question","問題"},
		{"answer","Answer","解答"},
		{"delete","Delete","消去"},
		{"reflect","Reflect","反映"},
		{"check","Check","判定"},
		
		{"view","View","表示"},
		{"color","Color","色"},
		{"background","Background","背景"},
		{"grid","Grid","格子"},
		{"line","Line","線"},
		{"format","Format","初期化"},
		{"size","Size","サイズ"},
		
		{"square","Square","マス"},
		{"frame","Frame","フレーム"},
		{"regulate","Regulate","調整"},
		{"column","Column","列"},
		{"number","Number","数字"},
		{"cursor","Cursor","カーソル"},
		{"error","Error","エラー"},
		{"colorcoding","Color-coding","色分け"},
		{"refresh","Refresh","更新"},
		{"highlight","Highlight","強調"},
		{"innable","Innable","入力可能"},
		{"chart","Chart","早見表"},

		{"combination","Combination","組み合わせ"},
		{"note","Note","メモ"},
		{"input","Input","入力"},
		{"output","Output","出力"},
		{"analyze","Analyze","解析"},
		{"loop","Loop","ループ"},
		{"simple","Simple","簡易"},
		{"normal","Normal","通常"},
		{"customize","Customize","カスタマイズ"},
		{"assumption","Assumption","仮定"},
		{"ignore","Ignore","無視"},
		{"help","Help","ヘルプ"},
		{"infomation","Infomation","情報"},
		{"right","Right","右"},
		{"down","Down","下"},
		{"horizontal","Horizontal","横"},
		{"vertical","Vertical","縦"},
		{"untitled","untitled","無題"},
		{"data","Data","データ"},
		{"ok","OK","了解"},
		{"cancel","Cancel","取消"},
		{"failure","Failure","失敗"},
		{"overlap","Overlap","重複"},
		{"blank","Blank","空欄"},
		{"contradiction","Contradiction","矛盾"},
		{"disagree","Disagree","不一致"},
		{"overlimit","Overlimit","範囲外"},
		{"fragmentation","Fragmentation","分断"},
		{"single","Single","単独"},
		{"multiple","Multiple","複数"},
		{"structure","Structure","構造"},
		{"basic","Basic","基本"},
		{"advanced","Advanced","高度"},
		{"block","Block","ブロック"},
		{"diagonal","Diagonal","対角線"},
		{"either","Either","いずれにしても"},
		{"reserve","Reserve","予約"},
		{"numbersign","Numbersign","井桁"},
		{"step","Step","段階"},
		{"correct","Correct","正解"},
		{"completed","Completed","完成"},
		{"already","Already","既に"},
		{"and","And","かつ"},
		{"but","But","しかし"},
		{"or","Or","または"},
		{"er_00","Analysis is stopped due to environmental limitations.","環境の限界により解析を中止"},//0
		{"er_01","Line is branching or crossing.","線が分岐または交差している"},//1
		{"er_02","Line is not closed.","閉じていない線がある"},//2
		{"er_03","Line is less than number.","線の数が数字より少ないところがある"},//3
		{"er_04","Line is more than number.","線の数が数字より多いところがある"},//4
		{"er_05","There is undesided number.","未確定の数字がある"},//5
		{"er_06","There are multiple lines.","複数の線がある"},//6
		{"er_07","There is no line.","線がない"},//7
		{"er_08","There is Number missing from line.","線が足りない数字がある"},//8
		{"er_09","Line is broken.","線が途切れている"},//9
		{"er_10","There are multiple roops.","ループが複数できている"},//10
		{"er_11","The loop is closed, leaving a line.","線を残してループが閉じている"}//11
	};
	
	/**
	 * Displayed text, one entry per row of D and indexed by the same constants; it holds only
	 * nulls until SelectStringTable runs, so a message built before then shows "null" where the
	 * text should be.
	 */
	static String[] V = new String[D.length];
	
	/**
	 * Copies column lng of every row into V, replacing any overrides applied earlier by
	 * setStringTable; a column outside 0 to 2 throws ArrayIndexOutOfBoundsException on the first
	 * row.
	 */
	public static void SelectStringTable(int lng){
		for(int l=0;l<V.length;l++){
			V[l] = D[l][lng];
		}
	}

	// Each line has the form "label(value)"
	public static void setStringTable(String[] lines){
		// Each parsed line replaces the V entry whose label matches exactly, found by a linear
		// search over D; unparsable lines and unknown labels are skipped, and when a label repeats
		// the last line wins. Call this after SelectStringTable, which would otherwise overwrite
		// the result, and pass no null elements, since getStringTableData would throw on them.
		for(int l=0;l<lines.length;l++){
			String[] dat = getStringTableData(lines[l]);
			if(dat!=null){
				for(int s=0;s<D.length;s++){
					if(dat[LABEL].equals(D[s][D_LABEL])){
						V[s] = dat[VALUE];
						break;
					}
				}
			}
		}
	}

	/**
	 * Splits "label(value)" at the first '(' and the first ')' after it, so text after ')' is
	 * dropped and a value cannot contain ')'. For "ok(Yes)" index1 is 2 and index2 is 6, giving
	 * label "ok" and value "Yes".
	 */
	private static String[] getStringTableData(String line){
		String[] ret;
		int index1 = line.indexOf('(');
		// No '(' at all, or a '(' in first place, which would leave an empty label.
		if(index1==-1 || index1==0) return null;
		int index2 = line.indexOf(')',index1);
		// No closing ')' or an empty "()"; both yield null so the caller skips the line.
		if(index2==-1 || index2==index1+1) return null;
		ret = new String[2];
		// The label is not trimmed, so "ok (Yes)" yields "ok " and matches no row.
		ret[LABEL] = line.substring(0,index1);
		ret[VALUE] = line.substring(index1+1,index2);
		return ret;
	}

	/**
	 * @param type ERROR SINGLE STRUCTURE MULTIPLE or code ER_00-ER_11
	 * @param x X座標
	 * @param y Y座標
	 * @param dist CORRECT  ALREADY
	 * @return message
	 */
	public static String makeErrorMessage(
		int type,int x,int y,int dist
	){
		// With English text, type ERROR, x 3, y 5 and dist CORRECT build "Error(Right 3,Down 5 -
		// Correct)"; type and dist are both indices into V.
		StringBuffer buf = new StringBuffer();
		buf.append(V[type]).append("(");
		buf.append(V[RIGHT]).append(" ").append(x);
		buf.append(",").append(V[DOWN]).append(" ").append(y);
		buf.append(" - ").append(V[dist]).append(")");
		return buf.toString();
	}

	/**
	 * @param typeName  SINGLE STRUCTURE MULTIPLE
	 * @param x X座標
	 * @param y Y座標
	 * @return message
	 */

	public static String makeErrorMessage(
			String typeName,int x,int y
		){
		// The caller supplies the heading text itself, so it need not come from V; "Single" with 3
		// and 5 gives "Single(Right 3,Down 5)".
		StringBuffer buf = new StringBuffer();
		buf.append(typeName).append("(");
		buf.append(V[RIGHT]).append(" ").append(x);
		buf.append(",").append(V[DOWN]).append(" ").append(y);
		buf.append(")");
		return buf.toString();
		}

	public static String makeErrorMessage(
		int type,int x,int y
	){
		// Looks the heading up in V and reuses the String overload, so both produce the same
		// coordinate format.
		return makeErrorMessage(LST.V[type],x,y);
	}
	public static String makeErrorMessage(
		int type
	){
		// Wraps one V entry under the Error heading; BLANK gives "Error(Blank)" in English.
		StringBuffer buf = new StringBuffer();
		buf.append(V[ERROR]).append("(").append(V[type]).append(")");
		return buf.toString();
	}

	/**
	 * Any call with two int arguments selects this overload, so both are printed as coordinates; 3
	 * and 5 give "Error(Right 3,Down 5)".
	 */
	public static String makeErrorMessage(
		int x,int y
	){
		StringBuffer buf = new StringBuffer();
		buf.append(V[ERROR]).append("(");
		buf.append(V[RIGHT]).append(" ").append(x);
		buf.append(",").append(V[DOWN]).append(" ").append(y);
		buf.append(")");
		return buf.toString();
	}

}
