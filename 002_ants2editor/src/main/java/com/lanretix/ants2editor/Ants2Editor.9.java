package com.lanretix.ants2editor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class Ants2Editor extends JFrame implements ActionListener
{
    //
    // Data members --------------------------------------------------------------- 
    //
    
    private static File         mCurrFileChooserDir = null;
    
    // Menu bar
    private JMenuBar            m_menuBar;       // Menu bar

    // Menus
    private JMenu               m_fileMenu;
    private JMenu               m_editMenu;
    private JMenu               m_optionsMenu;
    private JMenu               m_recentMenu;
    private JMenu               m_cloudMenu;
    private JMenu               m_helpMenu;     

    // Menu item management
    private Hashtable           m_menuItems;     // Table mapping action commands to handler methods 
    private boolean             m_saved;         // Whether this level has been saved 
    public static CellType[][]  m_convertedGrid;   // These grids are filled in 
    public static CellType[][]  m_overlayGrid;     // before the level is written

    private static int          m_maxArrows;
    private static int          m_maxRed;
    private static int          m_maxOrange;
    private static int          m_maxYellow;
    private static int          m_maxGreen;
    private static int          m_maxBlue;
    private static int          m_maxPurple;
    private static int          m_maxTunnels;
    private static int          m_timedArrowsMax;
    private static int          m_timedArrowsMin;
    private static int          m_spawnerCount;
    /**
     * Only the first m_exitCount limits are written.
     */
    private static int[]        m_exitLimit;
    private static int          m_exitCount;
    private static String       m_winCondition;
    private static String       mCurrentFile;
    private static Ants2Editor  s_frame;
    
    
    //
    // Methods -------------------------------------------------------------------- 
    //

    private void updateEditMenu() {
        String label;
        
        // Rebuilt from scratch because the size item's label comes from getSizeMenuString and can
        // change.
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
    
    private void addMenus() {

        // Initialize Menu item handler manager
        m_menuItems = new Hashtable();

       // File Menu
        m_fileMenu = new JMenu( "File" );
        // m_menuItems must exist before any addMenuItem call, including the ones made by
        // updateEditMenu and updateCloudMenu.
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

    private void updateCloudMenu() {

        // Cleared first so repeated calls do not stack items; "linkToCloud" sits in both branches
        // so relinking stays reachable.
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
            // getMethod finds only public methods, so a handler must be public and take no
            // arguments; when none matches, null is stored and the item does nothing when chosen.
            method = cls.getMethod( handler );
        }
        catch (Exception e) {
            method = null;
        }
        // The key is the item's action command, which defaults to its label, so labels must be
        // unique across all menus; a repeated label replaces the earlier entry's handler.
        m_menuItems.put( entry.getActionCommand(), method );             

        return entry;
    }

    // Handle menu item actions
    public void actionPerformed( ActionEvent event ) {
        
        Method    method;
        String label = event.getActionCommand();

        // Determine handler for this menu item
        method = (Method)m_menuItems.get( label );
        if ( method != null ) {
            try {
                method.invoke( this );
            }
            catch (Exception e) {
            }
            return;
        }
    }

    public void open()
        throws Exception {
    	
    	File  inputFile;
    	int   choice;
    	
    	// The chooser directory is read from Prefs once per run; later dialogs reuse the one held
    	// in memory.
    	if ( mCurrFileChooserDir == null ) {
    		mCurrFileChooserDir = new File( Prefs.getChooserDir() );
    	}
    	JFileChooser fc = new JFileChooser( mCurrFileChooserDir );
    	fc.setDialogTitle("Open level...");
    	fc.setAcceptAllFileFilterUsed( true );
    	choice = fc.showOpenDialog( this );
		inputFile = fc.getSelectedFile();
		if ( choice == JFileChooser.APPROVE_OPTION ) {
			if ( inputFile != null ) {
				// A typed name that does not exist is ignored without a message.
				if ( !inputFile.exists() ) {
					return;
				}
				try {
		    	    open( inputFile );
		    	    // Directory, prefs and current file are updated only after the level was read,
		    	    // so a failed open keeps the previous file as the save target.
		    	    mCurrFileChooserDir = fc.getCurrentDirectory();
		    	    Prefs.setChooserDir( mCurrFileChooserDir.getPath() );
					mCurrentFile = inputFile.getPath();
				}
				catch (Exception e) {
		            // A null message would read "null" in the dialog, so the stack trace is
		            // printed to give some detail.
		            if ( e.getMessage() == null ) {
		            	e.printStackTrace();
		            }
					JOptionPane.showMessageDialog(
							this, "The level could not be parsed: "+ e.getMessage() );
				}
			}
		}
    }

    public void openRecent()
        throws Exception {
        String[] recents = Prefs.getRecentFiles( false );
        String[] recentsTrimmed = new String[recents.length];
        for (int ii=0; ii<recents.length; ++ii) {
            // Keep only the text after the last separator, so "levels/a/cave.txt" shows as
            // "cave.txt"; a path with no separator is shown whole.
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
            // Identity rather than equals: two paths in different folders can trim to the same
            // name, and only the chosen element maps back to the right full path. A cancelled
            // dialog returns null, matches nothing and leaves selectedFile empty.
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
			// propagates to actionPerformed, which shows nothing.
			mCurrentFile = inputFile.getPath();
		}
    }

    public void browseRecent() throws Exception {
        // Only one browse dialog is opened at a time.
        if (!BrowseRecentFrame.dialogIsVisible()) {
            BrowseRecentFrame.init(false);
        }
        else {
            System.out.println("Browse Recent dialog already open");
        }
    }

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
        if (showConfirmDialog(message, dlgTitle, btnTitle)) {
            Prefs.clearRecent();
        }
    }

    public void linkToCloud() throws Exception {
        if (!LinkDialog.dialogIsVisible()) {
            LinkDialog.init();
        } else {
            System.out.println("Link dialog already open");
        }
    }

    public void copyToCloud() throws Exception {
        String[] recentFiles = Prefs.getNonEmptyRecentFiles();

        for (int ii=0; ii<recentFiles.length; ++ii) {
            String currentFile = recentFiles[ii];
            File currentFileObj = new File(currentFile);
            saveToCloud(currentFileObj);
        }
    }
    
    public void addFilesToCloud() throws Exception
    {
        if (mCurrFileChooserDir == null) {
            mCurrFileChooserDir = new File(Prefs.getChooserDir());
        }
        JFileChooser fc = new JFileChooser(mCurrFileChooserDir);
        fc.setMultiSelectionEnabled(true);
        fc.showOpenDialog(this);
        File[] fileList = fc.getSelectedFiles();
        for (int ii=0; ii< fileList.length; ++ii) {
            saveToCloud(fileList[ii]);
        }
    }

    /**
     * The cloud level name is the file name without its directory.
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
	 * Renders the current level through the same writer as a file save, so the cloud copy has the
	 * file format. Needs s_frame to be set.
	 */
	public static void saveToCloud(String levelName) throws Exception {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        String charsetName = StandardCharsets.UTF_8.name();
        PrintStream ps = new PrintStream(outstream, true, charsetName);
        s_frame.getLevelStream(ps);
        // Decode with the same charset the PrintStream encoded with.
        String levelString = outstream.toString(charsetName);
        CloudService.saveLevel(levelName, levelString);
	}
	
    public void browseCloud() throws Exception {
        String[] cloudLevels = CloudService.getLevelList();
        // An empty cloud list opens nothing and shows no message.
        if (cloudLevels.length > 0) {
            BrowseRecentFrame.init(true);
        }
    }
    
    /**
     * An empty user id from the link code leaves any previous link in place; the cloud menu is
     * rebuilt either way.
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
    	// With no current file, Save behaves as Save As.
    	if ( mCurrentFile.isEmpty() ) {
    		saveAs();
    	}
    	else {
        	File outputFile = new File( mCurrentFile );
        	try {
        	    // This overload does not ask before overwriting; the prompt exists only in the
        	    // chooser path.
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
				// Confirmation is asked only when the chosen file already exists.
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
		    	    // Directory and current file change only after a successful write.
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

    private void saveAs( File file )
        throws Exception {

    	FileOutputStream  outputStream = null;
    	PrintStream       p;

    	try {
    	    // createNewFile returns false for an existing file without throwing, so only a real
    	    // creation failure stops the save.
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
    	
		// Output uses UTF-8, matching the charset used for cloud saves and cloud loads.
		p = new PrintStream( outputStream, false, "UTF8" );
		getLevelStream( p );
        
        try {
        	outputStream.close();
    	}
        catch ( IOException e ) {
        }
        // The saved flag and recent entry are set only once the whole level has been written.
        m_saved = true;
        Prefs.addToRecent( file );
    }

	/**
	 * Writes one text line per grid row, y outer and x inner, then key=value lines. A cell with an
	 * overlay on an empty base is the overlay's own encoding; on a non-empty base it is the
	 * overlay char followed by the base encoding.
	 */
	private void getLevelStream( PrintStream outStream ) {
		
    	// Must run before the loops, since both grids are read here and are indexed [x][y] up to
    	// the current width and height.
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
        // Entries are numbered from 1, so m_spawnerCount 2 writes "sP1=..." and "sP2=...".
        for (int ii=0; ii<m_spawnerCount; ++ii) {
            String number = Integer.toString(ii+1);
            String param = "sP" + number;
            String value = getSpawnPattern(param);
            outStream.print(param + "=" + value + "\n");
        }
        // m_exitLimit needs at least m_exitCount entries; with a count of 3 and limits {5, 0, 2}
        // this writes eL1=5, eL2=0, eL3=2.
        for (int ii=0; ii<m_exitCount; ++ii) {
            String number = Integer.toString(ii+1);
            String param = "eL" + number;
            String value = Integer.toString(m_exitLimit[ii]);
            outStream.print(param + "=" + value + "\n");
        }
		// String concatenation writes a null condition as the text "null".
		outStream.print("winCondition=" + m_winCondition + "\n");
	}

	private void printOption( PrintStream outStream, String name, int value ) {
		outStream.print( getOptionAsString( name, value ) );
	}

	private void printBoolOption( PrintStream outStream, String name, boolean value ) {
		outStream.print( getBoolOptionAsString( name, value ) );
	}

	/**
	 * For example "maxRed" and 3 give "maxRed=3\n".
	 */
	private String getOptionAsString( String name, int value ) {
		String optionString;
		optionString = name + "=";
		optionString += value;
		optionString += "\n";
		return optionString;
	}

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
	 * Errors are swallowed with no dialog, and mCurrentFile is left unchanged. Needs s_frame to be
	 * set.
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
	 * Errors are swallowed with no dialog. Needs s_frame to be set.
	 */
	public static void openCloudLevelStatic( String levelString ) {
		try {
			s_frame.openCloudLevel( levelString );
		}
		catch ( Exception e ) {
		}
	}

	/**
	 * Parsed through the same path as a file, but the recent list and saved flag are left
	 * untouched.
	 */
	private void openCloudLevel( String levelString ) 
		throws Exception {
        byte[] bytes = levelString.getBytes(StandardCharsets.UTF_8);
        ByteArrayInputStream instream = new ByteArrayInputStream(bytes);
        openInputStream(instream);
	}

	/**
	 * Callers set mCurrentFile; this only reads the level, marks it saved and adds it to the
	 * recent list.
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
		
		openInputStream(inputStream);
        
        try {
        	inputStream.close();
    	}
        catch ( IOException e ) {
        }
		
        m_saved = true;
        Prefs.addToRecent( file );
	}

}
