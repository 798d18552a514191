/*
 * Draws a level as a grid of cells: a mud background and grid lines, optional red crosshairs, then
 * the overlay layer's images. The main layer's images follow, each spawner marked with its running
 * number and each exit with its limit. Outside preview, a key strip shows the placeable cell types
 * with the selected one boxed in red. In normal mode the panel reads Ants2Editor's static grids
 * and cell size; in preview mode it owns two empty grids that callers fill through setGridCell,
 * and it uses the small cell size. init must fill the shared image table before any panel paints.
 */
package com.lanretix.ants2editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.JPanel;

public class LevelPanel extends JPanel
{
	private Ants2Editor.CellType[][]	m_grid;
	private Ants2Editor.CellType[][]	m_overlayGrid;
	
	/**
	 * Shared by all panels and filled by init, mapping each cell type to its image. A type without
	 * an image is skipped when painting.
	 */
	private static Hashtable		m_cellImages;
	
	/**
	 * Static, so it counts paints of every panel, preview ones included.
	 */
	private static int 	m_paintCount = 0;
	private int 			m_width;
	
	private boolean			mPreview = false;

    public static void init()
    {
    	m_cellImages = new Hashtable();
    	
    	for (Ants2Editor.CellType cellType : Ants2Editor.CellType.values()) {
    		Image image = Ants2Editor.getStaticImage(cellType);
    		m_cellImages.put(cellType, image);
    	}
    }
	
	LevelPanel()
	{	
		// Runs while mPreview is still false. A panel later switched to preview keeps the size
		// based on the editor's cell size until resize is called again.
		resize();
	}

	public void resize()
	{
		// Height leaves five extra cells below the grid for the key strip. It adds two more when
		// the grid height is at most MIN_GRID_HEIGHT, or one more when at most MID_GRID_HEIGHT.
		// With 40-pixel cells and a 10 by 8 grid, that is 400 wide and 320 + 200 = 520 high before
		// those extras.
		int width = Ants2Editor.getGridWidth()*getCellSize();
		int height = Ants2Editor.getGridHeight()*getCellSize() + getCellSize()*5;
		if (Ants2Editor.getGridHeight() <= Ants2Editor.MIN_GRID_HEIGHT) {
			height += getCellSize()*2;
		} else if (Ants2Editor.getGridHeight() <= Ants2Editor.MID_GRID_HEIGHT) {
			height += getCellSize();
		}
		
		setMinimumSize(new Dimension(width, height));
		setMaximumSize(new Dimension(width, height));
		setSize(new Dimension(width, height));
	}
	
    public void setPreview(boolean value)
    {
    	mPreview = value;
    	if (mPreview) {
    		// Fresh grids are made only when preview is turned on. Turning it off leaves them in
    		// place, but getGrid then reads the editor's grids.
    		m_grid = Ants2Editor.createEmptyGrid();
    		m_overlayGrid = Ants2Editor.createEmptyGrid();
    	}
    }

    public int getCellSize()
    {
    	if (mPreview) {
    		return Ants2Editor.SMALL_CELL_SIZE;
    	} else {
    		return Ants2Editor.getCellSize();
    	}
    }

    public void setGridCell(int x, int y, Ants2Editor.CellType cellType)
    {
    	// Indexed [x][y], column first. Needs setPreview(true) first, since m_grid is created only
    	// there.
    	m_grid[x][y] = cellType;
    }

    public void clearGrid()
    {
    	Ants2Editor.clearGrid(m_grid);
    }
    
