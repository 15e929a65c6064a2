/*
 * Compares the class components of a standalone configurator with those of a project's
 * configurator, matching them by class name. For each pair whose versions differ, the private
 * checker tests whether the higher version can replace the lower one. If the checker throws
 * NPCCompareVersionException, listeners get conflict; otherwise they get update. Listeners must be
 * added before compareVersions runs, because events go only to those already registered. The
 * update and delete methods then act on a side chosen by the caller, copying descriptive fields,
 * version and link settings onto the same-named component.
 */
package org.zalranix.npc.configurator.engine.manager.compareversion;

import java.util.Map;
import java.util.Vector;

import org.zalranix.npc.configurator.data.Attribute;
import org.zalranix.npc.configurator.data.ClassComponent;
import org.zalranix.npc.configurator.data.Configurator;
import org.zalranix.npc.configurator.data.LinkAttribute;
import org.zalranix.npc.configurator.data.project.Project;
import org.zalranix.npc.configurator.exceptions.NPCCompareVersionException;

public class NPCVersionCompareManager {
	
	/**
	 * Standalone side of the comparison; compareVersions emits no events at all when this or its
	 * component list is null.
	 */
	private Configurator configurator;
	/**
	 * Other side; its configurator and component list must be non-null before compareVersions or
	 * any project-side update or delete is called.
	 */
	private Project project;
	private Vector<NPCVersionCompareListener> listeners;
	
	public NPCVersionCompareManager(Configurator configurator, Project project) {
		this.configurator = configurator;
		this.project = project;
		this.listeners = new Vector<NPCVersionCompareListener>();
	}
	
	/**
	 * The Vector keeps duplicates, so a listener added twice receives every event twice.
	 */
	public void addListener(NPCVersionCompareListener conflictListener) {
		listeners.add(conflictListener);
	}
	
	/**
	 * Сравнивает две версии конфигурации Проекта и Конфигуратора
	 */	
	public void compareVersions() {
		if (configurator == null) return;
		if (configurator.getClassComponents() == null) return;
		// Every configurator component is checked against every project component. Equal versions
		// match neither branch below, so such pairs produce no event even if their content
		// differs.
		for (ClassComponent cc1 : configurator.getClassComponents()) {
			for (ClassComponent cc2 : project.getConfigurator().getClassComponents()) {
				if (cc1.getClassName().equals(cc2.getClassName())) {
					try {
						if (cc1.getVersion()>cc2.getVersion()) {
							// The helper and the listeners take the higher version first, so the
							// pair is passed in version order, not in configurator/project order.
							compareVersions(cc1, cc2);
							update(cc1, cc2, "Компонент " + cc1 + "обновился");
						} else if (cc1.getVersion()<cc2.getVersion()) {
							compareVersions(cc2, cc1);
							update(cc2, cc1, "Компонент " + cc1 + "обновился");
						}
					} catch (NPCCompareVersionException e) {
						// The exception carries the pair in higher/lower order, the order the
						// listeners take.
						conflict(e.getUpperVersionClassComponent(), e.getLowerVersionClassComponent(), e.getDescription());
					}
				}
			}
		}
	}
	
	/**
	 * Метод сравнения двух версий компонентных классов xClassComponent (старая версия) и yClassComponent (новая версия)
	 * @param xClassComponent - компонент меньшей версии
	 * @param yClassComponent - компонент большей версии
	 */
	private void compareVersions(ClassComponent yClassComponent, ClassComponent xClassComponent) throws NPCCompareVersionException {
		// Checks run in a fixed order and the first failure throws, so each pair reports at most
		// one reason. Each incoming link of the lower version must exist by name in the higher
		// version with an equal interface name.
		for (LinkAttribute xLink: xClassComponent.getInLinkAttributes().values()) {
			if (!yClassComponent.getInLinkAttributes().containsKey(xLink.getName())) throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! В старшей версии отсутствует входящяя связь " + xLink.getName());
			LinkAttribute yLink = yClassComponent.getInLinkAttributes().get(xLink.getName());
			if (!xLink.getInterfaceName().equals(yLink.getInterfaceName())) throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! Во входящей связи " + xLink.getName() + " различаются интерфейсы.");
			// With both counts positive, lower 3 against higher 2 fails, and lower 2 against
			// higher 3 passes. A higher count of 0 (unlimited) passes any lower count. A lower 0
			// against a higher positive count fails on the next check, which exists only for
			// incoming links.
			if ((xLink.getLinksNumber() != yLink.getLinksNumber())&&(xLink.getLinksNumber() > 0) && (yLink.getLinksNumber() > 0)) if (xLink.getLinksNumber() > yLink.getLinksNumber()) throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! Во входящей связи " + xLink.getName() + " старшая версия не обеспечивает необходимое количество связей (" + yLink.getLinksNumber() +")");
			// 0 означает неограниченное количество связей
			if ((xLink.getLinksNumber() != yLink.getLinksNumber()) && (xLink.getLinksNumber() == 0) && (yLink.getLinksNumber() > 0)) throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! Во входящей связи " + xLink.getName() + " старшая версия не обеспечивает необходимое количество связей (неограничено)");
		}
		// Outgoing links get the same name and interface checks, but only the both-positive count
		// rule, so a lower 0 against a higher 5 passes here.
		for (LinkAttribute xLink: xClassComponent.getOutLinkAttributes().values()) {
			if (!yClassComponent.getOutLinkAttributes().containsKey(xLink.getName())) throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! В старшей версии отсутствует входящяя связь " + xLink.getName());
			LinkAttribute yLink = yClassComponent.getOutLinkAttributes().get(xLink.getName());
			if (!xLink.getInterfaceName().equals(yLink.getInterfaceName())) throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! В исходящей связи " + xLink.getName() + " различаются интерфейсы.");
			if ((xLink.getLinksNumber() != yLink.getLinksNumber()) && (xLink.getLinksNumber() > 0) && (yLink.getLinksNumber() > 0)) if (xLink.getLinksNumber() > yLink.getLinksNumber()) throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! В исходящей связи " + xLink.getName() + " старшая версия не обеспечивает необходимое количество связей ("+yLink.getLinksNumber() +")");
		}
		// Properties are matched only by name; their types and values are not compared.
		for (Attribute xAttribute: xClassComponent.getAttributes().values()) {
			if (!yClassComponent.getAttributes().containsKey(xAttribute.getName())) throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! В старшей версии свойство " + xAttribute.getName());
		}
		// Links that appear only in the higher version are allowed when nullable; a new
		// non-nullable incoming link blocks the update.
		for (LinkAttribute yLink: yClassComponent.getInLinkAttributes().values()) {
			if (!xClassComponent.getInLinkAttributes().containsKey(yLink.getName()))
				if (!yLink.isNullable())
					throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! В старшей версии появилась новая обязательная входящая связь " + yLink.getName());
		}
		for (LinkAttribute yLink: yClassComponent.getOutLinkAttributes().values()) {
			if (!xClassComponent.getOutLinkAttributes().containsKey(yLink.getName()))
				if (!yLink.isNullable())
					throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! В старшей версии появилась новая обязательная исходящая связь " + yLink.getName());
		}
		// A new property is allowed if it is nullable or has a non-null default; either condition
		// is enough.
		for (Attribute yAttribute: yClassComponent.getAttributes().values()) {
			if (!xClassComponent.getAttributes().containsKey(yAttribute.getName()))
				if (!yAttribute.isNullable() && yAttribute.getDefaultValue()==null)
					throw new NPCCompareVersionException(yClassComponent, xClassComponent, "Обновление не возможно! В старшей версии появилось новое обязательное свойство " + yAttribute.getName());
		}
	}
	
