/*
 * Shows a window with a single text field for the win condition, labelled with the range 1 to
 * Ants2Editor's total ant count or 'all', and writes the text back through setWinCondition. init
 * creates the instance kept in s_frame. Done, File > Save and closing the window all go through
 * doSave, which stores the value, disposes the frame and clears s_frame. Cancel disposes without
 * storing anything.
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

public class WinConditionFrame 
extends JFrame
implements ActionListener
{
    private JMenuBar m_menuBar;
    private JMenu m_fileMenu;

    /**
     * Holds the one editable value, which doSave reads.
     */
    private JTextField mTextField;
    private GridLayout mGridLayout;
    private int mNumRows;

    private Hashtable m_menuItems;

    private static String s_resultsFile;
    /**
     * The open instance, or null once it has been saved or cancelled.
     */
    private static WinConditionFrame s_frame;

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
        s_frame = new WinConditionFrame();
        s_frame.show();
    }

    private void AddProperty(Container c)
    {
        int totalAnts = Ants2Editor.getTotalAntCount();
        // With 40 ants the label reads Win Condition (1 - 40 or 'all').
        String labelName = "Win Condition (1 - " + Integer.toString(totalAnts) + " or 'all')";
        JLabel label = new JLabel(labelName);
        
        // Whatever text the field holds when saved is passed on as is; this class does no
        // checking.
        String value = Ants2Editor.getWinCondition();
        mTextField = new JTextField(value);
        mTextField.addActionListener(this);
            
        c.add(label);
        c.add(mTextField);
    
        mNumRows += 1;
    }
    
    
    public WinConditionFrame() 
    {
        super("Win Condition");

        int numSpawners = Ants2Editor.getSpawnerCount();
        // Height grows by 30 pixels per spawner from a 100-pixel base.
        int height = 100 + (numSpawners * 30);
        
        setSize(400, height);

        addMenus();
        
        mGridLayout = new GridLayout(8, 4);
        JPanel editPanel = new JPanel(mGridLayout);

        mNumRows = 0;

        AddProperty(editPanel);

        JButton button;
        
        button = new JButton("Done");
        button.addActionListener(this);
        editPanel.add(button);

        button = new JButton("Cancel");
        button.addActionListener(this);
        editPanel.add(button);

        mNumRows += 1;

        if (mGridLayout != null) 
        {
            // One field row plus the button row makes two rows, so the four components fill two
            // columns.
            mGridLayout.setRows(mNumRows);
        }

        // The closing listener below saves, so dismissing the window with its close button keeps
        // the edit.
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
            // Only public methods with no parameters are found; a failed lookup leaves m null.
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
        // Button labels double as commands. Other commands, including Enter in the field with its
        // text, go to the menu lookup.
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
                // Exceptions from the invoked method are ignored.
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
        // Leaves the stored win condition unchanged.
        s_frame = null;
    }
    
    public void doSave()
    {
        String value = mTextField.getText();
        Ants2Editor.setWinCondition(value);
        dispose();
        s_frame = null;
    }

}
