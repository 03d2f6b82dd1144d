// Stand-in for the Cocos2d-x engine's activity: the engine and the game scenes are native code that is
// not in this project, so this only shows an empty Cocos2dxGLSurfaceView.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
