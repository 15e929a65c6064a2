/*
 * Shows configured face components in a single window, optionally behind a login step, and reacts
 * to a sensor and a card reader. start builds the window, records the startup time, and either
 * shows the login window (when guardAccessPoint is set) or adds the faces at once. Typed logins
 * and card logins both end in login(user, authResult), which on success stores the user and calls
 * startFaces. turnPost and stop remove the faces and show the login window again when password
 * checking is on. The gui field is shared by every path and is null after destroy.
 */
package org.zalranix.npc.faces;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Set;

import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.zalranix.npc.components.interfaces.NPCFaceComponent;
import org.zalranix.npc.components.interfaces.ReaderListener;
import org.zalranix.npc.components.interfaces.SensorListener;
import org.zalranix.npc.core.auth.AuthException;
import org.zalranix.npc.core.components.NPCAbstractFaceComponent;
import org.zalranix.npc.core.components.exceptions.ComponentInvocationException;
import org.zalranix.npc.core.db.npcdata.Person;
import org.zalranix.npc.core.gui.UI;
import org.zalranix.npc.core.instance.NPCInstance;
import org.zalranix.npc.core.instance.exceptions.RemoteInvocationException;
import org.zalranix.npc.core.loger.LogType;
import org.zalranix.npc.core.utils.ServiceStatusChangeException;
import org.zalranix.npc.core.utils.WrongCurrentServiceStatus;
import org.zalranix.npc.faces.gui.NPCFaceContainerGUI;
import org.zalranix.npc.faces.gui.container.FacePanel;
import org.zalranix.npc.faces.gui.login.NPCLoginAuthorizationWaitGUI;
import org.zalranix.npc.faces.gui.login.NPCLoginGUI;
import org.zalranix.npc.faces.helper.NPCFaceContainerHelper;

