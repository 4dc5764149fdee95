/*
 * Modal dialog for choosing a cell size from 8 to 80, with a slider and a spinner kept in step.
 * Each change is applied to the frame at once as a live preview. setValue records the size to
 * restore, so it should be called before the dialog is shown. OK keeps the previewed size and
 * refits the frame; Cancel or closing the window puts back the recorded size.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 对话框，调整格子大小
 *
 */
public class SLSizeDialog extends JDialog 
implements ActionListener, ChangeListener, WindowListener
{

	// 程序窗体框架
	SLFrame frame;

	//  格子大小调整的滑动条
	JSlider sliderSize  = new JSlider(8, 80, 26);

	//  格子大小调整的微调器
	SpinnerNumberModel  spinnerSize = new SpinnerNumberModel(26, 8, 80, 1);

	//  对话框按钮，“确定”和“取消”
	JButton buttonOk    = new JButton();
	JButton buttonCancel= new JButton();

	// 单元格大小
	int cellSize;

	/**
	 * 对话框构造器
	 * @param frm [SLFrame] 程序窗体框架
	 */
	public SLSizeDialog(SLFrame frm){

		// true makes the dialog modal, so the frame takes no input until the dialog is hidden.
		super(frm, true);
		frame = frm;

		/**
		 * 格子大小调整组件
		 */
		sliderSize.setMajorTickSpacing(12);
		sliderSize.setMinorTickSpacing(2);
		sliderSize.setPaintLabels(true);
		sliderSize.setPaintTicks(true);

		JPanel panelSize = new JPanel();
		panelSize.add(sliderSize);
		panelSize.add(new JSpinner(spinnerSize));

		//  对话框按钮
		JPanel panelBtn = new JPanel();
		panelBtn.add(buttonOk);
		panelBtn.add(buttonCancel);

		Container cp = getContentPane();
		cp.add(panelSize, BorderLayout.CENTER);
		cp.add(panelBtn, BorderLayout.SOUTH);

		sliderSize.addChangeListener(this);
		spinnerSize.addChangeListener(this);

		buttonOk.addActionListener(this);
		buttonCancel.addActionListener(this);
		addWindowListener(this);

		// setLanguageText ends with pack(), so the dialog is sized only after all components are
		// added.
		setLanguageText();
		setLocationRelativeTo(null);        
	}

	/**
	 *  设置标题和按钮文字
	 *  为当前语言状态下的内容
	 */
	public void setLanguageText(){

		setTitle(LST.V[LST.SQUARE] + " " + LST.V[LST.SIZE]);

		buttonOk.setText(LST.V[LST.OK]);
		buttonCancel.setText(LST.V[LST.CANCEL]);
		pack();
	}

	/**
	 * Setting the spinner fires stateChanged, which also previews v on the frame; cellSize keeps v
	 * as the value to restore.
	 */
	public void setValue(int v){
		spinnerSize.setValue(new Integer(v));
		sliderSize.setValue(v);
		cellSize = v;
	}

    /**
     * 按钮事件处理，“取消”“确定”
     * @param e [ActionEvent] Button的事件对象
     */
	public void actionPerformed(ActionEvent e){
		Object object = e.getSource();
		if(object == buttonOk){
			// The previews have already applied the new size, so OK only refits the frame.
			setVisible(false);
            // 根据新的格子大小，调整程序窗体框架
			frame.fitFrameSize(false);
		}else if(object == buttonCancel){
			setVisible(false);
			frame.changeSquareSize(cellSize);
		}
	}

    /**
     * 滑动条和微调器事件处理
     * @param e [ChangeEvent] 滑动条或微调器的事件对象
     */
	public void stateChanged(ChangeEvent e){

		// Copying into the other control fires this method again, but the models do not fire for
		// an equal value, so the echo stops there.
		if(e.getSource() == sliderSize){
			spinnerSize.setValue(new Integer(sliderSize.getValue()));
		}else if(e.getSource() == spinnerSize){
			sliderSize.setValue(
				Integer.parseInt(spinnerSize.getValue().toString()));
		}
		// The spinner is read after syncing, so dragging the slider to 40 previews size 40.
		frame.changeSquareSize(Integer.parseInt(spinnerSize.getValue().toString()));
	}

	public void windowActivated(WindowEvent event){}

	public void windowClosed(WindowEvent event){}

	/**
	 * Closing the window acts like Cancel.
	 */
	public void windowClosing(WindowEvent e){
		frame.changeSquareSize(cellSize);
	}

	public void windowDeactivated(WindowEvent event){}

	public void windowDeiconified(WindowEvent event){}

	public void windowIconified(WindowEvent event){}

	public void windowOpened(WindowEvent event){}
}
