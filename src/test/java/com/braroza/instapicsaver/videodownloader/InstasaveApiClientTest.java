/*
 * Checks that InstasaveApiClient.getApi returns the same instance on repeated calls. It also
 * checks that the request interceptor adds exactly one header, Accept: application/json.
 */
package com.braroza.instapicsaver.videodownloader;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RequestInterceptor;

@RunWith(RobolectricTestRunner.class)
public class InstasaveApiClientTest {

    @Test
    public void apiIsBuiltOnceAndAsksForJson() {
        assertSame(InstasaveApiClient.getApi(), InstasaveApiClient.getApi());

        List<String> headers = new ArrayList<>();
        // A dynamic proxy records each RequestFacade call as its method name plus arguments. Any
        // other call or header would make the recorded list differ from the expected one.
        RequestInterceptor.RequestFacade request = (RequestInterceptor.RequestFacade) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{RequestInterceptor.RequestFacade.class},
                (proxy, method, args) -> {
                    headers.add(method.getName() + " " + Arrays.toString(args));
                    return null;
                });
        InstasaveApiClient.createRequestInterceptor().intercept(request);
        assertEquals(Arrays.asList("addHeader [Accept, application/json]"), headers);
    }
}
