package com.lanretix.ants2editor;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.net.URL;
import javax.swing.JFrame;

public class Ants2Editor extends JFrame implements ActionListener {

    // Maps each CellType to its image file name and loads that image.
    public Image getImage(CellType type) {

	// Any CellType without a case below keeps this name, so a newly added type shows the
	// right-facing spawner image instead of failing.
	String imageName = "spawnRight.png"; //$NON-NLS-1$

	// A null type throws NullPointerException here, before the try block, so it reaches the caller
	// instead of being logged.
	switch (type) {
	// Each name must match its file under /images exactly, including case, because lookups inside
	// a JAR are case-sensitive. The NON-NLS markers keep these names out of Eclipse string
	// externalization, since they are file names and not user text.
	case SPAWNER_LEFT:
		imageName = "spawnLeft.png"; //$NON-NLS-1$
		break;
	case SPAWNER_UP:
		imageName = "spawnUp.png"; //$NON-NLS-1$
		break;
	case SPAWNER_DOWN:
		imageName = "spawnDown.png"; //$NON-NLS-1$
		break;
	case EMPTY:
		imageName = "Empty.png"; //$NON-NLS-1$
		break;
	case ROCK:
		imageName = "rock_1x1.png"; //$NON-NLS-1$
		break;
	case EXIT:
		imageName = "anthill.png"; //$NON-NLS-1$
		break;
	case RED_EXIT:
		imageName = "anthill_red.png"; //$NON-NLS-1$
		break;
	case ORANGE_EXIT:
		imageName = "anthill_orange.png"; //$NON-NLS-1$
		break;
	case YELLOW_EXIT:
		imageName = "anthill_yellow.png"; //$NON-NLS-1$
		break;
	case GREEN_EXIT:
		imageName = "anthill_green.png"; //$NON-NLS-1$
		break;
	case BLUE_EXIT:
		imageName = "anthill_blue.png"; //$NON-NLS-1$
		break;
	case PURPLE_EXIT:
		imageName = "anthill_purple.png"; //$NON-NLS-1$
		break;
	case RED_PAINTER:
		imageName = "painter_red.png"; //$NON-NLS-1$
		break;
	case ORANGE_PAINTER:
		imageName = "painter_orange.png"; //$NON-NLS-1$
		break;
	case YELLOW_PAINTER:
		imageName = "painter_yellow.png"; //$NON-NLS-1$
		break;
	case GREEN_PAINTER:
		imageName = "painter_green.png"; //$NON-NLS-1$
		break;
	case BLUE_PAINTER:
		imageName = "painter_blue.png"; //$NON-NLS-1$
		break;
	case PURPLE_PAINTER:
		imageName = "painter_purple.png"; //$NON-NLS-1$
		break;
	case WHITE_PAINTER:
		imageName = "painter_white.png"; //$NON-NLS-1$
		break;
	case RED_TRAP:
		imageName = "trap_red.png"; //$NON-NLS-1$
		break;
	case ORANGE_TRAP:
		imageName = "trap_orange.png"; //$NON-NLS-1$
		break;
	case YELLOW_TRAP:
		imageName = "trap_yellow.png"; //$NON-NLS-1$
		break;
	case GREEN_TRAP:
		imageName = "trap_green.png"; //$NON-NLS-1$
		break;
	case BLUE_TRAP:
		imageName = "trap_blue.png"; //$NON-NLS-1$
		break;
	case PURPLE_TRAP:
		imageName = "trap_purple.png"; //$NON-NLS-1$
		break;
	case WHITE_TRAP:
		imageName = "trap_white.png"; //$NON-NLS-1$
		break;
	case RED_NO_TRAP:
		imageName = "trap_no_red.png"; //$NON-NLS-1$
		break;
	case ORANGE_NO_TRAP:
		imageName = "trap_no_orange.png"; //$NON-NLS-1$
		break;
	case YELLOW_NO_TRAP:
		imageName = "trap_no_yellow.png"; //$NON-NLS-1$
		break;
	case GREEN_NO_TRAP:
		imageName = "trap_no_green.png"; //$NON-NLS-1$
		break;
	case BLUE_NO_TRAP:
		imageName = "trap_no_blue.png"; //$NON-NLS-1$
		break;
	case PURPLE_NO_TRAP:
		imageName = "trap_no_purple.png"; //$NON-NLS-1$
		break;
	case WHITE_NO_TRAP:
		imageName = "trap_no_white.png"; //$NON-NLS-1$
		break;
	case ERASER:
		imageName = "Eraser.png"; //$NON-NLS-1$
		break;
	case FOREGROUND_ERASER:
		imageName = "ForegroundEraser.png"; //$NON-NLS-1$
		break;
	case BACKGROUND_ERASER:
		imageName = "BackgroundEraser.png"; //$NON-NLS-1$
		break;
	case SPIDER_LEFT:
		imageName = "spiderLeft.png"; //$NON-NLS-1$
		break;
	case SPIDER_RIGHT:
		imageName = "spiderRight.png"; //$NON-NLS-1$
		break;
	case SPIDER_UP:
		imageName = "spiderUp.png"; //$NON-NLS-1$
		break;
	case SPIDER_DOWN:
		imageName = "spiderDown.png"; //$NON-NLS-1$
		break;
	case WATER:
		imageName = "water_1x1.png"; //$NON-NLS-1$
		break;
	case LEAF:
		imageName = "Leaf.png"; //$NON-NLS-1$
		break;
	case LEAF_HOLE:
		imageName = "LeafHole.png"; //$NON-NLS-1$
		break;
	// The file name differs from the enum name here, so search by the enum when renaming either
	// side.
	case CRATER:
		imageName = "gem_hole.png"; //$NON-NLS-1$
		break;
	case GEM:
		imageName = "gem.png"; //$NON-NLS-1$
		break;
	case TUNNEL:
		imageName = "fixed_tunnel.png"; //$NON-NLS-1$
		break;
	case SAND:
		imageName = "sand.png"; //$NON-NLS-1$
		break;
	case MUD:
		imageName = "mud.png"; //$NON-NLS-1$
		break;
	case GRASS:
		imageName = "grass.png"; //$NON-NLS-1$
		break;
	case SOAP:
		imageName = "soap.png"; //$NON-NLS-1$
		break;
	case BABY_SPIDER_LEFT:
		imageName = "babySpiderLeft.png"; //$NON-NLS-1$
		break;
	case BABY_SPIDER_RIGHT:
		imageName = "babySpiderRight.png"; //$NON-NLS-1$
		break;
	case BABY_SPIDER_UP:
		imageName = "babySpiderUp.png"; //$NON-NLS-1$
		break;
	case BABY_SPIDER_DOWN:
		imageName = "babySpiderDown.png"; //$NON-NLS-1$
		break;
	case RIGHT_SPIDER_LEFT:
		imageName = "RightSpiderLeft.png"; //$NON-NLS-1$
		break;
	case RIGHT_SPIDER_RIGHT:
		imageName = "RightSpiderRight.png"; //$NON-NLS-1$
		break;
	case RIGHT_SPIDER_UP:
		imageName = "RightSpiderUp.png"; //$NON-NLS-1$
		break;
	case RIGHT_SPIDER_DOWN:
		imageName = "RightSpiderDown.png"; //$NON-NLS-1$
		break;
	case LEFT_SPIDER_LEFT:
		imageName = "LeftSpiderLeft.png"; //$NON-NLS-1$
		break;
	case LEFT_SPIDER_RIGHT:
		imageName = "LeftSpiderRight.png"; //$NON-NLS-1$
		break;
	case LEFT_SPIDER_UP:
		imageName = "LeftSpiderUp.png"; //$NON-NLS-1$
		break;
	case LEFT_SPIDER_DOWN:
		imageName = "LeftSpiderDown.png"; //$NON-NLS-1$
		break;
	case RED_ARROW_UP:
		imageName = "fixed_arrow_red_up.png"; //$NON-NLS-1$
		break;
	case ORANGE_ARROW_UP:
		imageName = "fixed_arrow_orange_up.png"; //$NON-NLS-1$
		break;
	case YELLOW_ARROW_UP:
		imageName = "fixed_arrow_yellow_up.png"; //$NON-NLS-1$
		break;
	case GREEN_ARROW_UP:
		imageName = "fixed_arrow_green_up.png"; //$NON-NLS-1$
		break;
	case BLUE_ARROW_UP:
		imageName = "fixed_arrow_blue_up.png"; //$NON-NLS-1$
		break;
	case PURPLE_ARROW_UP:
		imageName = "fixed_arrow_purple_up.png"; //$NON-NLS-1$
		break;
	case WHITE_ARROW_UP:
		imageName = "fixed_arrow_white_up.png"; //$NON-NLS-1$
		break;
	case RED_ARROW_DOWN:
		imageName = "fixed_arrow_red_down.png"; //$NON-NLS-1$
		break;
	case ORANGE_ARROW_DOWN:
		imageName = "fixed_arrow_orange_down.png"; //$NON-NLS-1$
		break;
	case YELLOW_ARROW_DOWN:
		imageName = "fixed_arrow_yellow_down.png"; //$NON-NLS-1$
		break;
	case GREEN_ARROW_DOWN:
		imageName = "fixed_arrow_green_down.png"; //$NON-NLS-1$
		break;
	case BLUE_ARROW_DOWN:
		imageName = "fixed_arrow_blue_down.png"; //$NON-NLS-1$
		break;
	case PURPLE_ARROW_DOWN:
		imageName = "fixed_arrow_purple_down.png"; //$NON-NLS-1$
		break;
	case WHITE_ARROW_DOWN:
		imageName = "fixed_arrow_white_down.png"; //$NON-NLS-1$
		break;
	case RED_ARROW_LEFT:
		imageName = "fixed_arrow_red_left.png"; //$NON-NLS-1$
		break;
	case ORANGE_ARROW_LEFT:
		imageName = "fixed_arrow_orange_left.png"; //$NON-NLS-1$
		break;
	case YELLOW_ARROW_LEFT:
		imageName = "fixed_arrow_yellow_left.png"; //$NON-NLS-1$
		break;
	case GREEN_ARROW_LEFT:
		imageName = "fixed_arrow_green_left.png"; //$NON-NLS-1$
		break;
	case BLUE_ARROW_LEFT:
		imageName = "fixed_arrow_blue_left.png"; //$NON-NLS-1$
		break;
	case PURPLE_ARROW_LEFT:
		imageName = "fixed_arrow_purple_left.png"; //$NON-NLS-1$
		break;
	case WHITE_ARROW_LEFT:
		imageName = "fixed_arrow_white_left.png"; //$NON-NLS-1$
		break;
	case RED_ARROW_RIGHT:
		imageName = "fixed_arrow_red_right.png"; //$NON-NLS-1$
		break;
	case ORANGE_ARROW_RIGHT:
		imageName = "fixed_arrow_orange_right.png"; //$NON-NLS-1$
		break;
	case YELLOW_ARROW_RIGHT:
		imageName = "fixed_arrow_yellow_right.png"; //$NON-NLS-1$
		break;
	case GREEN_ARROW_RIGHT:
		imageName = "fixed_arrow_green_right.png"; //$NON-NLS-1$
		break;
	case BLUE_ARROW_RIGHT:
		imageName = "fixed_arrow_blue_right.png"; //$NON-NLS-1$
		break;
	case PURPLE_ARROW_RIGHT:
		imageName = "fixed_arrow_purple_right.png"; //$NON-NLS-1$
		break;
	case WHITE_ARROW_RIGHT:
		imageName = "fixed_arrow_white_right.png"; //$NON-NLS-1$
		break;
	}

	try {
		// The leading slash resolves the path from the classpath root rather than relative to this
		// class's package.
		URL url = getClass().getResource("/images/" + imageName); //$NON-NLS-1$
		// Toolkit images are loaded lazily, so a file that exists but fails to decode does not
		// throw here. Such a failure only appears later, when the image is drawn.
		return Toolkit.getDefaultToolkit().getImage(url);
	} catch (Exception e) {
		// Only exceptions thrown while building the URL or requesting the image are handled here.
		// Callers must accept a null return on that path.
		System.out.println(String.format("---error reading: %s", imageName)); //$NON-NLS-1$
		e.printStackTrace();
		return null;
	}
    }

}
