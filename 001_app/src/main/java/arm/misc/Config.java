/*
 * Holds two shared string settings in atomic references, filled in when the class loads.
 */
package arm.misc;

import java.util.concurrent.atomic.AtomicReference;

public class Config {

	public static final AtomicReference<String> appkey = new AtomicReference<String>();
	public static final AtomicReference<String> ver = new AtomicReference<String>();
	
	static {
		// Runs on the class's first use, before any code reads these fields.
		appkey.set("YOUR_APP_KEY");
		ver.set("193");
	}
}
