/*
 * Shows one of several screens for a conference, one per ConferenceState, and switches between
 * them when the state changes. A state change, usually requested through fireEvent with
 * CHANGE_CONFERENCE_EDITOR_STATE, goes through setConferenceState, then
 * fireConferenceStateChanged, then setControl, then fireControlChanged. That last step copies any
 * given properties into the new control's model and then shows its view. A view that is a Window
 * is opened on its own, and any other view is placed in the centre of this.gui. init must run
 * before any state change, because it fills stateControlMap and selects MAIN.
 */
package org.zalranix.npc.hall.conference;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.core.hall.engine.interfaces.Control;
import org.zalranix.npc.core.hall.engine.interfaces.Model;
import org.zalranix.npc.core.hall.engine.interfaces.View;
import org.zalranix.npc.core.hall.engine.relation.RelationComponent;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.hall.conference.control.ChoiceControl;
import org.zalranix.npc.hall.conference.control.CreationControl;
import org.zalranix.npc.hall.conference.control.EditingControl;
import org.zalranix.npc.hall.conference.control.MainControl;
import org.zalranix.npc.hall.conference.data.ConferenceState;

public class Conference extends ConferenceHelper
{
  private static final long serialVersionUID = 5727446598538389027L;
  
  /**
   * Filled only in init and emptied in destroy, so no state can be selected outside that span.
   */
  protected Map<ConferenceState, Control> stateControlMap;
  /**
   * Both stay null until init selects MAIN, and return to null in destroy.
   */
  protected ConferenceState conferenceState;
  protected Control control;
  
  public Conference()
  {
    this.stateControlMap = new Hashtable<ConferenceState, Control>();
    
    this.conferenceState = null;
    this.control = null;
  }
  
  public ConferenceState getConferenceState()
  {
    return this.conferenceState;
  }
  
  /**
   * Selecting the state that is already current does nothing, so any newProperties passed with it
   * are dropped.
   */
  public void setConferenceState(final ConferenceState newState, final Map<Object, Object> newProperties)
  {
    if (newState == null)
    {
      throw new IllegalArgumentException("New conference state is null.");
    }
    
    final ConferenceState oldState = getConferenceState();
    // newState is known to be non-null here, so a null oldState always counts as a change.
    if ((oldState == null && oldState != newState) || (oldState != null && oldState.equals(newState) == false))
    {
      // The lookup runs before the field is assigned, so an unmapped state throws and leaves the
      // current state and control unchanged.
      final Control foundControl = this.stateControlMap.get(newState);
      if (foundControl == null)
      {
        throw new IllegalArgumentException("New conference state is not associated with control.");
      }
      
      this.conferenceState = newState;
      
      fireConferenceStateChanged(oldState, newState, newProperties);
    }
  }
  
  public Control getControl()
  {
    return this.control;
  }
  
  /**
   * Equality is decided by equals, and an equal control is ignored together with its properties.
   */
  public void setControl(Control newControl, final Map<Object, Object> newProperties)
  {
    if (newControl == null)
    {
      throw new IllegalArgumentException("New control is null.");
    }
    
    final Control oldControl = getControl();
    if ((oldControl == null && oldControl != newControl) || (oldControl != null && oldControl.equals(newControl) == false))
    {
      this.control = newControl;
      
      fireControlChanged(oldControl, newControl, newProperties);
    }
  }
  
  /**
   * The old view's GUI is captured before anything is shown, so a previous window can be hidden
   * once the new view is in place.
   */
  private void fireControlChanged(Control oldControl, final Control newControl, final Map<Object, Object> newProperties)
  {
    Component getOldViewGUI = null;
    if (oldControl != null)
    {
      final View oldView = oldControl.getView();
      getOldViewGUI = oldView.getGUI();
    }
    
    if (newControl != null)
    {
      final Model model = newControl.getModel();
      // With a null map the model is left untouched, for example on the initial switch to MAIN.
      // Otherwise the properties are stored first, so the listeners notified by fireModelChanged
      // see the new values.
      if (newProperties != null)
      {
        model.putProperties(newProperties);
        model.fireModelChanged();
      }
      
      final View view = newControl.getView();
      final Component viewGUI = view.getGUI();
      if (viewGUI instanceof Window)
      {
        final Window viewWindow = (Window) viewGUI;
        
        final Object viewLocation = model.getPropertyValue("propertyCommonViewLocation");
        // The window is centred on this.gui unless the model holds a location property and the
        // previous view was also a window.
        if (viewLocation == null || !(getOldViewGUI instanceof Window))
        {
          viewWindow.setLocationRelativeTo(this.gui);
        }
        // Showing the window is queued on the Swing event thread, while the old window is hidden
        // straight away below.
        SwingUtilities.invokeLater(new Runnable()
        {
          @Override
          public void run()
          {
            viewWindow.setVisible(true);
          }
        });
      }
      else
      {
        // removeAll ensures that only the new view fills the centre. Layout, validation and
        // repaint then make the swap visible.
        this.gui.removeAll();
        this.gui.add(viewGUI, BorderLayout.CENTER);
        this.gui.doLayout();
        this.gui.validate();
        this.gui.repaint();
      }
      
      if (getOldViewGUI instanceof Window)
      {
        getOldViewGUI.setVisible(false);
      }
    }
    else
    {
      throw new IllegalArgumentException("New control is null.");
    }
  }
  