    public void paintComponent(Graphics g)
    {
    	super.paintComponent(g);
    	
		int cellSize = getCellSize();
		
		// draw mud background
        g.setColor(new Color(130, 103, 56));
        g.fillRect(
			0, 0, Ants2Editor.getGridWidth()*cellSize, Ants2Editor.getGridHeight()*cellSize);
    	
        g.setColor(Color.BLACK);
        for (int x = 0; x <= Ants2Editor.getGridWidth(); x++) {
        	int x1 = x*cellSize;
        	g.drawLine(x1, 0, x1, Ants2Editor.getGridHeight()*cellSize);
        }
        for (int y = 0; y <= Ants2Editor.getGridHeight(); y++) {
        	int y1 = y*cellSize;
        	g.drawLine(0, y1, Ants2Editor.getGridWidth()*cellSize, y1);
        }

       if (!mPreview && Ants2Editor.m_crossHairs) {
        	g.setColor(Color.RED);
        	int x1 = Ants2Editor.getGridWidth()*cellSize/2;
        	int y1 = Ants2Editor.getGridHeight()*cellSize/2;
        	g.drawLine(0, y1, Ants2Editor.getGridWidth()*cellSize, y1);
        	g.drawLine(x1, 0, x1, Ants2Editor.getGridHeight()*cellSize);
        	g.setColor(Color.BLACK);
        }

        Rectangle clipRect = g.getClipBounds();
        // Clip bounds become a cell range, with left and top rounded down and right and bottom
        // rounded up. With 40-pixel cells and a clip from x 50 of width 60, left is 1 and right is
        // (50 + 60 + 39) / 40 = 3, so columns 1 and 2 are drawn.
        int left = clipRect.x/cellSize;
        int top = clipRect.y/cellSize;
        int right = (clipRect.x+clipRect.width+cellSize-1)/cellSize;
        int bottom = (clipRect.y+clipRect.height+cellSize-1)/cellSize;	// round up
        if (right > Ants2Editor.getGridWidth()) {
        	right = Ants2Editor.getGridWidth();
        }
        if (bottom > Ants2Editor.getGridHeight()) {
	       	bottom = Ants2Editor.getGridHeight();
    	}
		Ants2Editor.CellType grid[][] = getGrid();
		Ants2Editor.CellType overlayGrid[][] = getOverlayGrid();

		// Counts restart on every paint because the loop below rebuilds them in scan order: rows
		// top to bottom, each row left to right.
		Ants2Editor.resetSpawnerCount();
		Ants2Editor.resetExitCount();
		
		int fontSize;
		if (cellSize == Ants2Editor.SMALL_CELL_SIZE) {
			fontSize = 16; 
		} else {
			fontSize = 24; 
		}
    	
        // The overlay is drawn first and ignores the clip range, so main-layer images land on top
        // of it.
        for (int y = 0; y < Ants2Editor.getGridHeight(); y++) {
        	for (int x = 0; x < Ants2Editor.getGridWidth(); x++) {
		       	Ants2Editor.CellType cellType = overlayGrid[x][y];
		       	if (cellType == Ants2Editor.CellType.EMPTY) {
		       		continue;
		       	}
		       	Image image = (Image)m_cellImages.get(cellType);
		       	if (image == null) {
		       		continue;
		       	}
		       	
		       	int x1 = x*cellSize; 
		       	int y1 = y*cellSize;
		        g.drawImage(image, x1, y1, x1+cellSize, y1+cellSize, 0, 0, Ants2Editor.NATIVE_CELL_SIZE, Ants2Editor.NATIVE_CELL_SIZE, this);
			}
        }
        
        for (int y = 0; y < Ants2Editor.getGridHeight(); y++) {
        	for (int x = 0; x < Ants2Editor.getGridWidth(); x++) {
		       	Ants2Editor.CellType cellType = grid[x][y];
		       	
		       	// Counting happens before the clip test, so every spawner and exit is counted,
		       	// off-screen ones included. Otherwise a visible cell's number would depend on
		       	// which part of the panel is being repainted.
		       	if (Ants2Editor.isSpawner(cellType)) {
		       		Ants2Editor.incrementSpawnerCount();
		       	} else if (Ants2Editor.isExit(cellType)) {
		       		Ants2Editor.incrementExitCount();
		       	}
		       	
		       	if (x < left || x >= right) {
		       		continue;
		       	}
		       	if (y < top || y >= bottom) {
		       		continue;
		       	}
		       	if (cellType == Ants2Editor.CellType.EMPTY) {
		       		continue;
		       	}
		       	Image image = (Image)m_cellImages.get(cellType);
		       	if (image == null) {
		       		continue;
		       	}
		       	
		       	int x1 = x*cellSize; 
		       	int y1 = y*cellSize;
		       	if (Ants2Editor.isBigSpider(cellType)) {
		        	// A big spider covers two cells each way from a 120-pixel source. Later
		        	// non-empty cells to its right and below paint over the parts they share.
		        	g.drawImage(image, x1, y1, x1+cellSize*2, y1+cellSize*2, 0, 0, 120, 120, this);
				} else if (Ants2Editor.isBabySpider(cellType)) {
		        	g.drawImage(image, x1, y1, x1+cellSize, y1+cellSize, 0, 0, 120, 120, this);
				} else if (Ants2Editor.isRightSpider(cellType)) {
		        	g.drawImage(image, x1, y1, x1+cellSize, y1+cellSize, 0, 0, 120, 120, this);
				} else if (Ants2Editor.isLeftSpider(cellType)) {
		        	g.drawImage(image, x1, y1, x1+cellSize, y1+cellSize, 0, 0, 120, 120, this);
				} else {
		        	g.drawImage(image, x1, y1, x1+cellSize, y1+cellSize, 0, 0, Ants2Editor.NATIVE_CELL_SIZE, Ants2Editor.NATIVE_CELL_SIZE, this);
					if (Ants2Editor.isSpawner(cellType)) {
						// The count now equals this spawner's position in scan order, so the third
						// spawner found shows 3.
						int count = Ants2Editor.getSpawnerCount();
					   	char[] digits = Integer.toString(count).toCharArray();
				    	g.setColor(Color.RED);
				    	g.setFont(new Font("Serif", Font.BOLD, fontSize)) ;
				        g.drawChars(digits, 0, digits.length, x1+cellSize/2, y1+cellSize/2);
			        	g.setColor(Color.BLACK);
			    	} else if (Ants2Editor.isExit(cellType)) {
				     	// getExitCount() - 1 is this exit's zero-based position in scan order, so
				     	// the first exit found shows getExitLimit(0).
				     	int count = Ants2Editor.getExitLimit(Ants2Editor.getExitCount()-1);
				       	char[] digits = Integer.toString(count).toCharArray();
				       	g.setColor(Ants2Editor.getExitColor(cellType));
				       	g.setFont(new Font("Serif", Font.BOLD, fontSize)) ;
				        g.drawChars(digits, 0, digits.length, x1+cellSize/4, y1+cellSize*2/3);
			        	g.setColor(Color.BLACK);
					}
				}
			}
        }
		
		if (!mPreview) {
			paintKeyArea(g);
			// The first non-preview paint that finds the shared counter still at zero calls
			// initGrid and schedules another repaint to show its result.
			if (m_paintCount == 0) {
				Ants2Editor.initGrid();
				repaint();
			}
		}

	   m_paintCount++;
    }
    
