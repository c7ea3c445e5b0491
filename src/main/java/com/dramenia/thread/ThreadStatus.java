package com.dramenia.thread;

/**
 * A thread of one failed or one sending message, or any other thread.
 */
public enum ThreadStatus {
	Other, PureFail, PureSending
}
