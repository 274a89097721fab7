package com.branoto.business.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.branoto.business.MainActivity;
import com.branoto.business.Start;
import com.branoto.business.property.UserProperty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

	@Before
	public void server() {
		Start.server();
	}

	@After
	public void stop() {
		StandInServer.stop();
	}

	@Test
	public void firstLoginOpensTheTutorialAndTheNextStartLogsInByItself() throws Exception {
		Activity tutorial = Start.login("kim", "1234");
		assertEquals(TutorialNormal.class, tutorial.getClass());
		assertEquals("kim", UserProperty.getInstance(tutorial).getUserid());

		Activity main = Start.next(Start.launch());
		assertEquals(MainActivity.class, main.getClass());
	}
}
