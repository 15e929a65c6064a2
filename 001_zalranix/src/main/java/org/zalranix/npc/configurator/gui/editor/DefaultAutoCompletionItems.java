/*
 * Keeps its own lowercased copy of the completion words and returns those that start with the
 * lowercased query, sorted. Matching ignores case, but the results come back lowercase.
 */
package org.zalranix.npc.configurator.gui.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultAutoCompletionItems implements CompletionItems {

	private String[] completions;

	public DefaultAutoCompletionItems() {
		this(new String[] {});
	}

	public DefaultAutoCompletionItems(String[] completions) {
		if (completions != null) {
			// Copies the array first, so lowercasing the items below leaves the caller's array
			// unchanged.
			this.completions = Arrays.copyOf(completions, completions.length);
		} else {
			this.completions = null;
		}

		if (completions != null) {
			for (int i = 0; i < this.completions.length; i++) {
				this.completions[i] = this.completions[i].toLowerCase();
			}
		}
	}

	@Override
	public String[] getCompletionItems(String match) {
		List<String> m = new ArrayList<String>();
		// Example: items {"move", "look"} with query "MO" become "mo", so only "move" matches.
		match = match.toLowerCase();
		for (String element : completions) {
			if (element.startsWith(match)) {
				m.add(element);
			}
		}

		String[] matches = new String[m.size()];

		for (int i = 0; i < m.size(); i++) {
			matches[i] = m.get(i);
		}

		Arrays.sort(matches);

		return matches;
	}

	public String[] getCompletions() {
		if (completions != null) {
			// Returns a copy, so callers cannot change the stored words.
			return Arrays.copyOf(completions, completions.length);
		}
		return null;
	}

	/**
	 * Like the constructor, this stores the items lowercased so they match the lowercased query.
	 */
	public void setCompletions(String[] completions) {
		if (completions != null) {
			this.completions = Arrays.copyOf(completions, completions.length);
			for (int i = 0; i < this.completions.length; i++) {
				this.completions[i] = this.completions[i].toLowerCase();
			}
		} else {
			this.completions = null;
		}
	}
}
