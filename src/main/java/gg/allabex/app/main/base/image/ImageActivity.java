package gg.allabex.app.main.base.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

/**
 * Shows one image on its own (a tap on an article image).
 */
public class ImageActivity extends BaseActivity {

    String imageUrl;

    // Starts this screen from the given activity for the image at imageUrl.
    public static void openForImageUrl(String imageUrl, Activity activity) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        imageUrl = getIntent().getStringExtra("imageUrl");
        MyImageParser.urlToImageView(imageUrl, (ImageView) findViewById(R.id.iv_image));
    }
}
