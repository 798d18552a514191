package com.lanretix.ants2editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the one editor of the test run as a user does: menus, clicks on the grid, answers to
 * its dialogs, and the level server stand-in from stubs/.
 */
final class EditorDriver
{
	private static Ants2Editor s_editor;

	/** What /antslevel.txt answered after the start, with no repaint or menu of the tests'. */
	static String s_startLevel;

	private EditorDriver()
	{
	}

	/** Starts the editor through its main method once per run, with an empty recent list. */
	static synchronized Ants2Editor editor() throws Exception
	{
		if (s_editor == null) {
			Prefs.init();
			Prefs.clearRecent();
			Prefs.setUserId("");
			Prefs.remove("editor-size");
			Ants2Editor.main(new String[0]);
			for (Frame f : Frame.getFrames()) {
				if (f instanceof Ants2Editor) {
					s_editor = (Ants2Editor) f;
				}
			}
			// As a user waits for the window: a bounded time for the default exit's limit line.
			long end = System.currentTimeMillis() + 5000;
			while (!get("http://127.0.0.1:8000/antslevel.txt").contains("eL1=12")
					&& System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			// A read during a paint may see its counts half rebuilt, so the one kept comes after.
			settle();
			s_startLevel = get("http://127.0.0.1:8000/antslevel.txt");
		}
		return s_editor;
	}

	static LevelPanel panel() throws Exception
	{
		return (LevelPanel) editor().getContentPane().getComponent(0);
	}

	/** A new 25x14 level with the default exit and spawner, painted. */
	static void freshLevel() throws Exception
	{
		editor();
		menu("25x14 Grid");
		menu("Clear All");
		settle();
	}

	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Lets the event queue run dry twice, so pending repaints (which count exits) are done. */
	static void settle() throws Exception
	{
		Thread.sleep(50);
		onEdt(() -> { });
		onEdt(() -> { });
	}

	static void waitFor(BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				StringBuilder shown = new StringBuilder("timed out; shown:");
				for (Window w : Window.getWindows()) {
					if (w.isShowing()) {
						shown.append(' ').append(w.getClass().getSimpleName());
					}
				}
				throw new AssertionError(shown.toString());
			}
			Thread.sleep(20);
		}
	}

	static List<String> menuLabels(String menuName) throws Exception
	{
		List<String> labels = new ArrayList<>();
		JMenu menu = findMenu(menuName);
		for (int i = 0; i < menu.getItemCount(); i++) {
			labels.add(menu.getItem(i).getText());
		}
		return labels;
	}

	static JMenu findMenu(String menuName) throws Exception
	{
		javax.swing.JMenuBar bar = editor().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (bar.getMenu(i).getText().equals(menuName)) {
				return bar.getMenu(i);
			}
		}
		throw new AssertionError("no menu " + menuName);
	}

	/** Chooses a menu item by its label; the handler runs later on the event thread. */
	static void menu(String label) throws Exception
	{
		JMenuItem item = null;
		javax.swing.JMenuBar bar = editor().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (Component c : bar.getMenu(i).getMenuComponents()) {
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(label)) {
					item = (JMenuItem) c;
				}
			}
		}
		if (item == null) {
			throw new AssertionError("no menu item " + label);
		}
		JMenuItem chosen = item;
		SwingUtilities.invokeLater(chosen::doClick);
		settle();
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container root, Class<T> type, String text)
	{
		if (type.isInstance(root) && (text == null || text.equals(textOf(root)))) {
			return (T) root;
		}
		for (Component c : root.getComponents()) {
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String textOf(Component c)
	{
		if (c instanceof AbstractButton) {
			return ((AbstractButton) c).getText();
		}
		if (c instanceof javax.swing.JLabel) {
			return ((javax.swing.JLabel) c).getText();
		}
		return null;
	}

	/** Waits for a shown window that holds a component of the type (and text, when given). */
	static <T extends Component> T waitForComponent(Class<T> type, String text) throws Exception
	{
		List<T> found = new ArrayList<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				T c = w.isShowing() ? find(w, type, text) : null;
				if (c != null) {
					found.add(c);
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}

	@SuppressWarnings("unchecked")
	static <T extends Window> T waitForWindow(Class<T> type) throws Exception
	{
		List<T> found = new ArrayList<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					found.add((T) w);
					return true;
				}
			}
			return false;
		});
		settle();
		return found.get(0);
	}

	static void click(AbstractButton button) throws Exception
	{
		SwingUtilities.invokeLater(button::doClick);
		settle();
	}

	/** Answers the shown option dialog with the button of that text. */
	static String answer(String buttonText) throws Exception
	{
		JOptionPane pane = waitForComponent(JOptionPane.class, null);
		String message = String.valueOf(pane.getMessage());
		click(find(pane, AbstractButton.class, buttonText));
		return message;
	}

	/** Picks the entry of the shown input dialog's list and presses OK. */
	static void select(String entry) throws Exception
	{
		javax.swing.JComboBox<?> list = waitForComponent(javax.swing.JComboBox.class, null);
		onEdt(() -> list.setSelectedItem(entry));
		answer("OK");
	}

	/** Picks the file in the shown file chooser and approves it. */
	static void choose(File... files) throws Exception
	{
		JFileChooser chooser = waitForComponent(JFileChooser.class, null);
		onEdt(() -> {
			if (chooser.isMultiSelectionEnabled()) {
				chooser.setSelectedFiles(files);
			} else {
				chooser.setSelectedFile(files[0]);
			}
			chooser.approveSelection();
		});
		settle();
	}

	/** The text fields of a window, top to bottom. */
	static List<JTextField> fields(Container root)
	{
		List<JTextField> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (c instanceof JTextField) {
				found.add((JTextField) c);
			} else if (c instanceof Container) {
				found.addAll(fields((Container) c));
			}
		}
		return found;
	}

	static void type(JTextField field, String text) throws Exception
	{
		onEdt(() -> field.setText(text));
	}

	/** File > Save As... into the file, as a user picks it in the chooser. */
	static String saveAs(File file) throws Exception
	{
		menu("Save As...");
		choose(file);
		waitFor(() -> file.length() > 0);
		settle();
		return Files.readString(file.toPath(), StandardCharsets.UTF_8);
	}

	/** A left or right press, release and click on a grid or key cell. */
	static void clickCell(int x, int y, int button) throws Exception
	{
		int size = Ants2Editor.getCellSize();
		mouse(x * size + size / 2 + 1, y * size + size / 2 + 1, button,
				MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED);
	}

	/** Clicks the item's box in the key area below the grid. */
	static void pick(Ants2Editor.CellType type) throws Exception
	{
		int index = 0;
		for (Ants2Editor.CellType t : Ants2Editor.CellType.values()) {
			if (t == type) {
				break;
			}
			if (Ants2Editor.isPlaceable(t)) {
				index++;
			}
		}
		int size = Ants2Editor.getCellSize();
		int keyTop = (Ants2Editor.getGridHeight() + 1) * size;
		int row = index / Ants2Editor.getGridWidth();
		mouse(1 + (index % Ants2Editor.getGridWidth()) * size + size / 2, keyTop + row * (size + 1) + size / 2,
				MouseEvent.BUTTON1, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED);
	}

	static void place(Ants2Editor.CellType type, int x, int y) throws Exception
	{
		pick(type);
		clickCell(x, y, MouseEvent.BUTTON1);
	}

	/** Presses on one cell, drags to another and lets go. */
	static void drag(int x0, int y0, int x1, int y1) throws Exception
	{
		int size = Ants2Editor.getCellSize();
		mouse(x0 * size + size / 2, y0 * size + size / 2, MouseEvent.BUTTON1, MouseEvent.MOUSE_PRESSED);
		mouse(x1 * size + size / 2, y1 * size + size / 2, MouseEvent.BUTTON1, MouseEvent.MOUSE_DRAGGED,
				MouseEvent.MOUSE_RELEASED);
	}

	/** Types a letter, or releases a key such as Tab or Space, on the grid. */
	static void key(char c, int keyCode) throws Exception
	{
		LevelPanel panel = panel();
		int id = keyCode == java.awt.event.KeyEvent.VK_UNDEFINED ? java.awt.event.KeyEvent.KEY_TYPED
				: java.awt.event.KeyEvent.KEY_RELEASED;
		onEdt(() -> panel.dispatchEvent(new java.awt.event.KeyEvent(panel, id, System.currentTimeMillis(), 0,
				keyCode, c)));
	}

	/** File > Open... of the file, as a user picks it in the chooser. */
	static void open(File file) throws Exception
	{
		menu("Open...");
		choose(file);
	}

	static void mouse(int px, int py, int button, int... ids) throws Exception
	{
		LevelPanel panel = panel();
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		for (int id : ids) {
			onEdt(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(),
					id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED ? 0 : mask,
					px, py, 1, false, button)));
		}
		settle();
	}

	static String get(String url) throws Exception
	{
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	static String cloud(String path) throws Exception
	{
		return get(System.getProperty("cloudServer") + path);
	}

	/** Starts stubs/CloudServer.java on the cloudServer port with these arguments. */
	static Process startCloudServer(String... args) throws Exception
	{
		int port = URI.create(System.getProperty("cloudServer")).getPort();
		List<String> command = new ArrayList<>(List.of(
				System.getProperty("java.home") + "/bin/java", "stubs/CloudServer.java", Integer.toString(port)));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).inheritIO().start();
		waitFor(() -> {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		return process;
	}

	static void stop(Process process) throws Exception
	{
		if (process != null) {
			process.destroy();
			process.waitFor();
		}
	}
}
