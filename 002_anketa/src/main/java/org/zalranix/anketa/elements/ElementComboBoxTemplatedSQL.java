/*
 * Combo box whose SQL is a template, rebuilt from the root form's current item values just before
 * each refresh runs the query.
 */
package org.zalranix.anketa.elements;

public class ElementComboBoxTemplatedSQL extends ElementComboBoxSQL {
  
  protected String template;
  protected String[] specifiers;

  public ElementComboBoxTemplatedSQL(String desc, String _SQL, String[] _descArray, String[] _specifiers,
      String _repDesc, String _valDesc) {
    
    this(desc, _SQL, _descArray, _specifiers, _repDesc, _valDesc, true);
  }
  
  public ElementComboBoxTemplatedSQL(String desc, String _SQL, String[] _descArray, String[] _specifiers,
      String _repDesc, String _valDesc, boolean hasEmptyOption) {
    
    // The parent gets null SQL, and the raw text is kept as the template, so the real query exists
    // only after updateComponent fills it in.
    super(desc, null, _descArray, _repDesc, _valDesc, hasEmptyOption); 
    
    this.template = _SQL;
    this.specifiers = _specifiers;

  }
  
  public void updateComponent() {
    // This needs a root parent when the refresh runs, and the result overwrites SQL each time.
    SQL = Template.fillTemplate(template, specifiers, getRootParent().getItemCollection());
    super.updateComponent();
  }

  public String[] getSpecifiers() {
    return specifiers;
  }

  public void setSpecifiers(String[] specifiers) {
    this.specifiers = specifiers;
  }
  
}
