/*
 * Shows a modal progress dialog while SLAnalyze runs on a background thread, and lets the user
 * stop it with the cancel button or by closing the window, both of which set analyze.stopFlag. A
 * public entry method stores the job in shared fields, starts a thread that enters run, then calls
 * setVisible(true), which blocks the caller because the dialog is modal. run does the work,
 * reports the outcome of a check in a message box, and finally hides the dialog from the event
 * thread, which releases the caller.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SLAnalyzeDialog
	extends JDialog
	implements ActionListener,WindowListener,Runnable {
	
	/**
	 * Job kinds selecting the branch in run; any value other than WORK_ANALYZE takes the check
	 * branch.
	 */
	static final int WORK_ANALYZE  = 0;
	static final int WORK_CHECK_QUESTION  = 1;
	static final int WORK_CHECK_ANSWER_STRICT  = 2;
	
	SLPanel puzzle;
	SLAnalyze analyze;
	JLabel messageLabel;
	JButton cancelButton;
	Thread analyzeThread;

	/**
	 * Set by each entry method just before its thread starts and read by run, so they must not
	 * change until that run has finished.
	 */
	int workType;
	int tmpAnalyzeLevel;
	SLData tmpPuzzleData;
	/**
	 * Kept across calls and passed to analyze for plain analysis; the two checks always pass false
	 * instead.
	 */
	boolean ignoreFlag;
	
	public SLAnalyzeDialog(SLPanel panel){
		super();
		setModal(true);

		// Placeholder text; each entry method that shows the dialog sets its own message first.
		messageLabel = new JLabel(LST.V[LST.ANSWER] + " " + LST.V[LST.QUESTION] + " " + LST.V[LST.CHECK] + "...");
		cancelButton = new JButton();

		JPanel labelPanel = new JPanel();
		labelPanel.add(messageLabel);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(cancelButton);

		Container cp = getContentPane();

		cp.add(labelPanel, BorderLayout.CENTER);
		cp.add(buttonPanel, BorderLayout.SOUTH);
		setLanguageText();


		setSize(100,100);
		setLocationRelativeTo(null); 
		
		cancelButton.addActionListener(this);
		addWindowListener(this);
		
		puzzle = panel;
		analyze = new SLAnalyze(panel);
	}

	public void setLanguageText(){
		cancelButton.setText(LST.V[LST.CANCEL]);
	}

	public void setIgnoreFlag(boolean ignore){
		ignoreFlag = ignore;
	}
	public void analyzePuzzle(SLData data,int level){
		// Levels up to 4 run synchronously on the calling thread, never show the dialog and cannot
		// be cancelled from it; 5 is labelled single assumption, 6 and above multiple assumption.
		if(level<=4){
			this.analyze.analyze(data,level,ignoreFlag);
		}else{
			// levels above 4 run in a background thread
			setTitle(LST.V[LST.ANALYZE]);
			if(level==5){
				messageLabel.setText(LST.V[LST.SINGLE] + " " + LST.V[LST.ASSUMPTION] + "...");
			}else{
				messageLabel.setText(LST.V[LST.MULTIPLE] + " " + LST.V[LST.ASSUMPTION] + "...");
			}
			workType = WORK_ANALYZE;
			tmpPuzzleData = data;
			tmpAnalyzeLevel = level;
			analyzeThread = new Thread(this);
			analyzeThread.start();
			setVisible(true);
		}
	}

	public void checkQuestion(SLData data){
		setTitle(LST.V[LST.QUESTION] + " " + LST.V[LST.CHECK]);
		messageLabel.setText(LST.V[LST.MULTIPLE] + " " + LST.V[LST.ASSUMPTION] + "...");
		workType = WORK_CHECK_QUESTION;
		tmpPuzzleData = data;
		analyzeThread = new Thread(this);
		analyzeThread.start();
		setVisible(true);
	}

	public void checkAnswerStrict(SLData data){
		setTitle(LST.V[LST.ANSWER] + " " + LST.V[LST.QUESTION] + " " + LST.V[LST.CHECK]);
		messageLabel.setText(LST.V[LST.MULTIPLE] + " " + LST.V[LST.ASSUMPTION] + "...");
		workType = WORK_CHECK_ANSWER_STRICT;
		tmpPuzzleData = data;
		analyzeThread = new Thread(this);
		analyzeThread.start();
		setVisible(true);
	}

	public void run(){
		boolean result;
		try{
			// A 200 ms pause precedes the work; an interrupt during it is ignored and the job goes
			// on.
			Thread.sleep(200);
		}catch(InterruptedException e){
		}
		
		if(workType==WORK_ANALYZE){

			this.analyze.analyze(tmpPuzzleData,tmpAnalyzeLevel,ignoreFlag);

		}else{
			// SLAnalyze's own messages stay off for the whole check and are switched back on
			// afterwards, also when the run was cancelled.
			analyze.masterMessageFlag = false;
			// the analysis changes the global line counters, so they are restored afterwards
			int tmpLineSum = SLContinueLine.lineSum;
			int tmpLoopSum = SLContinueLine.loopSum;
			// The check solves the result of clone() after formatLine, at level 6 with the ignore
			// flag off, instead of the data that was passed in.
			SLData questionData = tmpPuzzleData.clone();
			questionData.formatLine();
			result = analyze.analyze(questionData,6,false);
			
			// A cancelled run reports nothing. A true result counts as a single answer; the
			// question check also requires checkFinished, while the strict answer check reports
			// correct either way and only adds whether the answer is unique.
			if(!this.analyze.stopFlag){
				if(result){
					if(workType==WORK_CHECK_QUESTION){
						if(checkFinished(questionData)){
							JOptionPane.showMessageDialog(puzzle,LST.V[LST.SINGLE] + " " + LST.V[LST.ANSWER],LST.V[LST.QUESTION] + " " + LST.V[LST.CHECK],JOptionPane.INFORMATION_MESSAGE);
						}else{
							JOptionPane.showMessageDialog(puzzle,LST.V[LST.CONTRADICTION] + "\n（" + LST.V[LST.OR] + " " + LST.V[LST.ER_05] + "）",LST.V[LST.QUESTION] + " " + LST.V[LST.CHECK],JOptionPane.ERROR_MESSAGE);
						}
					}else if(workType==WORK_CHECK_ANSWER_STRICT){
						JOptionPane.showMessageDialog(puzzle,LST.V[LST.CORRECT] + "\n" + LST.V[LST.AND] + " " + LST.V[LST.SINGLE] + " " + LST.V[LST.ANSWER],LST.V[LST.ANSWER] + " " + LST.V[LST.QUESTION] + " " + LST.V[LST.CHECK],JOptionPane.INFORMATION_MESSAGE);
					}
				}else{
					if(workType==WORK_CHECK_QUESTION){
						JOptionPane.showMessageDialog(puzzle,LST.V[LST.MULTIPLE] + " " + LST.V[LST.ANSWER],LST.V[LST.QUESTION] + " " + LST.V[LST.CHECK],JOptionPane.ERROR_MESSAGE);
					}else if(workType==WORK_CHECK_ANSWER_STRICT){
						JOptionPane.showMessageDialog(puzzle,LST.V[LST.CORRECT] + "\n" + LST.V[LST.BUT] + " " + LST.V[LST.MULTIPLE] + " " + LST.V[LST.ANSWER],LST.V[LST.ANSWER] + " " + LST.V[LST.QUESTION] + " " + LST.V[LST.CHECK],JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			// The restore comes after checkFinished, which reads the counters as the analysis left
			// them.
			SLContinueLine.lineSum = tmpLineSum;
			SLContinueLine.loopSum = tmpLoopSum;
			analyze.masterMessageFlag = true;
		}
		// Hidden on the event thread, after the setVisible(true) of the caller there has shown it.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				setVisible(false);
			}
		});
	}

	/**
	 * True only if no cell is still undecided, the analysis recorded no errors, exactly one line
	 * and exactly one loop exist, and checkLinelessNumber reports nothing.
	 */
	private boolean checkFinished(SLData data){
		for(int h=0;h<data.height;h++){
			for(int w=0;w<data.width;w++){
				// 5 marks a cell number that is not yet decided
				if(data.cellNum[w][h]==SLData.CELL_ANY){
					return false;
				}
			}
		}
		if(data.errors.size()!=0){
			return false;
		}
		
		if(SLContinueLine.lineSum!=1){
			return false;
		}
		if(SLContinueLine.loopSum!=1){
			return false;
		}
		if(data.checkLinelessNumber()){
			return false;
		}

		return true;
	}
	
	public void actionPerformed(ActionEvent e){
		if(e.getSource()==cancelButton){
			// Only requests a stop; run hides the dialog once analyze returns.
			analyze.stopFlag = true;
		}
	}
	public void windowActivated(WindowEvent event){
	}
	public void windowClosed(WindowEvent event){
	}
	public void windowClosing(WindowEvent e){
			// JDialog hides itself on close by default, and this also asks the running analysis to
			// stop.
			analyze.stopFlag = true;
	}
	public void windowDeactivated(WindowEvent event){
	}
	public void windowDeiconified(WindowEvent event){
	}
	public void windowIconified(WindowEvent event){
	}
	public void windowOpened(WindowEvent event){
	}
}
