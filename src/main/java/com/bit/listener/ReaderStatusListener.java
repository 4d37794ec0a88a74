package com.bit.listener;

/**
 * Told when the reader's link comes up or goes down.
 */
public interface ReaderStatusListener {
	public void readerConnectted();
	public void readerDisconnected();
}
