/*
 * Stand-in for the photo picker library's preview: shows the given photos one at a time from the
 * given index; a tap moves to the next one.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the given photo paths one at a time, starting at the given index, and a tap advances to
 * the next.
 */
public class PhotoPreview extends Activity {
    static final String EXTRA_PHOTOS = "photos";
    static final String EXTRA_CURRENT_ITEM = "current_item";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Intent intent = new Intent();

        /**
         * The flag is ignored here, so no delete button ever appears, while the library's preview
         * offers one when it is true.
         */
        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            return this;
        }

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PhotoPreview.class);
            activity.startActivity(intent);
        }
    }

    ArrayList<String> photos;
    int current;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        current = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        imageView = new ImageView(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current = (current + 1) % photos.size();
                show();
            }
        });
        setContentView(imageView);
        show();
    }

    void show() {
        imageView.setImageURI(Uri.fromFile(new File(photos.get(current))));
    }
}
