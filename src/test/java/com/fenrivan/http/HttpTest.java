/*
 * Exercises TRequestPromise, TDownFilePromise, ZipHelper and RSAUtils, the first two against a
 * LocalServer bound to 127.0.0.1. setUp gives each test a fresh TestHost and server, and tearDown
 * stops the server. The shared keep and fail callbacks write into one-slot arrays, and settled
 * reports when either slot is filled. LocalServer.await polls settled while idling the main
 * looper, so callbacks posted to that looper can run. Tests that send a second request clear the
 * slot the first one filled, so settled waits for the new outcome. The zip and RSA tests work on
 * local files and the keystore resource only.
 */
package com.fenrivan.http;

import android.graphics.Bitmap;

import com.fenrivan.framework.R;
import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Signature;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private ActivityController<TestHost> controller;
    private TestHost host;
    private LocalServer server;
    /**
     * Slot 0 holds the last resolved value: a String body, a Bitmap, or a downloaded file's path.
     */
    private final Object[] result = new Object[1];
    private final Exception[] failure = new Exception[1];

    private final TPromise.OnResolve<Object> keep = new TPromise.OnResolve<Object>() {
        @Override
        public Object onResolve(Object value) {
            result[0] = value;
            return null;
        }
    };
    private final TPromise.OnError fail = new TPromise.OnError() {
        @Override
        public void onError(Exception e) {
            failure[0] = e;
        }
    };
    /**
     * Becomes true as soon as either callback has stored something, so a test stops waiting on
     * success or failure alike.
     */
    private final Callable<Boolean> settled = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return result[0] != null || failure[0] != null;
        }
    };

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through creation and resume. The controller is kept so a test
        // can pause the page later.
        controller = Robolectric.buildActivity(TestHost.class).setup();
        host = controller.get();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        // Stops the server after every test so each test's server is released.
        server.close();
    }

    @Test
    public void formPostResolvesTheBodyAndRelativeUrlsUseTheBaseUrl() throws Exception {
        server.answer("/api/login", 200, "{\"ok\":1}".getBytes("UTF-8"));
        // With the base URL set, the bare name "login" passed to get() below resolves to
        // /api/login on this server.
        AttrGet.setBaseURL(server.url("/api/"));
        // One value is non-ASCII and one is an int, to cover encoding and number-to-text
        // conversion in a form post.
        TRequestPromise.get("login").addParam("user", "张三").addParam("n", 2).showLoading().then(keep).error(fail).start();
        // showLoading puts up its dialog as soon as start() runs, before any response arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LocalServer.await(settled);
        assertEquals("{\"ok\":1}", result[0]);
        // The non-ASCII value must arrive as its UTF-8 bytes, percent-encoded, in the form body.
        assertTrue(server.lastBody.contains("user=%E5%BC%A0%E4%B8%89"));
        assertTrue(server.lastBody.contains("n=2"));
        // The loading dialog must be closed once the request has settled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void multipartUploadSendsParamsAndFiles() throws Exception {
        server.answer("/upload", 200, "done".getBytes("UTF-8"));
        File photo = new File(host.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes("UTF-8"));
        // A full URL is used here, so the base URL from other tests plays no part.
        TRequestPromise.get(server.url("/upload")).addParam("kind", "avatar")
                .addFileField("img", photo.getPath()).then(keep).error(fail).start();
        LocalServer.await(settled);
        assertEquals("done", result[0]);
        assertTrue(server.lastContentType.startsWith("multipart/form-data"));
        // In multipart form-data a part's headers end with a blank line (CRLF CRLF), then the
        // value follows. The test matches that exact layout for the plain field.
        assertTrue(server.lastBody.contains("name=\"kind\"\r\n\r\navatar"));
        assertTrue(server.lastBody.contains("filename=\"photo.jpg\""));
        assertTrue(server.lastBody.contains("JPEGDATA"));
    }

    @Test
    public void bitmapDownloadDecodesThePicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 3x2 PNG as the response body, so the decoded width of 3 can be checked against
        // it.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.answer("/pic", 200, png.toByteArray());
        TRequestPromise.get(server.url("/pic")).downBitmap().then(keep).error(fail).start();
        LocalServer.await(settled);
        assertEquals(3, ((Bitmap) result[0]).getWidth());
    }

    @Test
    public void serverErrorsAndUnreachableHostsReachError() throws Exception {
        server.answer("/broken", 500, "oops".getBytes("UTF-8"));
        TRequestPromise.get(server.url("/broken")).then(keep).error(fail).start();
        LocalServer.await(settled);
        assertNull(result[0]);
        assertTrue(failure[0] instanceof RequestException);

        // Clears the error from the 500 case so settled waits for the second request.
        failure[0] = null;
        // Port 1 on the loopback address is expected to have no listener, so the connection fails.
        // Only the presence of an error is checked, not its type.
        TRequestPromise.get("http://127.0.0.1:1/none").then(keep).error(fail).start();
        LocalServer.await(settled);
        assertNull(result[0]);
        assertNotNull(failure[0]);
    }

    @Test
    public void pausingTheBoundPageEndsTheRequest() throws Exception {
        final java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        // Registers a handler that holds the response for up to five seconds on the latch. This
        // keeps the request in flight while the page is paused.
        server.server.createContext("/slow", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
                try {
                    release.await(5, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("ok".getBytes());
                exchange.close();
            }
        });
        // The request is bound to the host's current page, so that page's lifecycle can end it.
        TRequestPromise.get(server.url("/slow"), host.currentPage()).showLoading().then(keep).error(fail).start();
        // Pausing happens before the server is released, so the request cannot have finished
        // first.
        controller.pause();
        release.countDown();
        // Pausing must already have closed the loading dialog, before any response.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(300);
        // The sleep and the looper run give any late callback time to arrive. Both slots staying
        // null shows that neither callback was called.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(result[0]);
        assertNull(failure[0]);
    }

    @Test
    public void fileDownloadShowsProgressAndResolvesThePath() throws Exception {
        // 50000 zero bytes, enough for the download to be checked by length.
        byte[] data = new byte[50000];
        server.answer("/app.apk", 200, data);
        String path = new File(host.getFilesDir(), "app.apk").getPath();
        TDownFilePromise.get(server.url("/app.apk"), path).then(keep).error(fail).start();
        LocalServer.await(settled);
        // The download resolves with the destination path it was given, and the file holds every
        // byte.
        assertEquals(path, result[0]);
        assertEquals(50000, new File(path).length());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The first download filled only result, so clearing it lets settled wait for the 404
        // case.
        result[0] = null;
        server.answer("/gone", 404, new byte[0]);
        TDownFilePromise.get(server.url("/gone"), path).then(keep).error(fail).start();
        LocalServer.await(settled);
        assertNull(result[0]);
        assertTrue(failure[0] instanceof RequestException);
    }

    @Test
    public void zipHelperUnzipsAndSkipsEntriesLeavingTheDestination() throws Exception {
        File zip = new File(host.getFilesDir(), "patch.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The archive has a directory entry, a normal file inside it, and an entry whose name
            // climbs one level up with "..".
            out.putNextEntry(new ZipEntry("bundle/"));
            out.putNextEntry(new ZipEntry("bundle/index.android.jsbundle"));
            out.write("js".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write("x".getBytes("UTF-8"));
        }
        // dest is filesDir/patches, so the "../evil.txt" entry would land at filesDir/evil.txt if
        // it were written.
        File dest = new File(host.getFilesDir(), "patches");
        new ZipHelper().onJSBundleLoadedFromServer(zip.getPath(), dest.getPath());
        assertEquals("js", new String(Files.readAllBytes(new File(dest, "bundle/index.android.jsbundle").toPath()), "UTF-8"));
        // The entry that resolves outside the destination must not have been written.
        assertFalse(new File(host.getFilesDir(), "evil.txt").exists());
    }

    @Test
    public void rsaSignsSortedParamsWithTheKeystoreKey() throws Exception {
        // Insertion order b, a, B differs from the expected output, so sorting is really being
        // tested.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("b", 2);
        params.put("a", "x");
        params.put("B", null);
        // Keys come out in plain character order, where upper case sorts before lower case. A null
        // value is written as "null".
        assertEquals("B=null&a=x&b=2", RSAUtils.sortParamGetString(params));

        java.lang.reflect.Field loaded = RSAUtils.class.getDeclaredField("privateKey");
        loaded.setAccessible(true);
        // Clears the static key through reflection, so a key loaded by another test in the same
        // run cannot make the next call succeed.
        loaded.set(null, null);
        try {
            RSAUtils.signRequestParam(params);
            throw new AssertionError("signed without a key");
        } catch (RuntimeException e) {
            assertEquals("you must run initPrivateKey method first", e.getMessage());
        }

        // Loads the signing key from the raw BKS keystore resource, using the store password,
        // alias and key password held in string resources.
        RSAUtils.initPrivateKey(host.getResources().openRawResource(R.raw.client_key),
                host.getString(R.string.client_key_store_password), host.getString(R.string.client_key_alias),
                host.getString(R.string.client_key_password));
        String signature = RSAUtils.signRequestParam(params);

        // Independently reopens the same keystore to get the public key from the alias's
        // certificate.
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(host.getResources().openRawResource(R.raw.client_key),
                host.getString(R.string.client_key_store_password).toCharArray());
        Signature verify = Signature.getInstance("SHA256withRSA");
        verify.initVerify(keyStore.getCertificate(host.getString(R.string.client_key_alias)).getPublicKey());
        // Verifies over the exact sorted string, so a signature made over any other text fails.
        verify.update("B=null&a=x&b=2".getBytes());
        // The signature is returned as Base64 text, so it is decoded with AliBase64 before
        // verifying.
        assertTrue(verify.verify(AliBase64.decode(signature)));
    }
}
