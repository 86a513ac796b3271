package com.dalsavia.app.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;

import org.json.JSONObject;

/**
 * Photos of a TPS vote form for the vote record of the "suara" extra (id_suara; "title" names the
 * screen): take one with CameraSurface or pick one from the gallery, then send it with
 * suara_api upload_foto. Each sent photo is counted on screen.
 */
public class UploadPhotoActivity extends AppCompatActivity {
    String idSuara = "", title = "Kirim Photo";
    Bitmap bitmapImage;
    ImageView imgPhoto;
    TextView info;
    int totalUpload = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            String t = getIntent().getExtras().getString("title");
            if (t != null) title = t;
            idSuara = getIntent().getExtras().getString("suara");
        } catch (Exception e) {
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("" + title);

        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        info = (TextView) findViewById(R.id.info);
        info.setText("Photo terkirim: 0");
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(UploadPhotoActivity.this, CameraSurface.class), MemberActivity.TAKE_PHOTO);
            }
        });
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Pilih File"), MemberActivity.SELECT_FILE);
            }
        });
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmapImage == null) {
                    Utils.toast(UploadPhotoActivity.this, "Ambil photo terlebih dahulu...");
                } else {
                    new UploadFotoAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == MemberActivity.TAKE_PHOTO && resultCode == RESULT_OK) {
                String filename = SharedPref.getDoaHarihariPref(this);
                if (filename.length() > 5) {
                    SharedPref.saveDoaHarihariPref(this, "");
                    File f = new File(Environment.getExternalStorageDirectory() + "/" + filename);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
                    int scale = 1;
                    while (opts.outWidth / scale / 2 >= 700 && opts.outHeight / scale / 2 >= 700) scale *= 2;
                    opts = new BitmapFactory.Options();
                    opts.inSampleSize = scale;
                    bitmapImage = BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
                }
            } else if (requestCode == MemberActivity.SELECT_FILE && resultCode == RESULT_OK) {
                BitmapFactory.Options gOpts = new BitmapFactory.Options();
                gOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()), null, gOpts);
                int gScale = 1;
                while (gOpts.outWidth / gScale / 2 >= 700 && gOpts.outHeight / gScale / 2 >= 700) gScale *= 2;
                gOpts = new BitmapFactory.Options();
                gOpts.inSampleSize = gScale;
                bitmapImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()), null, gOpts);
            }
            if (bitmapImage != null) imgPhoto.setImageBitmap(bitmapImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class UploadFotoAsync extends AsyncTask<Void, Void, Void> {
        KProgressHUD hud;
        boolean success = false;
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hud = Utils.createProgressHUD(UploadPhotoActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                SystemClock.sleep(50);
                JSONObject data = new JSONObject();
                data.accumulate("is", "" + idSuara);
                data.accumulate("it", "");
                data.accumulate("hp", "" + Utils.getMember(UploadPhotoActivity.this).getNo_hp());
                data.accumulate("filename", "SU_" + Utils.getUniqueImageFilenameDownloaded());
                data.accumulate("image", Utils.encodeToBase64(bitmapImage, Bitmap.CompressFormat.JPEG, 98));
                String uri = "https://backend.example/api/suara_api.php?action=upload_foto";
                Utils.log("uri: " + uri);
                JSONObject json = new JSONObject(PushServer.post(uri, data.toString()));
                defMessage = json.getString("message");
                success = "200".equals(json.getString("code"));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();
                if (success) {
                    totalUpload++;
                    info.setText("Photo terkirim: " + totalUpload);
                    bitmapImage = null;
                    imgPhoto.setImageResource(R.drawable.ic_no_image);
                    Utils.showDialog(UploadPhotoActivity.this, "Informasi", "Photo berhasil dikirim...", 0);
                } else {
                    Utils.showDialog(UploadPhotoActivity.this, "Ada kesalahan", "" + Html.fromHtml(defMessage), 1);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
