/*
 * Captures mono 16-bit microphone audio at 44100 Hz, keeps chunks once their peak passes a
 * loudness threshold, and after at least 500 ms of quieter chunks runs each kept chunk through the
 * native voice changer and plays it, then resumes capture. The constructor builds the recorder,
 * the streaming track and the processor, then starts a warm-up thread. ReadyRecordAndPlay stops
 * and joins any earlier worker before starting a new one, and that worker first joins the warm-up
 * thread. The volatile flags, cleared by StopRecordOrPlay, tell the worker to stop; release joins
 * both threads before freeing resources. Listener callbacks run on the worker thread.
 */
package com.dalvedor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.ArrayList;

public class RecordAndPlay {
    /**
     * The same rate is given to the recorder, the track and the processor, so played audio keeps
     * its recorded speed before voice changing.
     */
    static final int frequency = 44100;
    static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    static final int channelConfiguration_Record = AudioFormat.CHANNEL_IN_MONO;
    static final int channelConfiguration_Track = AudioFormat.CHANNEL_OUT_MONO;
    /**
     * Peak value a chunk must exceed to count as speech: a chunk peaking at 5000 is kept, one
     * peaking at 3000 is treated as silence.
     */
    int SpeakTag = 4000;
    private final Object obj = new Object();
    /**
     * isReadyRecord marks a running session and is what isRunning reports; isCanRecord ends the
     * capture loop; isCanPlay stops playback of queued chunks early. They are volatile because the
     * worker reads them while other threads write them.
     */
    volatile boolean isReadyRecord = false;
    volatile boolean isCanRecord = true;
    volatile boolean isCanPlay = true;
    AudioRecord audioRecord;
    AudioTrack audioTrack;
    /**
     * recBufSize is also the length, in shorts, of every chunk read, stored and processed.
     */
    int recBufSize, playBufSize;
    int maxSampleValue = 0;
    RPState curState;
    RPListener mListener = null;
    // 变声类
    public STInterface soundtouch;
    /**
     * A new array is assigned before every read, so chunks already held in mReadData are never
     * overwritten by later reads.
     */
    short[] bufferRead;
    initPlayThread warmUpThread;
    RecordAndPlayThread recordThread;

    /**
     * Holds the chunks of the current utterance; cleared when a worker starts and after each
     * playback.
     */
    ArrayList<short[]> mReadData = new ArrayList<short[]>(); // 读出来的数据
    private static final int[] SAMPLE_RATES = {44100, 22050, 11025, 8000};

    // 当前状态
    public enum RPState {
        R_INITIALIZING, // 录音机正在初始化
        R_READY, // 录音机初始化就绪.
        R_RECORDING, // 录音机录音
        R_ERROR, // 错误状态
        R_STOPPED, // 录音机录音结束。
        P_INITIALIZING, // 播放器正在初始化
        P_READY, // 播放器初始化就绪.
        P_RECORDING, // 录音机播放
        P_ERROR, // 错误状态
        P_STOPPED, // 播放器播放完成
    }
    public interface RPListener {
        void RP_OnStartRecord();

        void RP_OnStopRecord();

        void RP_OnStartPlay();

        void RP_OnStopPlay();

        void RP_OnError();
    }


