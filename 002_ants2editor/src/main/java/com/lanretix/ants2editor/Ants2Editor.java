package com.lanretix.ants2editor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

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
	public static CellType[][] m_convertedGrid = null;
	public static CellType[][] m_overlayGrid = null;
	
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
	private static int m_spawnerCount = 0;
	
	//! The maximum amount of ants that can exit from each exit
	private static int m_exitLimit[]; 

	//! Each grid stores the exit limit of that exit grid (if applicable)
	private static int m_gridExitLimit[][]; 

	//! The amount of exits on the map, corresponds to entries in m_exitLimit
	private static int m_exitCount = 0; 

	public static final int NATIVE_CELL_SIZE = 60;
	public static final int DEFAULT_CELL_SIZE = 60;
	public static final int SMALL_CELL_SIZE = 40;
	
	public static final int MAX_GRID_WIDTH = 28;
	public static final int MAX_GRID_HEIGHT = 16;
	
	public static final int MID_GRID_WIDTH = 25;
	public static final int MID_GRID_HEIGHT = 14;
	
	public static final int MIN_GRID_WIDTH = 17;
	public static final int MIN_GRID_HEIGHT = 9;
	
	public enum GridSizeOption
	{
		MAX_SIZE,
		MID_SIZE,
		MIN_SIZE,
	};

	/**
	 * The grid loops use the width and height that follow from this option, so the grids must be
	 * at least that large.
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
	
	public enum CellType 
	{
		SPAWNER_UP,
		SPAWNER_RIGHT,
		SPAWNER_DOWN,
		SPAWNER_LEFT,

		// Map tiles
		ROCK,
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
		
		LEAF,
		LEAF_HOLE,
		TUNNEL,
		GEM,
		CRATER,
		
		SAND,
		MUD,
		GRASS,
		
		SOAP,
		ERASER,
		FOREGROUND_ERASER,
		BACKGROUND_ERASER,

		EMPTY,
		INVALID,
		ESCAPE_SEQUENCE,
		MUD_ESCAPE_SEQUENCE,
		SAND_ESCAPE_SEQUENCE,
		GRASS_ESCAPE_SEQUENCE,
		ROCK_ESCAPE_SEQUENCE,
	};

	/**
	 * Width in cells for the chosen size: 28, 25 or 17. The final return is used only for a value
	 * the switch does not list. A null option throws before it is reached.
	 */
	public static int getGridWidth()
	{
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

	/**
	 * Height in cells for the chosen size: 16, 14 or 9, with the same fallback as the width.
	 */
	public static int getGridHeight()
	{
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
		// The result is always the cell char, and the escaped char is added only for "$".
		String encoding = "";
		String cellChar = getCellChar( type );
		
		encoding += cellChar;
			
		if ( cellChar == "$" )
		{
			char escapedCellStr = getEscapedCellChar( type );
			encoding += escapedCellStr;
		}
		
		return encoding;
	}
	
	/**
	 * Applies the current tool to one cell. Ground types go to m_overlayGrid and other items to
	 * m_grid, so a cell can hold one of each.
	 */
	void fillWithItem(int gx, int gy)
	{
		// Kept before any write so a replaced or erased exit can still be detected below.
		CellType oldType = m_grid[gx][gy];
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
				// Placing an item that grass or mud cannot hold changes nothing, and the early
				// return also skips the exit limit updates below.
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
	
			// Only reached by erasers and item placement. Laying ground clears a foreground exit
			// only through the sand, grass or mud checks above, and does not reset its limit here.
			if( isExit( oldType ) )
			{
				// If there was an exit at this grid, delete it
				m_gridExitLimit[gx][gy] = 0;	
				Ants2Editor.updateExitLimits();
			}
		}
		
		// Tested on the dragged item rather than the selected tool, and on both branches above.
		if( isExit( m_dragType ) )
		{
			// If this grid is inserted with an exit, it has a max exit limit of 12
			m_gridExitLimit[gx][gy] = 12;
			Ants2Editor.updateExitLimits();
		}
	}
	
	/**
	 * Fills each cell from the start, exclusive, to the end, inclusive, so the caller fills the
	 * start cell itself. The offset on the shorter axis uses integer division, which truncates
	 * toward zero: from (0,0) to (4,2) the cells are (1,0), (2,1), (3,1) and (4,2). No division by
	 * zero occurs: the y branch runs only when |dy| > |dx|, and dx is zero in the x branch only
	 * when dy is too, in which case neither loop runs.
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
	class MyHandler implements HttpHandler 
	{
		@Override
		public void handle( HttpExchange httpExchange ) throws IOException
		{
			String response = "";
			
			// Runs before the loops, which read m_convertedGrid.
			convertGrid();
			
			// Rows are the outer loop and columns the inner one, while the grids are indexed
			// [x][y]. Each row ends with a newline.
			for ( int y = 0; y < getGridHeight(); y++ ) 
			{
				for ( int x = 0; x < getGridWidth(); x++ ) 
				{
					CellType overlayGridCell = m_overlayGrid[ x ][ y ];
					String cellEncoding = "";
					// A cell with ground and an item is written as the overlay char followed by
					// the item's encoding. A cell with only one of them is written as that one's
					// encoding.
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
				// Keys are 1-based while the arrays are 0-based. Two spawners give
				// "sP1=...\nsP2=...\n", and exits follow the same pattern with "eL".
				String key = Integer.toString( i + 1 );
				key = "sP" + key;
				String pattern = getSpawnPattern( key );
				response = response.concat( key + "=" + pattern + "\n" );
			}
			
			// Append exits & limit
			for ( int i=0; i<m_exitCount; i++ )
			{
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
	
	class RecentListHandler implements HttpHandler
	{
		@Override
		public void handle( HttpExchange httpExchange ) throws IOException
		{
			// Writes one name per line, each ending in a newline. An empty list gives an empty
			// body of length 0.
			String[] files = Prefs.getNonEmptyRecentFiles();
			String result = "";
			for ( int i = 0; i < files.length; i++ )
			{
				// Strips the directory with the platform separator. A path without one is kept
				// whole, and a path ending in one gives an empty line.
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
}
