/*
 * Shows a hall picture stretched to the panel, with a mask image of the same size whose pixel
 * colors mark the places, and handles mouse clicks that either select a place or, in edit mode,
 * bind the selected place to a mask color. Call setControl before init, because init reads the
 * hall manager from the control; init then builds the GUI and loads the first stored Hall, or
 * shows a panel for choosing two image files if there is none. Hall manager events fill three maps
 * keyed by a mask color's RGB int: place, outline and free/registered status. drawShapeImage turns
 * these into an overlay of markers. Each database step runs in its own session, opened with a
 * transaction and committed in closeSession.
 */
package org.zalranix.npc.hall.places.state.def.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.ReplicateScaleFilter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.zalranix.npc.components.interfaces.DBSerivceContainer;
import org.zalranix.npc.core.db.hall.Hall;
import org.zalranix.npc.core.db.hall.HallPerson;
import org.zalranix.npc.core.db.hall.HallPlace;
import org.zalranix.npc.core.hall.HallManager;
import org.zalranix.npc.core.hall.engine.SourceType;
import org.zalranix.npc.core.hall.engine.SystemState;
import org.zalranix.npc.core.hall.engine.event.DefaultEvent;
import org.zalranix.npc.core.hall.engine.event.Event;
import org.zalranix.npc.core.hall.engine.event.EventListener;
import org.zalranix.npc.core.hall.engine.event.EventType;
import org.zalranix.npc.hall.places.state.def.control.AbstractControl;

/**
 * Отображение изображения и маски зала и
 * контроль за мышью для задания масок
 */
public class PlaceImage extends JPanel implements EventListener, MouseListener, ImageObserver, ComponentListener {

	private static final long serialVersionUID = 5698337160576606373L;

	/**
	 * Prompt texts for the creation panel; the two path strings start empty, and OK is enabled
	 * only once both paths are non-empty.
	 */
	private String imageChooseString = "Укажите путь к файлу изображения зала";
	private String imageIndexChooseString = "Укажите путь к файлу маски зала";
	private String imagePathString = "";
	private String indexImagePathString = "";
	private JLabel imageChooseLabel;
	private JLabel imageIndexChooseLabel;
	private JButton imageChooseButton;
	private JButton imageIndexChooseButton;
	private JButton okButton;
	private JTextField imagePath;
	private JTextField imageIndexPath;

	private AbstractControl control;

	private HallPlace selectedPlace;

	private SystemState systemState;

	/**
	 * Mask color (Color.getRGB value) to place; a key here means that color is already bound, and
	 * clicks are resolved through this map.
	 */
	private HashMap<Integer, HallPlace> colorMap;
	/**
	 * Status per bound color; drawShapeImage draws one marker for each key, so every key here must
	 * also have an entry in shapeMap.
	 */
	private HashMap<Integer, PlaceStatus> stateMap;
	/**
	 * Outlines in mask pixel coordinates, not panel coordinates; scaleShape and scaleImage stretch
	 * them when drawn.
	 */
	private Map<Integer, Shape> shapeMap;

	private HallManager hallManager;
	private String hallManagerLinkName;
	/**
	 * Transparent layer the size of the mask that holds the markers; scaledShapeImage is its
	 * panel-sized copy painted over the hall.
	 */
	private Image shapeImage;
	private Image scaledShapeImage;
	/**
	 * image and indexImage keep the source size, while the scaled pair matches the panel and is
	 * rebuilt on every resize.
	 */
	private BufferedImage image;
	private BufferedImage indexImage;
	private BufferedImage scaledImage;
	private BufferedImage scaledIndexImage;
	private BufferedImage greenImage;
	private BufferedImage redImage;

	private Color backgroundColor;

	private JPanel hallCreationPanel;

	/**
	 * Replaced by each scale call, since the target size is the panel size at that moment.
	 */
	private ReplicateScaleFilter rsf;

	/**
	 * When true, clicks bind mask colors to the selected place instead of selecting places.
	 */
	private boolean isEditState;

