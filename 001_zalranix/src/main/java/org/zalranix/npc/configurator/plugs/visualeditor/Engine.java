package org.zalranix.npc.configurator.plugs.visualeditor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Instance;
import org.zalranix.npc.configurator.data.project.InstanceComponent;
import org.zalranix.npc.configurator.data.project.Link;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.data.project.ProjectComponent;
import org.zalranix.npc.configurator.data.project.Property;
import org.zalranix.npc.configurator.data.project.PropertyFactory;
import org.zalranix.npc.configurator.plugs.visualeditor.jgraph.CellsPack;
import org.zalranix.npc.configurator.plugs.visualeditor.jgraph.ContainerBounds;
import org.zalranix.npc.configurator.plugs.visualeditor.jgraph.GraphRail;

/**
 * Обработка логики, связанной с поддержкой системы визуальных компонентов 
 */
public class Engine
{

	/**
	 * Имена свойст прямоугольника компонента 
	 */
	private static final String 
		PROPERTYNAME_POSITION_X = "PositionX",
		PROPERTYNAME_POSITION_Y = "PositionY",
		PROPERTYNAME_SIZE_HEIGHT = "SizeHeight",
		PROPERTYNAME_SIZE_WIDTH = "SizeWidth";
	
	/**
	 * Size given to a cell whose component has no stored position.
	 */
	private static final Integer
		DEFAULT_WIDTH = 200,
		DEFAULT_HEIGHT = 100;
		
	/**
	 * Определение контейнеров - визуальных составляющих проекта
	 * @param project проект, в котором искать 
	 * @return список визуальных контейнеров
	 */
	public static List<ProjectComponent> detectVisualContainers( Project project )
	{
		List<ProjectComponent> visualContainers = new ArrayList<ProjectComponent>();
		//проход по инстанциям
		for( Instance instance : project.getInstances())
			//проход по компонентам инстанции
			for( InstanceComponent instanceComponent : instance.getInstanceComponents().values() )
			{
				// A component counts as a container when any of its class's outgoing link
				// attributes uses the NPCFaceComponent interface; the loop stops at the first
				// match.
				Map<String, LinkAttribute> outLinkAttributes = instanceComponent.getClassComponent().getOutLinkAttributes();
				Iterator<LinkAttribute> it = outLinkAttributes.values().iterator();
				boolean container = false;
				while( !container && it.hasNext() )
				{
					LinkAttribute attribute = it.next();
					if( NPCFaceComponent.class.getCanonicalName().equals( attribute.getInterfaceName() ) )
						container = true; 
				}
				if( container )
					visualContainers.add( instanceComponent );
			}
		return visualContainers;
	}
	
	/**
	 * Идентификация компонентов, связанных с компонентом-контейнером
	 * @param visualContainer компонент-контейнер
	 * @return связанные визуальные компоненты по их полным именам
	 */
	public static Map<String, ProjectComponent> detectLinkedVisualComponents( ProjectComponent visualContainer )
	{
		// Keyed by full name in link order; two linked components with the same full name keep
		// only the last one.
		Map<String, ProjectComponent> linkedVisualComponents = new LinkedHashMap<String, ProjectComponent>();
		Collection<Link> outLinks = visualContainer.getOutLinks();
		for( Iterator<Link> it = outLinks.iterator(); it.hasNext(); )
		{
			Link link = it.next();
			if( NPCFaceComponent.class.getCanonicalName().equals( link.getOutLinkAttribute().getInterfaceName() ) )
			{
				ProjectComponent linkedComponent = link.getInProjectComponent();
				linkedVisualComponents.put( linkedComponent.getFullName(), linkedComponent );
			}
		}
		return linkedVisualComponents;
	}
	