public class NPCFaceContainer extends
		NPCFaceContainerHelper implements SensorListener, ReaderListener {

	private static final long serialVersionUID = -3397165837180856578L;

	protected NPCFaceContainerGUI gui;

	/**
	 * Set in start from whether guardAccessPoint exists. It decides whether the login window is
	 * shown, whether the system bar appears and whether turnPost has any effect.
	 */
	protected boolean passwordCheck;

	protected Date dateStartup;

	/**
	 * Reset on every startFaces call, including the no-password path, where loggedUser stays null.
	 */
	protected Date dateLogin;

	protected String loggedUser;
	
	/**
	 * 
	 * @see org.zalranix.npc.core.components.NPCAbstractComponent#start()
	 */
	@Override
	public synchronized void start() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// The window must exist before startFaces or the login window can be used, so it is built
		// first.
		initGUI();

		dateStartup = new Date(System.currentTimeMillis());
		
		logSystemStart();

		passwordCheck = guardAccessPoint != null;
		if (passwordCheck) {
			gui.setVisible(true);
			gui.setLoginWindowVisible(true);
		} else {
			startFaces();
		}

		super.start();
	}

	/**
	 * 
	 * @see org.zalranix.npc.core.components.NPCAbstractComponent#stop()
	 */
	@Override
	public synchronized void stop() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		// Only clears the window and, when password checking is on, shows the login window. The
		// window itself is kept until destroy.
		stopFaces();

		super.stop();
	}

	/**
	 * 
	 * @see org.zalranix.npc.core.components.NPCAbstractComponent#destroy()
	 */
	@Override
	public synchronized void destroy() throws WrongCurrentServiceStatus,
			ServiceStatusChangeException {
		gui.dispose();
		// onSensor checks for this null, so sensor events after destroy are ignored.
		gui = null;
		
		logSystemStop();

		super.destroy();
	}

	private void initGUI() {

		final Rectangle bounds = computeBounds();

		final GraphicsConfiguration gc = UI
				.getDefaultDeviceGC(multiscreenDeviceNumber);

		Image backgroundImage = null;

		if (backgroundBitmap != null) {

			// создаем изображение по байт массиву
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			// Toolkit decodes the byte array as image data such as GIF, JPEG or PNG, and may load
			// it asynchronously.
			backgroundImage = toolkit.createImage(backgroundBitmap);
		}

		// Extended login is enabled only when both the card access point and the reader are
		// configured.
		final boolean extendedLogin = contourAccessPoint != null
				&& reader != null;
		
		NPCInstance faceContainerInstance = getInstance();

		final String faceContainerInstanceName = faceContainerInstance.getName();

		// The anonymous subclass routes GUI actions to this container. Both closing handlers do
		// nothing, so closing the main window or the login window has no effect.
		gui = new NPCFaceContainerGUI(faceContainerInstanceName, gc, bounds,
				backgroundImage, extendedLogin) {

			private static final long serialVersionUID = 5780645752843839100L;

			@Override
			public void actionClosing(WindowEvent e) {
				// не реагируем
			}

			@Override
			public void actionClosingLoginWindow(WindowEvent e) {
				// не реагируем
			}

			@Override
			public void actionTurnPost(ActionEvent e) {
				turnPost();
			}

			@Override
			public void actionLoginToSystem(ActionEvent e) {
				login();
			}

			@Override
			public void actionCancelAuthorizationWaiting(ActionEvent e) {
				cancelAuthorizationWaiting();
			}

			@Override
			public String actionSystemInformation() {
				return getSystemInformation();
			}
		};

		// обновляем параметры GUI
		updateGUIParameters();
	}

	/**
	 * With EXTENEDED the result is the union of all screen bounds, for example two 1920x1080
	 * screens at x=0 and x=1920 give (0,0,3840,1080). An unmatched size method returns an empty
	 * rectangle at (0,0).
	 */
	private Rectangle computeBounds() {
		Rectangle bounds = new Rectangle();

		switch (sizeMethod) {
		case SINGLE:
			// отображение на одном мониторе
			GraphicsConfiguration gc = UI
					.getDefaultDeviceGC(multiscreenDeviceNumber);

			bounds = gc.getBounds();
			break;
		case EXTENEDED:
			// растянутое на все мониторы отображение
			// вычислить границы растянутого изображения
			bounds = new Rectangle();
			GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment
					.getLocalGraphicsEnvironment();
			GraphicsDevice[] screenDevices = localGraphicsEnvironment
					.getScreenDevices();
			// проходимся по всем мониторам
			for (GraphicsDevice graphicsDevice : screenDevices) {
				// получим гарфическую конфигурацию
				GraphicsConfiguration defaultConfiguration = graphicsDevice
						.getDefaultConfiguration();
				// получить bounds монитора
				Rectangle screenBounds = defaultConfiguration.getBounds();
				// объединить bounds с ранее полученными bounds
				Rectangle2D.union(screenBounds, bounds, bounds);
			}
			break;
		case MANUAL:
			// настроено вручную
			bounds = new Rectangle(getPositionX().intValue(),
					getPositionY().intValue(), getSizeWidth().intValue(),
					getSizeHeight().intValue());
			break;
		default:
			break;
		}
		return bounds;
	}

	private void updateGUIParameters() {
		// установим относительное смещение фонового изображения
		if (backgroundBitmapOffsetX != null && backgroundBitmapOffsetY != null)
			gui.setBackgroundBitmapOffset(backgroundBitmapOffsetX.intValue(),
					backgroundBitmapOffsetY.intValue());

		// установим признак всегда поверх остальных окон
		gui.setAlwaysOnTop(alwaysOnTop);

		gui.getContentPane().setBackground(backgroundColor);
	}

	/**
	 * Steps run in a fixed order: hide the login window, add the scaled faces, show the system bar
	 * only when password checking is on, then show the background and the window.
	 */
	private void startFaces() {

		dateLogin = new Date(System.currentTimeMillis());

		// скроем окно ввода пароля
		gui.setLoginWindowVisible(false);

		try {
			// Faces are measured and added on the event dispatch thread, and the call blocks until
			// that is done. The login button already runs there; the card path and start do not.
			Runnable addFaces = new Runnable() {
				@Override
				public void run() {
					// получим расмеры окна заставки
					final Dimension currentSize = gui.getSize();

					FacePanel facesPane = gui.getFacePane();
					// проходимся по всем лицам
					Set<NPCFaceComponent> faceComponents = NPCFaceContainer.this.faceComponents
							.keySet();
					for (NPCFaceComponent faceComponent : faceComponents) {

						// The map value for each face is the link name used to get and scale that
						// face's view.
						String faceComponentLinkName = NPCFaceContainer.this.faceComponents
								.get(faceComponent);

						Component faceView = faceComponent
								.getComponent(faceComponentLinkName);

						// отмасштабировать лицо относительно размеров заставки
						scaleFaceComponent(faceComponent,
								faceComponentLinkName, currentSize);

						// добавить форму лица на заставку
						facesPane.add(faceView);
					}
				}
			};
			// invokeAndWait throws an Error when called on the event dispatch thread, so the
			// Runnable is run directly there.
			if (SwingUtilities.isEventDispatchThread())
				addFaces.run();
			else
				SwingUtilities.invokeAndWait(addFaces);
		} catch (InterruptedException e) {
			// Failures are only logged. The window is still shown with any faces already added.
			log(null, LogType.ERROR, e.getMessage(), null, null, e);
		} catch (InvocationTargetException e) {
			log(null, LogType.ERROR, e.getMessage(), null, null, e);
		}

		gui.setSystemBarVisible(passwordCheck);

		gui.setBackgroundImageVisible(true);

		gui.setVisible(true);

		// Queued behind pending events so that the faces added above are painted at once.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				RepaintManager repaintManager = RepaintManager
						.currentManager(gui);
				repaintManager.paintDirtyRegions();
			}
		});

		System.gc();
	}

	/**
	 * Reverses startFaces. Without password checking no login window is shown, so the window is
	 * left empty.
	 */
	private void stopFaces() {

		// сбросить значения компонентов
		gui.setSystemBarVisible(false);

		gui.setBackgroundImageVisible(false);

		gui.getFacePane().removeAll();

		gui.setSystemInformation("");

		gui.repaint();

		// отобразить окно авторизации, если ее не отключили
		gui.setLoginWindowVisible(passwordCheck);
	}

	/**
	 * %1$, %2$ and %3$ pick the startup date, the user and the login date. Each %t conversion
	 * prints time, weekday, day, month and year, with names depending on the locale. A null user
	 * prints as "null".
	 */
	private String getSystemInformation() {
		// 00:00:00 пн 01 янв. 2012
		String systemInformation = String
				.format("<html><p style=\"margin: 3\">Запуск программы: %1$tT %1$ta %1$td %1$tb %1$tY"
						+ "<br>Пользователь: %2$s"
						+ "<br>Вход в систему: %3$tT %3$ta %3$td %3$tb %3$tY</p></html>",
						dateStartup, loggedUser, dateLogin);

		return systemInformation;
	}

	@Override
	public Component getComponent(String linkName) {
		// The link name is ignored, and the same window is returned for every link.
		return gui;
	}

	private void turnPost() {
		// Without password checking there is no login window to return to, so the request is
		// ignored.
		if (passwordCheck) {

			stopFaces();

			logTurnPost();
		}
	}

	private void cancelAuthorizationWaiting() {
		NPCLoginGUI loginGUI = gui.getLoginGUI();
		loginGUI.updateGUIParameters();
	}

	/**
	 * Reads the credentials typed in the login window and passes the authentication result to the
	 * shared login path.
	 */
	private void login() {
		String user = gui.getUser();
		String password = gui.getPassword();

		boolean authResult = authUser(user, password);

		login(user, authResult);
	}

	/**
	 * Действия при входе в систему карточкой
	 * 
	 * @param cardCode
	 *            код карты
	 */
	private void actionLoginWithCard(Long cardCode) {
		// First switches the login window to the waiting view, then checks the card against the
		// card access point.
		if (contourAccessPoint != null) {
			// переключиться на ожидание загрузки данных
			NPCLoginGUI loginGUI = gui.getLoginGUI();
			NPCLoginAuthorizationWaitGUI loginAuthorizationWaitGUI = loginGUI
					.getLoginAuthorizationWaitGUI();
			loginGUI.showLoginComponent(loginAuthorizationWaitGUI.getName());

			Person person = null;
			// проверить карту
			try {
				person = contourAccessPoint.checkCardCode(
						contourAccessPointLinkName, cardCode);
			} catch (AuthException e) {
			}

			String user;

			if (person != null) {
				// The display name joins the person's three name fields with spaces. An unknown
				// card is labelled with its code.
				user = person.getPersonf() + " " + person.getPersoni() + " "
						+ person.getPersono();
			} else
				user = "Карта [" + cardCode + "]";

			boolean authResult = person != null;

			login(user, authResult);
		} else {
			// Without a card access point nothing is shown; only a warning with the card code is
			// logged.
			logWithHandler(
					null,
					LogType.WARN,
					"Попытка авторизации по карте: отсутсвует точка доступа для авторизации по карточке, код карты "
							+ cardCode, null, null, null);
		}
	}

	/**
	 * Shared by password and card logins. On success the GUI is told first, then the user is
	 * stored and logged, then the faces start. On failure the denial is logged before the GUI is
	 * told.
	 */
	private void login(String user, boolean authResult) {
		if (authResult) {
			goodUserNameOrPassword();
			loggedUser = user;

			// залогировать вход
			logLogin(user);

			startFaces();
		} else {
			// залогировать отказание доступа
			logAccessDenied(user);

			wrongUserNameOrPassword();
		}
	}

	/**
	 * Returns true when no guard access point is configured, so any credentials pass.
	 */
	private boolean authUser(String user, String password) {

		if (guardAccessPoint != null) {

			// проверим авторизацию
			return guardAccessPoint.authoriseByLogin(guardAccessPointLinkName,
					user, password);

		}

		// авторизация не настроена и для входа в систему запрашивать пароль
		// не нужно
		return true;
	}

	private void wrongUserNameOrPassword() {
		gui.wrongUserNameOrPassword();
	}

	private void goodUserNameOrPassword() {
		gui.goodUserNameOrPassword();
	}

	/**
	 * A null or empty template logs the value unchanged. Otherwise the value fills the template's
	 * %s. Each message goes to both log and logWithHandler.
	 */
	private void logAction(String templateMessage, String value) {
		String logMessage = value;

		if (templateMessage != null && !templateMessage.isEmpty())
			logMessage = String.format(templateMessage, value);

		log(null, LogType.LOG, logMessage, null, null, null);
		logWithHandler(null, LogType.LOG, logMessage, null, null, null);
	}

	public void logTurnPost() {
		logAction("Выход [%s]", loggedUser);
	}

	public void logLogin(String subject) {
		logAction("Вход [%s]", subject);
	}

	public void logAccessDenied(String subject) {
		logAction("Вход [%s]: в доступе отказано", subject);

	}

	/**
	 * The current time is passed as milliseconds, which the %t conversions accept as a long.
	 */
	public void logSystemStart() {
		logAction("Запуск системы [%s]",
				String.format("%1$tT %1$ta %1$td %1$tb %1$tY",
						System.currentTimeMillis()));
	}

	public void logSystemStop() {
		logAction("Остановка системы [%s]",
				String.format("%1$tT %1$ta %1$td %1$tb %1$tY",
						System.currentTimeMillis()));
	}

	@Override
	public void onSensor(String linkName, Boolean status) {

		if (gui != null) {
			// A true status minimizes the window and a false status restores it. Unboxing a null
			// status throws a NullPointerException here.
			int windowState = status ? Frame.ICONIFIED : Frame.NORMAL;

			gui.setState(windowState);
		}
	}

	@Override
	public void onReader(String linkName, Long cardCode)
			throws ComponentInvocationException, RemoteInvocationException {
		// The reader status is set before the card is checked, on every read.
		if (reader != null)
			reader.setReaderStatus(readerLinkName, 1, 1);

		// Cards read while the login window is hidden are ignored, apart from the status update
		// above.
		if (gui.isLoginWindowVisible()) {
			// сработал ридер карточек, отобразить окно логина по карточке

			// проверим код карты
			if (cardCode == null) {
				logWithHandler(
						null,
						LogType.WARN,
						"Попытка авторизации по карте: неопределенный код карты",
						null, null, null);
			} else {
				actionLoginWithCard(cardCode);
			}
		}
	}

	/**
	 * Only NPCAbstractFaceComponent instances are scaled. Other faces are added at their own size.
	 */
	private void scaleFaceComponent(NPCFaceComponent faceComponent,
			String linkName, Dimension currentSize) {
		if (faceComponent instanceof NPCAbstractFaceComponent) {
			NPCAbstractFaceComponent aFaceComponent = (NPCAbstractFaceComponent) faceComponent;
			aFaceComponent.scaleFaceComponent(linkName, currentSize);
		}
	}

}
