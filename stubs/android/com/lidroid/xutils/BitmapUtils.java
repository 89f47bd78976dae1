// Stand-in for xUtils 2 BitmapUtils (not served by any registry): loads an http(s) URL or a local file path on a background
// thread and sets the picture on the view on the main thread (no cache).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	/** The last uri asked for each view, so that a late load does not overwrite a newer one (list rows are reused). */
	private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public BitmapUtils(Context context) {
	}

	public void display(ImageView view, String uri) {
		if (view == null || uri == null) {
			return;
		}
		wanted.put(view, uri);
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			Bitmap bitmap = null;
			try {
				if (uri.startsWith("http://") || uri.startsWith("https://")) {
					InputStream in = new URL(uri).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} else {
					bitmap = BitmapFactory.decodeFile(uri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Bitmap result = bitmap;
			main.post(() -> {
				if (result != null && uri.equals(wanted.get(view))) {
					view.setImageBitmap(result);
				}
			});
		}).start();
	}
}
