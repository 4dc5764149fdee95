/*
 * Builds the main puzzle window: a scrolled puzzle panel in the centre, a menu bar, and the glue
 * between them. The constructor creates the panel and the file helper before any label text is
 * set, because the title is built from both. It then builds and labels the menus, sets mnemonics
 * and accelerators, and registers the frame as the single action and window listener.
 * actionPerformed sends each menu command to the panel, the file helper or a dialog. Commands that
 * would discard the current puzzle (new, open, CSV input, exit, window close) first pass through
 * checkChangedData, which may save or cancel.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class SLFrame  extends JFrame implements
	ActionListener, WindowListener {
	/**
	 * Suffix appended after the file name by setTitleString to form the window title.
	 */
	private static final String TITLE_STRING = " - SlitherLinkPlayer";

    /**
     * Entry point that creates and shows the frame.
     */
    public static void main( String args[] ){
        SLFrame frame = new SLFrame();
        // With DO_NOTHING_ON_CLOSE, clicking the close box only reaches windowClosing, so the
        // unsaved-data prompt decides whether the program exits; otherwise the frame would close
        // regardless of the answer.
        frame.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        frame.setVisible( true );
        // A null argument centres the frame on the screen.
        frame.setLocationRelativeTo( null );
    }

	/**
	 * Panel that holds the puzzle; nearly every menu command ends in a call on it.
	 */
	SLPanel puzzleField;
	/**
	 * File helper used for load, save, image, print, CSV and language-file commands, and as the
	 * source of the file name in the title.
	 */
	SLFileIO fileIO;
	SLNewDialog newDialog;
	SLSizeDialog sizeDialog;

	JMenuBar mainMenu = new JMenuBar();
	JMenu menuFile = new JMenu();
	JMenuItem menuItemNew = new JMenuItem();
	JMenuItem menuItemOpen = new JMenuItem();
	JMenuItem menuItemSave = new JMenuItem();
	JMenuItem menuItemSaveAs = new JMenuItem();
	JMenuItem menuItemGraphicOut = new JMenuItem();
	JMenuItem menuItemPrint = new JMenuItem();
	/**
	 * This label and the next three items (the two language choices, the language-file item and
	 * the cross-colour item) are given fixed text here; setLanguageText never relabels them.
	 */
	JMenuItem menuItemLanguageJPN = new JMenuItem( "日本語" );
	JMenuItem menuItemLanguageENG = new JMenuItem( "English" );
	JMenuItem menuItemLanguage = new JMenuItem( "language file..." );
	JMenuItem menuItemExit = new JMenuItem();

	JMenu menuEdit = new JMenu();
	/**
	 * Answer mode and edit mode are radio items; the constructor puts them in one ButtonGroup so
	 * exactly one is selected.
	 */
	JRadioButtonMenuItem menuItemAnswer = new JRadioButtonMenuItem();
	JRadioButtonMenuItem menuItemEdit = new JRadioButtonMenuItem();
	JMenuItem menuItemClear = new JMenuItem();
	JMenuItem menuItemClearCross = new JMenuItem();
	JMenuItem menuItemAnswerCheckSimple = new JMenuItem();
	JMenuItem menuItemAnswerCheckStrict = new JMenuItem();
	JMenuItem menuItemQuestionCheck = new JMenuItem();

	JMenu menuView = new JMenu();

	JMenu menuColor = new JMenu();
	JMenuItem menuItemColorBack = new JMenuItem();
	JMenuItem menuItemColorGrid = new JMenuItem();
	JMenuItem menuItemColorNumber = new JMenuItem();
	JMenuItem menuItemColorLine = new JMenuItem();
	JMenuItem menuItemColorCross = new JMenuItem( "X..." );
	JMenuItem menuItemColorFormat = new JMenuItem();

	JMenuItem menuItemSize = new JMenuItem();
	JMenuItem menuItemSizeFit = new JMenuItem();
	/**
	 * The panel is driven by these check boxes through getState, read in actionPerformed after
	 * Swing has already toggled the box.
	 */
	JCheckBoxMenuItem menuItemAroundNumber = new JCheckBoxMenuItem();
	JCheckBoxMenuItem menuItemGrid = new JCheckBoxMenuItem();
	JCheckBoxMenuItem menuItemErrorView = new JCheckBoxMenuItem();
	JCheckBoxMenuItem menuItemLinePaint = new JCheckBoxMenuItem();
	JMenuItem menuItemColorChange = new JMenuItem();

	JMenu menuAnalyze = new JMenu();
	JMenuItem menuItemAnalyze1 = new JMenuItem();
	JMenuItem menuItemAnalyze2 = new JMenuItem();
	JMenuItem menuItemAnalyze3 = new JMenuItem();
	JMenuItem menuItemAnalyze4 = new JMenuItem();
	JMenuItem menuItemAnalyze5 = new JMenuItem();
	JMenuItem menuItemAnalyze6 = new JMenuItem();
	/**
	 * Starts selected; the constructor passes that state to the panel.
	 */
	JCheckBoxMenuItem menuItemAnalyzeIgnore = new JCheckBoxMenuItem();

	JMenu menuIO = new JMenu();
	JMenuItem menuItemCSVIn = new JMenuItem();
	JMenuItem menuItemCSVOut = new JMenuItem();

	JMenu menuHelp = new JMenu();
	JMenuItem menuItemAbout = new JMenuItem();

	public SLFrame() {
		Container cp = getContentPane();

		// The panel must exist before setLanguageText runs, because setTitleString calls
		// puzzleField.checkChanged.
		puzzleField = new SLPanel( this );
		JScrollPane scPanel = new JScrollPane( puzzleField );
		cp.add( scPanel, BorderLayout.CENTER );
		// Starting size only; fitFrameSize later grows or shrinks the frame by the panel's size
		// difference.
		setSize( 400, 400 );

		// Created before setLanguageText because setTitleString reads fileIO.getFileName.
		fileIO = new SLFileIO( this );
		// Called with true here, while the language-file menu command passes false; the label text
		// is set only after this call.
		fileIO.setLanguageFile( true );
		setLanguageText();
		{
			ButtonGroup bg = new ButtonGroup();
			bg.add( menuItemAnswer );
			bg.add( menuItemEdit );
			// Listeners are not yet registered at this point, and setSelected does not fire an
			// action event, so each initial menu state is passed to the panel directly.
			menuItemAnswer.setSelected( true );
			puzzleField.changePuzzleMode( SLPanel.MODE_ANSWER );
			menuItemGrid.setSelected( true );
			puzzleField.changeGridFlag( menuItemGrid.getState() );

			menuItemAnalyzeIgnore.setSelected( true );
			puzzleField.changeIgnoreFlag( menuItemAnalyzeIgnore.getState() );
		}
		puzzleField.setLanguageText();

		// The dialogs are built last, because setAllLanguageText calls their setLanguageText and
		// runs only from actionPerformed, after construction is done.
		newDialog = new SLNewDialog( this );
		sizeDialog = new SLSizeDialog( this );

		menuFile.add( menuItemNew );
		menuFile.add( menuItemOpen );
		menuFile.addSeparator();
		menuFile.add( menuItemSave );
		menuFile.add( menuItemSaveAs );
		menuFile.addSeparator();
		menuFile.add( menuItemGraphicOut );
		menuFile.add( menuItemPrint );
		menuFile.addSeparator();
		menuFile.add( menuItemLanguageJPN );
		menuFile.add( menuItemLanguageENG );
		menuFile.add( menuItemLanguage );
		menuFile.addSeparator();
		menuFile.add( menuItemExit );

		menuEdit.add( menuItemAnswer );
		menuEdit.add( menuItemEdit );
		menuEdit.addSeparator();
		menuEdit.add( menuItemClear );
		menuEdit.add( menuItemClearCross );
		menuEdit.addSeparator();
		menuEdit.add( menuItemAnswerCheckSimple );
		menuEdit.add( menuItemAnswerCheckStrict );
		menuEdit.add( menuItemQuestionCheck );

		menuColor.add( menuItemColorBack );
		menuColor.add( menuItemColorGrid );
		menuColor.add( menuItemColorNumber );
		menuColor.add( menuItemColorLine );
		menuColor.add( menuItemColorCross );
		menuColor.addSeparator();
		menuColor.add( menuItemColorFormat );

		menuView.add( menuColor );
		menuView.add( menuItemSize );
		menuView.add( menuItemSizeFit );
		menuView.add( menuItemAroundNumber );
		menuView.add( menuItemGrid );
		menuView.addSeparator();
		menuView.add( menuItemErrorView );
		menuView.add( menuItemLinePaint );
		menuView.add( menuItemColorChange );

		menuAnalyze.add( menuItemAnalyze1 );
		menuAnalyze.add( menuItemAnalyze2 );
		menuAnalyze.add( menuItemAnalyze3 );
		menuAnalyze.add( menuItemAnalyze4 );
		menuAnalyze.add( menuItemAnalyze5 );
		menuAnalyze.add( menuItemAnalyze6 );
		menuAnalyze.addSeparator();
		menuAnalyze.add( menuItemAnalyzeIgnore );

		menuIO.add( menuItemCSVIn );
		menuIO.add( menuItemCSVOut );

		menuHelp.add( menuItemAbout );

		mainMenu.add( menuFile );
		mainMenu.add( menuEdit );
		mainMenu.add( menuView );
		mainMenu.add( menuAnalyze );
		mainMenu.add( menuIO );
		mainMenu.add( menuHelp );

		setJMenuBar( mainMenu );

		{
			// Each mnemonic letter matches the "(X)" suffix that setLanguageText adds to the
			// label, so changing one requires changing the other; letters are reused only across
			// different menus.
			menuFile.setMnemonic( KeyEvent.VK_F );
			menuItemNew.setMnemonic( KeyEvent.VK_N );
			menuItemOpen.setMnemonic( KeyEvent.VK_O );
			menuItemSave.setMnemonic( KeyEvent.VK_S );
			menuItemSaveAs.setMnemonic( KeyEvent.VK_R );
			menuItemGraphicOut.setMnemonic( KeyEvent.VK_G );
			menuItemPrint.setMnemonic( KeyEvent.VK_P );
			menuItemExit.setMnemonic( KeyEvent.VK_X );
			menuEdit.setMnemonic( KeyEvent.VK_E );
			menuItemAnswer.setMnemonic( KeyEvent.VK_A );
			menuItemEdit.setMnemonic( KeyEvent.VK_E );
			menuItemClear.setMnemonic( KeyEvent.VK_C );
			menuItemClearCross.setMnemonic( KeyEvent.VK_T );
			menuItemAnswerCheckSimple.setMnemonic( KeyEvent.VK_H );
			menuItemAnswerCheckStrict.setMnemonic( KeyEvent.VK_I );
			menuItemQuestionCheck.setMnemonic( KeyEvent.VK_Q );
			menuView.setMnemonic( KeyEvent.VK_V );
			menuColor.setMnemonic( KeyEvent.VK_L );
			menuItemSize.setMnemonic( KeyEvent.VK_S );
			menuItemSizeFit.setMnemonic( KeyEvent.VK_F );
			menuItemAroundNumber.setMnemonic( KeyEvent.VK_I );
			menuItemGrid.setMnemonic( KeyEvent.VK_G );
			menuItemErrorView.setMnemonic( KeyEvent.VK_E );
			menuItemLinePaint.setMnemonic( KeyEvent.VK_R );
			menuItemColorFormat.setMnemonic( KeyEvent.VK_F );
			menuItemColorChange.setMnemonic( KeyEvent.VK_U );
			menuAnalyze.setMnemonic( KeyEvent.VK_A );
			menuItemAnalyze1.setMnemonic( KeyEvent.VK_1 );
			menuItemAnalyze2.setMnemonic( KeyEvent.VK_2 );
			menuItemAnalyze3.setMnemonic( KeyEvent.VK_3 );
			menuItemAnalyze4.setMnemonic( KeyEvent.VK_4 );
			menuItemAnalyze5.setMnemonic( KeyEvent.VK_5 );
			menuItemAnalyze6.setMnemonic( KeyEvent.VK_6 );
			menuItemAnalyzeIgnore.setMnemonic( KeyEvent.VK_I );
			menuIO.setMnemonic( KeyEvent.VK_P );
			menuItemCSVIn.setMnemonic( KeyEvent.VK_I );
			menuItemCSVOut.setMnemonic( KeyEvent.VK_O );
			menuHelp.setMnemonic( KeyEvent.VK_H );
			menuItemAbout.setMnemonic( KeyEvent.VK_A );
		}

		{
			// Ctrl+N, O, S, R and X for the file commands; F2 and F3 switch answer and edit mode,
			// F5 and F6 run the two colour commands.
			menuItemNew.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_N,
					Event.CTRL_MASK ) );
			menuItemOpen.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O,
					Event.CTRL_MASK ) );
			menuItemSave.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_S,
					Event.CTRL_MASK ) );
			menuItemSaveAs.setAccelerator( KeyStroke.getKeyStroke(
					KeyEvent.VK_R, Event.CTRL_MASK ) );
			menuItemExit.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_X,
					Event.CTRL_MASK ) );

			menuItemAnswer.setAccelerator( KeyStroke.getKeyStroke(
					KeyEvent.VK_F2, 0 ) );
			menuItemColorFormat.setAccelerator( KeyStroke.getKeyStroke(
					KeyEvent.VK_F5, 0 ) );
			menuItemColorChange.setAccelerator( KeyStroke.getKeyStroke(
					KeyEvent.VK_F6, 0 ) );
			menuItemEdit.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F3,
					0 ) );
		}

		// Every item shares this one listener, and actionPerformed tells them apart by source
		// reference; an item that is added to a menu but not registered here would do nothing.
		menuItemNew.addActionListener( this );
		menuItemOpen.addActionListener( this );
		menuItemSave.addActionListener( this );
		menuItemSaveAs.addActionListener( this );
		menuItemGraphicOut.addActionListener( this );
		menuItemPrint.addActionListener( this );
		menuItemLanguageJPN.addActionListener( this );
		menuItemLanguageENG.addActionListener( this );
		menuItemLanguage.addActionListener( this );
		menuItemExit.addActionListener( this );
		menuItemAnswer.addActionListener( this );
		menuItemEdit.addActionListener( this );
		menuItemClear.addActionListener( this );
		menuItemClearCross.addActionListener( this );
		menuItemAnswerCheckSimple.addActionListener( this );
		menuItemAnswerCheckStrict.addActionListener( this );
		menuItemQuestionCheck.addActionListener( this );
		menuItemColorBack.addActionListener( this );
		menuItemColorGrid.addActionListener( this );
		menuItemColorNumber.addActionListener( this );
		menuItemColorLine.addActionListener( this );
		menuItemColorCross.addActionListener( this );
		menuItemColorFormat.addActionListener( this );
		menuItemSize.addActionListener( this );
		menuItemSizeFit.addActionListener( this );
		menuItemAroundNumber.addActionListener( this );
		menuItemGrid.addActionListener( this );
		menuItemErrorView.addActionListener( this );
		menuItemLinePaint.addActionListener( this );
		menuItemColorChange.addActionListener( this );
		menuItemAnalyze1.addActionListener( this );
		menuItemAnalyze2.addActionListener( this );
		menuItemAnalyze3.addActionListener( this );
		menuItemAnalyze4.addActionListener( this );
		menuItemAnalyze5.addActionListener( this );
		menuItemAnalyze6.addActionListener( this );
		menuItemAnalyzeIgnore.addActionListener( this );
		menuItemCSVIn.addActionListener( this );
		menuItemCSVOut.addActionListener( this );
		menuItemAbout.addActionListener( this );

		// This pairs with DO_NOTHING_ON_CLOSE in main, so that windowClosing handles the close
		// box.
		addWindowListener( this );
		/* add scroll bar data on panel */
		puzzleField.setScrollEdge( scPanel );
	}

	/**
	 * Refreshes every visible text after a language switch: frame menus and title, the panel, and
	 * both dialogs.
	 */
	private void setAllLanguageText() {
		setLanguageText();
		puzzleField.setLanguageText();
		newDialog.setLanguageText();
		sizeDialog.setLanguageText();
	}

	/**
	 * Rebuilds the title and every translatable menu label from LST.V entries indexed by LST
	 * constants, adding the mnemonic letter in parentheses and "..." where a dialog follows.
	 */
	private void setLanguageText() {
		setTitleString();
		menuFile.setText( LST.V[LST.FILE] + "(F)" );
		menuItemNew.setText( LST.V[LST.NEW] + "(N)..." );
		menuItemOpen.setText( LST.V[LST.LOAD] + "(O)" );
		menuItemSave.setText( LST.V[LST.SAVE] + "(S)" );
		menuItemSaveAs.setText( LST.V[LST.SAVEAS] + "(R)..." );
		menuItemGraphicOut.setText( LST.V[LST.IMAGE] + " " + LST.V[LST.OUTPUT] + "(G)..." );
		menuItemPrint.setText( LST.V[LST.PRINT] + "(P)..." );
		menuItemExit.setText( LST.V[LST.EXIT] + "(X)" );
		menuEdit.setText( LST.V[LST.EDIT] + "(E)" );
		menuItemAnswer.setText( LST.V[LST.ANSWER] + " " + LST.V[LST.MODE] + "(A)" );
		menuItemEdit.setText( LST.V[LST.QUESTION] + " " + LST.V[LST.INPUT] + " " + LST.V[LST.MODE] + "(E)" );
		menuItemClear.setText( LST.V[LST.ANSWER] + " " + LST.V[LST.DELETE] + "(C)" );
		menuItemClearCross.setText( "X " + LST.V[LST.DELETE] + "(T)" );
		menuItemAnswerCheckSimple.setText( LST.V[LST.ANSWER] + " " + LST.V[LST.CHECK] + "(H)" );
		menuItemAnswerCheckStrict.setText( LST.V[LST.ANSWER] + " " + LST.V[LST.QUESTION] + " " + LST.V[LST.CHECK] + "(I)" );
		menuItemQuestionCheck.setText( LST.V[LST.QUESTION] + " " + LST.V[LST.CHECK] + "(Q)" );
		menuView.setText( LST.V[LST.VIEW] + "(V)" );
		menuColor.setText( LST.V[LST.COLOR] + "(L)" );
		menuItemColorBack.setText( LST.V[LST.BACKGROUND] + "..." );
		menuItemColorGrid.setText( LST.V[LST.GRID] + "..." );
		menuItemColorNumber.setText( LST.V[LST.NUMBER] + "..." );
		menuItemColorLine.setText( LST.V[LST.LINE] + "..." );
		menuItemColorFormat.setText( LST.V[LST.FORMAT] + "(F)" );
		menuItemSize.setText( LST.V[LST.SQUARE] + " " + LST.V[LST.SIZE] + "(S)..." );
		menuItemSizeFit.setText( LST.V[LST.FRAME] + " " + LST.V[LST.SIZE] + " " + LST.V[LST.REGULATE] + "(F)" );
		menuItemAroundNumber.setText( LST.V[LST.GRID] + " " + LST.V[LST.NUMBER] + "(I)" );
		menuItemGrid.setText( LST.V[LST.GRID] + "(G)" );
		menuItemErrorView.setText( LST.V[LST.ERROR] + "(E)" );
		menuItemLinePaint.setText( LST.V[LST.LINE] + " " + LST.V[LST.COLORCODING] + "(R)" );
		menuItemColorChange.setText( LST.V[LST.COLOR] + " " + LST.V[LST.REFRESH] + "(U)" );
		menuAnalyze.setText( LST.V[LST.ANALYZE] + "(A)" );
		// The level number is fixed text; only the part in parentheses comes from LST.
		menuItemAnalyze1.setText( "Level 1(" + LST.V[LST.NUMBER] + ")" );
		menuItemAnalyze2.setText( "Level 2(" + LST.V[LST.SQUARE] + ")" );
		menuItemAnalyze3.setText( "Level 3(" + LST.V[LST.GRID] + ")" );
		menuItemAnalyze4.setText( "Level 4(" + LST.V[LST.LOOP] + ")" );
		menuItemAnalyze5.setText( "Level 5(" + LST.V[LST.SINGLE] + " " + LST.V[LST.ASSUMPTION] + ")" );
		menuItemAnalyze6.setText( "Level 6(" + LST.V[LST.MULTIPLE] + " " + LST.V[LST.ASSUMPTION] + ")" );
		menuItemAnalyzeIgnore.setText( "O " + LST.V[LST.IGNORE] + "(I)" );
		menuIO.setText( LST.V[LST.INPUT] + "/" + LST.V[LST.OUTPUT] + "(P)" );
		menuItemCSVIn.setText( "CSV " + LST.V[LST.INPUT] + "(I)..." );
		menuItemCSVOut.setText( "CSV " + LST.V[LST.OUTPUT] + "(O)..." );
		menuHelp.setText( LST.V[LST.HELP] + "(H)" );
		menuItemAbout.setText( LST.V[LST.INFOMATION] + "(A)" );
	}

	/* ActionListener interface */
	public void actionPerformed( ActionEvent e ) {
		// Compares the source by reference against each item in turn; a source that matches none
		// of them falls through and nothing happens.
		Object object = e.getSource();
		if ( object == menuItemNew ) {
			// The new-puzzle dialog opens only if there were no unsaved changes, or the user saved
			// or declined to save them.
			if ( checkChangedData() ) {
				newDialog.setVisible( true );
			}
		} else if ( object == menuItemOpen ) {
			if ( checkChangedData() ) {
				fileIO.load( puzzleField );
				// The false argument lets the frame grow to fit the loaded puzzle but never
				// shrink.
				fitFrameSize( false );
			}
		} else if ( object == menuItemSave ) {
			// Save, save-as, image output and print do not prompt, because they do not discard the
			// current puzzle.
			fileIO.save( puzzleField );
		} else if ( object == menuItemSaveAs ) {
			fileIO.saveAs( puzzleField );
		} else if ( object == menuItemGraphicOut ) {
			fileIO.outputGraphic( puzzleField );
		} else if ( object == menuItemPrint ) {
			fileIO.printField( puzzleField );
		} else if ( object == menuItemLanguageJPN ) {
			// The table is switched first, and all labels are then rebuilt from it.
			LST.SelectStringTable( LST.D_JAPANESE );
			setAllLanguageText();
		} else if ( object == menuItemLanguageENG ) {
			LST.SelectStringTable( LST.D_ENGLISH );
			setAllLanguageText();
		} else if ( object == menuItemLanguage ) {
			// Passes false, unlike the constructor, then relabels everything whatever the file
			// helper did.
			fileIO.setLanguageFile( false );
			setAllLanguageText();
		} else if ( object == menuItemExit ) {
			if ( checkChangedData() ) {
				// Exits only after the same unsaved-data check used by the close box.
				System.exit( 0 );
			}
		} else if ( object == menuItemAnswer ) {
			// Reached by click or by the F2/F3 accelerators; the ButtonGroup has already moved the
			// radio selection.
			puzzleField.changePuzzleMode( SLPanel.MODE_ANSWER );
		} else if ( object == menuItemEdit ) {
			puzzleField.changePuzzleMode( SLPanel.MODE_EDIT );
		} else if ( object == menuItemClear ) {
			puzzleField.formatAnswer();
		} else if ( object == menuItemClearCross ) {
			puzzleField.clearCross();
		} else if ( object == menuItemAnswerCheckSimple ) {
			puzzleField.checkAnswerSimple();
		} else if ( object == menuItemAnswerCheckStrict ) {
			puzzleField.checkAnswerStrict();
		} else if ( object == menuItemQuestionCheck ) {
			puzzleField.checkQuestion();
		} else if ( object == menuItemColorBack ) {
			puzzleField.changeColorBack();
		} else if ( object == menuItemColorGrid ) {
			puzzleField.changeColorGrid();
		} else if ( object == menuItemColorNumber ) {
			puzzleField.changeColorNumber();
		} else if ( object == menuItemColorLine ) {
			puzzleField.changeColorLine();
		} else if ( object == menuItemColorCross ) {
			puzzleField.changeColorCross();
		} else if ( object == menuItemColorFormat ) {
			puzzleField.formatColor();
		} else if ( object == menuItemSize ) {
			// Primes the dialog with the current cell size before showing it.
			sizeDialog.setValue( puzzleField.getCellSize() );
			sizeDialog.setVisible( true );
		} else if ( object == menuItemSizeFit ) {
			// True allows shrinking as well, so the frame is trimmed to the panel.
			fitFrameSize( true );
		} else if ( object == menuItemAroundNumber ) {
			puzzleField.changeAroundFlag( menuItemAroundNumber.getState() );
			// Toggling the surrounding numbers changes the panel size, so the frame is grown to
			// keep it visible.
			fitFrameSize( false );
		} else if ( object == menuItemGrid ) {
			puzzleField.changeGridFlag( menuItemGrid.getState() );
		} else if ( object == menuItemErrorView ) {
			puzzleField.changeErrorViewFlag( menuItemErrorView.getState() );
		} else if ( object == menuItemLinePaint ) {
			puzzleField.changePaintLineFlag( menuItemLinePaint.getState() );
		} else if ( object == menuItemColorChange ) {
			puzzleField.changeLineColor();
		} else if ( object == menuItemAnalyze1 ) {
			// The six analyze items differ only in the level passed, 1 through 6.
			puzzleField.analyzePuzzle( 1 );
		} else if ( object == menuItemAnalyze2 ) {
			puzzleField.analyzePuzzle( 2 );
		} else if ( object == menuItemAnalyze3 ) {
			puzzleField.analyzePuzzle( 3 );
		} else if ( object == menuItemAnalyze4 ) {
			puzzleField.analyzePuzzle( 4 );
		} else if ( object == menuItemAnalyze5 ) {
			puzzleField.analyzePuzzle( 5 );
		} else if ( object == menuItemAnalyze6 ) {
			puzzleField.analyzePuzzle( 6 );
		} else if ( object == menuItemAnalyzeIgnore ) {
			puzzleField.changeIgnoreFlag( menuItemAnalyzeIgnore.getState() );
		} else if ( object == menuItemCSVIn ) {
			// CSV input replaces the puzzle like open, so it uses the same guard and frame fit.
			if ( checkChangedData() ) {
				fileIO.inputCSV( puzzleField );
				fitFrameSize( false );
			}
		} else if ( object == menuItemCSVOut ) {
			fileIO.outputCSV( puzzleField );
		} else if ( object == menuItemAbout ) {
			// Modal information box whose title comes from LST.
			JOptionPane.showMessageDialog( this,
					"SlitherLinkPlayer version 2.0\n" +
					"\n" +
					"Example Studio\n" +
					"http://www.studio.example/",
					LST.V[LST.INFOMATION],
					JOptionPane.INFORMATION_MESSAGE );
		}
	}

	/**
	 * Reformats the panel to w by h, resets the file name so the new puzzle has none from the old
	 * file, then grows the frame to fit.
	 */
	public void newPuzzle( int w, int h ) {
		puzzleField.formatPuzzle( w, h );
		fileIO.formatFileName();
		fitFrameSize( false );
	}

	/**
	 * Resizes the frame by the panel's size difference: positive components shrink the frame and
	 * negative ones grow it. When shortenFlag is false, positive parts are clamped to zero, so the
	 * frame only grows. Example: a difference of (30, -50) with false becomes (0, -50), so the
	 * frame keeps its width and gains 50 pixels of height; with true it also loses 30 pixels of
	 * width.
	 */
	public void fitFrameSize( boolean shortenFlag ) {
		Dimension differ = puzzleField.getSizeDifference();
		if ( !shortenFlag ) {
			if ( differ.width > 0 ) {
				differ.width = 0;
			}
			if ( differ.height > 0 ) {
				differ.height = 0;
			}
		}
		setSize( getWidth() - differ.width, getHeight() - differ.height );
		// Called again after the resize so that the frame is shown with its new size.
		setVisible( true );
	}

	/**
	 * Sets the cell size and lets the panel resize itself; the frame is not refitted here.
	 */
	public void changeSquareSize( int size ) {
		puzzleField.setCellSize( size );
		puzzleField.adjustPanelSize();
	}

	/**
	 * Puts an asterisk before the file name while the panel reports unsaved changes, for example
	 * "*name - SlitherLinkPlayer" and, after saving, "name - SlitherLinkPlayer".
	 */
	public void setTitleString() {
		if ( puzzleField.checkChanged() ) {
			setTitle( "*" + fileIO.getFileName() + TITLE_STRING );
		} else {
			setTitle( fileIO.getFileName() + TITLE_STRING );
		}
	}

	/**
	 * Modal error box with the given message, titled with the LST error entry.
	 */
	public void showErrorDialog( String message ) {
		JOptionPane.showMessageDialog( this, message, LST.V[LST.ERROR],
				JOptionPane.ERROR_MESSAGE );
	}

	/* WindowListener interface */
	public void windowActivated( WindowEvent e ) {
		// dummy
	}
	public void windowClosed( WindowEvent e ) {
		// dummy
	}
	/**
	 * If the check returns false the window stays open, because the default close operation does
	 * nothing.
	 */
	public void windowClosing( WindowEvent e ) {
		if ( checkChangedData() ) {
			System.exit( 0 );
		}
	}
	public void windowDeactivated( WindowEvent e ) {
		// dummy
	}
	public void windowDeiconified( WindowEvent e ) {
		// dummy
	}
	public void windowIconified( WindowEvent e ) {
		// dummy
	}
	public void windowOpened( WindowEvent e ) {
		// dummy
	}

	/**
	 * Returns true when the caller may replace or drop the current puzzle. When the panel reports
	 * no changes it returns true at once, without asking.
	 */
	private boolean checkChangedData() {
		if ( puzzleField.checkChanged() ) {
			// Yes, No and Cancel, with the question built from LST entries.
			int ret = JOptionPane.showConfirmDialog( this,
					LST.V[LST.DATA] + " " + LST.V[LST.SAVE] + "？",
					LST.V[LST.INFOMATION],
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE );
			// Yes saves before proceeding, and the caller continues only if the save cleared the
			// changed flag; a cancelled or failed save leaves it set.
			if ( ret == JOptionPane.YES_OPTION ) {
				fileIO.save( puzzleField );
				return !puzzleField.checkChanged();
			} else if ( ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION ) {
				return false;
			}
		}
		// Cancel, closing the box and a Yes left unsaved return false. No proceeds and drops the
		// changes.
		return true;
	}

}
