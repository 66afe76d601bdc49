/*
 * Registers each camera-flow activity with the shared CameraManager when created and unregisters
 * it when destroyed, so CameraManager.finishAll can close the whole flow at once.
 */
package com.veldatia.food.camera;

import android.os.Bundle;

import com.veldatia.food.SwipeBackCompatActivity;

public class CameraBaseActivity extends SwipeBackCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraManager.getInstance().removeActivity(this);
    }
}
