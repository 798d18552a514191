/*
 * Wraps the user preference node for this package in static helpers that read and write string and
 * integer settings, and keeps a newest-first list of recently opened files. init must run first.
 * Until it succeeds the node is null, so every getter returns its default and every setter or
 * remove does nothing. The typed accessors for user name, id, registration code, chooser directory
 * and precision all go through getString and setString. Recent files are stored as separate keys
 * sharing one prefix plus a counter, and the list methods rebuild their order by sorting those
 * counters.
 */
package com.lanretix.ants2editor;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;
import java.util.prefs.Preferences;

public class Prefs
{
    /**
     * Shared by every method. It stays null when the preferences API is missing or the node lookup
     * throws, which turns reads into defaults and writes into no-ops.
     */
    private static Preferences s_prefs;

    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_USER_ID = "UserId";
    private static final String KEY_REG_CODE = "RegCode2";
    private static final String KEY_PRECISION = "Precision";
    private static final String KEY_BASE = "Base";
    private static final String KEY_CHOOSER_DIR = "ChooserDir";
    /**
     * Prefix of each recent-file key. A decimal counter follows it, so keys look like RecentFile21
     * or RecentFile22, and a larger counter means the entry was added later.
     */
    private static final String KEY_RECENT_FILE = "RecentFile2";

    public static void init()
    {
        // Only used to get the Prefs class, which selects the preference node for this package.
        Prefs p = new Prefs();
        try
        {
            // Probes for the preferences API before touching it, so a runtime without it leaves
            // the store disabled instead of failing.
            Class.forName("java.util.prefs.Preferences");
        }
        catch (ClassNotFoundException e)
        {
            s_prefs = null;
            return;
        }
        catch (Exception e)
        {
            s_prefs = null;
            return;
        }

        try 
        {
            s_prefs = Preferences.userNodeForPackage(p.getClass());
        }
        catch (Exception e) 
        {
            // A failure while getting the node also disables the store rather than propagating.
            s_prefs = null;
        }
    }

    ////////// PRIVATE constructor //////////
    private Prefs()
    {
    }

    public static int getInt(String key, int def)
    {
        // The default is turned into text so getString can supply it. A stored value that is not a
        // decimal integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(getString(key, Integer.toString(def)));
    }

    public static String getString(String key, String def)
    {
        
        return (s_prefs == null) ? (def):(s_prefs.get(key, def));
    }

    public static void setInt(String key, int value)
    {
        setString(key, Integer.toString(value));
    }

    public static void setString(String key, String value)
    {
        if (s_prefs != null)
        {
            s_prefs.put(key, value);
        }
    }

    public static void remove(String key)
    {
        if (s_prefs != null)
        {
            s_prefs.remove(key);
        }
    }

    /**
     * Returns an empty array when there is no store or listing the keys fails.
     */
    public static String[] getKeys()
    {
        if (s_prefs != null)
        {
            try 
            {
                return s_prefs.keys();
            }
            catch (Exception e) 
            {
                return new String[0];
            }
        }
        return new String[0];
    }

    public static String getUserId()
    {
        return getString(KEY_USER_ID, "");
    }

    public static void setUserId(String userId)
    {
        setString(KEY_USER_ID, userId);
    }

    public static String getRegCode()
    {
        return getString(KEY_REG_CODE, "");
    }

    public static String getChooserDir()
    {
        // Defaults to the current directory when nothing is stored or the store is disabled.
        return getString(KEY_CHOOSER_DIR, "./");
    }

    public static String getUserName()
    {
        return getString(KEY_USER_NAME, "");
    }
    
    public static void setUserName(String value)
    {
        setString(KEY_USER_NAME, value);
    }
    
    public static void setRegCode(String value)
    {
        setString(KEY_REG_CODE, value);
    }

    public static void setChooserDir(String value)
    {
        setString(KEY_CHOOSER_DIR, value);
    }

    public static void setPrecision(int value)
    {
        setInt(KEY_PRECISION, value);
    }
    
    public static int getPrecision()
    {
        // Ten is returned when no precision has been saved.
        return getInt(KEY_PRECISION, 10);
    }

    /**
     * Stores a file as the newest recent entry. Any key already holding the same path is removed,
     * and the path is written under one more than the largest counter seen. With keys RecentFile21
     * and RecentFile23 the new key is RecentFile24. If RecentFile23 held the same path it is
     * dropped first, so reopening a file moves it to the top.
     */
    public static void addToRecent(File file)
    {
        String filepath = file.getPath();
        String[] keys = Prefs.getKeys();
        int maxNumber = 0;
        for (int i=0; i<keys.length; i+=1)
        {
            String key = keys[i];
            if (key.startsWith(KEY_RECENT_FILE))
            {
                if (Prefs.getString(key, "").equals(filepath))
                {
                    Prefs.remove(key);
                }

                // Every key with the prefix must end in decimal digits, or valueOf throws
                // NumberFormatException. The counter of a key just removed still counts toward the
                // maximum.
                String number = key.substring(KEY_RECENT_FILE.length());
                int i_number = Integer.valueOf(number);
                if (i_number > maxNumber)
                {
                    maxNumber = i_number;
                }
            }
        }

        String newKey = KEY_RECENT_FILE + Integer.toString(maxNumber+1);
        Prefs.setString(newKey, filepath);
    }

