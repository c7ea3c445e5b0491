package com.pelmezo.kkphone.activity;

import org.junit.After;

/** Stops the stand-ins that a test class started; each class runs in its own JVM. */
public abstract class WithStandIns {
	@After
	public void stopStandIns() {
		if (RoomTest.box != null)
			RoomTest.box.close();
		if (ConnectTest.server != null)
			ConnectTest.server.stop();
	}
}