	/**
	 * Получить информацию о местоположении и размерах визуального компонента
	 * @param visualComponent визуальный компонент
	 * @return положение и размеры визуального компонента в виде стандартного класса Java Rectangle,
	 * либо null, если положение не задано
	 */
	public static Rectangle getComponentBounds( ProjectComponent visualComponent )
	{
		Rectangle r = null;
		Integer x, y, w, h;
		x = y = w = h = null;
		
		Map<String, Property> props = visualComponent.getProperties();
		Property propertyX = props.get( PROPERTYNAME_POSITION_X );
		Property propertyY = props.get( PROPERTYNAME_POSITION_Y );
		Property propertyW = props.get( PROPERTYNAME_SIZE_WIDTH );
		Property propertyH = props.get( PROPERTYNAME_SIZE_HEIGHT );		
		
		if( propertyX != null && propertyX.getValue() != null )
			x = new Integer( propertyX.getValue().toString() );
		
		if( propertyY != null && propertyY.getValue() != null)
			y = new Integer( propertyY.getValue().toString() );
		
		if( propertyW != null && propertyW.getValue() != null)
			w = new Integer( propertyW.getValue().toString() );
		
		if( propertyH != null && propertyH.getValue() != null)
			h = new Integer(  propertyH.getValue().toString() );
		
		// Without both X and Y the result is null; with a position but no complete size, the
		// rectangle has zero width and height.
		if( x != null && y != null )
		{
			if( w != null && h != null )
				r = new Rectangle( x, y, w, h );
			else
				r = new Rectangle( new Point( x, y ) );
		}
			
		return r;
	}
		
	/**
	 * Генерация из списка визуальных компонентов (визуальных составляющих проекта) списка ячеек для JGraph 
	 * @param projectComponentsList список визуальных компонентов проекта
	 * @return упакованные ячейки
	 */
	public static CellsPack createCells( List<ProjectComponent> projectComponentsList )
	{
		List<DefaultGraphCell> cells = new ArrayList<DefaultGraphCell>();
		AttributeMap cellAttributeMap = new AttributeMap();

		for( ProjectComponent pc : projectComponentsList )
		{
			DefaultGraphCell cell = new DefaultGraphCell( pc );
			AttributeMap cellAttributes = new AttributeMap();
			Rectangle bounds = getComponentBounds( pc );
			if( bounds == null )
				bounds = new Rectangle( DEFAULT_WIDTH, DEFAULT_HEIGHT );
			//Увеличим размеры на единичку (при сохранении вычитается обратно)
			++bounds.height;
			++bounds.width;
			GraphConstants.setBounds( cellAttributes, bounds );
			cellAttributeMap.put( cell, cellAttributes );
			
			cells.add( cell );
		}		
				
		return new CellsPack( cells, cellAttributeMap );
	}
	
	/**
	 * Установка свойств на основании инфы из jgraph
	 */
	public static void setPropertiesToComponents( JGraph graph )
	{
		Object[] roots = graph.getRoots();
		for( Object root : roots )
		{
			DefaultGraphCell cell = (DefaultGraphCell)root;
			Object userObject = cell.getUserObject();
			if( userObject instanceof ProjectComponent )
			{
				ProjectComponent pc = (ProjectComponent)userObject;
				AttributeMap cellAttributes = cell.getAttributes();
				// Assumes every root holding a ProjectComponent has bounds set, which createCells
				// always does.
				Rectangle2D cellBounds = (Rectangle2D)cellAttributes.get( GraphConstants.BOUNDS );
				//Создадим Properties для записи значений...
				Property propertyX = PropertyFactory.create( PROPERTYNAME_POSITION_X );
				Property propertyY = PropertyFactory.create( PROPERTYNAME_POSITION_Y );
				Property propertyW = PropertyFactory.create( PROPERTYNAME_SIZE_WIDTH );
				Property propertyH = PropertyFactory.create( PROPERTYNAME_SIZE_HEIGHT );
				//Проставим им значения...
				propertyX.setValue( (int)cellBounds.getX() );
				propertyY.setValue( (int)cellBounds.getY() );
				propertyW.setValue( (int)cellBounds.getWidth() - 1 );
				propertyH.setValue( (int)cellBounds.getHeight() - 1 );// !!! вычтем бо при последующей загрузке увеличили на единицу
				//Заполним свойства информацией...
				if( pc.containsAttribute( PROPERTYNAME_POSITION_X ) )
					pc.addProperty( propertyX );
				if( pc.containsAttribute( PROPERTYNAME_POSITION_Y ) )
					pc.addProperty( propertyY );
				if( pc.containsAttribute( PROPERTYNAME_SIZE_WIDTH ) )
					pc.addProperty( propertyW );
				if( pc.containsAttribute( PROPERTYNAME_SIZE_HEIGHT ) )
					pc.addProperty( propertyH );
			}
		}
	}
	
