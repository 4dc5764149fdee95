/*
 * Handles puzzle file work for the frame: loading and saving puzzle text, CSV import and export,
 * PNG export of the panel drawing, printing, and reading the language table. Each operation first
 * calls getTargetFile, which stores the user's choice in the shared preFile field. The caller then
 * reads or writes preFile, and only on success copies it into saveFile, csvFile or graphicFile so
 * the chooser preselects it next time. saveFile also feeds the window title through
 * frame.setTitleString and decides whether save writes directly or falls back to saveAs. Failures
 * are shown with frame.showErrorDialog instead of being thrown.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SLFileIO  implements PrintJobListener{
	private final static String LANGUAGE_FILE = "language.txt";
	/**
	 * Tells getTargetFile which remembered file to preselect; OUT_TXT and any unknown value use
	 * saveFile.
	 */
	private final static int OUT_TXT = 0;
	private final static int OUT_CSV = 1;
	private final static int OUT_PNG = 2;
	private final static int OUT_LNG = 3;
	SLFrame frame;

	JFileChooser chooser;

	File saveFile; // 名前をつけて保存用ファイル
	File csvFile; // CSV保存用ファイル
	File graphicFile; // 画像保存用ファイル
	File languageFile; // 言語ファイル用
	/**
	 * Set by getTargetFile only when it returns true, or by setLanguageFile at startup, and read
	 * by the caller right afterwards.
	 */
	File preFile; // 中継用ファイル

	/**
	* コンストラクタ
	* ファイル入出力を行うクラス
	*/
	public SLFileIO(SLFrame f){
		frame = f;
		chooser = new JFileChooser(".");

		preFile = null;
		languageFile = null;
		graphicFile = null;
		csvFile = null;
		saveFile = null;
	}

	/**
	 * Forgets the current file so the next save asks for a name, then refreshes the title.
	 */
	public void formatFileName(){
		saveFile = null;
		frame.setTitleString();
	}

	/**
	 * Gives the untitled label until a puzzle has been loaded or saved.
	 */
	public String getFileName(){
		if(saveFile != null){
			return saveFile.getName();
		}
		return LST.V[LST.UNTITLED];
	}

	public void load(SLPanel puzzleField){
		if(!getTargetFile(LST.V[LST.LOAD] + " " + LST.V[LST.FILE]+"(*.txt)",LST.V[LST.LOAD],OUT_TXT,false)) return;
		String[] fileString = readTextFile(preFile);

		if(fileString == null){
			frame.showErrorDialog(LST.V[LST.FAILURE] + "("+LST.V[LST.FILE]+" "+LST.V[LST.INPUT]+")");
			return;
		}
		// saveFile changes only after both the read and the parse succeed, so a bad file keeps the
		// previous name and title.
		if(!puzzleField.setLoadString(fileString)){
			frame.showErrorDialog(LST.V[LST.FAILURE] + "("+LST.V[LST.DATA]+" "+LST.V[LST.INPUT]+")");
			return;
		}

		saveFile = preFile;
		frame.setTitleString();
	}

	public void save(SLPanel puzzleField){
		// Writes to the last file without a dialog; with none yet it behaves like Save As.
		if(saveFile != null){
			savePuzzleData(saveFile,puzzleField);
		}else{
			saveAs(puzzleField);
		}
	}

	public void saveAs(SLPanel puzzleField){
		if(getTargetFile(LST.V[LST.SAVEAS] + " " + LST.V[LST.FILE]+"(*.txt)",LST.V[LST.SAVEAS],OUT_TXT,true)){
			preFile = addExtension(preFile,"txt");
			savePuzzleData(preFile,puzzleField);
		}
	}

	private void savePuzzleData(File file,SLPanel puzzleField){

		// On a write failure the changed flag and saveFile stay as they were, so the puzzle still
		// counts as unsaved.
		if(!makeTextFile(file,puzzleField.getSaveString(false))){
			frame.showErrorDialog(LST.V[LST.FAILURE] + "("+LST.V[LST.FILE]+" "+LST.V[LST.OUTPUT]+")");
			return;
		}
		puzzleField.setChanged(false);
		saveFile = file;
		frame.setTitleString();
	}

	public void inputCSV(SLPanel puzzleField){
		if(!getTargetFile("CSV " + LST.V[LST.FILE]+"(*.csv)",LST.V[LST.INPUT],OUT_CSV,false)) return;
		String[] fileString = readTextFile(preFile);

		if(fileString == null){
			frame.showErrorDialog(LST.V[LST.FAILURE] + "("+LST.V[LST.FILE]+" "+LST.V[LST.INPUT]+")");
			return;
		}
		if(!puzzleField.setCSVString(fileString)){
			frame.showErrorDialog(LST.V[LST.FAILURE] + "("+LST.V[LST.DATA]+" "+LST.V[LST.INPUT]+")");
			return;
		}

		// An imported CSV is not a puzzle file, so saveFile is cleared and the next save asks for
		// a name, while csvFile becomes the chooser default for CSV.
		saveFile = null;
		csvFile = preFile;
		frame.setTitleString();
	}

	public void outputCSV(SLPanel puzzleField){
		if(getTargetFile("CSV " + LST.V[LST.FILE]+"(*.csv)",LST.V[LST.OUTPUT],OUT_CSV,true)){
			preFile = addExtension(preFile,"csv");
			if(!makeTextFile(preFile,puzzleField.getCSVString())){
				frame.showErrorDialog(LST.V[LST.FAILURE] + "("+LST.V[LST.FILE]+" "+LST.V[LST.OUTPUT]+")");
				return;
			}
			csvFile = preFile;
		}
	}

	public void outputGraphic(SLPanel f){
		// The image is drawn before the dialog opens, at the panel's preferred size, on a white
		// fill because a new TYPE_INT_RGB image starts black.
		Dimension dim = f.getPreferredSize();
		BufferedImage bufferImage = new BufferedImage(dim.width,dim.height,BufferedImage.TYPE_INT_RGB);
		Graphics g = bufferImage.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0,0,bufferImage.getWidth(),bufferImage.getHeight());

		f.paintGraphic(bufferImage.getGraphics());

		if(getTargetFile("PNG " + LST.V[LST.IMAGE] + "(*.png)",LST.V[LST.OUTPUT],OUT_PNG,true)){
			preFile = addExtension(preFile,"png");
			try {ImageIO.write(bufferImage, "png", preFile);
			} catch (IOException ioe) {
				frame.showErrorDialog(LST.V[LST.FAILURE] + "("+LST.V[LST.IMAGE]+" "+LST.V[LST.OUTPUT]+")");
				return;
			}
			graphicFile = preFile;
		}
	}

	public void printField(SLPanel f){
		// The panel itself is the print data, so for this flavor it has to be a Printable.
		DocFlavor  flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

		DocAttributeSet das = new HashDocAttributeSet();
		Doc doc = new SimpleDoc(f,flavor,das);

		PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();

		PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();

		PrintService services[] =
				PrintServiceLookup.lookupPrintServices(flavor, pras);
		// Shows the print dialog at screen position (200,200) with the default service
		// preselected; null means the user cancelled and nothing is printed.
		PrintService service = ServiceUI.printDialog(null,
				200,
				200,
				services,
				defaultService,
				flavor,
				pras);
		if(service != null){
			DocPrintJob job = service.createPrintJob();
			job.addPrintJobListener(this);
			try {
				job.print(doc,pras);
			} catch (PrintException e) {
				frame.showErrorDialog(LST.V[LST.FAILURE] + "("+LST.V[LST.PRINT]+")");
				return;
			}
		}

	}




	/**
	 * Preselects the file last used for this type. When overwrite is set and the file exists, Yes
	 * accepts it, No reopens the chooser and Cancel or closing the box returns false. preFile
	 * changes only when true is returned.
	 */
	private boolean getTargetFile(String title,String button,int outType,boolean overwrite){
		switch(outType){
		case OUT_CSV: chooser.setSelectedFile(csvFile); break;
		case OUT_PNG: chooser.setSelectedFile(graphicFile); break;
		case OUT_LNG: chooser.setSelectedFile(languageFile); break;
		case OUT_TXT: default: chooser.setSelectedFile(saveFile);
		}
		chooser.setDialogTitle(title);
		// The loop exists only so that a No answer reopens the chooser; closing or cancelling the
		// chooser leaves the loop and returns false.
		while(true){
			if(chooser.showDialog(frame,button) != JFileChooser.APPROVE_OPTION) break;
			File tmpFile = chooser.getSelectedFile();
			if(overwrite && tmpFile.exists()){
				int answer = JOptionPane.showConfirmDialog(frame,tmpFile.getName()+" "+LST.V[LST.OVERLAP]+"\n"+LST.V[LST.SAVE]+" ？",LST.V[LST.OVERLAP],JOptionPane.YES_NO_CANCEL_OPTION);
				switch(answer){
				// Yes only leaves the switch and falls through to accept the file.
				case JOptionPane.YES_OPTION: break;
				case JOptionPane.NO_OPTION:  continue;
				case JOptionPane.CANCEL_OPTION: case JOptionPane.CLOSED_OPTION: return false;
				}
			}
			preFile = tmpFile;
			return true;
		}
		return false;
	}



	/**
	 * Keeps the path when the text from its last period equals "." plus one of the extensions,
	 * otherwise appends the first one: with "txt", "a.txt" is kept, "a.csv" becomes "a.csv.txt"
	 * and "a" becomes "a.txt". The match is case-sensitive, so "a.TXT" becomes "a.TXT.txt", and
	 * the period is searched in the whole path, so one inside a directory name never matches.
	 */
	public static File addExtension(File file, String...extension) {
		int period = file.getPath().lastIndexOf(".");
		if (period != -1) {
			for(int e=0;e<extension.length;e++){
				if (file.getPath().substring(period).equals("."+extension[e]) ) return file;
			}
			return new File(file.getPath()+"."+extension[0]);
		}
		return new File(file.getPath() + "." + extension[0]);
	}
	/**
	 * Returns every line without its terminator, an empty array for an empty file, or null on any
	 * exception, which callers report as an input failure.
	 */
	private static String[] readTextFile(File file){
		try {
			ArrayList<String> stringArray = new ArrayList<String>();
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while( (line = br.readLine()) != null){
				stringArray.add(line);
			}
			br.close();

			String[] ret = new String[stringArray.size()];
			for(int i=0;i<stringArray.size();i++){
				ret[i] = stringArray.get(i);
			}
			return ret;
		}catch(Exception e) {
		 return null;
		}
	}
	/**
	 * PrintWriter hides write errors, so checkError after close is what reveals them; false is
	 * also returned when the file cannot be opened.
	 */
	public static boolean makeTextFile(File file, String data){

		try{
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			pw.print(data);
			pw.close();
			if(pw.checkError()) return false;
		} catch(Exception e){
			return false;
		}
		return true;
	}

	public void setLanguageFile(boolean startFlag){ // startFlag = true なら、システム開始時の読み込み
		if(startFlag){
			preFile = new File(LANGUAGE_FILE);
		}
		else{
			if(!getTargetFile("language file(*.txt)", "OK", OUT_LNG,false)) return;
		}
		// At startup this is language.txt in the working directory. A missing file selects the
		// Japanese table. A file that exists but cannot be read keeps the current table, yet it is
		// still remembered as languageFile.
		if(preFile.exists()){
			String[] lines = readTextFile(preFile);
			if(lines != null) LST.setStringTable(lines);
			languageFile = preFile;
		}else { // ファイルが無い場合
			LST.SelectStringTable(LST.D_JAPANESE);
		}
	}

	/**
	 * All listener callbacks are empty, so print outcomes other than a PrintException from print
	 * are not reported.
	 */
	@Override
	public void printDataTransferCompleted(PrintJobEvent arg0) {
	}

	@Override
	public void printJobCanceled(PrintJobEvent arg0) {
	}

	@Override
	public void printJobCompleted(PrintJobEvent arg0) {
	}

	@Override
	public void printJobFailed(PrintJobEvent arg0) {
	}

	@Override
	public void printJobNoMoreEvents(PrintJobEvent arg0) {
	}

	@Override
	public void printJobRequiresAttention(PrintJobEvent arg0) {
	}

}
