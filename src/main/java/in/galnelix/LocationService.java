package in.galnelix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// TODO (work in progress): filled by its issue.
public class LocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
