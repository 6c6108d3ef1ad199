// A stand-in for LevelHelper's loader: it reads a level of plain text from assets and adds its sprites to a layer.
package org.cocos2d.levelhelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.cocos2d.levelhelper.nodes.LHSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

/**
 * A level file has one sprite a line, "tag x y width height", in the screen size's units, x and y
 * being the sprite's centre. The sprites keep the file's order.
 */
public class LevelHelperLoader {
	private final ArrayList<LHSprite> sprites = new ArrayList<LHSprite>();

	public void load(String levelFile) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				CCDirector.sharedDirector().getActivity().getAssets().open(levelFile)))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.trim().split("\\s+");
				LHSprite s = new LHSprite(CGSize.make(Float.parseFloat(f[3]), Float.parseFloat(f[4])));
				s.setTag(Integer.parseInt(f[0]));
				s.setPosition(Float.parseFloat(f[1]), Float.parseFloat(f[2]));
				sprites.add(s);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** world is the physics world, which these levels have none of. */
	public void addObjectsToWorld(Object world, CCNode layer) {
		for (LHSprite s : sprites) {
			layer.addChild(s);
		}
	}

	/** A new list each time, in the file's order. */
	public ArrayList<LHSprite> spritesWithTag(int tag) {
		ArrayList<LHSprite> out = new ArrayList<LHSprite>();
		for (LHSprite s : sprites) {
			if (s.getTag() == tag) {
				out.add(s);
			}
		}
		return out;
	}
}