    /**
     * Gets buffer sizes from the platform minimums, then creates the recorder, the track and the
     * voice processor.
     */
    public RecordAndPlay(RPListener _Listener) {
        mListener = _Listener;
        // obtain buffer sizes
        recBufSize = AudioRecord.getMinBufferSize(frequency,
                channelConfiguration_Record, audioEncoding);
        playBufSize = AudioTrack.getMinBufferSize(frequency,
                channelConfiguration_Track, audioEncoding);

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, // 音频源设备
                frequency, // 实时采样的频率（单位为Hz）
                channelConfiguration_Record, // 声道信息
                audioEncoding, recBufSize); // 每一个短整型采样点占用两个字节
        // On this early return audioTrack, soundtouch and warmUpThread stay null.
        if (AudioRecord.STATE_INITIALIZED != audioRecord.getState()) {
            Log.d("Error", "new AudioRecod");

            return;
        }

        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC, frequency,
                channelConfiguration_Track, audioEncoding, playBufSize,
                AudioTrack.MODE_STREAM);

        soundtouch = new STInterface();
        soundtouch.createSoundTouch();
        soundtouch.getVersion();
        // 变声初始化
        float pitch = 9.37f; // 音调变化（半音）
        float tempo = 0; // 节奏变化
        float rate = 1.35f; // 速率变化
        int nChannel = 1;
        soundtouch.setChannels(nChannel);
        soundtouch.setSampleRate(frequency);// 采样率44100
        soundtouch.setRateChange(rate);
        soundtouch.setTempoChange(tempo);
        soundtouch.setPitchSemiTones(pitch);
        soundtouch.setSettingAAFILTER(0);
        soundtouch.setSettingQUICKSEEK(0);
        soundtouch.setSettingSpeech(1);
        // The worker joins this thread before recording, so warm-up never overlaps capture.
        warmUpThread = new initPlayThread();
        warmUpThread.start();
    }

    /**
     * @Description: 预先用空数据运行几次变声处理
     */
    class initPlayThread extends Thread {
        /**
         * Runs ten process calls on zero-filled arrays of recBufSize shorts.
         */
        public void run() {
            for (int i = 0; i < 10; i++) {
                // Writes the shared bufferRead field. The record thread waits for this thread to end.
                bufferRead = new short[recBufSize];
                soundtouch.process(bufferRead, recBufSize);
            }
        }
    }

    class RecordAndPlayThread extends Thread {
        @Override
        public void run() {
            Log.i("LW", "you have get into a new thread ");
            try {
                // -1 means no loud chunk yet in this utterance; otherwise the time of the most
                // recent loud chunk.
                long dtStopSpeek = -1;
                mReadData.clear();

                if (warmUpThread != null) {
                    warmUpThread.join();
                }
                audioRecord.startRecording();
                while (isReadyRecord && isCanRecord) {
                    bufferRead = new short[recBufSize];
                    int bufferReadResult = 0;
                    try {
                        // A result of zero or less ends the loop; an exception is only logged and
                        // the chunk is still scanned.
                        bufferReadResult = audioRecord.read(bufferRead, 0,
                                recBufSize);
                        if (bufferReadResult <= 0) {
                            break;
                        }

                    } catch (Exception e) {
                        Log.e("RecordAndPlay", "Exception");
                    }

                    maxSampleValue = 0;
                    // Only even indices are scanned: with recBufSize 1024, samples 0, 2, ..., 1022
                    // are checked. Negative samples never raise the peak, since it starts at 0.
                    for (int z = 0; z < (bufferRead.length / 2); z++) { // 获取本次振幅级别
                        short curSample = bufferRead[z * 2];  // 取偶数下标的采样
                        if (curSample > maxSampleValue) {
                            maxSampleValue = curSample;
                        }
                    }

                    // 振幅低于 SpeakTag 时视为没有说话
                    if (maxSampleValue > SpeakTag) { //判断初始声音
                        Log.d("LW", "maxSampleValu" + String.format("sound:audioRecord.maxSampleValu:%d", maxSampleValue));//显示整个一段的最高声音
                        // The first loud chunk of an utterance fires RP_OnStartRecord; every loud
                        // chunk is stored and refreshes dtStopSpeek.
                        if (mReadData.size() == 0) { //放入初始数组
                            if (mListener != null) {
                                mListener.RP_OnStartRecord();
                            }
                            mReadData.add(bufferRead);
                        } else {
                            mReadData.add(bufferRead);
                        }
                        dtStopSpeek = System.currentTimeMillis();
                    } else {
                        // Quiet chunks before any speech are dropped.
                        if (dtStopSpeek != -1) {
                            // Example: last loud chunk at 1000 ms, quiet chunk at 1300 ms is kept
                            // as part of a pause; one at 1600 ms triggers playback.
                            long curTime = System.currentTimeMillis();
                            // 停顿不足 500 毫秒时继续录入
                            if (curTime - dtStopSpeek < 500) {
                                mReadData.add(bufferRead);
                                continue;
                            }
                            if (mListener != null) {
                                mListener.RP_OnStopRecord();
                            }
                            // Capture stays stopped for the whole playback and is restarted at the
                            // end of this branch.
                            audioRecord.stop();
                            if (mListener != null) {
                                mListener.RP_OnStartPlay();
                            }
                            audioTrack.play();
                            //遍历数组
                            for (int nIndex = 0; nIndex < mReadData.size() && isCanPlay; nIndex++) {
                                // Chunks play in recording order; clearing isCanPlay stops the
                                // loop before the next chunk.
                                short[] data = mReadData.get(nIndex);
                                // Every chunk is processed and written at its full length.
                                // process overwrites data in place.
                                soundtouch.process(data, data.length);// 变声
                                try {
                                    audioTrack.write(data, 0,
                                            data.length);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            audioTrack.flush();
                            audioTrack.stop();
                            // Resetting the list and dtStopSpeek makes the next loud chunk start a
                            // new utterance and fire RP_OnStartRecord again.
                            mReadData.clear();
                            dtStopSpeek = -1;
                            Log.d("audioTrack.stop()", "QZG");
                            if (mListener != null) {
                                mListener.RP_OnStopPlay();
                            }
                            audioRecord.startRecording();

                        }
                    }
                }

                // Normal exit, after the flags are cleared or a read returns zero or less.
                try {
                    audioTrack.stop();
                    audioRecord.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable t) {
                // Any Throwable, including an interrupted join, stops both devices, clears
                // isReadyRecord so isRunning reports false, and fires RP_OnError.
                try {
                    audioTrack.stop();
                    audioRecord.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(t.getMessage(), "Throwable");
                Log.i("LW", "Throw a new error" + t.getMessage());
                isReadyRecord = false;
                if (mListener != null) {
                    mListener.RP_OnError();
                }
            }
        }
    }

    /**
     * Only clears flags and does not wait; the worker notices at its next loop check, so a pending
     * read or the current chunk finishes first.
     */
    public void StopRecordOrPlay() {
        isReadyRecord = false;
        isCanRecord = false;
        isCanPlay = false;
    }

    public void ReadyRecordAndPlay() {
        // A stopped thread may still be finishing a read or playback. It is ended and waited for,
        // so only one thread at a time uses mReadData, the recorder and the track.
        StopRecordOrPlay();
        try {
            if (recordThread != null) {
                recordThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        // Flags are set only after the old worker has ended, so it cannot see them true again and
        // keep running.
        isReadyRecord = true;
        isCanRecord = true;
        isCanPlay = true;
        recordThread = new RecordAndPlayThread();
        recordThread.start();
    }

    /**
     * Stops recording and playback, waits for the threads to end, then frees the recorder, the track
     * and the native processor.
     */
    public void release() {
        StopRecordOrPlay();
        try {
            if (warmUpThread != null) {
                warmUpThread.join();
            }
            if (recordThread != null) {
                recordThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
        // audioTrack is assigned only after the recorder check passes, so the track and processor
        // are freed only when the constructor got that far.
        audioRecord.release();
        if (audioTrack != null) {
            audioTrack.release();
            soundtouch.destroySoundTouch();
        }
    }

    public RPState getCurState() {
        return curState;
    }

    /**
     * @return true 正在录音/播放
     * @Description: 获取当前状态
     */
    public boolean isRunning() {
        // True from ReadyRecordAndPlay until StopRecordOrPlay, release or a worker error.
        return isReadyRecord;
    }
}
