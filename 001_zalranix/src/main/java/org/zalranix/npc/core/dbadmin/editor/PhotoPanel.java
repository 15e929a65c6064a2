/*
 * Shows a person's photo and lets the user take one from the webcam, load one from an image file
 * or remove it, handing camera control and saving to the PhotoEngine. As an Observer it reacts to
 * three string events: a selected photo from PhotoModel, a selected person from PersonModel, and
 * new frames from WebCam. Every picture reaches the label through fillGUI, while clearGUI shows a
 * placeholder and sets questionImage. save relies on that flag to choose between passing the drawn
 * picture and passing null.
 */
package org.zalranix.npc.core.dbadmin.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.zalranix.npc.core.db.npcdata.Photo;
import org.zalranix.npc.core.dbadmin.resource.Resources;
import org.zalranix.npc.util.webcam.WebCam;
import org.zalranix.npc.util.webcam.demo.ImageFileChooser;

/**
 * The camera button works as a toggle: its action command switches between ACTION_CAMERA and
 * ACTION_TAKE_PHOTO, so one button both starts the camera and takes the shot.
 */
public class PhotoPanel extends JPanel implements ActionListener, Observer {
    private static final long serialVersionUID = -7426916335247301522L;

    private static final String BUTTON_CAMERA = "Камера";
    private static final String BUTTON_TAKE_PHOTO = "Сфотографировать";
    private static final String BUTTON_SELECT_PHOTO = "Выбрать фото";
    private static final String BUTTON_REMOVE_PHOTO = "Удалить фото";

    private static final String ACTION_CAMERA = "actionCamera";
    private static final String ACTION_TAKE_PHOTO = "actionTakePhoto";
    private static final String ACTION_SELECT_PHOTO = "actionSelectPhoto";
    private static final String ACTION_REMOVE_PHOTO = "actionRemovePhoto";

    private PhotoEngine engine;
    private JLabel photoLabel;
    private JButton cameraButton;
    private JButton selectPhotoButton;
    private JButton removePhotoButton;

    // нарисован ли вопросительный знак на фотографии
    private boolean questionImage = false;

    /**
     * initGUI must run before setEnabled, because the overridden setEnabled touches the buttons it
     * creates. The panel stays disabled until a person-selected event arrives, and it starts with
     * the placeholder.
     */
    public PhotoPanel(PhotoEngine engine) {
        super(true);
        this.engine = engine;
        initGUI();
        setEnabled(false);
        clearGUI();
    }

    private void initGUI() {
        setLayout(new BorderLayout(10, 10));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        cameraButton = new JButton(BUTTON_CAMERA);
        cameraButton.setActionCommand(ACTION_CAMERA);
        cameraButton.addActionListener(this);

        selectPhotoButton = new JButton(BUTTON_SELECT_PHOTO);
        selectPhotoButton.setActionCommand(ACTION_SELECT_PHOTO);
        selectPhotoButton.addActionListener(this);

        removePhotoButton = new JButton(BUTTON_REMOVE_PHOTO);
        removePhotoButton.setActionCommand(ACTION_REMOVE_PHOTO);
        removePhotoButton.addActionListener(this);

        JPanel controlPanel = new JPanel(new GridLayout(4, 1, 5, 5));
        controlPanel.add(cameraButton);
        controlPanel.add(selectPhotoButton);
        controlPanel.add(removePhotoButton);


        // в самый низ добавим пустоту такой ширины, что бы наша панель была такого
        // размера, что б было видно все её компоненты. Тогда тот факт, что панель
        // вставлена в центр никак не будет влиять на видимые размеры панели
        JButton dummyButton = new JButton(BUTTON_TAKE_PHOTO);
        // A strut as wide as a button labelled with the take-photo text keeps the column at least
        // that wide. The camera button's width then stays the same when its text switches. The
        // grid has four rows: three buttons and this strut.
        controlPanel.add(Box.createHorizontalStrut(dummyButton.getPreferredSize().width));

        /**
         * Если вставить controlPanel напрямую в BorderLayout.CENTER, то она займет
         * всё то пространство, которое доступно. Вследствии этого все кнопки потеряют
         * форму прямоугольников. Что бы избежать этого необходимо controlPanel поместить
         * в другую пенель с менеджером dummyPanel
         */
        JPanel dummyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        dummyPanel.add(controlPanel);

        photoLabel = new JLabel();
        photoLabel.setVerticalAlignment(JLabel.TOP);

        add(photoLabel, BorderLayout.WEST);
        add(dummyPanel, BorderLayout.CENTER);
    }

    /**
     * Dispatches on the action command, not the source, so the camera button's current command
     * decides which handler runs.
     */
    public void actionPerformed(ActionEvent e) {
        if (ACTION_CAMERA.equals(e.getActionCommand())) {
            actionCamera(e);
        } else if (ACTION_TAKE_PHOTO.equals(e.getActionCommand())) {
            actionTakePhoto(e);
        } else if (ACTION_SELECT_PHOTO.equals(e.getActionCommand())) {
            actionSelectPhoto(e);
        } else if (ACTION_REMOVE_PHOTO.equals(e.getActionCommand())) {
            actionRemovePhoto(e);
        }
    }

