package com.lanretix.ants2editor;
import java.awt.event.ActionListener;
import javax.swing.JFrame;

/**
 * Shared static tables that convert between cell types and level characters, plus the placement
 * rules for each type.
 */
public class Ants2Editor extends JFrame implements ActionListener
{
	/**
	 * Gives the character that follows an escape, not a plain cell character. The two alphabets
	 * overlap with different meanings: 'S' here is SAND, but cellCharToType reads 'S' as
	 * SPAWNER_RIGHT, so a character must be decoded with the table that matches its position.
	 * Types without an escape form return '$', the same character cellCharToType reads as
	 * ESCAPE_SEQUENCE. A null type throws NullPointerException from the switch.
	 */
	public static char getEscapedCellChar(CellType cellType)
	{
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
	
	/**
	 * Returns the marker character for a ground overlay. '@', '#' and '%' are the same characters
	 * cellCharToType decodes as the SAND, MUD and GRASS escape sequences. Every other type gives '
	 * ', which reads back as EMPTY.
	 */
	public static char getOverlayChar(CellType cellType)
	{
		switch(cellType)
		{
		case SAND: return '@';
		case MUD: return '#';
		case GRASS: return '%';
		}
		return ' ';
	}
	
	/**
	 * Inverse of getEscapedCellChar, but all fifteen water shapes 'a' through 'o' collapse to
	 * plain WATER, so reading a level back cannot recover which water shape was written. Unknown
	 * characters give INVALID.
	 */
	public static CellType escapeCharToType(char c)
	{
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
	
	/**
	 * Decodes one plain cell character, case-sensitively. Sixteen different letters and '*' all
	 * collapse to ROCK, so the exact rock character is lost on reading. 'w' is plain WATER; the
	 * water shapes exist only as escaped characters. Anything unlisted, including letters that
	 * only carry meaning after an escape, gives INVALID.
	 */
	public static CellType cellCharToType(char cellChar)
	{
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
		// Each of these characters decodes to ROCK, so adding a new cell character must avoid all
		// of them.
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
	
	/**
	 * Only the listed types may be placed. EMPTY, INVALID, the escape-sequence types and the
	 * individual water shapes return false; water is placed only as plain WATER. The three erasers
	 * count as placeable.
	 */
	public static boolean isPlaceable(CellType cellType)
	{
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
	

	
	/**
	 * True for tunnels and every arrow in every colour and direction; everything else may go on
	 * mud.
	 */
	public static boolean cantPlaceOnMud(CellType cellType)
	{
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
	
	/**
	 * Spiders of every kind are refused on grass. Apart from tunnels, every other type follows the
	 * mud rule, so arrows are refused on grass too.
	 */
	public static boolean cantPlaceOnGrass(CellType cellType)
	{
		switch(cellType)
		{
		case SPIDER_LEFT:case SPIDER_RIGHT:case SPIDER_UP:case SPIDER_DOWN:
		case BABY_SPIDER_LEFT:case BABY_SPIDER_RIGHT:case BABY_SPIDER_UP:case BABY_SPIDER_DOWN:case RIGHT_SPIDER_LEFT:
		case RIGHT_SPIDER_RIGHT:case RIGHT_SPIDER_UP:case RIGHT_SPIDER_DOWN:case LEFT_SPIDER_LEFT:case LEFT_SPIDER_RIGHT:
		case LEFT_SPIDER_UP:case LEFT_SPIDER_DOWN:
			return true;
		
		// TUNNEL must stay ahead of the default: cantPlaceOnMud returns true for it, so without
		// this case tunnels would be refused on grass as well as mud.
		case TUNNEL:
			return false;

		default:
			return cantPlaceOnMud(cellType);
		}
	}
	

}
