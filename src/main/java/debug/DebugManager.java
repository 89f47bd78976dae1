/*
 * Creates one shared instance on first call under the class lock; later calls return that same
 * object.
 */
package debug;

import android.content.Context;

/**
 * 调试管理：应用启动时初始化一次，发布版不做任何事
 */
public class DebugManager {

	private static DebugManager instance;

	private DebugManager() {
	}

	public static synchronized DebugManager getInstance(Context context) {
		if (instance == null) {
			instance = new DebugManager();
		}
		return instance;
	}

}
