package com.lanretix.ants2editor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * A simple app for creating maps for Ants2.
 */
public class Ants2Editor extends JFrame implements ActionListener 
{
	/**
	 * The item currently being dragged.
	 */
	private CellType m_dragType = CellType.INVALID;
	
	/**
	 * The grid storing map items added by the user.
	 */
	public static CellType[][] m_grid = null;
	/**
	 * Rebuilt from m_grid by each convertGrid call, with rock and water replaced by shaped tile
	 * kinds. It is read right after that call, by the level writer and the level HTTP handler, so
	 * its contents between calls may no longer match the grid.
	 */
	public static CellType[][] m_convertedGrid = null;
	/**
	 * Ground layer under m_grid, written by the ground tools, by file loading and by tileOverlay
	 * with SAND, MUD or GRASS. Because of it one cell can hold both a ground and an item, and the
	 * writer then puts the ground's overlay character before the item's code.
	 */
	public static CellType[][] m_overlayGrid = null;
	
	/**
	 * Per-level limits. They are written as option lines and edited by name through getProperty
	 * and setProperty. createGrid and openInputStream each set their own defaults, for example 20
	 * and 10 arrows, and 0 and 2 tunnels.
	 */
	private static int m_maxArrows = 0;
	private static int m_maxRed = 0;
	private static int m_maxOrange = 0;
	private static int m_maxYellow = 0;
	private static int m_maxGreen = 0;
	private static int m_maxBlue = 0;
	private static int m_maxPurple = 0;
	private static int m_maxTunnels = 0;
	private static int m_timedArrowsMax = 0;
	private static int m_timedArrowsMin = 0;
	/**
	 * Number of spawners whose sP patterns are written and counted toward the total ant count.
	 * openInputStream recounts it from the loaded grid; otherwise it changes only through
	 * incrementSpawnerCount and resetSpawnerCount.
	 */
	private static int m_spawnerCount = 0;
	
	//! The maximum amount of ants that can exit from each exit
	private static int m_exitLimit[]; 

	//! Each grid stores the exit limit of that exit grid (if applicable)
	private static int m_gridExitLimit[][]; 

	//! The amount of exits on the map, corresponds to entries in m_exitLimit
	private static int m_exitCount = 0; 

	public static final int NATIVE_CELL_SIZE = 60;
	/**
	 * Cell sizes in pixels. getCellSize reads the stored preference and falls back to 60, and
	 * toggleSize switches between 60 and 40.
	 */
	public static final int DEFAULT_CELL_SIZE = 60;
	public static final int SMALL_CELL_SIZE = 40;
	
	/**
	 * The three grid presets in cells, width by height: 28x16, 25x14 and 17x9. openInputStream
	 * chooses one from the length of the first line it reads.
	 */
	public static final int MAX_GRID_WIDTH = 28;
	public static final int MAX_GRID_HEIGHT = 16;
	
	public static final int MID_GRID_WIDTH = 25;
	public static final int MID_GRID_HEIGHT = 14;
	
	public static final int MIN_GRID_WIDTH = 17;
	public static final int MIN_GRID_HEIGHT = 9;
	
	/**
	 * Size preset; getGridWidth and getGridHeight translate it into the constants above.
	 */
	public enum GridSizeOption
	{
		MAX_SIZE,
		MID_SIZE,
		MIN_SIZE,
	};

	/**
	 * Current preset. Every loop over the grids takes its bounds from getGridWidth and
	 * getGridHeight, so this value must change only together with reallocating m_grid and
	 * m_overlayGrid, as resizeGrid does.
	 */
	public static GridSizeOption sGridSizeOption = GridSizeOption.MID_SIZE;
	
	/**
	 * Remembers the directory chosen by the user.
	 */
	private static File mCurrFileChooserDir = null;
	
	/**
	 * Refers to the menu bar.
	 */
	private JMenuBar m_menuBar = null;
	
	/** 
	 * Refers to the file menu.
	 */
	private JMenu m_fileMenu = null;
	
	/**
	 * Refers to the edit menu.
	 */
	private JMenu m_editMenu = null;
	
	/**
	 * Refers to the options menu.
	 */
	private JMenu m_optionsMenu = null;
	
	/**
	 * Refers to the recent submenu.
	 */
	private JMenu m_recentMenu = null;
	
	/**
	 * Refers to the cloud submenu.
	 */
	private JMenu m_cloudMenu = null;
	
	/**
	 * Refers to the help menu.
	 */
	private JMenu m_helpMenu = null;
	
	/**
	 * Contains the available menu items.
	 */
	private Hashtable m_menuItems;
	
	/**
	 * Refers to the level panel.
	 */
	private static LevelPanel m_levelPanel = null;
	
	/**
	 * The cell type currently selected by the user.
	 */
	public static CellType m_currentCellType;
	
	/**
	 * Every kind of cell, tool and parser marker. The order matters: Tab and Space step through
	 * ordinals, and the key palette lists the isPlaceable kinds in this order. mouseClicked
	 * therefore maps a slot to whatever placeable entry sits at that position, so inserting a
	 * placeable kind shifts every later palette slot.
	 */
	public enum CellType 
	{
		/**
		 * Spawner directions. SPAWNER_UP has ordinal 0, which is why the Space handler wraps it
		 * explicitly instead of computing ordinal minus one.
		 */
		SPAWNER_UP,
		SPAWNER_RIGHT,
		SPAWNER_DOWN,
		SPAWNER_LEFT,

		// Map tiles
		ROCK,
		/**
		 * Line and rectangle tiles that convertVertLine, convertHorizLine, convertRectangle and
		 * convertRectangleRotated write into m_convertedGrid. Each has its own one-letter code in
		 * getCellChar, and cellCharToType reads all of them back as plain ROCK.
		 */
		ROCK_TOP,
		ROCK_BOTTOM,
		ROCK_MIDDLE_VERT,
		ROCK_LEFT,
		ROCK_RIGHT,
		ROCK_MIDDLE_HORIZ,
		ROCK_TOP_LEFT,
		ROCK_RECT_TOP,
		ROCK_TOP_RIGHT,
		ROCK_RECT_LEFT,
		ROCK_MIDDLE,
		ROCK_RECT_RIGHT,
		ROCK_BOTTOM_LEFT,
		ROCK_RECT_BOTTOM,
		ROCK_BOTTOM_RIGHT,
		
		/**
		 * ROCK_n is the shape chosen for a remaining rock cell whose eight-neighbour mask is n, as
		 * computed in convertGridRock. ROCK_0 is written as "*" and every other ROCK_n as "=" plus
		 * two letters.
		 */
		ROCK_0,
		ROCK_1,
		ROCK_2,
		ROCK_3,

		ROCK_4,
		ROCK_5,
		ROCK_6,
		ROCK_7,

		ROCK_8,
		ROCK_9,
		ROCK_10,
		ROCK_11,

		ROCK_12,
		ROCK_13,
		ROCK_14,
		ROCK_15,

		ROCK_16,
		ROCK_17,
		ROCK_18,
		ROCK_19,

		ROCK_20,
		ROCK_21,
		ROCK_22,
		ROCK_23,

		ROCK_24,
		ROCK_25,
		ROCK_26,
		ROCK_27,

		ROCK_28,
		ROCK_29,
		ROCK_30,
		ROCK_31,

		ROCK_32,
		ROCK_33,
		ROCK_34,
		ROCK_35,

		ROCK_36,
		ROCK_37,
		ROCK_38,
		ROCK_39,

		ROCK_40,
		ROCK_41,
		ROCK_42,
		ROCK_43,

		ROCK_44,
		ROCK_45,
		ROCK_46,
		ROCK_47,

		ROCK_48,
		ROCK_49,
		ROCK_50,
		ROCK_51,

		ROCK_52,
		ROCK_53,
		ROCK_54,
		ROCK_55,

		ROCK_56,
		ROCK_57,
		ROCK_58,
		ROCK_59,

		ROCK_60,
		ROCK_61,
		ROCK_62,
		ROCK_63,

		ROCK_64,
		ROCK_65,
		ROCK_66,
		ROCK_67,

		ROCK_68,
		ROCK_69,
		ROCK_70,
		ROCK_71,

		ROCK_72,
		ROCK_73,
		ROCK_74,
		ROCK_75,

		ROCK_76,
		ROCK_77,
		ROCK_78,
		ROCK_79,

		ROCK_80,
		ROCK_81,
		ROCK_82,
		ROCK_83,

		ROCK_84,
		ROCK_85,
		ROCK_86,
		ROCK_87,

		ROCK_88,
		ROCK_89,
		ROCK_90,
		ROCK_91,

		ROCK_92,
		ROCK_93,
		ROCK_94,
		ROCK_95,

		ROCK_96,
		ROCK_97,
		ROCK_98,
		ROCK_99,

		ROCK_100,
		ROCK_101,
		ROCK_102,
		ROCK_103,

		ROCK_104,
		ROCK_105,
		ROCK_106,
		ROCK_107,

		ROCK_108,
		ROCK_109,
		ROCK_110,
		ROCK_111,

		ROCK_112,
		ROCK_113,
		ROCK_114,
		ROCK_115,

		ROCK_116,
		ROCK_117,
		ROCK_118,
		ROCK_119,

		ROCK_120,
		ROCK_121,
		ROCK_122,
		ROCK_123,

		ROCK_124,
		ROCK_125,
		ROCK_126,
		ROCK_127,

		ROCK_128,
		ROCK_129,
		ROCK_130,
		ROCK_131,

		ROCK_132,
		ROCK_133,
		ROCK_134,
		ROCK_135,

		ROCK_136,
		ROCK_137,
		ROCK_138,
		ROCK_139,

		ROCK_140,
		ROCK_141,
		ROCK_142,
		ROCK_143,

		ROCK_144,
		ROCK_145,
		ROCK_146,
		ROCK_147,

		ROCK_148,
		ROCK_149,
		ROCK_150,
		ROCK_151,

		ROCK_152,
		ROCK_153,
		ROCK_154,
		ROCK_155,

		ROCK_156,
		ROCK_157,
		ROCK_158,
		ROCK_159,

		ROCK_160,
		ROCK_161,
		ROCK_162,
		ROCK_163,

		ROCK_164,
		ROCK_165,
		ROCK_166,
		ROCK_167,

		ROCK_168,
		ROCK_169,
		ROCK_170,
		ROCK_171,

		ROCK_172,
		ROCK_173,
		ROCK_174,
		ROCK_175,

		ROCK_176,
		ROCK_177,
		ROCK_178,
		ROCK_179,

		ROCK_180,
		ROCK_181,
		ROCK_182,
		ROCK_183,

		ROCK_184,
		ROCK_185,
		ROCK_186,
		ROCK_187,

		ROCK_188,
		ROCK_189,
		ROCK_190,
		ROCK_191,

		ROCK_192,
		ROCK_193,
		ROCK_194,
		ROCK_195,

		ROCK_196,
		ROCK_197,
		ROCK_198,
		ROCK_199,

		ROCK_200,
		ROCK_201,
		ROCK_202,
		ROCK_203,

		ROCK_204,
		ROCK_205,
		ROCK_206,
		ROCK_207,

		ROCK_208,
		ROCK_209,
		ROCK_210,
		ROCK_211,

		ROCK_212,
		ROCK_213,
		ROCK_214,
		ROCK_215,

		ROCK_216,
		ROCK_217,
		ROCK_218,
		ROCK_219,

		ROCK_220,
		ROCK_221,
		ROCK_222,
		ROCK_223,

		ROCK_224,
		ROCK_225,
		ROCK_226,
		ROCK_227,

		ROCK_228,
		ROCK_229,
		ROCK_230,
		ROCK_231,

		ROCK_232,
		ROCK_233,
		ROCK_234,
		ROCK_235,

		ROCK_236,
		ROCK_237,
		ROCK_238,
		ROCK_239,

		ROCK_240,
		ROCK_241,
		ROCK_242,
		ROCK_243,

		ROCK_244,
		ROCK_245,
		ROCK_246,
		ROCK_247,

		ROCK_248,
		ROCK_249,
		ROCK_250,
		ROCK_251,

		ROCK_252,
		ROCK_253,
		ROCK_254,
		ROCK_255,

		/**
		 * Exits come in seven colours. Each placed exit starts with a limit of 12 and takes a slot
		 * in m_exitLimit by its row-major position among all exits.
		 */
		EXIT,
		RED_EXIT,
		ORANGE_EXIT,
		YELLOW_EXIT,
		GREEN_EXIT,
		BLUE_EXIT,
		PURPLE_EXIT,
		
		RED_PAINTER,
		ORANGE_PAINTER,
		YELLOW_PAINTER,
		GREEN_PAINTER,
		BLUE_PAINTER,
		PURPLE_PAINTER,
		WHITE_PAINTER,
		
		RED_TRAP,
		ORANGE_TRAP,
		YELLOW_TRAP,
		GREEN_TRAP,
		BLUE_TRAP,
		PURPLE_TRAP,
		WHITE_TRAP,
		
		RED_NO_TRAP,
		ORANGE_NO_TRAP,
		YELLOW_NO_TRAP,
		GREEN_NO_TRAP,
		BLUE_NO_TRAP,
		PURPLE_NO_TRAP,
		WHITE_NO_TRAP,

		/**
		 * Arrows come in four directions and seven colours. None may be placed on mud or grass,
		 * according to cantPlaceOnMud and cantPlaceOnGrass.
		 */
		WHITE_ARROW_UP,
		RED_ARROW_UP,
		ORANGE_ARROW_UP,
		YELLOW_ARROW_UP,
		GREEN_ARROW_UP,
		BLUE_ARROW_UP,
		PURPLE_ARROW_UP,
		
		WHITE_ARROW_DOWN,
		RED_ARROW_DOWN,
		ORANGE_ARROW_DOWN,
		YELLOW_ARROW_DOWN,
		GREEN_ARROW_DOWN,
		BLUE_ARROW_DOWN,
		PURPLE_ARROW_DOWN,
		
		WHITE_ARROW_RIGHT,
		RED_ARROW_RIGHT,
		ORANGE_ARROW_RIGHT,
		YELLOW_ARROW_RIGHT,
		GREEN_ARROW_RIGHT,
		BLUE_ARROW_RIGHT,
		PURPLE_ARROW_RIGHT,
		
		WHITE_ARROW_LEFT,
		RED_ARROW_LEFT,
		ORANGE_ARROW_LEFT,
		YELLOW_ARROW_LEFT,
		GREEN_ARROW_LEFT,
		BLUE_ARROW_LEFT,
		PURPLE_ARROW_LEFT,
		
		/**
		 * Big spiders cover a 2x2 area whose top-left corner is the placed cell. The baby, right
		 * and left spider families each cover one cell.
		 */
		SPIDER_UP,
		SPIDER_RIGHT,
		SPIDER_DOWN,
		SPIDER_LEFT,
		
		BABY_SPIDER_UP,
		BABY_SPIDER_RIGHT,
		BABY_SPIDER_DOWN,
		BABY_SPIDER_LEFT,
		
		RIGHT_SPIDER_UP,
		RIGHT_SPIDER_RIGHT,
		RIGHT_SPIDER_DOWN,
		RIGHT_SPIDER_LEFT,
		
		LEFT_SPIDER_UP,
		LEFT_SPIDER_RIGHT,
		LEFT_SPIDER_DOWN,
		LEFT_SPIDER_LEFT,
		
		/**
		 * WATER is the kind that gets painted. The other water kinds appear only in
		 * m_convertedGrid and are written as "$" followed by a letter.
		 */
		WATER,
		WATER_TOP,
		WATER_BOTTOM,
		WATER_MIDDLE_VERT,
		WATER_LEFT,
		WATER_RIGHT,
		WATER_MIDDLE_HORIZ,
		WATER_TOP_LEFT,
		WATER_RECT_TOP,
		WATER_TOP_RIGHT,
		WATER_RECT_LEFT,
		WATER_MIDDLE,
		WATER_RECT_RIGHT,
		WATER_BOTTOM_LEFT,
		WATER_RECT_BOTTOM,
		WATER_BOTTOM_RIGHT,
		
		/**
		 * LEAF_HOLE is the only kind that removes the ground under it, according to
		 * CanOverlaySand. The water tile passes also treat it like water when they check a run's
		 * surroundings.
		 */
		LEAF,
		LEAF_HOLE,
		TUNNEL,
		GEM,
		CRATER,
		
		/**
		 * Ground kinds. They are stored in m_overlayGrid, never placed into m_grid by the tools.
		 */
		SAND,
		MUD,
		GRASS,
		
		/**
		 * SOAP is an ordinary item. The three erasers clear both layers, only m_grid, or only
		 * m_overlayGrid.
		 */
		SOAP,
		ERASER,
		FOREGROUND_ERASER,
		BACKGROUND_ERASER,

		/**
		 * Non-placeable markers. EMPTY is a blank cell, and INVALID stands for an unknown code or
		 * a right-button press. The escape kinds are what cellCharToType returns for the "$", "#",
		 * "@", "%" and "=" prefixes.
		 */
		EMPTY,
		INVALID,
		ESCAPE_SEQUENCE,
		MUD_ESCAPE_SEQUENCE,
		SAND_ESCAPE_SEQUENCE,
		GRASS_ESCAPE_SEQUENCE,
		ROCK_ESCAPE_SEQUENCE,
	};

	public static int getGridWidth()
	{
		// Java requires a return after the switch, although each of the three presets returns
		// inside it.
		switch(sGridSizeOption)
		{
			case MAX_SIZE:
				return MAX_GRID_WIDTH;
				
			case MID_SIZE:
				return MID_GRID_WIDTH;
				
			case MIN_SIZE:
				return MIN_GRID_WIDTH;
		}
		return MID_GRID_WIDTH;
	}

	public static int getGridHeight()
	{
		// Heights pair with getGridWidth: 16, 14 and 9 rows.
		switch(sGridSizeOption)
		{
			case MAX_SIZE:
				return MAX_GRID_HEIGHT;
			
			case MID_SIZE:
				return MID_GRID_HEIGHT;
	
			case MIN_SIZE:
				return MIN_GRID_HEIGHT;
		}
		return MID_GRID_HEIGHT;
	}
	
	/*
	 * Returns the string representation of a CellType,
	 * followed by its escaped char when the cell char is "$".
	 */
	public static String getCellEncoding( CellType type )
	{
		String encoding = "";
		String cellChar = getCellChar( type );
		
		encoding += cellChar;
			
		// getCellChar returns string literals, which Java interns, so this identity test matches
		// its "$" result. For those kinds the escape letter is appended, so GEM gives "$v" and
		// WATER_MIDDLE gives "$k".
		if ( cellChar == "$" )
		{
			char escapedCellStr = getEscapedCellChar( type );
			encoding += escapedCellStr;
		}
		
		return encoding;
	}
	
	/**
	 * Paints one cell during a drag with m_dragType, which is the kind the initial press produced.
	 * A press that toggled something off therefore makes the drag clear cells as well. It applies
	 * the same ground rules as toggleGridEntry but does no toggling.
	 */
	void fillWithItem(int gx, int gy)
	{
		// Kept so that after the write it is still known whether an exit was overwritten.
		CellType oldType = m_grid[gx][gy];
		// Ground tools write the overlay, then clear any item already in the cell that the new
		// ground cannot hold. Sand clears only a leaf hole, grass clears spiders and arrows, and
		// mud clears tunnels and arrows.
		if (IsGroundType(m_currentCellType))
		{
			m_overlayGrid[gx][gy] = m_dragType;
			if (m_currentCellType == CellType.SAND)
			{
				if (!CanOverlaySand(m_grid[gx][gy]))
					m_grid[gx][gy] = CellType.EMPTY;
			}
			else if (m_currentCellType == CellType.GRASS)
			{
				if (cantPlaceOnGrass(m_grid[gx][gy]))
					m_grid[gx][gy] = CellType.EMPTY;
			}
			else if (m_currentCellType == CellType.MUD)
			{
				if (cantPlaceOnMud(m_grid[gx][gy]))
					m_grid[gx][gy] = CellType.EMPTY;
			}
		}
		else
		{
			if (m_currentCellType == CellType.ERASER)
			{
				m_grid[gx][gy] = CellType.EMPTY;
				m_overlayGrid[gx][gy] = CellType.EMPTY;
			}
			else if (m_currentCellType == CellType.FOREGROUND_ERASER)
			{
				m_grid[gx][gy] = CellType.EMPTY;
			}
			else if (m_currentCellType == CellType.BACKGROUND_ERASER)
			{
				m_overlayGrid[gx][gy] = CellType.EMPTY;
			}
			else
			{
				// The item is skipped, not placed, when the ground below it forbids that item.
				if( m_overlayGrid[gx][gy] == CellType.GRASS )
				{
					if ( cantPlaceOnGrass(m_dragType) )
					{
						return;
					}
				}
				else if ( m_overlayGrid[gx][gy] == CellType.MUD )
				{
					if ( cantPlaceOnMud(m_dragType) )
					{
						return;
					}
				}
				m_grid[gx][gy] = m_dragType;
			}
	
			// Only the item branch clears the limit of a replaced exit. updateExitLimits then
			// shifts the limits of later exits down into the freed slot.
			if( isExit( oldType ) )
			{
				// If there was an exit at this grid, delete it
				m_gridExitLimit[gx][gy] = 0;	
				Ants2Editor.updateExitLimits();
			}
		}
		
		// This runs after either branch, so dragging an exit writes 12 into each cell it lands on.
		if( isExit( m_dragType ) )
		{
			// If this grid is inserted with an exit, it has a max exit limit of 12
			m_gridExitLimit[gx][gy] = 12;
			Ants2Editor.updateExitLimits();
		}
	}
	
