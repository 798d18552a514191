package com.lanretix.ants2editor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Swing frame for editing a level grid. Selection, grids and exit limits are static, so only one
 * editor instance is expected.
 */
public class Ants2Editor extends JFrame implements ActionListener {

    private static LevelPanel m_levelPanel;
    public static CellType m_currentCellType;
    /**
     * INVALID until the first press on the grid; drags do nothing until then.
     */
    private CellType m_dragType = CellType.INVALID;
    private boolean m_dragEnabled;
    private boolean m_saved;
    private AutoUpdate m_autoUpdate;
    private int m_majorVersion = 1;
    private int m_minorVersion = 0;
    private int m_buildVersion = 33;
    /**
     * Indexed [x][y], as are m_overlayGrid and m_gridExitLimit.
     */
    public static CellType [][] m_grid;
    public static CellType [][] m_overlayGrid;

    /**
     * Toggles the selected type at one cell and returns what now occupies it. m_grid holds items
     * and m_overlayGrid holds sand, grass or mud, and the two layers are cleared independently.
     * The exit limit table is kept in step whenever an exit appears or disappears.
     */
    public CellType toggleGridEntry(int cellX, int cellY) {
        CellType cellType = m_grid[cellX][cellY];
        boolean gridChanged = false;
        CellType gridEntry = CellType.EMPTY;
        if(m_currentCellType == CellType.ERASER){
            m_grid[cellX][cellY] = CellType.EMPTY;
            m_overlayGrid[cellX][cellY] = CellType.EMPTY;

            if(isExit(cellType)){
                m_gridExitLimit[cellX][cellY] = 0;
                updateExitLimits();
            }
            gridEntry = CellType.EMPTY;
        }
        else if(m_currentCellType == CellType.FOREGROUND_ERASER){
            m_grid[cellX][cellY] = CellType.EMPTY;
            if(isExit(cellType)){
                m_gridExitLimit[cellX][cellY] = 0;
                updateExitLimits();
            }
            gridEntry = CellType.EMPTY;
        }
        else if(m_currentCellType == CellType.BACKGROUND_ERASER){
            m_overlayGrid[cellX][cellY] = CellType.EMPTY;
            gridEntry = CellType.EMPTY;
        }
        // placing the same item again toggles it off
        else if(m_grid[cellX][cellY] == m_currentCellType){
            m_grid[cellX][cellY] = CellType.EMPTY;
            if(isExit(cellType)){
                m_gridExitLimit[cellX][cellY] = 0;
                updateExitLimits();
            }
            // This is always EMPTY, since the cell was just cleared.
            gridEntry = m_grid[cellX][cellY];
        }
        else if(IsGroundType(m_currentCellType)){
            // Ground toggles on the overlay layer alone, then removes any item the new ground
            // cannot hold.
            if(m_overlayGrid[cellX][cellY] == m_currentCellType){
                m_overlayGrid[cellX][cellY] = CellType.EMPTY;
                gridEntry = CellType.EMPTY;
                gridChanged = true;
            }
            else{
                m_overlayGrid[cellX][cellY] = m_currentCellType;
                gridEntry = m_overlayGrid[cellX][cellY];
                gridChanged = true;
                if(m_currentCellType == CellType.SAND){
                    if(!CanOverlaySand(m_grid[cellX][cellY]))
                        m_grid[cellX][cellY] = CellType.EMPTY;
                }
                else if(m_currentCellType == CellType.GRASS){
                    if(cantPlaceOnGrass(m_grid[cellX][cellY]))
                        m_grid[cellX][cellY] = CellType.EMPTY;
                }
                else{ // mud
                    if(cantPlaceOnMud(m_grid[cellX][cellY]))
                        m_grid[cellX][cellY] = CellType.EMPTY;
                }

            }
        }
        else{
            // spiders may not be placed on grass; other items follow the grass and mud rules
            if(isAnySpider(m_currentCellType)){
                // A refused placement returns the initial EMPTY and changes nothing.
                if(m_overlayGrid[cellX][cellY] == CellType.GRASS)
                    return gridEntry;
                if(isBigSpider(m_currentCellType)){
                    // Only a big spider is checked across its whole 2x2 footprint, so cellX+1 and
                    // cellY+1 must be inside the grid; mousePressed ensures this, and dragging
                    // never places big spiders.
                    if(m_overlayGrid[cellX][cellY+1] == CellType.GRASS
                    || m_overlayGrid[cellX+1][cellY] == CellType.GRASS
                    || m_overlayGrid[cellX+1][cellY+1] == CellType.GRASS)
                        return gridEntry;
                }
            }
            else{
                if(m_overlayGrid[cellX][cellY] == CellType.GRASS){
                    if(cantPlaceOnGrass(m_currentCellType))
                        return gridEntry;
                }
                else if(m_overlayGrid[cellX][cellY] == CellType.MUD){
                    if(cantPlaceOnMud(m_currentCellType))
                        return gridEntry;
                }
            }
            m_grid[cellX][cellY] = m_currentCellType;
            gridEntry = m_grid[cellX][cellY];
            gridChanged = true;
            // cellType is the value read before any change, so an exit being overwritten has its
            // limit cleared here, before a new exit's limit may be set below.
            if(isExit(cellType)){
                m_gridExitLimit[cellX][cellY] = 0;
                updateExitLimits();
            }
            // CanOverlaySand is false only for LEAF_HOLE, so placing one removes any ground under
            // it.
            if(!CanOverlaySand(m_currentCellType))
                m_overlayGrid[cellX][cellY] = CellType.EMPTY;
        }
        // The erase and toggle-off branches leave gridChanged false, so exit limits and spider
        // footprints are only handled when something is placed.
        if(gridChanged){
            if(isExit(m_currentCellType)){
                // Every newly placed exit starts with a limit of 12, which the right-click dialog
                // can then change.
                m_gridExitLimit[cellX][cellY] = 12;
                updateExitLimits();
            }
            else if(isBigSpider(m_currentCellType)){
                // a big spider covers a 2x2 area
                m_grid[cellX][cellY+1] = CellType.EMPTY;
                m_grid[cellX+1][cellY] = CellType.EMPTY;
                m_grid[cellX+1][cellY+1] = CellType.EMPTY;
            }
        }
        return gridEntry;

    }

