/*
 * Runs one level of a drag-the-pieces picture puzzle. The level file supplies the pieces (tag 1),
 * which are scattered into free grid slots and remember their level-file position as
 * originPosition. A piece the user drags snaps home once it is within ABSORBDISTANCE on both axes,
 * and when none are left win() fades the picture and reveals the word and sound. The arrow menu is
 * hidden on the first touch and shown again on win. Level changes update Const.levelIndex and set
 * flag, so that onExit can release the textures of the level being left.
 */
package com.obdera.picture;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.levelhelper.LevelHelperLoader;
import org.cocos2d.levelhelper.nodes.LHSprite;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameMainLayer extends CCLayer{
	/**
	 * The loader adds the level's objects to this layer; allParts holds pieces not yet placed, and
	 * reach holds pieces already snapped home.
	 */
	LevelHelperLoader loader;
	ArrayList<LHSprite> allParts;
	ArrayList<LHSprite> reach;
    CCMenu menu;
    CCSprite word;
    /**
     * Highest z order among the pieces; it is raised on each pickup so the grabbed piece draws
     * above all the others.
     */
    int maxPartZ;
    /**
     * Outline or picture sprite (tag 3 or tag 2, chosen by setting[0]) that fades out on win.
     */
    LHSprite part;
    LHSprite partNoline;
    CGPoint[] pos;
   private boolean isBegan=false;
   private boolean isWin=false;
     /**
      * 0 means the scene was left without using the arrows, 1 means the previous level was chosen,
      * and 2 means the next one; onExit reads it to find the level just played.
      */
     int flag=0;
	public GameMainLayer(){
		initLayer();
		this.setIsTouchEnabled(true);
          flag=0;	
		isBegan=false;
		isWin=false;
	    // The buttons are built on the first scheduler tick rather than in the constructor.
	    this.schedule("ccsinitButton");
	}
	public void ccsinitButton(float t){
		  // Unscheduling first makes this one-shot, so only one menu is ever added.
		  this.unschedule("ccsinitButton");
		  CCMenuItemSprite spriteItem1 =CCMenuItemSprite. item(CCSprite.sprite("left1.png",true),CCSprite.sprite("left2.png",true),this,"ccslastLevel");
	      CCMenuItemSprite spriteItem2 =CCMenuItemSprite. item( CCSprite.sprite("right1.png",true), CCSprite.sprite("right2.png",true),this,"ccsnextLevel");
		  menu=CCMenu.menu(spriteItem1,spriteItem2);
		  menu.setPosition(0, 0);
		  this.addChild(menu,100);
		  spriteItem1.setAnchorPoint(0, 1);
		  spriteItem2.setAnchorPoint(1, 1);
		  // Anchored at the top corners with a 5-unit inset, in 480x320 design coordinates.
		  spriteItem1.setPosition(5, 320-5);
		  spriteItem2.setPosition(480-5, 320-5);
		  spriteItem1.setScaleX(Const.circleX);
		  spriteItem1.setScaleY(Const.circleY);
		  
		  spriteItem2.setScaleX(Const.circleX);
		  spriteItem2.setScaleY(Const.circleY);
		  
		
		  
	}
	
	/**
	 * Fills list with length*2 free slots in two columns. x = (i/length+1)*65 gives columns at 65
	 * and 130. y = ((i%length+1)*2-1)*32 gives rows 32, 96, 160, 224 for length 4 (shifted to
	 * 52…244 by the +20), and adds 288 for length 5.
	 */
	private void initArray(int length){
		list.clear();
		pos=new CGPoint[length*2];
		for(int i=0;i<pos.length;i++){
			 pos[i]=CGPoint.ccp((i/length+1)*65, ((i%length+1)*2-1)*32);
			  if(length==4)
				  pos[i].y+=20;
			  list.add(pos[i]);
		}		
	}
	/**
	 * Offset of the level picture from the screen centre, with zero for an unknown level; for
	 * level 0 on a 480x320 window, 240,160 becomes 362,158.
	 */
	private CGPoint getOffset(int level){
		CGPoint point=CGPoint.zero();
		switch (level) {
		case 0:
			point.set(122,-2);
			break;
		case 1:
			point.set(97, -6);
			break;
		case 2:
			point.set(112, -16);
			break;
		case 3:
			point.set(109, -8);
			break;
		case 4:
			point.set(103, -15);
			break;
		case 5:
			point.set(103, -21);
			break;
		case 6:
			point.set(97, -10);
			break;
		case 7:
			point.set(95, 3);
			break;
		default:
			break;
		}
		return point;
	}
	void initLayer(){
		CCSprite bgM=CCSprite.sprite("mainbg.jpg");
		bgM.setPosition(CCDirector.sharedDirector().winSize().width/2, CCDirector.sharedDirector().winSize().height/2);
		this.addChild(bgM);
		CCSprite bg=CCSprite.sprite(Const.bgPicture[Const.levelIndex],true); 
	    bg.setPosition(CGPoint.ccpAdd(bgM.getPosition(), getOffset(Const.levelIndex))); 
		this.addChild(bg);
	    loader=new LevelHelperLoader();			
		loader.load(Const.levels[Const.levelIndex]);
		// After this, the pieces are children of this layer with their level-file positions, which
		// replaceParts records before moving them.
		loader.addObjectsToWorld(null,this);
	    reach=new ArrayList<LHSprite>();
	    allParts=loader.spritesWithTag(1);		
	    word=CCSprite.sprite(Const.word[Const.levelIndex],true);
	    word.setAnchorPoint(0, 0);
	    word.setPosition(15,15);
	    this.addChild(word);
	    word.setVisible(false);
	    // Each level file must contain at least one sprite with tag 2 and one with tag 3, or
	    // get(0) throws; the one not chosen is hidden.
	    if(Const.setting[0]){
	         part=loader.spritesWithTag(3).get(0);	        
	        loader.spritesWithTag(2).get(0).setVisible(false);
	        }
	    else{
	         part=loader.spritesWithTag(2).get(0);
	       loader.spritesWithTag(3).get(0).setVisible(false);
	        }      	    
	    
	    // At most 8 pieces get 8 slots and more get 10. With over 10 pieces, replaceParts would
	    // call nextInt(0), which throws IllegalArgumentException.
	    if(allParts.size()<=8){
		  initArray(4);
	    }else{
	       initArray(5);
	    }
	    this.replaceParts();
	    
	}
	
	void replaceParts(){
		String posText="";
		for(LHSprite l:allParts){
			// The position must be saved before setPosition moves the piece, since isReachOrigin
			// and partReachOrigin depend on it.
			l.originPosition=l.getPosition();
	        posText+=l.originPosition.x;
	        posText+=",";
	        posText+=l.originPosition.y;
	        posText+=";";
			// Each piece takes a random slot that is then removed, so no two pieces share a slot.
			int index = rd.nextInt(list.size());
			l.setPosition(list.get(index));
			list.remove(index);
			check(l);
			if(maxPartZ<l.getZOrder()){
				  maxPartZ=l.getZOrder();
			  }
		}		
	}

	/**
	 * Keeps the piece's full height inside a 10-unit margin of the 320-high design area; for a
	 * piece 80 high at y = 288, 288+40 > 310, so y becomes 270.
	 */
	private void check(LHSprite l) {
		float half=l.getBoundingBox().size.height/2;
		if(l.getPosition().y+half>320-10){
		    l.setPosition(l.getPosition().x,(320-10-half));
		}else if(l.getPosition().y-half<10){
			l.setPosition(l.getPosition().x, 10+half);
		}
	}
	/**
	 * Drag clamp: keeps the whole bounding box inside 480x320 with no margin, and returns a new
	 * point without moving the piece.
	 */
	private CGPoint check(LHSprite l, float x, float y){
		float x1=x;
		float y1=y;
		float halfy=l.getBoundingBox().size.height/2;
		float halfx=l.getBoundingBox().size.width/2;
		if(y+halfy>320){
		    y1=320-halfy;
		}else if(y-halfy<0){
			y1=halfy;
		}
		if(x+halfx>480){
			x1=480-halfx;
		}else if(x-halfx<0){
			x1=halfx;
		}		
		return CGPoint.ccp(x1, y1);
	}
	
	
	
   public void win(){
	   for(LHSprite l:reach){
		   l.runAction(CCFadeOut.action(1));
	   }
	   if(Const.setting[1]){
	        // Picks one of twelve consecutive effect ids starting at SoundManager.correct1.
	        int index=rd.nextInt(12)+SoundManager.correct1;
	        SoundManager.sharedSoundManager().playEffect(index);
	    }
	   // ccsplayWord runs only after the one-second fade ends; isWin then makes later touches play
	   // only the animal sound.
	   part.runAction(CCSequence.actions(CCFadeOut.action(1),CCCallFunc.action(this, "ccsplayWord")));
	   menu.setIsTouchEnabled(true);
	   menu.setVisible(true);
	   isWin=true;
   }
		
	 /**
	  * Wraps from the last level to 0. flag = 2 tells onExit that the level being left is
	  * levelIndex-1.
	  */
	 public void ccsnextLevel(Object sender){
		
      Const.levelIndex++;
    	if(Const.levelIndex>=Const.levels.length){
    		Const.levelIndex=0;
    	}
    	
		flag=2;
    	CCDirector.sharedDirector().replaceScene(GameScene.getScene());
      }
	
	
	      
		public void ccslastLevel(Object sender){
			
		Const.levelIndex--;
			if(Const.levelIndex<0){
				Const.levelIndex=Const.levels.length-1;
			}
			
		flag=1;	
			CCDirector.sharedDirector().replaceScene(GameScene.getScene());
	     }   
	
	
	
	
	
	
    /**
     * Square test, not circular: with ABSORBDISTANCE 16, an offset of (15, 15) still counts as
     * reached.
     */
    public boolean isReachOrigin(LHSprite part){
    	return Math.abs(part.getPosition().x-part.originPosition.x)
    			<=Const.ABSORBDISTANCE&&Math.abs(part.getPosition().y-part.originPosition.y)
    			<=Const.ABSORBDISTANCE;
    }
    
    /**
     * Moves the piece from allParts to reach and places it exactly on its origin, and calls win
     * when it was the last one.
     */
    public void partReachOrigin(LHSprite part){
        SoundManager.sharedSoundManager().playEffect(SoundManager.click);
		if(Const.setting[5])
			Const.VIBRATOR.vibrate(50);
	    allParts.remove(part);
	    reach.add(part);		    	 
	    part.setPosition(part.originPosition);
	    if(allParts.size()==0){
	    	win();
	    	
	    }
	
    }
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		// Runs once per layer: the first touch anywhere hides and disables the level arrows until
		// win shows them again.
		if(!isBegan&&menu!=null){
			isBegan=true;
			menu.setIsTouchEnabled(false);
			menu.setVisible(false);
			}
		if(!isWin){
		CGPoint touch=CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
		// Hit-tests in list order and takes the first match, which is not necessarily the piece
		// drawn on top.
		for(LHSprite l:allParts){
			  if(CGRect.containsPoint(l.getBoundingBox(), touch)){
				  currentPart=l;
				  this.maxPartZ++;
				  this.reorderChild(l, maxPartZ);
				  // The grab offset is kept so the piece moves with the finger instead of jumping
				  // its centre under it.
				  touchX=touch.x-l.getPosition().x;
				  touchY=touch.y-l.getPosition().y;	
				 
				  if(Const.setting[4])
				     Const.VIBRATOR.vibrate(50);		
						  
				  break;
			  }
		  }	
		return super.ccTouchesBegan(event);
		}else {
			if(Const.setting[2])
		 SoundManager.sharedSoundManager().playEffect(SoundManager.animal[Const.levelIndex]);
		  }
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event){
		CGPoint touch=CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
		if(currentPart!=null){
			 // Subtracting the grab offset, clamping, and then testing the snap; clearing
			 // currentPart after a snap ends the drag, so a placed piece is never moved again.
			 float x=touch.x-touchX;
			  float y=touch.y-touchY;
			  CGPoint pos=check(currentPart, x, y);
			  currentPart.setPosition(pos);
			  if(isReachOrigin(currentPart)){
				  partReachOrigin(currentPart);
				  currentPart=null;
			  }
		}
		return super.ccTouchesMoved(event);
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		if(currentPart!=null)
			currentPart=null;
		return super.ccTouchesEnded(event);
		
	}
	/**
	 * Free grid slots that initArray fills and replaceParts consumes; currentPart is the piece
	 * being dragged, or null, and touchX/touchY are its grab offset.
	 */
	ArrayList<CGPoint> list=new ArrayList<CGPoint>();
	LHSprite currentPart;
	float touchX;
	float touchY;
	Random rd=new Random();

	
	
	/**
	 * Callback at the end of the win fade; settings 3 and 2 control the word and the sound
	 * independently.
	 */
	public void ccsplayWord(){
		if(Const.setting[3])
		    word.setVisible(true);
		if(Const.setting[2])
	       SoundManager.sharedSoundManager().playEffect(SoundManager.animal[Const.levelIndex]);
	}
	
	
	
	
	@Override
	public void onExit(){
		super.onExit();
		part.stopAllActions();
		// Level navigation changes levelIndex before this runs, so flag undoes that step. For
		// example, "next" from level 7 sets the index to 0, and case 2 gives -1, which wraps to 7,
		// the level just left, whose textures are then released.
		int temp=Const.levelIndex;   
		switch(flag){
		case 0:
			temp=Const.levelIndex;
	   	    break;
		case 1:
	   		temp=Const.levelIndex+1;
	   		if(temp==Const.levels.length)
	   			temp=0;
	   		break;
		case 2:
			temp=Const.levelIndex-1;
	   		if(temp<0)
	   			temp=Const.levels.length-1;      	     
	   	 break;
		}
		      CCTextureCache.sharedTextureCache().releaseTexture(Const.bgPicture[temp]);
		      CCTextureCache.sharedTextureCache().releaseTexture(Const.spritePicture[temp]); 
	}   
  	

}
