package com.lanretix.ants2editor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import javax.swing.JFrame;

public class Ants2Editor extends JFrame implements ActionListener {

	/**
	 * Both grids are indexed [x][y]. The conversion code writes only to m_convertedGrid, so tests
	 * that read m_grid see the original cell types even after a cell has been rewritten.
	 */
	public static CellType[][] m_grid;
	public static CellType[][] m_convertedGrid;

	private HttpServer m_server;
	private static Ants2Editor s_frame;

	/**
	 * Answers with the file name of each non-empty recent file, one per line. The directory part
	 * is cut off at the last platform separator.
	 */
	class RecentListHandler implements HttpHandler {


		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String[] recentLevels = Prefs.getNonEmptyRecentFiles();
			String response = "";
			for (int i = 0; i < recentLevels.length; i++) {
				// A path with no separator is sent unchanged.
				int nSlash = recentLevels[i].lastIndexOf(File.separator);
				String fname = "";
				if (nSlash >= 0)
					fname = recentLevels[i].substring(nSlash + 1);
				else
					fname = recentLevels[i];

				response += fname + "\n";
			}

			// getBytes uses the platform default charset. The header must carry the byte count,
			// not the character count.
			byte[] bytes = response.getBytes();
			// With an empty recent list the length is 0, which this API treats as a chunked
			// response. Closing the stream then ends it with an empty body.
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream os = exchange.getResponseBody();
			os.write(bytes);
			os.close();
		}

	}

	/**
	 * Rewrites runs of converttype into edge, corner and middle variants. Each pass only matches
	 * cells that still equal converttype in m_convertedGrid, so a cell rewritten by an earlier
	 * pass ends a later run. The pass order therefore lets rectangles claim cells before lines do.
	 * Cells that no pass takes keep their plain type.
	 */
	public static void convertGrid(CellType converttype) {
		// do left-right rectangle conversion

		for (int y = 0; y < getGridHeight(); y++) {
			// count is the length of the current run. Runs shorter than 2 cells are never
			// converted.
			int count = 0;
			for (int x = 0; x < getGridWidth(); x++) {
				if (m_convertedGrid[x][y] == converttype) {
					count++;
				}
				else {
					// x - count + count - 1 is x - 1, the last cell of the run. For a run of 3
					// ending before x = 7, that gives columns 4 to 6.
					if (count >= 2)
						convertRectangle(y, x - count, x - count + count - 1, converttype);
					count = 0;
				}
			}
			// A run that reaches the right edge has no terminating cell, so it is flushed here.
			if (count >= 2) {
				convertRectangle(y, getGridWidth() - count, getGridWidth() - 1, converttype);
			}
		}

		// do top-bottom rectangle conversion

		for (int x = 0; x < getGridWidth(); x++) {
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
			// Only vertical runs that no rectangle has claimed remain for this pass.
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
		
		// This runs after all shape passes, so it only touches water cells that no shape claimed.
		// The neighbour test reads m_grid, so a neighbour already turned into a water shape still
		// counts.
		if (converttype == CellType.WATER) {
			// convert water with water or leaf hole neighbours to water_middle
			for (int x = 0; x < getGridWidth(); x++) {
				for (int y = 0; y < getGridHeight(); y++) {
					if (m_convertedGrid[x][y] == CellType.WATER) {
						// look around tile
						boolean bHasDrainHole = false;
						// Checks the eight surrounding cells, skipping the cell itself and any
						// outside the grid.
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
	 * Rewrites column x from y1 to y2 as a top, a middle and a bottom; y1 < y2 because runs have
	 * at least 2 cells. It returns without change when the line touches similar terrain, leaving
	 * the cells as plain type.
	 */
	public static void convertVertLine(int x, int y1, int y2, CellType type) {
		if (type == CellType.WATER) {			
			// For water the scan reaches one cell past each end, so diagonal neighbours at the
			// ends also block conversion.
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
			// Rock tests m_convertedGrid, so a side neighbour that an earlier pass already turned
			// into a rock shape does not block the line.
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

		CellType topType = type == CellType.ROCK ? CellType.ROCK_TOP : CellType.WATER_TOP;
		CellType bottomType = type == CellType.ROCK ? CellType.ROCK_BOTTOM : CellType.WATER_BOTTOM;
		CellType midType = type == CellType.ROCK ? CellType.ROCK_MIDDLE_VERT : CellType.WATER_MIDDLE_VERT;

		// In a 2-cell line, top and bottom are the only cells and the middle loop does nothing.
		m_convertedGrid[x][y1] = topType;
		m_convertedGrid[x][y2] = bottomType;

		for (int y = y1 + 1; y < y2; y++)
			m_convertedGrid[x][y] = midType;

	}

	/**
	 * Horizontal counterpart of convertVertLine, using left, middle and right types.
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
	 * Treats the run x1..x2 on row y as the top of a rectangle. It grows the rectangle downward
	 * while every cell of the next row still equals type in m_convertedGrid. For example, a run at
	 * x1 = 4, x2 = 6 on row 1 with matching rows 2 and 3 gives height 3.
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
			if (!isClearRect(x1, x2, y, y + height - 1, type))
				return;
		}
		else {
			// For rock, the rows below must be rock in m_grid as well.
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
			// Any unconverted rock touching a side blocks the rectangle. Diagonal corner cells are
			// not checked.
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

		// For a rectangle 2 wide or 2 high, the edge and middle loops below write nothing. Columns
		// 4..6 by rows 1..3 give corners at (4,1), (6,1), (4,3) and (6,3). The edges are (5,1),
		// (5,3), (4,2) and (6,2), and the middle is (5,2).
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
	 * Same as convertRectangle with the axes swapped. The run y1..y2 in column x is the left side,
	 * and the rectangle grows rightward.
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
	 * Returns false if type occurs in m_grid on any cell directly beside a side of the rectangle
	 * x1..x2, y1..y2. Diagonal corner cells are not looked at, and positions outside the grid are
	 * skipped.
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

	public void startServer() {
		String address = getAddress();
		System.out.println("Current IP address : " + address);
		System.out.println("Ants Level : " + "http://" + address + ":8000/antslevel.txt");
		try {
			// Listens on port 8000 on all interfaces, which must match the URL printed above. A
			// backlog of 0 lets the system choose.
			m_server = HttpServer.create(new InetSocketAddress(8000), 0);
			m_server.createContext("/recentlist", new RecentListHandler());
			m_server.createContext("/recentlevel", new RecentLevelHandler());
			m_server.createContext("/antslevel.txt", new MyHandler());
			m_server.setExecutor(null); // creates a default executor
			m_server.start();
		}
		catch (Exception e) {
			// On failure m_server is not assigned, and the editor keeps running without the
			// server.
			System.out.println("-----Could not start HTTP server");
		}

	}

	/**
	 * Returns an address of this host for the printed URL. When the local host name resolves to
	 * loopback, it falls back to scanning interfaces that are up and not loopback.
	 */
	public String getAddress() {
		String address = "";
		try {
			address = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e2) {

			// On failure address stays empty, which does not trigger the fallback, so an empty
			// string is returned.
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

				// A failure to list interfaces propagates as an unchecked exception.
				throw new RuntimeException(e);
			}
		}
		return address;
	}

	public static Image getStaticImage(CellType type) {
		// s_frame must be set before this is called; otherwise this throws NullPointerException.
		return s_frame.getImage(type);
	}

}
