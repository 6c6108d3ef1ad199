/*
 * Shared static state for the picture puzzle: level asset tables indexed by levelIndex, scale
 * factors, snap and edge distances derived from the window size, on/off settings flags, and a
 * broadcast helper. The static initializers call CCDirector.sharedDirector(), and msg reads a
 * string resource through its activity, so the class must first be used only after the director
 * has a window size and an attached activity; otherwise the getActivity() dereference throws
 * during class initialization.
 */
package com.obdera.picture;

import android.content.Intent;
import android.os.Vibrator;

import com.obdera.times.mouse1.all.R;
import com.obdera.times.mouse1.all.main.MainActivity;

import org.cocos2d.nodes.CCDirector;

public class Const {
		/**
		 * Dereferenced without a check by GameMainLayer whenever setting[4] or setting[5] is true,
		 * so it must be assigned before either flag is turned on.
		 */
		public static Vibrator VIBRATOR;
	    /**
	     * Scale factors that GameMoreLayer multiplies into its icon offsets; both stay 1 unless
	     * other code assigns them.
	     */
	    public static float SX=1;
	    public static float SY=1;
	     public static float standardW=480;
	     public static float standardH=320;
	     public static float nowW=800;
	     public static float nowH=480;
	     /**
	      * With the default sizes circleX = (480/800)*(800/480) = 1 and circleY =
	      * (320/480)*(800/480) ≈ 1.11; GameMainLayer scales its arrow buttons by these.
	      */
	     public static float circleX=(standardW/nowW)*(nowW/standardW);
	     public static float circleY=(standardH/nowH)*(nowW/standardW);
	     
	     public static final String ACTION_AD_CONTROL = "com.timel.game.picture.ads";	
	   
	         
	    /**
	     * Tags set on the scenes so the scene on screen can be identified: GameMoreLayer uses
	     * TAGMORE and GameScene uses TAGGAME.
	     */
	    public static final int TAGMENU=100;
	    public static final int TAGMORE=101;
	    public static final int TAGGAME=102;
	    /**
	     * Built once, when the class is first used, from the app name resource, so it needs the
	     * director's activity to be non-null at that moment.
	     */
	    public static String msg="The app of "+CCDirector.sharedDirector().getActivity().getString(R.string.app_name)+
	    				" is an application that repeats everything you say with a funny voice. You can also let him do all kinds of games. "
	    				+"Therefore I highly recommend it to you, sincerely hope you will love it. https://play.google.com/store/apps/details?id="+MainActivity.class.getPackage().getName();
	    /**
	     * Current level and index into every per-level array below; GameMainLayer wraps it into
	     * 0..levels.length-1 when the player moves between levels.
	     */
	    public static int levelIndex=0;
	    /**
	     * Parallel tables of eight entries each: levels, bgPicture, word and spritePicture must
	     * stay the same length and order, because each is indexed by levelIndex and the
	     * wrap-around uses levels.length.
	     */
	    public static final String[] levels={
				"levellion.plhs", "levelZebra.plhs","whale.plhs","cake.plhs",
				"house.plhs","car.plhs","elephant.plhs","moon.plhs"
				
	    };
	    public static final String[] bgPicture={
				"lion.png","zebra.png","whale.png","cake.png",
				"house.png","car.png","elephant.png","moon.png"
	    };
	    
	    public static final String[] word={
				"lion_w.png","zebra_w.png","whale_w.png","cake_w.png",
				"house_w.png","car_w.png","elephant_w.png","moon_w.png"
	    }; 
	    
	    public static final String[] spritePicture={
				"lionSprite.png","zebraSprite.png","whaleSprite.png","cakeSprite.png",
				"houseSprite.png","carSprite.png","elephantSprite.png","moonSprite.png"
	    };
	    
	    public static final String[] pos={
				
				    "393.5,119.75;352.5,103.75;375.5,58.75;326.5,54.75;408.5,220.75;370.5,165.75;327.5,234.75;391.5,232.75;306.5,210.75;",
				   "269.5,144.75;346.5,85.75;247.5,249.75;310.5,232.75;329.5,172.75;443.5,93.75;408.5,97.75;366.5,144.75;",
				   "359.5,104.75;417.5,92.75;392.5,200.75;430.5,145.75;319.5,102.75;264.5,94.75;279.5,162.75;",
				   "369.5,193.75;306.5,205.75;438.5,91.75;347.5,247.75;310.5,89.75;427.5,197.75;332.5,160.75;392.5,75.75;",
			    "274.5,163.75;259.5,77.75;329.5,207.75;303.5,124.75;376.5,249.75;354.5,156.75;423.5,183.75;418.5,238.75;"
				 
				    };
	    
	     
	  
	  
		/**
		 * Ratio of the real window to the 480x320 design size; for example an 800x480 window gives
		 * scaleX ≈ 1.67 and scaleY = 1.5.
		 */
		public static float scaleX=CCDirector.sharedDirector().winSize().width/480,scaleY=CCDirector.sharedDirector().winSize().height/320;
		public static float LEFTPARTBOUNDARYX =CCDirector.sharedDirector().winSize().width/10;
		public static float RIGHTPARTBOUNDARYX =CCDirector.sharedDirector().winSize().width/3;
		public static float HEADPARTBOUNDARYY =CCDirector.sharedDirector().winSize().height*9/10;
		public static float BOTTOMPARTBOUNDARYY =CCDirector.sharedDirector().winSize().height/10;
		/**
		 * Largest per-axis distance at which a dragged piece snaps home; 320/25 = 12.8 for a
		 * 320-high window until initData changes it.
		 */
		public static float ABSORBDISTANCE =CCDirector.sharedDirector().winSize().height/25;
		
		/**
		 * Six flags, all false by default. GameMainLayer reads them as: 0 picks the tag-3 outline
		 * over tag 2, 1 win sound, 2 animal sound, 3 show the word, 4 vibrate on pickup, 5 vibrate
		 * on snap.
		 */
		public static boolean[] setting=new boolean[6]; 
	     
	    
	   /**
	    * Recomputes the window-based values with different fractions from the initializers. For a
	    * 480x320 window the head boundary moves from 288 to about 266.7, the bottom boundary from
	    * 32 to about 53.3, and the snap distance from 12.8 to 16.
	    */
	   public static void initData(){
			scaleX=CCDirector.sharedDirector().winSize().width/480;
			scaleY=CCDirector.sharedDirector().winSize().height/320;
			LEFTPARTBOUNDARYX =CCDirector.sharedDirector().winSize().width/10;
			RIGHTPARTBOUNDARYX =CCDirector.sharedDirector().winSize().width/3;
			HEADPARTBOUNDARYY =CCDirector.sharedDirector().winSize().height*5/6;
			BOTTOMPARTBOUNDARYY =CCDirector.sharedDirector().winSize().height/6;
			ABSORBDISTANCE =CCDirector.sharedDirector().winSize().height/20;
		}
	
	   /**
	    * The extra is the string "1" or "0", not a boolean, so a receiver registered for
	    * ACTION_AD_CONTROL has to read it as a string.
	    */
	   public static void setAds(boolean isShow){
		  	Intent mIntent = new Intent(ACTION_AD_CONTROL);
			if(isShow)
				mIntent.putExtra("isShow", "1");
			else
				mIntent.putExtra("isShow", "0");
			CCDirector.sharedDirector().getActivity().sendBroadcast(mIntent);
		}
}
