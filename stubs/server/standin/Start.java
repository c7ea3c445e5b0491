// The app's host here: starts the stand-ins (song server, set-top box, venue web service on
// port 8090 and recording PC, both serving target/recordings), then starts the app
// under Robolectric from the manifest's launcher intent, as a phone's launcher would, follows the
// screens it opens, saves a picture of the last one to target/screen.png and prints its texts.
// Run it with: mvn test -Dtest=Start
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.pelmezo.kkphone.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		SongServer server = SongServer.start(new File("stubs/catalog.txt"));
		SetTopBox box = SetTopBox.start("127.0.0.2", 20005, 20013, 20029);
		VenueWeb web = VenueWeb.start(8090, new File("target/recordings"));
		RecordingPc pc = RecordingPc.start(new File("target/recordings"));
		Context app = RuntimeEnvironment.getApplication();
		Host.boot();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Host.launch(intent);
		for (int i = 0; i < 200; i++) {
			Host.idle(50);
			Thread.sleep(10);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null)
				screen = Host.launch(next);
		}
		View root = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(picture));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName() + ", picture: target/screen.png");
		printTexts(root);
		pc.close();
		web.stop();
		box.close();
		server.stop();
	}

	private static void printTexts(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect()))
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
