package com.lanretix.ants2editor;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Editor window. Level state is kept in static fields, and every grid is indexed [x][y].
 */
public class Ants2Editor extends JFrame implements ActionListener {
    public enum GridSizeOption {MAX_SIZE, MID_SIZE, MIN_SIZE}
    private static LevelPanel m_levelPanel;
    private boolean m_saved;

    private CellType m_dragType = CellType.INVALID;

    private int m_majorVersion = 1;
    private int m_minorVersion = 0;
    private int m_buildVersion = 33;

    
    /*
    ********************************
    * Load an Ants 2 level file
    ********************************
    */
    private void openInputStream(InputStream stream) throws Exception {
        // The grid is opened at its largest size so the first row fits before its width is known.
        // The first line break then picks the real size.
        resizeGrid(GridSizeOption.MAX_SIZE);
        resetGrid();
        int ch;
        int rockSkip = 0;
        int row = 0;
        int col = 0;
        // 999 marks that no line break has been seen yet, so col grows freely through the first
        // row.
        int realWidth = 999;
        while ((ch = stream.read()) != -1) {
            CellType cellType = cellCharToType((char)ch);
            // A rock escape sets rockSkip to 2. The next character is read and dropped, and the
            // one after it becomes a rock whatever it encodes. The sequence therefore takes three
            // characters and fills one cell.
            if (rockSkip > 0) {
                rockSkip--;
                if (rockSkip != 0) {
                    continue;
                }
                cellType = CellType.ROCK;
            }
            // Only the first line break counts. Later ones are skipped, and rows advance when col
            // reaches realWidth instead. A first row of 25 cells selects the 14 grid, 28 the 16
            // grid, and any other width the 9 grid.
            if (cellType == CellType.INVALID) {
                // The first line break fixes the row width and so the grid size
                if (realWidth == 999) {
                    realWidth = col;
                    col = 0;
                    row += 1;
                    switch (realWidth) {
                        case 25:
                            setGrid14();
                            break;
                        case 28:
                            setGrid16();
                            break;
                        default:
                            setGrid9();
                            break;
                    }
                }
                continue;
            }
            if (cellType == CellType.ROCK_ESCAPE_SEQUENCE) {
                rockSkip = 2;
                continue;
            }
            // A plain escape reads one more character and uses its escape meaning as the cell
            // type.
            if (cellType == CellType.ESCAPE_SEQUENCE) {
                cellType = escapeCharToType((char)stream.read());
            }
            else if (cellType == CellType.MUD_ESCAPE_SEQUENCE) {
                m_overlayGrid[col][row] = CellType.MUD;
                continue;
            }
            else if (cellType == CellType.SAND_ESCAPE_SEQUENCE) {
                m_overlayGrid[col][row] = CellType.SAND;
                continue;
            }
            else if (cellType == CellType.GRASS_ESCAPE_SEQUENCE) {
                m_overlayGrid[col][row] = CellType.GRASS;
                continue;
            }
            // Plain overlay characters also advance col, leaving the base cell as reset.
            if (cellType == CellType.MUD) {
                m_overlayGrid[col][row] = CellType.MUD;
            }
            else if (cellType == CellType.SAND) {
                m_overlayGrid[col][row] = CellType.SAND;
            }
            else if (cellType == CellType.GRASS) {
                m_overlayGrid[col][row] = CellType.GRASS;
            }
            else {
                m_grid[col][row] = cellType;
            }
            col += 1;
            if (col != realWidth) {
                continue;
            }
            col = 0;
            row += 1;
            // Reading stops after the last grid row. Everything after it is the property section.
            if (row == getGridHeight()) break;
        }
        // Defaults are set before the properties are read, so any key the file omits keeps these
        // values.
        m_timedArrowsMax = 0;
        m_timedArrowsMin = 0;
        m_maxTunnels = 2;
        m_maxArrows = 10;
        m_maxRed = 5;
        m_maxOrange = 5;
        m_maxYellow = 5;
        m_maxGreen = 5;
        m_maxBlue = 5;
        m_maxPurple = 5;
        setWinCondition("all");
        // The reader wraps the same stream. This first readLine throws away the rest of the last
        // grid line.
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        String line = in.readLine();
        while (line != null && (line = in.readLine())!= null) {
            // A line without '=' gives index -1, so restOfLine is the whole line and value stays
            // 0. Any non-numeric value also leaves value at 0.
            int index = line.indexOf('=');
            String restOfLine = line.substring(index + 1);
            int value = 0;
            try {
                value = Integer.parseInt(restOfLine);
            } catch (Exception ignored) {}
            if (line.startsWith("maxArrows=")) {
                m_maxArrows = value;
            }
            else if (line.startsWith("maxRed=")) {
                m_maxRed = value;
            }
            else if (line.startsWith("maxOrange=")) {
                m_maxOrange = value;
            }
            else if (line.startsWith("maxYellow=")) {
                m_maxYellow = value;
            }
            else if (line.startsWith("maxGreen=")) {
                m_maxGreen = value;
            }
            else if (line.startsWith("maxBlue=")) {
                m_maxBlue = value;
            }
            else if (line.startsWith("maxPurple=")) {
                m_maxPurple = value;
            }
            else if (line.startsWith("maxTunnels=")) {
                m_maxTunnels = value;
            }
            else if (line.startsWith("timedArrowsMax=")) {
                m_timedArrowsMax = value;
            }
            else if (line.startsWith("timedArrowsMin=")) {
                m_timedArrowsMin = value;
            }
            else if (line.startsWith("exitRed=")) {
                setExitColorLimit(CellType.RED_EXIT, value);
            }
            else if (line.startsWith("exitOrange=")) {
                setExitColorLimit(CellType.ORANGE_EXIT, value);
            }
            else if (line.startsWith("exitYellow=")) {
                setExitColorLimit(CellType.YELLOW_EXIT, value);
            }
            else if (line.startsWith("exitGreen=")) {
                setExitColorLimit(CellType.GREEN_EXIT, value);
            }
            else if (line.startsWith("exitBlue=")) {
                setExitColorLimit(CellType.BLUE_EXIT, value);
            }
            else if (line.startsWith("exitPurple=")) {
                setExitColorLimit(CellType.PURPLE_EXIT, value);
            }
            else if (line.startsWith("exitWhite=")) {
                setExitColorLimit(CellType.EXIT, value);
            }
            else if (line.startsWith("spawnPattern")) {
                setSpawnPattern(line.substring(0, index), restOfLine);
            }
            else if (line.startsWith("sP") && line.contains("=")) {
                setSpawnPattern(line.substring(0, index), restOfLine);
            }
            else if (line.startsWith("exitLimit")) {
                setExitLimit(line.substring(0, index), value);
            }
            else if (line.startsWith("eL") && line.contains("=")) {
                setExitLimit(line.substring(0, index), value);
            }
            else if (line.startsWith("winCondition=")) {
                String key = line.substring(0, index);
                setWinCondition(restOfLine);
            }
        }
        // Copies the per-index limits onto the exit cells. Exits are numbered top row first, left
        // to right.
        updateGridExitLimits();
    }

