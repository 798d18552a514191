/*
 * Shows a window with one labelled text field per spawner, filled from Ants2Editor's spawn
 * patterns under keys sP1, sP2 and so on, and writes the edited values back. init creates the
 * single instance kept in s_frame. Done, File > Save and closing the window all call doSave, which
 * stores every field, disposes the frame and clears s_frame. Cancel only disposes and clears it.
 * Keys and fields are kept in two parallel vectors so doSave can pair them by index.
 */
package com.lanretix.ants2editor;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

public class SpawnerPatternFrame 
extends JFrame
implements ActionListener
{
    private JMenuBar m_menuBar;
    private JMenu m_fileMenu;

    /**
     * Parallel to mKeys: element i of each belongs to the same spawner, and AddProperty appends to
     * both together.
     */
    private Vector<JTextField> mTextFields;
    private Vector<String> mKeys;
    private GridLayout mGridLayout;
    /**
     * Counts grid rows as they are added and is later used to size the layout.
     */
    private int mNumRows;

    /**
     * Maps a menu item's action command to the public method it runs.
     */
    private Hashtable m_menuItems;

    private static String s_resultsFile;
    /**
     * Holds the open instance. It is null after save or cancel, so dialogIsVisible then reports
     * false.
     */
    private static SpawnerPatternFrame s_frame;

    public static boolean dialogIsVisible()
    {
        if ((s_frame != null) && (s_frame.isVisible()))
        {
            return true;
        }
        return false;
    }
    
    public static void init()
    {
        s_frame = new SpawnerPatternFrame();
        s_frame.show();
    }

    private void AddProperty(Container c, String labelName, String key)
    {
        JLabel label = new JLabel(labelName);
        
        String value = Ants2Editor.getSpawnPattern(key);
        JTextField textField = new JTextField(value);
        mKeys.add(key);
        mTextFields.add(textField);
        // Pressing Enter in the field also reaches actionPerformed, with the field text as its
        // command.
        textField.addActionListener(this);
            
        c.add(label);
        c.add(textField);
    
        mNumRows += 1;
    }
    
    
    public SpawnerPatternFrame() 
    {
        super("Spawner Patterns");

        int numSpawners = Ants2Editor.getSpawnerCount();
        // Each spawner adds 30 pixels to a 100-pixel base, so three spawners give a height of 190.
        int height = 100 + (numSpawners * 30);
        
        setSize(300, height);

        addMenus();
        
        // The row count here is replaced once all rows are known.
        mGridLayout = new GridLayout(8, 4);
        JPanel editPanel = new JPanel(mGridLayout);

        mTextFields = new Vector<JTextField>();
        mKeys = new Vector<String>();
        mNumRows = 0;

        for (int i=0; i<numSpawners; i+=1)
        {
            String id = Integer.toString(i + 1);
            String key = "sP" + id;
            String labelName = "Spawner Pattern " + id;
            AddProperty(editPanel, labelName, key);
        }

        JButton button;
        
        button = new JButton("Done");
        button.addActionListener(this);
        editPanel.add(button);

        button = new JButton("Cancel");
        button.addActionListener(this);
        editPanel.add(button);

        // Counts the row holding Done and Cancel.
        mNumRows += 1;

        if (mGridLayout != null) 
        {
            // With a fixed row count, GridLayout derives the columns from the number of
            // components. Three spawners give eight components over four rows, so two columns:
            // label beside field, with the buttons on the last row.
            mGridLayout.setRows(mNumRows);
        }

        // Closing is handled by the listener below, so the window's close button saves the
        // patterns.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JScrollPane scrollPane = new JScrollPane(editPanel);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        getContentPane().add(scrollPane);

        addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    doSave();
                }
            } 
        );
    }

    private void addMenus() 
    {
        m_menuItems = new Hashtable();

        m_fileMenu = new JMenu("File");
        addMenuItem(m_fileMenu, "Save", "doSave");

        m_menuBar = new JMenuBar();
        m_menuBar.add(m_fileMenu);

        setJMenuBar(m_menuBar);
    }

    private JMenuItem addMenuItem(JMenu menu, String name, String methodName)
    {
        JMenuItem menuItem;
        Method m;

        menuItem = new JMenuItem(name);
        menuItem.setEnabled(true);
        menuItem.addActionListener(this);
        menu.add(menuItem);
        Class c = getClass();
        try 
        {
            // Finds a public method with no parameters by this name; any lookup failure leaves m
            // null.
            m = c.getMethod(methodName);
        }
        catch (Exception ex)
        {
            m = null;
        }

        m_menuItems.put(menuItem.getActionCommand(), m);
        
        return menuItem;
    }

    ///////// ActionListener //////////
    public void actionPerformed(ActionEvent e) 
    {
        String actionCommand = e.getActionCommand();
        // Buttons use their label as their command, so these match Done and Cancel. Any other
        // command is looked up among the menu items.
        if (actionCommand.equals("Done"))
        {
            doDoneButton();
            return;
        }
        if (actionCommand.equals("Cancel"))
        {
            doCancelButton();
            return;
        }

        Method m = (Method) m_menuItems.get(actionCommand);
        if (m != null)
        {
            try 
            {
                // Exceptions thrown while the reflected method runs are swallowed.
                m.invoke(this);
            }
            catch (Exception ex)
            {
                // Ignore
            }
            return;
        }
    }
    
    public void doDoneButton()
    {
        doSave();
    }
    
    public void doCancelButton()
    {
        dispose();
        // Discards the edits: nothing is written to Ants2Editor.
        s_frame = null;
    }
    
    public void doSave()
    {
        for (int i=0; i<mKeys.size(); i+=1)
        {
            JTextField textField = mTextFields.elementAt(i);
            String key = mKeys.elementAt(i);
            String value = textField.getText();
            Ants2Editor.setSpawnPattern(key, value);
        }

        dispose();
        s_frame = null;
    }
}