	/**
	 * The first argument is the higher version. An exception from a listener propagates out of
	 * compareVersions and stops the remaining pairs.
	 */
	private void conflict(ClassComponent xClassComponent, ClassComponent yClassComponent, String con) {
		for (NPCVersionCompareListener listener: listeners) listener.conflict(xClassComponent, yClassComponent, con);
	}
	
	private void update(ClassComponent xClassComponent, ClassComponent yClassComponent, String con) {
		for (NPCVersionCompareListener listener: listeners) listener.update(xClassComponent, yClassComponent, con);
	}
	
	/**
	 * Обновляет Конфигуратор
	 */
	public void updateConfiguratorClassComponent(ClassComponent cc) {
		// Only the first same-named component is updated in place from cc; if no name matches,
		// nothing changes.
		for (ClassComponent cc2: configurator.getClassComponents()) {
			if (cc2.getClassName().equals(cc.getClassName())) {
				updateClassComponent(cc2, cc);
				break;
			}
		}
	}
	
	/**
	 * Обновляет Проект
	 */
	public void updateProjectClassComponent(ClassComponent cc) {
		// Same lookup as the configurator variant, but against the project's component list.
		for (ClassComponent cc2: project.getConfigurator().getClassComponents()) {
			if (cc2.getClassName().equals(cc.getClassName())) {
				updateClassComponent(cc2, cc);
				break;
			}
		}
	}
	
	public void deleteProjectClassComponent(ClassComponent cc) {
		project.getConfigurator().delClassComponent(cc);
	}
	
	public void deleteConfiguratorClassComponent(ClassComponent cc) {
		configurator.delClassComponent(cc);
	}
	
	/**
	 * x is the target changed in place and y the source; the class name is not copied, so the
	 * pairing by name stays the same.
	 */
	private void updateClassComponent(ClassComponent x, ClassComponent y) {
		x.setDescription(y.getDescription());
		x.setGroups(y.getGroups());
		x.setHelpMessage(y.getHelpMessage());
		x.setVersion(y.getVersion());
		updateLinks(x.getInLinkAttributes(), y.getInLinkAttributes());
		updateLinks(x.getOutLinkAttributes(), y.getOutLinkAttributes());
		// Unlike the link calls, this call passes the source map first, matching the (yattr,
		// xattr) parameter order.
		updateAttributes(y.getAttributes(), x.getAttributes());
	}
	
	private void updateAttributes(Map<String, Attribute> yattr, Map<String, Attribute> xattr) {
		
	}
	
	/**
	 * Each target link is paired with the source link of the same name, and the source settings
	 * are copied onto it.
	 */
	private void updateLinks(Map<String, LinkAttribute> xlinks, Map<String, LinkAttribute> ylinks) {
		for (LinkAttribute xLink: xlinks.values()) {
			LinkAttribute yLink = ylinks.get(xLink.getName());
			updateLinkAttribute(xLink, yLink);
		}
		for (LinkAttribute yLink: ylinks.values()) {
			if (!xlinks.containsKey(yLink.getName())) {
				
			}
		}
	}
	
	/**
	 * Name and interface name are left as they are, so the link keeps the identity that the
	 * comparison checks rely on.
	 */
	private void updateLinkAttribute(LinkAttribute x, LinkAttribute y) {
		x.setDescription(y.getDescription());
		x.setHelpMessage(y.getHelpMessage());
		x.setLinksNumber(y.getLinksNumber());
		x.setNullable(y.isNullable());
	}
	
}
