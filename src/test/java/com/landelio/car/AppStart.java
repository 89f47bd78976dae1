package com.landelio.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.landelio.car.activity.LoginActivity;

import org.junit.Test;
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
		Activity login = open(LoginActivity.class, null);
		show(login, "start.png");
		String account = System.getProperty("login");
		if (account == null || !account.contains(":"))
			return;
		set(login, R.id.et_account, account.split(":")[0]);
		set(login, R.id.et_password, account.split(":")[1]);
		click(login, R.id.bt_login);
		waitFor(() -> login.isFinishing() || nextActivity(login) != null);
		Intent next = nextActivity(login);
		if (next == null) {
			System.out.println("login refused: " + toast());
			return;
		}
		Activity main = open(next);
		for (int i = 0; i < 300; i++) { // lets the screen's first requests come back
			idle();
			Thread.sleep(10);
		}
		show(main, "start-2.png");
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
