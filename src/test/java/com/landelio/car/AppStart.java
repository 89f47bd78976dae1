package com.landelio.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.landelio.car.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (not a test): the stub server in-process, the launcher under Robolectric, a PNG of the
 * first screen in target/start.png and its texts on the console. With -Dlogin=account:password it also
 * logs in through the form and shows the next screen (target/start-2.png).
 * Run: mvn -q test -Dtest=AppStart [-Dlogin=13800138000:123456]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idle();
		show(login, "start.png");
		String account = System.getProperty("login");
		if (account == null || !account.contains(":"))
			return;
		((EditText) login.findViewById(R.id.et_account)).setText(account.split(":")[0]);
		((EditText) login.findViewById(R.id.et_password)).setText(account.split(":")[1]);
		login.findViewById(R.id.bt_login).performClick();
		waitFor(() -> login.isFinishing() || nextActivity(login) != null);
		Intent next = nextActivity(login);
		if (next == null) {
			System.out.println("login refused: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			return;
		}
		ActivityController<? extends Activity> main = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		for (int i = 0; i < 300; i++) { // lets the screen's first requests come back
			idle();
			Thread.sleep(10);
		}
		show(main.get(), "start-2.png");
	}

	private static void show(Activity a, String png) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		File file = new File("target", png);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + a.getClass().getSimpleName() + " (" + file.getPath() + ")\n" + texts(a));
	}
}
