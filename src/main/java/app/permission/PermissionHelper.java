package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

/**
 * Runtime permissions as an Observable that emits once: true when every permission asked for is
 * granted. The request goes through the activity's result registry, so the result comes back
 * through the activity's own onRequestPermissionsResult.
 */
public class PermissionHelper {

    public static final AtomicInteger nextKey = new AtomicInteger();

    public final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the user for the permissions not yet granted (the activity must be a ComponentActivity). */
    public Observable<Boolean> request(Activity activity, String... permissions) {
        return Observable.create(emitter -> {
            String key = "PermissionHelper#" + nextKey.getAndIncrement();
            ActivityResultLauncher<String[]> launcher = ((ComponentActivity) activity).getActivityResultRegistry()
                    .register(key, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(allGranted(result, permissions));
                            emitter.onComplete();
                        }
                    });
            emitter.setCancellable(launcher::unregister);
            launcher.launch(permissions);
        });
    }

    /** Answers whether all are granted, without asking the user. */
    public Observable<Boolean> requestSilently(String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    return false;
                }
            }
            return true;
        });
    }

    public static boolean allGranted(Map<String, Boolean> result, String[] permissions) {
        for (String permission : permissions) {
            if (!Boolean.TRUE.equals(result.get(permission))) {
                return false;
            }
        }
        return true;
    }
}
