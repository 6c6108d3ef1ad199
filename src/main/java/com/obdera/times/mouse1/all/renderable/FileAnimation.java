/*
 * Frame animation: holds one asset path per texture and steps to the next path once at least
 * frameskipdelay milliseconds have built up across update calls, playing any sound keyed to the
 * frame being left. At the last frame it wraps to frame 0 when isRepeat is set. Otherwise it
 * stops, hides itself, asks MainActivity to start recording and resumes the surface view's game
 * thread.
 */
package com.obdera.times.mouse1.all.renderable;

import android.content.Context;

import com.obdera.times.mouse1.all.main.MainActivity;
import com.obdera.times.mouse1.all.main.MySurfaceView;
import com.obdera.times.mouse1.all.sound.SFXManager;
import com.obdera.times.mouse1.all.texture.Texture;

import java.util.ArrayList;
import java.util.TreeMap;

public class FileAnimation extends FileSprite {

    private ArrayList<String> imagelist = new ArrayList<>(); //储存图片路径的列表
    /**
     * Keys are frame indices as strings; the sound for "3" plays as frame 3 advances to frame 4.
     */
    public TreeMap<String, String> soundlist = new TreeMap<>();//储存声音路径的集合
    public int currentFrameCounter = 0; //帧计数
    public boolean isStarted = true;
    public boolean isRepeat = false;
    private int frameskipdelay;
    private long pasteTime = 0;
    /**
     * The constructor does not set this; it must be assigned before nextFrame passes a frame that
     * has a sound.
     */
    public SFXManager sfx;
    MySurfaceView mSurfaceView;

    private long lastTime;


    /**
     * Static, so it is shared by every instance and holds the frame of whichever animation stepped
     * last.
     */
    public static int mCurrent;  //当前帧序号
    private MainActivity mActivity;

    public FileAnimation(Context context,
                         Texture[] tex,
                         int genX, int genY, int frameSkipDelay,
                         MySurfaceView surface) {
        super(context, tex[0], genX, genY);

        // The context must be a MainActivity, or this cast throws.
        this.mActivity = (MainActivity) context;
        this.frameskipdelay = frameSkipDelay;
        this.mSurfaceView = surface;

        // Each texture is wrapped in a FileSprite only to read its path; tex must hold at least
        // one texture.
        for (Texture aTex : tex) {
            FileSprite temp = new FileSprite(context, aTex, genX, genY);
            imagelist.add(temp.sprite);
        }
        this.sprite = imagelist.get(0);
        lastTime = System.currentTimeMillis();

    }

    public void recycle() {
        super.recycle();
    }


    public void update() {

        super.update();

        if (isStarted) {

            long currentTime = System.currentTimeMillis();
            // How much time has passed since last update?
            long elapsedTime = currentTime - lastTime;
            lastTime = currentTime; // Save time for next update

            // With a 100 ms delay and updates every 30 ms, the total reaches 30, 60, 90, then 120
            // and the frame advances; the extra 20 ms is dropped by the reset.
            pasteTime += elapsedTime;

            if (pasteTime >= frameskipdelay) {

                pasteTime = 0;
                nextFrame();
            }
        }
    }

    public void setRepeat() {
        this.isRepeat = true;
    }

    public void nextFrame() {
        //每次前进一帧，到达图片列表末尾时 counter 归零
        if (currentFrameCounter < imagelist.size() - 1) {
            String sound = soundlist.get(String.valueOf(currentFrameCounter));

            if ((sound != null) && (sound.length() > 0)) {
                sfx.play(sound);
            }
            currentFrameCounter++;
            this.sprite = imagelist.get(currentFrameCounter);
        } else {
            if (isRepeat)    //如果循环播放
            {
                currentFrameCounter = 0;
                this.sprite = imagelist.get(currentFrameCounter);
            } else         //不循环播放则停止
            {
                // stop also sets isFirstComing on the surface view before the activity and game
                // thread are signalled.
                currentFrameCounter = 0;
                this.sprite = imagelist.get(currentFrameCounter);
                stop();
                mActivity.startRecord();  //开始录音

                mSurfaceView.gThread.setResume();//继续运动
                mSurfaceView.gThread.isIdle = false;//取消运动停顿状态

            }
        }
        mCurrent = currentFrameCounter;
    }

    /**
     * Resetting lastTime keeps time spent stopped out of the elapsed total.
     */
    public void start() {
        isVisible = true;
        isStarted = true;
        lastTime = System.currentTimeMillis();
    }

    public void stop() {
        mSurfaceView.isFirstComing = true;
        isVisible = false;
        isStarted = false;
        currentFrameCounter = 0;
    }
}
