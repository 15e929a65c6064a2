/*
 * Carries out the group editor's actions against the database and pushes the results into
 * GroupModel, which notifies the views. Adding or removing a group writes through AdminDBManager
 * and then reloads the whole group map with updateGroups. As a result the model is replaced rather
 * than patched, and its selection is reset. Selection changes only update the model.
 */
package org.zalranix.npc.core.dbadmin.editor.group;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import org.zalranix.npc.core.db.npcdata.Group;
import org.zalranix.npc.core.dbadmin.editor.AdminDBManager;

public class GroupEngine {

	private AdminDBManager dbManager;
	private GroupModel model;
	
	public GroupEngine(
			AdminDBManager dbManager, 
			GroupModel model) {
		this.dbManager = dbManager;
		this.model = model;
	}

	public void updateGroups() {
		Map<Long, Group> groups = new HashMap<Long, Group>();
		// The map from selectGroups replaces the empty one just created. setGroups also clears the
		// model's selection.
		groups = dbManager.selectGroups();
		model.setGroups(groups);
	}

	public void actionSelectGroups(Collection<Long> selectedGroupIDs) {
		model.setSelectedGroups(selectedGroupIDs);
	}

	/**
	 * Uses the ids selected in the model and looks each one up in the current group map. After
	 * confirmation it deletes each selected group in turn and reloads the list once. Choosing the
	 * second button or closing the dialog changes nothing.
	 */
	public void actionRemoveGroup() {
		Map<Long, Group> groups = model.getGroups();
		Collection<Long> selectedPersonGroups = model.getSelectedGroups();
		
		Object[] options = { "\u0414\u0430", "\u041d\u0435\u0442" };
		int option = JOptionPane.showOptionDialog(
				null, 
				"\u0412\u044b \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0443\u0434\u0430\u043b\u0438\u0442\u044c \u0432\u044b\u0431\u0440\u0430\u043d\u043d\u044b\u0435 \u0433\u0440\u0443\u043f\u043f\u044b?", 
				"\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435", 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE, 
				null, 
				options, 
				options[0]);
		if(option == JOptionPane.OK_OPTION) {
			for(Long id : selectedPersonGroups) {
				Group group = groups.get(id);
				dbManager.delete(group);
			}
			updateGroups();
		}
	}

	/**
	 * Null or empty names are refused with a message dialog. Any other string, including one made
	 * only of blanks, is saved as a new group.
	 */
	public void actionAddGroup(String groupName) {
		if(groupName == null || groupName.isEmpty()) {
			String message = "\u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0433\u0440\u0443\u043f\u043f\u0443, \u043d\u0435 \u0437\u0430\u0434\u0430\u043d\u043e \u0438\u043c\u044f.";
			JOptionPane.showMessageDialog(
					null, 
					message, 
					"\u041e\u0448\u0438\u0431\u043a\u0430", 
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			Group group = new Group();
			group.setName(groupName);

			dbManager.saveOrUpdate(group);
			updateGroups();
		}
	}
}