	/**
	 * Fills the cells on the straight line from the previous drag cell to the current one, so a
	 * fast drag leaves no gaps. Integer division truncates toward zero. Example from (2,3) to
	 * (6,5): dx is 4 and dy is 2, so x runs from 3 to 6 and y = 3 + 2*(x-2)/4, which gives (3,3),
	 * (4,4), (5,4) and (6,5).
	 */
	void fillWithItem(int gx0, int gy0, int gx, int gy)
	{
		int dx = gx - gx0;
		int dy = gy - gy0;
		
		// Fills each cell along the line from the start (exclusive) to the end (inclusive),
		// stepping along the longer axis.
		if (Math.abs(dx) < Math.abs(dy))
		{
			if (dy > 0)
			{
				for (int i=gy0+1; i<=gy; i++)
					fillWithItem(gx0 + dx*(i-gy0)/dy, i);
			}
			else
			{
				for (int i=gy0-1; i>=gy; i--)
					fillWithItem(gx0 + dx*(i-gy0)/dy, i);
			}
		}
		else
		{
			// When both deltas are zero the code reaches this branch, and the second loop runs
			// zero times, so the division by dx is never performed.
			if (dx > 0)
			{
				for (int i=gx0+1; i<=gx; i++)
					fillWithItem(i, gy0 + dy*(i-gx0)/dx);
			}
			else
			{
				for (int i=gx0-1; i>=gx; i--)
					fillWithItem(i, gy0 + dy*(i-gx0)/dx);
			}
		}
	}
	
	/*
	 * Public HTTP Server Class
	 * 
	 */
	class LevelHandler implements HttpHandler 
	{
		/**
		 * Serves /antslevel.txt with the current level in the text format of getLevelStream,
		 * except that no winCondition line is appended. It regenerates m_convertedGrid first and
		 * then reads the shared static grids directly.
		 */
		@Override
		public void handle( HttpExchange httpExchange ) throws IOException
		{
			String response = "";
			
			convertGrid();
			
			// Rows are written top to bottom and cells left to right, which is the order
			// openInputStream reads them back in.
			for ( int y = 0; y < getGridHeight(); y++ ) 
			{
				for ( int x = 0; x < getGridWidth(); x++ ) 
				{
					CellType overlayGridCell = m_overlayGrid[ x ][ y ];
					String cellEncoding = "";
					// Cells are encoded as in getLevelStream. A ground on its own is written as
					// its own $-code, and a ground under an item is written as the overlay
					// character followed by the item's code; for example, grass under a red trap
					// gives "%g".
					if ( overlayGridCell != CellType.EMPTY )
					{
						if ( m_convertedGrid[x][y] == CellType.EMPTY )
						{
							cellEncoding = getCellEncoding(overlayGridCell);
						}
						else
						{
							cellEncoding += getOverlayChar( overlayGridCell );
							cellEncoding += getCellEncoding( m_convertedGrid[x][y] );
						}
					}
					else
					{
						cellEncoding = getCellEncoding(m_convertedGrid[x][y]);
					}
					
					response = response.concat(cellEncoding);
				}
				response = response.concat("\n");
			}
			
			// Append options
			response = response.concat(getOptionAsString("maxArrows", m_maxArrows));
			response = response.concat(getOptionAsString("maxRed", m_maxRed));
			response = response.concat(getOptionAsString("maxOrange", m_maxOrange));
			response = response.concat(getOptionAsString("maxYellow", m_maxYellow));
			response = response.concat(getOptionAsString("maxGreen", m_maxGreen));
			response = response.concat(getOptionAsString("maxBlue", m_maxBlue));
			response = response.concat(getOptionAsString("maxPurple", m_maxPurple));
			response = response.concat(getOptionAsString("maxTunnels", m_maxTunnels));
			response = response.concat(getOptionAsString("timedArrowsMax", m_timedArrowsMax));
			response = response.concat(getOptionAsString("timedArrowsMin", m_timedArrowsMin));
			
			// Append spawners
			for ( int i=0; i< m_spawnerCount; i++ )
			{
				// Spawner keys start at sP1, which getSpawnPattern reads from slot 1 of
				// m_spawnPattern.
				String key = Integer.toString( i + 1 );
				key = "sP" + key;
				String pattern = getSpawnPattern( key );
				response = response.concat( key + "=" + pattern + "\n" );
			}
			
			// Append exits & limit
			for ( int i=0; i<m_exitCount; i++ )
			{
				// Exit keys start at eL1 but take their value from slot 0, which belongs to the
				// first exit in row-major order.
				String key = Integer.toString( i + 1 );
				key = "eL" + key;
				String limit = Integer.toString( m_exitLimit[i] );
				response = response.concat( key + "=" + limit + "\n" );
			}
			
			httpExchange.sendResponseHeaders( 200, response.length() );
			OutputStream os = httpExchange.getResponseBody();
			os.write( response.getBytes() );
	
			os.close();
		}
	}
	
	/**
	 * Serves /recentlist as one bare file name per line, the part after the last separator, for
	 * each non-empty recent entry.
	 */
	class RecentListHandler implements HttpHandler
	{
		@Override
		public void handle( HttpExchange httpExchange ) throws IOException
		{
			String[] files = Prefs.getNonEmptyRecentFiles();
			String result = "";
			for ( int i = 0; i < files.length; i++ )
			{
				int index = files[ i ].lastIndexOf( File.separator );
				String fileName = "";
				if ( index >= 0 )
				{
					fileName = files[i].substring( index + 1 );
				}
				else
				{
					fileName = files[ i ];
				}
				result += fileName + "\n";
			}
			
			// The content length must count bytes, not chars, for non-ASCII file names
			byte[] resultBytes = result.getBytes();
			httpExchange.sendResponseHeaders( 200, resultBytes.length );
			OutputStream os = httpExchange.getResponseBody();
			os.write( resultBytes );
			os.close();
		}
	}


    /**
     * Spawn colour patterns, indexed by the number after "sP". createGrid allocates 99 slots, each
     * holding a 12-character default, and the writers read slots 1 through m_spawnerCount.
     */
    private static String m_spawnPattern[];           ///< Order of ants color spawn.

    /**
     * The single editor window. Static helpers such as getStaticImage, invalidateGrid,
     * saveToCloud, setLinkCode and openStatic reach instance methods through it, so they work only
     * after main has assigned it.
     */
    private static Ants2Editor s_frame;