    public boolean IsGroundType(CellType type){
        return (type == CellType.SAND) || (type == CellType.MUD) || (type == CellType.GRASS);
    }
    public boolean CanOverlaySand(CellType type){
        // Every type except LEAF_HOLE may sit on the ground layer.
        switch(type){
            case LEAF_HOLE:
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * @param e Current mouse event.
     * @return X location of cell that received hit in grid coordinates.
     */
    public int getMouseEventGridX(MouseEvent e){
        // The 1 pixel offset matches the panel's border. With cellSize 20, x = 41 maps to cell 2.
        // Clamping keeps drags outside the panel on the edge cells.
        int x = (e.getX()-1) / getCellSize();
        if(x < 0)
            x = 0;
        else if(x >= getGridWidth()){
            x = getGridWidth()-1;
        }
        return x;
    }

    /**
     * @param e Current mouse event.
     * @return Y location of cell that received hit in grid coordinates.
     */
    public int getMouseEventGridY(MouseEvent e){
        int y = (e.getY()-1) / getCellSize();
        if(y < 0)
            y = 0;
        else if (y >= getGridHeight()){
            y = getGridHeight()-1;
        }
        return y;
    }

    public Ants2Editor() {
        super("Ants 2 Level Editor");
        Prefs.init();
        startServer();
        m_autoUpdate = new AutoUpdate(m_majorVersion, m_minorVersion, m_buildVersion);
        mCurrentFile = "";

        addMenus();

        Container container = new Container();

        DefaultListModel listModel = new DefaultListModel();

        m_saved = true;

        m_crossHairs = true;
        m_levelPanel = new LevelPanel();
        m_levelPanel.setFocusable(true);
        m_levelPanel.setFocusTraversalKeysEnabled(false);
        m_levelPanel.addKeyListener( new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent arg0) {
                if(arg0.getKeyCode() == KeyEvent.VK_TAB){
                    // Tab steps forward in declaration order and wraps at the end; the listed
                    // types jump past entries that are not selectable.
                    int index = m_currentCellType.ordinal() + 1;
                    CellType [] states = CellType.values();
                    m_currentCellType = states[index % states.length];

                    // skip entries that can't be selected
                    switch(m_currentCellType){
                        case EMPTY:
                            // EMPTY, ROCK_TOP and WATER_TOP are never selected by Tab.
                            m_currentCellType = CellType.SPAWNER_UP;
                            break;
                        case ROCK_TOP:
                            m_currentCellType = CellType.EXIT;
                            break;
                        case WATER_TOP:
                            m_currentCellType = CellType.LEAF;
                            break;
                        default:
                            break;
                    }
                    // Only the key area changes when the selection moves, so the grid is not
                    // repainted.
                    repaintKey();
                }
                else if(arg0.getKeyCode()==KeyEvent.VK_SPACE){
                    switch(m_currentCellType){
                        case SPAWNER_UP:
                            m_currentCellType = CellType.BACKGROUND_ERASER;
                            break;
                        case LEAF:
                            m_currentCellType = CellType.WATER;
                            break;
                        case WATER:
                            m_currentCellType = CellType.RIGHT_SPIDER_LEFT;
                            break;
                        case EXIT:
                            m_currentCellType = CellType.ROCK;
                            break;
                        default:
                    {
                        // Space steps back one entry in declaration order; the listed types jump
                        // to a fixed type instead.
                        int index = m_currentCellType.ordinal() - 1;
                        CellType [] states = CellType.values();
                        m_currentCellType = states[index % states.length];
                    }
                            break;
                    }
                    repaintKey();
                }


            }

            @Override
            public void keyPressed(KeyEvent arg0) {

            }

            @Override
            public void keyTyped(KeyEvent arg0) {
                switch(arg0.getKeyChar()){
                    case 'a':
                        m_currentCellType = CellType.GRASS;
                        repaintKey();
                        break;
                    case 'b':
                        m_currentCellType = CellType.BABY_SPIDER_UP;
                        repaintKey();
                        break;
                    case 'c':
                        m_currentCellType = CellType.CRATER;
                        repaintKey();
                        break;

                    case 'e':
                        m_currentCellType = CellType.LEFT_SPIDER_UP;
                        repaintKey();
                        break;
                    case 'f':
                        m_currentCellType = CellType.WHITE_ARROW_LEFT;
                        repaintKey();
                        break;
                    case 'g':
                        m_currentCellType = CellType.GEM;
                        repaintKey();
                        break;
                    case 'h':
                        m_currentCellType = CellType.EXIT;
                        repaintKey();
                        break;

                    case 'k':
                        m_currentCellType = CellType.WHITE_ARROW_UP;
                        repaintKey();
                        break;
                    case 'l':
                        m_currentCellType = CellType.LEAF;
                        repaintKey();
                        break;
                    case 'm':
                        m_currentCellType = CellType.MUD;
                        repaintKey();
                        break;
                    case 'n':
                        m_currentCellType = CellType.SAND;
                        repaintKey();
                        break;
                    case 'o':
                        m_currentCellType = CellType.SOAP;
                        repaintKey();
                        break;
                    case 'p':
                        m_currentCellType = CellType.RED_PAINTER;
                        repaintKey();
                        break;

                    case 'r':
                        m_currentCellType = CellType.ROCK;
                        repaintKey();
                        break;
                    case 's':
                        m_currentCellType = CellType.SPAWNER_UP;
                        repaintKey();
                        break;
                    case 't':
                        m_currentCellType = CellType.RED_TRAP;
                        repaintKey();
                        break;
                    case 'u':
                        m_currentCellType = CellType.TUNNEL;
                        repaintKey();
                        break;
                    case 'v':
                        m_currentCellType = CellType.WHITE_ARROW_DOWN;
                        repaintKey();
                        break;
                    case 'w':
                        m_currentCellType = CellType.WATER;
                        repaintKey();
                        break;
                    case 'x':
                        m_currentCellType = CellType.RIGHT_SPIDER_UP;
                        repaintKey();
                        break;
                    case 'y':
                        m_currentCellType = CellType.WHITE_ARROW_RIGHT;
                        repaintKey();
                        break;
                    case 'z':
                        m_currentCellType = CellType.SPIDER_UP;
                        repaintKey();
                        break;
                }

            }

        });

        m_levelPanel.addMouseMotionListener(new MouseMotionAdapter(){
            public void mouseDragged(MouseEvent arg0) {

                if(!m_dragEnabled){
                    // no mouse dragging on key panel.
                    return;
                }

                int currentCellX = getMouseEventGridX(arg0);
                int currentCellY = getMouseEventGridY(arg0);
                // Spawners and big spiders are placed one click at a time and never filled along a
                // drag.
                if(m_dragType != CellType.INVALID
                &&  isSpawner(m_dragType) == false
                &&  isBigSpider(m_dragType) == false)
                {
                    if(currentCellX != m_lastX || currentCellY != m_lastY){
                        // A value of -1 means the mouse was released and there is no previous cell
                        // to fill from.
                        if(m_lastX != -1){
                            fillWithItem(m_lastX, m_lastY, currentCellX, currentCellY);
                        }
                        m_lastX = currentCellX;
                        m_lastY = currentCellY;
                        m_levelPanel.repaint();
                    }
                }

            }

        });


        m_levelPanel.addMouseListener(new MouseAdapter(){

            public void mouseClicked(MouseEvent arg0) {
                m_dragEnabled = false;
                int cellSize = getCellSize();
                int cellHeight = cellSize + 1;
                int offsetX = 1;

                // clicks below the grid select an item from the key
                if(arg0.getY() > (getGridHeight() * getCellSize()) + cellSize){
                    // Key rows are cellSize+1 pixels tall and start one cell below the grid. With
                    // cellSize 20, grid height 10 and width 16, a click at (61, 245) gives row
                    // (245-220)/21 = 1 and index 16 + 60/20 = 19.
                    int keyRow = (arg0.getY() - ((getGridHeight() * getCellSize()) + cellSize)) / cellHeight;

                    int index = keyRow > 0 ? (keyRow * getGridWidth()) + (arg0.getX() - offsetX) / cellSize :
                                             (arg0.getX() - offsetX) / cellSize ;
                    int cIndex = 0;
                    // The index counts only placeable types, in declaration order. An index past
                    // the last one leaves the selection as it was.
                    for(CellType ct : CellType.values()){
                        if(isPlaceable(ct)){
                            if(index == cIndex){
                                m_currentCellType = ct;
                                break;
                            }
                            cIndex++;
                        }
                    }
                    m_levelPanel.repaint();
                }
            }

            public void mousePressed(MouseEvent arg0) {
                // Presses in the key area are handled by mouseClicked.
                if(arg0.getY() > getGridHeight() * getCellSize()){
                    return; // no mouse processing below main grid
                }
                m_dragEnabled = true;
                // first item toggles
                int cellX = getMouseEventGridX(arg0);
                int cellY = getMouseEventGridY(arg0);
                m_lastX = cellX;
                m_lastY = cellY;
                // A right click edits the existing exit or spawner and never changes the grid.
                if(arg0.getButton() == MouseEvent.BUTTON3){
                    CellType ct = m_grid[cellX][cellY];
                    if(isExit(ct)){
                        try {
                            showExitCountDialog(cellX, cellY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if(isSpawner(ct)){
                        try {
                            spawnerPattern();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    // A big spider near the right or bottom edge would overflow the grid, so the
                    // press is ignored.
                    if(isBigSpider(m_currentCellType)){
                        if(cellX+1 >= getGridWidth() || cellY+1 >= getGridHeight()){
                            // a big spider needs a 2x2 area inside the grid
                            return;
                        }
                    }
                    // The returned type becomes the drag type, so later drag cells repeat what
                    // this press produced. A refused placement returns EMPTY.
                    m_dragType = toggleGridEntry(cellX, cellY);
                    m_levelPanel.repaint();
                    // Any left press counts as an edit, even one that was refused.
                    m_saved = false;
                }
            }

            public void mouseReleased(MouseEvent arg0) {
                m_lastX = -1;
                m_lastY = -1;

            }

        });

        m_currentCellType = CellType.ROCK;

        container = getContentPane();
        container.removeAll();
        container.add(m_levelPanel);

        setResizable(false);
        updateWindowSize();

        container.revalidate();
        container.repaint();
        // Closing is routed through windowClosing so that doQuit runs instead of the frame closing
        // directly.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        String newversion = m_autoUpdate.update();
        // A non-empty string names a newer version; the editor then shows it and quits.
        if(!newversion.isEmpty()){
            // Exit with old version
            showUpdateDialog(newversion);
            doQuit();
        }



        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent arg0) {
                doQuit();
            }

        });

    }

    private void updateWindowSize() {
        int fixedW = (getGridWidth() * getCellSize()) + 1;
        int injuryH = (getGridHeight() * getCellSize()) + 30;
        // Height is the grid plus 30 pixels plus key rows: 8 cells for grids up to 9 high, 6
        // otherwise. With cellSize 20 and height 9 this is 180 + 30 + 160 = 370.
        int fixedH = getGridHeight() <= 9 ? injuryH + (getCellSize() * 8) :
                     getGridHeight() <= 14 ? injuryH + (getCellSize() * 6) :
                                             injuryH + (getCellSize() * 6) ;
        // pack runs first so the fixed sizes set afterwards are the ones kept.
        pack();
        setMinimumSize(new Dimension(fixedW, fixedH));
        setMaximumSize(new Dimension(fixedW, fixedH));
        setPreferredSize(new Dimension(fixedW, fixedH));
        this.setSize(new Dimension(fixedW, fixedH));
    }

    /**
     * True for all four spawner directions and all seven exit colours.
     */
    public static boolean isSpawnerOrExit(CellType ct){
        switch(ct){
            case SPAWNER_RIGHT:
            case SPAWNER_LEFT:
            case SPAWNER_UP:
            case SPAWNER_DOWN:
            case EXIT:
            case RED_EXIT:
            case ORANGE_EXIT:
            case YELLOW_EXIT:
            case GREEN_EXIT:
            case BLUE_EXIT:
            case PURPLE_EXIT: return true;
            default:
        }
        return false;
    }

    public static boolean isSpawner(CellType ct){
        switch(ct){
            case SPAWNER_RIGHT:
            case SPAWNER_LEFT:
            case SPAWNER_UP:
            case SPAWNER_DOWN: return true;
            default:
        }
        return false;
    }

    public static boolean isAnySpider(CellType ct){
        return isBigSpider(ct) || isBabySpider(ct)
        || isRightSpider(ct) || isLeftSpider(ct);
    }

    public static boolean isBigSpider(CellType ct){
        switch(ct){
            case SPIDER_LEFT:
            case SPIDER_RIGHT:
            case SPIDER_UP:
            case SPIDER_DOWN: return true;
            default:
        }
        return false;
    }
    public static boolean isBabySpider(CellType ct){
        switch(ct){
            case BABY_SPIDER_LEFT:
            case BABY_SPIDER_RIGHT:
            case BABY_SPIDER_UP:
            case BABY_SPIDER_DOWN: return true;
            default:
        }
        return false;
    }

    public static boolean isRightSpider(CellType ct){
        switch(ct){
            case RIGHT_SPIDER_LEFT:
            case RIGHT_SPIDER_RIGHT:
            case RIGHT_SPIDER_UP:
            case RIGHT_SPIDER_DOWN: return true;
            default:
        }
        return false;
    }
    public static boolean isLeftSpider(CellType ct){
        switch(ct){
            case LEFT_SPIDER_LEFT:
            case LEFT_SPIDER_RIGHT:
            case LEFT_SPIDER_UP:
            case LEFT_SPIDER_DOWN: return true;
            default:
        }
        return false;
    }

    public static boolean isExit(CellType ct) {
        switch(ct){
            case EXIT:
            case RED_EXIT:
            case ORANGE_EXIT:
            case YELLOW_EXIT:
            case GREEN_EXIT:
            case BLUE_EXIT:
            case PURPLE_EXIT:
                return true;
            default:
                return false;
        }
    }

    private void updateGridDisplay(){
        m_levelPanel.repaint();
    }



    public static void invalidateGrid(){
        // Requires s_frame to refer to the open editor.
        s_frame.updateGridDisplay();
    }

    // repaints only the key area below the grid
    private void repaintKey() {
        // The key area starts one cell below the grid; the repaint begins 10 pixels above it and
        // covers four cells plus 20 pixels.
        int keyRow1offset = (getGridHeight() * getCellSize()) + getCellSize();
        int h = (4 * getCellSize())+20;
        m_levelPanel.repaint(0,keyRow1offset - 10, getGridWidth() * getCellSize(), h);

    }
    public static boolean m_crossHairs;

    /**
     * Hold the last cell filled during a drag, or -1 between drags.
     */
    private static int m_lastX;
    private static int m_lastY;
    /**
     * Per-cell exit limit, 0 where there is no exit.
     */
    private static int [][] m_gridExitLimit;
    private static String mCurrentFile;

    private static Ants2Editor s_frame;

}
