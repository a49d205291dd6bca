/*
 * Checks the util layer on its own: how SOJsonMapper splits a reply envelope, how SORequestParams
 * encodes parameters, HCJSONObject's defaulting getters, and SOStringUtil's hash and random
 * accounts. It also checks how SOHttpConnection reports HTTP-status and network failures through
 * its callbacks. Only the last test needs the backend, started by Backend.start.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtano.hc.u.HCJSONObject;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.string.SOStringUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import backend.Backend;

/** Rules of the util layer that start-up, config and every request rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void jsonMapperSplitsRepliesAndThrowsOnErrcode() throws Exception {
        // fromJson returns msg at index 0, data as a JSON string at index 1 and errcode as a
        // string at index 2.
        String[] reply = SOJsonMapper.fromJson("{\"errcode\":0,\"msg\":\"Done\",\"data\":{\"channel\":\"gp\"}}");
        assertEquals("Done", reply[0]);
        assertEquals("gp", new JSONObject(reply[1]).getString("channel"));
        assertEquals("0", reply[2]);
        assertEquals(2, new JSONArray(SOJsonMapper.fromJson("{\"errcode\":0,\"msg\":\"\",\"data\":[1,2]}")[1]).length());
        // A reply with no data field gives an empty string at index 1. A non-zero errcode throws
        // instead, with msg as the exception message.
        assertEquals("", SOJsonMapper.fromJson("{\"errcode\":0,\"msg\":\"ok\"}")[1]);
        try {
            SOJsonMapper.fromJson("{\"errcode\":1003,\"msg\":\"Wrong password\",\"data\":{}}");
            fail();
        } catch (SOServertReturnErrorException e) {
            assertEquals("Wrong password", e.getMessage());
        }
    }

    @Test
    public void paramsJsonDefaultsAndStrings() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "a b&c=é");
        map.put("kid", null);
        // The pairs are compared as a set because map order is not fixed. "a b&c=é" becomes
        // "a+b%26c%3D%C3%A9": the space becomes +, & and = are escaped, and é becomes its two
        // UTF-8 bytes. The null value becomes "kid=".
        assertEquals(new HashSet<>(Arrays.asList("name=a+b%26c%3D%C3%A9", "kid=")),
                new HashSet<>(Arrays.asList(new SORequestParams("https://x", map).getParamsStr().split("&"))));

        HCJSONObject o = new HCJSONObject("{\"a\":\"1\",\"n\":null,\"show\":\"1\",\"hide\":\"0\",\"url\":\"u\"}");
        assertEquals("1", o.getStringDef("a"));
        assertEquals("", o.getStringDef("n"));
        assertEquals("", o.getStringDef("missing"));
        // getCompareStringDef gives url's value only when show equals "1". With hide at "0" it
        // gives an empty string.
        assertEquals("u", o.getCompareStringDef("show", "url", "1"));
        assertEquals("", o.getCompareStringDef("hide", "url", "1"));

        // Md5 gives the digest as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SOStringUtil.Md5("abc"));
        String[] account = SOStringUtil.creatRandomAccount("g");
        // A random account is the prefix g plus eight word characters, and two calls give
        // different accounts.
        assertTrue(account[0].matches("g\\w{8}"));
        assertNotEquals(account[0], SOStringUtil.creatRandomAccount("g")[0]);
    }

    @Test
    public void httpConnectionReportsCodeAndNetworkErrors() throws Exception {
        Backend.start();
        List<String> got = new ArrayList<>();
        request("https://api.sdkhost.example/v1/no_such_path", got);
        request("https://unknown-host.example/v1/app/config", got);
        // Each request yields one error callback plus onFinished, so four entries mean both
        // requests are done.
        Game.waitFor(() -> got.size() == 4);
        // The backend answers 404 for a path no endpoint handles. The unknown host fails before
        // any reply arrives.
        assertTrue(got.contains("code HTTP 404 Not Found"));
        assertTrue(got.contains("http java.net.UnknownHostException"));
        assertEquals(2, got.stream().filter("finished"::equals).count());
    }

    private static void request(String url, List<String> got) {
        SOHttpConnection.get(null, new SORequestParams(url, new HashMap<>()), new SOCallBack.SOCommonCallBack<String>() {
            @Override public void onSuccess(String result) { got.add("ok " + result); }
            @Override public void onCodeError(SOCallBack.CodeErrorException ce) { got.add("code " + ce.getMessage()); }
            @Override public void onHttpError(Throwable ex, boolean isOnCallback) { got.add("http " + ex.getClass().getName()); }
            @Override public void onFinished() { got.add("finished"); }
        });
    }
}
