package org.zalranix.anketa.engine;

import java.awt.Window;

/**
 * <p>Класс, определяющий набор элементов, которые удобно использовать
 * вместе. Добавляется к Renderer'у только как конейнер. При вызове addElement в
 * последний, все внутренние элементы наследники Element автоматически
 * добавляются к itemCollection контейнера. Панель можно получить
 * по getElementPanel(Class)</p>
 */
public abstract class ElementPanel extends AbstractAnketaElement
{
  /**
   * Both arguments may be null; they are passed unchanged to the base element.
   */
  public ElementPanel(Window inOwner, AnketaElement inParent)
  {
    super(inOwner, inParent);
  }

  public ElementPanel()
  {
    super();
  }
}