    /**
     * Returns the recent files that still exist, newest first, either as stored paths or, when
     * fileNameOnly is true, as the text after the last '/'. Keys whose path is empty or no longer
     * on disk are left out.
     */
    public static String[] getRecentFiles(boolean fileNameOnly)
    {
        String[] keys = Prefs.getKeys();
        Integer[] sortedNumbers = new Integer[keys.length];
        int numValidRecent = 0;
        for (int i=0; i<keys.length; i+=1)
        {
            String key = keys[i];
            // Every slot starts at -1 so non-recent, empty and missing entries sort after real
            // counters and are skipped below.
            sortedNumbers[i] = -1;
            if (key.startsWith(KEY_RECENT_FILE))
            {
                String filepath = Prefs.getString(key, "");
                if (!filepath.isEmpty())
                {
                    File f = new File(filepath);
                    if (f.exists())
                    {
                        sortedNumbers[i] = Integer.parseInt(key.substring(KEY_RECENT_FILE.length()));
                        numValidRecent += 1;
                    }
                }
            }
        }

        // Descending order puts the largest counter, the newest file, first. Counters 3 and 1 with
        // two -1 fillers come out as 3, 1, -1, -1.
        Arrays.sort(sortedNumbers, Collections.reverseOrder());

        // Sized to the count of valid entries, which equals the number of slots that are not -1.
        String[] results = new String[numValidRecent];
        int r = 0;
        for (int i=0; i < sortedNumbers.length; i+=1)
        {
            int n = sortedNumbers[i];
            if (n == -1)
            {
                continue;
            }
            String key = KEY_RECENT_FILE + Integer.toString(n);
            String filepath = Prefs.getString(key, "");
            if (fileNameOnly)
            {
                // Only '/' is treated as a separator, so /a/b.txt gives b.txt and a path with no
                // slash is returned whole.
                int slash = filepath.lastIndexOf('/');
                if (slash != -1)
                {
                    results[r] = filepath.substring(slash + 1);
                }
                else
                {
                    results[r] = filepath;
                }
            }
            else
            {
                results[r] = filepath;
            }
            r += 1;
        }

        return results;
    }

    /**
     * Yields the same list as getRecentFiles(false): full paths of existing files, newest first.
     */
    public static String[] getNonEmptyRecentFiles()
    {
        String[] keys = Prefs.getKeys();
        Integer[] sortedNumbers = new Integer[keys.length];
        int numValidRecent = 0;
        for (int i=0; i<keys.length; i+=1)
        {
            String key = keys[i];
            sortedNumbers[i] = -1;
            if (key.startsWith(KEY_RECENT_FILE))
            {
                String filepath = Prefs.getString(key, "");
                if (!filepath.isEmpty())
                {
                    File f = new File(filepath);
                    if (f.exists())
                    {
                        sortedNumbers[i] = Integer.parseInt(key.substring(KEY_RECENT_FILE.length()));
                        numValidRecent += 1;
                    }
                }
            }
        }

        Arrays.sort(sortedNumbers, Collections.reverseOrder());

        String[] results = new String[numValidRecent];
        int r = 0;
        for (int i=0; i < sortedNumbers.length; i+=1)
        {
            int n = sortedNumbers[i];
            if (n == -1)
            {
                continue;
            }
            String key = KEY_RECENT_FILE + Integer.toString(n);
            String filepath = Prefs.getString(key, "");
            results[r] = filepath;
            r += 1;
        }

        return results;
    }

    /**
     * Collects the recent-file keys whose path is empty or no longer exists, in the form
     * clearMissingRecent accepts.
     */
    public static String[] getMissingRecentKeys()
    {
        Vector<String> missing = new Vector<String>();         

        String[] keys = Prefs.getKeys();
        for (int i=0; i<keys.length; i+=1)
        {
            String key = keys[i];
            if (key.startsWith(KEY_RECENT_FILE))
            {
                String filepath = Prefs.getString(key, "");
                if (filepath.isEmpty())
                {
                    missing.add(key);
                }
                else
                {
                    File f = new File(filepath);
                    if (!f.exists())
                    {
                        missing.add(key);
                    }
                }
            }
        }

        int size = missing.size();
        String[] results = new String[size];
        for (int i=0; i<size; i+=1)
        {
            results[i] = missing.get(i);
        }
        return results;
    }

    /**
     * Removes every recent-file entry and keeps all other settings.
     */
    public static void clearRecent()
    {
        String[] keys = Prefs.getKeys();
        for (int i=0; i<keys.length; i+=1)
        {
            String key = keys[i];
            if (key.startsWith(KEY_RECENT_FILE))
            {
                Prefs.remove(key);
            }
        }
    }

    /**
     * Removes each given key, such as the keys returned by getMissingRecentKeys.
     */
    public static void clearMissingRecent(String[] missing)
    {
        for (int i=0; i<missing.length; i+=1)
        {
            String key = missing[i];
            Prefs.remove(key);
        }
    }
}
