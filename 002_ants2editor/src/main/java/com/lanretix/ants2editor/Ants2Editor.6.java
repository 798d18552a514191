package com.lanretix.ants2editor;
import java.awt.event.ActionListener;
import javax.swing.JFrame;

/**
 * Editor window that is also its own ActionListener type; getCellChar is static and needs no frame
 * instance.
 */
public class Ants2Editor extends JFrame implements ActionListener {

	// Returns the text code for a cell type; the numbered rock variants map to "=" followed by two letters.
	public static String getCellChar(CellType type) {
		String output;
		
		// A null type throws NullPointerException here, because switching on a null enum value
		// does.
		switch(type)
		{
		//Spawners
		case SPAWNER_RIGHT: output = "S"; break;
		case SPAWNER_LEFT: output = "s"; break;
		case SPAWNER_UP: output = "u"; break;
		case SPAWNER_DOWN: output = "d"; break;
		// Empty cells are a single space, so whitespace in the text is cell data; removing
		// trailing spaces from a row would lose empty cells at its end.
		case EMPTY: output = " "; break;
		case ROCK: output = "*"; break;
		case EXIT: output = "E"; break;
		case RED_EXIT: output = "R"; break;
		case ORANGE_EXIT: output = "O"; break;
		case YELLOW_EXIT: output = "Y"; break;
		case GREEN_EXIT: output = "G"; break;
		case BLUE_EXIT: output = "B"; break;
		case PURPLE_EXIT: output = "P"; break;
		// Digits are cell codes as well: "1" to "6" for painters here, and "0", "7", "8" and "9"
		// for the blue arrows.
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
			// All the types above share "$", so the written code only says the cell belongs to
			// this group, not which member it is.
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
		// The literal is one escaped backslash, so the written code is a single character like the
		// other arrows.
		case PURPLE_ARROW_RIGHT: output = "\\"; break;
		case WHITE_ARROW_RIGHT: output = "."; break;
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
		// ROCK_0 is the one numbered variant without the "=" form; it writes "*", the same as
		// ROCK.
		case ROCK_0: output = "*"; break;
		// Only the numbered rock variants produce three characters, and "=" is never a code on its
		// own, so a reader that meets "=" can take the next two characters as part of the same
		// cell. Callers must not assume one character per cell. Many numbers share a code, e.g.
		// ROCK_1, ROCK_4 and ROCK_5 all give "=ss", so the exact variant cannot be recovered from
		// the text.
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
		// ROCK_65 to ROCK_127 repeat the codes of ROCK_1 to ROCK_63 exactly; ROCK_64 differs from
		// ROCK_0 only because ROCK_0 has its own "*" code.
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
		// Any type without its own case is written as "Z", the same code as WHITE_NO_TRAP, so such
		// cells cannot be told apart from that trap in the output. This branch also keeps output
		// definitely assigned; without it the return below would not compile.
		default: output = "Z"; break;
		}
		return output;
	}

}
