package com.obdera.picture;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSpriteFrameCache;

/**
 * Loads the three sprite-frame sheets into the shared cache and only then creates GameMainLayer,
 * which builds its sprites from those frames. A fresh scene is made on each call, so a level
 * change rebuilds the layer for the current Const.levelIndex.
 */
public class GameScene extends CCScene {
	 public static CCScene getScene()
	    {
	      return new GameScene();
	    }
	    private GameScene()
	    {

	    	
	    	CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("word.plist");
	    	CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("picture1.plist");
	    	CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("picture2.plist");
	        GameMainLayer m=new GameMainLayer();	
	        this.addChild(m);
	        this.setTag(Const.TAGGAME);
	        
	       
	    }

}