	/**
	 * True while no hall images exist; painting of the hall and all clicks are skipped in that
	 * state.
	 */
	private boolean isNewHall;

	private DBSerivceContainer dbService;

	public PlaceImage(DBSerivceContainer dbService) {
		this.dbService = dbService;
	}

	/**
	 * initData sets isNewHall to true again, so setNewHallCreation must run last to set the real
	 * value; it also needs hallCreationPanel from initGUI.
	 */
	public void init() {
		initGUI();
		initData();
		Hall hall = loadHall();
		setNewHallCreation(hall == null);
	}

	/**
	 * control must already be set, otherwise getHallManager fails here.
	 */
	private void initData() {
		colorMap = new HashMap<Integer, HallPlace>();
		shapeMap = new HashMap<Integer, Shape>();
		systemState = SystemState.EDIT;
		stateMap = new HashMap<Integer, PlaceStatus>();
		hallManager = control.getHallManager();
		hallManagerLinkName = control.getHallManagerLinkName();
		isEditState = false;
		isNewHall = true;

		// Icons are copied into ARGB buffers so drawShapeImage can read their sizes and keep their
		// transparency; green marks free places, red marks registered ones.
		ImageIcon greenImageTMP = new ImageIcon(getClass().getResource("/org/zalranix/npc/hall/resource/y.gif"));
		ImageIcon redImageTMP = new ImageIcon(getClass().getResource("/org/zalranix/npc/hall/resource/o.gif"));
		greenImage = new BufferedImage(greenImageTMP.getIconWidth(), greenImageTMP.getIconHeight(),
				BufferedImage.TYPE_INT_ARGB);
		greenImage.getGraphics().drawImage(greenImageTMP.getImage(), 0, 0, this);
		redImage = new BufferedImage(redImageTMP.getIconWidth(), redImageTMP.getIconHeight(),
				BufferedImage.TYPE_INT_ARGB);
		redImage.getGraphics().drawImage(redImageTMP.getImage(), 0, 0, this);
	}

	/**
	 * Reads every Hall row but uses only the first; an empty result returns null, and init then
	 * shows the creation panel.
	 */
	private Hall loadHall() {
		Session session = openSession();
		Query query = session.createQuery("from Hall");

		ArrayList<Hall> resultWithAliasedBean = (ArrayList<Hall>) query.list();

		Hall hall = null;
		if (resultWithAliasedBean.size() > 0) {
			hall = resultWithAliasedBean.get(0);
			setImage(new ImageIcon(hall.getHallImage()));
			setIndexImage(new ImageIcon(hall.getHallIndexImage()));
		}
		closeSession(session);
		return hall;
	}

	private void initGUI() {
		addMouseListener(this);
		addComponentListener(this);
		initHallCreationPanel();
	}

