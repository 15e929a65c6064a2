/*
 * Concrete report generator component that can be instantiated; all lifecycle, UI and data-loading
 * behaviour is inherited unchanged from ReportGeneratorHelper.
 */
package org.zalranix.npc.components.ass.reportgenerator;

public class ReportGenerator extends ReportGeneratorHelper {

	private static final long serialVersionUID = 5656625899718670644L;

}
