/*
 * A list element whose SQL is regenerated from the template on every update, using values from the
 * root parent's item collection; ElementListSQL then runs it.
 */
package org.zalranix.anketa.elements;

public class ElementListTemplatedSQL extends ElementListSQL {

  protected String template, specifiers[];

  /** Конструктор. SQL строится из шаблона при обновлении. */
  public ElementListTemplatedSQL(ColumnDesc[] cn, String tmpl, String[] da, String[] spec) {
    super(cn, null, da);
    template = tmpl;
    specifiers = spec;
  }

  public void updateComponent() {
      // This overwrites SQL on every update, so a value passed to setSQL lasts only until the next
      // update.
      SQL = Template.fillTemplate(template, specifiers,
              getRootParent().getItemCollection());
    super.updateComponent();
  }

  public void setTemplateSQL(String templateSQL) {
    template = templateSQL;
  }

  public String[] getSpecifiers() {
    return specifiers;
  }

  public void setSpecifiers(String s[]) {
    specifiers = s;
  }

}
