package com.dalsavia.app.page;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.dalsavia.app.R;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * In-app camera: a tap on capture takes a JPEG, saves it in the external-storage root and hands
 * its file name back through SharedPref doa_harihari_pref (what MemberActivity and
 * UploadPhotoActivity read), then finishes with RESULT_OK. Nothing is saved when no picture came.
 */
public class CameraSurface extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PictureCallback {
    Camera camera;
    SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_surface);
        holder = ((SurfaceView) findViewById(R.id.surface)).getHolder();
        holder.addCallback(this);
        Button capture = (Button) findViewById(R.id.capture);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    camera.takePicture(null, null, CameraSurface.this);
                } catch (Exception e) {
                    Utils.toast(CameraSurface.this, "Kamera tidak tersedia...");
                }
            }
        });
        Utils.verifyCameraPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            startPreview();
        } catch (Exception e) {
            Utils.log("camera open: " + e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
        }
        camera = null;
    }

    void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder h) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        try {
            camera.stopPreview();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        try {
            if (data != null && data.length > 0) {
                String name = "HT_" + System.currentTimeMillis() + ".jpg";
                FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" + name));
                out.write(data);
                out.close();
                SharedPref.saveDoaHarihariPref(this, name);
                setResult(RESULT_OK);
            } else {
                Utils.toast(this, "Photo gagal diambil...");
            }
        } catch (Exception e) {
            Utils.toast(this, "Photo gagal disimpan...");
        }
        finish();
    }
}
