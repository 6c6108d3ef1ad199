/*
 * Builds the main menu scene: a centred background sprite plus two sprite buttons, play and
 * preferences, that both call ccsButton, which branches on the pressed item's tag. getScene loads
 * the menu sprite frames before constructing the layer and tags the scene TAGMENU so the
 * activity's back-key handler can recognise it. The play branch swaps in the game scene and turns
 * ads off, and the preferences branch opens the Setting activity.
 */
package com.obdera.picture;

import android.content.Intent;

import com.obdera.times.mouse1.all.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGSize;

public class MenuLayer extends CCLayer {
	
	/**
	 * Tag values set on the menu items and matched by the case labels in ccsButton, so each item's
	 * tag must equal its case constant.
	 */
	private final int ccsPlay = 0,ccsPreference=1,ccsMore=2,ccsShare=3,ccsRate=4;
	private CGSize size;
	private CCMenu menu;
	
	/**
	 * The window size is read first because initSprite and initButton both position their nodes
	 * from it.
	 */
	protected MenuLayer() {
		size = CCDirector.sharedDirector().winSize();
		
		initSprite();
		initButton();
	}
	
	private void initSprite(){
		CCSprite menuBj = CCSprite.sprite("menuBj.jpg",true);
		menuBj.setPosition(size.width / 2, size.height / 2);
		addChild(menuBj);
	}
	
	private void initButton(){
		// The string names the callback method on this layer, so renaming ccsButton means changing
		// these strings too.
		CCMenuItemSprite play = CCMenuItemSprite.item(CCSprite.sprite("menuPlay.png",true), CCSprite.sprite("menuPlay2.png",true), this,"ccsButton");
		play.setPosition(size.width / 2, 190 * Const.SY);
		play.setTag(ccsPlay);
		
		CCMenuItemSprite preference = CCMenuItemSprite.item(CCSprite.sprite("menuPreferences.png",true), CCSprite.sprite("menuPreferences2.png",true), this,"ccsButton");
		preference.setPosition(size.width / 2, 140 * Const.SY);
		preference.setTag(ccsPreference);

		menu = CCMenu.menu(play,preference);
		// Placing the menu at the origin makes each item's position a layer coordinate rather than
		// an offset from the menu.
		menu.setPosition(0, 0);
		addChild(menu);
	}
	
	public static CCScene getScene() {
		// Sprite frames are added before the layer is built so they are in the cache when it is
		// created.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"menu.plist");
		CCScene scene = CCScene.node();
		scene.addChild(new MenuLayer());
		scene.setTag(Const.TAGMENU);
		return scene;
	}

	
	public void ccsButton(Object sender) {
		CCMenuItemSprite m = (CCMenuItemSprite) sender;
		switch (m.getTag()) {
		case ccsPlay:
			CCDirector.sharedDirector().replaceScene(GameScene.getScene());
			// Ads are switched off on entering the game; the activity's back-key handler switches
			// them on again when returning here.
			Const.setAds(false);
			break;
		case ccsPreference:
			Intent intent=new Intent();
			intent.setClass(CCDirector.sharedDirector().getActivity(),Setting.class);
			intent.putExtra("str","come from first activity");
			// Setting.RESULT_CODE is passed as the request code.
			CCDirector.sharedDirector().getActivity().startActivityForResult(intent,Setting.RESULT_CODE);
			break;
		case ccsMore:
			CCDirector.sharedDirector().replaceScene(GameMoreLayer.getScene());
			break;
		case ccsShare:
			Intent i= new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT,CCDirector.sharedDirector().getActivity().getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT,Const.msg);  
			CCDirector.sharedDirector().getActivity().startActivity(Intent.createChooser(i,"Select email application."));
			break;
		case ccsRate:
			if (CCDirector.sharedDirector().getActivity() != null) {
				CCDirector.sharedDirector().getActivity()
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
			}
			break;
		}
	}

}
