package gg.allabex.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import gg.allabex.app.main.login.PortalActivity;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test: runs the app from its launcher against the stand-in
 * server, follows every activity it starts, then prints the texts on the last screen and writes
 * target/screen.png. -Dlink=app://... follows that link from the last screen first, as a tap on a
 * card would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTest {

    @Test
    public void run() throws Exception {
        Activity screen = follow(Robolectric.buildActivity(PortalActivity.class).setup().get());
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            MyLinkHelper.goToLink(link);
            screen = follow(screen);
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.print(texts(screen));
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }
}
