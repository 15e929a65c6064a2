/*
 * A non-modal login dialog that switches between an authorization form and a wait panel with a
 * CardLayout, and shows a red message row beneath them. Subclasses supply the callbacks: pressing
 * login in the form first shows the wait card and then calls actionLoginToSystem, and closing the
 * window calls actionClosingLoginWindow. Once the login outcome is known, the subclass calls
 * goodUserNameOrPassword or wrongUserNameOrPassword. Both set the message and return to the
 * cleared form through updateGUIParameters. The dialog's size never drops below 400×300.
 */
package org.zalranix.npc.faces.gui.login;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class NPCLoginGUI extends JDialog implements WindowListener {

    private static final long serialVersionUID = 832528433701463083L;
    public static final int SIZE_MINIMUM_WIDTH = 400;
    public static final int SIZE_MINIMUM_HEIGHT = 300;

    /**
     * Both constructors pass this, so setVisible(true) returns at once instead of blocking the
     * caller until the dialog closes.
     */
    public static final boolean MODAL = false;

    /**
     * Passed to the form when it is built, and also selects the shorter denial message in
     * wrongUserNameOrPassword.
     */
    private boolean extendedLogin;

    private CardLayout layoutCardMain;
    private JPanel panelCard;
    private NPCLoginAuthorizationGUI loginAuthorizationGUI;
    private NPCLoginAuthorizationWaitGUI loginAuthorizationWaitGUI;
    private JLabel lblWrongAuth;

    /**
     * Invoked from windowClosing; because the default close operation does nothing, this callback
     * alone decides what closing the window means.
     */
    public abstract void actionClosingLoginWindow(WindowEvent e);

    public abstract void actionLoginToSystem(ActionEvent e);

    public abstract void actionCancelAuthorizationWaiting(ActionEvent e);

    public NPCLoginGUI(Frame owner, boolean extendedLogin) {
        super(owner, "Вход в систему", MODAL);
        initDialog(extendedLogin);
    }

    public NPCLoginGUI(Dialog owner, boolean extendedLogin) {
        super(owner, "Вход в систему", MODAL);
        initDialog(extendedLogin);
    }

    private void initDialog(boolean extendedLogin) {
        // Keeps the window from hiding or disposing itself on close, so the subclass handles it
        // through windowClosing.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Must be assigned before initGUI, because the form is constructed with this value.
        this.extendedLogin = extendedLogin;
        initGUI();
    }

    private void initGUI() {
        addWindowListener(this);
        setResizable(false);
        // Goes through the overridden setSize, so the dialog actually starts at the 400×300
        // minimum.
        setSize(0, 0);
        JPanel panelContent = (JPanel) getContentPane();
        panelContent.setLayout(new BorderLayout(8, 8));
        panelContent.setBorder(
                BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(8, 8, 8, 8),
                BorderFactory.createEtchedBorder()));
        layoutCardMain = new CardLayout();
        panelCard = new JPanel(layoutCardMain);

        loginAuthorizationGUI = new NPCLoginAuthorizationGUI(extendedLogin) {

            private static final long serialVersionUID = -3639791203460459962L;

            @Override
            public void actionLogin(ActionEvent e) {
                // Switches to the wait card before handing the event to the subclass, so the form
                // is replaced while the login is processed.
                showLoginComponent(loginAuthorizationWaitGUI.getName());
                actionLoginToSystem(e);
            }
        };

        loginAuthorizationWaitGUI = new NPCLoginAuthorizationWaitGUI();

        // Cards are keyed by each panel's getName(), and later calls to show cards use the same
        // names, so the two panels need distinct names.
        panelCard.add(loginAuthorizationGUI, loginAuthorizationGUI.getName());
        panelCard.add(loginAuthorizationWaitGUI, loginAuthorizationWaitGUI.getName());

        panelContent.add(panelCard, BorderLayout.CENTER);

        lblWrongAuth = new JLabel();
        lblWrongAuth.setHorizontalAlignment(SwingConstants.CENTER);
        // A fixed preferred size reserves the message row even when the text is empty, so the
        // layout keeps its height when a message appears or is cleared.
        lblWrongAuth.setPreferredSize(new Dimension(200, 20));
        lblWrongAuth.setForeground(Color.RED);

        panelContent.add(lblWrongAuth, BorderLayout.SOUTH);

        // Pressing Enter fires the form's default button, which leads to actionLogin.
        getRootPane().setDefaultButton(loginAuthorizationGUI.getDefaultButton());
        layoutCardMain.show(panelCard, loginAuthorizationGUI.getName());
    }

    public void goodUserNameOrPassword() {
        lblWrongAuth.setText("");
        updateGUIParameters();
    }

    public void wrongUserNameOrPassword() {
        // In extended mode only the first sentence is shown; otherwise the bad-credentials
        // sentence is added.
        lblWrongAuth.setText(extendedLogin
                ? "В доступе отказано."
                : "В доступе отказано.\nНеверное имя пользователя или пароль.");
        updateGUIParameters();
    }

    public String getUser() {
        return loginAuthorizationGUI.getUser();
    }

    public String getPassword() {
        return loginAuthorizationGUI.getPassword();
    }

    /**
     * Очищает поля, показывает панель авторизации и обновляет интерфейс.
     */
    public void updateGUIParameters() {
        // Clears the form and forces the form card back into view, even if the wait card was
        // showing.
        loginAuthorizationGUI.clearFields();
        layoutCardMain.show(panelCard, loginAuthorizationGUI.getName());
        validate();
        repaint();
    }

    @Override
    public void setSize(int width, int height) {
        // For example, setSize(300, 500) becomes 400×500; this override also covers the setSize(0,
        // 0) call made during construction.
        width = Math.max(width, SIZE_MINIMUM_WIDTH);
        height = Math.max(height, SIZE_MINIMUM_HEIGHT);
        super.setSize(width, height);
    }

    @Override
    public void setVisible(boolean b) {
        // Each time the dialog is shown it is reset to the cleared form and centered on the
        // screen; hiding it skips this step.
        if (b) {
            updateGUIParameters();

            // По центру экрана...
            setLocationRelativeTo(null);
        }
        super.setVisible(b);
    }

    public void showLoginComponent(String name) {
        // The name should be one of the two card names added in initGUI; CardLayout does nothing
        // for an unknown name.
        layoutCardMain.show(panelCard, name);
        invalidate();
        repaint();
    }

    public NPCLoginAuthorizationWaitGUI getLoginAuthorizationWaitGUI() {
        return loginAuthorizationWaitGUI;
    }

    public NPCLoginAuthorizationGUI getLoginAuthorizationGUI() {
        return loginAuthorizationGUI;
    }
    /**
     *
     * WindowListener
     *
     */
    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // The only listener method with behavior; the others are empty.
        actionClosingLoginWindow(e);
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
}
