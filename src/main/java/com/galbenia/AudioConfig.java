/*
 * Plain mutable holder of four int values and three flags, each with a getter and setter; the
 * constructor routes every argument through its setter, so a check added to a setter also applies
 * at construction.
 */
package com.galbenia;

public class AudioConfig {
	
	private int connectType;
	private int speedLevel;
	private int algType;
	private int freq;
	private boolean needSave = true;
	private boolean saved;
	private boolean loop;
	
	/**
	 * Argument order (loop, needSave, saved, speedLevel, algType, freq, connectType) differs from
	 * field order, and the int parameters share one type, so swapped arguments still compile.
	 */
	public AudioConfig(boolean loop,boolean needSave,boolean saved,int speedLevel,int algType,int freq,int connectType) {
		setLoop(loop);
		setSaved(saved);
		setNeedSave(needSave);
		setSpeedLevel(speedLevel);
		setAlgType(algType);
		setFreq(freq);
		setConnectType(connectType);
	}
	public int getConnectType() {
		return connectType;
	}
	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}
	public int getSpeedLevel() {
		return speedLevel;
	}
	public void setSpeedLevel(int speedLevel) {
		this.speedLevel = speedLevel;
	}
	public int getAlgType() {
		return algType;
	}
	public void setAlgType(int algType) {
		this.algType = algType;
	}
	public int getFreq() {
		return freq;
	}
	public void setFreq(int freq) {
		this.freq = freq;
	}
	public boolean isNeedSave() {
		return needSave;
	}
	public void setNeedSave(boolean saveFlag) {
		this.needSave = saveFlag;
	}
	public boolean isSaved() {
		return saved;
	}
	public void setSaved(boolean saved) {
		this.saved = saved;
	}
	public boolean isLoop() {
		return loop;
	}
	public void setLoop(boolean loop) {
		this.loop = loop;
	}
}
