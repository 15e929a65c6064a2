package org.zalranix.npc.faces.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.zalranix.npc.faces.gui.container.FacePanel;
import org.zalranix.npc.faces.gui.login.NPCLoginGUI;
import org.zalranix.npc.faces.gui.systembar.NPCFaceContainerSystemBarGUI;

/**
 * Abstract frame that shows the face panel and owns a login window and a system bar; subclasses
 * supply the reactions to closing, login and system bar actions, which the inner windows forward
 * here.
 */
public abstract class NPCFaceContainerGUI extends JFrame implements
		WindowListener, ComponentListener {

	private static final long serialVersionUID = 5166881257100193983L;

	public static final String PATH_ICON_MAIN = "/org/zalranix/npc/faces/resources/IconMain.gif";

	/**
	 * Base screen position; the bounds passed to the constructor are offsets from it, so (0, 0)
	 * plus bounds (100, 50) places the window at (100, 50).
	 */
	public static final Point LOCATION = new Point(0, 0);

	private NPCFaceContainerSystemBarGUI faceContainerSystemBar;
	private NPCLoginGUI loginGUI;
	private Image backgroundBitmap;
	private FacePanel facePane;
	private Rectangle bounds;
	private boolean extendedLogin;

	public abstract void actionClosing(WindowEvent e);

	public abstract void actionTurnPost(ActionEvent e);

	public abstract void actionClosingLoginWindow(WindowEvent e);

	public abstract void actionLoginToSystem(ActionEvent e);

	public abstract void actionCancelAuthorizationWaiting(ActionEvent e);

	public abstract String actionSystemInformation();

	/**
	 * Undecorated, always-on-top container window
	 * 
	 * @param title
	 *            title of the window
	 * @param gc
	 *            graphics configuration of the device the window is shown on
	 * @param bounds
	 *            offset and size of the window
	 * @param backgroundBitmap
	 *            background image of the window
	 * @param extendedLogin
	 *            whether the login form also offers card reader input
	 */
	public NPCFaceContainerGUI(String title, GraphicsConfiguration gc,
			Rectangle bounds, Image backgroundBitmap, boolean extendedLogin) {
		super(title, gc);
		// Any exception while building the window is printed and swallowed, so the constructor
		// returns a frame that may be only partly built, with some fields still null.
		try {
			this.backgroundBitmap = backgroundBitmap;
			this.bounds = bounds;
			this.extendedLogin = extendedLogin;

			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initGUI() {

		// Closing is left to windowClosing, which calls actionClosing; the frame neither hides nor
		// disposes itself on close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setAlwaysOnTop(true);
		setResizable(false);
		// setUndecorated must run before the frame is first made displayable, so it belongs in
		// construction and not after the window has been shown.
		setUndecorated(true);

		Container contentPane = getContentPane();

		contentPane.setLayout(new BorderLayout());

		facePane = new FacePanel(backgroundBitmap);
		// Null layout means children of the face panel are positioned by their own bounds, not by
		// a layout manager.
		facePane.setLayout(null);
		facePane.setOpaque(false);

		// Anonymous subclasses route the system bar and login callbacks to this frame's abstract
		// methods, so subclasses handle every action in one place.
		faceContainerSystemBar = new NPCFaceContainerSystemBarGUI() {

			private static final long serialVersionUID = 6268109257020584221L;

			@Override
			public void actionTurnPost(ActionEvent e) {
				NPCFaceContainerGUI.this.actionTurnPost(e);
			}

			@Override
			public String actionSystemInformation() {
				return NPCFaceContainerGUI.this.actionSystemInformation();
			}
		};

		loginGUI = new NPCLoginGUI(this, extendedLogin) {

			private static final long serialVersionUID = 2879713654304191302L;

			@Override
			public void actionClosingLoginWindow(WindowEvent e) {
				NPCFaceContainerGUI.this.actionClosingLoginWindow(e);
			}

			@Override
			public void actionLoginToSystem(ActionEvent e) {
				NPCFaceContainerGUI.this.actionLoginToSystem(e);
			}

			@Override
			public void actionCancelAuthorizationWaiting(ActionEvent e) {
				NPCFaceContainerGUI.this.actionCancelAuthorizationWaiting(e);
			}
		};

		contentPane.add(facePane, BorderLayout.CENTER);

		// Location and size come only from the bounds passed in; the frame is never packed.
		setupLocationAndSize();
		addWindowListener(this);
		addComponentListener(this);
		setWindowIcon();

	}

	/**
	 * Reapplies the fixed bounds; it is called at construction, before every show and after every
	 * move, so the window stays pinned at its configured place.
	 */
	private void setupLocationAndSize() {
		int xoffs = bounds.x;
		int yoffs = bounds.y;
		int width = bounds.width;
		int height = bounds.height;

		setLocation(LOCATION.x + xoffs, LOCATION.y + yoffs);
		setSize(width, height);
	}

	/**
	 * @see org.zalranix.npc.faces.gui.login.NPCLoginGUI#getUser()
	 */
	public String getUser() {
		return loginGUI.getUser();
	}

	/**
	 * @see org.zalranix.npc.faces.gui.login.NPCLoginGUI#getPassword()
	 */
	public String getPassword() {
		return loginGUI.getPassword();
	}

	/**
	 * @see org.zalranix.npc.faces.gui.login.NPCLoginGUI#wrongUserNameOrPassword()
	 */
	public void wrongUserNameOrPassword() {
		loginGUI.wrongUserNameOrPassword();
	}

	/**
	 * @see org.zalranix.npc.faces.gui.login.NPCLoginGUI#goodUserNameOrPassword()
	 */
	public void goodUserNameOrPassword() {
		loginGUI.goodUserNameOrPassword();
	}

	/**
	 * @see org.zalranix.npc.faces.gui.login.NPCLoginGUI#isVisible()
	 */
	public boolean isLoginWindowVisible() {
		return loginGUI.isVisible();
	}

	/**
	 * @see org.zalranix.npc.faces.gui.login.NPCLoginGUI#setVisible(boolean)
	 */
	public void setLoginWindowVisible(boolean isVisible) {
		loginGUI.setVisible(isVisible);
	}

	/**
	 * Shows or hides the system bar at the bottom of the window; an open window is laid out and
	 * painted again at once
	 * 
	 * @param isVisible
	 *            true to add the system bar, false to remove it
	 */
	public void setSystemBarVisible(boolean isVisible) {
		if (isVisible) {
			add(faceContainerSystemBar, BorderLayout.SOUTH);
			faceContainerSystemBar.repaint();
		} else {
			remove(faceContainerSystemBar);
		}
		validate();
		repaint();
	}

	/**
	 * Sets the drawing offset of the background image
	 * 
	 * @param offsetX
	 *            offset by x
	 * @param offsetY
	 *            offset by y
	 */
	public void setBackgroundBitmapOffset(int offsetX, int offsetY) {
		facePane.setOffsetX(offsetX);
		facePane.setOffsetY(offsetY);
	}

	/**
	 * Sets the drawing offset of the background image
	 * 
	 * @param offsetXY
	 *            offset by x and y
	 */
	public void setBackgroundBitmapOffset(Point offsetXY) {
		setBackgroundBitmapOffset(offsetXY.x, offsetXY.y);
	}

	/**
	 * Shows or hides the background image
	 */
	public void setBackgroundImageVisible(boolean isImageVisible) {
		facePane.setImageVisible(isImageVisible);
	}

	/**
	 * Returns whether the background image is shown
	 * 
	 * @return true - the image is shown, otherwise it is hidden
	 */
	public boolean isBackgroundImageVisible() {
		return facePane.isImageVisible();
	}

	/**
	 * Sets the status text of the system bar
	 */
	public void setSystemInformation(String info) {
		faceContainerSystemBar.setStatusBarText(info);
	}

	/**
	 * Sets the window icon, or none if it cannot be loaded
	 */
	private void setWindowIcon() {
		// A missing icon resource leaves the frame without an icon instead of failing
		// construction.
		try {
			final ImageIcon imageIcon = new ImageIcon(
					NPCFaceContainerGUI.class
							.getResource(PATH_ICON_MAIN));
			setIconImage(imageIcon.getImage());
		} catch (Exception ex) {
			ex.printStackTrace();
			setIconImage(null);
		}
	}

	/**
	 * Returns the login window
	 */
	public NPCLoginGUI getLoginGUI() {
		return loginGUI;
	}

	/**
	 * Returns the panel that draws the background image
	 */
	public FacePanel getFacePane() {
		return facePane;
	}

	/**
	 * Returns the system bar
	 */
	public NPCFaceContainerSystemBarGUI getFaceContainerSystemBar() {
		return faceContainerSystemBar;
	}

	/**
	 * Restores location and size before the window is shown
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			setupLocationAndSize();
		}
		super.setVisible(b);
	}

	/**
	 * Handles the closing of the window
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		actionClosing(e);
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Any move, by the user or by the platform, is undone by snapping back to the configured
	 * position; setLocation here fires a further move event, which lands on the same place.
	 */
	@Override
	public void componentMoved(ComponentEvent e) {
		setupLocationAndSize();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

}