    /**
     * удаление фотографии
     * @param e
     */
    private void actionRemovePhoto(ActionEvent e) {
        Object options[] = {"Да", "Нет"};
        int option = JOptionPane.showOptionDialog(null,
                "Вы действительно хотите удалить\nэто фото?",
                "Подтверждение",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);

        // Index 0 is the first option. Closing the dialog returns CLOSED_OPTION (-1) and leaves
        // everything as it was.
        if (option == 0) {
            // да
            cameraButton.setActionCommand(ACTION_CAMERA);
            cameraButton.setText(BUTTON_CAMERA);
            engine.actionCameraOff();

            // The placeholder sets questionImage, so the next save passes null to the engine.
            clearGUI();
        }
    }

    /**
     * Выбор фотографии из файла
     * @param e
     */
    private void actionSelectPhoto(ActionEvent e) {
        JFileChooser fc = new ImageFileChooser();
        fc.setDialogTitle("Выберите имя файла для загрузки фотографии");
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(false);

        int returnVal = fc.showOpenDialog(this);


        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if (file.canRead()) {
                try {
                    // прежде чем нарисовать эту картинку надо убедиться что
                    // она там есть :))
                    String fileName = file.getAbsolutePath();

                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    Image photoImage = toolkit.getImage(fileName);

                    MediaTracker tracker = new MediaTracker(photoLabel);
                    tracker.addImage(photoImage, 0);
                    // getImage loads lazily. Waiting here blocks until loading ends, so the width,
                    // height and error checks below see real values.
                    tracker.waitForID(0);

                    if (tracker.isErrorID(0) || (photoImage.getWidth(null) <= 0) || (photoImage.getHeight(null) <= 0)) {
                        JOptionPane.showMessageDialog(this, "Не возможно прочитать файл '" + fileName + "'");
                        return;
                    }

                    // проверяем что изображение помещается в область
                    if ((photoImage.getWidth(null) > 173) || (photoImage.getHeight(null) > 231)) {
                        JOptionPane.showMessageDialog(this, "Размер фотографии не должен быть больше 173x231", "Ошибка чтения файла", JOptionPane.WARNING_MESSAGE);
                        return;
                    }

                    // A file photo replaces any live camera view, so the button returns to its
                    // camera state and the engine is told to stop the camera.
                    cameraButton.setActionCommand(ACTION_CAMERA);
                    cameraButton.setText(BUTTON_CAMERA);
                    engine.actionCameraOff();

                    fillGUI(photoImage);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    Thread.interrupted();
                }
            } else {
                JOptionPane.showMessageDialog(this, "Не возможно прочитать файл '" + file.getAbsolutePath() + "'");
            }
        }
    }

    /**
     * включить камеру
     * @param e
     */
    private void actionCamera(ActionEvent e) {
        engine.actionCameraOn();

        JButton source = (JButton)e.getSource();
        source.setActionCommand(ACTION_TAKE_PHOTO);
        source.setText(BUTTON_TAKE_PHOTO);
    }

    /**
     * Сфотографировать
     * @param e
     */
    private void actionTakePhoto(ActionEvent e) {
        // The panel does not change the label here, so it keeps whatever frame fillGUI last drew;
        // that frame is what save later captures.
        engine.actionCameraOff();

        JButton source = (JButton)e.getSource();
        source.setActionCommand(ACTION_CAMERA);
        source.setText(BUTTON_CAMERA);
    }

    public void update(Observable o, Object event) {
        // With photo bytes, the picture is decoded and shown, and the camera button is reset to
        // its first state. A missing photo and a photo without data both fall back to the
        // placeholder.
        if ("EventSelectedPhotoUpdated".equals(event)) {
            PhotoModel photoModel = (PhotoModel)o;
            Photo photo = photoModel.getSelectedItem();

            if (photo != null) {
                byte[] photoData = photo.getPhotoData();

                Image photoImage = null;
                if (photoData != null) {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    photoImage = toolkit.createImage(photoData);

                    cameraButton.setActionCommand(ACTION_CAMERA);
                    cameraButton.setText(BUTTON_CAMERA);
                    fillGUI(photoImage);
                } else {
                    clearGUI();
                }
            } else {
                clearGUI();
            }
        } else if ("SELECTED PERSON UPDATED EVENT".equals(event)) {
            PersonModel model = (PersonModel)o;

            // Controls are usable only while a person is selected.
            setEnabled(model.getSelectedItem() != null);
        } else if ("WebCamImageUpdated".equals(event)) {
            WebCam webCam = (WebCam)o;
            // Each webcam frame replaces the picture and clears questionImage, so a frame counts
            // as a real photo for save.
            fillGUI(webCam.getImage());
        }
    }

    /**
     * JPanel.setEnabled does not reach child components, so each button is switched explicitly.
     */
    public void setEnabled(boolean enabled) {
        cameraButton.setEnabled(enabled);
        selectPhotoButton.setEnabled(enabled);
        removePhotoButton.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Рисуем вопрос
     */
    private void clearGUI() {
        Image que = Resources.getImageResource("/org/zalranix/npc/core/dbadmin/resource/que.gif");
        fillGUI(que);
        // The flag must be set after fillGUI, which resets it to false.
        questionImage = true;
    }

    /**
     * Рисует картинку
     */
    private void fillGUI(Image image) {
        questionImage = false;
        photoLabel.setIcon(new ImageIcon(image));
    }

    /**
     * The label is painted into an RGB buffer the size of its icon. With the icon top-aligned in
     * the label, the buffer holds the picture. While the placeholder is shown, null is passed
     * instead.
     */
    public void save() {
        if (!questionImage) {
            Icon icon = photoLabel.getIcon();
            BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = image.createGraphics();
            photoLabel.paint(g2d);
            engine.actionSave(image);
        } else {
            engine.actionSave(null);
        }
    }
}
