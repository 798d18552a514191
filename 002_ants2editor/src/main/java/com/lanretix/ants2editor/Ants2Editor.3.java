package com.lanretix.ants2editor;
import java.awt.event.ActionListener;
import javax.swing.JFrame;

/**
 * The level grid and its converted copy are static, so every instance of this frame shares the
 * same two arrays. Both are indexed [x][y]: the first index runs across getGridWidth() and the
 * second across getGridHeight(). Each array must be at least that large, or convertGridRock throws
 * ArrayIndexOutOfBoundsException. If either size is zero, convertGridRock changes nothing.
 */
public class Ants2Editor extends JFrame implements ActionListener
{   
     // Overall level grid
    public static CellType [][] m_grid;
    
    // Converted grid to display
    public static CellType [][] m_convertedGrid;
    
    // Utility function to convert a grid of rock values
    // into a grid of particular rock cells
    public static void convertGridRock(CellType fromType)
    {
        // Cell index
        int index = 0;
        
        // Loop through all cells
        for ( int x=0; x<getGridWidth(); x++ )
        {
            // Neighbours are read only from m_grid, which this method never writes, so the
            // column-by-column visiting order does not change the result. A cell already converted
            // still counts as fromType for the cells visited after it. The skip test above
            // processes a cell only while m_convertedGrid holds the same value as m_grid, so
            // m_convertedGrid must start out matching m_grid for anything to be converted. Calling
            // this again with the same fromType leaves m_convertedGrid unchanged.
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
                        // Each case maps index n straight to ROCK_n. The eight neighbour weights
                        // add up to 255, so index is always between 0 and 255 and every value has
                        // a case: every cell that passes the skip test gets written. Case 0 means
                        // no neighbour of the same type, which is always the result on a
                        // one-by-one grid.
                        m_convertedGrid[x][y] = CellType.ROCK_0;
                        break;
                    case 1:   // top-left
                        // The weights run clockwise from top-left as powers of two, so each
                        // combination of matching neighbours gives a different index. For example,
                        // top plus right is 2 + 8 = 10, which selects ROCK_10.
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
                        // Corner neighbours are counted on their own, not only when both adjoining
                        // edges match. A cell touching fromType only at two diagonals still gets
                        // its own tile: 1 + 4 = 5.
                        m_convertedGrid[x][y] = CellType.ROCK_5;
                        break;
                    case 6:	  // top, top-right
                        m_convertedGrid[x][y] = CellType.ROCK_6;
                        break;
                    case 7:   // top-left, top, top-right
                        m_convertedGrid[x][y] = CellType.ROCK_7;
                        break;
                    case 8:   // right
                        // A cell in row 0 never gets bits 1, 2 or 4, so its index is always a
                        // multiple of 8 (8 to 248, or 0).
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
                        // A cell in the middle of a vertical run with nothing beside it gets top
                        // plus bottom: 2 + 32 = 34.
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
                        // This is the largest index a cell at grid corner (0, 0) can reach: right,
                        // bottom-right and bottom give 8 + 16 + 32 = 56. That corner can only
                        // produce ROCK_0, 8, 16, 24, 32, 40, 48 or 56.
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
                        // This is the largest index a cell in column 0 can reach. Bits 1, 64 and
                        // 128 are never set there, leaving 2 + 4 + 8 + 16 + 32 = 62.
                        m_convertedGrid[x][y] = CellType.ROCK_62;
                        break;
                    case 63:  // top-left, top, top-right, right, bottom-right, bottom
                        m_convertedGrid[x][y] = CellType.ROCK_63;
                        break;
                    case 64:  // bottom-left
                        // The bottom-left corner alone is the highest single-neighbour case that x
                        // = 0 rules out, since bit 64 needs x != 0.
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
                        // A cell in the middle of a horizontal run with nothing above or below
                        // gets right plus left: 8 + 128 = 136.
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
                        // All four edges match but no corners do, as at the centre of a
                        // plus-shaped crossing: 2 + 8 + 32 + 128 = 170.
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
                        // This is the only case for a cell whose eight neighbours all match. It
                        // can never occur on the outer border, because a neighbour outside the
                        // grid is tested as not matching.
                        m_convertedGrid[x][y] = CellType.ROCK_255;
                        // The last case still breaks, so a case added after it does not fall
                        // through into it.
                        break;                       
                }
                
                // Clear index
                index = 0;
            }
        }
    }
}