	/**
	 * Удалить характеристики размеров из компонентов в списке
	 * @param projectComponents список компонентов для работы
	 */
	public static void removePropertiesFromComponents( List<ProjectComponent> projectComponents )
	{
		// Drops all four geometry properties, so getComponentBounds will then return null and the
		// cell will get the default size.
		for( ProjectComponent cmp : projectComponents )
		{
			Map<String, Property> props = cmp.getProperties();
			props.remove( PROPERTYNAME_POSITION_X );
			props.remove( PROPERTYNAME_POSITION_Y );
			props.remove( PROPERTYNAME_SIZE_WIDTH );
			props.remove( PROPERTYNAME_SIZE_HEIGHT );
		}
	}
	
	/**
	 * Константы доавбления рельс
	 */
	public static final int
		RAIL_VERTICAL = 0,
		RAIL_HORIZONTAL = 1;
	
	/**
	 * Размер и шаг стандартных рельс
	 */
	private static final int
		RAIL_SIZE = 1,
		RAIL_CREATE_STEP = 50;
		
	/**
	 * Найти координаты для нового рельса
	 * @param railsCoodrs список координат (по сути X или Y) для ранее уже добавленных рельс
	 * @return свободная координата X или Y для новой рельсы
	 */
	private static int findPlaceForRail( List<Integer> railsCoodrs )
	{
		// Tries 50, 100, 150 and so on and returns the first coordinate no rail occupies: with
		// rails at 50 and 100, the new one goes at 150. Only exact multiples of the step are
		// checked.
		int railCoord = RAIL_CREATE_STEP;
		boolean found = false;
		while( !found )
		{
			if( railsCoodrs.contains( railCoord ) )
				//уже есть
				railCoord += RAIL_CREATE_STEP;
			else
				found = true;
		}
		return railCoord;
	}
	
	/**
	 * Добавление рельсы 
	 * @param graph - графическая панель, куда добавляем
	 */
	public static DefaultGraphCell addRail( JGraph graph, int railOrientation, List<DefaultGraphCell> rails )
	{
		List<Integer> verticalRailsXs = new ArrayList<Integer>();
		List<Integer>  horizontalRailsYs = new ArrayList<Integer>();
		
		//Собрать уже имеющиеся рельсы...
		for( DefaultGraphCell rail : rails )
		{
			Rectangle2D bounds = GraphConstants.getBounds( rail.getAttributes() );
			// Orientation is inferred from a one-pixel dimension: height 1 means horizontal, width
			// 1 means vertical; rails of any other size are ignored.
			if( (int)bounds.getHeight() == RAIL_SIZE )
				horizontalRailsYs.add( (int)bounds.getY() );
			else if( (int)bounds.getWidth() == RAIL_SIZE )
				verticalRailsXs.add( (int)bounds.getX() );
		}
		
		AttributeMap cellAttributeMap = new AttributeMap();				
		DefaultGraphCell cell = new DefaultGraphCell( new GraphRail( railOrientation ) );
		AttributeMap cellAttributes = new AttributeMap();
		Rectangle visibleRect = graph.getVisibleRect();
		Rectangle bounds;
		switch( railOrientation )
		{
		case RAIL_VERTICAL:
			// A vertical rail spans the full visible height from the top and can be dragged only
			// along X; a horizontal rail is the mirror case.
			bounds = new Rectangle( findPlaceForRail( verticalRailsXs ), 0, RAIL_SIZE, (int)visibleRect.getHeight() );
			GraphConstants.setMoveableAxis( cellAttributes, GraphConstants.X_AXIS );
			break;
		case RAIL_HORIZONTAL:
			bounds = new Rectangle( 0, findPlaceForRail( horizontalRailsYs ), (int)visibleRect.getWidth(), RAIL_SIZE );
			GraphConstants.setMoveableAxis( cellAttributes, GraphConstants.Y_AXIS );
			break;
		default:
			// An unknown orientation adds nothing and returns null.
			return null;
		}
		// Rails cannot be resized by the user; resizeRails restores their length.
		GraphConstants.setSizeable( cellAttributes, false );				
		GraphConstants.setBounds( cellAttributes, bounds );
		cellAttributeMap.put( cell, cellAttributes );

		graph.getGraphLayoutCache().insert( new Object[]{ cell }, cellAttributeMap, null, null );
		
		return cell;
	}
	
