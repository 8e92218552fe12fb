/*
 * Exercises the push-message and token services. It resolves each one from its intent action
 * through the package manager, so the test fails if the manifest stops naming it. It then creates
 * the service with Robolectric.setupService. Messages go straight to onMessageReceived, and posted
 * notifications are inspected through the shadow NotificationManager. The token test relies on the
 * static refreshedToken field being set both when the service is created and on onTokenRefresh.
 */
package com.evbevio.ownstores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.evbevio.ownstores.Activity.Main3Activity;
import com.evbevio.ownstores.firebaserv.MyFirebaseInstanceIDService;
import com.evbevio.ownstores.firebaserv.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push messages and the token, through the services the manifest names. */
public class PushTest extends AppTest {

    @Test
    public void messageWithANotificationShowsOneThatOpensTheShop() throws Exception {
        MyFirebaseMessagingService service = (MyFirebaseMessagingService) service("com.google.firebase.MESSAGING_EVENT");
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Sale today", "Apples at half price")));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for one message.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sale today", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Apples at half price", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent must open Main3Activity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main3Activity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageShowsNothing() throws Exception {
        MyFirebaseMessagingService service = (MyFirebaseMessagingService) service("com.google.firebase.MESSAGING_EVENT");
        // A message with no notification part posts nothing.
        service.onMessageReceived(new RemoteMessage(null));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void tokenServiceKeepsTheTokenOnCreateAndOnRefresh() throws Exception {
        // The field is cleared first, so the assertion proves that creating the service set it.
        MyFirebaseInstanceIDService.refreshedToken = null;
        MyFirebaseInstanceIDService service = (MyFirebaseInstanceIDService) service("com.google.firebase.INSTANCE_ID_EVENT");
        assertNotNull(MyFirebaseInstanceIDService.refreshedToken);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), MyFirebaseInstanceIDService.refreshedToken);
        // The field is cleared again, to show that onTokenRefresh sets it on its own.
        MyFirebaseInstanceIDService.refreshedToken = null;
        service.onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), MyFirebaseInstanceIDService.refreshedToken);
    }

    // The service the manifest names for this action, created as the system would.
    private static Service service(String action) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the package limits resolution to this app's services; serviceInfo.name is the
        // class name.
        String name = app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0).serviceInfo.name;
        // setupService creates the service and runs onCreate, as the system would.
        return Robolectric.setupService(Class.forName(name).asSubclass(Service.class));
    }
}
