/*
 * Builds a bordered panel with a centred bold title, a bold password field and equally sized Ok
 * and Отмена buttons stacked in one column, and leaves the actual code check to subclasses. Enter
 * in the field or the Ok button reads the field and calls the abstract checkPassword(String),
 * clearing the field only when it returns true. Escape and the cancel button just clear the field.
 * The constructor builds the components before attaching listeners, since the listeners are
 * registered on those fields.
 */
package org.zalranix.npc.faces.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.zalranix.npc.core.gui.UI;

public abstract class NPCFaceCodeGUI extends JPanel {

	private static final long serialVersionUID = -1523013481375687402L;
	/*
	 * Надпись с названием устройства
	 */
	private JLabel title;
	/*
	 * Поле ввода кода
	 */
	private JPasswordField code;
	/*
	 * Кнопки ок/cancel
	 */
	private JButton ok, cancel;
	
	public NPCFaceCodeGUI() {
		// true asks the JPanel for double buffering.
		super(true);
		
		initGUI();
		
		initActions();
	}

	/*
	 * Инициализация компонентов на панели
	 */
	private void initGUI() {
		title = new JLabel();
		title.setHorizontalAlignment(SwingConstants.CENTER);
		Font titleFont = title.getFont();
		titleFont = UI.convertToBold(titleFont);
		title.setFont(titleFont);
		
		code = new JPasswordField();
		Font codeFont = code.getFont();
		codeFont = UI.convertToBold(codeFont);
		code.setFont(codeFont);
		
		ok = new JButton("Ok");
		cancel = new JButton("Отмена");
		// Приведем размеры кнопок к одному
		Dimension okPreferSize = ok.getPreferredSize();
		Dimension cancelPreferSize = cancel.getPreferredSize();
		// Both buttons get the larger width and the larger height of the two, e.g. Ok at 40x26 and
		// cancel at 75x26 both become 75x26.
		Dimension finalPreferSize = new Dimension(Math.max(okPreferSize.width, cancelPreferSize.width), 
				Math.max(okPreferSize.height, cancelPreferSize.height));
		
		ok.setPreferredSize(finalPreferSize);
		cancel.setPreferredSize(finalPreferSize);
		// Добавим кнопки на панель
		JPanel keys = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		keys.add(ok);
		keys.add(cancel);
		
		// Настроим расположение компонентов
		setLayout(new GridBagLayout());
		// Raised bevel on the outside, 8-pixel empty padding on the inside.
		Border emptyBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);
		Border bevelBorder = BorderFactory.createRaisedBevelBorder();
		setBorder(BorderFactory.createCompoundBorder(bevelBorder, emptyBorder));
		
		// Add(Component comp, Object constraints) 
		add(title, 
				new GridBagConstraints(0, 0, 1, 1, // Позиция и размер
				1.0, 0, GridBagConstraints.SOUTH, // Вес и выравнивание
				GridBagConstraints.HORIZONTAL, // Поведение
				new Insets(0, 0, 5, 0), // Отступы
				0, 0)); // Заполнение
		
		// All three rows sit in column 0 with x weight 1.0 and HORIZONTAL fill, so they stretch to
		// the panel width; only the title and field get a 5-pixel bottom gap.
		add(code, 
				new GridBagConstraints(0, 1, 1, 1, 
				1.0, 0, GridBagConstraints.CENTER, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(0, 0, 5, 0), 
				0, 0));
		
		add(keys, 
				new GridBagConstraints(0, 2, 1, 1, 
				1.0, .0, GridBagConstraints.NORTH, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(0, 0, 0, 0), 
				0, 0));
	}
	
	/*
	 * Задание событий на компоненты
	 */
	private void initActions() {
		// Доабвим событие на вохможность проверки пароля - Аутентификацию
		code.addKeyListener(new KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent e) {
				// Only Enter and Escape are handled; other keys have no effect.
				switch (e.getKeyCode()) {
					case KeyEvent.VK_ENTER: {
						checkPassword();
						break;
					}
					case KeyEvent.VK_ESCAPE: {
						code.setText(null);
					}
				}
			};
		});
		// Доабвим возможность аутентификации по кнопке ок
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				checkPassword();
			}
		});

		// Добавим возможность отмены аутентификации (ОЧИСТКИ ПОЛЯ)
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				code.setText(null);
			}
		});
	}
	
	/*
	 * Установим заголовок
	 */
	public void setTitle(String title) {
		if (null != title) {
			// Wrapping the text in HTML lets a long title break across lines while staying
			// centred; a null title leaves the previous text unchanged.
			String alignedTitle = String.format("<html><p align=\"center\">%s</p></html>", title);
			
			this.title.setText(alignedTitle);
		}
	}
	
	/*
	 * Проверка введенного пользователем пароля, при успехе поле очищается
	 */
	private void checkPassword() {
		char[] inputPassword = code.getPassword();
		// The abstract handler receives the whole field content, and an empty field is passed as
		// an empty string.
		String enteredPassword = new String(inputPassword);
		
		if (checkPassword(enteredPassword)) {
			// A failed check leaves the typed code in place for correction.
			code.setText(null);
		}
	}
	
	/*
	 * Обработчик проверки пароля
	 */
	public abstract boolean checkPassword(String password);
}
