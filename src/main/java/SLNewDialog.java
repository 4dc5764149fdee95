/*
 * Modal dialog that asks for the horizontal and vertical size of a new puzzle and, on OK, passes
 * both to frame.newPuzzle. Its title, labels and button texts are read from LST in
 * setLanguageText, which can be called again to refresh them and repacks the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SLNewDialog extends JDialog	implements ActionListener
{
	SLFrame frame;

	/**
	 * The range is 2 to 101 with default 11, so after the minus one in actionPerformed newPuzzle
	 * gets 1 to 100, and 10 by default.
	 */
	SpinnerNumberModel spinnerHor = new SpinnerNumberModel(11, 2, 100+1, 1);
	SpinnerNumberModel spinnerVer = new SpinnerNumberModel(11, 2, 100+1, 1);


	JLabel labelHor = new JLabel();
	JLabel labelVer = new JLabel();

	JButton buttonOk = new JButton();
	JButton buttonCancel = new JButton();

	public SLNewDialog(SLFrame frm)
	{
		super(frm, true);
		frame = frm;

		JPanel panelHor  = new JPanel();
		panelHor.add(labelHor);
		panelHor.add(new JLabel("："));
		panelHor.add(new JSpinner(spinnerHor));

		JPanel panelVer = new JPanel();
		panelVer.add(labelVer);
		panelVer.add(new JLabel("："));
		panelVer.add(new JSpinner(spinnerVer));

		JPanel panelBtn = new JPanel();
		panelBtn.add(buttonOk);
		panelBtn.add(buttonCancel);

		Container cp = getContentPane();
		cp.add(panelHor, BorderLayout.NORTH);
		cp.add(panelVer,BorderLayout.CENTER);
		cp.add(panelBtn,BorderLayout.SOUTH);

		buttonOk.addActionListener(this);
		buttonCancel.addActionListener(this);

		setLanguageText();

		setLocationRelativeTo(null); // 中央に表示するためにはこれが必要
	}

	/* 言語データのセット */
	public void setLanguageText(){
		setTitle(LST.V[LST.NEW]);
		labelHor.setText(LST.V[LST.HORIZONTAL]);
		labelVer.setText(LST.V[LST.VERTICAL]);
		buttonOk.setText(LST.V[LST.OK]);
		buttonCancel.setText(LST.V[LST.CANCEL]);
		pack();
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if(object == buttonOk) {
			// The dialog is only hidden, not disposed, so if it is shown again the spinners keep
			// their last values.
			setVisible(false);
			int w = Integer.parseInt(spinnerHor.getValue().toString() )-1;
			int h = Integer.parseInt(spinnerVer.getValue().toString() )-1;
			frame.newPuzzle(w,h);
		}
		else if(object == buttonCancel) {
			setVisible(false);
		}
	}
}
