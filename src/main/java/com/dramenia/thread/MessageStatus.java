package com.dramenia.thread;

/**
 * Where a feedback message stands: not delivered, on its way, or delivered.
 */
public enum MessageStatus {
	Fail, Sending, Sent
}
