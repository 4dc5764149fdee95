/*
 * Represents one connected run of drawn line with its end points, a random drawing colour and a
 * loop flag. Two class-wide counters are shared by all instances: lineSum counts lines made by the
 * default, two-point and copy constructors, and loopSum counts lines whose flag has been set
 * through changeLoop. The int constructor resets both counters, and checkTerminalNear reads
 * lineSum to decide whether two adjacent ends may be joined.
 */
import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;

public class SLContinueLine implements Cloneable{
	static int lineSum = 0;
	static int loopSum = 0;
	boolean loopFlag;
	Color paintColor;
	ArrayList<Point> terminalPoints;

	public SLContinueLine(){
		loopFlag = false;
		paintColor = makeColor();
		lineSum++;
		terminalPoints = new ArrayList<Point>(2);		
	}
	
	public SLContinueLine(Point point1,Point point2){
		this();
		terminalPoints.add(point1);
		terminalPoints.add(point2);
	}

	/**
	 * Sets both counters to def and does not count itself as a line.
	 */
	public SLContinueLine(int def){
		loopFlag = false;
		paintColor = Color.BLACK;
		terminalPoints = new ArrayList<Point>(0);
		lineSum = def;
		loopSum = def;
	}
	
	/**
	 * The copy gets its own Point and Color objects, and it raises lineSum just as a new line
	 * does.
	 */
	private SLContinueLine(SLContinueLine cont){
		loopFlag = cont.loopFlag;
		paintColor = new Color(cont.paintColor.getRGB());
		terminalPoints = new ArrayList<Point>(2);
		for(int p = 0;p<cont.terminalPoints.size();p++){
			terminalPoints.add(new Point(cont.terminalPoints.get(p)));
		}
		lineSum++;
	}

	public SLContinueLine clone() {
	    return new SLContinueLine(this);
	}

	/**
	 * loopSum changes only when the flag actually flips, so repeated calls with the same value
	 * leave it alone.
	 */
	public void changeLoop(boolean f,SLData puzzleData){
		if(f){
			if(!loopFlag){
				loopFlag = f;
				loopSum++;
			}
		}else{
			if(loopFlag){
				loopFlag = f;
				loopSum--;
			}
		}
	}
	
	public void deleteTerminals(ArrayList<Point> points){
		for(int p=0;p<points.size();p++){
			// Removes the first terminal equal by coordinates to each given point; points not
			// present are ignored.
			terminalPoints.remove(points.get(p));
		}
	}
	
	// Returns the direction (0-3) in which the two adjacent terminals can be joined, or 4 if they cannot
	public int checkTerminalNear(SLData data){
		if(terminalPoints.size()!=2) return 4;
		
		// Terminals (2,3) and (2,4) give dx 0 and dy 1, so the vertical edge lineVer[2][3] is
		// tested and DIR_DOWN results; ends that are not orthogonal neighbours fall through to 4.
		int dx = terminalPoints.get(1).x - terminalPoints.get(0).x;
		int dy = terminalPoints.get(1).y - terminalPoints.get(0).y;

		if(dx==0){
			if(dy==1){
				if(data.lineVer[terminalPoints.get(0).x][terminalPoints.get(0).y]==SLData.LINE_BLANK && checkNotLonelyLoop(data)){
					return SLData.DIR_DOWN;
				}
			}else if(dy==-1){
				if(data.lineVer[terminalPoints.get(1).x][terminalPoints.get(1).y]==SLData.LINE_BLANK && checkNotLonelyLoop(data)){
					return SLData.DIR_UP;
				}
			}
		}else if(dx==1){
			if(dy==0){
				if(data.lineHor[terminalPoints.get(0).x][terminalPoints.get(0).y]==SLData.LINE_BLANK && checkNotLonelyLoop(data)){
					return SLData.DIR_RIGHT;
				}
			}
		}else if(dx==-1){
			if(dy==0){
				if(data.lineHor[terminalPoints.get(1).x][terminalPoints.get(1).y]==SLData.LINE_BLANK && checkNotLonelyLoop(data)){
					return SLData.DIR_LEFT;
				}
			}
		}
		
		return 4;
	}

	private boolean checkNotLonelyLoop(SLData data){
		// Joining is allowed only while more than one line exists.
		if(lineSum>1) return true;
		return false;
	}

	public static Color makeColor(){
		// getRandomInt(1,15) yields 1 to 14, so each channel is a multiple of 16 from 16 to 224.
		int r = 16 * getRandomInt(1,15);
		int g = 16 * getRandomInt(1,15);
		int b = 16 * getRandomInt(1,15);
		return new Color(r,g,b);
	}

	public static int getRandomInt(int min,int max){
		// Returns min up to max minus one: Math.random stays below 1, so for 1 and 15 the largest
		// result is 1 plus just under 14, which truncates to 14.
		return (int)(min + Math.random() * (max - min));
	}

}