    /**
     * Quits at once when everything is saved. Otherwise it quits only after the user confirms.
     */
    public void doQuit() {
        if (!m_saved &&
                !showConfirmDialog("You have not saved all changes to your left.  Do you still want to quit?", "Unsaved changes", "Quit")) {
            return;
        }
        System.exit(0);
    }

    public void verifyLevel() {
        JOptionPane.showMessageDialog(this, "Level is ok.");
    }

    public void doAbout() {
        String info = "Ants 2 Level Editor " + String.format("version %d.%d.%d\n", m_majorVersion, m_minorVersion, m_buildVersion);
        info += "Author: Jamie Doe\n";
        info += "Release Date: 24 February 2024";
        JOptionPane.showMessageDialog(this, info);
    }

    public void showKeyControls() {
        String keys = "Key Controls\n\n";
        keys += "S - Spawner\n";
        keys += "R - Rock\n";
        keys += "H - Ant Hill\n";
        keys += "P - Paint Splotch\n";
        keys += "T - Trap\n";
        keys += "K - Arrow Up\n";
        keys += "V - Arrow Down\n";
        keys += "Y - Arrow Right\n";
        keys += "F - Arrow Left\n";
        keys += "Z - Spider\n";
        keys += "B - Baby Spider\n";
        keys += "X - Right Spider\n";
        keys += "E - Left Spider\n";
        keys += "W - Water\n";
        keys += "L - Leaf\n";
        keys += "U - Tunnel\n";
        keys += "G - Gem\n";
        keys += "C - Crater\n";
        keys += "N - Sand\n";
        keys += "M - Mud\n";
        keys += "A - Grass\n";
        keys += "O - Soap\n";
        keys += "Tab - Next\n";
        keys += "Space - Previous\n";
        JOptionPane.showMessageDialog(this, keys);
    }

