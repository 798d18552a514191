package com.lanretix.ants2editor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.util.StringTokenizer;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class Ants2Editor extends JFrame implements ActionListener {

    public enum GridSizeOption {
        MAX_SIZE,
        MID_SIZE,
        MIN_SIZE
    }

    public static GridSizeOption sGridSizeOption = GridSizeOption.MID_SIZE;

    private static LevelPanel m_levelPanel;

    public static CellType m_grid[][];               ///< Defines what goes in each grid cell.
    public static CellType m_convertedGrid[][];       ///< Copy of the grid with rock and water cells converted.
    public static CellType m_overlayGrid[][];          ///< Overlay layer placed over the grid.
    private static int m_maxArrows;             ///< Maximum number of arrows a user can place.
    private static int m_maxRed;                ///< Maximum number of red arrows a user can place.
    private static int m_maxOrange;             ///< Maximum number of orange arrows a user can place.
    private static int m_maxYellow;             ///< Maximum number of yellow arrows a user can place.
    private static int m_maxGreen;              ///< Maximum number of green arrows a user can place.
    private static int m_maxBlue;               ///< Maximum number of blue arrows a user can place.
    private static int m_maxPurple;             ///< Maximum number of purple arrows a user can place.
    private static int m_maxTunnels;            ///< Maximum number of tunnels you can place.
    private static int m_timedArrowsMax;        ///< Maximum number of timed arrows.
    private static int m_timedArrowsMin;        ///< Minimum number of timed arrows.
    private static String m_spawnPattern[];           ///< Order of ants color spawn.
    private static int m_exitLimit[];                 ///< Max ants to allow to enter an exit for a level.
    private static int m_gridExitLimit[][];           ///< Exit limit for each cell.

    private static Ants2Editor s_frame;

    class RecentLevelHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange t) throws IOException {
            // Answers a request like "?key=level1.txt" with the text of the first recent file
            // whose name after the last separator equals the key. It answers with an empty 200
            // body when nothing matches or the read fails.
            URI http_url = t.getRequestURI();
            http_url.getFragment();
            String query = http_url.getQuery();

            // Parse the query and get the key.
            StringTokenizer tk = new StringTokenizer(query, "&", false);
            String key = "";
            // Pairs are split on "&" and then on "="; if "key" appears more than once, the last
            // value wins.
            while(tk.hasMoreTokens())
            {
                String var = tk.nextToken();
                StringTokenizer name_val = new StringTokenizer(var, "=", false);
                String name = name_val.nextToken();
                String val = name_val.nextToken();
                if(name.equals("key"))
                {
                    key = val;
                }
            }

            String contents = "";

            String[] recent = Prefs.getNonEmptyRecentFiles();
            if(!key.isEmpty())
            {
                String key_file = "";
                for(int i = 0; i < recent.length; i++)
                {
                    String shortName = "";
                    // Without a separator the whole path is compared, so a bare name in the recent
                    // list can still match.
                    int index = recent[i].lastIndexOf(File.separator);
                    if(index >= 0){
                        shortName = recent[i].substring(index+1);
                    }
                    else
                    {
                        shortName = recent[i];
                    }

                    if(shortName.equals(key))
                    {
                        key_file = recent[i];
                        break;
                    }

                }

                if(!key_file.isEmpty())
                {
                    System.out.println(String.format("Opening: %s", key_file));
                    // Load the file.
                    File f = new File(key_file);
                    try
                    {
                        contents = fileToString(f);
                    }
                    catch(Exception e){}
                }
            }

            // Return the contents of the matching recent file.
            byte[] bytes = contents.getBytes();
            // For an empty body the length is 0, which makes the server send a chunked response;
            // closing the stream ends it.
            t.sendResponseHeaders(200, bytes.length);
            OutputStream os = t.getResponseBody();
            os.write(bytes);

            os.close();
        }
    }

    /**
     * Reads the whole file as text. Every line, the last one included, ends with a single "\n"
     * whatever the file used, so "a\r\nb" becomes "a\nb\n".
     */
    private String fileToString(File f) throws Exception
    {
        FileInputStream inStream = null;
        try
        {
            inStream = new FileInputStream(f);                
        }
        catch(java.io.IOException e)
        {
            try
            {
                inStream.close();
            }
            catch(Exception ex) {}
            throw(new Exception("The file " + f.getName() + " could not be opened for reading."));
        }

        String result = "";


        // Read the file line by line.
        BufferedReader br = new BufferedReader(new InputStreamReader(inStream));                
        String inputLine = br.readLine();        
        while(inputLine != null)
        {
            result +=(inputLine + "\n");
            inputLine = br.readLine();
        }
        
        try
        {
            inStream.close();
        }
        catch(java.io.IOException e){}
        
        return result;
    }
    
    public static void PrintUnusedValues()
    {
        // Lists the printable ASCII characters, 32 through 127, that map to no cell type, so they
        // can be used for new types.
        for(int ascii = 32; ascii < 128; ++ascii)
        {
            char c = (char)ascii;
            
            if(cellCharToType(c) == CellType.INVALID)
            {
                System.out.println(String.format("UNUSED: %d, %c", ascii, c));
            }
        }
    }

    public static void main(String[] ss)
    {
        try
        {
            // Set before any Swing component is created; on failure the default look and feel
            // stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e){}

        // The grid arrays must exist before the frame and panel are built.
        resetGrid();

        s_frame = new Ants2Editor();
        LevelPanel.init();
        CloudService.init();
        s_frame.show();
        s_frame.updateGridDisplay();
    }

    public static void resetGrid(){
        createGrid();          
    }
    
    public void resizeGrid(GridSizeOption op){
        // The old size is taken before sGridSizeOption changes, since the loop reads the new size.
        int oldWidth = getGridWidth();
        int oldHeight = getGridHeight();
        sGridSizeOption = op;

        CellType[][] newGrid = new CellType[getGridWidth()][getGridHeight()];
        CellType[][] newOverlay = new CellType[getGridWidth()][getGridHeight()];

        int row;
        int col;
        for(row = 0; row < getGridWidth(); ++row){
            for(col = 0; col < getGridHeight(); ++col){
                // Either initialize new cells, or copy the old values over.
                if(row >= oldWidth || col >= oldHeight){
                    newGrid[row][col] = CellType.EMPTY;
                    newOverlay[row][col] = CellType.EMPTY;
                }else{
                    newGrid[row][col] = m_grid[row][col];
                    newOverlay[row][col] = m_overlayGrid[row][col];
                }
            }
        }

        // Both arrays are swapped in before the panel and window resize, so those read the new
        // size.
        m_grid = newGrid;
        m_overlayGrid = newOverlay;

        m_levelPanel.resize();
        updateWindowSize();
        updateGridDisplay();
    }

    public static CellType[][] createEmptyGrid(){
        CellType[][] grid = new CellType[getGridWidth()][getGridHeight()];
        int row;
        int col;
        for(row = 0; row < getGridWidth(); ++row){
            for(col = 0; col < getGridHeight(); ++col){
                grid[row][col] = CellType.EMPTY;
            }
        }
        return grid;
    }

    /**
     * Builds fresh arrays and puts all limits back to their defaults. The statics are replaced
     * only at the end.
     */
    public static void createGrid(){
        CellType[][] newGrid = new CellType[getGridWidth()][getGridHeight()];
        CellType[][] newOverlayGrid = new CellType[getGridWidth()][getGridHeight()];

        // This array is 28 by 16 whatever sGridSizeOption is.
        m_gridExitLimit = new int[28][16];

        int row;
        int col;
        for(row = 0; row < getGridWidth(); ++row){
            for(col = 0; col < getGridHeight(); ++col){
                // Initialize new cells.
                newGrid[row][col] = CellType.EMPTY;
                newOverlayGrid[row][col] = CellType.EMPTY;
                m_gridExitLimit[row][col] = 0;
            }
        }

        m_maxTunnels = 0;
        m_timedArrowsMax = 0;
        m_timedArrowsMin = 0;
        m_maxArrows = 20;
        m_maxRed = 5;
        m_maxOrange = 5;
        m_maxYellow = 5;
        m_maxGreen = 5;
        m_maxBlue = 5;
        m_maxPurple = 5;
        // There are 99 slots, each given the same twelve-character pattern and an exit limit of 0.
        m_spawnPattern = new String[99];

        for(col = 0; col < 99; ++col)
        {
            m_spawnPattern[col] = "roygbproygbp";
        }
        m_exitLimit = new int[99];
        for(col = 0; col < 99; ++col)
        {
            m_exitLimit[col] = 0;
        }

        m_grid = newGrid;
        m_overlayGrid = newOverlayGrid;

    }

    public static void initGrid(){
        resetGrid();

        // Set up a default grid with an Exit and a spawner to its right.
        if(sGridSizeOption == GridSizeOption.MIN_SIZE){
            m_gridExitLimit[8][4] = 12;
            m_grid[8][4] = CellType.EXIT;
            m_grid[11][4] = CellType.SPAWNER_RIGHT;
        }else{
            m_gridExitLimit[10][10] = 12;
            m_grid[10][10] = CellType.EXIT;
            m_grid[14][10] = CellType.SPAWNER_RIGHT;
        }

        // The limit of 12 is set both on the exit cell and in the first slot of the level-wide
        // limits.
        m_exitLimit[0] = 12;
        setWinCondition("all");
    }
    
    public static void convertGrid()
    {
        // Working on a copy leaves m_grid unchanged by the conversion passes.
        m_convertedGrid = new CellType[getGridWidth()][getGridHeight()];
        
        int row;
        int col;
        for(row = 0; row < getGridWidth(); ++row)
        {
            for(col = 0; col < getGridHeight(); ++col)
            {
                m_convertedGrid[row][col] = m_grid[row][col];
            }
        }

        // The passes run in this order: rock, the rock-specific pass, then water.
        convertGrid(CellType.ROCK);
        convertGridRock(CellType.ROCK);
        convertGrid(CellType.WATER);
    }

    /**
     * Fills only the current grid size, so the array must be at least that large.
     */
    public static void clearGrid(CellType[][] grid){
        CellType type = CellType.EMPTY;
        int row;
        int col;
        for(row = 0; row < getGridWidth(); ++row){
            for(col = 0; col < getGridHeight(); ++col){
                grid[row][col] = type;
            }
        }
    }
}
