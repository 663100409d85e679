/*
 * Shows a finished image and offers sharing or deleting it. onCreate reads the image path from the
 * "fullPath" extra and decodes the internal preview.jpg into the image view; share and delete both
 * act on the full path, not the preview. Delete first asks through a yes/no dialog, and the answer
 * comes back in onAnswer.
 */
package com.belmevel.proed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

public class SavedActivity extends BaseActivity implements View.OnClickListener, YesNoObserver {
    String previewPath;
    String imagePath;
    BitmapDrawable previewDrawable;

    @Override
    public void onAnswer(boolean confirmed) {
        // Only a confirmed answer deletes the image and closes the screen; a no leaves both as
        // they are.
        if (confirmed) {
            FileStore.deleteImage(this, this.imagePath);
            this.finish();
        }

    }

    void shareImage() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // Sent as a file URI with type image/jpeg, through a chooser titled with msg_share.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.imagePath)));
        this.startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.msg_share)));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.but_delete) {
            this.deleteImage();
            this.trackButton("delete");
        } else if (id == R.id.but_share) {
            this.shareImage();
            this.trackButton("share");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_saved);
        // getExtras returns null for an Intent without extras, so the launching Intent has to
        // carry the fullPath extra.
        this.imagePath = this.getIntent().getExtras().getString("fullPath");
        this.previewPath = FileUtil.internalFilePath(this, "preview.jpg");
        Button shareButton = (Button) this.findViewById(R.id.but_share);
        Button deleteButton = (Button) this.findViewById(R.id.but_delete);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        Bitmap bitmap = BitmapFactory.decodeFile(this.previewPath);
        this.previewDrawable = new BitmapDrawable(this.getResources(), bitmap);
        ((ImageView) this.findViewById(R.id.image)).setImageDrawable(this.previewDrawable);
    }

    void deleteImage() {
        YesNoDialog.showYesNo(this, R.string.msg_delete);
    }
}
