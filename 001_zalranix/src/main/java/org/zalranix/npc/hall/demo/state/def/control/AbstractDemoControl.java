/*
 * Declares what a demo screen controller must handle: wiring in its view and model, the input
 * events it reacts to, and the appearance settings that Demo.start pushes into it after
 * construction.
 */
package org.zalranix.npc.hall.demo.state.def.control;

import java.awt.Color;
import java.awt.Font;

import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallTheme;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.hall.demo.state.def.model.AbstractDemoModel;
import org.zalranix.npc.hall.demo.state.def.view.AbstractDemoView;

public interface AbstractDemoControl {

	/**
	 * Demo.start calls this right after creating the control and before any of the setters.
	 */
	public void init();

	//==== INJECT VIEW/MODEL/CONTROL ====
	
	public void setView( AbstractDemoView abstractDemoView);
	
	public void setModel( AbstractDemoModel abstractDemoModel);

	//==== INPUT EVENTS ====
	public void setTimer(int time);

	public void setTheme(HallTheme theme);

	public void starResultDemo();

	public void stopResultDemo();

	public void addPerson();

	public void addRegPerson(HallPerson hallPerson);

	public void delPerson();

	public void delRegPerson();

	public void addVoiceYes();

	public void addVoiceNo();

	public void addVoiceXZ();

	public void addVoiceSilently();

	public void setSystemState(SystemState systemState);
	
	/**
	 * Receives the font that Demo assembles from the DemoHelper name, style and size fields.
	 */
	public void setDefFont(Font font);
		
	public void setBackgroundColor(Color backgroundColor);
	
	public void setForegroundColor(Color foregroundColor);

	/**
	 * This takes a primitive, so Demo's Boolean field is unboxed at the call, and this applies to
	 * setIsProcentVoice as well.
	 */
	public void setIsProcentTime(boolean isProcentTime);
	
	public void setIsProcentVoice(boolean isProcentVoice);

	public void setAnimationImage(String animationImage);
	
	public void setImage(String image);
}