	private void initHallCreationPanel() {
		hallCreationPanel = new JPanel(new GridBagLayout());
		imageChooseLabel = new JLabel(imageChooseString);
		imageIndexChooseLabel = new JLabel(imageIndexChooseString);
		imageChooseButton = new JButton("...");
		imageIndexChooseButton = new JButton("...");
		imageIndexPath = new JTextField();
		imageIndexPath.setEditable(false);
		imagePath = new JTextField();
		imagePath.setEditable(false);
		okButton = new JButton("OK");
		okButton.setEnabled(false);

		// chooseImage returns null on cancel, and in that case the field and the OK button keep
		// their state.
		imageChooseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				imagePathString = chooseImage();
				if (imagePathString != null) {
					imagePath.setText(imagePathString);
					if (!imagePathString.equals("") && indexImagePathString != null
							&& !indexImagePathString.equals("")) {
						okButton.setEnabled(true);
					} else {
						okButton.setEnabled(false);
					}
				}
			}
		});

		imageIndexChooseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				indexImagePathString = chooseImage();
				if (indexImagePathString != null) {
					imageIndexPath.setText(indexImagePathString);
					if (imagePathString != null && !imagePathString.equals("")
							&& !indexImagePathString.equals("")) {
						okButton.setEnabled(true);
					} else {
						okButton.setEnabled(false);
					}
				}
			}
		});

		// Loads the mask first, because setIndexImage also resets shapeImage; saveHall reads both
		// buffers, so both setters must run before it. If the wait is interrupted, the hall stays
		// in creation mode.
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (imagePathString != null && indexImagePathString != null) {
					try {
						setIndexImage(loadImage(indexImagePathString));
						setImage(loadImage(imagePathString));
						saveHall();
						setNewHallCreation(false);
						repaint();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		});

		// Grid rows: 0 image label, 1 image path and button, 2 mask label, 3 mask path and button,
		// 4 OK.
		hallCreationPanel.add(imageChooseLabel, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		hallCreationPanel.add(imagePath, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		hallCreationPanel.add(imageChooseButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		hallCreationPanel.add(imageIndexChooseLabel, new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		hallCreationPanel.add(imageIndexPath, new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		hallCreationPanel.add(imageIndexChooseButton, new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		hallCreationPanel.add(okButton, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

	}

	
	/**
	 * Overwrites the images of the first Hall row, or inserts a new row if there is none; both
	 * images are stored as GIF bytes.
	 */
	private void saveHall() {
		Session session = openSession();
		List<Hall> result = session.createQuery("from Hall").list();
		byte[] imageBytes;
		byte[] indexImageBytes;
		try {
			imageBytes = imageToBytes(image);
			indexImageBytes = imageToBytes(indexImage);
		} catch (IOException e) {
			throw new UnsupportedOperationException("Can't convert image", e);
		}

		if (result.size() == 0) {
			Hall hall = new Hall();
			hall.setHallImage(imageBytes);
			hall.setHallIndexImage(indexImageBytes);
			session.save(hall);
		} else {
			Hall hall = result.get(0);
			hall.setHallImage(imageBytes);
			hall.setHallIndexImage(indexImageBytes);
			session.update(hall);
		}
		closeSession(session);
	}

	/**
	 * Encodes the buffer as GIF into memory; the bytes are read back later through ImageIcon in
	 * loadHall.
	 */
	private byte[] imageToBytes(BufferedImage image) throws IOException {
		ByteArrayOutputStream streamIn = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", streamIn);
		return streamIn.toByteArray();
	}

	/**
	 * Toolkit images load asynchronously, so MediaTracker blocks until loading finishes; without
	 * this, the icon size could still be unknown when setImage allocates its buffer.
	 */
	private ImageIcon loadImage(String filePath) throws InterruptedException {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image image = toolkit.getImage(filePath);
		MediaTracker mediaTracker = new MediaTracker(hallCreationPanel);
		mediaTracker.addImage(image, image.hashCode());
		mediaTracker.waitForAll();
		return new ImageIcon(image);
	}

	/**
	 * Returns the absolute path of the chosen file, or null when the dialog is cancelled or
	 * closed.
	 */
	private String chooseImage() {
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter(new FileFilter() {

			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				String extension = f.getName().toUpperCase();
				if (extension != null) {
					if (extension.endsWith("GIF") || extension.endsWith("JPEG") || extension.endsWith("JPG")) {
						return true;
					} else {
						return false;
					}
				}
				return false;
			}

			@Override
			public String getDescription() {
				return "gif, jpeg, jpg";
			}
		});
		chooser.setDialogTitle("Выберите файл изображения зала");
		int returnVal = chooser.showOpenDialog(hallCreationPanel);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile().getAbsolutePath();
		} else {
			return null;
		}

	}

	/**
	 * true adds the creation panel; false removes it and builds the panel-sized images. While the
	 * panel is still 0 wide or high, the build is skipped and componentResized does it later.
	 */
	private void setNewHallCreation(boolean isNewHall) {
		this.isNewHall = isNewHall;
		if (isNewHall) {
			add(hallCreationPanel);
		} else {
			remove(hallCreationPanel);
			if (getWidth() == 0 || getHeight() == 0) {
				return;
			}
			scaledImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
			// ReplicateScaleFilter copies pixels without blending, so the scaled mask keeps exact
			// place colors; mouseClicked depends on this when it reads colors from this buffer.
			scaledIndexImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
			((Graphics2D) scaledImage.getGraphics()).drawImage(scaleImage(image), 0, 0, this);
			((Graphics2D) scaledIndexImage.getGraphics()).drawImage(scaleImage(indexImage), 0, 0, this);
		}

	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!isNewHall) {
			g.drawImage(scaledImage, 0, 0, this);
			if (selectedPlace != null) {
				if (selectedPlace.getIndexColor() != null) {

					Shape shape = shapeMap.get(selectedPlace.getIndexColor().getRGB());
					if (shape != null) {
						Color color = g.getColor();
						g.setColor(Color.RED);
						g.drawImage(scaleShape(shape), 0, 0, this);
						g.setColor(color);
					}
				}
			}
			g.drawImage(scaledShapeImage, 0, 0, this);

		}
	}

	/**
	 * Copies the icon into an opaque RGB buffer of the same size, so getRGB returns alpha 0xFF
	 * values that match the Color.getRGB keys; the marker layer is reset to that size and must be
	 * redrawn.
	 */
	public void setIndexImage(ImageIcon icon) {
		indexImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = indexImage.getGraphics().create();
		g.drawImage(icon.getImage(), 0, 0, this);
		shapeImage = new BufferedImage(indexImage.getWidth(), indexImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Rebuilds the marker layer from scratch, one marker per stateMap key, placed at the center of
	 * the outline's bounding box. Example: runs spanning x 10..29 and y 40..49 give bounds with
	 * center (19.5, 44.5), read as (19, 44); a 16x16 green icon is then drawn at (11, 36). The red
	 * icon is drawn with its top-left corner at the center.
	 */
	private void drawShapeImage() {
		if (indexImage != null) {
			shapeImage = new BufferedImage(indexImage.getWidth(), indexImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
			// Iterates a copy of the key set; a stateMap key without a shapeMap entry would fail
			// at getBounds.
			for (int curColor : new Vector<Integer>(stateMap.keySet())) {
				Shape shape = shapeMap.get(curColor);
				Rectangle r = shape.getBounds();
				Graphics g = shapeImage.getGraphics();
				if (PlaceStatus.PLACE_FREE.equals(stateMap.get(curColor))) {
					g.drawImage(greenImage, (int) r.getCenterX() - greenImage.getWidth() / 2,
							(int) r.getCenterY() - greenImage.getHeight() / 2, this);
				} else if (PlaceStatus.PLACE_REG.equals(stateMap.get(curColor))) {
					g.drawImage(redImage, (int) r.getCenterX(), (int) r.getCenterY(), this);
				}
			}
			scaledShapeImage = scaleImage(shapeImage);
		}
	}

	public void setImage(ImageIcon icon) {
		image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics().create();
		g.drawImage(icon.getImage(), 0, 0, this);
	}

	public void setControl(AbstractControl control) {
		this.control = control;
	}

	/**
	 * Разрешено ли принимать события в текущем состоянии
	 * 
	 * @param state
	 *            текущее состояние
	 * @return true если можно
	 */
	private boolean allowSystemState(SystemState state) {
		// CONFERENCE and LOCK block edit mode and clicks; every other state allows them.
		if (state.equals(SystemState.CONFERENCE) || state.equals(SystemState.LOCK)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onEvent(Event event) {
		if (event.getEventType().equals(EventType.CHANGE_PLACE_EDIT_STATE)) {
			// Switching edit mode on is refused with an exception in a blocked state; switching it
			// off is always accepted.
			boolean newPlaceEditiState = (Boolean) event.getMessage();
			if (!allowSystemState(systemState) && newPlaceEditiState) {
				throw new UnsupportedOperationException("Нельзя переходить в состояние редактирования зала из "
						+ systemState);
			}
			isEditState = newPlaceEditiState;
		} else if (event.getEventType().equals(EventType.CHANGE_SYSTEM_STATE)) {
			// When the new state blocks editing, this announces through the hall manager that edit
			// mode is off.
			systemState = (SystemState) event.getMessage();
			if (!allowSystemState(systemState)) {
				Event e = new DefaultEvent(EventType.CHANGE_PLACE_EDIT_STATE, false, this, SourceType.PLACE_IMAGE);
				hallManager.fireEvent(hallManagerLinkName, e);
			}
		} else if (event.getEventType().equals(EventType.PLACE_SELECTED)) {
			HallPlace hallPlace = (HallPlace) event.getMessage();
			setSelectedShape(hallPlace);
		} else if (event.getEventType().equals(EventType.PLACE_LOAD)) {
			// Places arriving before the mask is loaded are ignored, because getShape reads
			// indexImage.
			if (indexImage == null) {
				return;
			}
			HallPlace place = (HallPlace) event.getMessage();
			if (place.getIndexColor() != null) {
				// A color that is already bound keeps its first place; a later place with the same
				// color is ignored. The redraw waits for a non-zero size, since scaling targets
				// the panel size.
				if (!colorMap.containsKey(place.getIndexColor().getRGB())) {
					colorMap.put(place.getIndexColor().getRGB(), place);
					shapeMap.put(place.getIndexColor().getRGB(), getShape(place.getIndexColor().getRGB()));
					stateMap.put(place.getIndexColor().getRGB(), PlaceStatus.PLACE_FREE);
					if (getWidth() != 0 && getHeight() != 0) {
						drawShapeImage();
						repaint();
					}
				}
			}
		} else if (event.getEventType().equals(EventType.PERSONSET_REGISTERED_PLACE)) {
			HallPerson person = (HallPerson) event.getMessage();
			// The person's place is loaded through a fresh session before it is read below.
			initializeHallPerson(person);
			HallPlace place = person.getPlace();
			if (place != null) {
				if (place.getIndexColor() != null) {
					// Only colors already bound in colorMap change status; unknown places are
					// ignored.
					if (colorMap.containsKey(place.getIndexColor().getRGB())) {
						stateMap.put(place.getIndexColor().getRGB(), PlaceStatus.PLACE_REG);
						drawShapeImage();
						repaint();
					}
				}
			}
		} else if (event.getEventType().equals(EventType.PERSONSET_UNREGISTERED_PLACE)) {
			HallPerson person = (HallPerson) event.getMessage();
			initializeHallPerson(person);
			HallPlace place = person.getPlace();
			if (place != null) {
				if (place.getIndexColor() != null) {
					if (colorMap.containsKey(place.getIndexColor().getRGB())) {
						stateMap.put(place.getIndexColor().getRGB(), PlaceStatus.PLACE_FREE);
						drawShapeImage();
						repaint();
					}
				}
			}
		} else if (event.getEventType().equals(EventType.PLACE_FREE)) {
			HallPlace place = (HallPlace) event.getMessage();
			if (place.getIndexColor() != null) {
				if (colorMap.containsKey(place.getIndexColor().getRGB())) {
					stateMap.put(place.getIndexColor().getRGB(), PlaceStatus.PLACE_FREE);
					drawShapeImage();
					repaint();
				}
			}
		} else if (event.getEventType().equals(EventType.PERSONSET_CHANGED)) {
			// Sets every registered place to free. Values are replaced under existing keys, so the
			// set being iterated is not changed structurally, and the loop stops once no
			// registered value is left.
			for (Integer curColor : stateMap.keySet()) {
				if (stateMap.containsValue(PlaceStatus.PLACE_REG)) {
					if (stateMap.get(curColor).equals(PlaceStatus.PLACE_REG)) {
						stateMap.put(curColor, PlaceStatus.PLACE_FREE);
					}
				} else {
					break;
				}

			}
			drawShapeImage();
			repaint();
		}

	}

	/**
	 * lock with LockMode.NONE reattaches the detached person without a database lock, so
	 * Hibernate.initialize can load its lazily fetched place.
	 */
	private void initializeHallPerson(HallPerson person) {
		Session session = openSession();
		session.lock(person, LockMode.NONE);
		Hibernate.initialize(person.getPlace());
		closeSession(session);
	}

	/**
	 * Loads a place by id in its own short session and returns it after that session closes.
	 */
	HallPlace loadPlace(Long id) {
		Session session = openSession();
		HallPlace place = (HallPlace) session.load(HallPlace.class, id);
		if (place == null) {
			throw new UnsupportedOperationException("Can't load place with id " + id);
		}
		closeSession(session);
		return place;
	}

	public void setSelectedShape(HallPlace place) {
		selectedPlace = place;
		repaint();
	}

	/**
	 * Строит фигуру места из горизонтальных отрезков пикселей маски заданного цвета
	 */
	public Shape getShape(int rgbShape) {
		// Scans the mask row by row. For each run of matching pixels it records a line from the
		// first to the last pixel; for example, pixels 3..7 of row 5 give a line from (3,5) to
		// (7,5), and a single pixel gives a zero-length line. An absent color yields an empty
		// path.
		Vector<Line2D> lines = new Vector<Line2D>();
		Point nullPoint = new Point(-1, -1);
		Point lineStart = new Point(-1, -1);
		Point lineEnd = new Point(-1, -1);

		for (int i = 0; i < indexImage.getHeight(); i++) {
			for (int j = 0; j < indexImage.getWidth(); j++) {
				if (indexImage.getRGB(j, i) == rgbShape && lineStart.equals(nullPoint)) {
					lineStart.setLocation(new Point(j, i));
					// After this loop j points at the first non-matching pixel; the for step then
					// skips it, and no run is missed because that pixel does not match.
					while (j < indexImage.getWidth() && indexImage.getRGB(j, i) == rgbShape) {
						j++;
					}
					lineEnd.setLocation(new Point(j - 1, i));
					lines.add(new Line2D.Double(lineStart, lineEnd));
				}
				// Both points are reset on every pixel, so the check above depends only on the
				// color.
				lineStart = new Point(-1, -1);
				lineEnd = new Point(-1, -1);
			}
		}

		GeneralPath generalPath = new GeneralPath();

		for (Line2D line : lines) {
			// connect=false keeps each run as a separate segment, without joining lines across
			// rows.
			generalPath.append(line, false);
		}
		return generalPath;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (!allowSystemState(systemState)) {
			return;
		}

		if (!isNewHall) {
			int rgbShape = scaledIndexImage.getRGB(e.getX(), e.getY());
			// Outside edit mode, a click on a bound color only announces the selection; the panel
			// itself is updated later through the PLACE_SELECTED event.
			if (!isEditState) {
				if (colorMap.containsKey(rgbShape)) {
					Event event = new DefaultEvent(EventType.PLACE_SELECTED, colorMap.get(rgbShape), this,
							SourceType.PLACE_IMAGE);
					hallManager.fireEvent(hallManagerLinkName, event);
				}
			} else {
				// In edit mode, only an unbound color that is not the background can be bound to
				// the selected place. setBackgroundColor must have been called before, or this
				// check fails.
				if (!colorMap.containsKey(rgbShape)) {
					if (rgbShape == backgroundColor.getRGB()) {
						return;
					}
					if (selectedPlace == null) {
						return;
					}

					PlaceStatus placeStatus = null;

					// The old color's entries in colorMap and stateMap are dropped, and its status
					// carries over to the new color; a place never bound before starts as free.
					if (selectedPlace.getIndexColor() != null) {
						if (colorMap.containsKey(selectedPlace.getIndexColor().getRGB())) {
							colorMap.remove(selectedPlace.getIndexColor().getRGB());
						}
						if (stateMap.containsKey(selectedPlace.getIndexColor().getRGB())) {
							placeStatus = stateMap.get(selectedPlace.getIndexColor().getRGB());
							stateMap.remove(selectedPlace.getIndexColor().getRGB());
						}
					}

					Shape shape = getShape(rgbShape);
					shapeMap.put(rgbShape, shape);
					// The place returned after saving replaces selectedPlace, so later clicks see
					// its new color.
					selectedPlace = updatePlace(selectedPlace.getId(), rgbShape);
					colorMap.put(rgbShape, selectedPlace);
					if (placeStatus != null) {
						stateMap.put(rgbShape, placeStatus);
					} else {
						stateMap.put(rgbShape, PlaceStatus.PLACE_FREE);
					}
					drawShapeImage();
					repaint();
				}
			}
		}

	}

	/**
	 * Color(int) ignores the high byte and sets alpha to 255, so getRGB on the stored color
	 * returns the same key as the opaque mask pixel.
	 */
	private HallPlace updatePlace(Long id, int rgbShape) {
		Session session = openSession();
		HallPlace hallPlace = (HallPlace) session.load(HallPlace.class, id);
		if (hallPlace == null) {
			throw new UnsupportedOperationException("Can't load place with id " + id);
		}
		hallPlace.setIndexColor(new Color(rgbShape));
		session.update(hallPlace);
		closeSession(session);
		return hallPlace;
	}

	/**
	 * Stretches to the exact panel size without keeping the aspect ratio, using pixel replication
	 * rather than blending.
	 */
	private Image scaleImage(Image image) {
		rsf = new ReplicateScaleFilter(getWidth(), getHeight());
		return createImage(new FilteredImageSource(image.getSource(), rsf));
	}

	/**
	 * Draws the outline on a transparent layer the size of the mask and scales it like the hall,
	 * so the outline lines up with the picture.
	 */
	private Image scaleShape(Shape shape) {
		rsf = new ReplicateScaleFilter(getWidth(), getHeight());
		BufferedImage bufImage = new BufferedImage(indexImage.getWidth(), indexImage.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = ((Graphics2D) bufImage.getGraphics());
		g2d.setColor(Color.RED);
		g2d.draw(shape);
		return createImage(new FilteredImageSource(bufImage.getSource(), rsf));
	}

	/**
	 * Only clicks are used; the other mouse callbacks are left empty because MouseListener
	 * requires them.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	/**
	 * Mask color treated as empty floor; edit-mode clicks on it are ignored.
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {

	}

	/**
	 * Deferred with invokeLater so that getWidth and getHeight return the new size. Rebuilds every
	 * panel-sized layer from the source-sized images; this also covers the case where
	 * setNewHallCreation skipped building them at size 0.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (!isNewHall) {
					drawShapeImage();
					scaledImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
					scaledIndexImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
					scaledShapeImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
					((Graphics2D) scaledImage.getGraphics()).drawImage(scaleImage(image), 0, 0, PlaceImage.this);
					((Graphics2D) scaledIndexImage.getGraphics()).drawImage(scaleImage(indexImage), 0, 0,
							PlaceImage.this);
					((Graphics2D) scaledImage.getGraphics()).drawImage(scaleImage(image), 0, 0, PlaceImage.this);
					((Graphics2D) scaledShapeImage.getGraphics()).drawImage(scaleImage(shapeImage), 0, 0,
							PlaceImage.this);
				}
			}
		});

	}

	/**
	 * Not used; resizing alone triggers the rescale.
	 */
	@Override
	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Открывает сессию и начинает транзакцию
	 */
	protected Session openSession() {
		// Each call starts a transaction, so every openSession must be paired with closeSession.
		Session session = dbService.openSession();
		session.beginTransaction();
		return session;
	}

	/**
	 * Commits the transaction from openSession and closes the session; objects loaded in it are
	 * then detached, which is why initializeHallPerson reattaches a person before reading its
	 * place.
	 */
	protected void closeSession(Session session) {
		Transaction transaction = session.getTransaction();
		transaction.commit();
		session.flush();
		session.close();
	}

}
