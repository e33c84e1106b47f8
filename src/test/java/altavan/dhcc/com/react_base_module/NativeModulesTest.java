/*
 * Calls the app's React Native native modules directly, fetched by name from a test React context,
 * and checks what they hand back through TestReactActivity.Answer callbacks. Each Answer keeps the
 * arguments of its latest call in args; on the answer callback args[0] holds an error message and
 * args[1] the result, so success reads as null first. The two Answers are shared by the calls in a
 * test and overwritten on each call. Ajax replies arrive asynchronously, so that test clears args
 * before each request and polls with await until either callback fires, against a LocalServer that
 * serves canned bodies and records the last request body.
 */
package altavan.dhcc.com.react_base_module;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.fenrivan.http.LocalServer;
import com.fenrivan.http.RSAUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

import altavan.dhcc.com.react_base_module.MainReact.serializer.Base64;
import altavan.dhcc.com.react_base_module.MainReact.serializer.DHAndDESKeyUtil;
import altavan.dhcc.com.react_base_module.MainReact.util.PreferencesUtil;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Ajax;
import altavan.dhcc.com.react_base_module.NativeModule.Program.HardwareDrivers;
import altavan.dhcc.com.react_base_module.NativeModule.Program.LocalPersistence;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Phone;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Serializer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeModulesTest {
    private ReactContext context;
    private final TestReactActivity.Answer answer = new TestReactActivity.Answer();
    private final TestReactActivity.Answer error = new TestReactActivity.Answer();

    @Before
    public void setUp() {
        // A context built from an empty intent; modules are looked up by their registered names.
        context = TestReactActivity.context(new Intent());
    }

    @Test
    public void localPersistenceKeepsValues() {
        LocalPersistence store = (LocalPersistence) context.getNativeModule("LocalPersistence");
        store.pushData("token", "abc");
        store.getData("token", answer);
        // Success comes as a null error and the stored string.
        assertArrayEquals(new Object[]{null, "abc"}, answer.args);
        store.remove("token");
        store.getData("token", answer);
        // A missing key answers with an error message and a null result, both after remove and
        // after clear.
        assertArrayEquals(new Object[]{"参数是null对象", null}, answer.args);
        store.pushData("a", "1");
        store.clear();
        store.getData("a", answer);
        assertEquals("参数是null对象", answer.args[0]);

        PreferencesUtil prefs = new PreferencesUtil(context);
        // Saved settings are read back as a map, with the fourth argument under "port".
        prefs.save("Demo", "demoApp", "127.0.0.1", "8081", "index", "");
        assertEquals("8081", prefs.getPreferences().get("port"));
    }

    @Test
    public void serializerEncodesWithDes3DhAndRsa() throws Exception {
        Serializer serializer = (Serializer) context.getNativeModule("Serializer");
        // A 24-byte key, the length triple DES takes; the check is only that decoding with the
        // same key undoes encoding.
        String key = Base64.encode(new byte[24]);
        serializer.des3Encoding("你好", key, answer);
        String secret = (String) answer.args[1];
        serializer.des3decoding(secret, key, answer);
        assertEquals("你好", answer.args[1]);
        // A 3-byte key cannot be used, so decoding reports an error and no result.
        serializer.des3decoding(secret, Base64.encode(new byte[]{1, 2, 3}), answer);
        assertNotNull(answer.args[0]);
        assertNull(answer.args[1]);

        // The module's DH public parameters come as JSON with p, g and pub_key in hex; the test
        // plays the server, making its own key pair on the same p and g and agreeing on a secret
        // with the module's public value.
        serializer.getDHPubMap(answer);
        Map<String, Object> pub = JSON.parseObject(answer.args[1].toString());
        DHParameterSpec params = new DHParameterSpec(new BigInteger((String) pub.get("p"), 16), new BigInteger((String) pub.get("g"), 16));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
        generator.initialize(params);
        KeyPair server = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("DH");
        agreement.init(server.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("DH").generatePublic(new DHPublicKeySpec(
                new BigInteger((String) pub.get("pub_key"), 16), params.getP(), params.getG())), true);
        // Given the server's public value, also in hex, the module must derive the same DESede
        // secret, Base64-encoded, which shows both sides agree.
        serializer.getDHKeyWith(((DHPublicKey) server.getPublic()).getY().toString(16), answer);
        assertEquals(Base64.encode(agreement.generateSecret("DESede").getEncoded()), answer.args[1]);
        serializer.getDHPrivateKey(answer);
        // Decodes to 24 bytes, the DESede key length.
        assertEquals(24, Base64.decode((String) answer.args[1]).length);
        // The client pair comes from the same generator, so it shares p and g with the server;
        // encrypting with the server's public and the client's private key and decrypting with the
        // swapped pair works because both combinations derive the same secret.
        KeyPair client = generator.generateKeyPair();
        byte[] sealed = DHAndDESKeyUtil.encryptCBC("你好", (DHPublicKey) server.getPublic(), (DHPrivateKey) client.getPrivate());
        assertEquals("你好", DHAndDESKeyUtil.decryptCBC(sealed, (DHPublicKey) client.getPublic(), (DHPrivateKey) server.getPrivate()));

        serializer.rsaEncoding("secret", answer);
        // Scanner.next reads the first whitespace-delimited token, so the resource must hold the
        // Base64 PKCS#8 key as one unbroken token.
        String privateKey = new Scanner(getClass().getResourceAsStream("/server_rsa_private_key.txt")).next();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Decrypting with the matching private key and PKCS#1 padding recovers the plain text, so
        // the module encrypted with the paired public key under that scheme.
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey))));
        assertEquals("secret", new String(cipher.doFinal(Base64.decode((String) answer.args[1])), "UTF-8"));

        // The client key store is loaded before rsaSerializer is called; the arguments are the key
        // store stream, its password, the key alias and the key's password.
        RSAUtils.initPrivateKey(context.getResources().openRawResource(com.fenrivan.framework.R.raw.client_key),
                context.getString(com.fenrivan.framework.R.string.client_key_store_password),
                context.getString(com.fenrivan.framework.R.string.client_key_alias),
                context.getString(com.fenrivan.framework.R.string.client_key_password));
        WritableMap params2 = Arguments.createMap();
        params2.putString("b", "2");
        params2.putString("a", "1");
        // Only success and a result longer than 300 characters are checked; the keys go in out of
        // alphabetical order.
        serializer.rsaSerializer(params2, answer);
        assertNull(answer.args[0]);
        assertTrue(((String) answer.args[1]).length() > 300);
    }

    /**
     * Polls through LocalServer.await until any given answer has been called; this relies on args
     * being null before the call, which holds at the start of each test because JUnit makes a new
     * instance, and is restored by clearing args before each later request.
     */
    private static void await(final TestReactActivity.Answer... answers) throws Exception {
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (TestReactActivity.Answer answer : answers) {
                    if (answer.args != null) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Native graphics mode makes Bitmap.compress below produce real JPEG bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ajaxPostsUploadsAndDownloads() throws Exception {
        Ajax ajax = (Ajax) context.getNativeModule("Ajax");
        try (LocalServer server = new LocalServer()) {
            server.answer("/api", 200, "{\"code\":0}".getBytes("UTF-8"));
            WritableMap data = Arguments.createMap();
            data.putString("user", "u1");
            // The map goes out as a form body, so the recorded body holds user=u1.
            ajax.POST(server.url("/api"), data, answer, error);
            await(answer, error);
            assertArrayEquals(new Object[]{null, "{\"code\":0}"}, answer.args);
            assertTrue(server.lastBody.contains("user=u1"));

            File photo = new File(context.getFilesDir(), "p.jpg");
            Files.write(photo.toPath(), "IMG".getBytes("UTF-8"));
            WritableMap img = Arguments.createMap();
            img.putString("name", "photo");
            img.putString("path", "file://" + photo.getPath());
            WritableArray imgs = Arguments.createArray();
            imgs.pushMap(img);
            // Cleared so await waits for this request's answer instead of returning on the
            // previous one.
            answer.args = null;
            ajax.POSTWITHIMGS(server.url("/api"), Arguments.createMap(), imgs, answer, error);
            await(answer, error);
            assertTrue(server.lastBody.contains("filename=\"p.jpg\""));

            java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
            android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
            server.answer("/pic.jpg", 200, jpeg.toByteArray());
            answer.args = null;
            // The image is saved in the app's files directory under the given name plus .jpg, and
            // the saved bytes must equal what the server sent.
            ajax.DOWNLOADIMG(server.url("/pic.jpg"), "saved", answer, error);
            await(answer, error);
            assertArrayEquals(new Object[]{null, "图片下载成功"}, answer.args);
            assertNull(error.args);
            assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(new File(context.getFilesDir(), "saved.jpg").toPath()));

            // A name that leads out of the files directory is refused; error.args is checked
            // without waiting, so the refusal arrives during the call itself, as a failure message
            // and a reason.
            ajax.DOWNLOADIMG(server.url("/pic.jpg"), "../shared_prefs/x", answer, error);
            assertArrayEquals(new Object[]{"图片下载失败", "图片名称无效"}, error.args);
        }
    }

    @Test
    public void deviceTokenHashesThePhoneDetails() {
        ((HardwareDrivers) context.getNativeModule("HardwareDrivers")).deviceToken(answer);
        // The token comes with no error and ends with a fixed identifier string.
        assertNull(answer.args[0]);
        assertTrue(((String) answer.args[1]).endsWith("com.valmelin.graincircle"));
    }

    /** The device's contacts: two numbers of one contact with a photo, and a landline. */
    public static class Contacts extends com.fenrivan.framework.TestProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Rows are built to the projection asked for, so their widths assume the module's
            // queries: one column, the photo bytes, for entity lookups and four otherwise; any
            // other projection would make addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("entities")) {
                cursor.addRow(new Object[]{new byte[]{1, 2, 3}});
            } else {
                cursor.addRow(new Object[]{"张三", "+86 138-0013-8000", 7L, "1"});
                cursor.addRow(new Object[]{"李四", "010-12345678", 0L, "2"});
            }
            return cursor;
        }
    }

    @Test
    public void phoneBookAndCalls() {
        // The provider above answers for the contacts authority, and READ_CONTACTS is granted so
        // the module can query it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Phone phone = (Phone) context.getNativeModule("Phone");
        phone.phoneBook(answer);
        JSONArray contacts = JSON.parseArray((String) answer.args[1]);
        // Of the two rows only one contact comes out, with its mobile number stripped of prefix,
        // spaces and dashes; the landline is left out.
        assertEquals(1, contacts.size());
        assertEquals("13800138000", contacts.getJSONObject(0).getJSONArray("phoneNum").get(0));
        String photo = contacts.getJSONObject(0).getString("photo");
        assertTrue(new File(photo.replace("file://", "")).exists());

        // Without CALL_PHONE the module starts the platform's permission request instead of a
        // call.
        phone.makingCalls(" 10086 ");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(context.getCurrentActivity()).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once granted, it starts ACTION_CALL on a tel: URI of the number with its surrounding
        // spaces trimmed.
        phone.makingCalls(" 10086 ");
        Intent call = shadowOf(context.getCurrentActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }
}