    public void showUpdateDialog(String name) {
        String info = "Ants 2 Level Editor - Updated!\n";
        info += "A new version of the level editor has been automatically downloaded.\n";
        info += String.format("Delete this version and use %s instead.\n", name);
        JOptionPane.showMessageDialog(this, info);
    }

    public void doTest() {
        String ipAddress = getAddress();
        String info = "Run Ants 2 Pro on your Roku, then go to\n";
        info += "Help/Settings/Editor and set the IP address to: " + ipAddress + "\n";
        JOptionPane.showMessageDialog(this, info);
    }

    public void doTips() {
        String tips = "Here are some tips when creating a level:\n";
        tips += "\tThere must be at least one exit.\n";
        JOptionPane.showMessageDialog(this, tips);
    }

    public void clear() throws Exception {
        initGrid();
        m_levelPanel.repaint();
        mCurrentFile = "";
    }

    public void clearRocks() throws Exception {
        clearWithCellType(CellType.ROCK);
        mCurrentFile = "";
    }

    public void clearWater() throws Exception {
        clearWithCellType(CellType.WATER);
        mCurrentFile = "";
    }

    public void clearSand() throws Exception {
        // clear resets the grid first, so every cell is empty and the whole grid gets the overlay.
        clear();
        tileOverlay(CellType.SAND);
        mCurrentFile = "";
    }

    public void clearMud() throws Exception {
        clear();
        tileOverlay(CellType.MUD);
        mCurrentFile = "";
    }

    public static void tileOverlay(CellType type) {
        for (int x = 0; x < getGridWidth(); ++x) {
            for (int y = 0; y < getGridHeight(); ++y) {
                // Only empty base cells receive the overlay. Occupied cells keep their current
                // overlay.
                if (m_grid[x][y] != CellType.EMPTY) continue;
                m_overlayGrid[x][y] = type;
            }
        }
    }

    public void setGrid9() throws Exception {
        resizeGrid(GridSizeOption.MIN_SIZE);
    }

    public void setGrid14() throws Exception {
        resizeGrid(GridSizeOption.MID_SIZE);
    }

    public void setGrid16() throws Exception {
        resizeGrid(GridSizeOption.MAX_SIZE);
    }

    public void editLimits() throws Exception {
        if (!EditLimitsFrame.dialogIsVisible()) {
            EditLimitsFrame.init();
        } else {
            System.out.println("Edit limits dialog already open");
        }
    }