  private void fireConferenceStateChanged(final ConferenceState oldState, final ConferenceState newState, final Map<Object, Object> newProperties)
  {
    if (newState != null)
    {
      final Control newControl = this.stateControlMap.get(newState);
      setControl(newControl, newProperties);
    }
    else
    {
      throw new IllegalArgumentException("New conference state is null.");
    }
  }
  
  @Override
  public synchronized void init() throws WrongCurrentServiceStatus, ServiceStatusChangeException
  {
    // The base class runs first. If the database is unavailable, init throws before any control is
    // built, and the map stays empty.
    super.init();
    final boolean available = this.dbService.isAvailable();
    if (available == false)
    {
      throw new UnsupportedOperationException("Connection is not available");
    }
    // Each control gets this conference as its owner, so its events come back through fireEvent.
    this.stateControlMap.put(ConferenceState.MAIN, new MainControl(this, this.hallManagerLinkName, this.dbService, this.dbServiceLinkName));
    this.stateControlMap.put(ConferenceState.CHOICE, new ChoiceControl(this, this.hallManagerLinkName, this.dbService, this.dbServiceLinkName));
    this.stateControlMap.put(ConferenceState.CREATION, new CreationControl(this, this.hallManagerLinkName, this.dbService, this.dbServiceLinkName));
    this.stateControlMap.put(ConferenceState.EDITING, new EditingControl(this, this.hallManagerLinkName, this.dbService, this.dbServiceLinkName));
    
    // Every control is initialised before MAIN is selected, so its view and model exist when
    // fireControlChanged asks for them.
    for (final Control control : this.stateControlMap.values())
    {
      control.init();
    }
    
    setConferenceState(ConferenceState.MAIN, null);
  }
  
  @Override
  public synchronized void start() throws WrongCurrentServiceStatus, ServiceStatusChangeException
  {
    super.start();
    if (this.control != null)
    {
      final View view = this.control.getView();
      final Component viewGUI = view.getGUI();
      this.gui.add(viewGUI, BorderLayout.CENTER);
    }
  }
  
  @Override
  public synchronized void destroy() throws WrongCurrentServiceStatus, ServiceStatusChangeException
  {
    super.destroy();
    
    // After destroy the map is empty, so any later setConferenceState call throws the "not
    // associated with control" exception.
    this.gui = null;
    this.conferenceState = null;
    this.control = null;
    this.stateControlMap.clear();
  }
  
  @Override
  public void addEventListener(final String linkName, final EventListener eventListener, final SourceType sourceType, final Collection<EventType> eventMask)
  {
    // The linkName argument is not used. The listener is always registered under this conference's
    // own hallManagerLinkName.
    this.hallManager.addEventListener(this.hallManagerLinkName, eventListener, sourceType, eventMask);
  }
  
  @Override
  public void addRelation(final String linkName, final RelationComponent relationComponent, final SourceType sourceType)
  {
    // As with listeners, relations are always registered under hallManagerLinkName.
    this.hallManager.addRelation(this.hallManagerLinkName, relationComponent, sourceType);
  }
  
  @Override
  public void fireEvent(final String linkName, final Event event)
  {
    if (event == null)
    {
      throw new IllegalArgumentException("Event is null.");
    }
    
    final EventType eventType = event.getEventType();
    switch (eventType)
    {
      case CHANGE_CONFERENCE_EDITOR_STATE:
      {
        // message is { new state, optional properties map }
        final Object message = event.getMessage();
        if ((message instanceof Object[]) == false)
        {
          throw new IllegalArgumentException("Illegal event message: " + event.toString());
        }
        final Object[] arguments = (Object[]) message;
        // For example, the message {ConferenceState.EDITING, null} switches to the editing control
        // without changing its model. A length other than 2, or a wrong element type, is rejected.
        if (arguments.length == 2 && (arguments[0] instanceof ConferenceState) && (arguments[1] == null || arguments[1] instanceof Map))
        {
          final ConferenceState newState = (ConferenceState) arguments[0];
          final Map<Object, Object> newProperties = (Map) arguments[1];
          
          setConferenceState(newState, newProperties);
        }
        else
        {
          throw new IllegalArgumentException("Illegal event message: " + event.toString());
        }
        
        break;
      }
      
      default:
      {
        // Every event type other than a state change is forwarded unchanged to the hall manager
        // under hallManagerLinkName.
        this.hallManager.fireEvent(this.hallManagerLinkName, event);
        break;
      }
    }
  }
}