    /**
     * Serves /recentlevel?key=name. It finds the first recent file whose name after the last
     * separator equals the key and returns that file's text. When the key is missing, unmatched or
     * unreadable, it sends an empty body with status 200. Only paths already in the recent list
     * are read.
     */
    class RecentLevelHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange t) throws IOException {
            URI http_url = t.getRequestURI();
            String query = http_url.getQuery();

            // Parse the query and get the key.
            StringTokenizer tk = new StringTokenizer((query == null) ? "" : query, "&", false);
            String key = "";
            while(tk.hasMoreTokens())
            {
                String var = tk.nextToken();
                // Each name=value pair is split on "=". A pair with no value yields an empty
                // value, and a later key pair overrides an earlier one.
                StringTokenizer name_val = new StringTokenizer(var, "=", false);
                String name = name_val.nextToken();
                String val = name_val.hasMoreTokens() ? name_val.nextToken() : "";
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
                    int index = recent[i].lastIndexOf(File.separator);
                    if(index >= 0){
                        shortName = recent[i].substring(index+1);
                    }
                    else
                    {
                        shortName = recent[i];
                    }

                    // Names are compared exactly, so the key must match case and extension as
                    // /recentlist lists them.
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
                    // Read failures are swallowed and leave the contents empty.
                    try
                    {
                        contents = fileToString(f);
                    }
                    catch(Exception e){}
                }
            }

            // Return the contents of the matching recent file.
            byte[] bytes = contents.getBytes();
            t.sendResponseHeaders(200, bytes.length);
            OutputStream os = t.getResponseBody();
            os.write(bytes);

            os.close();
        }
    }

    /**
     * Reads a whole text file line by line in the platform default charset and ends every line
     * with "\n". A file with CRLF endings therefore comes back with LF endings, and a last line
     * without a line break gains one. A file that cannot be opened raises an Exception that names
     * it.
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
    
    /**
     * Prints every code from 32 through 127 that cellCharToType maps to INVALID, that is, the
     * first-position characters no cell kind uses yet.
     */
    public static void PrintUnusedValues()
    {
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
        // Start-up order: the grid arrays exist before the frame is built, s_frame is assigned
        // before the two static init calls, and the display refresh comes after show.
        try
        {
            // If the system look and feel cannot be set, Swing keeps its default.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e){}

        resetGrid();

        s_frame = new Ants2Editor();
        LevelPanel.init();
        CloudService.init();
        s_frame.show();
        s_frame.updateGridDisplay();
    }

    /**
     * Same as createGrid: fresh empty grids at the current preset, plus default limits and
     * patterns.
     */
    public static void resetGrid(){
        createGrid();          
    }
    
    /**
     * Switches the preset and keeps the top-left overlap of both layers. Going from 25x14 to 17x9
     * drops columns 17 and up and rows 9 and up; going from 17x9 to 25x14 fills the new area with
     * EMPTY. m_gridExitLimit is always allocated at the largest size, so it is left as it is.
     */
    public void resizeGrid(GridSizeOption op){
        // The old bounds are read before sGridSizeOption changes, because getGridWidth and
        // getGridHeight follow that field.
        int oldWidth = getGridWidth();
        int oldHeight = getGridHeight();
        sGridSizeOption = op;

        CellType[][] newGrid = new CellType[getGridWidth()][getGridHeight()];
        CellType[][] newOverlay = new CellType[getGridWidth()][getGridHeight()];

        int row;
        int col;
        // The first index is x even though the variable is named row, which matches the [x][y]
        // layout of every grid here.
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

        m_grid = newGrid;
        m_overlayGrid = newOverlay;

        // The panel, window and display are refreshed after the new arrays are in place, so they
        // see the new bounds.
        m_levelPanel.resize();
        updateWindowSize();
        updateGridDisplay();
    }

    /**
     * Returns a new array filled with EMPTY at the current preset; this method does not store it
     * anywhere.
     */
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
     * Allocates new empty layers at the current preset and resets the per-level settings: the
     * arrow and colour limits, 99 spawn patterns of "roygbproygbp" and 99 zero exit limits. The
     * spawner and exit counters are not touched here.
     */
    public static void createGrid(){
        CellType[][] newGrid = new CellType[getGridWidth()][getGridHeight()];
        CellType[][] newOverlayGrid = new CellType[getGridWidth()][getGridHeight()];

        // Sized to the largest preset, so per-cell exit limits survive a later resizeGrid without
        // being reallocated.
        m_gridExitLimit = new int[MAX_GRID_WIDTH][MAX_GRID_HEIGHT];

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
        // With 99 slots, spawner numbers go up to sP98 and exit numbers up to eL99. A higher
        // number read from a file throws ArrayIndexOutOfBoundsException in setSpawnPattern or
        // setExitLimit.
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

    /**
     * Resets to a blank level with one white exit, given limit 12, and one right-facing spawner.
     * The spawner is four cells to the exit's right, or three on the 17x9 grid, where (10,10)
     * would lie off the 9-row grid.
     */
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

        // Slot 0 belongs to the only exit, matching the per-cell limit of 12 written above.
        m_exitLimit[0] = 12;
        // Runs after the reset, so "all" is stored without any number check.
        setWinCondition("all");
    }
    
    /**
     * Rebuilds m_convertedGrid from m_grid and converts it. Rock goes first, through the rectangle
     * and line passes and then through convertGridRock for every rock cell still left; water comes
     * last. convertGridRock must run after convertGrid(ROCK) because it skips cells those passes
     * already changed, and once it has run no plain ROCK is left.
     */
    public static void convertGrid()
    {
        // A new array is created on each call at the current preset, so a resize between calls
        // cannot leave it at the wrong size.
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

        convertGrid(CellType.ROCK);
        convertGridRock(CellType.ROCK);
        convertGrid(CellType.WATER);
    }

    /**
     * Sets every cell of the given array to EMPTY within the current preset's bounds.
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

    // Utility function to convert a grid of rock values
    // into a grid of particular rock cells
    public static void convertGridRock(CellType fromType)
    {
        // Cell index
        int index = 0;
        
        // Loop through all cells
        for ( int x=0; x<getGridWidth(); x++ )
        {
            // Each remaining rock cell gets an 8-bit mask of which of its neighbours in m_grid are
            // the same type, with bits running clockwise from top-left (1) to left (128);
            // neighbours off the grid count as absent. Because neighbours are read from m_grid,
            // rock already turned into rectangle or line tiles still counts. For example, rock
            // above and rock to the right give 2 + 8 = 10, so the cell becomes ROCK_10.
            for ( int y=0; y<getGridHeight(); y++ )
            {
                // Don't process if not of the given type or already converted
                if (m_grid[x][y] != m_convertedGrid[x][y] || m_grid[x][y] != fromType)
                    continue;
                
                // 1 Top-left corner
                if (x != 0 && y != 0 && fromType == m_grid[x-1][y-1])
                    index += 1;
                // 2 Top edge
                if (y != 0  && fromType == m_grid[x][y-1])
                    index += 2;
                // 4 Top-right corner
                if (x != getGridWidth() -1 && y != 0 && fromType == m_grid[x+1][y-1])
                    index += 4;
                // 8 Right edge
                if (x != getGridWidth() -1 &&  fromType == m_grid[x+1][y])
                    index += 8;
                // 16 Bottom-right corner
                if (x != getGridWidth() -1 && y != getGridHeight() -1 && fromType == m_grid[x+1][y+1])
                    index += 16;
                // 32 Bottom edge
                if (y != getGridHeight() -1 && fromType == m_grid[x][y+1])
                    index += 32;
                // 64 Bottom-left corner
                if (x != 0 && y != getGridHeight()-1 && fromType == m_grid[x-1][y+1])
                    index += 64;
                // 128 Left edge
                if (x != 0 && fromType == m_grid[x-1][y])
                    index += 128;
                
                
                // Convert base on the index
                switch(index) 
                {
                    // complete tiles //
                    case 0:   // none
                        // The mask selects ROCK_mask directly. All 256 values have a case, so
                        // every remaining rock cell is converted.
                        m_convertedGrid[x][y] = CellType.ROCK_0;
                        break;
                    case 1:   // top-left
                        m_convertedGrid[x][y] = CellType.ROCK_1;
                        break;
                    case 2:   // top
                        m_convertedGrid[x][y] = CellType.ROCK_2;
                        break;
                    case 3:   // top-left, top
                        m_convertedGrid[x][y] = CellType.ROCK_3;
                        break;
                    case 4:   // top-right
                        m_convertedGrid[x][y] = CellType.ROCK_4;
                        break;
                    case 5:   // top-left, top-right
                        m_convertedGrid[x][y] = CellType.ROCK_5;
                        break;
                    case 6:	  // top, top-right
                        m_convertedGrid[x][y] = CellType.ROCK_6;
                        break;
                    case 7:   // top-left, top, top-right
                        m_convertedGrid[x][y] = CellType.ROCK_7;
                        break;
                    case 8:   // right
                        m_convertedGrid[x][y] = CellType.ROCK_8;
                        break;
                    case 9:   // top-left, right
                        m_convertedGrid[x][y] = CellType.ROCK_9;
                        break;
                    case 10:  // top, right
                        m_convertedGrid[x][y] = CellType.ROCK_10;
                        break;
                    case 11:  // top-left, top, right
                        m_convertedGrid[x][y] = CellType.ROCK_11;
                        break;
                    case 12:  // top-right, right
                        m_convertedGrid[x][y] = CellType.ROCK_12;
                        break;
                    case 13:  // top-left, top-right, right
                        m_convertedGrid[x][y] = CellType.ROCK_13;
                        break;
                    case 14:  // top, top-right, right
                        m_convertedGrid[x][y] = CellType.ROCK_14;
                        break;
                    case 15:  // top-left, top, top-right, right
                        m_convertedGrid[x][y] = CellType.ROCK_15;
                        break;
                    case 16:  // bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_16;
                        break;
                    case 17:  // top-left, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_17;
                        break;
                    case 18:  // top, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_18;
                        break;
                    case 19:  // top-left, top, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_19;
                        break;
                    case 20:  // top-right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_20;
                        break;
                    case 21:  // top-left, top-right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_21;
                        break;
                    case 22:  // top, top-right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_22;
                        break;
                    case 23:  // top-left, top, top-right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_23;
                        break;
                    case 24:  // right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_24;
                        break;
                    case 25:  // top-left, right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_25;
                        break;
                    case 26:  // top, right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_26;
                        break;
                    case 27:  // top-left, top, right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_27;
                        break;
                    case 28:  // top-right, right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_28;
                        break;
                    case 29:  // top-left, top-right, right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_29;
                        break;
                    case 30:  // top, top-right, right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_30;
                        break;
                    case 31:  // top-left, top, top-right, right, bottom-right
                        m_convertedGrid[x][y] = CellType.ROCK_31;
                        break;
                    case 32:  // bottom
                        m_convertedGrid[x][y] = CellType.ROCK_32;
                        break;
                    case 33:  // top-left, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_33;
                        break;
                    case 34:  // top, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_34;
                        break;
                    case 35:  // top-left, top, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_35;
                        break;
                    case 36:  // top-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_36;
                        break;
                    case 37:  // top-left, top-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_37;
                        break;
                    case 38:  // top, top-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_38;
                        break;
                    case 39:  // top-left, top, top-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_39;
                        break;
                    case 40:  // right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_40;
                        break;
                    case 41:  // top-left, right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_41;
                        break;
                    case 42:  // top, right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_42;
                        break;
                    case 43:  // top-left, top, right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_43;
                        break;
                    case 44:  // top-right, right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_44;
                        break;
                    case 45:  // top-left, top-right, right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_45;
                        break;
                    case 46:  // top, top-right, right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_46;
                        break;
                    case 47:  // top-left, top, top-right, right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_47;
                        break;
                    case 48:  // bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_48;
                        break;
                    case 49:  // top-left, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_49;
                        break;
                    case 50:  // top, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_50;
                        break;
                    case 51:  // top-left, top, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_51;
                        break;
                    case 52:  // top-right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_52;
                        break;
                    case 53:  // top-left, top-right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_53;
                        break;
                    case 54:  // top, top-right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_54;
                        break;
                    case 55:  // top-left, top, top-right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_55;
                        break;
                    case 56:  // right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_56;
                        break;
                    case 57:  // top-left, right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_57;
                        break;
                    case 58:  // top, right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_58;
                        break;
                    case 59:  // top-left, top, right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_59;
                        break;
                    case 60:  // top-right, right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_60;
                        break;
                    case 61:  // top-left, top-right, right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_61;
                        break;
                    case 62:  // top, top-right, right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_62;
                        break;
                    case 63:  // top-left, top, top-right, right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_63;
                        break;
                    case 64:  // bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_64;
                        break;
                    case 65:  // top-left, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_65;
                        break;
                    case 66:  // top, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_66;
                        break;
                    case 67:  // top-left, top, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_67;
                        break;
                    case 68:  // top-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_68;
                        break;
                    case 69:  // top-left, top-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_69;
                        break;
                    case 70:  // top, top-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_70;
                        break;
                    case 71:  // top-left, top, top-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_71;
                        break;
                    case 72:  // right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_72;
                        break;
                    case 73:  // top-left, right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_73;
                        break;
                    case 74:  // top, right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_74;
                        break;
                    case 75:  // top-left, top, right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_75;
                        break;
                    case 76:  // top-right, right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_76;
                        break;
                    case 77:  // top-left, top-right, right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_77;
                        break;
                    case 78:  // top, top-right, right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_78;
                        break;
                    case 79:  // top-left, top, top-right, right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_79;
                        break;
                    case 80:  // bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_80;
                        break;
                    case 81:  // top-left, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_81;
                        break;
                    case 82:  // top, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_82;
                        break;
                    case 83:  // top-left, top, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_83;
                        break;
                    case 84:  // top-right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_84;
                        break;
                    case 85:  // top-left, top-right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_85;
                        break;
                    case 86:  // top, top-right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_86;
                        break;
                    case 87:  // top-left, top, top-right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_87;
                        break;
                    case 88:  // right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_88;
                        break;
                    case 89:  // top-left, right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_89;
                        break;
                    case 90:  // top, right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_90;
                        break;
                    case 91:  // top-left, top, right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_91;
                        break;
                    case 92:  // top-right, right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_92;
                        break;
                    case 93:  // top-left, top-right, right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_93;
                        break;
                    case 94:  // top, top-right, right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_94;
                        break;
                    case 95:  // top-left, top, top-right, right, bottom-right, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_95;
                        break;
                    case 96:  // bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_96;
                        break;
                    case 97:  // top-left, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_97;
                        break;
                    case 98:  // top, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_98;
                        break;
                    case 99:  // top-left, top, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_99;
                        break;
                    case 100: // top-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_100;
                        break;
                    case 101: // top-left, top-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_101;
                        break;
                    case 102: // top, top-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_102;
                        break;
                    case 103: // top-left, top, top-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_103;
                        break;
                    case 104: // right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_104;
                        break;
                    case 105: // top-left, right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_105;
                        break;
                    case 106: // top, right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_106;
                        break;
                    case 107: // top-left, top, right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_107;
                        break;
                    case 108: // top-right, right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_108;
                        break;
                    case 109: // top-left, top-right, right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_109;
                        break;
                    case 110: // top, top-right, right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_110;
                        break;
                    case 111: // top-left, top, top-right, right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_111;
                        break;
                    case 112: // bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_112;
                        break;
                    case 113: // top-left, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_113;
                        break;
                    case 114: // top, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_114;
                        break;
                    case 115: // top-left, top, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_115;
                        break;
                    case 116: // top-right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_116;
                        break;
                    case 117: // top-left, top-right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_117;
                        break;
                    case 118: // top, top-right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_118;
                        break;
                    case 119: // top-left, top, top-right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_119;
                        break;
                    case 120: // right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_120;
                        break;
                    case 121: // top-left, right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_121;
                        break;
                    case 122: // top, right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_122;
                        break;
                    case 123: // top-left, top, right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_123;
                        break;
                    case 124: // top-right, right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_124;
                        break;
                    case 125: // top-left, top-right, right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_125;
                        break;
                    case 126: // top, top-right, right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_126;
                        break;
                    case 127: // top-left, top, top-right, right, bottom-right, bottom, bottom-left
                        m_convertedGrid[x][y] = CellType.ROCK_127;
                        break;
                    case 128: // left
                        m_convertedGrid[x][y] = CellType.ROCK_128;
                        break;
                    case 129: // top-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_129;
                        break;
                    case 130: // top, left
                        m_convertedGrid[x][y] = CellType.ROCK_130;
                        break;
                    case 131: // top-left, top, left
                        m_convertedGrid[x][y] = CellType.ROCK_131;
                        break;
                    case 132: // top-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_132;
                        break;
                    case 133: // top-left, top-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_133;
                        break;
                    case 134: // top, top-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_134;
                        break;
                    case 135: // top-left, top, top-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_135;
                        break;
                    case 136: // right, left
                        m_convertedGrid[x][y] = CellType.ROCK_136;
                        break;
                    case 137: // top-left, right, left
                        m_convertedGrid[x][y] = CellType.ROCK_137;
                        break;
                    case 138: // top, right, left
                        m_convertedGrid[x][y] = CellType.ROCK_138;
                        break;
                    case 139: // top-left, top, right, left
                        m_convertedGrid[x][y] = CellType.ROCK_139;
                        break;
                    case 140: // top-right, right, left
                        m_convertedGrid[x][y] = CellType.ROCK_140;
                        break;
                    case 141: // top-left, top-right, right, left
                        m_convertedGrid[x][y] = CellType.ROCK_141;
                        break;
                    case 142: // top, top-right, right, left
                        m_convertedGrid[x][y] = CellType.ROCK_142;
                        break;
                    case 143: // top-left, top, top-right, right, left
                        m_convertedGrid[x][y] = CellType.ROCK_143;
                        break;
                    case 144: // bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_144;
                        break;
                    case 145: // top-left, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_145;
                        break;
                    case 146: // top, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_146;
                        break;
                    case 147: // top-left, top, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_147;
                        break;
                    case 148: // top-right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_148;
                        break;
                    case 149: // top-left, top-right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_149;
                        break;
                    case 150: // top, top-right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_150;
                        break;
                    case 151: // top-left, top, top-right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_151;
                        break;
                    case 152: // right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_152;
                        break;
                    case 153: // top-left, right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_153;
                        break;
                    case 154: // top, right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_154;
                        break;
                    case 155: // top-left, top, right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_155;
                        break;
                    case 156: // top-right, right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_156;
                        break;
                    case 157: // top-left, top-right, right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_157;
                        break;
                    case 158: // top, top-right, right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_158;
                        break;
                    case 159: // top-left, top, top-right, right, bottom-right, left
                        m_convertedGrid[x][y] = CellType.ROCK_159;
                        break;
                    case 160: // bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_160;
                        break;
                    case 161: // top-left, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_161;
                        break;
                    case 162: // top, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_162;
                        break;
                    case 163: // top-left, top, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_163;
                        break;
                    case 164: // top-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_164;
                        break;
                    case 165: // top-left, top-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_165;
                        break;
                    case 166: // top, top-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_166;
                        break;
                    case 167: // top-left, top, top-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_167;
                        break;
                    case 168: // right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_168;
                        break;
                    case 169: // top-left, right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_169;
                        break;
                    case 170: // top, right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_170;
                        break;
                    case 171: // top-left, top, right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_171;
                        break;
                    case 172: // top-right, right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_172;
                        break;
                    case 173: // top-left, top-right, right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_173;
                        break;
                    case 174: // top, top-right, right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_174;
                        break;
                    case 175: // top-left, top, top-right, right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_175;
                        break;
                    case 176: // bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_176;
                        break;
                    case 177: // top-left, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_177;
                        break;
                    case 178: // top, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_178;
                        break;
                    case 179: // top-left, top, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_179;
                        break;
                    case 180: // top-right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_180;
                        break;
                    case 181: // top-left, top-right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_181;
                        break;
                    case 182: // top, top-right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_182;
                        break;
                    case 183: // top-left, top, top-right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_183;
                        break;
                    case 184: // right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_184;
                        break;
                    case 185: // top-left, right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_185;
                        break;
                    case 186: // top, right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_186;
                        break;
                    case 187: // top-left, top, right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_187;
                        break;
                    case 188: // top-right, right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_188;
                        break;
                    case 189: // top-left, top-right, right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_189;
                        break;
                    case 190: // top, top-right, right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_190;
                        break;
                    case 191: // top-left, top, top-right, right, bottom-right, bottom, left
                        m_convertedGrid[x][y] = CellType.ROCK_191;
                        break;
                    case 192: // bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_192;
                        break;
                    case 193: // top-left, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_193;
                        break;
                    case 194: // top, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_194;
                        break;
                    case 195: // top-left, top, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_195;
                        break;
                    case 196: // top-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_196;
                        break;
                    case 197: // top-left, top-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_197;
                        break;
                    case 198: // top, top-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_198;
                        break;
                    case 199: // top-left, top, top-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_199;
                        break;
                    case 200: // right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_200;
                        break;
                    case 201: // top-left, right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_201;
                        break;
                    case 202: // top, right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_202;
                        break;
                    case 203: // top-left, top, right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_203;
                        break;
                    case 204: // top-right, right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_204;
                        break;
                    case 205: // top-left, top-right, right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_205;
                        break;
                    case 206: // top, top-right, right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_206;
                        break;
                    case 207: // top-left, top, top-right, right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_207;
                        break;
                    case 208: // bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_208;
                        break;
                    case 209: // top-left, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_209;
                        break;
                    case 210: // top, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_210;
                        break;
                    case 211: // top-left, top, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_211;
                        break;
                    case 212: // top-right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_212;
                        break;
                    case 213: // top-left, top-right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_213;
                        break;
                    case 214: // top, top-right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_214;
                        break;
                    case 215: // top-left, top, top-right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_215;
                        break;
                    case 216: // right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_216;
                        break;
                    case 217: // top-left, right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_217;
                        break;
                    case 218: // top, right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_218;
                        break;
                    case 219: // top-left, top, right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_219;
                        break;
                    case 220: // top-right, right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_220;
                        break;
                    case 221: // top-left, top-right, right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_221;
                        break;
                    case 222: // top, top-right, right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_222;
                        break;
                    case 223: // top-left, top, top-right, right, bottom-right, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_223;
                        break;
                    case 224: // bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_224;
                        break;
                    case 225: // top-left, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_225;
                        break;
                    case 226: // top, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_226;
                        break;
                    case 227: // top-left, top, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_227;
                        break;
                    case 228: // top-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_228;
                        break;
                    case 229: // top-left, top-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_229;
                        break;
                    case 230: // top, top-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_230;
                        break;
                    case 231: // top-left, top, top-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_231;
                        break;
                    case 232: // right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_232;
                        break;
                    case 233: // top-left, right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_233;
                        break;
                    case 234: // top, right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_234;
                        break;
                    case 235: // top-left, top, right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_235;
                        break;
                    case 236: // top-right, right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_236;
                        break;
                    case 237: // top-left, top-right, right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_237;
                        break;
                    case 238: // top, top-right, right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_238;
                        break;
                    case 239: // top-left, top, top-right, right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_239;
                        break;
                    case 240: // bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_240;
                        break;
                    case 241: // top-left, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_241;
                        break;
                    case 242: // top, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_242;
                        break;
                    case 243: // top-left, top, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_243;
                        break;
                    case 244: // top-right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_244;
                        break;
                    case 245: // top-left, top-right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_245;
                        break;
                    case 246: // top, top-right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_246;
                        break;
                    case 247: // top-left, top, top-right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_247;
                        break;
                    case 248: // right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_248;
                        break;
                    case 249: // top-left, right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_249;
                        break;
                    case 250: // top, right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_250;
                        break;
                    case 251: // top-left, top, right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_251;
                        break;
                    case 252: // top-right, right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_252;
                        break;
                    case 253: // top-left, top-right, right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_253;
                        break;
                    case 254: // top, top-right, right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_254;
                        break;
                    case 255: // top-left, top, top-right, right, bottom-right, bottom, bottom-left, left
                        m_convertedGrid[x][y] = CellType.ROCK_255;
                        break;                       
                }
                
                // Clear index
                index = 0;
            }
        }
    }


	/**
	 * Set by startServer, and stays null if the server could not be created.
	 */
	private HttpServer m_server;

	/**
	 * Rewrites runs of a still-plain type in m_convertedGrid as shaped tiles, in four passes:
	 * rectangles grown downward from row runs, rectangles grown rightward from column runs,
	 * single-column lines, then single-row lines. Each pass sees only cells still equal to the
	 * plain type, so earlier passes break up runs for later ones. A run needs at least two cells.
	 */
	public static void convertGrid(CellType converttype) {
		// do left-right rectangle conversion

		for (int y = 0; y < getGridHeight(); y++) {
			int count = 0;
			for (int x = 0; x < getGridWidth(); x++) {
				if (m_convertedGrid[x][y] == converttype) {
					count++;
				}
				else {
					// The run ended at x - 1, which is what x - count + count - 1 evaluates to.
					// For example, water at x = 3, 4 and 5 but not at 6 gives convertRectangle(y,
					// 3, 5).
					if (count >= 2)
						convertRectangle(y, x - count, x - count + count - 1, converttype);
					count = 0;
				}
			}
			// A run that reaches the right edge has no cell to end it, so it is closed after the
			// loop.
			if (count >= 2) {
				convertRectangle(y, getGridWidth() - count, getGridWidth() - 1, converttype);
			}
		}

		// do top-bottom rectangle conversion

		for (int x = 0; x < getGridWidth(); x++) {
			// Column runs are measured top to bottom, and a column rectangle is grown rightward
			// from its leftmost column.
			int count = 0;
			for (int y = 0; y < getGridHeight(); y++) {
				if (m_convertedGrid[x][y] == converttype) {
					count++;
				}
				else {
					if (count >= 2)
						convertRectangleRotated(x, y - count, y - count + count - 1, converttype);
					count = 0;
				}
			}
			if (count >= 2) {
				convertRectangleRotated(x, getGridHeight() - count, getGridHeight() - 1, converttype);
			}
		}

		// do vertical line conversion

		for (int x = 0; x < getGridWidth(); x++) {
			// The line passes come after both rectangle passes, so a line is made only from cells
			// no rectangle took.
			int count = 0;
			for (int y = 0; y < getGridHeight(); y++) {
				if (m_convertedGrid[x][y] == converttype) {
					count++;
				}
				else {
					if (count >= 2)
						convertVertLine(x, y - count, y - count + count - 1, converttype);
					count = 0;
				}
			}
			if (count >= 2) {
				convertVertLine(x, getGridHeight() - count, getGridHeight() - 1, converttype);
			}
		}

		// do horizontal line conversion

		for (int y = 0; y < getGridHeight(); y++) {
			// Single-row lines are tried last, after the single-column lines, so a cell that could
			// belong to both becomes part of a vertical line.
			int count = 0;
			for (int x = 0; x < getGridWidth(); x++) {
				if (m_convertedGrid[x][y] == converttype) {
					count++;
				}
				else {
					if (count >= 2)
						convertHorizLine(y, x - count, x - count + count - 1, converttype);
					count = 0;
				}
			}
			if (count >= 2) {
				convertHorizLine(y, getGridWidth() - count, getGridWidth() - 1, converttype);
			}
		}
		
		// Water still plain after the passes becomes WATER_MIDDLE if any of its eight neighbours
		// in m_grid is water or a leaf hole. Only water with no such neighbour stays WATER, which
		// is written as "w".
		if (converttype == CellType.WATER) {
			// convert water with water or leaf hole neighbours to water_middle
			for (int x = 0; x < getGridWidth(); x++) {
				for (int y = 0; y < getGridHeight(); y++) {
					if (m_convertedGrid[x][y] == CellType.WATER) {
						// look around tile
						boolean bHasDrainHole = false;
						for (int x2 = x-1; x2 <= x+1; x2++) {
							if (x2 < 0 || x2 >= getGridWidth())
								continue;
							for (int y2 = y-1; y2 <= y+1; y2++) {
								if (y2 < 0 || y2 >= getGridHeight())
									continue;
								if (x2 == x && y2 == y)
									continue;
								if (m_grid[x2][y2] == CellType.WATER || m_grid[x2][y2] == CellType.LEAF_HOLE)
									bHasDrainHole = true;
							}
						}
						if (bHasDrainHole) {
							m_convertedGrid[x][y] = CellType.WATER_MIDDLE;
						}
					}
				}
			}			
		}
		
	}

	/**
	 * Turns a single-column run y1..y2 into top, middle and bottom tiles, unless the run touches
	 * more of its own kind. For water, the sides are checked in m_grid for water or a leaf hole
	 * from one row above the run to one row below it, and the cells just above and below are
	 * checked for a leaf hole. For rock, only the sides within the run are checked, and only
	 * against cells of m_convertedGrid that are still plain ROCK. For example, y1 = 2 and y2 = 4
	 * give TOP, MIDDLE_VERT and BOTTOM.
	 */
	public static void convertVertLine(int x, int y1, int y2, CellType type) {
		if (type == CellType.WATER) {			
			for (int y = y1 - 1; y <= y2 + 1; y++) {
				if (y < 0 || y >= getGridHeight())
					continue;
				// check left and right sides

				if (x > 0) {
					if (m_grid[x - 1][y] == type)
						return;
					if (m_grid[x - 1][y] == CellType.LEAF_HOLE)
						return;
				}

				if (x < getGridWidth() - 1) {
					if (m_grid[x + 1][y] == type)
						return;
					if (m_grid[x + 1][y] == CellType.LEAF_HOLE)
						return;
				}

				// if on top and bottom, check for leaf hole
				if (y == y1 - 1 || y == y2 + 1) {
					// check for leaf hole
					if (m_grid[x][y] == CellType.LEAF_HOLE)
						return;
				}
			}
		}
		else if (type == CellType.ROCK) {
			for (int y = y1; y <= y2; y++) {
				if (x > 0) {
					if (m_convertedGrid[x - 1][y] == CellType.ROCK)
						return;
				}
				if (x < getGridWidth() - 1) {
					if (m_convertedGrid[x + 1][y] == CellType.ROCK)
						return;
				}				
			}
		}

		// Any type other than ROCK gets the water tiles; only ROCK and WATER are passed in here.
		CellType topType = type == CellType.ROCK ? CellType.ROCK_TOP : CellType.WATER_TOP;
		CellType bottomType = type == CellType.ROCK ? CellType.ROCK_BOTTOM : CellType.WATER_BOTTOM;
		CellType midType = type == CellType.ROCK ? CellType.ROCK_MIDDLE_VERT : CellType.WATER_MIDDLE_VERT;

		m_convertedGrid[x][y1] = topType;
		m_convertedGrid[x][y2] = bottomType;

		for (int y = y1 + 1; y < y2; y++)
			m_convertedGrid[x][y] = midType;

	}

	/**
	 * Row counterpart of convertVertLine. For water, the rows above and below are checked from one
	 * column before x1 to one column after x2, and the cells just left and right of the run are
	 * checked for a leaf hole. For rock, only the rows above and below the run itself are checked.
	 * A two-cell run gives LEFT and RIGHT with no middle tile.
	 */
	public static void convertHorizLine(int y, int x1, int x2, CellType type) {
		if (type == CellType.WATER) {
			// check top and bottom for water or leaf hole
			for (int x = x1 - 1; x <= x2 + 1; x++) {
				if (x < 0 || x >= getGridWidth())
					continue;

				// check top
				if (y > 0) {
					if (m_grid[x][y - 1] == type)
						return;
					if (m_grid[x][y - 1] == CellType.LEAF_HOLE)
						return;
				}

				// check bottom
				if (y < getGridHeight() - 1) {
					if (m_grid[x][y + 1] == type)
						return;
					if (m_grid[x][y + 1] == CellType.LEAF_HOLE)
						return;
				}

				// if left or right, check for leaf hole
				if (x == x1 - 1 || x == x2 + 1) {
					if (m_grid[x][y] == CellType.LEAF_HOLE)
						return;
				}
			}
		}
		else if (type == CellType.ROCK) {
			for (int x = x1; x <= x2; x++) {				
				if (y > 0) {
					if (m_convertedGrid[x][y - 1] == CellType.ROCK)
						return;
				}
				if (y < getGridHeight() - 1) {
					if (m_convertedGrid[x][y + 1] == CellType.ROCK)
						return;
				}				
			}
		}

		CellType leftType = type == CellType.ROCK ? CellType.ROCK_LEFT : CellType.WATER_LEFT;
		CellType rightType = type == CellType.ROCK ? CellType.ROCK_RIGHT : CellType.WATER_RIGHT;
		CellType midType = type == CellType.ROCK ? CellType.ROCK_MIDDLE_HORIZ : CellType.WATER_MIDDLE_HORIZ;

		m_convertedGrid[x1][y] = leftType;
		m_convertedGrid[x2][y] = rightType;

		for (int x = x1 + 1; x < x2; x++)
			m_convertedGrid[x][y] = midType;

	}

	/**
	 * Grows a row run x1..x2 at row y downward for as long as every cell in those columns of the
	 * next row is still the plain type. The block is converted if it is at least two rows high and
	 * nothing of its kind touches it. For example, rock at x 3..5 on rows 2 and 3 only, with
	 * nothing around it, gives TOP_LEFT, RECT_TOP and TOP_RIGHT on row 2 and BOTTOM_LEFT,
	 * RECT_BOTTOM and BOTTOM_RIGHT on row 3, with no middle row.
	 */
	public static void convertRectangle(int y, int x1, int x2, CellType type) {
		// find how many lines it can go down
		int height = 1;
		for (int y2 = y + 1; y2 < getGridHeight(); y2++) {
			boolean bIsExtendable = true;
			for (int x = x1; x <= x2; x++) {
				if (m_convertedGrid[x][y2] != type) {
					bIsExtendable = false;
					break;
				}
			}
			if (!bIsExtendable)
				break;
			else
				height++;
		}

		if (height < 2) // rectangle must have a height of at least 2
			return;

		// check left, right, top, bottom appropriately

		// check all four edges surrounding rectangle
		if (type == CellType.WATER) {
			// Water must have no water directly beside any of its edges, checked in m_grid;
			// diagonal neighbours are not checked.
			if (!isClearRect(x1, x2, y, y + height - 1, type))
				return;
		}
		else {
			for (int x = x1; x <= x2; x++) {
				for (int y2 = y + 1; y2 <= y + height - 1; y2++) {
					if (m_grid[x][y2] != type) {
						return;
					}
				}
			}
		}

		// check left and right
		if (type == CellType.ROCK) {
			// Rock may not touch, on any side, plain rock still waiting in m_convertedGrid; tiles
			// that have already been converted do not block it.
			for (int y2 = y; y2 < y + height; y2++) {
				if (x1 > 0) {
					if (m_convertedGrid[x1 - 1][y2] == CellType.ROCK)
						return;
				}
				if (x2 + 1 < getGridWidth()) {
					if (m_convertedGrid[x2 + 1][y2] == CellType.ROCK)
						return;
				}
			}

			// check top and bottom
			for (int x = x1; x <= x2; x++) {
				if (y > 0) {
					if (m_convertedGrid[x][y - 1] == CellType.ROCK)
						return;
				}
				if (y + height < getGridHeight()) {
					if (m_convertedGrid[x][y + height] == CellType.ROCK)
						return;
				}
			}
		}

		CellType topleftType = type == CellType.ROCK ? CellType.ROCK_TOP_LEFT : CellType.WATER_TOP_LEFT; // 'Left'
																											// means
																											// top-left
																											// of
																											// square
		CellType toprightType = type == CellType.ROCK ? CellType.ROCK_TOP_RIGHT : CellType.WATER_TOP_RIGHT; // 'Right'
																											// means
																											// top-right
																											// of
																											// square
		CellType bottomleftType = type == CellType.ROCK ? CellType.ROCK_BOTTOM_LEFT : CellType.WATER_BOTTOM_LEFT; // 'Left'
																													// means
																													// bottom-left
																													// of
																													// square
		CellType bottomrightType = type == CellType.ROCK ? CellType.ROCK_BOTTOM_RIGHT : CellType.WATER_BOTTOM_RIGHT; // 'Right'
																														// means
																														// bottom-right
																														// of
																														// square
		CellType toprectType = type == CellType.ROCK ? CellType.ROCK_RECT_TOP : CellType.WATER_RECT_TOP; // 'Rect'
																												// is
																												// for
																												// square
																												// of
																												// minimum
																												// size
																												// 2x2,
																												// 'Top'
																												// type
																												// is
																												// square's
																												// top
		CellType bottomrectType = type == CellType.ROCK ? CellType.ROCK_RECT_BOTTOM : CellType.WATER_RECT_BOTTOM; // 'Rect'
																												// is
																												// for
																												// square
																												// of
																												// minimum
																												// size
																												// 2x2,
																												// 'Bottom'
																												// type
																												// is
																												// square's
																												// bottom
		CellType leftrectType = type == CellType.ROCK ? CellType.ROCK_RECT_LEFT : CellType.WATER_RECT_LEFT;
		CellType rightrectType = type == CellType.ROCK ? CellType.ROCK_RECT_RIGHT : CellType.WATER_RECT_RIGHT;
		CellType midType = type == CellType.ROCK ? CellType.ROCK_MIDDLE : CellType.WATER_MIDDLE;

		// The corners are written first, and the edges and middle fill in between them. With a
		// height of two, the edge loop over the middle rows runs zero times.
		m_convertedGrid[x1][y] = topleftType;
		m_convertedGrid[x2][y] = toprightType;
		m_convertedGrid[x1][y + height - 1] = bottomleftType;
		m_convertedGrid[x2][y + height - 1] = bottomrightType;

		// top-bottom of rectangle
		for (int x = x1 + 1; x < x2; x++) {
			m_convertedGrid[x][y] = toprectType;
			m_convertedGrid[x][y + height - 1] = bottomrectType;
		}

		// left-right of rectangle
		for (int y2 = y + 1; y2 < y + height - 1; y2++) {
			m_convertedGrid[x1][y2] = leftrectType;
			m_convertedGrid[x2][y2] = rightrectType;
		}

		for (int x = x1 + 1; x < x2; x++) {
			for (int y2 = y + 1; y2 < y + height - 1; y2++) {
				m_convertedGrid[x][y2] = midType;
			}
		}

	}

	/**
	 * Column counterpart of convertRectangle. It grows the column run y1..y2 at column x to the
	 * right for as long as whole columns match, and needs a width of at least two. It uses the
	 * same corner, edge and middle tile kinds, so a block converted here looks the same as one
	 * converted from rows.
	 */
	public static void convertRectangleRotated(int x, int y1, int y2, CellType type) {
		// find how many columns it can extend to the right
		int width = 1;
		for (int x2 = x + 1; x2 < getGridWidth(); x2++) {
			boolean bIsExtendable = true;
			for (int y = y1; y <= y2; y++) {
				if (m_convertedGrid[x2][y] != type) {
					bIsExtendable = false;
					break;
				}
			}
			if (!bIsExtendable)
				break;
			else
				width++;
		}

		if (width < 2) // rectangle must have a width of at least 2
			return;

		// check all four edges surrounding rectangle
		if (type == CellType.WATER) {
			if (!isClearRect(x, x + width - 1, y1, y2, type))
				return;
		}
		else {
			for (int y = y1; y <= y2; y++) {
				for (int x2 = x + 1; x2 <= x + width - 1; x2++) {
					if (m_grid[x2][y] != type) {
						return;
					}
				}
			}
		}

		// check top and bottom
		if (type == CellType.ROCK) {
			for (int x2 = x; x2 < x + width; x2++) {
				if (y1 > 0) {
					if (m_convertedGrid[x2][y1 - 1] == CellType.ROCK)
						return;
				}
				if (y2 + 1 < getGridHeight()) {
					if (m_convertedGrid[x2][y2 + 1] == CellType.ROCK)
						return;
				}
			}

			// check left and right
			for (int y = y1; y <= y2; y++) {
				if (x > 0) {
					if (m_convertedGrid[x - 1][y] == CellType.ROCK)
						return;
				}
				if (x + width < getGridWidth()) {
					if (m_convertedGrid[x + width][y] == CellType.ROCK)
						return;
				}
			}
		}

		CellType topleftType = type == CellType.ROCK ? CellType.ROCK_TOP_LEFT : CellType.WATER_TOP_LEFT; // 'Left'
																											// means
																											// top-left
																											// of
																											// square
		CellType toprightType = type == CellType.ROCK ? CellType.ROCK_TOP_RIGHT : CellType.WATER_TOP_RIGHT; // 'Right'
																											// means
																											// top-right
																											// of
																											// square
		CellType bottomleftType = type == CellType.ROCK ? CellType.ROCK_BOTTOM_LEFT : CellType.WATER_BOTTOM_LEFT; // 'Left'
																													// means
																													// bottom-left
																													// of
																													// square
		CellType bottomrightType = type == CellType.ROCK ? CellType.ROCK_BOTTOM_RIGHT : CellType.WATER_BOTTOM_RIGHT; // 'Right'
																														// means
																														// bottom-right
																														// of
																														// square
		CellType toprectType = type == CellType.ROCK ? CellType.ROCK_RECT_TOP : CellType.WATER_RECT_TOP; // 'Rect'
																												// is
																												// for
																												// square
																												// of
																												// minimum
																												// size
																												// 2x2,
																												// 'Top'
																												// type
																												// is
																												// square's
																												// top
		CellType bottomrectType = type == CellType.ROCK ? CellType.ROCK_RECT_BOTTOM : CellType.WATER_RECT_BOTTOM; // 'Rect'
																												// is
																												// for
																												// square
																												// of
																												// minimum
																												// size
																												// 2x2,
																												// 'Bottom'
																												// type
																												// is
																												// square's
																												// bottom
		CellType leftrectType = type == CellType.ROCK ? CellType.ROCK_RECT_LEFT : CellType.WATER_RECT_LEFT;
		CellType rightrectType = type == CellType.ROCK ? CellType.ROCK_RECT_RIGHT : CellType.WATER_RECT_RIGHT;
		CellType midType = type == CellType.ROCK ? CellType.ROCK_MIDDLE : CellType.WATER_MIDDLE;

		m_convertedGrid[x][y1] = topleftType;
		m_convertedGrid[x][y2] = bottomleftType;
		m_convertedGrid[x + width - 1][y1] = toprightType;
		m_convertedGrid[x + width - 1][y2] = bottomrightType;

		// left-right of rectangle
		for (int y = y1 + 1; y < y2; y++) {

			m_convertedGrid[x][y] = leftrectType;
			m_convertedGrid[x + width - 1][y] = rightrectType;
		}

		// top-bottom of rectangle
		for (int x2 = x + 1; x2 < x + width - 1; x2++) {
			m_convertedGrid[x2][y1] = toprectType;
			m_convertedGrid[x2][y2] = bottomrectType;
		}

		for (int x2 = x + 1; x2 < x + width - 1; x2++) {
			for (int y = y1 + 1; y < y2; y++) {
				m_convertedGrid[x2][y] = midType;
			}
		}
	}

	/**
	 * Returns true when no cell of the given type in m_grid touches the block x1..x2, y1..y2
	 * directly from the left, right, above or below. Corner neighbours and cells outside the grid
	 * are not looked at. For example, a 2x2 block at x 3..4, y 2..3 checks columns 2 and 5 on rows
	 * 2 and 3, and rows 1 and 4 on columns 3 and 4.
	 */
	public static boolean isClearRect(int x1, int x2, int y1, int y2, CellType type) {
		// check all four edges surrounding rectangle
		for (int y = y1; y <= y2; y++) {
			if (y < 0 || y >= getGridHeight())
				continue;
			if (x1 > 0) {
				if (m_grid[x1 - 1][y] == type)
					return false;
			}
			if (x2 < getGridWidth() - 1) {
				if (m_grid[x2 + 1][y] == type)
					return false;
			}
		}
		for (int x = x1; x <= x2; x++) {
			if (x < 0 || x >= getGridWidth())
				continue;
			if (y1 > 0) {
				if (m_grid[x][y1 - 1] == type)
					return false;
			}
			if (y2 < getGridHeight() - 1) {
				if (m_grid[x][y2 + 1] == type)
					return false;
			}
		}

		return true;
	}

	/**
	 * Starts an HTTP server on port 8000 of all local addresses with three routes: /recentlist,
	 * /recentlevel and /antslevel.txt. A failure to create or bind the server is only printed, and
	 * the editor carries on without it.
	 */
	public void startServer() {
		String address = getAddress();
		System.out.println("Current IP address : " + address);
		System.out.println("Ants Level : " + "http://" + address + ":8000/antslevel.txt");
		try {
			m_server = HttpServer.create(new InetSocketAddress(8000), 0);
			m_server.createContext("/recentlist", new RecentListHandler());
			m_server.createContext("/recentlevel", new RecentLevelHandler());
			m_server.createContext("/antslevel.txt", new LevelHandler());
			m_server.setExecutor(null); // creates a default executor
			m_server.start();
		}
		catch (Exception e) {
			System.out.println("-----Could not start HTTP server");
		}

	}

	public String getAddress() {
		String address = "";
		try {
			address = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e2) {

			e2.printStackTrace();

		}

		// Checking the address obtained above
		if (address.equals("127.0.0.1")) {
			// address is the loopback address

			// Trying alternate method
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface ni = en.nextElement();
					if (ni.isLoopback() || !ni.isUp())

						// Discarding loopback address and
						// interfaces which are not up.
						continue;

					Enumeration<InetAddress> e3 = ni.getInetAddresses();

					while (e3.hasMoreElements()) {

						// Getting the IP address
						// of the host
						InetAddress ip = e3.nextElement();
						String ip2 = ip.getHostAddress();
						if (ip2.contains(".")) {
							address = ip2;

						}
					}
				}
			}
			catch (SocketException e) {

				// A failure to list the interfaces is rethrown unchecked, so it reaches the
				// caller.
				throw new RuntimeException(e);
			}
		}
		return address;
	}

	public static Image getStaticImage(CellType type) {
		// Goes through s_frame, so it can be used only once main has built the frame.
		return s_frame.getImage(type);
	}



    // Maps each CellType to its image file name and loads that image.
    public Image getImage(CellType type) {

	// Kinds with no case keep this default image; SPAWNER_RIGHT and every rock and water tile
	// variant are among them.
	String imageName = "spawnRight.png"; //$NON-NLS-1$

	switch (type) {
	case SPAWNER_LEFT:
		imageName = "spawnLeft.png"; //$NON-NLS-1$
		break;
	case SPAWNER_UP:
		imageName = "spawnUp.png"; //$NON-NLS-1$
		break;
	case SPAWNER_DOWN:
		imageName = "spawnDown.png"; //$NON-NLS-1$
		break;
	case EMPTY:
		imageName = "Empty.png"; //$NON-NLS-1$
		break;
	case ROCK:
		imageName = "rock_1x1.png"; //$NON-NLS-1$
		break;
	case EXIT:
		imageName = "anthill.png"; //$NON-NLS-1$
		break;
	case RED_EXIT:
		imageName = "anthill_red.png"; //$NON-NLS-1$
		break;
	case ORANGE_EXIT:
		imageName = "anthill_orange.png"; //$NON-NLS-1$
		break;
	case YELLOW_EXIT:
		imageName = "anthill_yellow.png"; //$NON-NLS-1$
		break;
	case GREEN_EXIT:
		imageName = "anthill_green.png"; //$NON-NLS-1$
		break;
	case BLUE_EXIT:
		imageName = "anthill_blue.png"; //$NON-NLS-1$
		break;
	case PURPLE_EXIT:
		imageName = "anthill_purple.png"; //$NON-NLS-1$
		break;
	case RED_PAINTER:
		imageName = "painter_red.png"; //$NON-NLS-1$
		break;
	case ORANGE_PAINTER:
		imageName = "painter_orange.png"; //$NON-NLS-1$
		break;
	case YELLOW_PAINTER:
		imageName = "painter_yellow.png"; //$NON-NLS-1$
		break;
	case GREEN_PAINTER:
		imageName = "painter_green.png"; //$NON-NLS-1$
		break;
	case BLUE_PAINTER:
		imageName = "painter_blue.png"; //$NON-NLS-1$
		break;
	case PURPLE_PAINTER:
		imageName = "painter_purple.png"; //$NON-NLS-1$
		break;
	case WHITE_PAINTER:
		imageName = "painter_white.png"; //$NON-NLS-1$
		break;
	case RED_TRAP:
		imageName = "trap_red.png"; //$NON-NLS-1$
		break;
	case ORANGE_TRAP:
		imageName = "trap_orange.png"; //$NON-NLS-1$
		break;
	case YELLOW_TRAP:
		imageName = "trap_yellow.png"; //$NON-NLS-1$
		break;
	case GREEN_TRAP:
		imageName = "trap_green.png"; //$NON-NLS-1$
		break;
	case BLUE_TRAP:
		imageName = "trap_blue.png"; //$NON-NLS-1$
		break;
	case PURPLE_TRAP:
		imageName = "trap_purple.png"; //$NON-NLS-1$
		break;
	case WHITE_TRAP:
		imageName = "trap_white.png"; //$NON-NLS-1$
		break;
	case RED_NO_TRAP:
		imageName = "trap_no_red.png"; //$NON-NLS-1$
		break;
	case ORANGE_NO_TRAP:
		imageName = "trap_no_orange.png"; //$NON-NLS-1$
		break;
	case YELLOW_NO_TRAP:
		imageName = "trap_no_yellow.png"; //$NON-NLS-1$
		break;
	case GREEN_NO_TRAP:
		imageName = "trap_no_green.png"; //$NON-NLS-1$
		break;
	case BLUE_NO_TRAP:
		imageName = "trap_no_blue.png"; //$NON-NLS-1$
		break;
	case PURPLE_NO_TRAP:
		imageName = "trap_no_purple.png"; //$NON-NLS-1$
		break;
	case WHITE_NO_TRAP:
		imageName = "trap_no_white.png"; //$NON-NLS-1$
		break;
	case ERASER:
		imageName = "Eraser.png"; //$NON-NLS-1$
		break;
	case FOREGROUND_ERASER:
		imageName = "ForegroundEraser.png"; //$NON-NLS-1$
		break;
	case BACKGROUND_ERASER:
		imageName = "BackgroundEraser.png"; //$NON-NLS-1$
		break;
	case SPIDER_LEFT:
		imageName = "spiderLeft.png"; //$NON-NLS-1$
		break;
	case SPIDER_RIGHT:
		imageName = "spiderRight.png"; //$NON-NLS-1$
		break;
	case SPIDER_UP:
		imageName = "spiderUp.png"; //$NON-NLS-1$
		break;
	case SPIDER_DOWN:
		imageName = "spiderDown.png"; //$NON-NLS-1$
		break;
	case WATER:
		imageName = "water_1x1.png"; //$NON-NLS-1$
		break;
	case LEAF:
		imageName = "Leaf.png"; //$NON-NLS-1$
		break;
	case LEAF_HOLE:
		imageName = "LeafHole.png"; //$NON-NLS-1$
		break;
	case CRATER:
		imageName = "gem_hole.png"; //$NON-NLS-1$
		break;
	case GEM:
		imageName = "gem.png"; //$NON-NLS-1$
		break;
	case TUNNEL:
		imageName = "fixed_tunnel.png"; //$NON-NLS-1$
		break;
	case SAND:
		imageName = "sand.png"; //$NON-NLS-1$
		break;
	case MUD:
		imageName = "mud.png"; //$NON-NLS-1$
		break;
	case GRASS:
		imageName = "grass.png"; //$NON-NLS-1$
		break;
	case SOAP:
		imageName = "soap.png"; //$NON-NLS-1$
		break;
	case BABY_SPIDER_LEFT:
		imageName = "babySpiderLeft.png"; //$NON-NLS-1$
		break;
	case BABY_SPIDER_RIGHT:
		imageName = "babySpiderRight.png"; //$NON-NLS-1$
		break;
	case BABY_SPIDER_UP:
		imageName = "babySpiderUp.png"; //$NON-NLS-1$
		break;
	case BABY_SPIDER_DOWN:
		imageName = "babySpiderDown.png"; //$NON-NLS-1$
		break;
	case RIGHT_SPIDER_LEFT:
		imageName = "RightSpiderLeft.png"; //$NON-NLS-1$
		break;
	case RIGHT_SPIDER_RIGHT:
		imageName = "RightSpiderRight.png"; //$NON-NLS-1$
		break;
	case RIGHT_SPIDER_UP:
		imageName = "RightSpiderUp.png"; //$NON-NLS-1$
		break;
	case RIGHT_SPIDER_DOWN:
		imageName = "RightSpiderDown.png"; //$NON-NLS-1$
		break;
	case LEFT_SPIDER_LEFT:
		imageName = "LeftSpiderLeft.png"; //$NON-NLS-1$
		break;
	case LEFT_SPIDER_RIGHT:
		imageName = "LeftSpiderRight.png"; //$NON-NLS-1$
		break;
	case LEFT_SPIDER_UP:
		imageName = "LeftSpiderUp.png"; //$NON-NLS-1$
		break;
	case LEFT_SPIDER_DOWN:
		imageName = "LeftSpiderDown.png"; //$NON-NLS-1$
		break;
	case RED_ARROW_UP:
		imageName = "fixed_arrow_red_up.png"; //$NON-NLS-1$
		break;
	case ORANGE_ARROW_UP:
		imageName = "fixed_arrow_orange_up.png"; //$NON-NLS-1$
		break;
	case YELLOW_ARROW_UP:
		imageName = "fixed_arrow_yellow_up.png"; //$NON-NLS-1$
		break;
	case GREEN_ARROW_UP:
		imageName = "fixed_arrow_green_up.png"; //$NON-NLS-1$
		break;
	case BLUE_ARROW_UP:
		imageName = "fixed_arrow_blue_up.png"; //$NON-NLS-1$
		break;
	case PURPLE_ARROW_UP:
		imageName = "fixed_arrow_purple_up.png"; //$NON-NLS-1$
		break;
	case WHITE_ARROW_UP:
		imageName = "fixed_arrow_white_up.png"; //$NON-NLS-1$
		break;
	case RED_ARROW_DOWN:
		imageName = "fixed_arrow_red_down.png"; //$NON-NLS-1$
		break;
	case ORANGE_ARROW_DOWN:
		imageName = "fixed_arrow_orange_down.png"; //$NON-NLS-1$
		break;
	case YELLOW_ARROW_DOWN:
		imageName = "fixed_arrow_yellow_down.png"; //$NON-NLS-1$
		break;
	case GREEN_ARROW_DOWN:
		imageName = "fixed_arrow_green_down.png"; //$NON-NLS-1$
		break;
	case BLUE_ARROW_DOWN:
		imageName = "fixed_arrow_blue_down.png"; //$NON-NLS-1$
		break;
	case PURPLE_ARROW_DOWN:
		imageName = "fixed_arrow_purple_down.png"; //$NON-NLS-1$
		break;
	case WHITE_ARROW_DOWN:
		imageName = "fixed_arrow_white_down.png"; //$NON-NLS-1$
		break;
	case RED_ARROW_LEFT:
		imageName = "fixed_arrow_red_left.png"; //$NON-NLS-1$
		break;
	case ORANGE_ARROW_LEFT:
		imageName = "fixed_arrow_orange_left.png"; //$NON-NLS-1$
		break;
	case YELLOW_ARROW_LEFT:
		imageName = "fixed_arrow_yellow_left.png"; //$NON-NLS-1$
		break;
	case GREEN_ARROW_LEFT:
		imageName = "fixed_arrow_green_left.png"; //$NON-NLS-1$
		break;
	case BLUE_ARROW_LEFT:
		imageName = "fixed_arrow_blue_left.png"; //$NON-NLS-1$
		break;
	case PURPLE_ARROW_LEFT:
		imageName = "fixed_arrow_purple_left.png"; //$NON-NLS-1$
		break;
	case WHITE_ARROW_LEFT:
		imageName = "fixed_arrow_white_left.png"; //$NON-NLS-1$
		break;
	case RED_ARROW_RIGHT:
		imageName = "fixed_arrow_red_right.png"; //$NON-NLS-1$
		break;
	case ORANGE_ARROW_RIGHT:
		imageName = "fixed_arrow_orange_right.png"; //$NON-NLS-1$
		break;
	case YELLOW_ARROW_RIGHT:
		imageName = "fixed_arrow_yellow_right.png"; //$NON-NLS-1$
		break;
	case GREEN_ARROW_RIGHT:
		imageName = "fixed_arrow_green_right.png"; //$NON-NLS-1$
		break;
	case BLUE_ARROW_RIGHT:
		imageName = "fixed_arrow_blue_right.png"; //$NON-NLS-1$
		break;
	case PURPLE_ARROW_RIGHT:
		imageName = "fixed_arrow_purple_right.png"; //$NON-NLS-1$
		break;
	case WHITE_ARROW_RIGHT:
		imageName = "fixed_arrow_white_right.png"; //$NON-NLS-1$
		break;
	}

	try {
		// Images load from /images/ on the class path. Toolkit.getImage returns at once and loads
		// the pixels later.
		URL url = getClass().getResource("/images/" + imageName); //$NON-NLS-1$
		return Toolkit.getDefaultToolkit().getImage(url);
	} catch (Exception e) {
		System.out.println(String.format("---error reading: %s", imageName)); //$NON-NLS-1$
		e.printStackTrace();
		return null;
	}
    }



	// Returns the text code for a cell type; the numbered rock variants map to "=" followed by two letters.
	public static String getCellChar(CellType type) {
		String output;
		
		// Each painted kind has its own single character, except the "$" group, whose second
		// character comes from getEscapedCellChar. Several ROCK_n masks share one code, and
		// openInputStream ignores the two letters in any case and places plain ROCK. Kinds with no
		// case, such as the erasers and the parser markers, fall through to "Z", the same code as
		// WHITE_NO_TRAP.
		switch(type)
		{
		//Spawners
		case SPAWNER_RIGHT: output = "S"; break;
		case SPAWNER_LEFT: output = "s"; break;
		case SPAWNER_UP: output = "u"; break;
		case SPAWNER_DOWN: output = "d"; break;
		case EMPTY: output = " "; break;
		case ROCK: output = "*"; break;
		case EXIT: output = "E"; break;
		case RED_EXIT: output = "R"; break;
		case ORANGE_EXIT: output = "O"; break;
		case YELLOW_EXIT: output = "Y"; break;
		case GREEN_EXIT: output = "G"; break;
		case BLUE_EXIT: output = "B"; break;
		case PURPLE_EXIT: output = "P"; break;
		case RED_PAINTER: output = "1"; break;
		case ORANGE_PAINTER: output = "2"; break;
		case YELLOW_PAINTER: output = "3"; break;
		case GREEN_PAINTER: output = "4"; break;
		case BLUE_PAINTER: output = "5"; break;
		case PURPLE_PAINTER: output = "6"; break;
		case WHITE_PAINTER: output = "W"; break;
		case RED_TRAP: output = "g"; break;
		case ORANGE_TRAP: output = "n"; break;
		case YELLOW_TRAP: output = "o"; break;
		case GREEN_TRAP: output = "x"; break;
		case BLUE_TRAP: output = "y"; break;
		case PURPLE_TRAP: output = "z"; break;
		case WHITE_TRAP: output = "X"; break;
		case RED_NO_TRAP: output = "C"; break;
		case ORANGE_NO_TRAP: output = "D"; break;
		case YELLOW_NO_TRAP: output = "F"; break;
		case GREEN_NO_TRAP: output = "N"; break;
		case BLUE_NO_TRAP: output = "Q"; break;
		case PURPLE_NO_TRAP: output = "U"; break;
		case WHITE_NO_TRAP: output = "Z"; break;
		case SPIDER_LEFT: output = "I"; break;
		case SPIDER_RIGHT: output = "i"; break;
		case SPIDER_UP: output = "j"; break;
		case SPIDER_DOWN: output = "J"; break;
		case WATER: output = "w"; break;
		case LEAF: output = "k"; break;
		case LEAF_HOLE: output = "K"; break;
		case CRATER: 
		case GEM: 
		case TUNNEL: 
		case SAND: 
		case MUD: 
		case GRASS: 
		case SOAP: 
		case BABY_SPIDER_LEFT: 
		case BABY_SPIDER_RIGHT: 
		case BABY_SPIDER_UP: 
		case BABY_SPIDER_DOWN: 
		case RIGHT_SPIDER_LEFT: 
		case RIGHT_SPIDER_RIGHT: 
		case RIGHT_SPIDER_UP: 
		case RIGHT_SPIDER_DOWN: 
		case LEFT_SPIDER_LEFT: 
		case LEFT_SPIDER_RIGHT: 
		case LEFT_SPIDER_UP: 
		case LEFT_SPIDER_DOWN: 
		case WATER_TOP: 
		case WATER_BOTTOM: 
		case WATER_MIDDLE_VERT: 
		case WATER_LEFT: 
		case WATER_RIGHT: 
		case WATER_MIDDLE_HORIZ: 
		case WATER_TOP_LEFT: 
		case WATER_RECT_TOP: 
		case WATER_TOP_RIGHT: 
		case WATER_RECT_LEFT: 
		case WATER_MIDDLE: 
		case WATER_RECT_RIGHT: 
		case WATER_BOTTOM_LEFT: 
		case WATER_RECT_BOTTOM: 
		case WATER_BOTTOM_RIGHT: 
			output = "$"; break;
		case RED_ARROW_UP: output = "^"; break;
		case ORANGE_ARROW_UP: output = "!"; break;
		case YELLOW_ARROW_UP: output = ":"; break;
		case GREEN_ARROW_UP: output = "+"; break;
		case BLUE_ARROW_UP: output = "0"; break;
		case PURPLE_ARROW_UP: output = "A"; break;
		case WHITE_ARROW_UP: output = "|"; break;
		case RED_ARROW_DOWN: output = "v"; break;
		case ORANGE_ARROW_DOWN: output = "?"; break;
		case YELLOW_ARROW_DOWN: output = ";"; break;
		case GREEN_ARROW_DOWN: output = "-"; break;
		case BLUE_ARROW_DOWN: output = "7"; break;
		case PURPLE_ARROW_DOWN: output = "V"; break;
		case WHITE_ARROW_DOWN: output = "_"; break;
		case RED_ARROW_LEFT: output = "<"; break;
		case ORANGE_ARROW_LEFT: output = "["; break;
		case YELLOW_ARROW_LEFT: output = "{"; break;
		case GREEN_ARROW_LEFT: output = "("; break;
		case BLUE_ARROW_LEFT: output = "8"; break;
		case PURPLE_ARROW_LEFT: output = "/"; break;
		case WHITE_ARROW_LEFT: output = ","; break;
		case RED_ARROW_RIGHT: output = ">"; break;
		case ORANGE_ARROW_RIGHT: output = "]"; break;
		case YELLOW_ARROW_RIGHT: output = "}"; break;
		case GREEN_ARROW_RIGHT: output = ")"; break;
		case BLUE_ARROW_RIGHT: output = "9"; break;
		case PURPLE_ARROW_RIGHT: output = "\\"; break;
		case WHITE_ARROW_RIGHT: output = "."; break;
		// Line and rectangle rock tiles get their own letters, and cellCharToType reads all of
		// them back as plain ROCK, so the shapes are worked out again on each save.
		case ROCK_TOP: output = "T"; break;
		case ROCK_BOTTOM: output = "b"; break;
		case ROCK_MIDDLE_VERT: output = "M"; break;
		case ROCK_LEFT: output = "L"; break;
		case ROCK_RIGHT: output = "r"; break;
		case ROCK_MIDDLE_HORIZ: output = "H"; break;
		case ROCK_TOP_LEFT: output = "t"; break;
		case ROCK_RECT_TOP: output = "q"; break;
		case ROCK_TOP_RIGHT: output = "p"; break;
		case ROCK_RECT_LEFT: output = "e"; break;
		case ROCK_MIDDLE: output = "m"; break;
		case ROCK_RECT_RIGHT: output = "c"; break;
		case ROCK_BOTTOM_LEFT: output = "f"; break;
		case ROCK_RECT_BOTTOM: output = "a"; break;
		case ROCK_BOTTOM_RIGHT: output = "h"; break;
		// ROCK_0, a rock with no rock neighbour, shares "*" with plain ROCK.
		case ROCK_0: output = "*"; break;
		case ROCK_1: output = "=ss"; break;
		case ROCK_2: output = "=bs"; break;
		case ROCK_3: output = "=bs"; break;
		case ROCK_4: output = "=ss"; break;
		case ROCK_5: output = "=ss"; break;
		case ROCK_6: output = "=bs"; break;
		case ROCK_7: output = "=bs"; break;
		case ROCK_8: output = "=id"; break;
		case ROCK_9: output = "=id"; break;
		case ROCK_10: output = "=ld"; break;
		case ROCK_11: output = "=ld"; break;
		case ROCK_12: output = "=id"; break;
		case ROCK_13: output = "=id"; break;
		case ROCK_14: output = "=vd"; break;
		case ROCK_15: output = "=vd"; break;
		case ROCK_16: output = "=ss"; break;
		case ROCK_17: output = "=ss"; break;
		case ROCK_18: output = "=bs"; break;
		case ROCK_19: output = "=bs"; break;
		case ROCK_20: output = "=ss"; break;
		case ROCK_21: output = "=ss"; break;
		case ROCK_22: output = "=bs"; break;
		case ROCK_23: output = "=bs"; break;
		case ROCK_24: output = "=id"; break;
		case ROCK_25: output = "=id"; break;
		case ROCK_26: output = "=ld"; break;
		case ROCK_27: output = "=ld"; break;
		case ROCK_28: output = "=id"; break;
		case ROCK_29: output = "=id"; break;
		case ROCK_30: output = "=vd"; break;
		case ROCK_31: output = "=vd"; break;
		case ROCK_32: output = "=sf"; break;
		case ROCK_33: output = "=sf"; break;
		case ROCK_34: output = "=bf"; break;
		case ROCK_35: output = "=bf"; break;
		case ROCK_36: output = "=sf"; break;
		case ROCK_37: output = "=sf"; break;
		case ROCK_38: output = "=bf"; break;
		case ROCK_39: output = "=bf"; break;
		case ROCK_40: output = "=ik"; break;
		case ROCK_41: output = "=ik"; break;
		case ROCK_42: output = "=lk"; break;
		case ROCK_43: output = "=lk"; break;
		case ROCK_44: output = "=ik"; break;
		case ROCK_45: output = "=ik"; break;
		case ROCK_46: output = "=vk"; break;
		case ROCK_47: output = "=vk"; break;
		case ROCK_48: output = "=sf"; break;
		case ROCK_49: output = "=sf"; break;
		case ROCK_50: output = "=bf"; break;
		case ROCK_51: output = "=bf"; break;
		case ROCK_52: output = "=sf"; break;
		case ROCK_53: output = "=sf"; break;
		case ROCK_54: output = "=bf"; break;
		case ROCK_55: output = "=bf"; break;
		case ROCK_56: output = "=iu"; break;
		case ROCK_57: output = "=iu"; break;
		case ROCK_58: output = "=lu"; break;
		case ROCK_59: output = "=lu"; break;
		case ROCK_60: output = "=iu"; break;
		case ROCK_61: output = "=iu"; break;
		case ROCK_62: output = "=vu"; break;
		case ROCK_63: output = "=vu"; break;
		case ROCK_64: output = "=ss"; break;
		case ROCK_65: output = "=ss"; break;
		case ROCK_66: output = "=bs"; break;
		case ROCK_67: output = "=bs"; break;
		case ROCK_68: output = "=ss"; break;
		case ROCK_69: output = "=ss"; break;
		case ROCK_70: output = "=bs"; break;
		case ROCK_71: output = "=bs"; break;
		case ROCK_72: output = "=id"; break;
		case ROCK_73: output = "=id"; break;
		case ROCK_74: output = "=ld"; break;
		case ROCK_75: output = "=ld"; break;
		case ROCK_76: output = "=id"; break;
		case ROCK_77: output = "=id"; break;
		case ROCK_78: output = "=vd"; break;
		case ROCK_79: output = "=vd"; break;
		case ROCK_80: output = "=ss"; break;
		case ROCK_81: output = "=ss"; break;
		case ROCK_82: output = "=bs"; break;
		case ROCK_83: output = "=bs"; break;
		case ROCK_84: output = "=ss"; break;
		case ROCK_85: output = "=ss"; break;
		case ROCK_86: output = "=bs"; break;
		case ROCK_87: output = "=bs"; break;
		case ROCK_88: output = "=id"; break;
		case ROCK_89: output = "=id"; break;
		case ROCK_90: output = "=ld"; break;
		case ROCK_91: output = "=ld"; break;
		case ROCK_92: output = "=id"; break;
		case ROCK_93: output = "=id"; break;
		case ROCK_94: output = "=vd"; break;
		case ROCK_95: output = "=vd"; break;
		case ROCK_96: output = "=sf"; break;
		case ROCK_97: output = "=sf"; break;
		case ROCK_98: output = "=bf"; break;
		case ROCK_99: output = "=bf"; break;
		case ROCK_100: output = "=sf"; break;
		case ROCK_101: output = "=sf"; break;
		case ROCK_102: output = "=bf"; break;
		case ROCK_103: output = "=bf"; break;
		case ROCK_104: output = "=ik"; break;
		case ROCK_105: output = "=ik"; break;
		case ROCK_106: output = "=lk"; break;
		case ROCK_107: output = "=lk"; break;
		case ROCK_108: output = "=ik"; break;
		case ROCK_109: output = "=ik"; break;
		case ROCK_110: output = "=vk"; break;
		case ROCK_111: output = "=vk"; break;
		case ROCK_112: output = "=sf"; break;
		case ROCK_113: output = "=sf"; break;
		case ROCK_114: output = "=bf"; break;
		case ROCK_115: output = "=bf"; break;
		case ROCK_116: output = "=sf"; break;
		case ROCK_117: output = "=sf"; break;
		case ROCK_118: output = "=bf"; break;
		case ROCK_119: output = "=bf"; break;
		case ROCK_120: output = "=iu"; break;
		case ROCK_121: output = "=iu"; break;
		case ROCK_122: output = "=lu"; break;
		case ROCK_123: output = "=lu"; break;
		case ROCK_124: output = "=iu"; break;
		case ROCK_125: output = "=iu"; break;
		case ROCK_126: output = "=vu"; break;
		case ROCK_127: output = "=vu"; break;
		case ROCK_128: output = "=pq"; break;
		case ROCK_129: output = "=pq"; break;
		case ROCK_130: output = "=cq"; break;
		case ROCK_131: output = "=eq"; break;
		case ROCK_132: output = "=pq"; break;
		case ROCK_133: output = "=pq"; break;
		case ROCK_134: output = "=cq"; break;
		case ROCK_135: output = "=eq"; break;
		case ROCK_136: output = "=fb"; break;
		case ROCK_137: output = "=fb"; break;
		case ROCK_138: output = "=mb"; break;
		case ROCK_139: output = "=ob"; break;
		case ROCK_140: output = "=fb"; break;
		case ROCK_141: output = "=fb"; break;
		case ROCK_142: output = "=wb"; break;
		case ROCK_143: output = "=yb"; break;
		case ROCK_144: output = "=pq"; break;
		case ROCK_145: output = "=pq"; break;
		case ROCK_146: output = "=cq"; break;
		case ROCK_147: output = "=eq"; break;
		case ROCK_148: output = "=pq"; break;
		case ROCK_149: output = "=pq"; break;
		case ROCK_150: output = "=cq"; break;
		case ROCK_151: output = "=eq"; break;
		case ROCK_152: output = "=fb"; break;
		case ROCK_153: output = "=fb"; break;
		case ROCK_154: output = "=mb"; break;
		case ROCK_155: output = "=ob"; break;
		case ROCK_156: output = "=fb"; break;
		case ROCK_157: output = "=fb"; break;
		case ROCK_158: output = "=wb"; break;
		case ROCK_159: output = "=yb"; break;
		case ROCK_160: output = "=ph"; break;
		case ROCK_161: output = "=ph"; break;
		case ROCK_162: output = "=ch"; break;
		case ROCK_163: output = "=eh"; break;
		case ROCK_164: output = "=ph"; break;
		case ROCK_165: output = "=ph"; break;
		case ROCK_166: output = "=ch"; break;
		case ROCK_167: output = "=eh"; break;
		case ROCK_168: output = "=fm"; break;
		case ROCK_169: output = "=fm"; break;
		case ROCK_170: output = "=mm"; break;
		case ROCK_171: output = "=om"; break;
		case ROCK_172: output = "=fm"; break;
		case ROCK_173: output = "=fm"; break;
		case ROCK_174: output = "=wm"; break;
		case ROCK_175: output = "=ym"; break;
		case ROCK_176: output = "=ph"; break;
		case ROCK_177: output = "=ph"; break;
		case ROCK_178: output = "=ch"; break;
		case ROCK_179: output = "=eh"; break;
		case ROCK_180: output = "=ph"; break;
		case ROCK_181: output = "=ph"; break;
		case ROCK_182: output = "=ch"; break;
		case ROCK_183: output = "=eh"; break;
		case ROCK_184: output = "=fw"; break;
		case ROCK_185: output = "=fw"; break;
		case ROCK_186: output = "=mw"; break;
		case ROCK_187: output = "=ow"; break;
		case ROCK_188: output = "=fw"; break;
		case ROCK_189: output = "=fw"; break;
		case ROCK_190: output = "=ww"; break;
		case ROCK_191: output = "=yw"; break;
		case ROCK_192: output = "=pq"; break;
		case ROCK_193: output = "=pq"; break;
		case ROCK_194: output = "=cq"; break;
		case ROCK_195: output = "=eq"; break;
		case ROCK_196: output = "=pq"; break;
		case ROCK_197: output = "=pq"; break;
		case ROCK_198: output = "=cq"; break;
		case ROCK_199: output = "=eq"; break;
		case ROCK_200: output = "=fb"; break;
		case ROCK_201: output = "=fb"; break;
		case ROCK_202: output = "=mb"; break;
		case ROCK_203: output = "=ob"; break;
		case ROCK_204: output = "=fb"; break;
		case ROCK_205: output = "=fb"; break;
		case ROCK_206: output = "=wb"; break;
		case ROCK_207: output = "=yb"; break;
		case ROCK_208: output = "=pq"; break;
		case ROCK_209: output = "=pq"; break;
		case ROCK_210: output = "=cq"; break;
		case ROCK_211: output = "=eq"; break;
		case ROCK_212: output = "=pq"; break;
		case ROCK_213: output = "=pq"; break;
		case ROCK_214: output = "=cq"; break;
		case ROCK_215: output = "=eq"; break;
		case ROCK_216: output = "=fb"; break;
		case ROCK_217: output = "=fb"; break;
		case ROCK_218: output = "=mb"; break;
		case ROCK_219: output = "=ob"; break;
		case ROCK_220: output = "=fb"; break;
		case ROCK_221: output = "=fb"; break;
		case ROCK_222: output = "=wb"; break;
		case ROCK_223: output = "=yb"; break;
		case ROCK_224: output = "=pj"; break;
		case ROCK_225: output = "=pj"; break;
		case ROCK_226: output = "=cj"; break;
		case ROCK_227: output = "=ej"; break;
		case ROCK_228: output = "=pj"; break;
		case ROCK_229: output = "=pj"; break;
		case ROCK_230: output = "=cj"; break;
		case ROCK_231: output = "=ej"; break;
		case ROCK_232: output = "=fo"; break;
		case ROCK_233: output = "=fo"; break;
		case ROCK_234: output = "=mo"; break;
		case ROCK_235: output = "=oo"; break;
		case ROCK_236: output = "=fo"; break;
		case ROCK_237: output = "=fo"; break;
		case ROCK_238: output = "=wo"; break;
		case ROCK_239: output = "=yo"; break;
		case ROCK_240: output = "=pj"; break;
		case ROCK_241: output = "=pj"; break;
		case ROCK_242: output = "=cj"; break;
		case ROCK_243: output = "=ej"; break;
		case ROCK_244: output = "=pj"; break;
		case ROCK_245: output = "=pj"; break;
		case ROCK_246: output = "=cj"; break;
		case ROCK_247: output = "=ej"; break;
		case ROCK_248: output = "=fy"; break;
		case ROCK_249: output = "=fy"; break;
		case ROCK_250: output = "=my"; break;
		case ROCK_251: output = "=oy"; break;
		case ROCK_252: output = "=fy"; break;
		case ROCK_253: output = "=fy"; break;
		case ROCK_254: output = "=wy"; break;
		case ROCK_255: output = "=yy"; break;
		default: output = "Z"; break;
		}
		return output;
	}


	public static char getEscapedCellChar(CellType cellType)
	{
		// Gives the second character after "$" for the escaped kinds; the water tiles use a
		// through o in enum order. Kinds not listed return '$'. getCellEncoding asks only for
		// kinds whose getCellChar is "$", and each of those is listed here.
		switch(cellType)
		{
		case CRATER: return 'u';
		case GEM: return 'v';
		case TUNNEL: return 'p';
		case SAND: return 'S';
		case MUD: return 'M';
		case GRASS: return 'G';
		case SOAP: return 'O';
		case BABY_SPIDER_RIGHT: return 'q';
		case BABY_SPIDER_LEFT: return 'r';
		case BABY_SPIDER_UP: return 's';
		case BABY_SPIDER_DOWN: return 't';
		case RIGHT_SPIDER_RIGHT: return 'w';
		case RIGHT_SPIDER_LEFT: return 'x';
		case RIGHT_SPIDER_UP: return 'y';
		case RIGHT_SPIDER_DOWN: return 'z';
		case LEFT_SPIDER_RIGHT: return 'W';
		case LEFT_SPIDER_LEFT: return 'X';
		case LEFT_SPIDER_UP: return 'Y';
		case LEFT_SPIDER_DOWN: return 'Z';
		case WATER_TOP: return 'a';
		case WATER_BOTTOM: return 'b';
		case WATER_MIDDLE_VERT: return 'c';
		case WATER_LEFT: return 'd';
		case WATER_RIGHT: return 'e';
		case WATER_MIDDLE_HORIZ: return 'f';
		case WATER_TOP_LEFT: return 'g';
		case WATER_RECT_TOP: return 'h';
		case WATER_TOP_RIGHT: return 'i';
		case WATER_RECT_LEFT: return 'j';
		case WATER_MIDDLE: return 'k';
		case WATER_RECT_RIGHT: return 'l';
		case WATER_BOTTOM_LEFT: return 'm';
		case WATER_RECT_BOTTOM: return 'n';
		case WATER_BOTTOM_RIGHT: return 'o';
		}
		return '$';
	}
	
	public static char getOverlayChar(CellType cellType)
	{
		// The prefix written before an item's code when the cell also has ground: '@' for sand,
		// '#' for mud and '%' for grass. Anything else gives a space, the code that the loader
		// reads as an EMPTY cell.
		switch(cellType)
		{
		case SAND: return '@';
		case MUD: return '#';
		case GRASS: return '%';
		}
		return ' ';
	}
	
	public static CellType escapeCharToType(char c)
	{
		// Reverses getEscapedCellChar for the loader, except that all fifteen water tile letters
		// come back as plain WATER, so their shapes are rebuilt on the next save. An unknown
		// letter gives INVALID.
		CellType type = CellType.INVALID;
		
		switch(c)
		{
		case 'q': type = CellType.BABY_SPIDER_RIGHT; break;
		case 'r': type = CellType.BABY_SPIDER_LEFT; break;
		case 's': type = CellType.BABY_SPIDER_UP; break;
		case 't': type = CellType.BABY_SPIDER_DOWN; break;			
		case 'w': type = CellType.RIGHT_SPIDER_RIGHT; break;
		case 'x': type = CellType.RIGHT_SPIDER_LEFT; break;
		case 'y': type = CellType.RIGHT_SPIDER_UP; break;
		case 'z': type = CellType.RIGHT_SPIDER_DOWN; break;
		case 'W': type = CellType.LEFT_SPIDER_RIGHT; break;
		case 'X': type = CellType.LEFT_SPIDER_LEFT; break;
		case 'Y': type = CellType.LEFT_SPIDER_UP; break;
		case 'Z': type = CellType.LEFT_SPIDER_DOWN; break;
		case 'p': type = CellType.TUNNEL; break;
		case 'u': type = CellType.CRATER; break;
		case 'v': type = CellType.GEM; break;
		case 'a': type = CellType.WATER; break;
		case 'b': type = CellType.WATER; break;
		case 'c': type = CellType.WATER; break;
		case 'd': type = CellType.WATER; break;
		case 'e': type = CellType.WATER; break;
		case 'f': type = CellType.WATER; break;
		case 'g': type = CellType.WATER; break;
		case 'h': type = CellType.WATER; break;
		case 'i': type = CellType.WATER; break;
		case 'j': type = CellType.WATER; break;
		case 'k': type = CellType.WATER; break;
		case 'l': type = CellType.WATER; break;
		case 'm': type = CellType.WATER; break;
		case 'n': type = CellType.WATER; break;
		case 'o': type = CellType.WATER; break;
		case 'S': type = CellType.SAND; break;
		case 'M': type = CellType.MUD; break;
		case 'G': type = CellType.GRASS; break;
		case 'O': type = CellType.SOAP; break;
		default: break;
		}
		
		return type;
	}
	
	public static CellType cellCharToType(char cellChar)
	{
		// Maps the first character of a cell's code to its kind. The same letter can mean
		// something else in another position: 'u' is SPAWNER_UP here but CRATER after "$". The
		// five prefixes return marker kinds that the loader expands. Anything unknown, line breaks
		// included, gives INVALID, which the loader skips over as a row separator.
		CellType type;
		
		switch(cellChar)
		{
		case 'I': type = CellType.SPIDER_LEFT; break;
		case 'i': type = CellType.SPIDER_RIGHT; break;
		case 'j': type = CellType.SPIDER_UP; break;
		case 'J': type = CellType.SPIDER_DOWN; break;
		case 'S': type = CellType.SPAWNER_RIGHT; break;
		case 's': type = CellType.SPAWNER_LEFT; break;
		case 'u': type = CellType.SPAWNER_UP; break;
		case 'd': type = CellType.SPAWNER_DOWN; break;
		case 'E': type = CellType.EXIT; break;
		case 'R': type = CellType.RED_EXIT; break;
		case 'O': type = CellType.ORANGE_EXIT; break;
		case 'Y': type = CellType.YELLOW_EXIT; break;
		case 'G': type = CellType.GREEN_EXIT; break;
		case 'B': type = CellType.BLUE_EXIT; break;
		case 'P': type = CellType.PURPLE_EXIT; break;
		case '1': type = CellType.RED_PAINTER; break;
		case '2': type = CellType.ORANGE_PAINTER; break;
		case '3': type = CellType.YELLOW_PAINTER; break;
		case '4': type = CellType.GREEN_PAINTER; break;
		case '5': type = CellType.BLUE_PAINTER; break;
		case '6': type = CellType.PURPLE_PAINTER; break;
		case 'W': type = CellType.WHITE_PAINTER; break;
		case 'g': type = CellType.RED_TRAP; break;
		case 'n': type = CellType.ORANGE_TRAP; break;
		case 'o': type = CellType.YELLOW_TRAP; break;
		case 'x': type = CellType.GREEN_TRAP; break;
		case 'y': type = CellType.BLUE_TRAP; break;
		case 'z': type = CellType.PURPLE_TRAP; break;
		case 'X': type = CellType.WHITE_TRAP; break;
		case 'C': type = CellType.RED_NO_TRAP; break;
		case 'D': type = CellType.ORANGE_NO_TRAP; break;
		case 'F': type = CellType.YELLOW_NO_TRAP; break;
		case 'N': type = CellType.GREEN_NO_TRAP; break;
		case 'Q': type = CellType.BLUE_NO_TRAP; break;
		case 'U': type = CellType.PURPLE_NO_TRAP; break;
		case 'Z': type = CellType.WHITE_NO_TRAP; break;
		case '<': type = CellType.RED_ARROW_LEFT; break;
		case '[': type = CellType.ORANGE_ARROW_LEFT; break;
		case '{': type = CellType.YELLOW_ARROW_LEFT; break;
		case '(': type = CellType.GREEN_ARROW_LEFT; break;
		case '8': type = CellType.BLUE_ARROW_LEFT; break;
		case '/': type = CellType.PURPLE_ARROW_LEFT; break;
		case ',': type = CellType.WHITE_ARROW_LEFT; break;
		case '>': type = CellType.RED_ARROW_RIGHT; break;
		case ']': type = CellType.ORANGE_ARROW_RIGHT; break;
		case '}': type = CellType.YELLOW_ARROW_RIGHT; break;
		case ')': type = CellType.GREEN_ARROW_RIGHT; break;
		case '9': type = CellType.BLUE_ARROW_RIGHT; break;
		case '\\': type = CellType.PURPLE_ARROW_RIGHT; break;
		case '.': type = CellType.WHITE_ARROW_RIGHT; break;
		case '^': type = CellType.RED_ARROW_UP; break;
		case '!': type = CellType.ORANGE_ARROW_UP; break;
		case ':': type = CellType.YELLOW_ARROW_UP; break;
		case '+': type = CellType.GREEN_ARROW_UP; break;
		case '0': type = CellType.BLUE_ARROW_UP; break;
		case 'A': type = CellType.PURPLE_ARROW_UP; break;
		case '|': type = CellType.WHITE_ARROW_UP; break;
		case 'v': type = CellType.RED_ARROW_DOWN; break;
		case '?': type = CellType.ORANGE_ARROW_DOWN; break;
		case ';': type = CellType.YELLOW_ARROW_DOWN; break;
		case '-': type = CellType.GREEN_ARROW_DOWN; break;
		case '7': type = CellType.BLUE_ARROW_DOWN; break;
		case 'V': type = CellType.PURPLE_ARROW_DOWN; break;
		case '_': type = CellType.WHITE_ARROW_DOWN; break;
		case ' ': type = CellType.EMPTY; break;
		// Every rock tile letter from getCellChar, plus "*", reads back as plain ROCK.
		case 'M': case 'L': case 'H': case '*': case 'b': case 'c': case 'a': case 'p': case 'T': case 'q': case 'r': case 't': case 'f': case 'e': case 'h': case 'm':	type = CellType.ROCK; break;
		case 'k': type = CellType.LEAF; break;
		case 'K': type = CellType.LEAF_HOLE; break;
		case 'w': type = CellType.WATER; break;
		case '#': type = CellType.MUD_ESCAPE_SEQUENCE; break;
		case '@': type = CellType.SAND_ESCAPE_SEQUENCE; break;
		case '%': type = CellType.GRASS_ESCAPE_SEQUENCE; break;
		case '=': type = CellType.ROCK_ESCAPE_SEQUENCE; break;
		case '$': type = CellType.ESCAPE_SEQUENCE; break;
		default: type = CellType.INVALID; break;
		}
		
		return type;
	}
	
	public static boolean isPlaceable(CellType cellType)
	{
		// This is the palette set. mouseClicked counts only these kinds, in enum order, to turn a
		// click in the key into a selection, so adding a kind here inserts a palette slot.
		switch(cellType)
		{
			case SPIDER_LEFT:case SPIDER_RIGHT:case SPIDER_UP:case SPIDER_DOWN:case SPAWNER_RIGHT:case SPAWNER_LEFT:case SPAWNER_UP:case SPAWNER_DOWN:
			case EXIT:case RED_EXIT:case ORANGE_EXIT:case YELLOW_EXIT:case GREEN_EXIT:case BLUE_EXIT:case PURPLE_EXIT:
			case RED_PAINTER:case ORANGE_PAINTER:case YELLOW_PAINTER:case GREEN_PAINTER:case BLUE_PAINTER:case PURPLE_PAINTER:case WHITE_PAINTER:
			case RED_TRAP:case ORANGE_TRAP:case YELLOW_TRAP:case GREEN_TRAP:case BLUE_TRAP:case PURPLE_TRAP:case WHITE_TRAP:
			case RED_NO_TRAP:case ORANGE_NO_TRAP:case YELLOW_NO_TRAP:case GREEN_NO_TRAP:case BLUE_NO_TRAP:case PURPLE_NO_TRAP:case WHITE_NO_TRAP:
			case ERASER:case FOREGROUND_ERASER:case BACKGROUND_ERASER:case ROCK:case WATER:case LEAF:case LEAF_HOLE:
			case CRATER:case GEM:case TUNNEL:case SAND:case SOAP:case MUD:case GRASS:case BABY_SPIDER_LEFT:case BABY_SPIDER_RIGHT:case BABY_SPIDER_UP:
			case BABY_SPIDER_DOWN:case RIGHT_SPIDER_LEFT:case RIGHT_SPIDER_RIGHT:case RIGHT_SPIDER_UP:case RIGHT_SPIDER_DOWN:case LEFT_SPIDER_LEFT:
			case LEFT_SPIDER_RIGHT:case LEFT_SPIDER_UP:case LEFT_SPIDER_DOWN:
			case RED_ARROW_UP:case ORANGE_ARROW_UP:case YELLOW_ARROW_UP:case GREEN_ARROW_UP:case BLUE_ARROW_UP:case PURPLE_ARROW_UP:case WHITE_ARROW_UP:
			case RED_ARROW_DOWN:case ORANGE_ARROW_DOWN:case YELLOW_ARROW_DOWN:case GREEN_ARROW_DOWN:case BLUE_ARROW_DOWN:case PURPLE_ARROW_DOWN:case WHITE_ARROW_DOWN:
			case RED_ARROW_LEFT:case ORANGE_ARROW_LEFT:case YELLOW_ARROW_LEFT:case GREEN_ARROW_LEFT:case BLUE_ARROW_LEFT:case PURPLE_ARROW_LEFT:case WHITE_ARROW_LEFT:
			case RED_ARROW_RIGHT:case ORANGE_ARROW_RIGHT:case YELLOW_ARROW_RIGHT:case GREEN_ARROW_RIGHT:case BLUE_ARROW_RIGHT:case PURPLE_ARROW_RIGHT:case WHITE_ARROW_RIGHT:
				return true;
			default:
				return false;
		}
	}
	

	
	public static boolean cantPlaceOnMud(CellType cellType)
	{
		// Tunnels and all 28 arrows cannot sit on mud. The same test refuses to place them on mud
		// and clears them when mud is painted over them.
		switch(cellType)
		{
		case TUNNEL:
		case RED_ARROW_UP:case ORANGE_ARROW_UP:case YELLOW_ARROW_UP:case GREEN_ARROW_UP:case BLUE_ARROW_UP:case PURPLE_ARROW_UP:case WHITE_ARROW_UP:
		case RED_ARROW_DOWN:case ORANGE_ARROW_DOWN:case YELLOW_ARROW_DOWN:case GREEN_ARROW_DOWN:case BLUE_ARROW_DOWN:case PURPLE_ARROW_DOWN:case WHITE_ARROW_DOWN:
		case RED_ARROW_LEFT:case ORANGE_ARROW_LEFT:case YELLOW_ARROW_LEFT:case GREEN_ARROW_LEFT:case BLUE_ARROW_LEFT:case PURPLE_ARROW_LEFT:case WHITE_ARROW_LEFT:
		case RED_ARROW_RIGHT:case ORANGE_ARROW_RIGHT:case YELLOW_ARROW_RIGHT:case GREEN_ARROW_RIGHT:case BLUE_ARROW_RIGHT:case PURPLE_ARROW_RIGHT:case WHITE_ARROW_RIGHT:
			return true;
		
		default:
			return false;
		}
	}
	
	public static boolean cantPlaceOnGrass(CellType cellType)
	{
		// Grass forbids every spider and, through the mud rule, every arrow. Tunnels, which mud
		// forbids, are explicitly allowed on grass.
		switch(cellType)
		{
		case SPIDER_LEFT:case SPIDER_RIGHT:case SPIDER_UP:case SPIDER_DOWN:
		case BABY_SPIDER_LEFT:case BABY_SPIDER_RIGHT:case BABY_SPIDER_UP:case BABY_SPIDER_DOWN:case RIGHT_SPIDER_LEFT:
		case RIGHT_SPIDER_RIGHT:case RIGHT_SPIDER_UP:case RIGHT_SPIDER_DOWN:case LEFT_SPIDER_LEFT:case LEFT_SPIDER_RIGHT:
		case LEFT_SPIDER_UP:case LEFT_SPIDER_DOWN:
			return true;
		
		case TUNNEL:
			return false;

		default:
			return cantPlaceOnMud(cellType);
		}
	}
	



    /**
     * Set by a press inside the grid and cleared by each click; mouseDragged paints only while it
     * is set.
     */
    private boolean m_dragEnabled;
    private AutoUpdate m_autoUpdate;
    /**
     * The version shown by doAbout and passed to AutoUpdate.
     */
    private int m_majorVersion = 1;
    private int m_minorVersion = 0;
    private int m_buildVersion = 33;

    /**
     * Applies the current tool to one cell on a mouse press and returns the kind later drag steps
     * should repeat. It returns EMPTY after any eraser, a toggle-off or a refused placement; the
     * ground kind or EMPTY for ground tools; and otherwise the placed item. Using a tool on a cell
     * that already holds that item removes it. The method also keeps the exit-limit arrays in step
     * and clears the three extra cells a big spider covers.
     */
    public CellType toggleGridEntry(int cellX, int cellY) {
        CellType cellType = m_grid[cellX][cellY];
        // Only the ground branch and the item-placing branch set this, so the exit-limit and
        // big-spider follow-ups below run only after them.
        boolean gridChanged = false;
        CellType gridEntry = CellType.EMPTY;
        if(m_currentCellType == CellType.ERASER){
            m_grid[cellX][cellY] = CellType.EMPTY;
            m_overlayGrid[cellX][cellY] = CellType.EMPTY;

            // Erasing an exit frees its slot: the cell's limit drops to 0, and the limits of later
            // exits shift down one slot.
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
            // The background eraser leaves items and exit limits alone.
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
            gridEntry = m_grid[cellX][cellY];
        }
        else if(IsGroundType(m_currentCellType)){
            // The same ground tool on the same ground removes it. Otherwise the ground is laid
            // down and any item it cannot hold is cleared.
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
                if(m_overlayGrid[cellX][cellY] == CellType.GRASS)
                    return gridEntry;
                // A big spider is refused if grass lies under any of its other three cells.
                // mousePressed has already checked that those cells are inside the grid.
                if(isBigSpider(m_currentCellType)){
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
            // The replaced item's exit limit is cleared before the new item is considered below,
            // so replacing an exit with another exit ends with a limit of 12.
            if(isExit(cellType)){
                m_gridExitLimit[cellX][cellY] = 0;
                updateExitLimits();
            }
            // Placing a leaf hole removes the ground under it.
            if(!CanOverlaySand(m_currentCellType))
                m_overlayGrid[cellX][cellY] = CellType.EMPTY;
        }
        if(gridChanged){
            // A new exit starts with a limit of 12, and the slots are then recomputed so that it
            // takes its row-major place among the exits.
            if(isExit(m_currentCellType)){
                m_gridExitLimit[cellX][cellY] = 12;
                updateExitLimits();
            }
            else if(isBigSpider(m_currentCellType)){
                // a big spider covers a 2x2 area
                m_grid[cellX][cellY+1] = CellType.EMPTY;
                m_grid[cellX+1][cellY] = CellType.EMPTY;
                m_grid[cellX+1][cellY+1] = CellType.EMPTY;
                // an exit under the square is gone, so the limits move up to the exits left
                updateExitLimits();
            }
        }
        return gridEntry;

    }

    public boolean IsGroundType(CellType type){
        // Ground kinds go into m_overlayGrid; every other placeable kind goes into m_grid.
        return (type == CellType.SAND) || (type == CellType.MUD) || (type == CellType.GRASS);
    }
    public boolean CanOverlaySand(CellType type){
        // Returns false only for LEAF_HOLE: sand clears a leaf hole, and placing a leaf hole
        // clears any ground under it.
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
        // The pixel is shifted by one, divided by the cell size, then clamped into the grid, which
        // matters during drags outside the panel. Example with 60-pixel cells: x = 121 gives 120 /
        // 60 = 2, and x = -100 gives -101 / 60 = -1, which is clamped to 0.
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
        // Rows below the grid clamp to the last row, which is why mousePressed checks the pixel
        // before calling this.
        int y = (e.getY()-1) / getCellSize();
        if(y < 0)
            y = 0;
        else if (y >= getGridHeight()){
            y = getGridHeight()-1;
        }
        return y;
    }

    public Ants2Editor() {
        // Builds the window in this order: preferences first, because the menus and getCellSize
        // read them; then the server, the update check, the menus, the level panel with its key
        // and mouse handlers, and the fixed window size. If a newer build is found, the user is
        // told and the program exits at once.
        super("Ants 2 Level Editor");
        Prefs.init();
        startServer();
        m_autoUpdate = new AutoUpdate(m_majorVersion, m_minorVersion, m_buildVersion);
        mCurrentFile = "";

        addMenus();

        // Marked saved so that quitting after an update, or before any edit, exits without asking.
        m_saved = true;

        m_crossHairs = true;
        m_levelPanel = new LevelPanel();
        m_levelPanel.setFocusable(true);
        // Tab reaches the key listener only while focus traversal keys are turned off, and here it
        // cycles the tool.
        m_levelPanel.setFocusTraversalKeysEnabled(false);
        m_levelPanel.addKeyListener( new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent event) {
                if(event.getKeyCode() == KeyEvent.VK_TAB){
                    // Tab moves to the next ordinal and wraps around. Landing on EMPTY, on the
                    // first rock tile variant or on the first water tile variant jumps past that
                    // block, so the non-placeable markers and the tile variants are skipped. For
                    // example, the ordinal after ROCK is ROCK_TOP, which is replaced by EXIT.
                    int index = m_currentCellType.ordinal() + 1;
                    CellType [] states = CellType.values();
                    m_currentCellType = states[index % states.length];

                    // skip entries that can't be selected
                    switch(m_currentCellType){
                        case EMPTY:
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
                    repaintKey();
                }
                else if(event.getKeyCode()==KeyEvent.VK_SPACE){
                    // Space steps back one ordinal. The fixed cases jump over the same blocks in
                    // reverse and wrap SPAWNER_UP, ordinal 0, to BACKGROUND_ERASER, so ordinal() -
                    // 1 never goes negative in the default branch.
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
            public void keyPressed(KeyEvent event) {

            }

            @Override
            public void keyTyped(KeyEvent event) {
                // Letter shortcuts pick a tool, and letters without a case do nothing.
                // showKeyControls lists the same letters, so the two must change together.
                switch(event.getKeyChar()){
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
            public void mouseDragged(MouseEvent event) {

                if(!m_dragEnabled){
                    // no mouse dragging on key panel.
                    return;
                }

                int currentCellX = getMouseEventGridX(event);
                int currentCellY = getMouseEventGridY(event);
                // Spawners and big spiders are placed one press at a time. A right-button press
                // sets m_dragType to INVALID, so a right drag never paints.
                if(m_dragType != CellType.INVALID
                &&  isSpawner(m_dragType) == false
                &&  isBigSpider(m_dragType) == false)
                {
                    if(currentCellX != m_lastX || currentCellY != m_lastY){
                        // -1 means no press inside the grid started this drag, so the first event
                        // only records its cell.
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

            // A click, meaning a press and release without moving, ends drag painting and, below
            // the grid, picks a tool from the key. The key starts one cell below the grid, its
            // rows are cellSize + 1 pixels high, and slot = row * grid width + column. Example
            // with 60-pixel cells on 25x14: the key starts at y 900, so a click at (185, 970) is
            // row 70 / 61 = 1 and column 184 / 60 = 3, which gives slot 28, the 29th placeable
            // kind in enum order.
            public void mouseClicked(MouseEvent event) {
                m_dragEnabled = false;
                int cellSize = getCellSize();
                int cellHeight = cellSize + 1;
                int offsetX = 1;

                // clicks below the grid select an item from the key
                if(event.getY() > (getGridHeight() * getCellSize()) + cellSize){
                    int keyRow = (event.getY() - ((getGridHeight() * getCellSize()) + cellSize)) / cellHeight;

                    // Both branches compute the same value when keyRow is 0. An index past the
                    // last placeable kind selects nothing.
                    int index = keyRow > 0 ? (keyRow * getGridWidth()) + (event.getX() - offsetX) / cellSize :
                                             (event.getX() - offsetX) / cellSize ;
                    // Walks every kind in enum order, counting only the placeable ones, until the
                    // count reaches the clicked slot.
                    int cIndex = 0;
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

            // Presses below the grid are ignored here, because mouseClicked handles the key. A
            // right press opens the exit-limit dialog for an exit or the spawner-pattern dialog
            // for a spawner, and disables painting. Any other button applies the current tool and
            // marks the level unsaved.
            public void mousePressed(MouseEvent event) {
                if(event.getY() > getGridHeight() * getCellSize()){
                    return; // no mouse processing below main grid
                }
                m_dragEnabled = true;
                // first item toggles
                int cellX = getMouseEventGridX(event);
                int cellY = getMouseEventGridY(event);
                // The pressed cell becomes the starting point of the first line a drag fills.
                m_lastX = cellX;
                m_lastY = cellY;
                if(event.getButton() == MouseEvent.BUTTON3){
                    // nothing is filled along a right drag
                    m_dragType = CellType.INVALID;
                    CellType ct = m_grid[cellX][cellY];
                    if(isExit(ct)){
                        try {
                            // Exceptions from the dialogs are printed to the console, not shown to
                            // the user.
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
                    if(isBigSpider(m_currentCellType)){
                        // A big spider needs the cells to its right and below inside the grid,
                        // because toggleGridEntry reads and writes them.
                        if(cellX+1 >= getGridWidth() || cellY+1 >= getGridHeight()){
                            // a big spider needs a 2x2 area inside the grid
                            return;
                        }
                    }
                    m_dragType = toggleGridEntry(cellX, cellY);
                    m_levelPanel.repaint();
                    m_saved = false;
                }
            }

            public void mouseReleased(MouseEvent event) {
                // Marks that no drag is in progress, so a later drag event without a press inside
                // the grid only records its cell.
                m_lastX = -1;
                m_lastY = -1;

            }

        });

        // ROCK is the tool selected when the editor starts.
        m_currentCellType = CellType.ROCK;

        Container container = getContentPane();
        container.removeAll();
        container.add(m_levelPanel);

        setResizable(false);
        updateWindowSize();

        container.revalidate();
        container.repaint();
        // Closing goes through doQuit via the listener added below, and doQuit can refuse when
        // there are unsaved changes.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // This is checked before the close listener is added. When a newer build is found, the
        // program exits here after showing its message.
        String newversion = m_autoUpdate.update();
        if(!newversion.isEmpty()){
            // Exit with old version
            showUpdateDialog(newversion);
            doQuit();
        }



        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent event) {
                doQuit();
            }

        });

    }

    /**
     * Fixes the window to the grid plus room for the key. Width is columns × cell size + 1. Height
     * is rows × cell size + 30, plus six cell heights of key, or eight on the 9-row grid. Examples
     * with 60-pixel cells: 25x14 gives 1501 × 1230, and 17x9 gives 1021 × 1050.
     */
    private void updateWindowSize() {
        int fixedW = (getGridWidth() * getCellSize()) + 1;
        int baseH = (getGridHeight() * getCellSize()) + 30;
        int fixedH = getGridHeight() <= MIN_GRID_HEIGHT ? baseH + (getCellSize() * 8) :
                     getGridHeight() <= MID_GRID_HEIGHT ? baseH + (getCellSize() * 6) :
                                             baseH + (getCellSize() * 6) ;
        // pack runs first, so the sizes set afterwards override the one pack chose.
        pack();
        setMinimumSize(new Dimension(fixedW, fixedH));
        setMaximumSize(new Dimension(fixedW, fixedH));
        setPreferredSize(new Dimension(fixedW, fixedH));
        this.setSize(new Dimension(fixedW, fixedH));
    }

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

    /**
     * Any of the four spider families; toggleGridEntry uses it to keep every spider off grass.
     */
    public static boolean isAnySpider(CellType ct){
        return isBigSpider(ct) || isBabySpider(ct)
        || isRightSpider(ct) || isLeftSpider(ct);
    }

    /**
     * Only these kinds cover a 2x2 area.
     */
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

    /**
     * All seven exit colours; every exit counts toward the row-major exit slots.
     */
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
        // Static route to a repaint through s_frame.
        s_frame.updateGridDisplay();
    }

    // repaints only the key area below the grid
    private void repaintKey() {
        // Repaints only a band that starts ten pixels above the key's first row, is four cell rows
        // plus 20 pixels high and spans the grid width, so a tool change does not redraw the grid.
        int keyRow1offset = (getGridHeight() * getCellSize()) + getCellSize();
        int h = (4 * getCellSize())+20;
        m_levelPanel.repaint(0,keyRow1offset - 10, getGridWidth() * getCellSize(), h);

    }
    /**
     * Flipped by toggleCrossHairs; the constructor starts it at true.
     */
    public static boolean m_crossHairs;

    /**
     * The grid cell of the last drag step, or -1 when no drag is active; fillWithItem draws from
     * this cell to the current one.
     */
    private static int m_lastX;
    private static int m_lastY;
    /**
     * Path used by save. An empty path makes save ask for a file, and clear and the clear-with
     * commands empty it.
     */
    private static String mCurrentFile;



    //
    // Data members --------------------------------------------------------------- 
    //
    
    
    private boolean             m_saved;         // Whether this level has been saved 

    /**
     * Either "all" or a number from 1 up to the total ant count at the time it was set; it is
     * written as the last line of a saved level.
     */
    private static String       m_winCondition;
    
    
    //
    // Methods -------------------------------------------------------------------- 
    //

    private void updateEditMenu() {
        // Rebuilt from scratch so that the size item's label reflects the current cell size; this
        // runs at start-up and after toggleSize.
        String label;
        
        m_editMenu.removeAll();
        label = getSizeMenuString();
        addMenuItem( m_editMenu, label, "toggleSize" );
        addMenuItem( m_editMenu, "Toggle Cross-Hairs", "toggleCrossHairs" );
        addMenuItem( m_editMenu, "Clear All", "clear" );
        addMenuItem( m_editMenu, "Clear with rocks", "clearRocks" );
        addMenuItem( m_editMenu, "Clear with water", "clearWater" );
        addMenuItem( m_editMenu, "Clear with sand", "clearSand" );
        addMenuItem( m_editMenu, "Clear with mud", "clearMud" );
    }
    
    /**
     * Each item's label is bound to the handler method named by the third argument. Every such
     * name must match a public no-argument method, because Hashtable.put rejects the null a failed
     * lookup produces by throwing NullPointerException during start-up.
     */
    private void addMenus() {

        // Initialize Menu item handler manager
        m_menuItems = new Hashtable();

       // File Menu
        m_fileMenu = new JMenu( "File" );
        addMenuItem( m_fileMenu, "Open...", "open" );
        addMenuItem( m_fileMenu, "Open Recent...", "openRecent" );
        addMenuItem( m_fileMenu, "Save", "save" );
        addMenuItem( m_fileMenu, "Save As...", "saveAs" );
        addMenuItem( m_fileMenu, "Quit", "doQuit" );
        
        // Edit Menu
        m_editMenu = new JMenu( "Edit" );
        updateEditMenu();

        // Options Menu
        m_optionsMenu = new JMenu( "Options" );
        addMenuItem( m_optionsMenu, "28x16 Grid", "setGrid16" );
        addMenuItem( m_optionsMenu, "25x14 Grid", "setGrid14" );
        addMenuItem( m_optionsMenu, "17x9 Grid", "setGrid9" );
        addMenuItem( m_optionsMenu, "Edit Limits", "editLimits" );
        addMenuItem( m_optionsMenu, "Spawner Pattern", "spawnerPattern");
        addMenuItem( m_optionsMenu, "Win Condition", "winCondition");
        
        // Recent Menu
        m_recentMenu = new JMenu( "Recent" );
        addMenuItem( m_recentMenu, "Browse Recent...", "browseRecent" );
        addMenuItem( m_recentMenu, "Clear Missing Recent...", "clearMissingRecent" );
        addMenuItem( m_recentMenu, "Clear All Recent...", "clearAllRecent" );
        
        // Cloud menu
        m_cloudMenu = new JMenu("Cloud");
        updateCloudMenu();
        
        // Help Menu
        m_helpMenu = new JMenu( "Help" );
        addMenuItem( m_helpMenu, "About", "doAbout" );
        addMenuItem( m_helpMenu, "Testing Help", "doTest" );
        addMenuItem( m_helpMenu, "Tips", "doTips" );
        addMenuItem( m_helpMenu, "Key Controls", "showKeyControls" );

        // Construct the menu bar
        m_menuBar = new JMenuBar();
        m_menuBar.add( m_fileMenu );
        m_menuBar.add( m_editMenu );
        m_menuBar.add( m_optionsMenu );
        m_menuBar.add( m_recentMenu );
        m_menuBar.add( m_cloudMenu );
        m_menuBar.add( m_helpMenu );
        
        // Set the menu bar
        this.setJMenuBar( m_menuBar );
        
        // Update menus
        updateMenus();

    }

    /**
     * Offers the upload and browse items only when a user id is stored, and otherwise only
     * linking. setLinkCode calls this again after each link attempt.
     */
    private void updateCloudMenu() {

        m_cloudMenu.removeAll();
        if (linkedToCloud()) {
            addMenuItem( m_cloudMenu, "Copy Recent to Cloud...", "copyToCloud" );
            addMenuItem( m_cloudMenu, "Add Files to Cloud...", "addFilesToCloud" );
            addMenuItem( m_cloudMenu, "Save to Cloud...", "saveCloud" );
            addMenuItem( m_cloudMenu, "Browse Cloud...", "browseCloud" );
            addMenuItem( m_cloudMenu, "Re-link to Cloud...", "linkToCloud");
        }
        else
        {
            addMenuItem( m_cloudMenu, "Link to Cloud...", "linkToCloud");
        }
    }
    
    // We're "linked to the cloud" if we have a user id
    private static boolean linkedToCloud()
    {
        return !Prefs.getUserId().isEmpty();
    }
    
    private void updateMenus() {

    }

    /**
     * Adds an item that reports to actionPerformed and maps the item's action command, which is
     * its label, to the handler. Labels must be unique, because a later item with the same label
     * replaces the earlier mapping.
     */
    private JMenuItem addMenuItem(JMenu menu, String label, String handler) {

        JMenuItem entry;
        Class     cls;
        Method    method;
        
        entry = new JMenuItem( label );
        entry.setEnabled( true );
        entry.addActionListener(this);
        menu.add(entry);

        // Handlers are public no-argument methods looked up by name
        cls = this.getClass();
        try {
            method = cls.getMethod( handler );
        }
        catch (Exception e) {
            method = null;
        }
        m_menuItems.put( entry.getActionCommand(), method );             

        return entry;
    }

    // Handle menu item actions
    public void actionPerformed( ActionEvent event ) {
        
        Method    method;
        // The handler is looked up by the item's label and run on this frame. If it throws, its
        // message is shown as the label followed by "failed:".
        String label = event.getActionCommand();

        // Determine handler for this menu item
        method = (Method)m_menuItems.get( label );
        if ( method != null ) {
            try {
                method.invoke( this );
            }
            catch (Exception e) {
                // The handler's own exception arrives as the cause of the invoke failure.
                Throwable cause = (e.getCause() != null) ? e.getCause() : e;
                JOptionPane.showMessageDialog( this, label + " failed: " + cause.getMessage() );
            }
            return;
        }
    }

    /**
     * Asks for a level file, starting in the last used directory, and loads it. Only when loading
     * succeeds does it save the directory to preferences and keep the path for save. Cancelling or
     * choosing a missing file does nothing, and parse errors are shown in a dialog rather than
     * thrown.
     */
    public void open()
        throws Exception {
    	
    	File  inputFile;
    	int   choice;
    	
    	if ( mCurrFileChooserDir == null ) {
    		// The chooser directory is read from preferences once, the first time any of the
    		// choosers is used.
    		mCurrFileChooserDir = new File( Prefs.getChooserDir() );
    	}
    	JFileChooser fc = new JFileChooser( mCurrFileChooserDir );
    	fc.setDialogTitle("Open level...");
    	fc.setAcceptAllFileFilterUsed( true );
    	choice = fc.showOpenDialog( this );
		inputFile = fc.getSelectedFile();
		if ( choice == JFileChooser.APPROVE_OPTION ) {
			if ( inputFile != null ) {
				if ( !inputFile.exists() ) {
					return;
				}
				try {
		    	    open( inputFile );
		    	    mCurrFileChooserDir = fc.getCurrentDirectory();
		    	    Prefs.setChooserDir( mCurrFileChooserDir.getPath() );
					mCurrentFile = inputFile.getPath();
				}
				catch (Exception e) {
		            if ( e.getMessage() == null ) {
		            	e.printStackTrace();
		            }
					JOptionPane.showMessageDialog(
							this, "The level could not be parsed: "+ e.getMessage() );
				}
			}
		}
    }

    /**
     * Lists the recent files by bare name and opens the chosen one. Cancelling returns null, which
     * matches no entry, so nothing opens.
     */
    public void openRecent()
        throws Exception {
        String[] recents = Prefs.getRecentFiles( false );
        String[] recentsTrimmed = new String[recents.length];
        for (int ii=0; ii<recents.length; ++ii) {
            int pos = recents[ii].lastIndexOf(File.separator);
            String result;
            if (pos >= 0) {
                result = recents[ii].substring(pos+1);
            }
            else {
                result = recents[ii];
            }
            recentsTrimmed[ii] = result;
        }
        Object result = JOptionPane.showInputDialog(
            null, "Open Recent...", "Open recent level...",
            JOptionPane.QUESTION_MESSAGE, null, recentsTrimmed,
            recentsTrimmed[0]);
        // The dialog returns the very array element that was chosen
        String selectedFile = "";
        for (int ii=0; ii<recents.length; ++ii) {
            if (result == recentsTrimmed[ii]) {
                selectedFile = recents[ii];
                break;
            }
        }

		if ( !selectedFile.isEmpty() ) {
            System.out.println(String.format("Opening: %s", selectedFile));
			File inputFile = new File( selectedFile );
    	    open( inputFile );
			// Unlike open(), the chooser directory is left as it was, and a read failure
			// propagates to actionPerformed, which shows its message.
			mCurrentFile = inputFile.getPath();
		}
    }

    /**
     * Opens the recent browser for local files; browseCloud opens the same frame with true for
     * cloud levels.
     */
    public void browseRecent() throws Exception {
        if (!BrowseRecentFrame.dialogIsVisible()) {
            BrowseRecentFrame.init(false);
        }
        else {
            System.out.println("Browse Recent dialog already open");
        }
    }

    /**
     * Counts the recent entries whose files are missing and, after confirmation, clears only
     * those. When none are missing it only reports how many remain.
     */
    public void clearMissingRecent() throws Exception {
        String[] missing = Prefs.getMissingRecentKeys();
        String[] remaining = Prefs.getNonEmptyRecentFiles();
        if (missing.length == 0) {
            String message = "There aren't any missing recent files to clear. ";
            message += Integer.toString(remaining.length);
            JOptionPane.showMessageDialog(this,
                                          message + " recent files are present.");
        }
        else {
            String message = "Are you sure you want to clear ";
            message += Integer.toString(missing.length);
            message += " missing files (leaving ";
            message += Integer.toString(remaining.length);
            message += " remaining)?";
            final String dlgTitle = "Clear Missing Recent";
            final String btnTitle = "Clear Missing";
            if (showConfirmDialog(message, dlgTitle, btnTitle)) {
                Prefs.clearMissingRecent(missing);
            }
        }
    }

    public void clearAllRecent() throws Exception {
        String message = "Are you sure you want to clear the entire list of recent files?";
        final String dlgTitle = "Clear Recent Files";
        final String btnTitle = "Clear Recent";
        // Clears the whole recent list, but only after the user confirms.
        if (showConfirmDialog(message, dlgTitle, btnTitle)) {
            Prefs.clearRecent();
        }
    }

    /**
     * Opens the link dialog unless it is already showing; the other dialog commands below follow
     * the same single-dialog pattern.
     */
    public void linkToCloud() throws Exception {
        if (!LinkDialog.dialogIsVisible()) {
            LinkDialog.init();
        } else {
            System.out.println("Link dialog already open");
        }
    }

    /**
     * Uploads each recent file under its bare name. A read or upload failure stops the loop and
     * reaches actionPerformed, so the files after it are not sent.
     */
    public void copyToCloud() throws Exception {
        String[] recentFiles = Prefs.getNonEmptyRecentFiles();

        for (int ii=0; ii<recentFiles.length; ++ii) {
            String currentFile = recentFiles[ii];
            File currentFileObj = new File(currentFile);
            saveToCloud(currentFileObj);
        }
    }
    
    /**
     * Uploads each chosen file under its bare name; unlike open and saveAs, this does not update
     * the remembered directory.
     */
    public void addFilesToCloud() throws Exception
    {
        if (mCurrFileChooserDir == null) {
            mCurrFileChooserDir = new File(Prefs.getChooserDir());
        }
        JFileChooser fc = new JFileChooser(mCurrFileChooserDir);
        fc.setMultiSelectionEnabled(true);
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File[] fileList = fc.getSelectedFiles();
        for (int ii=0; ii< fileList.length; ++ii) {
            saveToCloud(fileList[ii]);
        }
    }

    /**
     * Uploads a file's text as it is, under the name after its last separator, without parsing it
     * as a level.
     */
    private void saveToCloud(File fileObj) throws Exception {
        String filename = fileObj.getPath();
        int sep = filename.lastIndexOf(File.separator);
        if (sep != -1) {
            filename = filename.substring(sep+1);
        }
        CloudService.saveLevel(filename, fileToString(fileObj));
    }

    public void saveCloud() throws Exception {
        LevelNameFrame.init();
    }

	/**
	 * Uploads the editor's current level under the given name, serialised by getLevelStream into
	 * UTF-8 text, which is the same content a file save writes.
	 */
	public static void saveToCloud(String levelName) throws Exception {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        // The same charset name is used for writing and for reading the bytes back, so any
        // non-ASCII characters survive the round trip.
        String charsetName = StandardCharsets.UTF_8.name();
        PrintStream ps = new PrintStream(outstream, true, charsetName);
        s_frame.getLevelStream(ps);
        String levelString = outstream.toString(charsetName);
        CloudService.saveLevel(levelName, levelString);
	}
	
    public void browseCloud() throws Exception {
        // The list is fetched here only to decide whether to open the browser at all.
        String[] cloudLevels = CloudService.getLevelList();
        // An empty cloud list opens nothing and shows no message.
        // An empty answer splits into one empty name.
        if (cloudLevels.length > 0 && !cloudLevels[0].isEmpty()) {
            BrowseRecentFrame.init(true);
        }
    }
    
    /**
     * Exchanges a link code for a user id. A non-empty id is stored as the link, while an empty
     * one leaves any earlier link in place. The cloud menu is rebuilt in either case.
     */
    public static void setLinkCode(String linkCode)
    {
        String userId = CloudService.getUser(linkCode);
        if (!userId.isEmpty())
        {
            Prefs.setUserId(userId);
        }
        // Update menus in case state has changed
        s_frame.updateCloudMenu();
    }
    //
    // Save convenience methods --------------------------------------------------- 
    //
    public void save()
        throws Exception {
    	// With no current path this behaves as Save As. Otherwise it overwrites that path without
    	// asking and confirms with a message.
    	if ( mCurrentFile.isEmpty() ) {
    		saveAs();
    	}
    	else {
        	File outputFile = new File( mCurrentFile );
        	try {
        	    saveAs( outputFile );
    			JOptionPane.showMessageDialog(
    					this, "Saved as: " + outputFile.getName() );
        	}
            catch (Exception e) {
                if ( e.getMessage() == null ) {
                	e.printStackTrace();
                }
    			JOptionPane.showMessageDialog(
    					this, "The file could not be saved: " + e.getMessage() );
            }
        }
    }
    /**
     * Asks for a target, confirms before overwriting an existing file, and writes the level. Only
     * on success does it record the directory and the path for later saves.
     */
    public void saveAs()
        throws Exception {
    	
    	File  outputFile;
    	int   choice;
    	
    	if ( mCurrFileChooserDir == null ) {
    		mCurrFileChooserDir = new File( Prefs.getChooserDir() );
    	}
    	JFileChooser fc = new JFileChooser( mCurrFileChooserDir );
    	fc.setDialogTitle("Save level...");
    	fc.setAcceptAllFileFilterUsed( true );
    	choice = fc.showSaveDialog( this );
		outputFile = fc.getSelectedFile();
		if ( choice == JFileChooser.APPROVE_OPTION ) {
			if ( outputFile != null ) {
				if ( outputFile.exists() ) {
					if ( !showConfirmDialog( "Save over existing file?  " +
											 "This will overwrite the existing "+
											 "file, deleting any existing data there.",
											 "Save over existing file?", "Save" ) ) {
						return;
					}
				}
				try {
		    	    saveAs( outputFile );
		    	    mCurrFileChooserDir = fc.getCurrentDirectory();
		    	    Prefs.setChooserDir( mCurrFileChooserDir.getPath() );
					mCurrentFile = outputFile.getPath();
				}
				catch (Exception e) {
		            if ( e.getMessage() == null ) {
		            	e.printStackTrace();
		            }
					JOptionPane.showMessageDialog(
							this, "The file could not be saved: "+ e.getMessage() );
				}
			}
		}
    }

    /**
     * Writes the level to a file as UTF-8 text through getLevelStream, then marks the level saved
     * and adds the file to the recent list. Each failure becomes an Exception whose message names
     * the file. createNewFile runs first, so a path whose folder or name cannot be used fails with
     * a creation message; an existing file is simply truncated by the output stream.
     */
    private void saveAs( File file )
        throws Exception {

    	FileOutputStream  outputStream = null;
    	PrintStream       p;

    	try {
    	    file.createNewFile();
    	}
        catch ( IOException e ) {
        	System.out.println( String.format("Name: %s", file.getName()));
        	System.out.println( String.format("Parent: %s", file.getParent()));
        	System.out.println( String.format("Path: %s", file.getPath()));
        	System.out.println( String.format("AbsolutePath: %s", file.getAbsolutePath()));
        	System.out.println( String.format("Exception: %s", e.getMessage()));
        	throw new Exception( "The file "+ file.getName() + " could not be created for saving." );
        }
    	try {
        	outputStream = new FileOutputStream( file );
    	}
        catch ( IOException e ) {
            try {
            	outputStream.close();
            }
            catch (Exception e2) {
            	;
    	    }
            throw new Exception( "The file "+ file.getName() + " could not be opened for writing.  It may be read-only." );
    	}
    	
		p = new PrintStream( outputStream, false, "UTF8" );
		getLevelStream( p );
        
        try {
        	outputStream.close();
    	}
        catch ( IOException e ) {
        	throw new Exception( "The file "+ file.getName() + " could not be written." );
        }
        // PrintStream keeps its write errors to itself until asked.
        if ( p.checkError() ) {
        	throw new Exception( "The file "+ file.getName() + " could not be written." );
        }
        m_saved = true;
        Prefs.addToRecent( file );
    }

	private void getLevelStream( PrintStream outStream ) {
		
    	// The rock and water shapes are derived here, on every call, from the current m_grid.
    	convertGrid();
    	    	        
		//  Output the grid
		for ( int y=0; y < getGridHeight(); y++ ) {
			
			for ( int x=0; x < getGridWidth(); x++ ) {
				
				String cellChar = "";
				CellType cellVal = m_overlayGrid[x][y];
				if ( cellVal != CellType.EMPTY ) {
					if ( m_convertedGrid[x][y] == CellType.EMPTY ) {
						cellChar = getCellEncoding( cellVal );
					}
					else {
						cellChar += getOverlayChar( cellVal );
						cellChar += getCellEncoding( m_convertedGrid[x][y] );
					}
				}
				else {				
					cellChar = getCellEncoding( m_convertedGrid[x][y] );
				}
				outStream.print( cellChar );
			}
			outStream.print( "\n" );
		}
		
		printOption( outStream, "maxArrows", m_maxArrows );
		printOption( outStream, "maxRed", m_maxRed );
		printOption( outStream, "maxOrange", m_maxOrange );
		printOption( outStream, "maxYellow", m_maxYellow );
		printOption( outStream, "maxGreen", m_maxGreen );
		printOption( outStream, "maxBlue", m_maxBlue );
		printOption( outStream, "maxPurple", m_maxPurple );
		printOption( outStream, "maxTunnels", m_maxTunnels );
		printOption( outStream, "timedArrowsMax", m_timedArrowsMax);
		printOption( outStream, "timedArrowsMin", m_timedArrowsMin);
        // The number of sP and eL lines comes from m_spawnerCount and m_exitCount rather than from
        // scanning the grid, so those counters must be up to date before saving.
        for (int ii=0; ii<m_spawnerCount; ++ii) {
            String number = Integer.toString(ii+1);
            String param = "sP" + number;
            String value = getSpawnPattern(param);
            outStream.print(param + "=" + value + "\n");
        }
        for (int ii=0; ii<m_exitCount; ++ii) {
            String number = Integer.toString(ii+1);
            String param = "eL" + number;
            String value = Integer.toString(m_exitLimit[ii]);
            outStream.print(param + "=" + value + "\n");
        }
		outStream.print("winCondition=" + m_winCondition + "\n");
	}

	private void printOption( PrintStream outStream, String name, int value ) {
		outStream.print( getOptionAsString( name, value ) );
	}

	private void printBoolOption( PrintStream outStream, String name, boolean value ) {
		outStream.print( getBoolOptionAsString( name, value ) );
	}

	/**
	 * Formats one option line, for example maxArrows=20 followed by a newline.
	 */
	private String getOptionAsString( String name, int value ) {
		String optionString;
		optionString = name + "=";
		optionString += value;
		optionString += "\n";
		return optionString;
	}

	/**
	 * Boolean form, for example name=true followed by a newline.
	 */
	private String getBoolOptionAsString( String name, boolean value ) {
		String optionString;
		optionString = name + "=";
		if ( value ) {
			optionString += "true";
		}
		else {
			optionString += "false";
		}
		optionString += "\n";
		return optionString;
	}
	
	/**
	 * Loads a level file through the frame, and drops any error silently.
	 */
	public static void openStatic( String filePath ) {
		File file;
		
		try {
			file = new File( filePath );
			s_frame.open( file );
		}
		catch ( Exception e ) {
		}
	}

	/**
	 * Loads a level from text through the frame, and drops any error silently.
	 */
	public static void openCloudLevelStatic( String levelString ) {
		try {
			s_frame.openCloudLevel( levelString );
		}
		catch ( Exception e ) {
		}
	}

	/**
	 * Feeds the level text, as UTF-8 bytes, through the same parser that reads files.
	 */
	private void openCloudLevel( String levelString ) 
		throws Exception {
        byte[] bytes = levelString.getBytes(StandardCharsets.UTF_8);
        ByteArrayInputStream instream = new ByteArrayInputStream(bytes);
        openInputStream(instream);
	}

	/**
	 * Parses a level file. On success the level counts as saved and the file joins the recent
	 * list; setting mCurrentFile is left to the caller.
	 */
	private void open( File file ) 
		throws Exception {
		
		FileInputStream  inputStream = null;

		try {
        	inputStream = new FileInputStream( file );
    	}
        catch ( IOException e ) {
            try {
            	inputStream.close();
            }
            catch (Exception e2) {
            	;
    	    }
            throw new Exception( "The file "+ file.getName() + " could not be opened for reading." );
    	}
		
		// If parsing fails, the stream is closed before the error propagates.
		try {
			openInputStream(inputStream);
		}
		catch ( Exception e ) {
			inputStream.close();
			throw e;
		}
        
        try {
        	inputStream.close();
    	}
        catch ( IOException e ) {
        }
		
        m_saved = true;
        Prefs.addToRecent( file );
	}


    
    /*
    ********************************
    * Load an Ants 2 level file
    ********************************
    */
    private void openInputStream(InputStream stream) throws Exception {
        // The grid is first set to the largest preset and cleared, so a first row of up to 28
        // cells fits while its length is still unknown.
        resizeGrid(GridSizeOption.MAX_SIZE);
        resetGrid();
        int ch;
        int rockSkip = 0;
        int row = 0;
        int col = 0;
        // 999 stands for a width not yet known. col cannot reach it within the 28-column arrays,
        // so the first row ends only at its line break.
        int realWidth = 999;
        while ((ch = stream.read()) != -1) {
            CellType cellType = cellCharToType((char)ch);
            // After "=", the next two characters are skipped and one plain ROCK is placed in their
            // stead. For example, "=ss" becomes a single ROCK cell, whatever the two letters are.
            if (rockSkip > 0) {
                rockSkip--;
                if (rockSkip != 0) {
                    continue;
                }
                cellType = CellType.ROCK;
            }
            // Line breaks, carriage returns and any other unknown character are skipped. Only the
            // first of them fixes the row width.
            if (cellType == CellType.INVALID) {
                // The first line break fixes the row width and so the grid size
                if (realWidth == 999) {
                    realWidth = col;
                    col = 0;
                    row += 1;
                    // A width of 25 selects 25x14 and a width of 28 selects 28x16. Any other
                    // width, 17 included, selects 17x9. The cells read so far are copied into the
                    // resized arrays.
                    switch (realWidth) {
                        case MID_GRID_WIDTH:
                            setGrid14();
                            break;
                        case MAX_GRID_WIDTH:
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
            // After "$", the next character is read directly and resolved as an escape letter, so
            // "$v" becomes GEM and "$k" plain WATER.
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
            // A ground written as its own $-code fills a whole cell, so col advances past it.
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
            // A row is complete after realWidth cells. Reading stops after the last cell of the
            // last row, before that row's line break.
            if (col != realWidth) {
                continue;
            }
            col = 0;
            row += 1;
            if (row == getGridHeight()) break;
        }
        // The win condition below is clamped against the ant count, so this level's spawners are
        // counted now rather than at the next paint.
        resetSpawnerCount();
        for (row = 0; row < getGridHeight(); ++row) {
            for (col = 0; col < getGridWidth(); ++col) {
                if (isSpawner(m_grid[col][row])) {
                    incrementSpawnerCount();
                }
            }
        }
        // Defaults for options the file leaves out. These differ from createGrid's defaults, for
        // example 10 arrows and 2 tunnels here.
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
        // The reader continues on the same stream, from the point where the byte loop above
        // stopped.
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        String line = in.readLine();
        // The first readLine result is the rest of the last grid row, that is its line break, and
        // it is dropped; each later line is one option.
        while (line != null && (line = in.readLine())!= null) {
            // A line without "=" gives an index of -1, so the whole line is parsed and value falls
            // back to 0. Lines with unrecognised keys are ignored.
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
                // Each per-colour key sets the limit of the first exit of that colour in row-major
                // order.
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
                // getLevelStream writes this line after the sP lines, so the clamp in
                // setWinCondition sees this level's ant total.
                setWinCondition(restOfLine);
            }
        }
        // Copies the slot limits back onto the exit cells, because the eL lines set only
        // m_exitLimit.
        updateGridExitLimits();
    }

    /**
     * Exits the JVM, asking first only when the level has unsaved changes.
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
        // Shows a version built from the three version fields, for example 1.0.33.
        String info = "Ants 2 Level Editor " + String.format("version %d.%d.%d\n", m_majorVersion, m_minorVersion, m_buildVersion);
        info += "Author: Jamie Doe\n";
        info += "Release Date: 24 February 2024";
        JOptionPane.showMessageDialog(this, info);
    }

    /**
     * Lists the keyTyped shortcuts plus Tab and Space; keep it in step with the key listener in
     * the constructor.
     */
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

    /**
     * Tells the user the name of the downloaded build to use instead; the constructor then quits.
     */
    public void showUpdateDialog(String name) {
        String info = "Ants 2 Level Editor - Updated!\n";
        info += "A new version of the level editor has been automatically downloaded.\n";
        info += String.format("Delete this version and use %s instead.\n", name);
        JOptionPane.showMessageDialog(this, info);
    }

    public void doTest() {
        // Shows the address from getAddress that a player device needs in order to reach the
        // embedded server.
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

    /**
     * Resets to the default level with one exit and one spawner and forgets the current path, so
     * the next save asks for a file.
     */
    public void clear() throws Exception {
        initGrid();
        m_levelPanel.repaint();
        mCurrentFile = "";
    }

    /**
     * Fills every empty cell with rock around the default exit and spawner; a 17x9 grid, for
     * example, gets 151 rock cells.
     */
    public void clearRocks() throws Exception {
        clearWithCellType(CellType.ROCK);
        mCurrentFile = "";
    }

    public void clearWater() throws Exception {
        clearWithCellType(CellType.WATER);
        mCurrentFile = "";
    }

    /**
     * Default level with sand under every empty cell. The exit and spawner cells get no sand,
     * because tileOverlay skips occupied cells.
     */
    public void clearSand() throws Exception {
        clear();
        tileOverlay(CellType.SAND);
        mCurrentFile = "";
    }

    public void clearMud() throws Exception {
        clear();
        tileOverlay(CellType.MUD);
        mCurrentFile = "";
    }

    /**
     * Lays ground only on cells with no item; the ground on occupied cells is left as it is.
     */
    public static void tileOverlay(CellType type) {
        for (int x = 0; x < getGridWidth(); ++x) {
            for (int y = 0; y < getGridHeight(); ++y) {
                if (m_grid[x][y] != CellType.EMPTY) continue;
                m_overlayGrid[x][y] = type;
            }
        }
    }

    /**
     * Menu entry for the 17x9 preset. openInputStream also calls these three methods after
     * measuring the first row.
     */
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

    /**
     * Places the exit-limit dialog one cell to the right of the exit, in screen coordinates.
     * Example with 60-pixel cells, the frame at (100, 50) and the exit at (3, 2): (100 + 4 × 60,
     * 50 + 2 × 60) gives (340, 170).
     */
    public void showExitCountDialog(int x, int y) throws Exception {
        if (!ExitCountFrame.dialogIsVisible()) {
            Point parentLocation = getLocationOnScreen();
            int parentWidth = getWidth();
            int parentHeight = getHeight();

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

    public void toggleCrossHairs() throws Exception {
        m_crossHairs = !m_crossHairs;
        m_levelPanel.repaint();
    }

    public String getSizeMenuString() {
        // Labels the size item with the size it would switch to.
        if (getCellSize() == DEFAULT_CELL_SIZE)
            return "Use small grid size";
        return "Use large grid size";
    }

    /**
     * Switches the stored cell size between 60 and 40; any stored value other than 60 switches to
     * 60. The new size is stored first, because the repaint, the menu label and the window size
     * all read it back through getCellSize.
     */
    public void toggleSize() throws Exception {
        int newSize = getCellSize() == DEFAULT_CELL_SIZE ? SMALL_CELL_SIZE : DEFAULT_CELL_SIZE;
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


    public void clearWithCellType(CellType cellType) throws Exception {
        // Starts from the default level, then fills every empty cell with the given kind and
        // removes all ground, leaving the level unsaved.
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
     * Only the first button returns true. Cancel or closing the dialog returns false, and Cancel
     * is the default.
     */
    public boolean showConfirmDialog(String message, String title, String buttonLabel) {
        return JOptionPane.showOptionDialog(this,
                message,
                title,
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                new String[]{buttonLabel,
                        "Cancel"},
                "Cancel") == 0;
    }

    public static int getCellSize() {
        // Read from preferences on every call, so toggleSize takes effect without any other state
        // to update.
        return Prefs.getInt("editor-size", DEFAULT_CELL_SIZE);
    }

    /*
    *****************************************
    * Exit Limits
    *****************************************
    */


    public static int getProperty(String name) {
        // Reads a limit by its option name, and returns 0 for unknown names. The names match the
        // keys written to level files.
        if (name.equals("maxArrows"))
            return m_maxArrows;
        if (name.equals("maxRed"))
            return m_maxRed;
        if (name.equals("maxOrange"))
            return m_maxOrange;
        if (name.equals("maxYellow"))
            return m_maxYellow;
        if (name.equals("maxGreen"))
            return m_maxGreen;
        if (name.equals("maxBlue"))
            return m_maxBlue;
        if (name.equals("maxPurple"))
            return m_maxPurple;
        if (name.equals("maxTunnels"))
            return m_maxTunnels;
        if (name.equals("timedArrowsMax"))
            return m_timedArrowsMax;
        if (name.equals("timedArrowsMin"))
            return m_timedArrowsMin;
        return 0;
    }

    public static void setProperty(String name, int value) {
        // Sets a limit by option name. Unknown names are ignored, and the value is stored without
        // any range check.
        if (name.equals("maxArrows"))
            m_maxArrows = value;
        if (name.equals("maxRed"))
            m_maxRed = value;
        if (name.equals("maxOrange"))
            m_maxOrange = value;
        if (name.equals("maxYellow"))
            m_maxYellow = value;
        if (name.equals("maxGreen"))
            m_maxGreen = value;
        if (name.equals("maxBlue"))
            m_maxBlue = value;
        if (name.equals("maxPurple"))
            m_maxPurple = value;
        if (name.equals("maxTunnels"))
            m_maxTunnels = value;
        if (name.equals("timedArrowsMax"))
            m_timedArrowsMax = value;
        if (name.equals("timedArrowsMin"))
            m_timedArrowsMin = value;
    }

    /**
     * Sums the pattern lengths of spawners 1 through m_spawnerCount. For example, two spawners
     * with the default 12-character pattern give 24.
     */
    public static int getTotalAntCount() {
        int antCount = 0;
        for (int i = 0; i < m_spawnerCount; ++i) {
            String key = Integer.toString(i + 1);
            antCount += Ants2Editor.getSpawnPattern("sP" + key).length();
        }
        return antCount;
    }

    /**
     * Display colour for each exit kind. Purple is RGB (128, 0, 128), and anything that is not an
     * exit gives black.
     */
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
        return Color.BLACK;
    }

    /**
     * Sets the limit of the first exit of the given kind in row-major order, both in its slot and
     * on its cell; the slot is that exit's position among all exits. Example: with a white exit at
     * (1, 0) and a red one at (4, 2), red uses slot 1. If there is no exit of that kind, nothing
     * changes.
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

    public static int getSpawnerCount() {
        // getLevelStream and getTotalAntCount both depend on this count being current.
        return m_spawnerCount;
    }

    public static void incrementSpawnerCount() {
        ++m_spawnerCount;
    }

    public static void resetSpawnerCount() {
        m_spawnerCount = 0;
    }

    public static int getExitCount() {
        // Decides how many eL lines are written; updateExitLimits does not change it.
        return m_exitCount;
    }

    public static void incrementExitCount() {
        ++m_exitCount;
    }

    public static void resetExitCount() {
        m_exitCount = 0;
    }

    public static int getExitLimit(int n) {
        // Valid slots are 0 through 98, one per exit in row-major order.
        return m_exitLimit[n];
    }

    public static int getGridExitLimit(int cellX, int cellY) {
        return m_gridExitLimit[cellX][cellY];
    }

    /**
     * The exit's slot in m_exitLimit is its position in the same row-major exit order used by the
     * other limit methods.
     */
    public static void setGridExitLimit(int cellX, int cellY, int limit) {
        m_gridExitLimit[cellX][cellY] = limit;
        int exitCount = 0;
        for (int y = 0; y < getGridHeight(); ++y) {
            for (int x = 0; x < getGridWidth(); ++x) {
                if (!Ants2Editor.isExit(Ants2Editor.m_grid[x][y]))
                    continue;
                if (x == cellX && y == cellY) {
                    m_exitLimit[exitCount] = limit;
                    return;
                }
                ++exitCount;
            }
        }
        System.out.println(String.format("No such exit: %d, %d", cellX, cellY));
    }

    /**
     * Rebuilds the slot array from the per-cell limits, walking rows from top to bottom and each
     * row from left to right. Call it after exits are added, removed or moved. Slots past the last
     * exit keep their old values.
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
     * Works in the reverse direction: copies slot limits onto the exit cells in the same row-major
     * order; openInputStream calls it after loading.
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
     * A key "sPn" reads slot n directly, so "sP1" reads slot 1. A non-numeric suffix throws
     * NumberFormatException, and any other key gives an empty string.
     */
    public static String getSpawnPattern(String key) {
        if (key.startsWith("sP")) {
            int n = Integer.parseInt(key.substring(2));
            return m_spawnPattern[n];
        }
        return "";
    }

    /**
     * Accepts "spawnPatternN" or "sPN" and stores into slot N, the same slot getSpawnPattern
     * reads. Other keys are ignored.
     */
    public static void setSpawnPattern(String key, String pattern) {
        if (key.startsWith("spawnPattern")) {
            int n = Integer.parseInt(key.substring(12));
            m_spawnPattern[n] = pattern;
        } else if (key.startsWith("sP")) {
            int n = Integer.parseInt(key.substring(2));
            m_spawnPattern[n] = pattern;
        }
    }

    /**
     * Stores "all" as it is. A number above the current total ant count becomes "all", and one
     * below 1 becomes "1", while a non-number is ignored and the old value kept. Example with 24
     * ants: "30" is stored as "all", "0" as "1", and "12" as "12".
     */
    public static void setWinCondition(String condition) {
        if (!condition.equals("all")) {
            try {
                int n = Integer.parseInt(condition);
                if (n > Ants2Editor.getTotalAntCount()) {
                    condition = "all";
                } else if (n < 1) {
                    condition = "1";
                }
            }
            catch (Exception e) {
                return;
            }
        }
        m_winCondition = condition;
    }

    public static String getWinCondition() {
        return m_winCondition;
    }

    /**
     * Unlike spawn keys, exit keys are 1-based: "eL1" and "exitLimit1" both write slot 0.
     */
    public static void setExitLimit(String key, int limit) {
        if (key.startsWith("exitLimit")) {
            int index = Integer.parseInt(key.substring(9)) - 1;
            m_exitLimit[index] = limit;
        } else if (key.startsWith("eL")) {
            int index = Integer.parseInt(key.substring(2)) - 1;
            m_exitLimit[index] = limit;
        }
    }

}