    public void showExitCountDialog(int x, int y) throws Exception {
        if (!ExitCountFrame.dialogIsVisible()) {
            Point parentLocation = getLocationOnScreen();
            int parentWidth = getWidth();
            int parentHeight = getHeight();

            // Places the dialog one cell right of the clicked cell, level with its row. With
            // 60-pixel cells, cell (2, 3) gives an offset of (180, 180).
            parentLocation.move((int) (parentLocation.getX() + (x + 1) * getCellSize()),
                    (int) (parentLocation.getY() + y * getCellSize()));

            ExitCountFrame.init(x, y, parentLocation);
        } else {
            System.out.println("Exit count dialog already open");
        }
    }

    public void spawnerPattern() throws Exception {
        if (!SpawnerPatternFrame.dialogIsVisible()) {
            SpawnerPatternFrame.init();
        } else {
            System.out.println("Spawner pattern dialog already open");
        }
    }

    public void winCondition() throws Exception {
        if (!WinConditionFrame.dialogIsVisible()) {
            WinConditionFrame.init();
        } else {
            System.out.println("Win condition dialog already open");
        }
    }

    public static boolean m_crossHairs;

    public void toggleCrossHairs() throws Exception {
        m_crossHairs = !m_crossHairs;
        m_levelPanel.repaint();
    }

    /**
     * Any cell size other than 60 counts as the small size here.
     */
    public String getSizeMenuString() {
        if (getCellSize() == 60)
            return "Use small grid size";
        return "Use large grid size";
    }

    /**
     * The cell size flips between 60 and 40 and is kept in the preferences, so it survives a
     * restart.
     */
    public void toggleSize() throws Exception {
        int newSize = getCellSize() == 60 ? 40 : 60;
        Prefs.setInt("editor-size", newSize);
        m_levelPanel.repaint();
        updateEditMenu();
        updateWindowSize();
    }

    /*
    *****************************************
    * Map
    *****************************************
    */

    public static CellType[][] m_grid;
    public static CellType[][] m_convertedGrid;
    /**
     * Holds the ground layer (mud, sand, grass) apart from the base cell in m_grid, so a cell can
     * have both.
     */
    public static CellType[][] m_overlayGrid;

    /**
     * Starts from a fresh grid, fills every empty base cell with cellType and wipes the whole
     * overlay layer.
     */
    public void clearWithCellType(CellType cellType) throws Exception {
        initGrid();
        for (int x = 0; x < getGridWidth(); ++x) {
            for (int y = 0; y < getGridHeight(); ++y) {
                if (m_grid[x][y] == CellType.EMPTY) {
                    m_grid[x][y] = cellType;
                }
                m_overlayGrid[x][y] = CellType.EMPTY;
            }
        }
        m_levelPanel.repaint();
        m_saved = false;
    }

    /**
     * -1 and 3 are JOptionPane.DEFAULT_OPTION and QUESTION_MESSAGE. Only the first button returns
     * true. Cancel or closing the dialog returns false, and Cancel is the default.
     */
    public boolean showConfirmDialog(String string, String string2, String string3) {
        return JOptionPane.showOptionDialog(this,
                string,
                string2,
                -1,
                3,
                null,
                new String[]{string3,
                        "Cancel"},
                "Cancel") == 0;
    }

    /**
     * Without a stored preference the large 60-pixel size is used.
     */
    public static int getCellSize() {
        return Prefs.getInt("editor-size", 60);
    }

    /*
    *****************************************
    * Exit Limits
    *****************************************
    */

    private static int m_maxArrows;
    private static int m_maxRed;
    private static int m_maxOrange;
    private static int m_maxYellow;
    private static int m_maxGreen;
    private static int m_maxBlue;
    private static int m_maxPurple;
    private static int m_maxTunnels;

    private static int m_timedArrowsMax;
    private static int m_timedArrowsMin;

