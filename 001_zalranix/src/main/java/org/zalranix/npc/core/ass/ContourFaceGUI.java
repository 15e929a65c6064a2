/*
 * Builds a Swing panel for a two-sided passage point and routes its controls to abstract handlers
 * that subclasses supply. The constructor stores a side orientation and fills the inherited
 * panelCustom with three parts: a read-only last-passage field, a grid of allow/open checkboxes
 * for each side, and a 2x2 block with two side buttons above two indicator labels. The orientation
 * decides which side is labeled entry or exit and which checkbox column each side uses. Every
 * button and checkbox reports to this object's actionPerformed, which passes the event to the
 * superclass and then picks a handler by action command. Callers then drive the display through
 * activityLightSide, setConnectionStatus and setDeviceType; the last two share cached status, so
 * changing the device type re-renders the current message.
 */
package org.zalranix.npc.core.ass;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.zalranix.npc.core.gui.NPCFaceGUI;
import org.zalranix.npc.core.gui.UI;

public abstract class ContourFaceGUI
	extends NPCFaceGUI
	implements ActionListener
{
	private static final long serialVersionUID	= -650587684298365889L;

	/**
	 * Background colors for the side indicator labels: green when activityLightSide reports the
	 * passage as available, red when it does not.
	 */
	private static final Color	COLOR_PASSAGE_AVAILABLE			= new Color( 0, 160, 80 );
	private static final Color	COLOR_PASSAGE_NOT_AVAILABLE		= Color.RED;
	
	/**
	 * Selects which indicator activityLightSide lights; SIDE_UNKNOWN clears both indicators
	 * instead of lighting one.
	 */
	public static enum Side
	{
		SIDE_A,
		SIDE_B,
		
		SIDE_UNKNOWN
	}
	
	/**
	 * Action commands that addListeners attaches to each control and that actionPerformed matches
	 * to pick a handler, so each pair of values must stay identical.
	 */
	private final String		ACTION_PASSAGE_SIDE_A = "actionPassageSideA";
	private final String		ACTION_PASSAGE_SIDE_B = "actionPassageSideB";
	
	private final String		ACTION_ALLOW_PASSAGE_SIDE_A	= "actionAllowPassageSideA";
	private final String		ACTION_ALLOW_PASSAGE_SIDE_B	= "actionAllowPassageSideB";
	private final String		ACTION_FREE_PASSAGE_SIDE_A	= "actionFreePassageSideA";
	private final String		ACTION_FREE_PASSAGE_SIDE_B	= "actionFreePassageSideB";
	
	Border	borderLastPassageContainer = 
		new TitledBorder
		(
			BorderFactory.createEtchedBorder
			(
				Color.white,
				new Color( 148, 145, 140 )
			),
			"Действителен"
		);

	JPanel			panelLastPassage = new JPanel();
	BorderLayout	layoutBorderLastPassage = new BorderLayout();
	TitledBorder	borderTitleLastPassage = new TitledBorder( "" );

	JPanel			panelControl = new JPanel();
	
	GridLayout	layoutGridControl = new GridLayout();
	protected JPanel	panelPassageSide = new JPanel();
	JPanel				panelPassage = new JPanel();

	GridBagLayout	layoutGridBagPassageSide	= new GridBagLayout();

	TitledBorder	borderTitlePassageSide = new TitledBorder("");
	TitledBorder	borderTitlePassage = new TitledBorder("");

	protected JButton				buttonSideA = new JButton ();
	JButton				buttonSideB = new JButton ();

	JPanel				panelImageSideA = new JPanel(new BorderLayout());
	JPanel				panelImageSideB = new JPanel(new BorderLayout());

	JLabel				labelImageSideA = new JLabel();
	JLabel				labelImageSideB = new JLabel();

	GridLayout			layoutGridPassage = new GridLayout();

	protected JLabel	labelEntry		= new JLabel();
	JLabel				labelExit		= new JLabel();
	
	JLabel				labelAllowPassage = new JLabel();
	JLabel				labelFreePassage = new JLabel();
	
	JLabel				labelNull			= new JLabel();

	/**
	 * Optional prefix for the connection message; kept non-null by the constructor and by
	 * setDeviceType, with the empty string meaning no prefix.
	 */
	private String						deviceType;
	
	protected ComponentOrientation	sideOrientation;
	
	/**
	 * Last arguments given to setConnectionStatus, cached unformatted so setDeviceType can replay
	 * them with a new prefix.
	 */
	private boolean					lastConnectionAvailable;
	private String						lastConnectionStatus;
	
	protected JPanel				panelLastPassageContainer = new JPanel();
	protected GridLayout			layoutGridLastPassageContainer = new GridLayout();
	
	/**
	 * Public so that subclasses and callers can read or preset the checkboxes directly; the isXxx
	 * getters below read these same boxes.
	 */
	public JCheckBox			checkBoxAllowPassageSideA = new JCheckBox();
	public JCheckBox			checkBoxFreePassageSideA = new JCheckBox();
	
	public JCheckBox			checkBoxAllowPassageSideB = new JCheckBox();
	public JCheckBox			checkBoxFreePassageSideB = new JCheckBox();

	public JTextField			textFieldLastPassage = new JTextField();
	
	/**
	 * Any exception from building the layout is printed and swallowed, so construction always
	 * completes even if the panel is only partly assembled.
	 */
	public ContourFaceGUI( ComponentOrientation sideOrientation )
	{
		deviceType = new String();
		
		this.sideOrientation = sideOrientation;
		
		lastConnectionAvailable = false;
		lastConnectionStatus = new String();
		
		try 
		{
			initGUI();
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Defaults to left-to-right, which makes side A the entry side.
	 */
	public ContourFaceGUI()
	{
		this( ComponentOrientation.LEFT_TO_RIGHT );
	}
	
	private void initGUI() 
		throws Exception
	{
		// The column count can be set after setLayout because GridLayout reads rows and columns
		// only when it lays out the container.
		panelLastPassageContainer.setLayout( layoutGridLastPassageContainer );
		
		layoutGridLastPassageContainer.setColumns( 1 );
		
		panelLastPassage.setLayout( layoutBorderLastPassage );
		panelLastPassage.setBorder( borderTitleLastPassage );
		
		borderTitleLastPassage.setTitle( "Последний проход" );
		
		Font f = UI.convertToBold( textFieldLastPassage.getFont() );
		f = UI.changeFontSize( f, 11 );
		
		textFieldLastPassage.setFont( f );
		textFieldLastPassage.setEditable( false );
		
		// The default GridLayout has one row, so the parameters panel and the passage panel sit
		// side by side at equal width.
		panelControl.setLayout( layoutGridControl );
		panelPassageSide .setLayout( layoutGridBagPassageSide );
		panelPassage		 .setComponentOrientation( sideOrientation );
		panelPassage		 .setLayout( layoutGridPassage );
		
		panelPassage   .setBorder( borderTitlePassage );
		
		panelPassageSide  .setBorder(borderTitlePassageSide);
		
		borderTitlePassage .setTitle( "Проход" );
		borderTitlePassage .setTitleJustification( TitledBorder.LEFT );
		borderTitlePassageSide .setTitle( "Параметры" );
		
		// Left-to-right labels side A as entry and side B as exit; right-to-left swaps the two
		// texts, matching the swapped checkbox columns below.
		buttonSideA			.setText( sideOrientation.equals( ComponentOrientation.LEFT_TO_RIGHT ) ? "Вход" : "Выход" );
		buttonSideB			.setText( sideOrientation.equals( ComponentOrientation.LEFT_TO_RIGHT ) ? "Выход" : "Вход" );
		
		panelImageSideA	.setBorder( BorderFactory.createEmptyBorder() );
		labelImageSideA			.setBorder( borderField );
		labelImageSideA			.setHorizontalAlignment( SwingConstants.CENTER );
		labelImageSideA			.setOpaque( true );
		panelImageSideB		.setBorder( BorderFactory.createEmptyBorder() );
		labelImageSideB			.setBorder( borderField );
		labelImageSideB			.setHorizontalAlignment( SwingConstants.CENTER );
		labelImageSideB			.setOpaque( true );
		
		// 2x2 grid: both buttons fill the top row and their indicator panels fill the bottom row;
		// with right-to-left orientation on panelPassage the grid fills from the right, so side A
		// moves to the right column.
		layoutGridPassage.setColumns(2);
		layoutGridPassage.setHgap(4);
		layoutGridPassage.setRows(2);
		layoutGridPassage.setVgap(4);
		
		labelEntry.setText( "Вход" );
		labelExit				.setText( "Выход" );
		labelAllowPassage.setText( "Разрешить" );
		labelFreePassage	.setText( "Открыть" );
		
		panelLastPassageContainer.add( panelLastPassage );
		
		panelLastPassage.add( textFieldLastPassage, BorderLayout.CENTER );
		
		panelImageSideA.add( labelImageSideA, BorderLayout.CENTER );
		panelImageSideB.add( labelImageSideB, BorderLayout.CENTER );
		
		panelControl.add( panelPassageSide );
		panelControl.add( panelPassage );
		panelPassage.add( buttonSideA );
		panelPassage.add( buttonSideB );
		panelPassage.add( panelImageSideA );
		panelPassage.add( panelImageSideB );
		
		
		// Column headers in row 0 sit above checkbox columns 1 and 2, and the row captions in
		// column 0 take all extra width (weightx 1.0).
		panelPassageSide.add( labelEntry,
								new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
								new Insets(2, 5, 2, 5), 0, 0) );
		
		panelPassageSide.add( labelExit, 
								new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
								new Insets(2, 0, 2, 5), 0, 0) );
		
		panelPassageSide.add( labelAllowPassage,
								new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
								new Insets(0, 2, 2, 2), 0, 0) );
		
		panelPassageSide.add( labelFreePassage, 
								new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
								new Insets( 0, 2, 2, 2 ), 0, 0) );
		
		
		// Swaps the side A and side B checkbox columns for right-to-left orientation
		int rotate = sideOrientation.equals( ComponentOrientation.LEFT_TO_RIGHT ) ? 1 : 2;
		
		// Worked placement: left-to-right gives rotate = 1, so A goes to column 1 * 1 = 1 (under
		// entry) and B to 2 / 1 = 2 (under exit); right-to-left gives rotate = 2, so A goes to
		// column 2 and B to 2 / 2 = 1.
		panelPassageSide.add
		( 
			checkBoxAllowPassageSideA, 
			new GridBagConstraints
			(
				1 * rotate, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, 
				new Insets( 0, 0, 2, 2 ), 0, 0
			)
		);
		panelPassageSide.add
		( 
			checkBoxAllowPassageSideB, 
			new GridBagConstraints
			(
				2 / rotate, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, 
				new Insets( 0, 0, 2, 2 ), 0, 0
			)
		);
		panelPassageSide.add
		( 
			checkBoxFreePassageSideA, 
			new GridBagConstraints
			(
				1 * rotate, 2, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, 
				new Insets( 0, 0, 2, 2 ), 0, 0
			)
		);
		panelPassageSide.add
		(
			checkBoxFreePassageSideB, 
			new GridBagConstraints
			(
				2 / rotate, 2, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, 
				new Insets( 0, 0, 2, 2 ), 0, 0
			)
		);

		
		// An empty filler with weighty 1.0 in row 3 absorbs the spare height, keeping the checkbox
		// rows packed at the top.
		panelPassageSide.add(labelNull,
								new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, 
								GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
								new Insets(0, 0, 0, 0), 0, 0));
		

		// The last-passage box in row 0 stretches only horizontally, while the control panel in
		// row 1 takes all remaining space in both directions.
		panelCustom .setLayout(new GridBagLayout());
		panelCustom.add( panelLastPassageContainer,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			       GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			       new Insets(0, 0, 2, 0), 0, 0) );
		
		panelCustom.add( panelControl,  new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
		       GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
		       new Insets(0, 0, 0, 0), 0, 0) );

		// Runs last, after every control exists, so no event can reach a handler for a half-built
		// panel.
		addListeners();
	}

	/**
	 * Registers this object as listener on all six controls and tags each control with the command
	 * that actionPerformed dispatches on.
	 */
	private void addListeners()
	{
		buttonSideA.addActionListener( this );
		buttonSideA.setActionCommand( ACTION_PASSAGE_SIDE_A );
		
		buttonSideB.addActionListener( this );
		buttonSideB.setActionCommand( ACTION_PASSAGE_SIDE_B );
		
		checkBoxAllowPassageSideA.addActionListener( this );
		checkBoxAllowPassageSideA.setActionCommand( ACTION_ALLOW_PASSAGE_SIDE_A );
		checkBoxFreePassageSideA.addActionListener( this );
		checkBoxFreePassageSideA.setActionCommand( ACTION_FREE_PASSAGE_SIDE_A );
		
		checkBoxAllowPassageSideB.addActionListener( this );
		checkBoxAllowPassageSideB.setActionCommand( ACTION_ALLOW_PASSAGE_SIDE_B );
		checkBoxFreePassageSideB.addActionListener( this );
		checkBoxFreePassageSideB.setActionCommand( ACTION_FREE_PASSAGE_SIDE_B );

	}
	
	/**
	 * Subclass hooks, each invoked from actionPerformed only when the event carries that control's
	 * command.
	 */
	public abstract void actionPassageSideA( ActionEvent event );
	
	public abstract void actionPassageSideB( ActionEvent event );
	
	public abstract void actionAllowPassageSideA( ActionEvent event );
	
	public abstract void actionFreePassageSideA( ActionEvent event );
	
	public abstract void actionAllowPassageSideB( ActionEvent event );
	
	public abstract void actionFreePassageSideB( ActionEvent event );
	
	/**
	 * The superclass sees every event first; a command that matches none of the six constants gets
	 * no further handling here, and a null command is safe because equals is called on the
	 * constants.
	 */
	@Override
	public void actionPerformed( ActionEvent event )
	{
		super.actionPerformed( event );
		
		String action		= event.getActionCommand();
		
		if ( ACTION_PASSAGE_SIDE_A.equals( action ) )
		{
			actionPassageSideA( event );
		}
		else if ( ACTION_PASSAGE_SIDE_B.equals( action ) )
		{
			actionPassageSideB( event );
		}
		else if ( ACTION_ALLOW_PASSAGE_SIDE_A.equals( action ) )
		{
			actionAllowPassageSideA( event );
		}
		else if ( ACTION_FREE_PASSAGE_SIDE_A.equals( action ) )
		{
			actionFreePassageSideA( event );
		}
		else if ( ACTION_ALLOW_PASSAGE_SIDE_B.equals( action ) )
		{
			actionAllowPassageSideB( event );
		}
		else if ( ACTION_FREE_PASSAGE_SIDE_B.equals( action ) )
		{
			actionFreePassageSideB( event );
		}
	}
	
	/**
	 * Empties the inherited person fields, the last-passage field and all selection states;
	 * indicator colors and the connection message are left as they are.
	 */
	public void clearFields() 
	{
		textFieldName.setText( "" );
		textFieldElement.setText( "" );
		textFieldJob.setText( "" );
		textAreaPassport.setText( "" );
		textFieldDateFrom.setText( "" );
		textFieldDateTo.setText( "" );
		textFieldLastPassage.setText( "" );
		
		buttonSideA.setSelected( false );
		buttonSideB.setSelected( false );
		
		checkBoxAllowPassageSideA.setSelected( false );
		checkBoxAllowPassageSideB.setSelected( false );
		
		checkBoxFreePassageSideA.setSelected( false );
		checkBoxFreePassageSideB.setSelected( false );
	}
	
	/**
	 * Reads the live checkbox state, so the result reflects user clicks as well as programmatic
	 * changes.
	 */
	public boolean isAllowPassageSideA()
	{
		return checkBoxAllowPassageSideA.isSelected();
	}
	
	public boolean isFreePassageSideA()
	{
		return checkBoxFreePassageSideA.isSelected();
	}
	
	public boolean isAllowPassageSideB()
	{
		return checkBoxAllowPassageSideB.isSelected();
	}
	
	public boolean isFreePassageSideB()
	{
		return checkBoxFreePassageSideB.isSelected();
	}
	
	/**
	 * side must be non-null because equals is called on it. For SIDE_A the A label gets green or
	 * red and the B label is reset to the default control color, and for SIDE_B the reverse, so at
	 * most one indicator is lit at a time.
	 */
	public void activityLightSide( Side side, boolean isAvailable )
	{
		if ( !side.equals( Side.SIDE_UNKNOWN ) )
		{
			Component activityComponent = side.equals( Side.SIDE_A ) ? labelImageSideA : labelImageSideB;
			Component nonactiveComponent = !side.equals( Side.SIDE_A ) ? labelImageSideA : labelImageSideB;
			
			activityLight( isAvailable, activityComponent );
			
			nonactiveComponent.setBackground( SystemColor.control );
		}
		else
		{
			labelImageSideA.setBackground( SystemColor.control );
			labelImageSideB.setBackground( SystemColor.control );
		}
	}
	
	private void activityLight( boolean isAvailable, Component activityComponent )
	{
		Color color = isAvailable ? COLOR_PASSAGE_AVAILABLE : COLOR_PASSAGE_NOT_AVAILABLE;
		
		activityComponent.setBackground( color );
	}
	
	/**
	 * The raw status, null included, is cached before formatting so that setDeviceType can replay
	 * it. Example: device type "X" with status "ok" shows "X. ok"; a null status becomes empty and
	 * shows "X. ", and an empty device type shows the status alone.
	 */
	public void setConnectionStatus( boolean isAvailable, String status )
	{
		lastConnectionAvailable = isAvailable;
		lastConnectionStatus = status;
		
		Color	color	= isAvailable
			? COLOR_CONNECTION_AVAILABLE
			: COLOR_CONNECTION_NOT_AVAILABLE;
		
		status = ( status == null ) ? new String() : status;
		
		if ( ( deviceType != null ) && !deviceType.isEmpty() )
		{
			status = String.format( "%s. %s", deviceType, status );
		}
		
		textAreaConnectionStatus.setForeground( color );
		textAreaConnectionStatus.setText( status );
	}
	
	/**
	 * Redraws only when the value changes; null is stored as the empty string, and the cached
	 * status is passed back through setConnectionStatus so the shown prefix updates at once.
	 */
	public void setDeviceType( String deviceType )
	{
		if ( ( this.deviceType == null ) || !this.deviceType.equals( deviceType ) )
		{
			this.deviceType = ( deviceType != null ) ? deviceType : new String();
			
			setConnectionStatus( lastConnectionAvailable, lastConnectionStatus );
		}
	}
	
	/**
	 * Fixed at construction; the layout chosen in initGUI is not rebuilt if the field is later
	 * reassigned.
	 */
	public ComponentOrientation getSideOrientation()
	{
		return sideOrientation;
	}

}
