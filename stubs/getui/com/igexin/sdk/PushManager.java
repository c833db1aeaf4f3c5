/*
 * Stand-in for the GeTui push SDK (not obtainable from a registry): the SDK entry point the app
 * calls (FinanceApplication, LoginActivity, RegisterActivity, BudgetActivity). Plain stand-in: no
 * push server is contacted.
 *
 * - getInstance() is a process-wide singleton.
 * - initialize(Context) remembers the application context and loads this install's client id
 *   from the stand-in's own SharedPreferences file "getui_standin" (key "clientid"), generating
 *   a 32-hex-digit id the first time. getClientid returns it, or null before initialize.
 * - setDebugLogger stores the logger; once both initialize and setDebugLogger have been called
 *   (in either order) one line "PushManager initialized, clientid = ..." goes through the logger.
 * - registerPushIntentService records the app's GTIntentService subclass.
 *
 * Test-facing hooks (not part of the real SDK, nothing in the app calls them):
 * - boolean deliverTransmitMessage(String payload): delivers one pass-through push. It builds a
 *   GTTransmitMessage whose getPayload() is payload.getBytes(UTF-8) (null when payload is null),
 *   creates a fresh instance of the registered GTIntentService subclass (public or accessible
 *   no-argument constructor), attaches the application context as its base context and calls
 *   onReceiveMessageData(applicationContext, message) SYNCHRONOUSLY on the calling thread.
 *   Exceptions thrown by the callback reach the caller. Returns false, delivering nothing, when no
 *   service class has been registered or initialize has not been called; true otherwise.
 * - void resetStandIn(): forgets the context, logger, client id and registered service class
 *   (the singleton lives for the whole JVM, e.g. across Robolectric tests). The stored client id
 *   in SharedPreferences is left alone.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTTransmitMessage;

import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {

    private static final String PREFS_NAME = "getui_standin";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private String clientId;
    private IUserLoggerInterface logger;
    private boolean initLineLogged;
    private Class<? extends GTIntentService> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        IUserLoggerInterface toLog;
        String line;
        synchronized (this) {
            appContext = app != null ? app : context;
            // The client id is loaded or generated at once and no callback announces it:
            // onReceiveClientId and the other GTIntentService callbacks, apart from the
            // test-driven onReceiveMessageData, are never called, whereas GeTui assigns the id
            // through its push service and reports it later in onReceiveClientId.
            clientId = loadOrCreateClientId(appContext);
            initLineLogged = false;
            toLog = takeInitLogger();
            line = initLine();
        }
        if (toLog != null) {
            toLog.log(line);
        }
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        IUserLoggerInterface toLog;
        String line;
        synchronized (this) {
            this.logger = logger;
            toLog = takeInitLogger();
            line = initLine();
        }
        if (toLog != null) {
            toLog.log(line);
        }
    }

    /**
     * The context argument is ignored, and the id is available as soon as initialize has run,
     * whereas GeTui can answer null here until its service has registered the client.
     */
    public synchronized String getClientid(Context context) {
        return appContext == null ? null : clientId;
    }

    public synchronized void registerPushIntentService(Context context,
            Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
    }

    /** Test-facing hook, see the comment at the top of this file. */
    public boolean deliverTransmitMessage(String payload) {
        Context context;
        Class<? extends GTIntentService> serviceClass;
        IUserLoggerInterface log;
        synchronized (this) {
            context = appContext;
            serviceClass = intentServiceClass;
            log = logger;
        }
        if (context == null || serviceClass == null) {
            return false;
        }
        GTIntentService service;
        try {
            Constructor<? extends GTIntentService> constructor =
                    serviceClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            service = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + serviceClass.getName(), e);
        }
        service.attachStandInContext(context);
        byte[] bytes = payload == null ? null : payload.getBytes(Charset.forName("UTF-8"));
        if (log != null) {
            log.log("deliver transmit message to " + serviceClass.getName());
        }
        service.onReceiveMessageData(context, new GTTransmitMessage(bytes));
        return true;
    }

    /** Test-facing hook, see the comment at the top of this file. */
    public synchronized void resetStandIn() {
        appContext = null;
        clientId = null;
        logger = null;
        initLineLogged = false;
        intentServiceClass = null;
    }

    /** Returns the logger once, when initialize and setDebugLogger have both happened. */
    private IUserLoggerInterface takeInitLogger() {
        if (initLineLogged || logger == null || appContext == null) {
            return null;
        }
        initLineLogged = true;
        return logger;
    }

    private String initLine() {
        return "PushManager initialized, clientid = " + clientId;
    }

    private static String loadOrCreateClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).commit();
        }
        return id;
    }
}
