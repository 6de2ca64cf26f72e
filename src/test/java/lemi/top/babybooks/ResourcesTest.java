package lemi.top.babybooks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

import app.widget.LoadingDialog;
import lemi.top.babybooks.adapter.HomeAdapter;
import lemi.top.babybooks.mvp.fragment.DownloadStoryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Every layout inflates with the app's theme, and every screen of the manifest binds its views. */
public class ResourcesTest extends AppTest {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        String[] layouts = new File("src/main/res/layout").list();
        assertTrue(layouts.length >= 60);
        for (String name : layouts) {
            int id = R.layout.class.getField(name.replace(".xml", "")).getInt(null);
            assertNotNull(name, inflater.inflate(id, new FrameLayout(app), false));
        }
        // The one adapter no screen uses still binds its row (the others bind in the jobs' tests).
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        assertNotNull(new HomeAdapter(themed, new ArrayList<>()).onCreateViewHolder(new FrameLayout(themed), 0).itemView);
    }

    /** The loading dialog closes when it was never shown, and the centred toast shows on a toast without a view. */
    @Test
    public void sharedDialogAndToastWorkUnshownAndWithoutAView() {
        new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get()).dismiss();
        new DownloadStoryFragment().showToastCenter(app, "已复制");
        assertEquals("已复制", lastToast());
    }

    @Test
    public void everyActivityStartsAndBindsItsViews() throws Exception {
        signIn();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        assertTrue(activities.length >= 26);
        for (ActivityInfo info : activities) {
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            assertNotNull(info.name, activity.getWindow().getDecorView());
            idle();
        }
    }
}
