/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): a plain view
 * takes the place of the game's GL view as the content.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
	}
}