	/**
	 * Получить габариты и положение ячейки 
	 * @param cell ячейка 
	 * @return габариты и положение
	 */
	public static Rectangle2D getCellBounds( DefaultGraphCell cell )
	{
		return GraphConstants.getBounds( cell.getAttributes() );
	}
	
	/**
	 * Добавление границ контейнера 
	 * @param graph - графическая панель, куда добавляем
	 */
	public static DefaultGraphCell addContainerBounds( JGraph graph, Rectangle2D bounds )
	{
		AttributeMap cellAttributeMap = new AttributeMap();
		AttributeMap cellAttributes = new AttributeMap();
		DefaultGraphCell boundsCell = new DefaultGraphCell( new ContainerBounds( bounds ) );
		 
		GraphConstants.setBounds( cellAttributes, bounds );				
		// The bounds cell is fixed and cannot be selected, so the user cannot drag it; only
		// setContainerBounds changes it.
		GraphConstants.setMoveable( cellAttributes, false );
		GraphConstants.setSelectable( cellAttributes, false );

		cellAttributeMap.put( boundsCell, cellAttributes );
		graph.getGraphLayoutCache().insert( new Object[]{ boundsCell }, cellAttributeMap, null, null );
		
		return boundsCell;
	}
	
	/**
	 * Отреагировать на возможное изменение параметров ячейки границ
	 * @param graph графическая панель
	 * @param bounds текущие границы панели
	 * @param boundsCell ячейка границ
	 */
	public static void setContainerBounds( JGraph graph, Rectangle2D bounds, DefaultGraphCell boundsCell )
	{
		AttributeMap attributes = new AttributeMap();
		GraphConstants.setBounds( attributes, bounds );
		// editCell goes through the layout cache so the change is shown and can be undone like
		// other edits.
		graph.getGraphLayoutCache().editCell( boundsCell, attributes );
	}
	
	/**
	 * Скорректировать габариты рельс в зависимости от текущих размеров контейнера
	 * @param graph графическая панель
	 * @param rails текущие рельсы (в виде списка ячеек DefaultGraphCell)
	 */
	public static void resizeRails( JGraph graph, List<DefaultGraphCell> rails )
	{
		for( DefaultGraphCell railCell : rails )
		{
			Object cellUserObject = railCell.getUserObject();
			if( cellUserObject instanceof GraphRail )
			{
				GraphRail graphRail = (GraphRail)cellUserObject;
				AttributeMap attributes = railCell.getAttributes();
				Rectangle2D bounds = GraphConstants.getBounds( attributes );
				// Rails with neither orientation keep their current bounds, rounded down to whole
				// pixels.
				Rectangle newBounds = new Rectangle( (int)bounds.getX(), (int)bounds.getY(), (int)bounds.getWidth(), (int)bounds.getHeight() );
				if( graphRail.getRailOrientation() == RAIL_VERTICAL )
					newBounds = new Rectangle( (int)bounds.getX(), 0, 1, (int)graph.getVisibleRect().getHeight());
				else if( graphRail.getRailOrientation() == RAIL_HORIZONTAL )
					newBounds = new Rectangle( 0, (int)bounds.getY(), (int)graph.getVisibleRect().getWidth(), 1 );
				
				AttributeMap newAttributes = new AttributeMap();
				GraphConstants.setBounds( newAttributes, newBounds );
				graph.getGraphLayoutCache().editCell( railCell, newAttributes );
			}
		}
	}
	
	/**
	 * Вынести все рельсы на верхний уровень
	 * @param graph графическая панель
	 * @param rails текущие рельсы (в виде списка ячеек DefaultGraphCell)
	 */
	public static void moveRailsToTop( JGraph graph, List<DefaultGraphCell> rails )
	{
		// Rails go in front of the component cells so they stay visible and can be grabbed over
		// them.
		graph.getGraphLayoutCache().toFront( rails.toArray() );
	}
	
	/**
	 * Переместить границы совсем на верх
	 * @param graph графическая панель
	 * @param boundsCell ячейка границ
	 */
	public static void moveBoundsCellToTop( JGraph graph, DefaultGraphCell boundsCell )
	{
		// Called separately from moveRailsToTop; whichever runs last ends up in front.
		graph.getGraphLayoutCache().toFront( new Object[]{ boundsCell } );
	}
	
}
