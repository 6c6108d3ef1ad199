/*
 * Java side of the native voice processor from the soundtouch library: the setters configure a
 * native instance tied to mNativeContext. process pushes a buffer in and then asks for the same
 * number of samples back into the same array.
 */
package com.dalvedor;

public class STInterface {
	public long mNativeContext = 0L;             // accessed by native methods

	static {
		// A load failure only prints a warning; each native method then throws
		// UnsatisfiedLinkError when called.
		try {
			System.loadLibrary("soundtouch");
		} catch (UnsatisfiedLinkError e) {
			System.err.println("WARNING: Could not load library soundtouch!");

		}
	}

	//传入数据（short数组）和长度
	public  void process(short[] sampleBuffer, int nSamples)
	{

		short sample0 =  sampleBuffer[0];
		// Input and output share one array, so the caller's data is replaced by the processed
		// samples.
		putSamples(sampleBuffer,nSamples);//写进队列
		receiveSamples(sampleBuffer,nSamples);//读取出来

	}

 	public  native void setChannels(int nChannels);
    public  native void setSampleRate(int nSampleRate);
    public  native void putSamples(short[] sampleBuffer,int size);
    public  native void receiveSamples(short[] sampleBuffer,int size);


    public  native void flush();

 	public  native void setTempoChange(float rate);
    public  native void setRateChange(float tempo);
    public  native void setPitchSemiTones(float pitch);
    public  native void setSettingSpeech(int newSetting);
	public  native void setSettingAAFILTER(int newSetting);
	public  native void setSettingQUICKSEEK(int newSetting);

    public native void createSoundTouch();
    public native void destroySoundTouch();
    public native int getVersion();

}
