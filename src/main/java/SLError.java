/**
 * Records one puzzle error as a grid position and a type code, and answers whether it is a cell
 * error (over or less) or a point error (tree or stop), optionally at a given position.
 */
public class SLError {
	static final int ER_POINT_TREE =  0;
	static final int ER_POINT_STOP =  1;
	static final int ER_CELL_LESS =   2;
	static final int ER_CELL_OVER =   3;
	static final int ER_CELL_ANY =    4;
	static final int ER_LINE_MULTI =  5;
	static final int ER_LINE_NONE =   6;
	static final int ER_LINELESS_NUMBER = 7;

	/**
	 * Equals the number of type codes, since it is one past the highest code, 7.
	 */
	static final int ER_ALL =         8;

	int posX;
	int posY;
	int type;

	public SLError(int x,int y,int errorType){
		posX = x;
		posY = y;
		type = errorType;
	}

	/**
	 * Both coordinates and the type must match, so cell-any, line and number errors always give
	 * false here.
	 */
	public boolean agreeCellErrorPos(int x, int y){
		if(posX == x && posY == y && (type == ER_CELL_OVER || type == ER_CELL_LESS) ){
			return true;
		}
		return false;
	}

	public boolean agreePointErrorPos(int x, int y){
		if(posX == x && posY == y && (type == ER_POINT_TREE || type == ER_POINT_STOP) ){
			return true;
		}
		return false;
	}

	public boolean agreeCellError(){
		if(type == ER_CELL_OVER || type == ER_CELL_LESS){
			return true;
		}
		return false;
	}

	public boolean agreePointError(){
		if(type == ER_POINT_TREE || type == ER_POINT_STOP){
			return true;
		}
		return false;
	}
}
