package com.obdera.picture;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Shows a "More" screen of five tappable icons on the menu background, with a close button that
 * returns to the menu scene. Each icon is tagged 1 to 5, and a touch inside an icon's bounds opens
 * a market details URI for the package mapped to that tag. If no activity can handle the URI, a
 * toast is shown instead.
 */
public class GameMoreLayer extends CCLayer {
	/**
	 * bilix = 24/36 ≈ 0.667, so iconSize is 48; iconSize is not multiplied by SX or SY, unlike the
	 * offsets.
	 */
	private float bilix = 24.f/36.f;
	private final float iconSize = 72*bilix;
	private ArrayList<CCSprite> sprites;
	private final int iconCount=5;
	
	private final float offsetX = 60;
	private final float offsetY = 40;
	private final float startX = 50;
	private final float startY = 250;
	
	public GameMoreLayer(){
		initBg();
		initList();
	}

	private void initList() {
		sprites = new ArrayList<CCSprite>();
		for(int i =1;i<=iconCount;i++){
			CCSprite sp = CCSprite.sprite(String.format(Locale.getDefault(), "a%d.png", i));
			// Four icons per row. With SX = SY = 1, icons 1–4 sit at x = 74, 182, 290, 398 and y =
			// 226, and icon 5 wraps to x = 74, y = 138.
			float px = startX*Const.SX + iconSize/2 + ((i-1)%4)*(iconSize+offsetX*Const.SX);
			float py = startY*Const.SY - iconSize/2 - ((i-1)/4)*(iconSize+offsetY*Const.SY);
			sp.setPosition(px, py);
			sp.setTag(i);
			sprites.add(sp);
			addChild(sp);
		}
		
	}

	private void initBg() {
		CCSprite sp = CCSprite.sprite("mainbg.jpg");
		sp.setPosition(CCDirector.sharedDirector().winSize().width/2, CCDirector.sharedDirector().winSize().height/2);
		addChild(sp);
		
	    CCLabel titleName=CCLabel.makeLabel("More", "Arial", 24);
	    titleName.setColor(ccColor3B.ccBLACK);
	    titleName.setPosition(CCDirector.sharedDirector().winSize().width/2, CCDirector.sharedDirector().winSize().height-30*Const.SY);
	    addChild(titleName);
	
		

		 CCSprite spriteItem1 = CCSprite.sprite("close.png");
		 CCSprite spriteItem2=CCSprite.sprite("close_press.png");
		 CCMenuItemSprite itemLabel =  CCMenuItemSprite. item(spriteItem1,spriteItem2,this,"ccsMoreClose");
		 itemLabel.setAnchorPoint(1, 1);
		 itemLabel.setPosition(CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
		  CCMenu menu = CCMenu.menu(itemLabel);
		  menu.setAnchorPoint(0, 0);
		  menu.setPosition(0, 0);
		  addChild(menu);
		 
	}
	
	
	public void ccsMoreClose(Object sender) {
	         CCDirector.sharedDirector().replaceScene(MenuLayer.getScene());		
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Touch is enabled on entering, so the layer only receives touches while it is on stage.
		setIsTouchEnabled(true);
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint uiP = CGPoint.ccp(event.getX(), event.getY());
		CGPoint glP = CCDirector.sharedDirector().convertToGL(uiP);
		checkPoint(glP);
		return true;
	}
	private void checkPoint(CGPoint glP) {
		// Icons do not overlap, so the first bounding box that contains the point decides the
		// action.
		for(int i=0;i<iconCount;i++){
			CCSprite sp = sprites.get(i);
			CGRect rect = sp.getBoundingBox();
			if(CGRect.containsPoint(rect, glP)){
				int touchId = sp.getTag();
				toDoTouch(touchId);
				break;
			}
		}
	}
	private void toDoTouch(int touchId) {
		// No icon has tag 0; any tag above 5 falls through to the default package.
		if(touchId==0)return;
		String url = "market://details?id=";
		switch (touchId) {

		case 1:
			url+="com.obdera.talkingonetouchdrawing";
			break;
		case 2:
			url+="com.teddy.bear.adam";
			break;	
		case 3:
			url+="com.obdera.game.memory";
			break;	
		case 4:
			url+="com.obdera.talkingsudoku";
			break;	
		case 5:
			url+="com.gamekids.tetris";
			break;	
			
		default:
			url += "com.obdera.talkingsudoku";
			break;
		}
		// The intent is started only if the director still has an activity; startActivity throws
		// when nothing can handle the URI.
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if(CCDirector.sharedDirector().getActivity()!=null){
			try{
				CCDirector.sharedDirector().getActivity().startActivity(it);
			}catch(Exception e){
				// Toast has to be created on a looper thread, so it is posted to the UI thread
				// rather than shown from the touch callback.
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(CCDirector.sharedDirector().getActivity(), "You do not have install the app market", Toast.LENGTH_LONG).show();			
					}
				});
			}
		}
	}


	/**
	 * Returns a fresh scene each time, tagged TAGMORE, holding a new layer.
	 */
	public static CCScene getScene() {
		CCScene scene = CCScene.node();
    	scene.addChild(new GameMoreLayer());
    	scene.setTag(Const.TAGMORE);
    	return scene;
	}

}