    private void paintKeyArea(Graphics g)
    {
        Rectangle clipRect = g.getClipBounds();

        int cellSize = getCellSize();
		
        // draw key area background
        g.setColor(new Color(230, 204, 179));
        // The strip starts one cell below the grid, leaving a blank row. The tan background covers
        // only the first row of icons.
        int y = Ants2Editor.getGridHeight()*cellSize + getCellSize();
        g.fillRect(
			0, y, Ants2Editor.getGridWidth()*cellSize, getCellSize());

    	g.setColor(Color.BLACK);

    	int x = 0;
    	for (Ants2Editor.CellType cellType : Ants2Editor.CellType.values()) {
    		if (!Ants2Editor.isPlaceable(cellType)) {
    			continue;
    		}
	       	Image image = (Image)m_cellImages.get(cellType);
	       	if (image != null) {
	       		if (Ants2Editor.isAnySpider(cellType)) {
        			g.drawImage(image, x, y, x+getCellSize(), y+getCellSize(), 0, 0, 120, 120, this);
        		} else {
        			g.drawImage(image, x, y, x+getCellSize(), y+getCellSize(), 0, 0, Ants2Editor.NATIVE_CELL_SIZE, Ants2Editor.NATIVE_CELL_SIZE, this);
        		}        			
        	}
        	// draw grid around
	    	if (cellType == Ants2Editor.m_currentCellType) {
	    		// The selected type gets three nested red rectangles, a 3-pixel frame starting 2
	    		// pixels outside the icon. Other types get a single black outline.
	    		g.setColor(Color.RED);
	    		g.drawRect(x-2, y-2, getCellSize()+4, getCellSize()+4);
	    		g.drawRect(x-2+1, y-2+1, getCellSize()+4-2, getCellSize()+4-2);
	    		g.drawRect(x-2+2, y-2+2, getCellSize()+4-4, getCellSize()+4-4);
	    		g.setColor(Color.BLACK);
	    	} else {
		    	g.drawRect(x, y, getCellSize(), getCellSize());
	    	}
	    	
	    	x += getCellSize();
	    	// Wraps once x passes the last column's start. With 10 columns of 40 pixels the limit
	    	// is 360, so the tenth icon moves x to 400 and the row breaks after 10 icons. Each new
	    	// row sits one pixel lower than a plain cell step.
	    	if (x > (Ants2Editor.getGridWidth()-1)*getCellSize()) {
	    		x = 0;
	    		y += getCellSize() + 1;
	    	}
        }
    }

	/**
	 * Normal mode returns the editor's own array, so changes made there show on the next paint.
	 */
	public Ants2Editor.CellType[][] getGrid()
	{
		if (mPreview) {
			return m_grid;
		} else {
			return Ants2Editor.m_grid;
		}
	}

	public Ants2Editor.CellType[][] getOverlayGrid()
	{
		if (mPreview) {
			return m_overlayGrid;
		} else {
			return Ants2Editor.m_overlayGrid;
		}
	}
}
