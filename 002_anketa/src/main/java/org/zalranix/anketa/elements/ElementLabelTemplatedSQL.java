/*
 * A label whose SQL is rebuilt from the template before every update, with the specifiers filled
 * from the root parent's item collection; the inherited update then runs it.
 */
package org.zalranix.anketa.elements;

public class ElementLabelTemplatedSQL extends ElementLabelSQL {

  protected String template, specifiers[];

  /** Конструктор */
  public ElementLabelTemplatedSQL(String desc, String tmpl, String spec[]) {
    super(desc, null);
    template = tmpl;
    specifiers = spec;
  }

  public void updateComponent() {
    SQL = Template.fillTemplate(template, specifiers,
        getRootParent().getItemCollection());
    super.updateComponent();
  }

  public String[] getSpecifiers() {
    return specifiers;
  }

  public void setSpecifiers(String s[]) {
    specifiers = s;
  }

}