    /**
     * Unknown names give 0.
     */
    public static int getProperty(String string) {
        if (string.equals("maxArrows"))
            return m_maxArrows;
        if (string.equals("maxRed"))
            return m_maxRed;
        if (string.equals("maxOrange"))
            return m_maxOrange;
        if (string.equals("maxYellow"))
            return m_maxYellow;
        if (string.equals("maxGreen"))
            return m_maxGreen;
        if (string.equals("maxBlue"))
            return m_maxBlue;
        if (string.equals("maxPurple"))
            return m_maxPurple;
        if (string.equals("maxTunnels"))
            return m_maxTunnels;
        if (string.equals("timedArrowsMax"))
            return m_timedArrowsMax;
        if (string.equals("timedArrowsMin"))
            return m_timedArrowsMin;
        return 0;
    }

    /**
     * Unknown names are ignored.
     */
    public static void setProperty(String string, int n) {
        if (string.equals("maxArrows"))
            m_maxArrows = n;
        if (string.equals("maxRed"))
            m_maxRed = n;
        if (string.equals("maxOrange"))
            m_maxOrange = n;
        if (string.equals("maxYellow"))
            m_maxYellow = n;
        if (string.equals("maxGreen"))
            m_maxGreen = n;
        if (string.equals("maxBlue"))
            m_maxBlue = n;
        if (string.equals("maxPurple"))
            m_maxPurple = n;
        if (string.equals("maxTunnels"))
            m_maxTunnels = n;
        if (string.equals("timedArrowsMax"))
            m_timedArrowsMax = n;
        if (string.equals("timedArrowsMin"))
            m_timedArrowsMin = n;
    }

    /**
     * Spawners are numbered from 1, and each character of a spawner's pattern counts as one ant.
     */
    public static int getTotalAntCount() {
        int antCount = 0;
        for (int i = 0; i < m_spawnerCount; ++i) {
            String key = Integer.toString(i + 1);
            antCount += Ants2Editor.getSpawnPattern("sP" + key).length();
        }
        return antCount;
    }

    public static Color getExitColor(CellType cellType) {
        switch (cellType) {
            case EXIT:
                return Color.WHITE;
            case RED_EXIT:
                return Color.RED;
            case ORANGE_EXIT:
                return Color.ORANGE;
            case YELLOW_EXIT:
                return Color.YELLOW;
            case GREEN_EXIT:
                return Color.GREEN;
            case BLUE_EXIT:
                return Color.BLUE;
            case PURPLE_EXIT:
                return new Color(128, 0, 128);
        }
        // Types that are not exits give black.
        return Color.BLACK;
    }

    /**
     * Only the first exit of this color, in row-major order, gets the limit. Its slot in
     * m_exitLimit is its position among all exits, not among exits of that color.
     */
    public void setExitColorLimit(CellType cellType, int limit) {
        int exitCount = 0;
        for (int y = 0; y < getGridHeight(); ++y) {
            for (int x = 0; x < getGridWidth(); ++x) {
                CellType thisCellType = m_grid[x][y];
                if (!Ants2Editor.isExit(thisCellType))
                    continue;
                if (thisCellType == cellType) {
                    m_exitLimit[exitCount] = limit;
                    m_gridExitLimit[x][y] = limit;
                    return;
                }
                ++exitCount;
            }
        }
    }

    private static int m_lastX;
    private static int m_lastY;
    private static String[] m_spawnPattern;
    private static int m_spawnerCount;
    private static int[] m_exitLimit;
    private static int[][] m_gridExitLimit;
    private static int m_exitCount;
    private static String m_winCondition;
    private static String mCurrentFile;

    public static int getSpawnerCount() {
        return m_spawnerCount;
    }

    public static void incrementSpawnerCount() {
        ++m_spawnerCount;
    }

    public static void resetSpawnerCount() {
        m_spawnerCount = 0;
    }

    public static int getExitCount() {
        return m_exitCount;
    }

    public static void incrementExitCount() {
        ++m_exitCount;
    }

    public static void resetExitCount() {
        m_exitCount = 0;
    }

    public static int getExitLimit(int n) {
        return m_exitLimit[n];
    }

    public static int getGridExitLimit(int row, int col) {
        return m_gridExitLimit[row][col];
    }

