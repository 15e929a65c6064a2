package org.zalranix.npc.faces.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.zalranix.npc.faces.helper.NPCFaceBankHeadLoggerHelper;

/**
 * Класс, обеспечивающий просмотр журнала событий.
 *
 */
public abstract class NPCFaceBankHeadLoggerGUI extends JPanel implements ActionListener
{
	/** Поле <tt>serialVersionUID</tt> - serialVersionUID */
	private static final long	serialVersionUID									= -6528251653641611415L;
	
	/** Константа <tt>SIZE_MINIMUM_WIDTH</tt> - Ширина кнопки */
	public static final int SIZE_MINIMUM_WIDTH = 150;

	/** Константа <tt>SIZE_MINIMUM_HEIGHT</tt> - Высота кнопки */
	public static final int SIZE_MINIMUM_HEIGHT = 60;

	/** Константа <tt>DISPLAYABLE_MESSAGES_COUNT</tt> - количество отображаемых сообщений */
	public static final int DISPLAYABLE_MESSAGES_COUNT = NPCFaceBankHeadLoggerHelper.PROPERTY_LOG_MESSAGES_COUNT;
	
	/** Константа <tt>MINIMUM_DISP_MESSAGES_COUNT</tt> - минимальное количество отображаемых сообщений в окне просмотра событий */
	public static final int MINIMUM_DISP_MESSAGES_COUNT = NPCFaceBankHeadLoggerHelper.MINIMUM_LOG_MESSAGES_COUNT;
	
	/** Константа <tt>IMAGE_LOG_VIEWER</tt> - иконка просмотра журнала событий */
	public static final String IMAGE_LOG_VIEWER = "/org/zalranix/npc/faces/resources/LogViewer.gif";
	
	/** Константа <tt>IMAGE_LOGO</tt> - иконка логотипа */
	public static final String IMAGE_LOGO = "/org/zalranix/npc/faces/resources/Logo.gif";
	
	/** Константа <tt>COLUMN_FIXED_WIDTH</tt> - фиксировання ширина колонок */ 
	public static final int COLUMN_FIXED_WIDTH = 120;
	
	
	/** Константа <tt>ACTION_VIEW_LOG</tt> - Действие "Просмотр журнала" */
	private final String ACTION_VIEW_LOG = "actionViewLog";
	
	
	
	/** Поле <tt>displayableMessagesCount</tt> - количество отображаемых сообщений */
	int displayableMessagesCount;

	
	/** 
	 * Конструктор.
	 */
	public NPCFaceBankHeadLoggerGUI()
	{
		super();
		try
		{
			// The limit starts from the helper's property constant and can be replaced later
			// through the setter.
			displayableMessagesCount = DISPLAYABLE_MESSAGES_COUNT;
	        initGUI();
       } 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/** 
	 * Построитель интерфейса.
	 * @throws Exception
	 */
	private void initGUI() throws Exception
	{
		// getResource returns null if the image is missing from the classpath, and the icon
		// constructor then fails; the constructor catches this.
		ImageIcon imageLogViewer = new ImageIcon(NPCFaceBankHeadLoggerGUI.class.getResource(IMAGE_LOG_VIEWER));
        JButton buttonViewLog = new JButton("Журнал", imageLogViewer);
        buttonViewLog.setActionCommand(ACTION_VIEW_LOG);
        buttonViewLog.addActionListener(this);
        
        Dimension size = new Dimension(SIZE_MINIMUM_WIDTH, SIZE_MINIMUM_HEIGHT);
		buttonViewLog.setPreferredSize(size);
		buttonViewLog.setMinimumSize(size);
		// Setting preferred, minimum and actual size to the same Dimension pins the button to
		// 150x60 in most layouts.
		buttonViewLog.setSize(size);
        
        // The panel gets the same size as its button, so the FlowLayout default gaps may clip it.
        // The overridden setSize raises smaller requests to at least 150x60.
        setPreferredSize(size);
		setMinimumSize(size);
		setSize(size);
        add(buttonViewLog);
	}


	/** 
	 * Геттер для displayableMessagesCount.
	 * @return displayableMessagesCount
	 */
	public int getDisplayableMessagesCount()
	{
		return displayableMessagesCount;
	}


	/** 
	 * Сеттер для displayableMessagesCount.
	 * @param displayableMessagesCount установлено значение displayableMessagesCount
	 */
	public void setDisplayableMessagesCount(int displayableMessagesCount)
	{
		this.displayableMessagesCount = displayableMessagesCount;
	}
	
	
	/** 
	 * Обработчик событий.
	 * @param event событие
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		String actionCommand = event.getActionCommand();
		if (ACTION_VIEW_LOG.equals(actionCommand))
			actionViewLog(event);
	}
	
	
	/** 
	 * Действие просмотра журнала событий.
	 * @param event событие
	 */
	public abstract void actionViewLog(ActionEvent event);

	/** 
	 * Переопределено для фиксирования размеров компоненты.
	 * @param width
	 * @param height
	 * @see java.awt.Component#setSize(int, int)
	 */
	@Override
	public void setSize(int width, int height)
	{
		// Both dimensions are clamped from below, so setSize(10, 10) yields 150x60. Larger sizes
		// pass unchanged. Only this two-int overload is overridden.
		width = Math.max(width, SIZE_MINIMUM_WIDTH);
		height = Math.max(height, SIZE_MINIMUM_HEIGHT);
		super.setSize(width, height);
	}
}
