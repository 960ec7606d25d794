package pushsmoke;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import app.notify.NotifierImpl;
import app.push.PushFactory;
import app.push.routing.ClassMapRegistry;
import app.push.routing.GeneralNotificationSubscriber;
import app.push.routing.GeneralNotificationTransformer;
import app.push.model.GeneralNotification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.moshi.Moshi;
import com.velrilia.mobility.app.push.MobilityFirebaseMessagingService;
import com.velrilia.ssg.push.Push;
import com.velrilia.ssg.signer.core.AuthenticationMethod;
import com.velrilia.ssg.signer.core.Credential;
import com.velrilia.ssg.signer.core.CredentialProvider;
import com.velrilia.ssg.signer.okhttp.OkHttpSigner;
import java.util.List;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import push.MobilityPushConfig;
import push.PushSubscriberImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushSmokeTmpTest {
    @Test
    public void generalNotificationPushPostsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        OkHttpSigner signer = OkHttpSigner.create(new CredentialProvider() {
            public Credential fetchCredentials() { return null; }
            public AuthenticationMethod getAuthenticationMethod() { return null; }
            public void invalidateCredentials() { }
        });
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(signer).build();
        Push push = PushFactory.INSTANCE.createPush(new MobilityPushConfig(client, "http://localhost:1/", "sender"), app);
        android.content.pm.ServiceInfo si = new android.content.pm.ServiceInfo();
        si.packageName = app.getPackageName();
        si.name = "com.google.firebase.components.ComponentDiscoveryService";
        si.applicationInfo = app.getApplicationInfo();
        si.metaData = new android.os.Bundle();
        si.metaData.putString("com.google.firebase.components:com.google.firebase.installations.FirebaseInstallationsRegistrar", "com.google.firebase.components.ComponentRegistrar");
        shadowOf(app.getPackageManager()).addOrUpdateService(si);
        com.google.firebase.FirebaseApp.initializeApp(app, new com.google.firebase.FirebaseOptions.Builder()
            .setApplicationId("1:1234567890:android:0123456789abcdef")
            .setApiKey("AIzaSyA0000000000000000000000000000000")
            .setProjectId("welriro-standin").build());
        PushSubscriberImpl source;
        try {
            source = new PushSubscriberImpl(push);
        } catch (Throwable t) {
            System.out.println("SMOKE PushSubscriberImpl failed: " + t);
            throw t;
        }
        Moshi moshi = new Moshi.Builder().build();
        ClassMapRegistry registry = new ClassMapRegistry.Builder()
            .addMapper(GeneralNotification.class, new GeneralNotificationTransformer(moshi)).build();
        NotifierImpl notifier = new NotifierImpl(app);
        new GeneralNotificationSubscriber(source, registry, notifier);
        RemoteMessage message = new RemoteMessage.Builder("app").addData("payloadType", "GeneralNotification")
            .addData("payload", "{\"title\":\"Hello\",\"content\":\"World\"}").build();
        Robolectric.buildService(MobilityFirebaseMessagingService.class, FirebaseMessagingService.messageIntent(message))
            .create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = null;
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            all = shadowOf(nm).getAllNotifications();
            if (!all.isEmpty()) break;
            Thread.sleep(100);
        }
        System.out.println("SMOKE notifications: " + all.size() + " " + (all.isEmpty() ? "" : shadowOf(all.get(0)).getContentTitle() + " / " + shadowOf(all.get(0)).getContentText()));
        assertTrue(!all.isEmpty());
    }
}
