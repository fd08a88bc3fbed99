package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsService$a;

import java.util.NoSuchElementException;

public final class SessionDeathRecipient implements IBinder.DeathRecipient {

    public final CustomTabsService$a connection;

    public final SessionToken session;

    public SessionDeathRecipient(CustomTabsService$a connection, SessionToken session) {
        this.connection = connection;
        this.session = session;
    }

    @Override
    public final void binderDied() {
        CustomTabsService$a connection = this.connection;
        SessionToken session = this.session;
        CustomTabsService service = connection.this$0;
        try {
            synchronized (service.f) {
                IInterface callback = session.callback;
                IBinder binder;
                if (callback == null) {
                    binder = null;
                } else {
                    binder = callback.asBinder();
                }
                if (binder != null) {
                    binder.unlinkToDeath(service.f.getOrDefault(binder, null), 0);
                    service.f.remove(binder);
                }
            }
        } catch (NoSuchElementException e) {
            // Do nothing
        }
    }
    
}
