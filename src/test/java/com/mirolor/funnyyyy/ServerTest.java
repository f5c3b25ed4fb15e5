package com.mirolor.funnyyyy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import ringserver.RingtoneServer;

/** Runs the ringtone server stand-in on a folder the test fills, reached as the app's site centre. */
public abstract class ServerTest {
    @Rule
    public TemporaryFolder clips = new TemporaryFolder();
    RingtoneServer server;

    @Before
    public void serve() throws Exception {
        server = new RingtoneServer(clips.getRoot(), 0);
        // Routing plain HTTP through the local server sends every host the app asks for to the
        // test folder.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stop() {
        server.stop();
        // These properties are JVM-wide, so they are cleared after each test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