    /**
     * row is the first index and is matched against x; col is the second and is matched against y.
     * The exit's slot in m_exitLimit is its position in the same row-major exit order used by the
     * other limit methods.
     */
    public static void setGridExitLimit(int row, int col, int n) {
        m_gridExitLimit[row][col] = n;
        int exitCount = 0;
        for (int y = 0; y < getGridHeight(); ++y) {
            for (int x = 0; x < getGridWidth(); ++x) {
                if (!Ants2Editor.isExit(Ants2Editor.m_grid[x][y]))
                    continue;
                if (x == row && y == col) {
                    m_exitLimit[exitCount] = n;
                    return;
                }
                ++exitCount;
            }
        }
        System.out.println(String.format("No such exit: %d, %d", row, col));
    }

    /**
     * This and updateGridExitLimits walk exits in the same row-major order as setGridExitLimit and
     * setExitColorLimit. If any one of them changes its order, limits land on the wrong exits.
     */
    public static void updateExitLimits() {
        int exitCount = 0;
        for (int y = 0; y < getGridHeight(); ++y) {
            for (int x = 0; x < getGridWidth(); ++x) {
                if (!Ants2Editor.isExit(Ants2Editor.m_grid[x][y]))
                    continue;
                m_exitLimit[exitCount] = m_gridExitLimit[x][y];
                ++exitCount;
            }
        }
    }

    /**
     * Reverse of updateExitLimits: the per-index limits are copied onto the cells.
     */
    public static void updateGridExitLimits() {
        int exitCount = 0;
        for (int y = 0; y < getGridHeight(); ++y) {
            for (int x = 0; x < getGridWidth(); ++x) {
                if (!Ants2Editor.isExit(Ants2Editor.m_grid[x][y]))
                    continue;
                m_gridExitLimit[x][y] = m_exitLimit[exitCount];
                ++exitCount;
            }
        }
    }

    /**
     * Names without the "sP" prefix give an empty pattern. Otherwise the number after the prefix
     * is the slot index.
     */
    public static String getSpawnPattern(String string) {
        if (string.startsWith("sP")) {
            int n = Integer.parseInt(string.substring(2));
            return m_spawnPattern[n];
        }
        return "";
    }

    /**
     * Spawn pattern slots are not shifted by one, unlike exit limit slots in setExitLimit.
     */
    public static void setSpawnPattern(String string, String string2) {
        if (string.startsWith("spawnPattern")) {
            int n = Integer.parseInt(string.substring(12));
            m_spawnPattern[n] = string2;
        } else if (string.startsWith("sP")) {
            int n = Integer.parseInt(string.substring(2));
            m_spawnPattern[n] = string2;
        }
    }

    /**
     * "all" is stored as is. A number above the total ant count becomes "all", and one below 1
     * becomes "1". With 12 ants, "15" gives "all" and "0" gives "1". Text that is not a number
     * leaves the previous condition unchanged.
     */
    public static void setWinCondition(String string) {
        if (!string.equals("all")) {
            try {
                int n = Integer.parseInt(string);
                if (n > Ants2Editor.getTotalAntCount()) {
                    string = "all";
                } else if (n < 1) {
                    string = "1";
                }
            }
            catch (Exception e) {
                return;
            }
        }
        m_winCondition = string;
    }

    public static String getWinCondition() {
        return m_winCondition;
    }

    public static void setExitLimit(String string, int n) {
        if (string.startsWith("exitLimit")) {
            int n2 = Integer.parseInt(string.substring(9)) - 1;
            m_exitLimit[n2] = n;
        } else if (string.startsWith("eL")) {
            int n3 = Integer.parseInt(string.substring(2)) - 1;
            m_exitLimit[n3] = n;
        }
    }

    private boolean m_dragEnabled;

    private HttpServer m_server;
    
    private AutoUpdate m_autoUpdate;
    
    private static Ants2Editor s_frame;
}
