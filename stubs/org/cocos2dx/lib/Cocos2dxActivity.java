/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not served here).
 * It only builds the view tree the game runs in: the GL view from onCreateView() inside a
 * FrameLayout set as the content view. No renderer and no native start.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(onCreateView());
        setContentView(frameLayout);
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();
}
